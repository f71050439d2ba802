/*
 * Handles a tap on a service-advisor row's radio. It sets the adapter's selectedId, toggles the
 * previously chosen ContactRadioView and then this one, and sends the id, name and avatar URL to
 * the adapter's Handler. The what field is left at 0.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.view.ContactRadioView;

class SaClickListener implements View.OnClickListener {
	final SelectSaAdapter adapter;
	private final String saId;
	private final ContactRadioView saItemView;
	private final String name;
	private final String avatarUrl;
	

	SaClickListener(SelectSaAdapter mAdapter, String id,
			ContactRadioView saItemView,String name,String avatarUrl) {
		this.adapter = mAdapter;
		this.saId = id;
		this.saItemView = saItemView;
		this.name = name;
		this.avatarUrl = avatarUrl;

	}

	@Override
	public void onClick(View v) {
		adapter.selectedId = new String(saId);
		adapter.notifyDataSetChanged();
		// The adapter's saItemView is null before the first tap, so at that point only the new
		// view is toggled.
		if (adapter.saItemView != null) {
			adapter.saItemView.toggle();
		}
		adapter.saItemView = saItemView;
		saItemView.toggle();

		// 把选中的服务专员信息回传到提交界面
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		// The id is read back from adapter.selectedId, which equals saId at this point. The name
		// goes under the key "names", as written.
		bundle.putString("id", adapter.selectedId);
		bundle.putString("names", name);
		bundle.putString("avantaImageUrl", avatarUrl);
		msg.setData(bundle);
		adapter.handler.sendMessage(msg);
	}
}
