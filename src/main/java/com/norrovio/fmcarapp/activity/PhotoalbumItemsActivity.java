/*
 * Shows one album's photos in a grid and lets the user preview or confirm the ones picked. The
 * album arrives as a serializable ItemGroup. Its items and title go to GridPhotoAlbumAdapter
 * together with the handler, mode and position. Picked paths live in the adapter's static
 * selectPaths and changePaths lists, and the mode decides which list preview receives. Send stores
 * the badge count in ReleasePageActivity.pendingCount and closes both picker screens, while back
 * clears the shared lists instead.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.GridPhotoAlbumAdapter;
import com.norrovio.fmcarapp.domain.Contact;
import com.norrovio.fmcarapp.domain.ItemGroup;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PhotoalbumItemsActivity extends BaseActivity {

	/**
	 * PreviewPicActivity's send calls finish on this, so it must be set while a preview opened
	 * from here is showing.
	 */
	public static PhotoalbumItemsActivity instance;

	private GridView gridView;

	TextView redNumText;

	private TextView topPreviewButton;

	private TextView sendButton;

	private String mode;

	private int position;

	private String albumName;

	private List<Contact> photos;

	private GridPhotoAlbumAdapter photoAdapter;

	private Handler handler=new PhotoalbumItemsHandler(this);

	/**
	 * Decoded from ic_empty each time initView runs and kept public and static; a new instance
	 * replaces the bitmap.
	 */
	public static Bitmap placeholderBitmap;

	@Override
	protected void initView() {

		setContentView(R.layout.photoalbum_items);
		instance=this;

		Intent intent=getIntent();
		// The "album" extra is required: if it is missing, album is null and reading its items
		// throws.
		ItemGroup album=(ItemGroup)intent.getSerializableExtra("album");
		mode=intent.getStringExtra("selectOrChange");
		position=intent.getIntExtra("position",-1);
		photos=album.items;
		albumName=album.title;
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_empty)				
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The adapter is built here but attached to the grid in initListener, after initData has
		// found the grid.
		photoAdapter=new GridPhotoAlbumAdapter(this, photos, handler, displayOptions, imageLoader, mode,position);				
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_empty);

	}

	@Override
	protected void initData() {

		leftImage=(ImageView)findViewById(R.id.btn_topbar_back);
		rightImage=(ImageView)findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.INVISIBLE);
		titleView=(TextView)findViewById(R.id.tv_title);
		if(albumName!=null){

			titleView.setText(albumName);

		}
		topPreviewButton=(TextView)findViewById(R.id.tv_topreview);
		sendButton=(TextView)findViewById(R.id.tv_preview_send);
		redNumText=(TextView)findViewById(R.id.tv_preview_rednum);
		listView=(GridView)findViewById(R.id.gv_preview);				

	}

	@Override
	protected void initListener() {
		
		leftImage.setOnClickListener(this);
		topPreviewButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		((GridView) listView).setAdapter(photoAdapter);
		listView.setOnItemClickListener(new PhotoalbumItemsClickListener(this));
		
	}

	@Override
	protected void initState() {
		
	}

	@Override
	public void onBackPressed(){
		
		// Clears all three shared lists so the next picker session starts with nothing selected.
		BitmapUtil.LoadedUriList.loadedUris.clear();
		GridPhotoAlbumAdapter.changePaths.clear();
		GridPhotoAlbumAdapter.selectPaths.clear();
		super.onBackPressed();
	
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			
			BitmapUtil.LoadedUriList.loadedUris.clear();
			GridPhotoAlbumAdapter.changePaths.clear();
			GridPhotoAlbumAdapter.selectPaths.clear();
			finish();
			break;
		case R.id.tv_topreview:
			
			Intent intent1=new Intent(this,PreviewPicActivity.class);
			if("select".equals(mode)){
				
				// The casts require the static lists to be ArrayList instances; in any other mode
				// no "picpath" extra is attached.
				intent1.putStringArrayListExtra("picpath", (ArrayList<String>)GridPhotoAlbumAdapter.selectPaths);
				
			}else if("change".equals(mode)){
				
				intent1.putStringArrayListExtra("picpath",(ArrayList<String>)GridPhotoAlbumAdapter.changePaths);
				
			}									
			startActivity(intent1);								
			
			break;
		case R.id.tv_preview_send:
			
			BitmapUtil.LoadedUriList.loadedUris.clear();
			// The count is read from the badge text and trimmed; "0" means nothing was picked, so
			// both lists are cleared, otherwise they are kept.
			String num=redNumText.getText().toString().trim();
			ReleasePageActivity.pendingCount=num;
			if("0".equals(num)){
				
				GridPhotoAlbumAdapter.changePaths.clear();
				GridPhotoAlbumAdapter.selectPaths.clear();
				
			}							
			// PhotoalbumActivity.instance must be non-null here, because the album list is closed
			// along with this screen.
			PhotoalbumActivity.instance.finish();
			finish();
			
			break;

		default:
			break;
		}
		
	}

}
