/*
 * Binds a JSON array of worker objects to list rows using a view holder. A row is inflated only
 * when no convertView is offered, and its child views are cached in a WorkerViewHolder stored as
 * the view's tag. Each bind fills the name, post and signature text, the gender icon and the
 * avatar through the supplied ImageLoader and options. It then attaches fresh listeners: the
 * avatar opens a personal-center screen and the whole row reports the worker to the handler. The
 * context and handler fields are package-visible so those listeners can use them.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WorkersListAdapter extends BaseAdapter {
	private static final String TAG = "WorkersListAdapter";
	private JSONArray workers;
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	Handler handler;

	public WorkersListAdapter(Context context, JSONArray workers, ImageLoader imageLoader, DisplayImageOptions imageOptions, Handler handler) {
		this.context = context;
		this.workers = workers;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// workers must not be null, since its size is read without a check.
		return workers.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters, this returns the worker's JSON object rather than the
		// position.
		return workers.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject jsonObj = workers.getJSONObject(position);
		WorkerViewHolder workerViewHolder;
		// Only a fresh row pays for inflation and findViewById; the holder keeps the child views
		// for later reuse.
		if (convertView == null) {
			workerViewHolder = new WorkerViewHolder();
			// 利用自定义布局生成View视图
			convertView = LayoutInflater.from(context).inflate(R.layout.item_workerslist, null);
			// 从布局中获取头像，名字，个性签名，性别
			workerViewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_head_workerslist);
			workerViewHolder.sexView = (ImageView) convertView.findViewById(R.id.img_sex_workerslist);
			workerViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name_workerslist);
			workerViewHolder.workTypeView = (TextView) convertView.findViewById(R.id.tv_worktype_workerslist);
			workerViewHolder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature_workerslist);
			// 将存放视图的holder一起放到convertView中
			convertView.setTag(workerViewHolder);
		} else {
			// A recycled row brings its holder back from the tag set when it was created.
			workerViewHolder = (WorkerViewHolder) convertView.getTag();
		}
		// 分析返回的JSON对象
		final String workerId = jsonObj.getString("userId");
		String nickName = jsonObj.getString("nickName");
		String avatarUrl = jsonObj.getString("avantaImageUrl");
		String gender = jsonObj.getString("gender");
		String workType = jsonObj.getString("personPost");
		String signature = jsonObj.getString("signiture");
		final String workPhone = jsonObj.getString("phone");
		
		// set worker name
		if (!TextUtils.isEmpty(nickName)) {
			workerViewHolder.nameView.setText(nickName);
		} else {
			workerViewHolder.nameView.setText("");
		}
		// set worker work type
		if (!TextUtils.isEmpty(workType)) {
			workerViewHolder.workTypeView.setText(workType);
		} else {
			workerViewHolder.workTypeView.setText("");
		}
		// set worker signature
		if (!TextUtils.isEmpty(signature)) {
			workerViewHolder.signatureView.setText(signature);
		} else {
			workerViewHolder.signatureView.setText("");
		}
		// set worker gender
		if (!TextUtils.isEmpty(gender)) {
			if ("M".equals(gender)) {
				workerViewHolder.sexView.setImageResource(R.drawable.radio_gg_focus);
			} else if ("F".equals(gender)) {
				workerViewHolder.sexView.setImageResource(R.drawable.radio_mm_focus);
			}
		}
		// set image url
		imageLoader.displayImage(avatarUrl, workerViewHolder.avatar,imageOptions, new AvatarLoadingListener(this));
		
		// set worker image onClickListener
		workerViewHolder.avatar.setOnClickListener(new WorkerAvatarClickListener(this, workerId));
		// set convertView onClickListener
		convertView.setOnClickListener(new WorkerItemClickListener(this, workerId, nickName, workPhone));
		return convertView;
	}
	
	/**
	 * Caches one row's child views so recycled rows skip the findViewById lookups.
	 */
	class WorkerViewHolder {
		public ImageView avatar;
		public ImageView sexView;
		public TextView nameView, workTypeView, signatureView;
	}
	
}
