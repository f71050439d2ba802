/*
 * Sends free-text user feedback to the server. The confirm button takes the trimmed input.
 * Non-empty text goes as one UTF-8 multipart field in a POST handled by the FeedBackCallback
 * stored in sixthCallback, while empty text only shows a toast. The back button closes the screen.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class FeedBackActivity extends BaseActivity {

	private static final String TAG = "AboutUsActivity";

	private EditText feedbackInput;

	@Override
	protected void initState() {
		sixthCallback = new FeedBackCallback(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.beedback);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("意见反馈");

		feedbackInput = (EditText) findViewById(R.id.et_feedback);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base-class handler runs first, then this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// Because the text is trimmed, input made only of spaces counts as empty and is not
			// sent.
			String feedback = feedbackInput.getText().toString().trim();
			if (!TextUtils.isEmpty(feedback)) {
				MultipartEntity entity = new MultipartEntity();
				// If UTF-8 encoding fails, the trace is printed and the entity is still posted
				// without a content part.
				try {
					entity.addPart("content",
							new StringBody(feedback, Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				requestData(
						new HttpRequest(appContext, entity,
								getString(R.string.feedback), "post"),
						sixthCallback);
				showLoading("请稍后...");
			} else {
				Toast.makeText(this, "请填写反馈意见！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
