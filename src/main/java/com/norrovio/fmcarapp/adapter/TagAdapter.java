/*
 * Feeds a two-section pinned-header list of feed tags. The constructor builds section 0 from two
 * fixed entries, the all-feed entry first (empty tagId) and the official-event entry second (tagId
 * "0"), followed by every entry of the "feedTag" array. It keeps the "carSeriesTag" array as
 * section 1. getItemView fills each row with the tag name and icon and attaches a Note to the text
 * view carrying the tag id, a section type and the name. Both arrays are static, so constructing
 * another TagAdapter replaces the data every instance shows.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.Note;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 列表适配器
 */
public class TagAdapter extends SectionedBaseAdapter {
	private static final String TAG = "TagAdapter";
	/**
	 * These arrays are static: each constructor call overwrites them for all instances.
	 */
	private static JSONArray tags;
	private static JSONArray carSeriesTags;
	DisplayImageOptions imageOptions;
	
	/**
	 * feedTagsJson is expected to contain both the "carSeriesTag" and "feedTag" arrays.
	 */
	public TagAdapter(JSONObject feedTagsJson) {
		tags = new JSONArray();
		JSONObject officialEvent = new JSONObject();
		officialEvent.put("tagType", "-1");
		officialEvent.put("tagName", "官方活动");
		officialEvent.put("tagId", "0");
		JSONObject allFeed = new JSONObject();
		allFeed.put("tagType", "1");
		allFeed.put("tagName", "全部动态");
		allFeed.put("tagId", "");
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 启用内存缓存
		.cacheOnDisc(true)// 启用外存缓存
		.build();
		
		// The fixed entries are added first, so all-feed sits at index 0 and official-event at
		// index 1; with 3 feed tags, section 0 has 5 rows.
		tags.add(allFeed);
		tags.add(officialEvent);
		carSeriesTags = feedTagsJson.getJSONArray("carSeriesTag");
		JSONArray feedTags = feedTagsJson.getJSONArray("feedTag");
		tags.addAll(feedTags);
	}

	@Override
	public Object getItem(int groupPosition, int childPosition) {
		return tags.get(childPosition);
	}

	@Override
	public long getItemId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public int getSectionCount() {

		// The section count is fixed at 2: general tags, then car series.
		return 2;
	}

	@Override
	public int getCountForSection(int groupPosition) {
		// Any section index other than 0 or 1 counts as empty.
		int i = 0;
		if (groupPosition == 0) {
			i = tags.size();
		} else if (groupPosition == 1) {
			i = carSeriesTags.size();
		}
		return i;
	}

	@Override
	public View getItemView(int groupPosition, int childPosition, View convertView,
			final ViewGroup parent) {
		final LinearLayout layout;
		// get itemText String
		JSONObject tag = null;
		String tagType = "1"; 
		// Reuses convertView when given one, so every view property set below must be reset on
		// each bind.
		if (convertView == null) {
			// set the layout
			LayoutInflater li2 = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) li2.inflate(R.layout.tags_list_item,
					null);
		} else {

			layout = (LinearLayout) convertView;
		}
		// The section picks both the source array and the type stored in the Note: "1" for section
		// 0 and "2" for section 1.
		if (groupPosition == 0) {
			tag = (JSONObject) tags.get(childPosition);
			tagType = "1";
		} else if (groupPosition == 1) {
			tag = (JSONObject) carSeriesTags.get(childPosition);
			tagType = "2";
		}
		// get tag info
		String itemText = tag.getString("tagName");
		String tagId = tag.getString("tagId");
		// add tagName in layout construction
		TextView tv = (TextView) layout.findViewById(R.id.textItem);
		String tagImgUrl = tag.getString("tagImg720Url");
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_icon);
		// 强制更改特殊的display图片
		Logger.debug(TAG, "itemText" + itemText);
		// The two fixed entries are matched by display name and get bundled drawables, since they
		// carry no tagImg720Url.
		if(itemText.equals("官方活动")){
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.tag_office_event);
		}
		else if(itemText.equals("全部动态")){
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.tag_allfeed);
		}
		else{
			// 显示tag图片
			if(tagImgUrl!=null && !"".equals(tagImgUrl)){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tagImgUrl, iv, imageOptions, new SimpleImageLoadingListener());
			}
			else{
				iv.setVisibility(View.GONE);
			}
		}
		
		tv.setText(itemText);
		// The Note's fields hold other data here: title holds tagId, content holds the section
		// type and url holds the tag name.
		Note note = new Note();
		note.title = tagId;
		note.content = tagType;
		note.url=itemText;
		tv.setTag(note);
		return layout;
	}

	@Override
	public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
		String headerName = "";
		// base layout which is a linear layout
		final LinearLayout layout;
		if (convertView == null) {
			// set the layout
			LayoutInflater li2 = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) li2.inflate(R.layout.header_item,
					null);
		} else {

			layout = (LinearLayout) convertView;
		}
		ImageView iv_left_line = (ImageView) layout
				.findViewById(R.id.iv_left_line);
		ImageView iv_right_line = (ImageView) layout
				.findViewById(R.id.iv_right_line);

		// Each section gets its own header text and its own line drawable on both sides.
		if (groupPosition == 0) {

			iv_left_line.setBackgroundResource(R.drawable.tag_line);
			iv_right_line.setBackgroundResource(R.drawable.tag_line);
			headerName = "标签";
		} else if (groupPosition == 1) {
			headerName = "车系";
			iv_left_line.setBackgroundResource(R.drawable.cartype_line);
			iv_right_line.setBackgroundResource(R.drawable.cartype_line);
		}

		// change the group header textItem in the layout

		TextView tv = (TextView) layout.findViewById(R.id.textItem);
		tv.setText(headerName);

		return layout;
	}

}
