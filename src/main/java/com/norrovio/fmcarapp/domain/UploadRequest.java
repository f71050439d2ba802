/*
 * Bundles a Context, a multipart HTTP entity and an integer type code into one request object.
 */
package com.norrovio.fmcarapp.domain;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

public class UploadRequest {
	
	public Context context;
	public MultipartEntity entity;
	public int type;
	
	/**
	 * Leaves both references null and type 0.
	 */
	public UploadRequest(){
		super();
	}
	
	public UploadRequest(Context context,MultipartEntity entity,int type){
		super();
		this.type = type;
		this.context = context;
		this.entity = entity;
	}
	
}
