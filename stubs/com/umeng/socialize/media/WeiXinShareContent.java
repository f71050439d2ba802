// Stand-in for the Umeng share SDK (not served by any registry), written from this app's callers.
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {
	public WeiXinShareContent() {
		super(null);
	}

	public WeiXinShareContent(UMImage image) {
		super(image);
	}
}
