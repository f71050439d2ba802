package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;

/**
 * The account endpoints as the app calls them: the URL from strings.xml, the multipart body its
 * screens build, sent by HttpUtil with the token of YouwoApplication in header "token".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEndpointsTest {
	private static int phones = 0;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Test
	public void aRegisteredUserLogsIn() throws Exception {
		String phone = register("abc123");
		YouwoApplication.token = "";
		JSONObject reply = post(R.string.loginUrl, "account", phone, "password", "abc123", "userDevice", "android|test");
		assertEquals("0", reply.getString("ret"));
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
		assertFalse(YouwoApplication.token.isEmpty());
		assertEquals(phone, YouwoApplication.phone);
		assertEquals("carMaster", YouwoApplication.userRole);
	}

	@Test
	public void aWrongPasswordGetsRet1WithItsMessage() throws Exception {
		String phone = register("abc123");
		JSONObject reply = post(R.string.loginUrl, "account", phone, "password", "abc124", "userDevice", "android|test");
		assertEquals("1", reply.getString("ret"));
		assertEquals("账号或密码错误", reply.getString("msg"));
	}

	@Test
	public void aCallWithoutATokenGetsRet2() throws Exception {
		YouwoApplication.token = "";
		assertEquals("2", post(R.string.setpassword, "oldPassword", "abc123", "newPassword", "x").getString("ret"));
	}

	/** Registers a new phone number with the code the backend sent to it. */
	private String register(String password) throws Exception {
		String phone = "1378000" + String.format("%04d", ++phones);
		post(R.string.reg_sms_captcha, "phone", phone);
		JSONObject reply = post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha",
				Backend.smsCode(phone), "password", password, "userDevice", "android|test");
		assertEquals("0", reply.getString("ret"));
		return phone;
	}

	private JSONObject post(int url, String... parts) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}
}
