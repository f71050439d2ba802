/*
 * Supplies grid cells of face icons from a list of Station objects, where each Station's code is
 * used as a drawable resource id and its label decides whether the cell holds a face. Cells are
 * recycled through a view holder stored in the view's tag. Three cases are drawn: the delete icon,
 * an empty cell with no image, and a normal face whose Station is tagged on its image.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.Station;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int count = 0;
	private List<Station> faces;

	public FaceAdapter(Context context, List<Station> faces) {
		this.inflater = LayoutInflater.from(context);
		this.faces = faces;
		// The count is taken once here, so later changes to the list's size are not reflected in
		// getCount.
		this.count = faces.size();
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder = null;
		Station station = this.faces.get(position);
		if (convertView == null) {
			holder = new FaceViewHolder();
			convertView = this.inflater.inflate(R.layout.item_face, null);
			holder.faceImage = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}

		// The delete cell is recognised by its resource id alone, whatever its label.
		if (station.getCode() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.faceImage.setImageResource(station.getCode());
		} else {
			if (TextUtils.isEmpty(station.getLabel())) {
				// A blank label clears both the background and the image, so a recycled cell keeps
				// nothing from the face it showed before.
				convertView.setBackgroundDrawable(null);
				holder.faceImage.setImageDrawable(null);
			} else {
				// The Station is stored as the image's tag so it can be read back from the view.
				holder.faceImage.setTag(station);
				holder.faceImage.setImageResource(station.getCode());
			}
		}

		return convertView;
	}

	class FaceViewHolder {
		public ImageView faceImage;
	}
}
