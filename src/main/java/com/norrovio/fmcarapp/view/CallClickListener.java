/*
 * Dials the phone number stored in the owning ContactRadioView when the call icon is clicked. It
 * first checks the number with DateUtil.isPhoneNumber, and only then starts an ACTION_CALL intent
 * from the row's Activity.
 */
package com.norrovio.fmcarapp.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.norrovio.fmcarapp.util.DateUtil;

class CallClickListener implements View.OnClickListener
	    {
	        final ContactRadioView owner;

	        CallClickListener(ContactRadioView rc)
	        {
	            this.owner = rc;
	        }

	        @Override
	        public void onClick(View v)
	        {
	            Log.i("xxx", "phoneNumber : " + owner.getPhoneNumber());
	            // When the check fails, the click does nothing.
	            if(DateUtil.isPhoneNumber(owner.getPhoneNumber())){
	            	
	            	Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + owner.getPhoneNumber()));
	            	owner.activity.startActivityForResult(intent, 1);
	            }
	        }
	    }
