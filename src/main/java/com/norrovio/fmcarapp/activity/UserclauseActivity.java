/*
 * Shows the terms-of-use text read from the asset file clauseinfo.txt under a standard top bar.
 * initView opens the asset stream, initData finds the text view, and initListener reads the whole
 * stream into that view, so the three hooks depend on running in that order.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserclauseActivity extends BaseActivity {

	private TextView clauseTextView;
	/**
	 * Opened in initView and read and closed once by readStream; it is not reopened.
	 */
	private InputStream clauseStream;

	@Override
	protected void initView() {
		setContentView(R.layout.userclause);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("用户使用条款");
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		try {
			// 获取从asset中的文件
			clauseStream = getAssets().open("clauseinfo.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		clauseTextView = (TextView) findViewById(R.id.tv_userclause);
	}

	@Override
	protected void initListener() {
		// The text is read here, not in initData, because this is the first hook where both the
		// stream and clauseTextView are set.
		clauseTextView.setText(readStream(clauseStream));
	}

	@Override
	protected void initState() {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 将InputStream转换成String
	 * 
	 * @param swipswd
	 *            输入流
	 */
	private String readStream(InputStream swipswd) {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes it. An
		// IOException is swallowed, so the text read so far is still returned. toString decodes
		// with the platform default charset.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = swipswd.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			baos.close();
			swipswd.close();

		} catch (IOException e) {
		}
		return baos.toString();
	}
}
