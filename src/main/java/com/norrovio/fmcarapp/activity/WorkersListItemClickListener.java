package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

class WorkersListItemClickListener implements AdapterView.OnItemClickListener{
	final WorkersListActivity activity;
	
	WorkersListItemClickListener(WorkersListActivity activity){
		this.activity = activity;
	}

	/**
	 * Any item tap only opens the action popup; position and id are not used.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		activity.showActionPopup();
	}
    
}
