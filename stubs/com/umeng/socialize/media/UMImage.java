// Stand-in for the Umeng share SDK (not served by any registry), written from this app's
// callers: the picture of a share, a URL or a drawable id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String url;
	final int resourceId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resourceId = 0;
	}

	public UMImage(Context context, int resourceId) {
		this.url = null;
		this.resourceId = resourceId;
	}
}
