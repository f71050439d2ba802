/*
 * Reports a SINA share in toasts on the click listener's activity: a start toast, a success toast
 * for code 200, and otherwise a failure toast showing the code in brackets plus an explanation for
 * -101.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareSinaListener implements SocializeListeners.SnsPostListener
{
	final ShareDemoClickListener clickListener;
	
	ShareSinaListener(ShareDemoClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
    @Override
    public void onStart() 
    {
          Toast.makeText(clickListener.activity, "开始分享.", Toast.LENGTH_SHORT).show();
    }
      
    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) 
    {
          if (eCode == 200) 
          {
              Toast.makeText(clickListener.activity, "分享成功.", Toast.LENGTH_SHORT).show();
          } 
          else 
          {
              String eMsg = "";
              // Only -101 gets explanation text; e.g. -101 shows "[-101]" followed by a
              // not-authorized note, while other codes show the bracketed code with nothing after.
              if (eCode == -101){
                  eMsg = "没有授权";
              }
              Toast.makeText(clickListener.activity, "分享失败[" + eCode + "] " + 
                              eMsg,Toast.LENGTH_SHORT).show();
          }
    }
}
