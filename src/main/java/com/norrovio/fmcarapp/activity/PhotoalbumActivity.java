/*
 * Lists the device's photo albums loaded by the AlbumLoader singleton, and hands taps to
 * PhotoalbumItemClickListener. The intent's "selectOrChange" mode and "position" (default -1) are
 * kept in package-visible fields. A static instance lets later picker screens close this one.
 * Leaving by the back button or by system back clears BitmapUtil's shared loaded-URI list.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.AlbumListAdapter;
import com.norrovio.fmcarapp.domain.ItemGroup;
import com.norrovio.fmcarapp.util.AlbumLoader;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PhotoalbumActivity extends BaseActivity {

	/**
	 * Set in initView; PhotoalbumItemsActivity and PreviewPicActivity call finish on it when
	 * sending, so it must be set before those screens run.
	 */
	public static PhotoalbumActivity instance;

	private ListView listView8;

	String mode;

	int position;

	List<ItemGroup> albums;

	private AlbumListAdapter albumAdapter;

	private AlbumLoader albumLoader;

	@Override
	protected void initView() {

		setContentView(R.layout.phonealbum);
		instance=this;
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory;
		// the empty drawable covers loading and empty URIs, the error drawable covers failures.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_empty)				
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The loader gets the application context here, before initData asks it for albums.
		albumLoader=AlbumLoader.getInstance();
		albumLoader.init(getApplicationContext());
		Intent intent=getIntent();
		mode=intent.getStringExtra("selectOrChange");
		position=intent.getIntExtra("position",-1);

	}

	@Override
	protected void initData() {

		rightImage=(ImageView)findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.INVISIBLE);
		leftImage=(ImageView)findViewById(R.id.btn_topbar_back);
		titleView=(TextView)findViewById(R.id.tv_title);
		titleView.setText("相册");
		albumAdapter = new AlbumListAdapter(this, displayOptions, imageLoader);
		albums = albumLoader.getAlbums(true);
		albumAdapter.setAlbums(albums);
		// listView is an inherited field, so it is cast to ListView to attach the adapter.
		listView=(ListView)findViewById(R.id.lv_phonealbum);				
		((ListView) listView).setAdapter(albumAdapter);

	}

	@Override
	protected void initListener() {
		
		leftImage.setOnClickListener(this);
		listView.setOnItemClickListener(new PhotoalbumItemClickListener(this));
		
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			
			// Clears the shared URI list before finishing; onBackPressed does the same, so both
			// exits leave it empty.
			BitmapUtil.LoadedUriList.loadedUris.clear();
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onBackPressed(){
		
		BitmapUtil.LoadedUriList.loadedUris.clear();
		super.onBackPressed();
	
	}

	@Override
	protected void initState() {}

}
