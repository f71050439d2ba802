/*
 * Reports a WEIXIN share in toasts on the click listener's activity: one when sharing starts, then
 * success for status 200 and failure for any other code, with no logging and no code shown.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareWeixinListener implements SocializeListeners.SnsPostListener
{
	final ShareDemoClickListener clickListener;
	
	ShareWeixinListener(ShareDemoClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
    @Override  
    public void onStart() {  
        Toast.makeText(clickListener.activity, "分享开始", Toast.LENGTH_SHORT).show();  
    }  
    @Override  
    public void onComplete(SHARE_MEDIA platform, int stCode,  
            SocializeEntity entity) {  
        // Only a status of exactly 200 counts as success.
        if (stCode == 200)
        {  
            Toast.makeText(clickListener.activity, "分享成功", Toast.LENGTH_SHORT).show();  
        }
        else
        {
            Toast.makeText(clickListener.activity, "分享失败", Toast.LENGTH_SHORT).show();  
        }
    }  
}
