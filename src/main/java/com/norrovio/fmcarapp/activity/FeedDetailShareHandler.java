/*
 * Carries out FeedDetail's share-related messages on the thread whose Looper it was built on. what
 * 1 takes share text and URLs from the message bundle, prefixes the title, caps the length and
 * opens the share menu. 102 scrolls listView3 to position arg1. 305 to 308 each post the feed id
 * with target "1" to "4" to the share statistics endpoint, with favoriteCallback handling the
 * reply. Other what values are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

class FeedDetailShareHandler extends Handler {
	protected final FeedDetail detail;

	FeedDetailShareHandler(FeedDetail detail){
		this.detail=detail;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch(msg.what){
				case 1:
					Bundle b=msg.getData();
					detail.shareContent=b.getString("shareContent");
					// Bundle keys map to differently named fields: sharePicUrl goes to shareUrl
					// and shareWebUrl to shareSubtitle.
					detail.shareUrl=b.getString("sharePicUrl");
					detail.shareSubtitle=b.getString("shareWebUrl");
					// Content is capped so that it plus the subtitle fit within 135 characters;
					// e.g. a 35-character subtitle gives len 100, and a 120-character content is
					// cut to its first 100 characters plus "...", 103 in all.
					int len=135-detail.shareSubtitle.length();
					if(!TextUtils.isEmpty(detail.title))
						detail.shareContent="【"+detail.title+"】 "+detail.shareContent;
					if(detail.shareContent.length()>len)
						detail.shareContent=detail.shareContent.substring(0, len)+"...";
					detail.showShareMenu();
					break;
				case 102:
					int position=msg.arg1;
					// Ignored while listView3 is still null.
					if(detail.listView3!=null)
						detail.listView3.setSelection(position);
					break;
				case 305:
					// Cases 305 to 308 differ only in the target value sent.
					MultipartEntity entity=new MultipartEntity();

					entity.addPart("feedId", new StringBody(detail.feedId,Charset.forName("utf-8")));
					entity.addPart("target", new StringBody("1",Charset.forName("utf-8")));
					HttpRequest statisticsRequest=new HttpRequest(detail,entity, detail.getString(R.string.statistics_feed_share),"post",false);
					detail.requestData(statisticsRequest, detail.favoriteCallback);
					break;
				case 306:
					MultipartEntity entity2=new MultipartEntity();

					entity2.addPart("feedId", new StringBody(detail.feedId,Charset.forName("utf-8")));
					entity2.addPart("target", new StringBody("2",Charset.forName("utf-8")));
					HttpRequest statisticsRequest2=new HttpRequest(detail,entity2, detail.getString(R.string.statistics_feed_share),"post",false);
					detail.requestData(statisticsRequest2, detail.favoriteCallback);
					break;
				case 307:
					MultipartEntity entity3=new MultipartEntity();

					entity3.addPart("feedId", new StringBody(detail.feedId,Charset.forName("utf-8")));
					entity3.addPart("target", new StringBody("3",Charset.forName("utf-8")));
					HttpRequest statisticsRequest3=new HttpRequest(detail,entity3, detail.getString(R.string.statistics_feed_share),"post",false);
					detail.requestData(statisticsRequest3, detail.favoriteCallback);
					break;
				case 308:
					MultipartEntity entity4=new MultipartEntity();

					entity4.addPart("feedId", new StringBody(detail.feedId,Charset.forName("utf-8")));
					entity4.addPart("target", new StringBody("4",Charset.forName("utf-8")));
					HttpRequest statisticsRequest4=new HttpRequest(detail,entity4, detail.getString(R.string.statistics_feed_share),"post",false);
					detail.requestData(statisticsRequest4, detail.favoriteCallback);
					break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
