/*
 * Robolectric tests that drive the event screens as a car owner does, against the Backend started
 * once for the class. They cover browsing the event list page by page, opening events from the
 * home feed's official-event view, joining, marking interest, commenting, replying, favouriting
 * and sharing. They also cover what happens without a login and for an event opened from a
 * message. Most tests create a fresh owner through logIn, so joins and favourites from earlier
 * tests do not carry over. They then poll with waitFor, because results arrive asynchronously and
 * their main-thread callbacks run only when the looper is idled.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The dealer's events as a car owner uses them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
	/**
	 * Counts the owners created so far in this JVM; each logIn takes the next number, so every
	 * owner gets its own phone and nickname.
	 */
	private static int owners = 0;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** A new car owner, logged in as the app keeps a login: the token stored and in use. */
	private static JSONObject logIn() {
		// %04d pads the counter to four digits, so the third login gives "1361000" + "0003" =
		// "13610000003".
		String phone = "1361000" + String.format("%04d", ++owners);
		// Fastjson accepts the single-quoted keys and values; the base profile is a car-owner role
		// at one shop with empty function and car lists, and the per-owner fields are added below.
		JSONObject user = JSON.parseObject("{'roleType':'carMaster','shopCode':'4S0001','functionList':[],'carList':[]}");
		user.put("account", phone);
		user.put("phone", phone);
		user.put("nickName", "车主" + owners);
		Backend.addUser(user);
		// The token goes both into the static field used for requests and into the "token"
		// preferences; commit() writes synchronously, so activities built right after see the
		// stored token and userId.
		YouwoApplication.token = Backend.login(user);
		RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
				.putString("token", YouwoApplication.token).putString("userId", user.getString("userId")).commit();
		return user;
	}

	/**
	 * Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each round so
	 * posted callbacks run; the final assertTrue turns a timeout into a test failure.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void browseTheEventsPageByPage() throws Exception {
		// setup() runs create, start and resume, which starts the first page load.
		ActivityController<EventList> screen = Robolectric.buildActivity(EventList.class).setup();
		EventList list = screen.get();
		// adapter stays null until the first page arrives.
		waitFor(() -> list.adapter != null);
		assertEquals(10, list.adapter.getCount());
		assertEquals("冬季免费检测周", ((JSONObject) list.adapter.getItem(0)).getString("title"));

		// Taking the screen through the background and back must keep the loaded page so the next
		// load continues from it.
		screen.pause().stop().start().resume();
		list.onLoadMore();
		// The second page adds two events to the first ten, so the twelfth row is the last one the
		// backend holds.
		waitFor(() -> list.adapter.getCount() == 12);
		assertEquals("秋季露营", ((JSONObject) list.adapter.getItem(11)).getString("title"));

		list.onRefresh();
		// Refresh replaces the list with the first page rather than appending, so the count falls
		// back to 10.
		waitFor(() -> list.adapter.getCount() == 10);
	}

	/** The home feed showing the official events (the tag menu's 官方活动). */
	private static MyAttention home() throws Exception {
		// HomeActivity is set up before the feed, as in FeedJobsTest.openTimeline.
		Robolectric.buildActivity(HomeActivity.class).setup();
		MyAttention home = Robolectric.buildActivity(MyAttention.class).setup().get();
		home.showOfficialEvents();
		// The official-event view is loaded once its adapter holds the first page of ten.
		waitFor(() -> home.attentionAdapter.getCount() == 10);
		return home;
	}

	/** Taps the event's row in the home feed; its detail opens. */
	private static EventDetail open(MyAttention home, int row) throws Exception {
		// The row is built fresh from the adapter with no recycled view, and its click starts the
		// detail through the feed activity.
		home.attentionAdapter.getView(row, null, home.attentionListView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The detail is built from the very intent the feed started, so it receives the same
		// extras.
		Intent intent = shadowOf(home).getNextStartedActivity();
		EventDetail detail = Robolectric.buildActivity(EventDetail.class, intent).setup().get();
		// llContent becomes visible once the event has loaded, so later reads of the detail's
		// views see real data.
		waitFor(() -> detail.llContent.getVisibility() == View.VISIBLE);
		return detail;
	}

	private static EventDetail openFromHome(int row) throws Exception {
		return open(home(), row);
	}

	/** The detail's comment button opens the event's comments. */
	private static EventCommentsActivity openComments(EventDetail detail) {
		detail.findViewById(R.id.btn_replay_eventdetail).performClick();
		return Robolectric.buildActivity(EventCommentsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	/** Back from the detail: the home feed gets its result. */
	private static void back(MyAttention home, EventDetail detail) {
		// Delivers the detail's result to the feed as onActivityResult; the detail's own start
		// intent lets Robolectric match it to the request the feed made.
		shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	@Test
	public void openAnEventFromTheHomeFeed() throws Exception {
		EventDetail detail = openFromHome(1);
		// Row 1 of the official-event view is this event, with its price shown per person.
		assertEquals("新车品鉴会", detail.tvEventTitle.getText().toString());
		assertEquals("100元/人", detail.tvCost.getText().toString());
		assertEquals("新车品鉴会活动详情：到店签到即可参加。",
				((TextView) detail.llEventDetail.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
	}

	@Test
	public void joinAnEventAndSeeOneselfAmongThoseJoinedThenMarkInterest() throws Exception {
		// A fresh owner, so the join count starts at zero and the one avatar after joining is this
		// user.
		JSONObject me = logIn();
		EventDetail detail = openFromHome(3);
		detail.btnJoin.performClick();
		waitFor(() -> detail.isJoin);
		assertEquals("活动参加成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", detail.tvJoinNum.getText().toString());
		// Advances the clock one second before the next tap, so it is not dropped as a quick
		// repeat.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		detail.btnInteresting.performClick();
		waitFor(() -> detail.isInterest);
		assertEquals("1", detail.tvInterestingNum.getText().toString());

		// Opening from a new feed and detail shows what the server kept, not state held by the
		// first screen.
		EventDetail again = openFromHome(3);
		assertEquals(View.VISIBLE, again.ivUsers[0].getVisibility());
		// Each avatar view carries the joined user's JSON as its tag.
		assertEquals(me.getString("userId"), ((JSONObject) again.ivUsers[0].getTag()).getString("userId"));
		assertEquals("取消参加", again.btnJoin.getText().toString());
		assertEquals("已感兴趣", again.btnInteresting.getText().toString());
	}

	@Test
	public void commentOnAnEventAndSeeItListedButNotAnEmptyOne() throws Exception {
		logIn();
		EventDetail detail = openFromHome(4);
		EventCommentsActivity comments = openComments(detail);
		// The cursor sits after the trailing ']' at index 4.
		comments.inputEdit.setText("周六见]");
		comments.inputEdit.setSelection(4);
		// The emoji delete key removes the one character before the cursor, leaving the text
		// without the ']'.
		FeedJobsTest.tapEmojiDelete(comments.findViewById(R.id.img_facebtn_trendcomments), comments.facePager);
		assertEquals("周六见", comments.inputEdit.getText().toString());
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		// commentAdapter is created only once the comment list reloads after a successful send.
		waitFor(() -> comments.commentAdapter != null);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("周六见", ((JSONObject) comments.commentAdapter.getItem(0)).getString("content"));

		comments.inputEdit.setText("  ");
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		// Checked right after the click with no waiting, so the whitespace-only text is rejected
		// before any request.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		EventDetail again = openFromHome(4);
		waitFor(() -> again.commentList.getAdapter() != null);
		// The first row is the comment just posted by this owner; in the event detail it has no
		// long-click listener.
		assertNull(shadowOf(again.commentList.getAdapter().getView(0, null, again.commentList)).getOnLongClickListener());
	}

	@Test
	public void addAnEventToFavouritesAndShareIt() throws Exception {
		logIn();
		EventDetail detail = openFromHome(5);
		detail.rightImage.performClick();
		// isFavorites holds "true" or "false" as a string, not a boolean.
		waitFor(() -> "true".equals(detail.isFavorites));
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.btn_share_event).performClick();
		// The share menu is the latest PopupWindow shown anywhere in the application.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.ll_qq_sharemenu).performClick();
		// Tapping an item closes the menu at once; the success toast comes later, through the
		// share listener.
		assertFalse(menu.isShowing());
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		EventDetail again = openFromHome(5);
		assertEquals("true", again.isFavorites);
		// The share count read back from the backend on a fresh open is 1.
		assertEquals("1", again.tvShareNum.getText().toString());
	}

	@Test
	public void theHomeFeedKeepsWhatWasDoneInTheDetail() throws Exception {
		logIn();
		MyAttention home = home();
		// The same home object is used for both opens, so the second open reads its row from that
		// feed's own list.
		EventDetail detail = open(home, 0);
		detail.btnJoin.performClick();
		waitFor(() -> detail.isJoin);
		back(home, detail);
		// This open reads row 0 from a feed that has taken the detail's result, so the button
		// showing joined proves the feed kept the change.
		assertEquals("取消参加", open(home, 0).btnJoin.getText().toString());

		EventDetail favourite = open(home, 0);
		favourite.rightImage.performClick();
		waitFor(() -> "true".equals(favourite.isFavorites));
		back(home, favourite);
		assertEquals("true", open(home, 0).isFavorites);
	}

	@Test
	public void withoutALoginNeitherJoiningNorCommentingHappens() throws Exception {
		// An empty token stands for no login.
		YouwoApplication.token = "";
		EventDetail detail = openFromHome(6);
		detail.btnJoin.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		detail.findViewById(R.id.btn_replay_eventdetail).performClick();
		// Drains every intent the detail started and checks that none opened the comments screen.
		for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null;) {
			assertNotEquals(EventCommentsActivity.class.getName(), next.getComponent().getClassName());
		}
		// The join count still reads 0, so nothing was joined.
		assertEquals("0", detail.tvJoinNum.getText().toString());
	}

	@Test
	public void joiningAgainTakesTheJoinBack() throws Exception {
		logIn();
		EventDetail detail = openFromHome(7);
		detail.btnJoin.performClick();
		waitFor(() -> detail.isJoin);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		detail.btnJoin.performClick();
		waitFor(() -> !detail.isJoin);
		assertEquals("取消参加成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", detail.tvJoinNum.getText().toString());
		assertEquals("参加", detail.btnJoin.getText().toString());
	}

	@Test
	public void aFavouriteJustAddedIsRemovedAfterTheConfirmation() throws Exception {
		logIn();
		// A fresh owner starts with no favourites.
		assertEquals(0, favourites().getCount());
		EventDetail detail = openFromHome(8);
		detail.rightImage.performClick();
		waitFor(() -> "true".equals(detail.isFavorites));
		assertEquals(1, favourites().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		detail.rightImage.performClick();
		// Removing a favourite asks first; only the dialog's confirm button sends the removal.
		ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm).performClick();
		waitFor(() -> "false".equals(detail.isFavorites));
		assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favourites().getCount());
	}

	/** My favourites as the mine tab opens it: its list once loaded. */
	private static ListAdapter favourites() throws Exception {
		MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		waitFor(() -> favourites.favoritesAdapter != null);
		return favourites.favoritesAdapter;
	}

	@Test
	public void anEventOpenedFromAMessageIsLoadedByItsIdAndClosesWhenGone() throws Exception {
		// An intent shaped like one from a message: the event id and the isMessage flag are its
		// only extras.
		Intent closed = new Intent().putExtra("activityId", "12").putExtra("isMessage", true);
		// With no row extras, the detail loads event 12 by its id alone.
		EventDetail detail = Robolectric.buildActivity(EventDetail.class, closed).setup().get();
		waitFor(() -> detail.llContent.getVisibility() == View.VISIBLE);
		assertEquals("秋季露营", detail.tvEventTitle.getText().toString());
		// For this event the join button is not clickable.
		assertFalse(detail.btnJoin.isClickable());

		Intent gone = new Intent().putExtra("activityId", "99").putExtra("isMessage", true);
		EventDetail missing = Robolectric.buildActivity(EventDetail.class, gone).setup().get();
		// An unknown id makes the detail finish itself.
		waitFor(() -> missing.isFinishing());
		assertEquals("活动已不存在", ShadowToast.getTextOfLatestToast());
		// 211 is the result code the detail sets when the event no longer exists.
		assertEquals(211, shadowOf(missing).getResultCode());
	}

	@Test
	public void aReplyToACommentNamesWhoseItAnswers() throws Exception {
		JSONObject me = logIn();
		EventDetail detail = openFromHome(9);
		EventCommentsActivity comments = openComments(detail);
		comments.inputEdit.setText("几点集合？");
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		waitFor(() -> comments.commentAdapter != null);
		// List positions here run one past adapter indexes, as with the zhang + 1 offset in
		// FeedJobsTest, so position 1 is the first comment.
		comments.commentListView.performItemClick(null, 1, 1);
		assertEquals("回复：" + me.getString("nickName"), comments.inputEdit.getHint().toString());
		comments.inputEdit.setText("九点");
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		waitFor(() -> comments.commentAdapter.getCount() == 2);
		// The reply is the newest comment and is listed first; targetNickName names whose comment
		// it answers.
		JSONObject reply = (JSONObject) comments.commentAdapter.getItem(0);
		assertEquals("九点", reply.getString("content"));
		assertEquals(me.getString("nickName"), reply.getString("targetNickName"));
	}
}
