/*
 * Shows a swipeable full-screen gallery of the image paths in the "picpath" extra, one zoomable
 * GestureImageView page per path, in list order. With an "index" extra the pager opens at that
 * page and offers saving the current image. Without it (index -1) the screen acts as the picker
 * preview: it shows the count and a send button that records the count and closes every picker
 * screen. Saving runs SaveImageTask on a new thread, which writes a PNG, sets savedPath and posts
 * the result text to this activity's PreviewSaveHandler.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.GridPhotoAlbumAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.util.ArrayList;

public class PreviewPicActivity extends BaseActivity {

	static final String LOG_TAG=null;
	
	private ArrayList<View> pageViews=null;
	
	private ViewPager pager;
	
	private ImagePagerAdapter pagerAdapter;
	
	TextView leftNumText;
	
	private TextView rightNumText;
	
	private TextView sendText;
	
	private TextView redNumText;
	
	private ImageView backImage;
	
	private View bottomLayout;
	
	private ImageView saveImage;
	
	/**
	 * Must be present, because initData calls size() on it; page i shows picPaths.get(i).
	 */
	private ArrayList<String> picPaths=null;
	
	/**
	 * -1 means picker-preview mode; any other value is the page to open and enables saving.
	 */
	private int index=-1;
	
	private Handler handler=new PreviewSaveHandler(this);
	
	String savedPath;
	
    MediaScannerConnection scanner;
	
	RelativeLayout rootLayout;

	@Override
	protected void initView() {
		
		setContentView(R.layout.previewpic);
		// Only disc caching is requested; EXACTLY scaling and RGB_565 keep full-screen bitmaps
		// smaller.
		displayOptions=new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565) 		
		.build();

	}

	@Override
	protected void initData() {
		
		pager=(ViewPager)findViewById(R.id.vp_previewpic);
		leftNumText=(TextView)findViewById(R.id.leftnum_previewpic);
		rightNumText=(TextView)findViewById(R.id.rightnum_previewpic);
		sendText=(TextView)findViewById(R.id.tv_previewpic_send);
		redNumText=(TextView)findViewById(R.id.tv_previewpic_rednum);
		backImage=(ImageView)findViewById(R.id.img_back_previewpic);
		bottomLayout=findViewById(R.id.previewpic_layoutbotom);				
		saveImage=(ImageView)findViewById(R.id.img_saveimg_previewpic);
		Intent intent=getIntent();
		picPaths=intent.getStringArrayListExtra("picpath");
		index=intent.getIntExtra("index",-1);
		Logger.debug(LOG_TAG,index+"index");
		// All pages are built before the adapter, whose count is fixed at construction; an empty
		// list leaves pageViews null and the count at 0.
		for(int i=0;i<picPaths.size();i++){
			
			addPage(picPaths.get(i));
			
		}
		pagerAdapter=new ImagePagerAdapter(pageViews);
		rightNumText.setText(new StringBuilder().append(picPaths.size()).toString());
		redNumText.setText(new StringBuilder().append(picPaths.size()).toString());

	}

	@Override
	protected void initState() {
		
	}

	@Override
	protected void initListener() {
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		// Viewing mode: jump to the requested page and swap the send controls for the save button.
		if(index!=-1){
			
			pager.setCurrentItem(index);
			saveImage.setVisibility(View.VISIBLE);
			sendText.setVisibility(View.GONE);
			redNumText.setVisibility(View.GONE);
			
			
		}else{
			
			saveImage.setVisibility(View.GONE);
			sendText.setVisibility(View.VISIBLE);
			redNumText.setVisibility(View.VISIBLE);
			
		}
		sendText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		saveImage.setOnClickListener(this);	
		
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_back_previewpic:
			
			finish();
			break;			
		case R.id.tv_previewpic_send:
			
			// num is picPaths.size() as a decimal string, so it equals "0" only when the list is
			// empty.
			String num=new StringBuilder().append(picPaths.size()).toString();
			ReleasePageActivity.pendingCount=num;
			if("0".equals(num)){
				
				GridPhotoAlbumAdapter.changePaths.clear();
				GridPhotoAlbumAdapter.selectPaths.clear();
				
			}
			// Both static picker instances must be set, since all three screens are closed
			// together.
			PhotoalbumActivity.instance.finish();
			PhotoalbumItemsActivity.instance.finish();
			finish();
			
			break;
		case R.id.img_saveimg_previewpic:
			
			// Saving needs mounted external storage; otherwise a toast is shown and nothing is
			// written.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
				break;
				
			}
			int currentItem=pager.getCurrentItem();
			View pageview=pageViews.get(currentItem);
			GestureImageView imgBmp=(GestureImageView)pageview.findViewById(R.id.img_previewitem);
			if(imgBmp==null){
				
				Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
				break;
				
			}
			// Expects the loaded Bitmap in the view's tag; the loading dialog is shown before the
			// worker thread starts.
			Bitmap bitmap=(Bitmap)imgBmp.getTag();
			showLoading("图片正在保存中，请稍等...");
			//以拼接字符串的哈希值作为文件名
			String uri=String.valueOf(System.currentTimeMillis())+YouwoApplication.userId;
			String fileName=new StringBuilder().append(uri.hashCode()).toString();
			new Thread(new SaveImageTask(bitmap,fileName)).start();
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Creates the list on first use. Each page gets zoom limits of 0.5x to 7x and starts loading
	 * asynchronously through a listener that holds its progress bar and image view. Appending
	 * keeps page order equal to path order.
	 */
	private void addPage(String imagePath){

		if(pageViews==null){
			
			pageViews=new ArrayList<View>();
			
		}
        View view=getLayoutInflater().inflate(R.layout.item_preview_image, null);
        GestureImageView img=(GestureImageView)view.findViewById(R.id.img_previewitem);
        ProgressBar loadingbar=(ProgressBar)view.findViewById(R.id.pb_previewitem);
		img.setMaxScale(7.0f);
		img.setMinScale(0.5f);
		img.setRecycle(true);
        imageLoader.loadImage(imagePath, new PreviewImageLoadingListener(this,loadingbar,img));
        pageViews.add(view);
        
        
	}
	
	/**
	 * Count is captured when pages are set, so later changes to the list are not seen until
	 * setPages; positions are taken modulo count, which with count equal to the page total maps
	 * each position straight to its page.
	 */
	class ImagePagerAdapter extends PagerAdapter{
		
		private ArrayList<View> pages;
		
		private int count;
		
		public ImagePagerAdapter(ArrayList<View> pages) {
			this.pages=pages;
			count=pages==null?0:pages.size();
		}
		
		public void setPages(ArrayList<View> pages) {
			
			this.pages=pages;
			count=pages==null?0:pages.size();
		
		}

		@Override
		public int getCount() {
			
			return count;
		
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			 // Identity works because instantiateItem returns the page view itself as the item
			 // key.
			 return arg0==arg1;			
		
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			
			((ViewPager) container).removeView(pages.get(position % count));
		
		}

		@Override
		public void finishUpdate(View container) {
			
		}
		
		@Override
		public int getItemPosition(Object object) {
			
			// POSITION_NONE makes the pager drop and recreate every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		
		}

		@Override 
		public Object instantiateItem(View container, int position) {
			
			// Exceptions from addView are swallowed, and the page is returned either way so the
			// pager still gets a key.
			try {
				
				((ViewPager) container).addView(pages.get(position % count), 0);
			
			} catch (Exception e){}
			
			return pages.get(position % count);
		
		}

	}
	
    /**
     * Runs off the UI thread; the result text travels back through handler so the toast and UI
     * updates happen on the handler's thread.
     */
    public class SaveImageTask implements Runnable{

		private Bitmap bitmap;

		private String fileName;

		public SaveImageTask(Bitmap bitmap, String fileName){

			this.bitmap = bitmap;
			this.fileName = fileName;

		}

		@Override
		public void run() {

			String mSaveMessage;
			
			try{

				// On IOException savedPath keeps its previous value and only the failure text is
				// sent.
				savedPath=BitmapUtil.saveBitmapAsPng(bitmap, fileName);
				mSaveMessage = "图片保存成功";

			}catch (IOException e){
				
				mSaveMessage = "图片保存失败";
				e.printStackTrace();

			}

			Message message=Message.obtain();
			Bundle bundle=new Bundle();
			bundle.putString("mSaveMessage", mSaveMessage);
			message.setData(bundle);
			handler.sendMessage(message);

		}

	}
    
	MediaScannerConnection.MediaScannerConnectionClient scanClient=new PreviewMediaScannerClient(this);
	
	/**
	 * Field initializers run during construction, so the listener exists before initListener
	 * attaches it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener=new PreviewPageChangeListener(this);
}
