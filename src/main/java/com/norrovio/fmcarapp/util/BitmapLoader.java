package com.norrovio.fmcarapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loader of local thumbnails; it reports each bitmap with the view and the requested path.
 */
public class BitmapLoader {
	/**
	 * A view may be asked for another path before the load ends, so compare extra[0] with its
	 * current one.
	 */
	public interface BitmapLoadCallback {
		/** extra[0] is the path that was requested for the view. */
		void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... extra);
	}
}
