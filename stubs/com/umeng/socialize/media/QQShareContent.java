// Stand-in for the Umeng share SDK (not served by any registry), written from this app's callers.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
	String targetUrl;

	public QQShareContent(UMImage image) {
		super(image);
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
