/*
 * Binds a fastjson array of nearby users to list rows. getView reuses recycled rows through a
 * NearbyViewHolder and fills each field on every bind. It loads the avatar through the given
 * ImageLoader, with an AvatarLoadingListener that rounds it, and attaches a
 * NearbyUserClickListener carrying the user's id.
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

public class NearbyFriendsAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private JSONArray data;
	Context context;
	private static final String TAG = "NearbyFriendsAdapter";
	private Handler handler;
	public NearbyFriendsAdapter(Context context, JSONArray data,ImageLoader imageLoader, DisplayImageOptions options, Handler handler){
		this.context = context;
		this.data=data;
		this.imageLoader=imageLoader;
		this.options=options;
		this.handler=handler;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looked up by position on every bind, so the array must not change between getCount and
		// getView.
		final JSONObject iTem=data.getJSONObject(position);
		NearbyViewHolder holder;
		// Rows are recycled. A view is inflated and its child views cached in a NearbyViewHolder
		// tag only when convertView is null.
		if(convertView==null){
			holder=new NearbyViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_nearbyfriendlist, null);
			holder.headImage=(ImageView) convertView.findViewById(R.id.img_head_itemnearbyfriendlist);
			holder.sexImage=(ImageView) convertView.findViewById(R.id.img_sex_itemnearbyfriendlist);
			holder.nameView=(TextView) convertView.findViewById(R.id.tv_name_itemnearbyfriendlist);
			holder.carTypeView=(TextView) convertView.findViewById(R.id.tv_cartype_itemnearbyfriendlist);
			holder.drivingTimeView=(TextView) convertView.findViewById(R.id.tv_drivingtime_itemnearbyfriendlist);
			holder.distanceView=(TextView) convertView.findViewById(R.id.tv_distance_itemnearbyfriendlist);
			convertView.setTag(holder);
		}else{
			holder=(NearbyViewHolder) convertView.getTag();
		}
		// fastjson getString gives null for a missing key, and TextUtils.isEmpty treats null and
		// "" alike, so missing fields take the else branches below.
		final String distanceStr = iTem.getString("distance");
		final String nickNameStr = iTem.getString("nickName");
		final String drivingStr = iTem.getString("driving");
		final String avantaImageUrlStr = iTem.getString("avantaImageUrl");
		final String carSeriesStr = iTem.getString("carSeries");
		final String genderStr = iTem.getString("gender");
		final String userIdStr = iTem.getString("userId");
		if(!TextUtils.isEmpty(distanceStr)){
			holder.distanceView.setText(distanceStr);
		}else{
			// Empty values are set explicitly so a recycled row does not keep the previous user's
			// text.
			holder.distanceView.setText("");
		}
		if(!TextUtils.isEmpty(drivingStr)){
			holder.drivingTimeView.setText(drivingStr);
			holder.drivingTimeView.setVisibility(View.VISIBLE);
		}else{
			holder.drivingTimeView.setText("");
			// Hidden rather than only blanked, so the row's layout closes the gap when there is no
			// driving time.
			holder.drivingTimeView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(nickNameStr)){
			holder.nameView.setText(nickNameStr);
		}else{
			holder.nameView.setText("");
		}
		if(!TextUtils.isEmpty(carSeriesStr)){
			// The series gets the suffix appended, e.g. "A4" is shown as "A4车主".
			holder.carTypeView.setText(carSeriesStr+"车主");
		}else{
			holder.carTypeView.setText("");
		}
		// Only "M" and "F" set an icon; any other or empty value leaves the image the reused view
		// already had.
		if(!TextUtils.isEmpty(genderStr)){
			if("M".equals(genderStr)){
				holder.sexImage.setImageResource(R.drawable.radio_gg_focus);
			}else if("F".equals(genderStr)){
				holder.sexImage.setImageResource(R.drawable.radio_mm_focus);
			}
		}
		// Passing the recycled ImageView lets the loader attach this request to that view, so the
		// avatar from an earlier bind is not shown for this user.
		imageLoader.displayImage(avantaImageUrlStr, holder.headImage, options, new AvatarLoadingListener(this));
		// A new listener on each bind, so the click always targets the user now shown in the row.
		convertView.setOnClickListener(new NearbyUserClickListener(this, userIdStr));
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so later binds skip findViewById.
	 */
	class NearbyViewHolder{
		public ImageView headImage;
		public ImageView sexImage;
		public TextView nameView;
		public TextView carTypeView;
		public TextView drivingTimeView;
		public TextView distanceView;
	}

}
