/*
 * Shows the user's favorites list. When needsRefresh is set, onResume fetches the list from the
 * server. Otherwise it first tries the cached "favoritesData" JSON and fetches only if the cache
 * is empty or fails to parse. The class overrides BaseActivity's initView, initData, initListener
 * and initState hooks to set the layout, the title, the list and the back button. showDialog
 * builds the confirm dialog, and deleteFavorite posts a favorite id as multipart form data.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FavoritesAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

public class MyFavoritesActivity extends BaseActivity implements
        MListView.OnLoadListener {
	private static final String TAG9 = "MyFavoritesActivity";
	/**
	 * When true, the next onResume skips the cache and fetches, then sets it back to false.
	 */
	public static boolean needsRefresh = false;
	MListView favoritesListView;
	FavoritesAdapter favoritesAdapter;
	/**
	 * Index in favoritesList that onActivityResult patches.
	 */
	int selectedPosition;
	/**
	 * Set by onRefresh before it reloads.
	 */
	boolean refreshRequested = false;
    Dialog dialog2;
	JSONArray favoritesList;
	Handler handler = new FavoritesMessageHandler(this);
	
	@Override
	protected void initView() {
		setContentView(R.layout.myfavorites);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(needsRefresh) {
			showLoading("");
			loadFavorites();
			needsRefresh = false;
		} else {
			String responseData = CacheFileUtil
					.readCache(this, "favoritesData");
			if (!TextUtils.isEmpty(responseData)) {
				try {
					favoritesList = JSONArray.parseArray(responseData);
				} catch (RuntimeException e) {
					favoritesList = null;
				}
				if (favoritesList != null) {
					favoritesAdapter = new FavoritesAdapter(
							MyFavoritesActivity.this, favoritesList, handler);
					favoritesListView.setAdapter(favoritesAdapter);
				} else {
					loadFavorites();
				}
			} else {
				loadFavorites();
			}
		}
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的收藏");

		favoritesListView = (MListView) findViewById(R.id.lv_myfavorites);
		favoritesListView.setLoadListener(this);
		favoritesListView.setPullLoadEnable(false);
	}

	/**
	 * Requests the full favorites list from the server with no query parameters.
	 */
	private void loadFavorites() {
		ResultCallback callback = new FavoritesLoadCallback(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String query = URLEncodedUtils.format(params, HTTP.UTF_8);
		HttpRequest rqt = new HttpRequest(this, query, this
				.getString(R.string.collectlist), "get", false);
		requestData(rqt, callback);
		// On the needsRefresh path, showLoading is reached twice, once in onResume and once here.
		showLoading("");
}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void initState() {
		
	}

	/**
	 * Sends favoritesId as a UTF-8 multipart text part in a POST, and FavoritesErrorCallback
	 * handles the reply.
	 */
	final void deleteFavorite(String fid) {
		ResultCallback callback = new FavoritesErrorCallback(this);

		MultipartEntity reqEntity = new MultipartEntity();
		try {
			reqEntity.addPart("favoritesId", new StringBody(fid, Charset
					.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpRequest rqt = new HttpRequest(this, reqEntity, getString(R.string.deletefavorites), "post");

		HttpUtil.sendRequest(MyFavoritesActivity.this, rqt, callback);
	}

	@Override
	public void onRefresh() {
		refreshRequested = true;
		loadFavorites();
	}

	@Override
	public void onLoadMore() {
	}

	
	final void finishRefresh() {
		favoritesListView.stopRefresh();
    	favoritesListView.setHeaderTime(DateUtil.formatDate(System.currentTimeMillis()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 201) {
			if (resultCode == 201) {
				boolean isFavorites = data.getBooleanExtra("isFavorites", false);
				String favoritesId = data.getStringExtra("favoritesId");
				
				favoritesList.getJSONObject(selectedPosition).put("isFavorites", isFavorites);
				favoritesList.getJSONObject(selectedPosition).put("favoritesId", favoritesId);
				favoritesAdapter = new FavoritesAdapter(
						MyFavoritesActivity.this, favoritesList, handler);
				favoritesListView.setAdapter(favoritesAdapter);
			} else if (resultCode == 202) {
				boolean isinterest = data.getBooleanExtra("isintrest", false);
				
				favoritesList.getJSONObject(selectedPosition).put("isInterest", isinterest);
				favoritesAdapter = new FavoritesAdapter(
						MyFavoritesActivity.this, favoritesList, handler);
				favoritesListView.setAdapter(favoritesAdapter);
			} else if (resultCode == 203) {
				boolean isjoin = data.getBooleanExtra("isjoin", false);
				
				favoritesList.getJSONObject(selectedPosition).put("isJoin", isjoin);
				favoritesAdapter = new FavoritesAdapter(
						MyFavoritesActivity.this, favoritesList, handler);
				favoritesListView.setAdapter(favoritesAdapter);
			}
		}
	}
    /**
     * Builds a dialog 30% of the screen height and 80% of the width: on a 1920 × 1080 screen that
     * is 576 × 864 px, at alpha 0.9. The text and each button are set only when their strings are
     * non-null and non-empty. The confirm button carries the event and favoritesId to
     * ConfirmDeleteFavoriteClickListener, and the cancel button gets DismissDialogClickListener.
     */
    protected void showDialog(int layout, String dialogcontent, String rightbutton, String lefrbutton, JSONObject event, String favoritesId) {
        dialog2 = new Dialog(this, R.style.mileagedialog);
        dialog2.setContentView(layout);
        Window mywindow = dialog2.getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();

        lp.height = (int) (YouwoApplication.screenHeight * 0.3);
        lp.width = (int) (YouwoApplication.screenWidth * 0.8);
        lp.alpha = 0.9f; // 设置透明度
        mywindow.setAttributes(lp);
        if(dialogcontent != null && !"".equals(dialogcontent)){
            TextView retext = (TextView) mywindow
                    .findViewById(R.id.tv_remindcontent);
            retext.setText(dialogcontent);
        }
        if(rightbutton != null && !"".equals(rightbutton)){
            TextView mileage =    (TextView) mywindow.findViewById(R.id.remind_confirm);
            mileage.setText(rightbutton);
            mileage.setOnClickListener(new ConfirmDeleteFavoriteClickListener(MyFavoritesActivity.this, event, favoritesId));
        }
        if(lefrbutton != null && !"".equals(lefrbutton)){
            TextView nopite =    (TextView) mywindow.findViewById(R.id.remind_cancle);
            nopite.setText(lefrbutton);
            nopite.setOnClickListener(new DismissDialogClickListener(MyFavoritesActivity.this));
        }
        dialog2.show();
    }
}
