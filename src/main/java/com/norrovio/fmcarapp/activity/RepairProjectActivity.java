/*
 * Shows the list of repair items for an appointment and returns the chosen ids and names to the
 * caller. The caller's earlier choice arrives as a JSON string extra, and when that list holds any
 * entry the confirm button is hidden. initState requests the item list, whose reply goes to
 * RepairProjectListCallback. A confirm tap reads the selection from projectAdapter and returns it
 * with result code 2.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.RepairProjectAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.view.MyListView;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

/**
 * 维修预约的维修项目选择页面
 * 
 */
public class RepairProjectActivity extends BaseActivity {
	private static final String TAG="RepairProjectActivity";
	MyListView	projectList;
	private TextView confirmButton;
	
	Handler handler = new RepairProjectHandler(this);
	RepairProjectAdapter projectAdapter;
	
	private ArrayList<String> selectedIds;
	private ArrayList<String> selectedNames;
	private Intent intent;
	JSONArray repairList;
	/**
	 * Set to 1 when the static RepairProjectAdapter.selectedStates holds any 1; nothing here
	 * resets it to 0.
	 */
	int hasCheckedItem;

	@Override
	protected void initView() {
		setContentView(R.layout.repairproject);
		
		// The launching intent is kept and reused as the result intent, so extras it arrived with,
		// such as "repairList", go back along with the selection.
		intent = getIntent();
		String repairListJson = intent.getStringExtra("repairList");
		if(!TextUtils.isEmpty(repairListJson)){
			repairList = JSONArray.parseArray(repairListJson);
		}
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("维修项目");
		confirmButton = (TextView) findViewById(R.id.tv_confirm_repairproject);
		
		projectList = (MyListView) findViewById(R.id.clv_repairproject);
		
		//已有维修项目时隐藏确认按钮
		if(repairList != null && repairList.size() > 0){
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		sixthCallback = new RepairProjectListCallback(this);
		
		//查询是否有已经选中的项目
		for(int i = 0; i < RepairProjectAdapter.selectedStates.size(); i++){
			if(RepairProjectAdapter.selectedStates.get(i) == 1){
				//把hasCheckedItem置为1
				hasCheckedItem = 1;
			}
		}
		
		List<NameValuePair> pairf = new LinkedList<NameValuePair>();
		String strf = URLEncodedUtils.format(pairf, HTTP.UTF_8);
		// An empty pair list gives an empty query string; the item list reply goes to
		// sixthCallback.
		HttpRequest requestf = new HttpRequest(this, strf, getString(R.string.repairproject_list), "get");
		requestData(requestf, sixthCallback);
		showLoading("");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		switch (view.getId()) {
		//返回
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_confirm_repairproject:
			// With no adapter yet, the page just closes without a result. With an adapter but
			// nothing selected it stays open, so the user must pick at least one item or go back.
			if(projectAdapter != null){
				//把选中的项目数组传回来
				selectedIds = projectAdapter.getSelectedIds();
				selectedNames = projectAdapter.getSelectedNames();
				if (selectedIds != null && selectedIds.size() > 0) {
					intent.putStringArrayListExtra("projectlist", selectedIds);
					intent.putStringArrayListExtra("tv_projectlist", selectedNames);
					// Result code 2 is what the caller receives; it reads these two extras without
					// checking the code.
					setResult(2, intent);
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	
	}

}
