// Stand-in for the AMap search SDK (not served by any registry), written from this app's
// callers: a search for places near a point that finds nothing; the listener is called back
// on the main thread with success (0) and an empty result for the query.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class PoiSearch {
	private final Query query;
	private OnPoiSearchListener listener;
	private SearchBound bound;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * Sends no request, unlike AMap: the query and bound are never searched.
	 */
	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new EmptySearchReply(listener, query));
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword;
		final String category;
		final String city;
		int pageSize;
		int pageNum;
		boolean limitDiscount;
		boolean limitGroupbuy;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limit) {
			limitDiscount = limit;
		}

		public void setLimitGroupbuy(boolean limit) {
			limitGroupbuy = limit;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}
}
