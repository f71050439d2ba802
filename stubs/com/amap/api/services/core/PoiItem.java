// Stand-in for the AMap search SDK (not served by any registry), written from this app's
// callers: a place found by a search (the stand-in search finds none).
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final String snippet;

	public PoiItem(String title, String snippet) {
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	@Override
	public String toString() {
		return title;
	}
}
