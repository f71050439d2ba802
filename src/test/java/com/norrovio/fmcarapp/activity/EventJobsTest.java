package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** The dealer's events as a car owner uses them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
	private static int owners = 0;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** A new car owner, logged in as the app keeps a login: the token stored and in use. */
	private static JSONObject logIn() {
		JSONObject user = new JSONObject();
		user.put("phone", "1370000" + String.format("%04d", ++owners));
		user.put("nickName", "车主" + owners);
		user.put("roleType", "carMaster");
		Backend.addUser(user);
		YouwoApplication.token = Backend.login(user);
		RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
				.putString("token", YouwoApplication.token).commit();
		return user;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void browseTheEventsPageByPage() throws Exception {
		EventList list = Robolectric.buildActivity(EventList.class).setup().get();
		waitFor(() -> list.adapter != null);
		assertEquals(10, list.adapter.getCount());
		assertEquals("冬季免费检测周", ((JSONObject) list.adapter.getItem(0)).getString("title"));

		list.onLoadMore();
		waitFor(() -> list.adapter.getCount() == 12);
		assertEquals("秋季露营", ((JSONObject) list.adapter.getItem(11)).getString("title"));

		list.onRefresh();
		waitFor(() -> list.adapter.getCount() == 10);
	}

	/** The official events of the home feed (the tag menu's 官方活动): a tapped row opens its detail. */
	private static EventDetail openFromHome(int row) throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		MyAttention home = Robolectric.buildActivity(MyAttention.class).setup().get();
		home.initCacheAndScreen();
		waitFor(() -> home.attentionAdapter.getCount() > row);
		home.attentionAdapter.getView(row, null, home.attentionListView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		EventDetail detail = Robolectric.buildActivity(EventDetail.class, intent).setup().get();
		waitFor(() -> detail.llContent.getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void openAnEventFromTheHomeFeed() throws Exception {
		EventDetail detail = openFromHome(2);
		assertEquals("亲子自驾游", detail.tvEventTitle.getText().toString());
		assertEquals("0", detail.tvJoinNum.getText().toString());
	}
}
