/*
 * Binds a list of ItemGroup albums to rows that show a cover, a title and a count in parentheses.
 * The adapter owns its list. setAlbums replaces it and appendAlbums extends it, and both refresh
 * the view, while clear only empties it. Rows reuse inflated views through an AlbumViewHolder
 * stored in the view tag. The cover comes from the album's first item: a local file when one
 * exists, otherwise the item's name field.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.ItemGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

	private String tag = "AlbumListViewAdapter";
	private Context context;
	private List<ItemGroup> albums;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public AlbumListAdapter(Context context, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		// Starts empty, so getCount returns 0 before any setAlbums call.
		this.albums = new ArrayList<ItemGroup>(0);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null rather than an exception.
		if (albums.isEmpty() || position >= albums.size()) {
			return null;
		} else {
			return albums.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setAlbums(List<ItemGroup> albums) {
		// Copies the given elements into the adapter's own list, so later changes to the caller's
		// list do not show up here.
		this.albums.clear();
		this.albums.addAll(albums);
		this.notifyDataSetChanged();
	}

	public void appendAlbums(List<ItemGroup> albums) {
		this.albums.addAll(albums);
		this.notifyDataSetChanged();
	}

	/**
	 * Observers are not notified here. The list view keeps its old rows until notifyDataSetChanged
	 * runs, for example through setAlbums.
	 */
	public void clear() {
		this.albums.clear();
	}

	/**
	 * Returns the title of the album at position; an out-of-range position throws.
	 */
	public String getAlbumId(int position) {
		return albums.get(position).title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if (convertView == null) {
			// The holder is created once per inflated view and kept as its tag, so recycled views
			// skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.album_list_item, null);
			holder = new AlbumViewHolder();
			holder.cover = (ImageView) convertView
					.findViewById(R.id.img_album_itemheadphoto);
			holder.name = (TextView) convertView
					.findViewById(R.id.img_album_itemheadname);
			holder.count = (TextView) convertView
					.findViewById(R.id.img_album_itemheadnum);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		ItemGroup album = albums.get(position);
		holder.name.setText(album.title);
		// For example, a count of 12 is shown as "(12)".
		holder.count.setText("(" + album.count + ")");
		// When the album has no items, no image load is started for this row.
		if (album.items != null && album.items.size() > 0) {
			String url = album.items.get(0).phone;//localUrl是本地url,remoteUrl是远程下载的图片url
			String picUrl = album.items.get(0).name;
			if(url!=null){
				File file = new File(url.substring(7, url.length()));
				if(file.exists()){
					imageLoader.displayImage(url, holder.cover, displayOptions, new RoundedImageLoadingListener(picUrl));
				}else{
					imageLoader.displayImage(picUrl, holder.cover, displayOptions,
							new RoundedImageLoadingListener(picUrl));
				}
			}else{
				imageLoader.displayImage(picUrl, holder.cover, displayOptions,
						new RoundedImageLoadingListener(picUrl));
			}
			
		}
		return convertView;
	}

	public class AlbumViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
	}

}
