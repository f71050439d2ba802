/*
 * Part of the stand-in for the app's server (see Backend): the feed (动态) — the timeline and its
 * tags, a thread's posts, comments and replies, praise, favourites, deleting, reports and share
 * counts. This class owns the records; the publishing, personal-centre, friends and events areas
 * read and add to them; comments and praise reach the author's message centre (FriendsEndpoints).
 * Starting posts: seed.json "feeds", tags: seed.json "feedTags".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeedEndpoints {
	/**
	 * Threads by feedFatherId: {feedFatherId, userId, tagId, tagName, title, createAt (ms of the
	 * first post), updateAt (ms of the newest post), browse, posts:[POST]}. A POST: {no, createAt,
	 * location, lat, lng, content:[PIECE]}; a PIECE: {feedId, content, imgUrl, imgWide, imgHigh,
	 * shareNum}. Add posts with addPost.
	 */
	public static final Map<String, JSONObject> threads = new LinkedHashMap<String, JSONObject>();
	/** Comments {commentId, feedId, userId, content, createAt, targetUserId, targetNickName}. */
	public static final List<JSONObject> comments = new CopyOnWriteArrayList<JSONObject>();
	/** Who praised a piece: feedId -> userIds in the order they praised. */
	public static final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
	/**
	 * Favourites of posts {favoritesId, userId, type 1, feedFatherId, no, createAt}; those of
	 * events are EventEndpoints.favorites (type 2, activityId). collectlist and deletefavorites
	 * serve both.
	 */
	public static final List<JSONObject> favorites = new CopyOnWriteArrayList<JSONObject>();
	/** Reports {userId, feedFatherId, content, createAt}. */
	public static final List<JSONObject> reports = new ArrayList<JSONObject>();

	static void register() {
		for (Object o : Backend.seedList("feeds")) {
			JSONObject f = (JSONObject) o;
			addPost(Backend.userByPhone(f.getString("phone")), null, f.getString("tagId"), f.getString("title"),
					null, f.getJSONArray("content"), f.getLongValue("createAt"));
		}
		Backend.on("tags", false, c -> Backend.ok(tags()));
		Backend.on("public_timeline", true, FeedEndpoints::timeline);
		Backend.on("feedshow", true, c -> posts(c, true));
		Backend.on("history_list", true, c -> posts(c, false));
		Backend.on("feed_comments", true, FeedEndpoints::postComments);
		Backend.on("feeddetail_comments", true, FeedEndpoints::pieceComments);
		Backend.on("to_commentfeed", true, FeedEndpoints::comment);
		Backend.on("reply_commentfeed", true, FeedEndpoints::reply);
		Backend.on("delete_feedcomment", true, FeedEndpoints::deleteComment);
		Backend.on("praise", true, FeedEndpoints::praise);
		Backend.on("deletefeed", true, FeedEndpoints::deleteFeed);
		Backend.on("collectfeed", true, FeedEndpoints::collect);
		Backend.on("collectlist", true, FeedEndpoints::favoriteList);
		Backend.on("deletefavorites", true, FeedEndpoints::deleteFavorite);
		Backend.on("feed_report", true, FeedEndpoints::report);
		Backend.on("statistics_feed_share", true, FeedEndpoints::share);
	}

	/**
	 * Adds a post by the user: a new thread (post no 1) when feedFatherId is null, else the next
	 * post of that thread. place: {location, lat, lng} or null; pieces: [{content, imgUrl, imgWide,
	 * imgHigh}]. Returns the thread, or null when the thread does not exist.
	 */
	public static synchronized JSONObject addPost(JSONObject user, String feedFatherId, String tagId, String title,
			JSONObject place, JSONArray pieces, long time) {
		JSONObject thread;
		if (feedFatherId == null) {
			thread = new JSONObject(true);
			thread.put("feedFatherId", Backend.newId());
			thread.put("userId", user.getString("userId"));
			thread.put("tagId", tagId == null ? "" : tagId);
			thread.put("tagName", tagName(tagId));
			thread.put("title", title == null ? "" : title);
			thread.put("createAt", time);
			thread.put("browse", 0);
			thread.put("posts", new JSONArray());
			threads.put(thread.getString("feedFatherId"), thread);
		} else {
			thread = threads.get(feedFatherId);
			if (thread == null) {
				return null;
			}
		}
		JSONArray posts = thread.getJSONArray("posts");
		JSONObject post = new JSONObject(true);
		post.put("no", posts.isEmpty() ? 1 : posts.getJSONObject(posts.size() - 1).getIntValue("no") + 1);
		post.put("createAt", time);
		for (String field : new String[] {"location", "lat", "lng"}) {
			post.put(field, place == null || place.getString(field) == null ? "" : place.getString(field));
		}
		JSONArray content = new JSONArray();
		for (Object o : pieces) {
			JSONObject p = (JSONObject) o;
			JSONObject piece = new JSONObject(true);
			piece.put("feedId", Backend.newId());
			piece.put("content", p.getString("content") == null ? "" : p.getString("content"));
			piece.put("imgUrl", p.getString("imgUrl") == null || p.getString("imgUrl").isEmpty() ? null : p.getString("imgUrl"));
			piece.put("imgWide", p.getIntValue("imgWide"));
			piece.put("imgHigh", p.getIntValue("imgHigh"));
			piece.put("shareNum", 0);
			content.add(piece);
		}
		post.put("content", content);
		posts.add(post);
		thread.put("updateAt", time);
		return thread;
	}

	/** The feed tags (seed) and the car series as tags, as the sliding menu lists them. */
	static JSONObject tags() {
		JSONArray series = new JSONArray();
		for (Object o : Backend.seedList("carSeries")) {
			JSONObject tag = new JSONObject(true);
			tag.put("tagId", ((JSONObject) o).getString("seriesId"));
			tag.put("tagName", ((JSONObject) o).getString("seriesName"));
			tag.put("tagImg720Url", "");
			series.add(tag);
		}
		JSONObject data = new JSONObject(true);
		data.put("feedTag", Backend.seedList("feedTags"));
		data.put("carSeriesTag", series);
		return data;
	}

	static String tagName(String tagId) {
		for (Object o : Backend.seedList("feedTags")) {
			if (((JSONObject) o).getString("tagId").equals(tagId)) {
				return ((JSONObject) o).getString("tagName");
			}
		}
		return "";
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	static JSONObject post(JSONObject thread, int no) {
		for (Object o : thread.getJSONArray("posts")) {
			if (((JSONObject) o).getIntValue("no") == no) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The thread and post a piece belongs to, or null. */
	static JSONObject[] piece(String feedId) {
		for (JSONObject thread : threads.values()) {
			for (Object p : thread.getJSONArray("posts")) {
				for (Object piece : ((JSONObject) p).getJSONArray("content")) {
					if (((JSONObject) piece).getString("feedId").equals(feedId)) {
						return new JSONObject[] {thread, (JSONObject) p, (JSONObject) piece};
					}
				}
			}
		}
		return null;
	}

	static Set<String> praisers(String feedId) {
		return praises.computeIfAbsent(feedId, k -> new LinkedHashSet<String>());
	}

	static List<JSONObject> commentsOf(JSONObject post) {
		List<String> ids = new ArrayList<String>();
		for (Object piece : post.getJSONArray("content")) {
			ids.add(((JSONObject) piece).getString("feedId"));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (ids.contains(c.getString("feedId"))) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * Tells the author of a post in the message centre what someone else did to it: remindType 1
	 * a comment, 2 a reply (to the comment's author), 3 a praise.
	 */
	static void remind(String ownerId, int remindType, JSONObject from, String content, JSONObject thread,
			JSONObject post, String feedId) {
		if (ownerId.equals(from.getString("userId"))) {
			return;
		}
		JSONObject f = feed(thread, post, Backend.users.get(ownerId));
		JSONObject m = FriendsEndpoints.message(ownerId, "feed", remindType, from, content);
		m.put("objId", thread.getString("feedFatherId"));
		m.put("feedId", feedId);
		for (String field : new String[] {"no", "title", "tagName", "createAt", "praise", "isFavorites", "favoritesId"}) {
			m.put(field, f.get(field));
		}
		JSONObject author = f.getJSONObject("user");
		m.put("feedUserId", author.getString("userId"));
		m.put("feedNickName", author.getString("nickName"));
		m.put("feedAvantaImageUrl", author.getString("avantaImageUrl"));
		m.put("feedGender", author.getString("gender"));
		m.put("feedDriving", author.getString("driving"));
	}

	static JSONObject favorite(String userId, String feedFatherId, int no) {
		for (JSONObject f : favorites) {
			if (f.getIntValue("type") == 1 && f.getString("userId").equals(userId)
					&& f.getString("feedFatherId").equals(feedFatherId) && f.getIntValue("no") == no) {
				return f;
			}
		}
		return null;
	}

	/** The FEED list item of a post as the user sees it (timeline, personal centre, favourites). */
	public static synchronized JSONObject feed(JSONObject thread, JSONObject post, JSONObject reader) {
		String readerId = reader == null ? "" : reader.getString("userId");
		JSONArray content = post.getJSONArray("content");
		JSONObject face = content.isEmpty() ? new JSONObject() : content.getJSONObject(0);
		JSONObject image = null;
		int images = 0;
		for (Object o : content) {
			if (((JSONObject) o).getString("imgUrl") != null) {
				image = image == null ? (JSONObject) o : image;
				images++;
			}
		}
		JSONObject f = new JSONObject(true);
		f.put("feedFatherId", thread.getString("feedFatherId"));
		f.put("feedId", face.getString("feedId"));
		f.put("no", post.getIntValue("no"));
		f.put("feedFaceId", faceId(thread));
		f.put("title", thread.getString("title"));
		f.put("content", face.getString("content") == null ? "" : face.getString("content"));
		f.put("imgUrl", image == null ? null : image.getString("imgUrl"));
		f.put("imgWide", image == null ? 0 : image.getIntValue("imgWide"));
		f.put("imgHigh", image == null ? 0 : image.getIntValue("imgHigh"));
		f.put("imgNum", images);
		f.put("time", time(post.getLongValue("createAt")));
		f.put("createAt", String.valueOf(post.getLongValue("createAt")));
		f.put("tagName", thread.getString("tagName"));
		JSONObject fav = favorite(readerId, thread.getString("feedFatherId"), post.getIntValue("no"));
		f.put("isFavorites", String.valueOf(fav != null));
		f.put("favoritesId", fav == null ? "" : fav.getString("favoritesId"));
		f.put("isPraise", praisers(face.getString("feedId")).contains(readerId));
		f.put("praise", praisers(face.getString("feedId")).size());
		f.put("commentTotal", commentsOf(post).size());
		f.put("browse", thread.getIntValue("browse"));
		JSONObject author = Backend.users.get(thread.getString("userId"));
		JSONObject user = AccountEndpoints.profile(author);
		user.put("activity", "");
		f.put("user", user);
		return f;
	}

	/** The feedId of the thread's cover: the first piece of its first post. */
	static String faceId(JSONObject thread) {
		JSONArray posts = thread.getJSONArray("posts");
		JSONArray content = posts.isEmpty() ? null : posts.getJSONObject(0).getJSONArray("content");
		return content == null || content.isEmpty() ? "" : content.getJSONObject(0).getString("feedId");
	}

	static JSONObject newest(JSONObject thread) {
		JSONArray posts = thread.getJSONArray("posts");
		return posts.getJSONObject(posts.size() - 1);
	}

	/** A page of threads (their newest posts) newest first, with the tag filter of the menu. */
	private static synchronized JSONObject timeline(Backend.Call c) {
		String tagType = c.get("tagType");
		String tagId = c.get("tagId") == null ? "" : c.get("tagId");
		long before = c.get("timestamp") == null || "-1".equals(c.get("timestamp")) ? Long.MAX_VALUE
				: Long.parseLong(c.get("timestamp"));
		int count = c.get("count") == null ? 10 : Integer.parseInt(c.get("count"));
		List<JSONObject> list = new ArrayList<JSONObject>(threads.values());
		list.sort((a, b) -> Long.compare(b.getLongValue("updateAt"), a.getLongValue("updateAt")));
		JSONArray feeds = new JSONArray();
		boolean more = false;
		for (JSONObject thread : list) {
			JSONObject author = Backend.users.get(thread.getString("userId"));
			boolean match = tagId.isEmpty() || ("2".equals(tagType) ? tagId.equals(author.getString("carSeriesId"))
					: tagId.equals(thread.getString("tagId")));
			if (match && thread.getLongValue("updateAt") < before) {
				if (feeds.size() == count) {
					more = true;
					break;
				}
				feeds.add(feed(thread, newest(thread), c.user));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("timestamp", feeds.isEmpty() ? c.get("timestamp") : feeds.getJSONObject(feeds.size() - 1).getString("createAt"));
		data.put("isMore", more);
		data.put("feeds", feeds);
		return Backend.ok(data);
	}

	/** The POST objects of the detail screen: from no on (feedshow, counts a view) or before it. */
	private static synchronized JSONObject posts(Backend.Call c, boolean fromNo) {
		JSONObject thread = threads.get(c.get("feedFatherId"));
		if (thread == null) {
			return Backend.fail("该动态已被删除");
		}
		int no = c.get("no") == null ? 1 : Integer.parseInt(c.get("no"));
		if (fromNo) {
			thread.put("browse", thread.getIntValue("browse") + 1);
		}
		String readerId = c.user.getString("userId");
		JSONArray data = new JSONArray();
		for (Object o : thread.getJSONArray("posts")) {
			JSONObject post = (JSONObject) o;
			if (fromNo ? post.getIntValue("no") >= no : post.getIntValue("no") < no) {
				JSONObject p = new JSONObject(true);
				p.put("no", post.getIntValue("no"));
				p.put("feedFaceId", faceId(thread));
				p.put("date", time(post.getLongValue("createAt")));
				p.put("location", post.getString("location"));
				JSONObject share = new JSONObject(true);
				share.put("detailsUrl", Backend.BASE + "feedshow?feedFatherId=" + thread.getString("feedFatherId") + "&no=" + post.getIntValue("no"));
				share.put("imgUrl", "");
				JSONArray content = new JSONArray();
				int images = 0;
				for (Object q : post.getJSONArray("content")) {
					JSONObject piece = (JSONObject) ((JSONObject) q).clone();
					if (piece.getString("imgUrl") != null) {
						images++;
						share.put("imgUrl", share.getString("imgUrl").isEmpty() ? piece.getString("imgUrl") : share.getString("imgUrl"));
					}
					piece.put("originalPic", piece.getString("imgUrl") == null ? "" : piece.getString("imgUrl"));
					piece.put("no", post.getIntValue("no"));
					piece.put("praise", praisers(piece.getString("feedId")).size());
					piece.put("isPraise", praisers(piece.getString("feedId")).contains(readerId));
					int total = 0;
					for (JSONObject cm : comments) {
						total += cm.getString("feedId").equals(piece.getString("feedId")) ? 1 : 0;
					}
					piece.put("commentTotal", total);
					content.add(piece);
				}
				p.put("imgNum", images);
				p.put("share", share);
				p.put("content", content);
				data.add(p);
			}
		}
		return Backend.ok(data);
	}

	/** A page of comments newest first, older than the timestamp, with the piece's praisers. */
	private static JSONObject commentPage(List<JSONObject> list, String feedId, Backend.Call c) {
		long before = c.get("timestamp") == null || c.get("timestamp").isEmpty() ? Long.MAX_VALUE
				: Long.parseLong(c.get("timestamp"));
		int count = c.get("count") == null ? 10 : Integer.parseInt(c.get("count"));
		JSONArray page = new JSONArray();
		boolean more = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject cm = list.get(i);
			if (cm.getLongValue("createAt") < before) {
				if (page.size() == count) {
					more = true;
					break;
				}
				JSONObject author = Backend.users.get(cm.getString("userId"));
				JSONObject v = new JSONObject(true);
				v.put("commentId", cm.getString("commentId"));
				v.put("userId", cm.getString("userId"));
				v.put("nickName", AccountEndpoints.text(author, "nickName"));
				v.put("avantaImage", AccountEndpoints.text(author, "avantaImage"));
				v.put("content", cm.getString("content"));
				v.put("time", time(cm.getLongValue("createAt")));
				v.put("targetNickName", cm.getString("targetNickName"));
				v.put("createAt", cm.getLongValue("createAt"));
				page.add(v);
			}
		}
		JSONArray praiseUser = new JSONArray();
		for (String userId : praisers(feedId)) {
			JSONObject u = new JSONObject(true);
			u.put("userId", userId);
			u.put("avantaImage", AccountEndpoints.text(Backend.users.get(userId), "avantaImage"));
			praiseUser.add(u);
		}
		JSONObject data = new JSONObject(true);
		data.put("praiseUser", praiseUser);
		data.put("comments", page);
		data.put("timestamp", page.isEmpty() ? c.get("timestamp") : page.getJSONObject(page.size() - 1).getString("createAt"));
		data.put("isMore", more);
		return Backend.ok(data);
	}

	/** The comments of a post (all its pieces); the praisers of its first piece. */
	private static synchronized JSONObject postComments(Backend.Call c) {
		JSONObject thread = threads.get(c.get("feedFatherId"));
		JSONObject post = thread == null || c.get("no") == null ? null : post(thread, Integer.parseInt(c.get("no")));
		if (post == null) {
			return Backend.fail("该动态已被删除");
		}
		return commentPage(commentsOf(post), post.getJSONArray("content").getJSONObject(0).getString("feedId"), c);
	}

	private static synchronized JSONObject pieceComments(Backend.Call c) {
		String feedId = c.get("feedId");
		if (feedId == null || piece(feedId) == null) {
			return Backend.fail("该动态已被删除");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject cm : comments) {
			if (cm.getString("feedId").equals(feedId)) {
				list.add(cm);
			}
		}
		return commentPage(list, feedId, c);
	}

	private static JSONObject addComment(Backend.Call c, String feedId, JSONObject target) {
		String content = c.get("content");
		if (content == null || content.trim().isEmpty()) {
			return Backend.fail("内容不能为空");
		}
		if (piece(feedId) == null) {
			return Backend.fail("该动态已被删除");
		}
		JSONObject cm = new JSONObject(true);
		cm.put("commentId", Backend.newId());
		cm.put("feedId", feedId);
		cm.put("userId", c.user.getString("userId"));
		cm.put("content", content);
		long now = System.currentTimeMillis();
		long last = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getLongValue("createAt");
		cm.put("createAt", Math.max(now, last + 1));
		cm.put("targetUserId", target == null ? "" : target.getString("userId"));
		cm.put("targetNickName", target == null ? "" : AccountEndpoints.text(Backend.users.get(target.getString("userId")), "nickName"));
		comments.add(cm);
		JSONObject[] found = piece(feedId);
		remind(target == null ? found[0].getString("userId") : target.getString("userId"), target == null ? 1 : 2,
				c.user, content, found[0], found[1], feedId);
		JSONObject data = new JSONObject();
		data.put("commentId", cm.getString("commentId"));
		return Backend.ok(data);
	}

	private static synchronized JSONObject comment(Backend.Call c) {
		return addComment(c, c.get("feedId"), null);
	}

	static JSONObject commentById(String commentId) {
		for (JSONObject cm : comments) {
			if (cm.getString("commentId").equals(commentId)) {
				return cm;
			}
		}
		return null;
	}

	private static synchronized JSONObject reply(Backend.Call c) {
		JSONObject target = commentById(c.get("feedCommentId"));
		if (target == null) {
			return Backend.fail("该评论已被删除");
		}
		return addComment(c, target.getString("feedId"), target);
	}

	private static synchronized JSONObject deleteComment(Backend.Call c) {
		JSONObject cm = commentById(c.get("feedCommentId"));
		if (cm == null) {
			return Backend.fail("该评论已被删除");
		}
		if (!cm.getString("userId").equals(c.user.getString("userId"))) {
			return Backend.fail("只能删除自己的评论");
		}
		comments.remove(cm);
		return Backend.ok(new JSONObject());
	}

	/** Praises the piece, or takes the praise back when the user had given it. */
	private static synchronized JSONObject praise(Backend.Call c) {
		if (c.get("feedId") == null || piece(c.get("feedId")) == null) {
			return Backend.fail("该动态已被删除");
		}
		Set<String> users = praisers(c.get("feedId"));
		String userId = c.user.getString("userId");
		if (!users.remove(userId)) {
			users.add(userId);
			JSONObject[] found = piece(c.get("feedId"));
			remind(found[0].getString("userId"), 3, c.user, "赞了你的动态", found[0], found[1], c.get("feedId"));
		}
		JSONObject data = new JSONObject();
		data.put("isPraise", users.contains(userId));
		data.put("praise", users.size());
		return Backend.ok(data);
	}

	/** Deletes the author's post; a thread without posts goes too. */
	private static synchronized JSONObject deleteFeed(Backend.Call c) {
		JSONObject thread = threads.get(c.get("feedFatherId"));
		JSONObject post = thread == null || c.get("no") == null ? null : post(thread, Integer.parseInt(c.get("no")));
		if (post == null) {
			return Backend.fail("该动态已被删除");
		}
		if (!thread.getString("userId").equals(c.user.getString("userId"))) {
			return Backend.fail("只能删除自己的动态");
		}
		thread.getJSONArray("posts").remove(post);
		if (thread.getJSONArray("posts").isEmpty()) {
			threads.remove(thread.getString("feedFatherId"));
		} else {
			thread.put("updateAt", newest(thread).getLongValue("createAt"));
		}
		return Backend.ok(new JSONObject());
	}

	private static synchronized JSONObject collect(Backend.Call c) {
		JSONObject thread = threads.get(c.get("feedFatherId"));
		if (thread == null || c.get("no") == null || post(thread, Integer.parseInt(c.get("no"))) == null) {
			return Backend.fail("该动态已被删除");
		}
		int no = Integer.parseInt(c.get("no"));
		if (favorite(c.user.getString("userId"), thread.getString("feedFatherId"), no) != null) {
			return Backend.fail("已收藏");
		}
		JSONObject f = new JSONObject(true);
		f.put("favoritesId", Backend.newId());
		f.put("userId", c.user.getString("userId"));
		f.put("type", 1);
		f.put("feedFatherId", thread.getString("feedFatherId"));
		f.put("no", no);
		f.put("createAt", System.currentTimeMillis());
		favorites.add(0, f);
		JSONObject data = new JSONObject();
		data.put("favoritesId", f.getString("favoritesId"));
		return Backend.ok(data);
	}

	/** The user's favourites newest first: {type, favoritesId, info}; a deleted post keeps its id. */
	private static synchronized JSONObject favoriteList(Backend.Call c) {
		List<JSONObject> all = new ArrayList<JSONObject>(favorites);
		all.addAll(EventEndpoints.favorites);
		all.sort((a, b) -> Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt")));
		JSONArray data = new JSONArray();
		for (JSONObject f : all) {
			if (!f.getString("userId").equals(c.user.getString("userId"))) {
				continue;
			}
			JSONObject info;
			if (f.getIntValue("type") == 1) {
				JSONObject thread = threads.get(f.getString("feedFatherId"));
				JSONObject post = thread == null ? null : post(thread, f.getIntValue("no"));
				if (post == null) {
					info = new JSONObject(true);
					info.put("feedFatherId", f.getString("feedFatherId"));
					info.put("no", f.getIntValue("no"));
					info.put("title", "");
					info.put("content", "该动态已被删除");
					info.put("tagName", "");
					info.put("isDelete", true);
				} else {
					info = feed(thread, post, c.user);
					info.put("isDelete", false);
				}
			} else {
				info = EventEndpoints.event(f.getString("activityId"), c.user);
				info.put("isDelete", false);
			}
			JSONObject item = new JSONObject(true);
			item.put("type", f.getIntValue("type"));
			item.put("favoritesId", f.getString("favoritesId"));
			item.put("info", info);
			data.add(item);
		}
		return Backend.ok(data);
	}

	/** Removes one of the user's favourites: a post's, or an event's (EventEndpoints keeps those). */
	private static synchronized JSONObject deleteFavorite(Backend.Call c) {
		for (List<JSONObject> list : List.of(favorites, EventEndpoints.favorites)) {
			for (JSONObject f : list) {
				if (f.getString("favoritesId").equals(c.get("favoritesId")) && f.getString("userId").equals(c.user.getString("userId"))) {
					list.remove(f);
					return Backend.ok(new JSONObject());
				}
			}
		}
		return Backend.fail("收藏不存在");
	}

	private static synchronized JSONObject report(Backend.Call c) {
		if (c.get("content") == null || c.get("content").trim().isEmpty()) {
			return Backend.fail("请填举报原因");
		}
		if (!threads.containsKey(c.get("feedFatherId"))) {
			return Backend.fail("该动态已被删除");
		}
		JSONObject r = new JSONObject(true);
		r.put("userId", c.user.getString("userId"));
		r.put("feedFatherId", c.get("feedFatherId"));
		r.put("content", c.get("content"));
		r.put("createAt", System.currentTimeMillis());
		reports.add(r);
		JSONObject data = new JSONObject();
		data.put("msg", "举报成功，我们会尽快处理");
		return Backend.ok(data);
	}

	private static synchronized JSONObject share(Backend.Call c) {
		JSONObject[] found = c.get("feedId") == null ? null : piece(c.get("feedId"));
		if (found == null) {
			return Backend.fail("该动态已被删除");
		}
		found[2].put("shareNum", found[2].getIntValue("shareNum") + 1);
		return Backend.ok(new JSONObject());
	}
}
