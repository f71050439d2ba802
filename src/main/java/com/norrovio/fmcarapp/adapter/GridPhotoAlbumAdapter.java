/*
 * Shows a grid of photo thumbnails and lets the user pick them in one of two modes. getView binds
 * each Contact item. It loads the local file when one exists and otherwise the item's name value.
 * It draws the selected tag and overlay from item.selected, so recycled cells show the right
 * state. Taps go to PhotoSelectClickListener, which edits the static selectPaths or changePaths
 * list and the item flag, then reports the new count through the handler. The select-mode quota
 * comes from existingCount, read from YouwoApplication.selectedPaths in the constructor.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.Contact;
import com.norrovio.fmcarapp.util.BitmapLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridPhotoAlbumAdapter extends BaseAdapter {
    private static final String LOG_TAG = "GridViewPhotoAlbumAdapter";
    private List<Contact> photoItems;
    Context context;
    private BitmapLoader bitmapLoader;
    BitmapLoader.BitmapLoadCallback loadCallback = new GridPhotoImageCallback(this);
    /**
     * Static, so one selection is shared by every adapter instance and outlives each of them;
     * PhotoSelectClickListener edits it and counts it against the quota.
     */
    public static List<String> selectPaths = new ArrayList<String>();// 选中的图片的list
    public static List<String> changePaths = new ArrayList<String>();
    /**
     * Scratch results of the duplicate search in PhotoSelectClickListener, kept on the adapter
     * between the search and the removal that uses them.
     */
    int matchFound, matchIndex;
    Handler handler;
    String mode;// 两种模式：select 可选多张图片，change 只可选一张图片
    /**
     * Captured once at construction, so photos added to YouwoApplication.selectedPaths later do
     * not lower this adapter's remaining quota.
     */
    int existingCount;// 关于发帖时，已经选中的图片的数量
    private int selectLimit;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public GridPhotoAlbumAdapter(Context context, List<Contact> items,
            Handler handler, DisplayImageOptions displayOptions,
            ImageLoader imageLoader, String mode, int selectLimit) {
        this.context = context;
        this.photoItems = items;
        this.handler = handler;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.mode = mode;
        this.selectLimit = selectLimit;
        existingCount = YouwoApplication.selectedPaths.size();
        bitmapLoader = new BitmapLoader();
    }

    @Override
    public int getCount() {
        // A null item list gives an empty grid instead of an exception.
        return (photoItems != null) ? photoItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work by position through getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_picselected_grid,
                    null);// 初始化每一个item
            holder.image = (ImageView) convertView
                    .findViewById(R.id.img_picselected);
            holder.tagView = (ImageView) convertView
                    .findViewById(R.id.img_picselected_tag);
            holder.overlayView = (TextView) convertView
                    .findViewById(R.id.tv_picselected_bg);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The item's phone field serves as the local image path, and its name field as the
        // fallback image source and the loading listener's argument.
        Contact item = photoItems.get(position);
        final String path = item.phone;
        String contactImgUrl = item.name;
        // A null path goes straight to the fallback. Otherwise the existence check drops the first
        // seven characters while the loader gets the full path, so the path must be at least seven
        // characters long.
        if (path != null) {
            // 去掉路径前7个字符的前缀后判断本地文件是否存在
            File file = new File(path.substring(7, path.length()));
            if (file.exists()) {
                imageLoader.displayImage(path, holder.image, displayOptions,
                        new RoundedImageLoadingListener(contactImgUrl));
            } else {
                // A path whose file is gone falls back to the name value, the same as a null path.
                imageLoader.displayImage(contactImgUrl, holder.image,
                        displayOptions, new RoundedImageLoadingListener(
                                contactImgUrl));
            }
        } else {
            imageLoader.displayImage(contactImgUrl, holder.image,
                    displayOptions, new RoundedImageLoadingListener(
                            contactImgUrl));
        }
        // 根据数据中记录的 '图片是否已经被选择' 显示选中标记，不受view回收影响
        if (item.selected) {
            // These are the same tag and overlay values that PhotoSelectClickListener sets on
            // select, so a rebind and a tap show the same state.
            holder.tagView.setImageResource(R.drawable.tag_preview_selected);
            holder.overlayView.setBackgroundColor(0x77FFFFFF);
        } else {
            // '如果没有被选择 就变成默认状态'
            holder.tagView.setImageResource(0xFFFFFFFF);
            holder.overlayView.setBackgroundColor(0);
        }
        // 对选择的图片 添加事件
        holder.image.setOnClickListener(new PhotoSelectClickListener(this,
                holder, contactImgUrl, item));
        // The click listener set just above is replaced on every bind, so a recycled cell always
        // acts on its current item and holder.
        return convertView;
    }

    /**
     * Cached child views of one cell, stored as the cell's tag so a recycled cell skips
     * findViewById.
     */
    class ViewHolder {
        private ImageView image;
        ImageView tagView;
        TextView overlayView;
    }

}
