// Stand-in for the Umeng share SDK (not served by any registry), written from this app's callers.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
	public SinaShareContent() {
		super(null);
	}

	public SinaShareContent(UMImage image) {
		super(image);
	}
}
