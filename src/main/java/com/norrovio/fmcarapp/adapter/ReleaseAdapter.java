/*
 * Builds the rows of the post editor: one row per picture in YouwoApplication.selectedPaths, or a
 * single text row when none is selected. Each row has a text field, its picture and a face button,
 * and with fewer than nine pictures the last row also has an add-picture control. Row texts live
 * in texts, indexed by row position. Taps and touches go to ReleaseTouchListener,
 * ReleaseTopAddListener, ReleaseBottomAddListener and ReleaseFaceClickListener, which report the
 * row position through the handler or the ReleaseCallback. textRefreshMode 1 lasts until the row
 * at the last texts index binds, then returns to -1.
 */
package com.norrovio.fmcarapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.ReleasePageActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReleaseAdapter extends BaseAdapter {
    private static final String LOG_TAG = "LvReleaseAdapter";
    private Context context;
    private YouwoApplication app;
    Handler handler;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    ReleasePageActivity.ReleaseCallback releaseCallback;
    int lastPosition, currentLineCount;
    public int textRefreshMode = -1;
    /**
     * In this default list get never returns null: a null element reads as an empty string. An
     * index past the size still throws, which is why getView pads the list first.
     */
    public ArrayList<String> texts = new ArrayList<String>() {
        @Override
        public String get(int index) {
            String ret = super.get(index);
            if (ret == null) {
                return "";
            } else {
                return ret;
            }
        }

    };

    public ReleaseAdapter(Activity activity, Handler handler,
            ImageLoader imageLoader, DisplayImageOptions displayOptions,
            ReleasePageActivity.ReleaseCallback releaseCallback, ArrayList<String> texts) {
        this.context = activity;
        this.handler = handler;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.releaseCallback = releaseCallback;
        app = (YouwoApplication) activity.getApplication();
        // A null or empty argument keeps the default list above; a non-empty one is copied into a
        // plain ArrayList, whose get returns null elements as null.
        if (texts != null && texts.size() > 0) {
            this.texts = new ArrayList<String>(texts);
        }
    }

    /**
     * Views of the row bound most recently; getView overwrites them for each row.
     */
    private ImageView photoView, faceView, addPhotoView;
    private EditText contentEdit;
    private View contentLayout, addLayout;

    @Override
    public int getCount() {
        int counts = YouwoApplication.selectedPaths.size();
        // Example: no pictures gives 1 row for text alone, and 4 pictures give 4 rows.
        return counts == 0 ? 1 : counts;

    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view and ignores convertView, so nothing carries over from a
        // recycled row.
        View view = View.inflate(context, R.layout.lv_relese_item, null);
        contentLayout = view
                .findViewById(R.id.contentlayout_release);
        photoView = (ImageView) view.findViewById(R.id.img_photo_release);
        contentEdit = (EditText) view.findViewById(R.id.et_content_release);
        faceView = (ImageView) view.findViewById(R.id.img_face_release);
        // 添加照片
        addLayout = view
                .findViewById(R.id.contentlayout_release_add);
        addPhotoView = (ImageView) view
                .findViewById(R.id.img_photo_release_add);


        // 根据所选图片的数量,设置显示文本(content)以及添加图片(add)的前后关系
        if (YouwoApplication.selectedPaths.size() == 0) {
            // With no picture the photo is not loaded and the add control stays hidden.
            contentLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        } else if (YouwoApplication.selectedPaths.size() > 0
                && YouwoApplication.selectedPaths.size() < 9) {
            // Example: with 3 pictures, rows 0 and 1 show text only and row 2 also shows the add
            // control.
            if (position == YouwoApplication.selectedPaths.size() - 1) {
                contentLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
            }
            imageLoader.displayImage(YouwoApplication.selectedPaths.get(position),
                    photoView, displayOptions, new RoundedImageLoadingListener());

        } else if (YouwoApplication.selectedPaths.size() == 9) {
            // At 9 pictures no row shows the add control. A count above 9 matches no branch,
            // leaving the layout's default visibilities and no image.
            contentLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            imageLoader.displayImage(YouwoApplication.selectedPaths.get(position),
                    photoView, displayOptions, new RoundedImageLoadingListener());
        }


        contentEdit.setOnTouchListener(new ReleaseTouchListener(this,
                position));
        photoView.setOnClickListener(new ReleaseTopAddListener(this,
                position));

        addPhotoView.setOnClickListener(new ReleaseBottomAddListener(this,
                position));

        // 设置点击监听
        faceView.setOnClickListener(new ReleaseFaceClickListener(this,
                position));
        // The callback receives the field before the text below is set on it.
        releaseCallback.onContentChanged(contentEdit, position);
        // A row without a text yet (a new row, a picture just added) gets an empty one, so the
        // list stays as long as the rows that read and write it by position.
        while (texts.size() <= position) {
            texts.add("");
        }
        // Both branches write the row's stored text through EmojiParser; mode 1 adds a null check
        // and the reset below.
        if (textRefreshMode == 1) {
            if (texts.get(position) != null) {
                contentEdit.setText(EmojiParser.getInstance().parseExpression(
                        context, texts.get(position)));
            }

            // Example: with texts of size 3, rows 0 and 1 keep mode 1, and row 2 writes its text
            // and then resets the mode to -1.
            if (position == texts.size() - 1) {
                // 最后一项设置完后恢复默认的刷新模式
                textRefreshMode = -1;
            }
        } else {
            contentEdit.setText(EmojiParser.getInstance().parseExpression(
                    context, texts.get(position)));
        }

        return view;
    }

}
