/*
 * Builds one selectable service row by inflating a layout into this LinearLayout and exposing its
 * selection icon, head image, name text, sex icon and root layout. The selection icon has two
 * states: toggle flips it by the parity of its call count, while select and deselect set it
 * directly. All rows share a single static Activity field. Each constructor call and each attach
 * stores the row's context there, and a detach clears the field only if it still holds that row's
 * context.
 */
package com.norrovio.fmcarapp.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class ServiceRadioView extends LinearLayout
{
    private int clickCount = 0;

    private int selectedIndex = 0;

    private int[] iconIds = { R.drawable.icon_unselected_blue,
            R.drawable.icon_selected_blue };

    public ImageView selectIcon;
    public ImageView headImage;

    public TextView nameText;

    public ImageView sexIcon;
    private String tag;
    private String extra;
    public View rootLayout;
    private ImageView statusIcon;
    private ImageView badgeIcon;
    private String sex;
    /**
     * Static, so whichever row was constructed or attached last sets the value for every row.
     */
    public static Activity activity;

    private ServiceRadioView peer;

    public ServiceRadioView(Activity activity)
    {
        this(activity, null);
    }

    public ServiceRadioView(Activity activity1, AttributeSet attrs)
    {
        super(activity1, attrs);
        this.activity = activity1;
        LayoutInflater.from(activity).inflate(R.layout.selectsaradio_service,
                this,
                true);

        selectIcon = (ImageView) findViewById(R.id.img_select_selectsa_service);
        headImage = (ImageView) findViewById(R.id.img_sahead_selectsa_service);
        nameText = (TextView) findViewById(R.id.tv_saname_selectsa_service);
        sexIcon = (ImageView) findViewById(R.id.img_sasex_selectsa_service);
        rootLayout = findViewById(R.id.ll_selectsa_service);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Casts the context, so the row must be created in an Activity.
        activity = (Activity) getContext();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // This check keeps a row that detaches from clearing an Activity stored by a row attached
        // elsewhere.
        if (activity == getContext())
        {
            activity = null;
        }
        super.onDetachedFromWindow();
    }

    public void setSex(String sex)
    {
        this.sex = sex;
        // Any value other than "M", including a null one, shows the second icon.
        if ("M".equals(sex))
        {
            sexIcon.setImageResource(R.drawable.radio_gg_focus);
        }
        else
        {
            sexIcon.setImageResource(R.drawable.radio_mm_focus);
        }
    }

    public void toggle()
    {
        clickCount++;
        // The first call gives 1 % 2 = 1 (selected icon); the second gives 0 (unselected icon).
        selectedIndex = clickCount % 2;

        selectIcon.setImageResource(iconIds[selectedIndex]);
    }

    public void select()
    {
        selectIcon.setImageResource(R.drawable.icon_selected_blue);
    }

    public void deselect()
    {
        selectIcon.setImageResource(R.drawable.icon_unselected_blue);
    }

    public void setName(String name)
    {
        this.nameText.setText(name);
    }

}
