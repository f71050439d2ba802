package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.SettingUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * The account endpoints as the app calls them: the URL from strings.xml, an HttpRequest with the
 * multipart body its screens build, the token of YouwoApplication in header "token", the login
 * reply saved by SettingUtil.saveUserFromJson.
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
	public void aRegisteredUserLogsInAndIsKeptLoggedIn() throws Exception {
		String phone = register("abc123");
		YouwoApplication.token = "";
		JSONObject reply = post(R.string.loginUrl, "account", phone, "password", "abc123", "userDevice", "android|test");
		assertEquals("0", reply.getString("ret"));
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
		assertFalse(YouwoApplication.token.isEmpty());
		assertEquals("carMaster", YouwoApplication.userRole);
		assertEquals("[]", YouwoApplication.functionListStr);

		reply = post(R.string.site_userinfo, "nikeName", "小明", "signiture", "开车去");
		assertEquals("0", reply.getString("ret"));
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
		assertEquals("小明", YouwoApplication.nickName);
		assertEquals(phone, YouwoApplication.phone);
	}

	@Test
	public void aWrongPasswordGetsRet1WithItsMessage() throws Exception {
		String phone = register("abc123");
		JSONObject reply = post(R.string.loginUrl, "account", phone, "password", "abc124", "userDevice", "android|test");
		assertEquals("1", reply.getString("ret"));
		assertEquals("账号或密码错误", reply.getString("msg"));
	}

	@Test
	public void aCallWithoutAValidTokenGetsRet2() throws Exception {
		YouwoApplication.token = "";
		assertEquals("2", post(R.string.setpassword, "oldPassword", "abc123", "newPassword", "x").getString("ret"));

		String phone = register("abc123");
		String first = post(R.string.loginUrl, "account", phone, "password", "abc123").getJSONObject("data").getString("token");
		String second = post(R.string.loginUrl, "account", phone, "password", "abc123").getJSONObject("data").getString("token");
		YouwoApplication.token = first;
		assertEquals("2", post(R.string.feedback, "content", "好用").getString("ret"));
		YouwoApplication.token = second;
		assertEquals("0", post(R.string.feedback, "content", "好用").getString("ret"));
		post(R.string.exitaccount);
		assertEquals("2", post(R.string.feedback, "content", "好用").getString("ret"));
	}

	@Test
	public void registeringNeedsTheShopCodeAndTheCodeSentToThatPhone() throws Exception {
		String phone = "1370000" + String.format("%04d", ++phones);
		post(R.string.reg_sms_captcha, "phone", phone);
		String code = Backend.smsCode(phone);
		assertEquals("4S店识别码不正确", post(R.string.register, "shopCode", "nope", "phone", phone, "captcha", code,
				"password", "abc123").getString("msg"));
		assertEquals("验证码错误", post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha",
				code.equals("000000") ? "111111" : "000000", "password", "abc123").getString("msg"));
		assertEquals("0", post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha", code,
				"password", "abc123").getString("ret"));
		assertEquals("该手机号已注册", post(R.string.reg_sms_captcha, "phone", phone).getString("msg"));
	}

	@Test
	public void anUploadedAvatarIsServedAtTheUrlItGets() throws Exception {
		String phone = register("abc123");
		YouwoApplication.token = post(R.string.loginUrl, "account", phone, "password", "abc123").getJSONObject("data").getString("token");
		File picture = File.createTempFile("head", ".jpg");
		Files.write(picture.toPath(), new byte[] {1, 2, 3, (byte) 0xff});
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("headPic", new FileBody(picture));
		JSONObject data = send(new HttpRequest(context, entity, context.getString(R.string.headorbg_update), "post")).getJSONObject("data");
		try (InputStream in = new URL(data.getString("avantaimageurl")).openStream()) {
			assertArrayEquals(new byte[] {1, 2, 3, (byte) 0xff}, in.readAllBytes());
		}
		assertEquals("", data.getString("bgimageurl"));
	}

	@Test
	public void theSeededServiceAdvisorGetsTheFiveTabCodes() throws Exception {
		JSONObject reply = post(R.string.loginUrl, "account", "sa01", "password", "123456");
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
		assertNotEquals("carMaster", YouwoApplication.userRole);
		assertEquals("[{\"code\":\"YYMK\"},{\"code\":\"DJMK\"},{\"code\":\"HFMK\"},{\"code\":\"TXMK\"},{\"code\":\"JYMK\"}]",
				YouwoApplication.functionListStr);
	}

	/** Registers a new phone number with the code the backend sent to it. */
	private String register(String password) throws Exception {
		String phone = "1370000" + String.format("%04d", ++phones);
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
		return send(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	/** What HttpUtil.postRequest does (it waits on BaseActivity to compile): token header, body. */
	private static JSONObject send(HttpRequest request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
		connection.setRequestProperty("token", YouwoApplication.token);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", request.entity.getContentType().getValue());
		request.entity.writeTo(connection.getOutputStream());
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
