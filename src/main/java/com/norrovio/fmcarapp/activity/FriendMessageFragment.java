/*
 * Shows the friend reminders tab as a paged list that is built once in onCreate and returned again
 * from each onCreateView. Page and delete requests go through HttpUtil with callbacks that hold
 * this fragment, and those callbacks, FriendMessageHandler and the dialog listeners read and write
 * the package-private fields directly. A delete is staged when FriendMessageHandler stores
 * remindType, remindId and position. FriendDeleteConfirmListener then removes the row locally
 * before posting the request.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MessageFriendAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Friend reminds message tab fragment.
 * Displays reminders in a MListView.
 * Handles pull-to-refresh, load-more, paginated loading, and deletion.
 */
public class FriendMessageFragment extends BaseFragment {

    /**
     * Pending delete target, written when the confirmation dialog opens and read on OK, so only
     * the most recently opened dialog's target is kept.
     */
    String remindType;
    String remindId;
    int position;

    private View view;

    MListView listView;
    MessageFriendAdapter adapter;
    /**
     * Cursor sent by loadNextPage; -1 is also the value loadFirstPage always sends.
     */
    String timestamp = "-1";
    boolean isMore = false;
    JSONArray reminds = new JSONArray();

    public Handler handler = new FriendMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = getActivity().getLayoutInflater().inflate(R.layout.message_pager_item, (ViewGroup) getActivity()
                .findViewById(R.id.vp_news), false);
        listView = (MListView) view.findViewById(R.id.lv_message);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setLoadListener(new RemindListRefreshListener(this));
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the view kept from onCreate is detached before it is
        // handed to the new container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    final void loadFirstPage() {
        MessageListCallback future = new MessageListCallback(this);
        // URLEncodedUtils.format joins the pairs into a query string such as
        // timestamp=-1&count=10, which HttpRequest receives with the friendmsg path and method
        // get.
        List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("timestamp", "-1"));
        nvps.add(new BasicNameValuePair("count", "10"));
        String url = URLEncodedUtils.format(nvps, "UTF-8");
        HttpRequest request = new HttpRequest(getActivity(), url, getActivity().getString(R.string.friendmsg), "get");
        HttpUtil.sendRequest(getActivity(), request, future);
        showProgressDialog("");
    }

    final void loadNextPage() {
        MoreRemindsCallback future = new MoreRemindsCallback(this);
        List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
        // Sends the stored cursor with the same page size of 10; unlike the first page, no
        // progress dialog is shown.
        nvps.add(new BasicNameValuePair("timestamp", this.timestamp));
        nvps.add(new BasicNameValuePair("count", "10"));
        String url = URLEncodedUtils.format(nvps, "UTF-8");
        HttpRequest request = new HttpRequest(getActivity(), url, getActivity().getString(R.string.friendmsg), "get");
        HttpUtil.sendRequest(getActivity(), request, future);
    }

    public void deleteMessage(String remindType, String remindId) {
        ErrorToastCallback future = new ErrorToastCallback(this);
        MultipartEntity nvps = new MultipartEntity();
        try {
            // Builds a UTF-8 multipart body with remindType set to friend and the given remindId,
            // posted to the deletemsg path.
            nvps.addPart("remindType", new StringBody("friend", Charset.forName("utf-8")));
            nvps.addPart("remindId", new StringBody(remindId, Charset.forName("utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(getActivity(), nvps, getActivity().getString(R.string.deletemsg),
                "post");
        HttpUtil.sendRequest(getActivity(), request, future);
    }
}
