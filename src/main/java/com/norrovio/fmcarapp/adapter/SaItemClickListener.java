/*
 * Handles a tap on one SelectSaAdapter2 row. It records the row's id as the adapter's selection,
 * switches the toggle from the previously selected view to this one, and reports the choice
 * through the adapter's handler with a Bundle holding saId and saName. selectedSaId and
 * selectedView are shared with getView, which re-marks the selected row on rebind.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.view.ServiceRadioView;

class SaItemClickListener implements  View.OnClickListener{
	private final String saId;
	final SelectSaAdapter2 adapter;
	private final ServiceRadioView itemView;
	private final String saName;
	SaItemClickListener(SelectSaAdapter2 adapter, String saId, ServiceRadioView serviceRadioView, String saName) {
		this.adapter = adapter;
		this.saId = saId;
		this.itemView = serviceRadioView;
		this.saName = saName;
	}

	@Override
	public void onClick(View v) {
		// The id is stored before notifyDataSetChanged so any rebuild already sees the new
		// selection.
		adapter.selectedSaId = new String(saId);
		adapter.notifyDataSetChanged();
		// Tapping the same row twice toggles it off and then on again, so it stays selected.
		if(adapter.selectedView!=null){
			adapter.selectedView.toggle();			
		}
		adapter.selectedView = itemView;
		itemView.toggle();
		// The message's what field is left unset and only the Bundle data is filled.
		Message msg = Message.obtain();
		
		Bundle b = new Bundle();
		b.putString("saId", adapter.selectedSaId);
		b.putString("saName", saName);
		msg.setData(b);
		adapter.handler.sendMessage(msg);
	}

}
