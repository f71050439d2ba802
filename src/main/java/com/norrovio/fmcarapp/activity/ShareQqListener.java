/*
 * Reports a QQ share's progress in toasts on the activity reached through the click listener. It
 * shows one toast at start, then success when the status code is 200 and failure otherwise; on
 * failure it also logs the code and entity.
 */
package com.norrovio.fmcarapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareQqListener implements SocializeListeners.SnsPostListener 
{
	final ShareDemoClickListener clickListener;
	
	ShareQqListener(ShareDemoClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
    @Override  
    public void onStart() 
    {  
        Toast.makeText(clickListener.activity, "分享开始", Toast.LENGTH_SHORT).show();  
    }  
      
    @Override  
    public void onComplete(SHARE_MEDIA platform, int stCode,  
            SocializeEntity entity) 
    {  
        if (stCode == 200){  
            Toast.makeText(clickListener.activity, "分享成功", Toast.LENGTH_SHORT).show();  
        }else{  
            Toast.makeText(clickListener.activity, "分享失败", Toast.LENGTH_SHORT).show();  
            // The empty-string prefix makes the int concatenate as text; e.g. code 500 logs "500"
            // immediately followed by entity.toString().
            Log.d("ShareDemoActivity","" + stCode+entity.toString());  
        }  
    }  
}
