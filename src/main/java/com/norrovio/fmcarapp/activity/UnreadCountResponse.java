/*
 * Shows or hides HomeActivity's static badgeFirst from the "total" field of an unread-count reply.
 * It holds no activity and ignores the success flag.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

class UnreadCountResponse implements BaseActivity.ResultCallback<Object> {

   @Override
   public void onResult(Object object, boolean success) {
       if(object != null) {
           JSONObject jsonObject = object.toString().startsWith("{")?(JSONObject) object : null;
           if(jsonObject != null) {
               String ret = jsonObject.getString("ret");
               String msg = jsonObject.getString("msg");
               
               if(ret != null) {
                  if(ret.equals("0")) {
                      JSONObject data = jsonObject.getJSONObject("data");
                      // getIntValue gives 0 when the key is missing.
                      int unreadCount = data.getIntValue("total");
                      int unreadsys = data.getIntValue("system");
                      int unreadfeed = data.getIntValue("feed");
                      int unreadpoint = data.getIntValue("friend");
                      
                      // A total of 7 shows "7"; zero or a negative total sets "0" and hides the
                      // badge.
                      if(unreadCount > 0) {
                          HomeActivity.badgeFirst.setText(unreadCount + "");
                          HomeActivity.badgeFirst.show();
                      }else {
                          HomeActivity.badgeFirst.setText("0");
                          HomeActivity.badgeFirst.hide();
                      }
                  }else if(ret.equals("1")) {
                  }else if(ret.equals("2")) {
     
                  }
               }
           }
       }
   }

}
