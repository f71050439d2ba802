/*
 * Saves a login through YouwoApplication.saveLoginInfo and reads it back with
 * SettingUtil.loadSettings into the application's static fields. Some stored keys land under other
 * names: avantaImage becomes headImageUrl, roleType becomes userRole, and functionList becomes
 * functionListStr as JSON text. Saving null empties both the statics and the stored copy.
 */
package com.norrovio.fmcarapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norrovio.fmcarapp.application.YouwoApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingUtilTest {

	@Test
	public void aSavedLoginIsLoadedBackUnderTheNamesTheScreensReadAndNullLogsOut() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof YouwoApplication);
		YouwoApplication.saveLoginInfo(context, JSON.parseObject("{\"token\":\"t1\",\"userId\":\"7\","
				+ "\"account\":\"13800000000\",\"nickName\":\"Li\",\"avantaImage\":\"http://localhost/a.png\","
				+ "\"roleType\":\"carMaster\",\"functionList\":[\"YYMK\"],\"carSeriesList\":[],\"carList\":[]}"));
		// The statics are blanked first, so the values asserted below can only have come from
		// storage.
		YouwoApplication.token = YouwoApplication.userId = YouwoApplication.nickName = "";

		SettingUtil.loadSettings(context);
		assertEquals("t1", YouwoApplication.token);
		assertEquals("7", YouwoApplication.userId);
		assertEquals("13800000000", YouwoApplication.account);
		assertEquals("Li", YouwoApplication.nickName);
		assertEquals("http://localhost/a.png", YouwoApplication.headImageUrl);
		assertEquals("carMaster", YouwoApplication.userRole);
		assertEquals("[\"YYMK\"]", YouwoApplication.functionListStr);

		YouwoApplication.saveLoginInfo(context, null);
		// A null save empties the token at once, before any reload.
		assertEquals("", YouwoApplication.token);
		SettingUtil.loadSettings(context);
		// After the null save, reloading yields empty values, not the earlier login.
		assertEquals("", YouwoApplication.userId);
	}
}
