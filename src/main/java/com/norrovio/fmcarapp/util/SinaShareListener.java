/*
 * Receives the result of a Sina Weibo share. Status 200 shows a success toast and sends empty
 * message 305 to the caller's Handler; any other status is logged and shown as a failure toast, so
 * the Handler hears only about successes.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SinaShareListener implements SocializeListeners.SnsPostListener
{
	private final Context context;
	private final Handler handler;

	SinaShareListener(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity)
	{
		if (eCode == 200)
		{

			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(305);
		}
		else
		{
			Logger.debug(ShareUtil.TAG, "分享失败[" + eCode + "] ");
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
