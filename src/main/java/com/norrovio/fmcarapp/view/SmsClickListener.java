/*
 * Opens an SMS composer for the phone number stored in the owning ContactRadioView. It builds an
 * smsto: URI, sends ACTION_SENDTO with an empty sms_body extra, and starts the intent from that
 * row's Activity.
 */
package com.norrovio.fmcarapp.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class SmsClickListener implements View.OnClickListener
	    {
	        final ContactRadioView owner;

	        SmsClickListener(ContactRadioView rc)
	        {
	            this.owner = rc;
	        }

	        @Override
	        public void onClick(View v)
	        {
	            Log.i("xxx", "phoneNumber : " + owner.getPhoneNumber());
	            Uri smsToUri = Uri.parse("smsto:" + owner.getPhoneNumber());
	            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
	            intent.putExtra("sms_body", "");
	            owner.activity.startActivity(intent);
	        }
	    }
