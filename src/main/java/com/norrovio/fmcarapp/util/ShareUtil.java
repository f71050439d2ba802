/*
 * Builds share content for Sina Weibo, WeChat, WeChat Moments and QQ, and sends it through the
 * Umeng social SDK. One static UMSocialService is created when the class loads and is handed out
 * by getShareService; callers pass a service back into each share method. Each method attaches an
 * image from the URL, or from the app logo when no URL is given (except Sina, which then sends no
 * image), and fills in defaults for an empty body or title. It then sets the content as the
 * service's current media and starts the share with a listener that reports success to the
 * caller's Handler.
 */
package com.norrovio.fmcarapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareUtil
{
	protected static final String TAG = "ShareUtil";
	private static UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	public static UMSocialService getShareService()
	{
		// Turns the SDK's own toast off before returning the service, so the feedback the user
		// sees comes from the listeners' toasts.
		if (shareService.getConfig().isShowToast())
		{
			shareService.getConfig().closeToast();
		}

		return shareService;
	}

	/**
	 * 分享至新浪微博
	 */
	public static void shareToSina(UMSocialService shareService,
			Context context, String title, String body, String imageurl,
			Handler handler)
	{

		// The title is not used for Sina. setShareMedia replaces whatever media the service held,
		// so content is set immediately before postShare.
		shareService.getConfig().setDefaultShareLocation(false);
		SinaShareContent sinaContent = null;
		if (!TextUtils.isEmpty(imageurl))
		{
			UMImage urlImage = new UMImage(context, imageurl);
			sinaContent = new SinaShareContent(urlImage);
		}
		else
		{
			sinaContent = new SinaShareContent();
		}
		if (!TextUtils.isEmpty(body)) sinaContent.setShareContent(body);
		shareService.setShareMedia(sinaContent);
		shareService.postShare(context, SHARE_MEDIA.SINA,
				new SinaShareListener(context, handler));
	}

	/**
	 * 分享至微信朋友圈
	 * 
	 * @param targetUrl
	 *            分享到的链接
	 */
	public static void shareToWeixinCircle(UMSocialService shareService,
			Context context, String title, String body, String imageurl,
			String targetUrl, Handler handler)
	{
		shareService.getConfig().supportWXCirclePlatform(context,
				"YOUR_WEIXIN_APP_ID", targetUrl);

		UMImage localImage = null;
		if (!TextUtils.isEmpty(imageurl))
		{
			localImage = new UMImage(context, imageurl);
		}
		else
		{
			localImage = new UMImage(context, R.drawable.logo);
		}

		CircleShareContent circleMedia = new CircleShareContent(localImage);
		if (!TextUtils.isEmpty(body))
		{
			circleMedia.setShareContent(body);
		}
		else
		{
			circleMedia.setShareContent("分享到朋友圈");
		}

		// Title choice: a non-empty body becomes the title; otherwise a given title is wrapped in
		// 【】; with neither, both title and content are "分享到朋友圈". Example: title "Car" with body ""
		// gives content "分享到朋友圈" and title "【Car】".
		if (!TextUtils.isEmpty(title))
		{
			if (!TextUtils.isEmpty(body))
			{
				circleMedia.setTitle(body);
			}
			else
			{

				circleMedia.setTitle("【" + title + "】");
			}
		}
		else
		{
			if (!TextUtils.isEmpty(body))
			{
				circleMedia.setTitle(body);
			}
			else
			{
				circleMedia.setTitle("分享到朋友圈");
			}

		}
		shareService.setShareMedia(circleMedia);
		// Success reaches the handler as message 306, while Sina uses 305 and WeChat uses 307.
		shareService.directShare(context, SHARE_MEDIA.WEIXIN_CIRCLE,
				new WeixinCircleShareListener(context, handler));
	}

	/**
	 * 分享至微信
	 */
	public static void shareToWeixin(UMSocialService shareService,
			Context context, String title, String body, String imageurl,
			String targetUrl, Handler handler)
	{
		shareService.getConfig().supportWXPlatform(context,
				"YOUR_WEIXIN_APP_ID", targetUrl);

		UMImage localImage = null;
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		if (!TextUtils.isEmpty(imageurl))
		{
			localImage = new UMImage(context, imageurl);
		}
		else
		{
			localImage = new UMImage(context, R.drawable.logo);
		}
		weixinContent = new WeiXinShareContent(localImage);
		if (!TextUtils.isEmpty(body))
		{
			weixinContent.setShareContent(body);
		}
		else
		{
			weixinContent.setShareContent("分享到微信");
		}

		// Unlike Moments, WeChat uses the title as given, or "" when it is empty.
		if (!TextUtils.isEmpty(title))
		{
			weixinContent.setTitle(title);
		}
		else
		{
			weixinContent.setTitle("");
		}

		shareService.setShareMedia(weixinContent);
		shareService.directShare(context, SHARE_MEDIA.WEIXIN,
				new WeixinShareListener(context, handler));
	}

	/**
	 * 分享至QQ
	 */
	public static void shareToQQ(UMSocialService shareService,
			Activity activity, String title, String body, String imageurl,
			String targetUrl, Handler handler)
	{

		// QQ needs an Activity rather than a Context, and takes the target link on the content
		// itself instead of through a platform registration call.
		UMImage localImage = null;
		if (!TextUtils.isEmpty(imageurl))
		{
			localImage = new UMImage(activity, imageurl);
		}
		else
		{
			localImage = new UMImage(activity, R.drawable.logo);
		}

		QQShareContent qqShareContent = new QQShareContent(localImage);

		qqShareContent.setTargetUrl(targetUrl);
		if (!TextUtils.isEmpty(body))
		{
			qqShareContent.setShareContent(body);
		}
		else
		{
			qqShareContent.setShareContent("分享到QQ");
		}

		if (!TextUtils.isEmpty(title))
		{
			qqShareContent.setTitle(title);
		}
		else
		{
			qqShareContent.setTitle("");
		}

		shareService.setShareMedia(qqShareContent);
		shareService.directShare(activity, SHARE_MEDIA.QQ,
				new QQShareListener(activity, handler));
	}

}
