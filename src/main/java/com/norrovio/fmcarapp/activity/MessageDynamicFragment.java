/*
 * Shows the dynamic message tab as a paged list built once in onCreate, with pull-up and
 * long-press events routed to MessageDynamicListListener and MessageLongClickListener. Requests go
 * through HttpUtil with callbacks holding this fragment. The page callbacks write isMore,
 * timestamp, reminds and adapter back into the package-private fields.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class MessageDynamicFragment extends BaseFragment {
  private static final String TAG = "MessageDynamicFragment";

  private View view;

  MListView listView;

  com.norrovio.fmcarapp.adapter.MessageDynamicAdapter adapter;
  /**
   * Cursor for loadNextPage; each successful page reply overwrites it, and -1 is the value
   * loadFirstPage always sends.
   */
  String timestamp = "-1";
  boolean isMore = false;
  JSONArray reminds = new JSONArray();

  Handler handler = new MessageDynamicHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    this.view = getActivity().getLayoutInflater().inflate(R.layout.message_pager_item, (ViewGroup)getActivity().findViewById(R.id.vp_news), false);
    this.listView = ((MListView)this.view.findViewById(R.id.lv_message));
    // Only pull-up loading is switched on here; both page replies turn it off when isMore is
    // false.
    this.listView.setPullLoadEnable(true);
    this.listView.setLoadListener(new MessageDynamicListListener(this));
    loadFirstPage();
    this.listView.setOnItemLongClickListener(new MessageLongClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup parent = (ViewGroup)this.view.getParent();
    if (parent != null) {
      // This takes the view out of its previous parent so it can be attached again without an
      // already-has-parent error.
      parent.removeView(this.view);
    }
    return this.view;
  }

  final void loadFirstPage()
  {
    MessageDynamicFirstPageCallback future = new MessageDynamicFirstPageCallback(this);
    List nvps = new LinkedList();
    nvps.add(new BasicNameValuePair("timestamp", "-1"));
    nvps.add(new BasicNameValuePair("count", "10"));
    // Produces a query string such as timestamp=-1&count=10, which HttpRequest receives with the
    // feedmsg path and method get.
    String url = URLEncodedUtils.format(nvps, "UTF-8");
    HttpRequest request = new HttpRequest(getActivity(), url, getActivity().getString(R.string.feedmsg), "get");
    HttpUtil.sendRequest(getActivity(), request, future);
    showProgressDialog("");
  }

  final void loadNextPage()
  {
    MessageDynamicNextPageCallback future = new MessageDynamicNextPageCallback(this);
    List nvps = new LinkedList();
    // Pages from the last reply's cursor with a page size of 10 and, unlike the friend tab, also
    // shows the progress dialog.
    nvps.add(new BasicNameValuePair("timestamp", this.timestamp));
    nvps.add(new BasicNameValuePair("count", "10"));
    String url = URLEncodedUtils.format(nvps, "UTF-8");
    HttpRequest request = new HttpRequest(getActivity(), url, getActivity().getString(R.string.feedmsg), "get");
    HttpUtil.sendRequest(getActivity(), request, future);
    showProgressDialog("");
  }

  /**
   * Posts remindType feed and the given remindId as UTF-8 multipart parts to the deletemsg path;
   * MessageDeleteConfirmListener has already removed the row from the adapter.
   */
  public void deleteMessage(String remindType, String remindId, JSONObject item)
  {
    MessageDynamicDeleteCallback future = new MessageDynamicDeleteCallback(this);
    MultipartEntity nvps = new MultipartEntity();
    try {
      nvps.addPart("remindType", new StringBody("feed", Charset.forName("utf-8")));
      nvps.addPart("remindId", new StringBody(remindId, Charset.forName("utf-8")));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    HttpRequest request = new HttpRequest(getActivity(), nvps, getActivity().getString(R.string.deletemsg), "post");
    HttpUtil.sendRequest(getActivity(), request, future);
  }

  /**
   * Both page callbacks call this before examining the reply; it ends the pull-down and pull-up
   * states and stamps the header with the current time.
   */
  final void stopRefresh() {
    this.listView.stopRefresh();
    this.listView.stopLoadMore();
    this.listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
  }
}
