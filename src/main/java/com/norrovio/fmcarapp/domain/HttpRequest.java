package com.norrovio.fmcarapp.domain;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * One call to the backend: "get" sends url?params, "post" sends the multipart entity. cache tells
 * CallbackAdapter to keep the reply under the url.
 */
public class HttpRequest {

	public Context context;
	public String params;
	public MultipartEntity entity;
	public String url;
	public String method;
	/**
	 * Caching stays on unless a five-argument constructor turns it off.
	 */
	public boolean cache = true;

	/**
	 * Leaves entity null; the entity constructors leave params null instead.
	 */
	public HttpRequest(Context context, String params, String url, String method) {
		this.context = context;
		this.params = params;
		this.url = url;
		this.method = method;
	}

	public HttpRequest(Context context, String params, String url, String method, boolean cache) {
		this(context, params, url, method);
		this.cache = cache;
	}

	public HttpRequest(Context context, MultipartEntity entity, String url, String method) {
		this.context = context;
		this.entity = entity;
		this.url = url;
		this.method = method;
	}

	public HttpRequest(Context context, MultipartEntity entity, String url, String method, boolean cache) {
		this(context, entity, url, method);
		this.cache = cache;
	}
}
