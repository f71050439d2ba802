/*
 * Lets the user change their password. The top bar's confirm button reads the old, new and repeat
 * fields, checks them, and posts oldPassword and newPassword to the set-password endpoint, with
 * the reply going to the ResetPasswordCallback created in initState. A failed check opens a remind
 * dialog, which the remind_confirm case dismisses.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class ResetPassWordActivity extends BaseActivity {

	private static final String TAG = "ResetPassWordActivity";

	private EditText oldPswEdit;
	private EditText newPswEdit;
	private EditText confirmPswEdit;

	@Override
	protected void initView() {
		setContentView(R.layout.resetpassword);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);

		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("密码设置");
		oldPswEdit = (EditText) findViewById(R.id.et_srcpsw_resetpsw);
		newPswEdit = (EditText) findViewById(R.id.et_newpsw_resetpsw);
		confirmPswEdit = (EditText) findViewById(R.id.et_confirmnewpsw_resetpsw);
	}

	@Override
	protected void initState() {
		sixthCallback = new ResetPasswordCallback(this);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
			break;
		// Checks run in order: any empty field, then a new/repeat mismatch, then all three passing
		// DateUtil.isValidPassword. For example, new "abc123" with repeat "abc124" stops at the
		// mismatch message before any format check. Fields are trimmed first, so input made only
		// of spaces counts as empty.
		case R.id.btn_topbar_confirm:
			String oldpsw = oldPswEdit.getText().toString().trim();
			String newpsw = newPswEdit.getText().toString().trim();
			String confirmpsw = confirmPswEdit.getText().toString().trim();

			if (TextUtils.isEmpty(oldpsw) || TextUtils.isEmpty(newpsw)
					|| TextUtils.isEmpty(confirmpsw)) {
				showRemindDialog(R.layout.reminddialog_confirm, "密码不能为空", "确定");
			} else if (!newpsw.equals(confirmpsw)) {
				showRemindDialog(R.layout.reminddialog_confirm, "两次密码输入不一致",
						"确定");
			} else if (DateUtil.isValidPassword(oldpsw) && DateUtil.isValidPassword(newpsw) 
					&& DateUtil.isValidPassword(confirmpsw)) {
				// Only the old and new values are sent; the repeat field is used only for
				// comparison.
				MultipartEntity params = new MultipartEntity();
				try {
					params.addPart("oldPassword", new StringBody(oldpsw,
							Charset.forName("utf-8")));
					params.addPart("newPassword", new StringBody(newpsw,
							Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				HttpRequest reqParam = new HttpRequest(appContext, params,
						getString(R.string.setpassword), "post");
				requestData(reqParam, sixthCallback);
				// The loading indicator is shown after the request has been handed to requestData,
				// with sixthCallback receiving the reply.
				showLoading("请稍后...");

			} else {
				showRemindDialog(R.layout.reminddialog_confirm, "您输入的密码不符合规范！",
						"确定");
			}
			break;
		// Dismisses the remind dialog opened by any of the failed checks above.
		case R.id.remind_confirm:
			dismissDialog();
			break;
		default:
			break;
		}
	}

}
