// Part of the AMap search stand-in (see PoiSearch): the reply of a search, which finds nothing.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

class EmptySearchReply implements Runnable {
	private final PoiSearch.OnPoiSearchListener listener;
	private final PoiSearch.Query query;

	EmptySearchReply(PoiSearch.OnPoiSearchListener listener, PoiSearch.Query query) {
		this.listener = listener;
		this.query = query;
	}

	@Override
	public void run() {
		// Never any places here, unlike real searches.
		if (listener != null) {
			listener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()), 0);
		}
	}
}
