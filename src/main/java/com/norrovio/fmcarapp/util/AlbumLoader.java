package com.norrovio.fmcarapp.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.norrovio.fmcarapp.domain.Contact;
import com.norrovio.fmcarapp.domain.ItemGroup;

/**
 * The device's pictures grouped by album, newest first. Each item is a Contact whose phone is
 * the "file://" uri of the picture and whose name is the uri the image loader falls back to.
 */
public class AlbumLoader {
	private static AlbumLoader instance;
	/** True while a picture is being saved into the gallery. */
	public static boolean saving;

	private Context context;
	private List<ItemGroup> albums;

	/**
	 * Synchronized so two threads never make two instances.
	 */
	public static synchronized AlbumLoader getInstance() {
		if (instance == null) {
			instance = new AlbumLoader();
		}
		return instance;
	}

	/**
	 * Must run before getAlbums, which reads the media store through this context.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/** The albums, read again from the media store when refresh is true or nothing is read yet. */
	public List<ItemGroup> getAlbums(boolean refresh) {
		if (albums != null && !refresh) {
			return albums;
		}
		// A linked map keeps the albums ordered by their newest picture, since the rows come
		// newest first.
		Map<String, ItemGroup> groups = new LinkedHashMap<String, ItemGroup>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor the result is an empty list, which is still kept.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucket = cursor.getString(0);
				ItemGroup group = groups.get(bucket);
				if (group == null) {
					group = new ItemGroup();
					group.title = bucket;
					group.items = new ArrayList<Contact>();
					// A picture without a bucket name goes into a group whose title is null.
					groups.put(bucket, group);
				}
				String uri = "file://" + cursor.getString(1);
				group.items.add(new Contact(uri, uri));
				// count stays equal to the number of items.
				group.count = group.items.size();
			}
			cursor.close();
		}
		// Replaces the kept list, so later calls without refresh return this one.
		albums = new ArrayList<ItemGroup>(groups.values());
		return albums;
	}
}
