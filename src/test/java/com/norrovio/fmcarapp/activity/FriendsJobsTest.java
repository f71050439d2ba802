/*
 * End-to-end Robolectric tests that drive the friends, nearby, personal-centre, letter and
 * message-centre screens against a local backend started once for the class. Helpers create users
 * with sequential phone numbers, log in through the HTTP login endpoint and save the reply into
 * the app, call endpoints directly as another user, and pump the main looper until a condition
 * holds. List rows are flattened to text, with '|' after each TextView and '\n' after each row, so
 * assertions compare whole screens as strings. The phone counter and the backend state persist
 * across tests, so each test makes its own fresh users.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.getui.GexinSdkMsgReceiver;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.SettingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.FeedEndpoints;
import backend.FriendsEndpoints;

/** The jobs of the friends area, run as a user would against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
	/**
	 * Counter behind each new user's phone number; it is static, so numbers stay distinct across
	 * every test in the class. The first user gets "1331000" + "0001" = "13310000001"; past 9999
	 * the %04d field simply grows longer.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void startBackend() {
		// Every test below calls Backend endpoints over HTTP, so the backend is started once
		// before any of them runs.
		Backend.start();
	}

	/** A new car owner with the nick name and car series. */
	static JSONObject user(String nickName, String carSeries) {
		JSONObject user = new JSONObject();
		// The pre-increment makes the first suffix 0001, not 0000.
		user.put("phone", "1331000" + String.format("%04d", ++phones));
		// The account is the phone number, which is what login sends as the account parameter.
		user.put("account", user.getString("phone"));
		user.put("password", "123456");
		user.put("nickName", nickName);
		user.put("carSeries", carSeries);
		user.put("gender", "M");
		user.put("roleType", "carMaster");
		user.put("shopCode", "4S0001");
		user.put("functionList", new JSONArray());
		user.put("carList", new JSONArray());
		// The tests later read "userId" and "bgImage" from the object that Backend.addUser
		// returns.
		return Backend.addUser(user);
	}

	/** Logs the user in as the login screen does: loginUrl, then the reply saved. */
	static void login(JSONObject user) throws Exception {
		// The password must match the one set in user(); with a null token, no token header is
		// sent.
		JSONObject reply = call(null, "loginUrl?account=" + user.getString("phone") + "&password=123456");
		// Only the "data" part of the reply is saved. Later tests use YouwoApplication.token right
		// after this call.
		SettingUtil.saveUserFromJson(RuntimeEnvironment.getApplication(), reply.getJSONObject("data"));
	}

	/** An endpoint called as the user (token) would, e.g. the friend who answers. */
	static JSONObject call(String token, String path) throws Exception {
		// The path already carries its query string, so it is appended to Backend.BASE unchanged.
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(Backend.BASE + path).openConnection();
		// The token goes in a request header named "token", and only when one is given.
		if (token != null) {
			connection.setRequestProperty("token", token);
		}
		// The whole body is read and decoded as UTF-8 before parsing. For an error status,
		// getInputStream throws, and the exception propagates to the test.
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** Runs the main looper until the condition holds (replies come on the app's own threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Five-second deadline for the whole wait.
		long end = System.currentTimeMillis() + 5000;
		do {
			// Idling runs the tasks posted to the main looper, so results that background threads
			// hand back to the UI are applied before the check.
			shadowOf(Looper.getMainLooper()).idle();
			// The do-while checks the condition at least once, even when the deadline has already
			// passed.
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// Thrown as an AssertionError so JUnit reports a failure rather than an error.
		throw new AssertionError("timed out");
	}

	/**
	 * Depth-first walk that appends each TextView's text plus '|', children in index order. Views
	 * that are neither TextViews nor ViewGroups add nothing.
	 */
	static String texts(View row) {
		StringBuilder s = new StringBuilder();
		if (row instanceof TextView) {
			s.append(((TextView) row).getText()).append('|');
		} else if (row instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
				s.append(texts(((android.view.ViewGroup) row).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/**
	 * Builds a fresh view for each adapter item (convertView null) and flattens it with texts().
	 * Null items are skipped, and an empty adapter yields "".
	 */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				s.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
			}
		}
		return s.toString();
	}

	@Test
	public void searchAUserSeeTheirCentreAndPostsFollowThemSeeThemInFriendsAndUnfollow() throws Exception {
		// Only li gets a post: one part whose content is "很稳", titled "山路试驾".
		JSONObject me = user("张三", "A级轿车");
		JSONObject li = user("李四", "紧凑型SUV");
		FeedEndpoints.addPost(li, null, null, "山路试驾", null, JSON.parseArray("[{\"content\":\"很稳\"}]"), System.currentTimeMillis());
		login(me);
		org.robolectric.android.controller.ActivityController<Friends> tab = Robolectric.buildActivity(Friends.class).setup();
		Friends friends = tab.get();
		waitFor(() -> friends.adapter != null);
		// The new user follows nobody yet, so the friends tab lists no rows.
		assertEquals("", rows(friends.listView));

		// The top-bar button opens the user search; getNextStartedActivity hands back that intent.
		friends.findViewById(R.id.btn_topbar_confirm).performClick();
		Intent next = shadowOf(friends).getNextStartedActivity();
		// The tab is paused and stopped here so that the restart below brings it back through
		// start and resume.
		tab.pause().stop();
		AddFriendsActivity search = Robolectric.buildActivity(AddFriendsActivity.class, next).setup().get();
		((EditText) search.findViewById(R.id.et_search_addfriends)).setText("李四");
		search.findViewById(R.id.btn_search_addfriends).performClick();
		waitFor(() -> search.resultListView.getAdapter() != null);
		// Each search row shows the car series, then the nick name.
		assertEquals("紧凑型SUV|李四|\n", rows(search.resultListView));
		// Clicking the built row view starts the other user's centre.
		search.resultListView.getAdapter().getView(0, null, search.resultListView).performClick();
		next = shadowOf(search).getNextStartedActivity();
		OtherPersonalCenterActivity centre = Robolectric.buildActivity(OtherPersonalCenterActivity.class, next).setup().get();
		// The test waits for the follow button to become visible before checking the name.
		waitFor(() -> centre.confirmButton.getVisibility() == View.VISIBLE);
		assertEquals("李四", centre.nameText.getText().toString());
		waitFor(() -> centre.adapter != null);
		// A post row is the part's content, a timestamp made of digits, dashes, colons and spaces,
		// then the thread title.
		assertTrue(rows(centre.listView7).matches("很稳\\|[-0-9: ]+\\|山路试驾\\|\n"));
		centre.confirmButton.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

		// Brought back to the front, the tab reloads and now lists the user just followed.
		tab.restart().start().resume();
		waitFor(() -> friends.adapter.getCount() > 0);
		// The row reads series + "车主", the follow state, "L", then the name.
		assertEquals("紧凑型SUV车主|已关注|L|李四|\n", rows(friends.listView));
		// Advances the main looper's clock by two seconds, so tasks delayed up to then run before
		// the unfollow.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

		// When the user is already followed, the same button asks for confirmation in a dialog,
		// confirmed through remind_confirm.
		centre.confirmButton.performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm).performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Unfollowing is checked in the backend's own state, not on screen.
		assertFalse(FriendsEndpoints.follows(me.getString("userId"), li.getString("userId")));
	}

	@Test
	public void seeUsersNearOnesPlaceOnlyTheSameSeriesAndClearOnesPlace() throws Exception {
		JSONObject me = user("赵六", "B级轿车");
		JSONObject near = user("钱七", "B级轿车");
		JSONObject far = user("孙八", "紧凑型SUV");
		// Each other user posts a place with their own token. They differ only in latitude, by
		// 0.01 and 0.09 degrees from the fix below.
		call(Backend.login(near), "account_location?lat=39.91&lng=116.40");
		call(Backend.login(far), "account_location?lat=39.99&lng=116.40");
		login(me);
		NearbyFriendsListActivity nearby = Robolectric.buildActivity(NearbyFriendsListActivity.class).setup().get();
		// A refresh before any fix cannot send a place, so the screen asks for location to be
		// turned on.
		nearby.onRefresh(); // a pull before the first fix sends no place
		waitFor(() -> "请先开启定位".equals(ShadowToast.getTextOfLatestToast()));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.90);
		fix.setLongitude(116.40);
		fix.setTime(System.currentTimeMillis());
		// Delivers the fix to the screen's location listeners, which triggers the nearby query.
		shadowOf((LocationManager) nearby.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> nearby.nearbyAdapter != null);
		// About 111 km per degree of latitude gives 0.01 × 111 ≈ 1.1 km and 0.09 × 111 ≈ 10.0 km.
		// Nearest comes first, and both series are listed before filtering.
		assertEquals("钱七|B级轿车车主||1.1km|\n孙八|紧凑型SUV车主||10.0km|\n", rows(nearby.listView));

		nearby.findViewById(R.id.btn_topbar_confirm).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The same-series option drops 孙八, whose series is 紧凑型SUV rather than B级轿车.
		popup.findViewById(R.id.ll_sameseries_nearbyfirnedmore).performClick();
		waitFor(() -> !rows(nearby.listView).contains("孙八"));
		assertEquals("钱七|B级轿车车主||1.1km|\n", rows(nearby.listView));
		nearby.findViewById(R.id.btn_topbar_confirm).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_clearloc_nearbyfirnedmore).performClick();
		// Clearing one's place finishes the screen.
		waitFor(() -> nearby.isFinishing());
		// Seen from another user's token, the type=2 list still has 孙八 but no longer 赵六, so the
		// backend dropped the place.
		String others = call(Backend.login(near), "location_clubs_series?type=2").getJSONArray("data").toJSONString();
		assertTrue(others.contains("孙八"));
		assertFalse(others.contains("赵六"));
	}

	@Test
	public void onesOwnCentreListsOnesPostsAndTakesANewBackgroundPicture() throws Exception {
		JSONObject me = user("周九", "A级轿车");
		JSONArray pieces = JSON.parseArray("[{\"content\":\"去郊外\"}]");
		FeedEndpoints.addPost(me, null, null, "周末自驾", null, pieces, System.currentTimeMillis());
		login(me);
		MyPersonalCenterActivity centre = Robolectric.buildActivity(MyPersonalCenterActivity.class).setup().get();
		waitFor(() -> centre.feedAdapter != null);
		assertTrue(rows(centre.listView).matches("去郊外\\|[-0-9: ]+\\|周末自驾\\|\n"));
		// The share count shows 1 for the single post.
		assertEquals("1", centre.shareNumText.getText().toString());

		((View) centre.bgImage.getParent()).performClick();
		// Item 1 of the chooser dialog leads to a gallery pick, started for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(centre).getNextStartedActivityForResult().intent;
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Files.write(picked.toPath(), new byte[] {1, 2, 3});
		// The gallery result carries the file's Uri, and the centre answers it by starting a crop.
		shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is expected to write to centre.headPicPath. The test writes those bytes itself
		// and returns RESULT_OK with no data.
		File cropped = new File(centre.headPicPath);
		cropped.getParentFile().mkdirs();
		Files.write(cropped.toPath(), new byte[] {4, 5, 6});
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload yields a URL under the backend's files/ path.
		assertTrue(YouwoApplication.bgImageUrl.startsWith(Backend.BASE + "files/"));
		// This equality holds only if the object user() returned is the one the backend updates.
		assertEquals(YouwoApplication.bgImageUrl, me.getString("bgImage"));
	}

	@Test
	public void writeALetterToAFriendSeeTheReplySendAndPlayAVoiceLetterButNotABlankOne() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer the app creates, so the last one can be checked for playback.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		JSONObject me = user("吴十", "A级轿车");
		JSONObject li = user("郑一", "A级轿车");
		String liToken = Backend.login(li);
		// Both users follow each other, so the mutual-follow tab opened below lists exactly one
		// friend.
		call(liToken, "attention_friend?status=1&friendId=" + me.getString("userId"));
		login(me);
		call(YouwoApplication.token, "attention_friend?status=1&friendId=" + li.getString("userId"));
		Friends friends = Robolectric.buildActivity(Friends.class).setup().get();
		friends.findViewById(R.id.tv_focus_eachother_friend).performClick();
		waitFor(() -> friends.adapter != null && friends.adapter.getCount() == 1);
		friends.adapter.getView(0, null, friends.listView).performClick();
		org.robolectric.android.controller.ActivityController<LetterOtherActivity> screen = Robolectric.buildActivity(
				LetterOtherActivity.class, shadowOf(friends).getNextStartedActivity()).setup();
		LetterOtherActivity letters = screen.get();
		waitFor(() -> letters.messageAdapter != null);
		assertEquals("郑一", letters.titleView.getText().toString());

		EditText input = (EditText) letters.findViewById(R.id.et_input_letterotherlist);
		input.setText("  ");
		letters.findViewById(R.id.ll_sendbtn_letterotherlist).performClick();
		// Whitespace-only text is refused at once: the toast is checked with no wait.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("明天一起洗车?");
		letters.findViewById(R.id.ll_sendbtn_letterotherlist).performClick();
		waitFor(() -> letters.messages.size() == 1);
		assertTrue(rows(letters.listView4).startsWith("明天一起洗车?|"));
		// The input box is emptied after a successful send.
		assertEquals("", input.getText().toString());

		// The reply is stored through the endpoint first. The push below only tells the open
		// screen that a letter arrived.
		call(liToken, "direct_message_add?content=" + URLEncoder.encode("好的", "UTF-8") + "&friendId=" + me.getString("userId"));
		// Type "111"; the page field carries the sender's id and name separated by a comma.
		push(letters, "{\"type\":\"111\",\"content\":\"好的\",\"page\":\"" + li.getString("userId") + ",郑一\"}");
		waitFor(() -> letters.messages.size() == 2);
		assertTrue(rows(letters.listView4).split("\n")[1].startsWith("好的|"));

		letters.findViewById(R.id.img_torecordlayout_letterotherlist).performClick();
		// Storage is mounted before the record button is pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View record = letters.findViewById(R.id.ll_recordbtn_letterotherlist);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Waits until lastFraction reaches 1.2f before the recording is released.
		waitFor(() -> letters.lastFraction >= 1.2f);
		File voice = new File(AppConfig.externalStoragePath + "/yiqunren/voice/voice.amr");
		// Bytes with the AMR header are written where the screen reads the recorded voice from,
		// before the button is released.
		Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R'});
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> letters.messages.size() == 3);
		assertEquals("audio", letters.messages.getJSONObject(2).getString("type"));
		assertTrue(letters.messages.getJSONObject(2).getString("content").endsWith(".amr"));
		// A one-second recording is reported as voiceTime "1".
		assertEquals("1", letters.messages.getJSONObject(2).getString("voiceTime"));
		String voiceUrl = letters.messages.getJSONObject(2).getString("content");
		// Gives ShadowMediaPlayer a 1000 ms clip for the uploaded URL, so the player can prepare
		// and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
		letters.messageAdapter.getView(2, null, letters.listView4).findViewById(R.id.rl_record_letterother_right).performClick();
		letters.messageAdapter.getView(2, null, letters.listView4);
		// Playback is checked on the most recently created player.
		waitFor(() -> players.get(players.size() - 1).isPlaying());
		screen.pause().stop().destroy();
	}

	/** A push message as the push SDK hands it to the app's receiver while the app is in front. */
	static void push(Context context, String payload) {
		// Fakes a running task whose top and base activity is LetterOtherActivity, so the receiver
		// sees the letter screen in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, LetterOtherActivity.class);
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		Intent intent = new Intent();
		intent.putExtra("action", 10001);
		// The receiver gets action 10001 and the payload as bytes in the platform's default
		// charset, and is called directly.
		intent.putExtra("payload", payload.getBytes());
		new GexinSdkMsgReceiver().onReceive(context, intent);
	}

	@Test
	public void theMessageCentreShowsFeedFriendAndSystemMessagesAndTheirCountsAndDeletesOne() throws Exception {
		JSONObject me = user("冯二", "A级轿车");
		JSONObject li = user("陈三", "B级轿车");
		String meId = me.getString("userId");
		JSONObject thread = FeedEndpoints.addPost(me, null, null, "提新车", null,
				JSON.parseArray("[{\"content\":\"终于提车了\"}]"), System.currentTimeMillis());
		// The feedId of the first content piece of the thread's first post is what a comment must
		// name.
		String feedId = thread.getJSONArray("posts").getJSONObject(0).getJSONArray("content").getJSONObject(0).getString("feedId");
		String liToken = Backend.login(li);
		call(liToken, "to_commentfeed?content=" + URLEncoder.encode("恭喜", "UTF-8") + "&feedId=" + feedId + "&feedUserId=" + meId);
		call(liToken, "attention_friend?status=1&friendId=" + meId);
		// A comment, a follow and a system message: three kinds of message for this user.
		FriendsEndpoints.message(meId, "system", 1, null, "您的爱车该首保了");
		login(me);
		// AppConfig.pushMessageType is static and shared across tests, so it is set to 0 before
		// the screens start.
		AppConfig.pushMessageType = 0;
		// The home screen is set up before the timeline tab.
		Robolectric.buildActivity(HomeActivity.class).setup();
		MyAttention feed = Robolectric.buildActivity(MyAttention.class).setup().get();
		// The message button counts all three messages.
		waitFor(() -> "3".equals(feed.messageButton.titleView.getText().toString()));

		feed.findViewById(R.id.btn_topbar_confirm).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		// Skips any other activities the timeline started, until the MessagesList intent comes up.
		while (!intent.getComponent().getClassName().endsWith("MessagesList")) {
			intent = shadowOf(feed).getNextStartedActivity();
		}
		// Only created, so the tab badges can be read before the screen resumes.
		org.robolectric.android.controller.ActivityController<MessagesList> opening = Robolectric.buildActivity(MessagesList.class, intent).create();
		// Before the centre is shown, each of the three tabs shows a count.
		assertEquals("***", badges());
		MessagesList centre = opening.start().postCreate(null).resume().visible().get();
		// Fragments exist only once the pager has made them, and their adapters once their data
		// arrives.
		waitFor(() -> fragment(centre, 1) != null && ((SystemMessageFragment) fragment(centre, 0)).adapter != null
				&& ((MessageDynamicFragment) fragment(centre, 1)).adapter != null);
		SystemMessageFragment system = (SystemMessageFragment) fragment(centre, 0);
		MessageDynamicFragment dynamic = (MessageDynamicFragment) fragment(centre, 1);
		assertTrue(rows(system.listView).startsWith("您的爱车该首保了|"));
		assertTrue(rows(dynamic.listView).matches("[-0-9: ]+\\|恭喜\\|评论了你\\|\\|陈三\\|\n"));
		centre.newsPager.setCurrentItem(2);
		waitFor(() -> fragment(centre, 2) != null && ((FriendMessageFragment) fragment(centre, 2)).adapter != null);
		FriendMessageFragment friends = (FriendMessageFragment) fragment(centre, 2);
		assertTrue(rows(friends.listView).contains("|陈三|"));
		// After viewing, no tab shows a count, and the backend reports zero unread.
		assertEquals("---", badges());
		assertEquals(0, call(YouwoApplication.token, "msgamount").getJSONObject("data").getIntValue("total"));

		// Only the rows currently laid out are searched; the one mentioning 首保 is long-clicked.
		for (int i = 0; i < system.listView.getChildCount(); i++) {
			if (texts(system.listView.getChildAt(i)).contains("首保")) {
				system.listView.getChildAt(i).performLongClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Done only when the row is gone on screen and the backend's reminder list is empty too.
		waitFor(() -> system.adapter.getCount() == 0
				&& "[]".equals(call(YouwoApplication.token, "sysmsg?timestamp=-1&count=10").getJSONObject("data").getString("reminds")));
		opening.pause().stop().destroy();
	}

	static android.support.v4.app.Fragment fragment(MessagesList centre, int tab) {
		// Looks up the tag that the support FragmentPagerAdapter gives each page,
		// "android:switcher:<pager id>:<position>"; it returns null until that page is made.
		return centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":" + tab);
	}

	/**
	 * One character per tab, in order: '*' when the tab's tv_num badge is visible, '-' otherwise.
	 * It reads the static MessagesList.titlesView.
	 */
	static String badges() {
		StringBuilder s = new StringBuilder();
		for (int tab = 0; tab < 3; tab++) {
			View title = ((android.view.ViewGroup) MessagesList.titlesView.findViewById(R.id.tr_title)).getChildAt(tab);
			s.append(title.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE ? "*" : "-");
		}
		return s.toString();
	}
}
