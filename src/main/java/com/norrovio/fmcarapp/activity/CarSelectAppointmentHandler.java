/*
 * Handles a car picked for an appointment, sent as message code 111 whose bundle holds the car as
 * a JSON string under "carSelectObj". The car's fields are copied onto the CarSelectAppointment
 * activity. If the car number differs from YouwoApplication.carNumber, a POST carrying the car id
 * goes to the account_select_car endpoint and sixthCallback handles the reply. Otherwise the
 * activity simply finishes.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

class  CarSelectAppointmentHandler extends Handler{
	
	final CarSelectAppointment appointment;
	
	CarSelectAppointmentHandler(CarSelectAppointment appointment){
		this.appointment = appointment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			Bundle mBundle = msg.getData();
			// When parsing yields null, the fields below keep their earlier values and the
			// comparison further down uses those.
			final JSONObject selectCarObj = JSONObject.parseObject(mBundle.getString("carSelectObj"));
			if(selectCarObj != null){
				appointment.carId = selectCarObj.getString("carId");
				appointment.carNumber = selectCarObj.getString("carNumber");
				appointment.carDriver = selectCarObj.getString("carDriver");
				appointment.carSeriesId = selectCarObj.getString("carSeriesId");
				appointment.carSeries = selectCarObj.getString("carSeries");
				appointment.engineNumber =  selectCarObj.getString("engine");
				appointment.gotDate =  selectCarObj.getString("gotDate");
				appointment.insuranceExpireDate = selectCarObj.getString("insuranceExpireDate");
				// getBooleanValue yields false when "is_default" is absent.
				appointment.isDefault = selectCarObj.getBooleanValue("is_default");
			}
			
			// YouwoApplication.carNumber is the receiver of equals, so a null
			// appointment.carNumber counts as different and sends the request. For example, with
			// current "A1", picking "B2" sends the request and picking "A1" just finishes.
			if(!YouwoApplication.carNumber.equals(appointment.carNumber)){
				try{
					// With an empty or null carId the POST goes out with no parts.
					MultipartEntity multipartEntity = new MultipartEntity();
					//设置请求参数
					if(!TextUtils.isEmpty(appointment.carId))
						multipartEntity.addPart("carId",new StringBody(appointment.carId, Charset.forName("utf-8")));
					//创建请求实体
					final String uri = appointment.getString(R.string.account_select_car);
					final HttpRequest request = new HttpRequest(appointment.appContext, multipartEntity, uri, "post");
					
					// The reply reaches sixthCallback, which is the code that dismisses the loader
					// shown on the next line.
					appointment.requestData(request, appointment.sixthCallback);
					appointment.showLoading("");
				}catch(final UnsupportedEncodingException e){
					e.printStackTrace();
				}
			}else{
				appointment.finish();
			}
		}
	}
}
