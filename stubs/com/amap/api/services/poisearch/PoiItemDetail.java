// Stand-in for the AMap search SDK (not served by any registry), written from this app's
// callers: the detail of one place; the stand-in search never delivers one.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(String title, String snippet) {
		super(title, snippet);
	}
}
