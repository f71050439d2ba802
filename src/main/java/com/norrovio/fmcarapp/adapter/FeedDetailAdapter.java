/*
 * Shows a list of numbered records from a JSON array. The row at the selected position is expanded
 * to show each of its content entries, and every other row shows a one-entry summary. Tapping a
 * row makes it the selected one and rebuilds the list, and each build of the expanded row sends
 * its position to the handler with what code 102. The helper listener classes in this package read
 * and change this adapter's package fields. A delete runs from a row's label through the confirm
 * dialog to deleteFeed and back through DeleteCallback, and praiseFeed posts praise requests. Rows
 * are inflated fresh on every call rather than recycled.
 */
package com.norrovio.fmcarapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.FeedDetail;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class FeedDetailAdapter extends BaseAdapter {

    private static final String TAG = "FeedDetailAdapter";
    /**
     * Records shown by the list. addItemsToFront replaces the array with a new one, while
     * DeleteCallback removes entries from it in place.
     */
    JSONArray items = null;
    private LayoutInflater inflater;

    /**
     * Starts at the last record when the list is non-empty; otherwise it stays 0.
     */
    int selectedPosition = 0;// 选中的位置

    /**
     * Root view of the expanded row, from the latest build of that row or the latest tap.
     */
    View selectedView;

    Context context;

    OnEmptyListener emptyListener;

    /**
     * Holds only the current expanded row view; it is cleared and refilled each time that row is
     * built.
     */
    private ArrayList<View> detailViews;
    /**
     * Built row views, one per position: getView drops any older view tagged with the same
     * position before it adds the new one.
     */
    private ArrayList<View> itemViews;
    /**
     * Latest confirmation dialog, kept so DeleteCallback can dismiss it once the server replies.
     */
    Dialog dialog;
    FeedDetailAdapter self;

    DisplayImageOptions imageOptions;

    /**
     * Registered on this adapter in the constructor, so it receives this adapter's own change and
     * invalidation notifications.
     */
    DataSetObserver dataObserver;

    /**
     * Receives what code 102 with the expanded row's position each time that row is built.
     */
    Handler handler;

    /**
     * Called by DeleteCallback after a successful delete leaves no records.
     */
    public interface OnEmptyListener {
        void onListEmpty();
    }

    public void setListener(OnEmptyListener listener) {
        emptyListener = listener;
    }

    /**
     * items must not be null, because its size is read at once; context supplies the inflater,
     * dialogs, strings and requests.
     */
    public FeedDetailAdapter(Context context, JSONArray items,
            Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        // With 5 records, the row at index 4 (the last) starts expanded.
        if (items.size() > 0) {
            this.selectedPosition = items.size() - 1;
        }
        this.self = this;
        itemViews = new ArrayList<View>();
        detailViews = new ArrayList<View>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 显示图片的配置
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        dataObserver = new AdapterDataObserver(this);
        this.registerDataSetObserver(dataObserver);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new array of the given records followed by the old ones. Prepending 2 records to 3
     * gives 5 and moves the expanded row to index 4, the last. The cached row views are dropped
     * because their position tags no longer match.
     */
    public void addItemsToFront(JSONArray item) {
        JSONArray arr = new JSONArray();
        arr.addAll(item);
        arr.addAll(this.items);
        this.items = arr;
        this.selectedPosition = this.items.size() - 1;
        itemViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and binds a new row, including every
        // detail entry.
        final JSONObject item = (JSONObject) items.get(position);
        View itemView = inflater.inflate(R.layout.feeddetail_list_item1, null);
        // The position tag lets SelectClickListener learn which row was tapped, and lets the loop
        // below find older views for the same position.
        itemView.setTag(Integer.valueOf(position));
        TextView item_delete = (TextView) itemView.findViewById(R.id.tv_delete);

        Logger.debug(TAG, "FeedDetail.userId" + FeedDetail.userId + "YouwoApplication.myuserid"
                + YouwoApplication.userId);
        // Delete is offered only when the owner id held by FeedDetail equals the application's
        // user id.
        if (FeedDetail.userId.equals(YouwoApplication.userId)) {
            item_delete.setVisibility(View.VISIBLE);
        } else {
            item_delete.setVisibility(View.GONE);
        }
        // The delete label carries the record so that DeleteClickListener can pass it to the
        // confirm dialog.
        item_delete.setTag(item);
        item_delete.setOnClickListener(new DeleteClickListener(this));

        LinearLayout itemDetailLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        LinearLayout itemInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info);

        RelativeLayout infoVisibleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_infovisible);
        itemDetailLayout.setVisibility(View.GONE);
        // Both layouts carry the record as their tag because the bind methods read it back from
        // there.
        itemDetailLayout.setTag(item);
        itemInfoLayout.setTag(item);
        bindItemInfo(itemInfoLayout);
        bindDetailItems(itemDetailLayout);
        // Only the selected row is expanded. It becomes the single entry in detailViews and sends
        // what 102 with the position in arg1.
        if (position == selectedPosition) {
            itemDetailLayout.setVisibility(View.VISIBLE);
            infoVisibleLayout.setVisibility(View.GONE);
            selectedView = itemView;
            detailViews.clear();
            detailViews.add(selectedView);
            Message message = Message.obtain();
            message.what = 102;
            message.arg1 = position;

            handler.sendMessage(message);
        } else {
            itemDetailLayout.setVisibility(View.GONE);
            infoVisibleLayout.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new SelectClickListener(this));

        // Walks backward so that removals do not shift the indexes still to be checked.
        for (int i = itemViews.size() - 1; i >= 0; i--) {
            if (Integer.valueOf(position).equals(itemViews.get(i).getTag())) {
                itemViews.remove(i);
            }
        }
        itemViews.add(itemView);

        return itemView;
    }

    /**
     * 删除提醒弹出框
     */
    protected void showConfirmDialog(int resId, final JSONObject item, String content, String confirm,
            String cancle) {
        // Stored in the field so DeleteCallback can close it after the server answers; a later
        // call replaces the stored dialog.
        Dialog dialog = new Dialog(context, R.style.mileagedialog);
        dialog.setContentView(resId);
        this.dialog = dialog;

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Sizes the window from the application's screen size: a 1920 by 1080 screen gives a
        // dialog 576 high and 864 wide, at 90 percent opacity.
        lp.height = (int) (YouwoApplication.screenHeight * 0.3);
        lp.width = (int) (YouwoApplication.screenWidth * 0.8);
        lp.alpha = 0.9f;
        w.setAttributes(lp);

        TextView contentView;
        // Each text is applied only when it is non-empty, so an empty confirm or cancel label also
        // leaves that button without a click handler.
        if (content != null && !"".equals(content)) {
            contentView = (TextView) w.findViewById(R.id.tv_remindcontent);
            contentView.setText(content);
        }
        TextView confirmView;
        if (confirm != null && !"".equals(confirm)) {
            confirmView = (TextView) w.findViewById(R.id.remind_confirm);
            confirmView.setText(confirm);
            // Confirm starts the delete. The dialog stays open until DeleteCallback dismisses it.
            confirmView.setOnClickListener(new ConfirmDeleteListener(this, item));
        }
        TextView cancleView;
        if (cancle != null && !"".equals(cancle)) {
            cancleView = (TextView) w.findViewById(R.id.remind_cancle);
            cancleView.setText(cancle);
            cancleView.setOnClickListener(new CancelClickListener(this, dialog));
        }
        dialog.show();
    }

    /**
     * Fills the collapsed summary from the record tagged on the layout: the number, date, optional
     * location, picture count, and the first content entry's text and thumbnail.
     */
    private void bindItemInfo(LinearLayout itemInfoLayout) {
        JSONObject item = (JSONObject) itemInfoLayout.getTag();
        TextView tv_no = (TextView) itemInfoLayout.findViewById(R.id.tv_no);
        TextView tv_date = (TextView) itemInfoLayout.findViewById(R.id.tv_date);
        TextView tv_address = (TextView) itemInfoLayout.findViewById(R.id.tv_address);
        TextView tv_info = (TextView) itemInfoLayout.findViewById(R.id.tv_info);
        TextView tv_piccount = (TextView) itemInfoLayout.findViewById(R.id.tv_piccount);
        ImageView iv_thumbimg = (ImageView) itemInfoLayout.findViewById(R.id.iv_thumbimg);
        int imgnum = item.getIntValue("imgNum");
        int no = item.getIntValue("no");
        String address = item.getString("location");
        tv_date.setText(item.getString("date"));
        if (address != null && !"".equals(address)) {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(address);
        } else {
            tv_address.setVisibility(View.GONE);
        }
        // A record with imgNum 0 hides both the thumbnail and the count; a count of 3 is shown as
        // "共3张".
        if (imgnum == 0) {
            iv_thumbimg.setVisibility(View.GONE);
            tv_piccount.setVisibility(View.GONE);
        } else {
            iv_thumbimg.setVisibility(View.VISIBLE);
            tv_piccount.setVisibility(View.VISIBLE);
        }
        tv_no.setText("No." + no);
        tv_piccount.setText("共" + imgnum + "张");

        // Only the first content entry feeds the summary. A missing or empty array leaves the text
        // and thumbnail unset.
        JSONArray arry = item.getJSONArray("content");
        if (arry != null && arry.size() > 0) {
            JSONObject _item = (JSONObject) arry.get(0);
            tv_info.setText(EmojiParser.getInstance().parseExpression(context, _item.getString("content")));
            if (_item.getString("imgUrl") != null) {
                ImageLoader.getInstance().displayImage(_item.getString("imgUrl"), iv_thumbimg, imageOptions,
                        new SimpleImageLoadingListener());
            }
        }
    }

    /**
     * Rebuilds the expanded area with one inflated view per content entry. The record must contain
     * both share and content, since both are used directly.
     */
    private void bindDetailItems(LinearLayout itemDetailLayout) {
        itemDetailLayout.removeAllViews();
        JSONObject item = (JSONObject) itemDetailLayout.getTag();
        JSONObject share = item.getJSONObject("share");
        JSONArray arry = item.getJSONArray("content");
        String detailsUrl = share.getString("detailsUrl");
        String imgUrl1 = share.getString("imgUrl");
        // picPaths gathers the original picture paths of all entries. Every preview listener made
        // in this loop shares it, so it holds the full list once the loop ends.
        ArrayList<String> picPaths = new ArrayList<String>();
        // This local list shadows the field of the same name and collects only the picture views
        // built in this call.
        ArrayList<ImageView> detailViews = new ArrayList<ImageView>();
        for (int j = 0; j < arry.size(); j++) {
            View itemDetailView = inflater.inflate(R.layout.feeddetail_list_item_detail, null);
            JSONObject _item = (JSONObject) arry.get(j);
            ImageView iv_pic = (ImageView) itemDetailView.findViewById(R.id.iv_pic);
            TextView tv_info = (TextView) itemDetailView.findViewById(R.id.tv_info);
            TextView tv_share_count = (TextView) itemDetailView.findViewById(R.id.tv_share_count);
            ImageView iv_share = (ImageView) itemDetailView.findViewById(R.id.ll_share);
            LinearLayout ll_phiz = (LinearLayout) itemDetailView.findViewById(R.id.ll_phiz);
            LinearLayout ll_replay = (LinearLayout) itemDetailView.findViewById(R.id.ll_replay);
            TextView bt_phiz = (TextView) itemDetailView.findViewById(R.id.bt_phiz);
            TextView iv_phiz = (TextView) itemDetailView.findViewById(R.id.tv_phiz_count);
            TextView tv_replay = (TextView) itemDetailView.findViewById(R.id.tv_replay_count);
            String info = _item.getString("content");
            String imageUrl = _item.getString("imgUrl");
            String originalPic = _item.getString("originalPic");

            // Entries without an original picture are left out of picPaths, so preview indexes
            // count only the entries that have one.
            if (originalPic != null && !"".equals(originalPic)) {
                picPaths.add(originalPic);
            }

            int commentCount = _item.getIntValue("commentTotal");
            int width = _item.getIntValue("imgWide");
            int height = _item.getIntValue("imgHigh");

            // The holder carries the entry's ids, counts and praise views. It is tagged on both
            // the praise area and the comment area for their click listeners.
            FeedItemViewHolder holder = new FeedItemViewHolder();
            holder.isPraise = _item.getBooleanValue("isPraise");
            holder.feedId = _item.getString("feedId");
            holder.shareCount = _item.getString("shareNum");
            holder.no = _item.getIntValue("no");
            holder.phizCountView = iv_phiz;
            holder.phizButton = bt_phiz;
            holder.praiseCount = _item.getIntValue("praise");
            holder.item = _item;
            ll_phiz.setTag(holder);
            ll_replay.setTag(holder);

            holder = (FeedItemViewHolder) ll_phiz.getTag();
            if (holder.isPraise) {
                bt_phiz.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz_blue);
            } else {
                bt_phiz.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz);
            }
            tv_share_count.setText(holder.shareCount);
            iv_phiz.setText("" + holder.praiseCount);
            tv_replay.setText(String.valueOf(commentCount));

            if (info != null && !"".equals(info)) {
                tv_info.setText(EmojiParser.getInstance().parseExpression(context, info));
            } else {
                tv_info.setVisibility(View.GONE);
            }
            // Every entry passes its own text along with the record-level share image and details
            // url.
            iv_share.setOnClickListener(new ShareClickListener(this, info, imgUrl1, detailsUrl));

            ll_phiz.setOnClickListener(new PraiseClickListener(this));
            ll_replay.setOnClickListener(new CommentClickListener(this));

            // adjust image size
            if (imageUrl != null && !imageUrl.equals("")) {
                // The original picture path is the tag PreviewPicClickListener looks up in
                // picPaths to find the starting index.
                iv_pic.setTag(originalPic);
                detailViews.add(iv_pic);
                // ImageSizeListener gets the entry's stated width and height, so it can size the
                // view before the bitmap arrives.
                ImageLoader.getInstance().displayImage(imageUrl, iv_pic, imageOptions,
                        new ImageSizeListener(this, width, height));
            } else {
                iv_pic.setVisibility(View.GONE);
            }

            // Each pass attaches a new listener to every picture so far. All of these listeners
            // hold the same picPaths list.
            PreviewPicClickListener listener = new PreviewPicClickListener(this, picPaths);
            for (int k = 0; k < detailViews.size(); k++) {
                detailViews.get(k).setOnClickListener(listener);
            }
            itemDetailLayout.addView(itemDetailView);
        }
    }

    /**
     * Posts feedFatherId, feedId and no as UTF-8 multipart parts to the praise url from resources;
     * PraiseCallback receives the reply.
     */
    void praiseFeed(String feedFatherId, String feedId, String no) {
        BaseActivity.ResultCallback<Object> callBack = new PraiseCallback(this);

        MultipartEntity reqEntity = new MultipartEntity();
        try {
            StringBody sb = new StringBody(feedFatherId, Charset.forName("utf-8"));
            reqEntity.addPart("feedFatherId", sb);
            sb = new StringBody(feedId, Charset.forName("utf-8"));
            reqEntity.addPart("feedId", sb);
            sb = new StringBody(no, Charset.forName("utf-8"));
            reqEntity.addPart("no", sb);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest _request = new HttpRequest(context, reqEntity, context.getString(R.string.praise),
                "post");
        HttpUtil.sendRequest(context, _request, callBack);
    }

    /**
     * Per-entry state tagged on the praise and comment areas; bindDetailItems fills feedId, no,
     * shareCount, praiseCount, isPraise, item and the two praise views.
     */
    class FeedItemViewHolder {
        String fatherId;
        String feedId;
        int no;
        String content;
        String imgUrl;
        String detailsUrl;
        String shareImgUrl;
        String title;
        String tagName;
        String replyContent;
        String originalPic;
        String shareCount;
        int praiseCount;
        boolean isPraise;
        TextView phizButton, phizCountView;
        JSONObject item;
        String location;
    }

    /**
     * Posts the feed father id held by FeedDetail, together with the record's no and feedFaceId,
     * to the delete url. DeleteCallback receives the record object so it can remove that exact
     * entry on success.
     */
    void deleteFeed(String no, final JSONObject item, String feedFaceId) {
        DeleteCallback deleteCallback = new DeleteCallback(this, item);
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            StringBody sb = new StringBody(FeedDetail.feedFatherId, Charset.forName("utf-8"));
            reqEntity.addPart("feedFatherId", sb);
            sb = new StringBody(no, Charset.forName("utf-8"));
            reqEntity.addPart("no", sb);
            sb = new StringBody(feedFaceId, Charset.forName("utf-8"));
            reqEntity.addPart("feedFaceId", sb);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpRequest _request = new HttpRequest(context, reqEntity, context.getString(R.string.deletefeed),
                "post");
        HttpUtil.sendRequest(context, _request, deleteCallback);
    }
}
