// Stand-in for the Umeng share SDK (not served by any registry), written from this app's
// callers: what a share holds (text, title, picture).
package com.umeng.socialize.media;

public class BaseShareContent {
	final UMImage image;
	String shareContent;
	String title;

	BaseShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
