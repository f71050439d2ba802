/*
 * Lists repair items from a fastjson array as rows with a name and a check icon, keeping each
 * row's selection in the static selectedStates list, where 1 means selected. Tapping a row goes
 * through RepairItemClickListener to toggleSelection and a redraw. getSelectedIds and
 * getSelectedNames then collect the repairId and repairName of rows in state 1. A non-empty
 * select_data replaces data and shows every row as selected.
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

import java.util.ArrayList;
import java.util.List;

public class RepairProjectAdapter extends BaseAdapter {
	private static final String TAG = "RepairProjectAdapter";
	/**
	 * Static, so all instances share it and it outlives any adapter. This class only sets entries,
	 * so callers must fill it with one entry per row before getView or the getters index it.
	 */
	public static List<Integer> selectedStates = new ArrayList<Integer>();
	private JSONArray data;
	private JSONArray select_data;
	private Context context;
	private Handler handler;
	private String title;
	int clickedPosition;
	
	public RepairProjectAdapter(Context context, JSONArray data, Handler handler, JSONArray select_data){
		this.context = context;
		this.data = data;
		this.handler = handler;
		this.select_data = select_data;
		// A non-empty select_data takes over as the row source, so data is shown only when
		// select_data is null or empty.
		if(select_data != null && select_data.size() >0){
			this.data = select_data;
		}
	}
	
	@Override
	public int getCount() {
		// data must not be null here: with a null array and no select_data, size() throws.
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final JSONObject iTem=data.getJSONObject(position);
		RepairViewHolder holder;
		if(convertView==null){
			holder=new RepairViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_repairproject, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.tv_info_item_repairproject);
			holder.checkImage=(ImageView) convertView.findViewById(R.id.img_select_item_repairproject);
			
			convertView.setTag(holder);
		}else{
			holder=(RepairViewHolder) convertView.getTag();
		}
		
		// The entry is unboxed for the comparison, so a null entry throws NullPointerException;
		// any value but 1 shows the unselected icon.
		if(selectedStates .get(position) == 1){
			holder.checkImage.setImageResource(R.drawable.icon_selected_blue);
		}else{
			holder.checkImage.setImageResource(R.drawable.icon_unselected_blue);
		}
		
		final String idStr = iTem.getString("repairId");
		final String repairNameStr = iTem.getString("repairName");
		
		convertView.setOnClickListener(new RepairItemClickListener(this, position));
		// Overrides the icon chosen above, so rows in this mode always look selected whatever
		// selectedStates holds.
		if(select_data != null && select_data.size() >0){
			//将之前填写的数据显示出来
			holder.checkImage.setClickable(false);
			holder.checkImage.setImageResource(R.drawable.icon_selected_blue);
		}else{
			holder.checkImage.setClickable(true);
		}
		if(!TextUtils.isEmpty(repairNameStr)){
			holder.nameView.setText(repairNameStr);
		}
		return convertView;
	}

	class RepairViewHolder{
		public TextView nameView;
		public ImageView checkImage;
	}
	
	/**
	 * Only the entry at position changes: 2 becomes 1 and any other value becomes 2. An entry
	 * starting at 0 therefore reads unselected after the first tap and selected after the second;
	 * a position outside the rows changes nothing.
	 */
	public void toggleSelection(int position) {
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                if (selectedStates.get(position) == 2) {
                	selectedStates.set(position, 1);
                } else {
                	selectedStates.set(position, 2);
                }
            }
        }
    }
	
	public ArrayList<String>  getSelectedIds() {
        ArrayList<String> r = new ArrayList<String>();
        ArrayList<String> s = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (selectedStates.get(i) == 1) {
                r.add(data.getJSONObject(i).getString("repairId"));
                s.add(data.getJSONObject(i).getString("repairName"));
            }
        }
        return r;
    }
	
	public ArrayList<String>  getSelectedNames() {
        ArrayList<String> r = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (selectedStates.get(i) == 1) {
                r.add(data.getJSONObject(i).getString("repairName"));
            }
        }
        return r;
    }
}
