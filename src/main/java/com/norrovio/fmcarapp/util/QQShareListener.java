package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * QQ share result for ShareUtil.shareToQQ: a 200 result shows a toast and sends message 308 (the
 * share handlers count it as target 4, QQ).
 */
class QQShareListener implements SocializeListeners.SnsPostListener
{
	private final Context context;
	private final Handler handler;

	QQShareListener(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Nothing is shown when the share starts.
	 */
	@Override
	public void onStart()
	{
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity)
	{
		// Only 200 counts as shared; any other code gives no toast and no message.
		if (eCode == 200)
		{
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			// Delivered on the handler's thread, not necessarily this callback's.
			handler.sendEmptyMessage(308);
		}
	}
}
