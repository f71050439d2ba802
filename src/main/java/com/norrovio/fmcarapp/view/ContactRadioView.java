/*
 * Builds one contact row for a selectable list by inflating a layout into this LinearLayout and
 * keeping references to its icons and text. The call and SMS icons get listeners that read the
 * stored phone number and start intents from the Activity passed to the constructor. A radio icon
 * shows selection: toggle flips it by how many times toggle has been called, and getName reports
 * the name only while that count is odd.
 */
package com.norrovio.fmcarapp.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class ContactRadioView extends LinearLayout
{
    /**
     * Counts toggle calls; its parity decides the selection state.
     */
    private int clickCount = 0;

    /**
     * 0 means unselected and 1 means selected; it indexes iconIds and only toggle changes it.
     */
    private int selectedIndex = 0;

    private int[] iconIds = { R.drawable.icon_unselected_blue,
            R.drawable.icon_selected_blue };

    private ImageView radioIcon;
    public ImageView headImage;

    private TextView nameText;

    private ImageView radio;

    private ImageView sexIcon;

    private TextView phoneText;

    private ImageView callButton;

    private ImageView smsButton;

    private String phoneNumber;

    private String sex;
    private String name;
    /**
     * The Activity this row was built for; the click listeners start their intents from it.
     */
    public Activity activity;

    private ContactRadioView peer;

    public ContactRadioView(Activity activity)
    {
        this(activity, null);
    }

    public ContactRadioView(Activity activity1, AttributeSet attrs)
    {
        super(activity1, attrs);
        this.activity = activity1;
        // The inflated layout is attached to this view, so the findViewById lookups below search
        // inside it.
        LayoutInflater.from(activity).inflate(R.layout.selectsaradio1,
                this,
                true);

        radioIcon = (ImageView) findViewById(R.id.saitemradio);
        headImage = (ImageView) findViewById(R.id.saitemhead);
        nameText = (TextView) findViewById(R.id.saitemname);
        // Same id as radioIcon, so getRadio returns the view that toggle, select and deselect
        // change.
        radio = (ImageView) findViewById(R.id.saitemradio);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        callButton = (ImageView) findViewById(R.id.tel);
        callButton.setOnClickListener(new CallClickListener(this));
        smsButton = (ImageView) findViewById(R.id.msg);
        smsButton.setOnClickListener(new SmsClickListener(this));

    }

    public void setSex(String sex)
    {
        this.sex = sex;
        // A null sex shows the same icon as "M"; any other value shows the other icon.
        if (sex != null)
        {

            if (sex.equals("M"))
            {
                sexIcon.setImageResource(R.drawable.radio_gg_focus);
            }
            else
            {
                sexIcon.setImageResource(R.drawable.radio_mm_focus);
            }
        }
        else
        {
            sexIcon.setImageResource(R.drawable.radio_gg_focus);
        }
    }

    public ImageView getRadio()
    {
        return radio;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
        phoneText.setText(phoneNumber);
    }

    public void toggle()
    {
        clickCount++;
        // The first call gives 1 % 2 = 1 (selected icon); the second gives 2 % 2 = 0 (unselected
        // icon).
        selectedIndex = clickCount % 2;

        radioIcon.setImageResource(iconIds[selectedIndex]);
    }

    public void select()
    {
        // Changes only the icon; selectedIndex and clickCount stay as they were, so getName and
        // the next toggle ignore this call.
        radioIcon.setImageResource(R.drawable.icon_selected_blue);
    }

    public void deselect()
    {
        radioIcon.setImageResource(R.drawable.icon_unselected_blue);
    }

    public void setName(String name)
    {
        // The name is kept only in the TextView, and getName reads it back from there.
        this.nameText.setText(name);
    }

    public String getName()
    {
        return selectedIndex == 0 ? "" : nameText.getText().toString();
    }

    public ImageView getHeadImage()
    {
        return headImage;
    }

    public void setHeadImage(ImageView headImage)
    {
        // Replaces only the field; the image already placed in the layout stays where it is.
        this.headImage = headImage;
    }

}
