/*
 * Robolectric tests that run the feed's jobs end to end against the Backend, which is started once
 * for the class. Helpers log in through the real login request, build threads straight in
 * FeedEndpoints, and open screens from the intents other screens start. They tap with a one-second
 * clock advance so taps are not treated as quick repeats, and poll with waitFor until asynchronous
 * replies have updated the screens. Assertions check both what the screen shows and what the
 * backend's static collections (praises, comments, favorites, threads) end up holding. The static
 * helpers are shared with EventJobsTest.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.FeedEndpoints;

/**
 * The feed's jobs as a car owner does them against the backend stand-in: the timeline, a post
 * with its comments and praise, favourites, deleting, reporting and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
	/**
	 * Phones of two users that already exist in the backend; login uses them with the password
	 * "123456".
	 */
	static final String LI = "13800000001";
	static final String ZHANG = "13800000002";
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** Logs in as the login screen does and keeps the user as the app keeps it. */
	void login(String phone) throws Exception {
		// Returns the whole JSON reply; its data object is what saveLoginInfo stores as the
		// current user.
		JSONObject reply = post(R.string.loginUrl, "account", phone, "password", "123456");
		YouwoApplication.saveLoginInfo(context, reply.getJSONObject("data"));
	}

	/** A request as the app sends it, answered on this thread. */
	JSONObject post(int url, String... parts) throws Exception {
		// parts alternate name and value, so their count must be even; each value is sent as a
		// UTF-8 string body.
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		// HttpUtil.postRequest runs on this thread and returns the parsed reply, which is cast to
		// a JSONObject.
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	JSONObject get(int url, String query) {
		// The query string is passed as it is; the reply is cast to a JSONObject like post's.
		return (JSONObject) HttpUtil.getRequest(new HttpRequest(context, query, context.getString(url), "get"));
	}

	/** A new thread by the user with one post of the given texts; returns the thread. */
	static JSONObject newThread(String phone, String tagId, String title, String... texts) {
		// Each text becomes one content piece of the post, in order.
		JSONArray pieces = new JSONArray();
		for (String text : texts) {
			JSONObject piece = new JSONObject();
			piece.put("content", text);
			pieces.add(piece);
		}
		// A null father id makes addPost start a new thread; a father id (as in the own-post test)
		// adds a further post to that thread.
		return FeedEndpoints.addPost(Backend.userByPhone(phone), null, tagId, title, null, pieces, System.currentTimeMillis());
	}

	/** Taps the view a moment after the last tap, as a user does (quick repeats are ignored). */
	static void tap(View view) {
		// Advancing one second first puts this tap outside the window in which repeated clicks are
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		// Idling after the click runs whatever the click posted before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity started last, which must be of the class. */
	static Intent started(Activity activity, Class<?> screen) {
		// getNextStartedActivity pops the intent, so each started intent can be read only once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the emoji panel with its button and taps its delete key, the first page's last cell. */
	static void tapEmojiDelete(View faceButton, ViewPager panel) {
		tap(faceButton);
		// Scans the pager's children for the first GridView page; only that page is used.
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof GridView) {
				GridView faces = (GridView) panel.getChildAt(i);
				// The delete key is the last cell of the page, at index count - 1.
				int delete = faces.getAdapter().getCount() - 1;
				faces.performItemClick(faces.getAdapter().getView(delete, null, faces), delete, delete);
				return;
			}
		}
		throw new AssertionError("no emoji page");
	}

	static JSONObject firstPiece(JSONObject thread) {
		// Goes thread, then the first post, then that post's first content piece; the piece
		// carries feedId and shareNum.
		return thread.getJSONArray("posts").getJSONObject(0).getJSONArray("content").getJSONObject(0);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper between
		// checks; the final assertion fails the test on a timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The texts of one view of each row of the list's adapter. */
	static List<String> rows(ListView list, int id) {
		// Rows lacking the view are skipped, so an index in this list matches an adapter position
		// only when every row has the view.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view, so its text reflects the adapter's
			// current data.
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null) {
				texts.add(text(row, id));
			}
		}
		return texts;
	}

	static void drag(ListView list, float from, float to) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			// A down event at y = from is followed by moves and an up at y = to; every event uses
			// x = 100.
			MotionEvent event = MotionEvent.obtain(now, now, action, 100, action == MotionEvent.ACTION_DOWN ? from : to, 0);
			list.onTouchEvent(event);
			event.recycle();
			// Each move pushes to 10 further, so drag(list, 10, 1000) sends y values 10, 1000,
			// 1010 and 1020, a long downward pull that triggers a refresh.
			to += action == MotionEvent.ACTION_MOVE ? 10 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	MyAttention openTimeline() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The feed is built only after HomeActivity has been set up.
		MyAttention feed = Robolectric.buildActivity(MyAttention.class).setup().get();
		// The timeline is ready once its adapter exists.
		waitFor(() -> feed.adapter != null);
		return feed;
	}

	/** Opens a post from the timeline row with its title, as tapping the row does. */
	ActivityController<FeedDetail> openPost(MyAttention feed, String title) throws Exception {
		// The title's index in the rows list is used as the adapter position, which holds when
		// every timeline row has a title view.
		int row = rows(feed.attentionListView, R.id.tv_title).indexOf(title);
		feed.adapter.getView(row, null, feed.attentionListView).performClick();
		Intent intent = started(feed, FeedDetail.class);
		ActivityController<FeedDetail> screen = Robolectric.buildActivity(FeedDetail.class, intent).setup();
		// The detail has loaded once commentAdapter exists.
		waitFor(() -> screen.get().commentAdapter != null);
		return screen;
	}

	/** The detail view of the post shown open (the newest). */
	static View openPiece(FeedDetail detail, int piece) {
		// The last adapter item is the newest post, the one shown open; its ll_detail children are
		// that post's pieces in order.
		View item = detail.commentAdapter.getView(detail.commentAdapter.getCount() - 1, null, detail.listView3);
		return ((LinearLayout) item.findViewById(R.id.ll_detail)).getChildAt(piece);
	}

	@Test
	public void theTimelineShowsTwoUsersRefreshesLoadsMoreAndFiltersByTag() throws Exception {
		login(LI);
		MyAttention feed = openTimeline();
		List<String> names = rows(feed.attentionListView, R.id.tv_name);
		// The first page holds ten rows, mixing posts by both users.
		assertEquals(10, names.size());
		assertTrue(names.contains("车主小李") && names.contains("车主小张"));

		// The thread is added directly in the backend, so only a refresh can bring it into the
		// open timeline.
		newThread(ZHANG, "1006", "刚发的新动态", "大家好");
		drag(feed.attentionListView, 10, 1000);
		waitFor(() -> "刚发的新动态".equals(rows(feed.attentionListView, R.id.tv_title).get(0)));

		View first = feed.adapter.getView(0, null, feed.attentionListView);
		tap(first.findViewById(R.id.ll_phiz));
		// The praise count updates in the row at once, before the backend has recorded it.
		assertEquals("1", text(first, R.id.tv_phiz_count));
		// Praises are kept per feedId; this waits until the request has added the user.
		waitFor(() -> FeedEndpoints.praises.get(feed.cachedList.getJSONObject(0).getString("feedId")).contains(YouwoApplication.userId));
		tap(first.findViewById(R.id.ll_replay));
		TrendCommentsActivity comments = Robolectric.buildActivity(TrendCommentsActivity.class,
				started(feed, TrendCommentsActivity.class)).setup().get();
		// The comments screen must show the same praise count, with its praise row visible.
		waitFor(() -> "1".equals(comments.praiseCountView.getText().toString()) && comments.praiseLayout.getVisibility() == View.VISIBLE);

		// The footer loads the next page, so the row count grows past ten.
		feed.attentionListView.getFooterView().performClick();
		waitFor(() -> rows(feed.attentionListView, R.id.tv_title).size() > 10);

		// The top bar's back button opens the tag menu, which is pinnedListView.
		feed.findViewById(R.id.btn_topbar_back).performClick();
		waitFor(() -> feed.pinnedListView.getAdapter() != null);
		ListView menu = feed.pinnedListView;
		int row = rows(menu, R.id.textItem).indexOf("维修保养");
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, 0);
		// Filtering is done once the title shows the tag and fewer than ten rows remain.
		waitFor(() -> "维修保养".equals(feed.titleView.getText().toString()) && rows(feed.attentionListView, R.id.tv_tag).size() < 10);
		List<String> tags = rows(feed.attentionListView, R.id.tv_tag);
		assertFalse(tags.isEmpty());
		// Every remaining row must carry the chosen tag.
		for (String tag : tags) {
			assertEquals("维修保养", tag);
		}
	}

	@Test
	public void aPostIsReadPraisedAndCommentedRepliedToAndOnesOwnCommentDeleted() throws Exception {
		JSONObject thread = newThread(ZHANG, "1002", "湖边露营", "第一段", "第二段");
		String feedId = firstPiece(thread).getString("feedId");
		login(ZHANG);
		// The post author comments on the post first, so the list already holds someone else's
		// comment.
		post(R.string.to_commentfeed, "content", "欢迎评论", "feedId", feedId, "feedUserId", thread.getString("userId"));
		login(LI);
		FeedDetail detail = openPost(openTimeline(), "湖边露营").get();
		assertEquals("湖边露营", detail.feedTitleText.getText().toString());
		assertEquals("车主小张", detail.nameText.getText().toString());
		View piece = openPiece(detail, 0);
		assertEquals("第一段", text(piece, R.id.tv_info));
		assertEquals("第二段", text(openPiece(detail, 1), R.id.tv_info));

		tap(piece.findViewById(R.id.ll_phiz));
		assertEquals("1", text(piece, R.id.tv_phiz_count));
		// The praise is keyed by the piece's feedId.
		waitFor(() -> FeedEndpoints.praises.get(feedId).contains(YouwoApplication.userId));

		tap(piece.findViewById(R.id.ll_replay));
		TrendCommentsActivity comments = Robolectric.buildActivity(TrendCommentsActivity.class,
				started(detail, TrendCommentsActivity.class)).setup().get();
		waitFor(() -> comments.commentAdapter != null);
		// At first the comments screen lists only the author's comment.
		assertEquals("[车主小张]", rows(comments.commentListView, R.id.tv_name_trendcomments_item).toString());
		assertEquals("1", comments.praiseCountView.getText().toString());

		comments.inputEditText.setText("  ");
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		comments.inputEditText.setText("风景真好]");
		// The cursor sits at the end, after the ']', which the emoji delete key then removes.
		comments.inputEditText.setSelection(5);
		tapEmojiDelete(comments.findViewById(R.id.img_facebtn_trendcomments), comments.faceViewPager);
		assertEquals("风景真好", comments.inputEditText.getText().toString());
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		// commentArray holds two comments after the send: the author's and this one.
		waitFor(() -> comments.commentArray.size() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		int zhang = rows(comments.commentListView, R.id.tv_content_trendcomments_item).indexOf("欢迎评论");
		// List positions run one past adapter indexes, hence the + 1.
		comments.commentListView.performItemClick(null, zhang + 1, 0);
		assertEquals("回复：车主小张", comments.inputEditText.getHint().toString());
		comments.inputEditText.setText("谢谢");
		comments.findViewById(R.id.ll_sendbtn_trendcomments).performClick();
		waitFor(() -> rows(comments.commentListView, R.id.tv_name_trendcomments_item).contains("车主小李 回复 车主小张:"));

		List<String> contents = rows(comments.commentListView, R.id.tv_content_trendcomments_item);
		// Another user's comment has no long-click listener, so it cannot be deleted from here.
		assertFalse(comments.commentAdapter.getView(contents.indexOf("欢迎评论"), null, comments.commentListView).hasOnLongClickListeners());
		int mine = contents.indexOf("风景真好");
		comments.commentAdapter.getView(mine, null, comments.commentListView).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm).performClick();
		// The deleted comment leaves the list at once, without waiting for the backend.
		assertFalse(rows(comments.commentListView, R.id.tv_content_trendcomments_item).contains("风景真好"));
		// The backend copy disappears only once the delete request completes.
		waitFor(() -> FeedEndpoints.comments.stream().noneMatch(c -> "风景真好".equals(c.getString("content"))));
	}

	@Test
	public void aPostIsFavouritedAndRemovedReportedSharedAndOnesOwnPostDeleted() throws Exception {
		JSONObject thread = newThread(ZHANG, "1001", "新车提回家", "开心");
		JSONObject piece = firstPiece(thread);
		// LI's own thread, given a second post below, is used later for deleting.
		JSONObject mine = newThread(LI, "1001", "我的旧帖", "不要了");
		FeedEndpoints.addPost(Backend.userByPhone(LI), mine.getString("feedFatherId"), null, null, null,
				JSONArray.parseArray("[{\"content\":\"续篇\"}]"), System.currentTimeMillis());
		login(LI);
		MyAttention feed = openTimeline();
		ActivityController<FeedDetail> screen = openPost(feed, "新车提回家");
		FeedDetail detail = screen.get();
		// another post opened on top and left again
		screen.pause();
		openPost(feed, "我的旧帖").pause().stop().destroy();
		screen.resume();
		tap(detail.findViewById(R.id.btn_topbar_confirm));
		tap(FeedDetail.popupMenu.getContentView().findViewById(R.id.ll_shoucang));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		tap(FeedDetail.popupMenu.getContentView().findViewById(R.id.ll_jubao));
		Intent reporting = started(detail, FeedReportActivity.class);
		// The report carries this thread's feedFatherId, not that of the detail opened in between.
		assertEquals(thread.getString("feedFatherId"), reporting.getStringExtra("feedFatherId"));
		FeedReportActivity report = Robolectric.buildActivity(FeedReportActivity.class, reporting).setup().get();
		tap(report.findViewById(R.id.btn_topbar_confirm));
		// A report with no reason is refused with a toast and the screen stays open.
		assertEquals("请填举报原因", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_feedreport)).setText("广告");
		tap(report.findViewById(R.id.btn_topbar_confirm));
		waitFor(report::isFinishing);
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

		tap(openPiece(detail, 0).findViewById(R.id.ll_share));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_qq_sharemenu));
		// piece is the backend's own object, so its shareNum changes once the share is recorded.
		waitFor(() -> piece.getIntValue("shareNum") == 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The detail is destroyed before the favourites list is opened.
		screen.pause().stop().destroy();
		MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		waitFor(() -> favorites.favoritesAdapter != null);
		assertEquals("[新车提回家]", rows(favorites.favoritesListView, R.id.tv_title).toString());
		ListView list = favorites.favoritesListView;
		// The first data row's child index is the header count minus the first visible position.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm));
		// The favourite leaves the list at once, and the backend copy is removed later.
		assertEquals(0, favorites.favoritesAdapter.getCount());
		waitFor(() -> FeedEndpoints.favorites.stream().noneMatch(f -> thread.getString("feedFatherId").equals(f.getString("feedFatherId"))));
		// A fresh favourites screen confirms the removal was kept by the backend.
		MyFavoritesActivity again = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		waitFor(() -> again.favoritesAdapter != null);
		assertEquals(0, again.favoritesAdapter.getCount());

		FeedDetail own = openPost(feed, "我的旧帖").get();
		// The open post is the newest, the continuation added after the thread was created.
		assertEquals("续篇", text(openPiece(own, 0), R.id.tv_info));
		drag(own.listView3, 10, 1000);
		// Pulling down loads the earlier post, so the list holds both and the top row is No.1.
		waitFor(() -> own.commentAdapter.getCount() == 2);
		assertEquals("No.1", text(own.commentAdapter.getView(0, null, own.listView3), R.id.tv_no));
		for (int post = 2; post > 0; post--) {
			// Each pass deletes the top post after confirming, then waits for the count to drop by
			// one.
			tap(own.commentAdapter.getView(0, null, own.listView3).findViewById(R.id.tv_delete));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm));
			int left = post - 1;
			waitFor(() -> own.commentAdapter.getCount() == left);
		}
		// Deleting the last post closes the screen and removes the thread from the backend.
		waitFor(own::isFinishing);
		assertFalse(FeedEndpoints.threads.containsKey(mine.getString("feedFatherId")));
	}

	@Test
	public void theOfficialEventsTagShowsTheDealersEventsAndOpensOne() throws Exception {
		login(LI);
		MyAttention feed = openTimeline();
		feed.findViewById(R.id.btn_topbar_back).performClick();
		waitFor(() -> feed.pinnedListView.getAdapter() != null);
		ListView menu = feed.pinnedListView;
		int row = rows(menu, R.id.textItem).indexOf("官方活动");
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, 0);
		// The official-event view fills attentionAdapter rather than the timeline's adapter.
		waitFor(() -> feed.attentionAdapter != null && feed.attentionAdapter.getCount() > 0);
		assertEquals("官方活动", feed.titleView.getText().toString());
		feed.attentionAdapter.getView(0, null, feed.attentionListView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent event = started(feed, EventDetail.class);
		assertEquals(feed.attentionList.getJSONObject(0).getString("activityId"), event.getStringExtra("activityId"));
		// The default of true means the check fails only if a false isJoin was not passed along.
		assertEquals(feed.attentionList.getJSONObject(0).getBooleanValue("isJoin"), event.getBooleanExtra("isJoin", true));
	}

	@Test
	public void favouringAndUnfavouringInOneVisitSendsNothing() throws Exception {
		JSONObject thread = newThread(ZHANG, "1006", "收藏又取消", "内容");
		login(LI);
		ActivityController<FeedDetail> screen = openPost(openTimeline(), "收藏又取消");
		// Two taps of the favourite item in one visit: the first adds and the second removes, each
		// with its own toast.
		for (String toast : new String[] {"收藏成功", "取消收藏成功"}) {
			tap(screen.get().findViewById(R.id.btn_topbar_confirm));
			tap(FeedDetail.popupMenu.getContentView().findViewById(R.id.ll_shoucang));
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		screen.pause().stop().destroy();
		// The pause gives any request sent on leaving time to arrive before the backend is checked
		// for the favourite.
		Thread.sleep(300);
		assertTrue(FeedEndpoints.favorites.stream().noneMatch(f -> thread.getString("feedFatherId").equals(f.getString("feedFatherId"))));
	}
}
