/*
 * Part of the stand-in for the app's server (see Backend): the dealer's events (官方活动) — the
 * list, the detail (by id and from a push), joining, interest, favourites, share counts and the
 * comments. The events are starting data (seed.json, "events"); who joined, who is interested,
 * the comments and the share count are kept here.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventEndpoints {
	/** Events by activityId, newest first, with "joined"/"interested" user ids and "comments". */
	static final Map<String, JSONObject> events = new LinkedHashMap<String, JSONObject>();
	/** The favourites of events: {favoritesId, userId, type 2, activityId, createAt}. */
	static final List<JSONObject> favorites = new ArrayList<JSONObject>();
	/** Registrant avatars the detail shows, and comments per page. */
	private static final int AVATARS = 7;
	private static final int COMMENTS = 10;

	static void register() {
		List<Object> seeded = new ArrayList<Object>(Backend.seedList("events"));
		seeded.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createAt"), ((JSONObject) a).getLongValue("createAt")));
		for (Object o : seeded) {
			JSONObject event = (JSONObject) ((JSONObject) o).clone();
			event.put("joined", new JSONArray());
			event.put("interested", new JSONArray());
			event.put("comments", new JSONArray());
			event.put("shareNumber", 0);
			events.put(event.getString("activityId"), event);
		}
		Backend.on("eventlist", false, EventEndpoints::list);
		Backend.on("eventdetail", false, c -> detail(c, "活动不存在"));
		Backend.on("activity_findbypush", false, c -> detail(c, null));
		Backend.on("joinactivity", true, EventEndpoints::join);
		Backend.on("interestactivity", true, EventEndpoints::interest);
		Backend.on("collectactivity", true, EventEndpoints::collect);
		Backend.on("statistics_activity_share", true, EventEndpoints::share);
		Backend.on("activity_comment", false, EventEndpoints::comments);
		Backend.on("activity_talk", true, EventEndpoints::talk);
	}

	/** The id the user's favourite of the event has, or will have once made ("" for a guest). */
	static String favoriteId(String activityId, JSONObject user) {
		return user == null ? "" : "ev" + activityId + "-" + user.getString("userId");
	}

	static JSONObject favorite(String favoritesId) {
		for (JSONObject f : favorites) {
			if (f.getString("favoritesId").equals(favoritesId)) {
				return f;
			}
		}
		return null;
	}

	/** The EVENT object as the user sees it (list rows, detail, favourites' "info"). */
	static JSONObject event(String activityId, JSONObject user) {
		JSONObject e = events.get(activityId);
		if (e == null) {
			return null;
		}
		String userId = user == null ? null : user.getString("userId");
		JSONObject v = new JSONObject(true);
		for (String field : new String[] {"activityId", "title", "registrationTime", "address", "money", "imgUrl",
				"imgWide", "imgHigh", "createAt", "content", "activtiyStatus", "shareNumber"}) {
			v.put(field, e.get(field));
		}
		String favoritesId = favoriteId(activityId, user);
		v.put("favoritesId", favoritesId);
		v.put("isFavorites", String.valueOf(favorite(favoritesId) != null));
		v.put("isInterest", e.getJSONArray("interested").contains(userId));
		v.put("isJoin", e.getJSONArray("joined").contains(userId));
		v.put("joinNumber", e.getJSONArray("joined").size());
		v.put("interestNumber", e.getJSONArray("interested").size());
		v.put("commentNumber", e.getJSONArray("comments").size());
		return v;
	}

	/** A page of events newest first, older than the timestamp ("-1": from the newest). */
	private static JSONObject list(Backend.Call c) {
		long before = "-1".equals(c.get("timestamp")) || c.get("timestamp") == null ? Long.MAX_VALUE
				: Long.parseLong(c.get("timestamp"));
		int count = c.get("count") == null ? 10 : Integer.parseInt(c.get("count"));
		JSONArray page = new JSONArray();
		boolean more = false;
		for (JSONObject e : events.values()) {
			if (e.getLongValue("createAt") < before) {
				if (page.size() == count) {
					more = true;
					break;
				}
				page.add(event(e.getString("activityId"), c.user));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("isMore", more);
		data.put("timestamp", page.isEmpty() ? c.get("timestamp") : page.getJSONObject(page.size() - 1).getString("createAt"));
		data.put("activities", page);
		return Backend.ok(data);
	}

	/** The event with its body, newest comments, newest registrants and share text. */
	private static JSONObject detail(Backend.Call c, String missing) {
		JSONObject e = events.get(c.get("activityId"));
		if (e == null) {
			return missing == null ? Backend.ok(new JSONObject()) : Backend.fail(missing);
		}
		JSONObject data = event(c.get("activityId"), c.user);
		data.put("activity", e.getJSONArray("activity"));
		data.put("comments", commentPage(e, null));
		JSONArray registrants = new JSONArray();
		JSONArray joined = e.getJSONArray("joined");
		for (int i = joined.size() - 1; i >= 0 && registrants.size() < AVATARS; i--) {
			JSONObject r = new JSONObject(true);
			r.put("userId", joined.getString(i));
			r.put("avantaImage", AccountEndpoints.text(Backend.users.get(joined.getString(i)), "avantaImage"));
			registrants.add(r);
		}
		data.put("newRegistration", registrants);
		JSONObject share = new JSONObject(true);
		share.put("imgUrl", e.getString("imgUrl"));
		share.put("detailsUrl", Backend.BASE + "eventdetail?activityId=" + e.getString("activityId"));
		share.put("title", e.getString("title"));
		share.put("content", e.getString("content"));
		data.put("share", share);
		return Backend.ok(data);
	}

	/** Adds ("1") or takes back ("0") the user's id in the event's list under the name. */
	private static JSONObject mark(Backend.Call c, String name) {
		JSONObject e = events.get(c.get("activityId"));
		if (e == null) {
			return Backend.fail("活动不存在");
		}
		JSONArray ids = e.getJSONArray(name);
		String userId = c.user.getString("userId");
		ids.remove(userId);
		if ("1".equals(c.get("status"))) {
			ids.add(userId);
		}
		return Backend.ok(event(e.getString("activityId"), c.user));
	}

	private static JSONObject join(Backend.Call c) {
		JSONObject e = events.get(c.get("activityId"));
		if (e != null && e.getBooleanValue("activtiyStatus") && "1".equals(c.get("status"))) {
			return Backend.fail("活动已结束");
		}
		return mark(c, "joined");
	}

	private static JSONObject interest(Backend.Call c) {
		return mark(c, "interested");
	}

	private static JSONObject collect(Backend.Call c) {
		String activityId = c.get("activityId");
		if (!events.containsKey(activityId)) {
			return Backend.fail("活动不存在");
		}
		String favoritesId = favoriteId(activityId, c.user);
		if (favorite(favoritesId) != null) {
			return Backend.fail("已收藏");
		}
		JSONObject f = new JSONObject(true);
		f.put("favoritesId", favoritesId);
		f.put("userId", c.user.getString("userId"));
		f.put("type", 2);
		f.put("activityId", activityId);
		f.put("createAt", System.currentTimeMillis());
		favorites.add(0, f);
		JSONObject data = new JSONObject();
		data.put("favoritesId", favoritesId);
		return Backend.ok(data);
	}

	/** Counts a share; the reply names the user's favourite id of the event. */
	private static JSONObject share(Backend.Call c) {
		JSONObject e = events.get(c.get("activityId"));
		if (e == null) {
			return Backend.fail("活动不存在");
		}
		e.put("shareNumber", e.getIntValue("shareNumber") + 1);
		JSONObject data = new JSONObject();
		data.put("favoritesId", favoriteId(e.getString("activityId"), c.user));
		return Backend.ok(data);
	}

	/** A page of comments newest first, older than the timestamp (none: from the newest). */
	private static JSONObject commentPage(JSONObject e, String timestamp) {
		long before = timestamp == null || timestamp.isEmpty() ? Long.MAX_VALUE : Long.parseLong(timestamp);
		JSONArray page = new JSONArray();
		boolean more = false;
		for (Object o : e.getJSONArray("comments")) {
			JSONObject comment = (JSONObject) o;
			if (comment.getLongValue("createAt") < before) {
				if (page.size() == COMMENTS) {
					more = true;
					break;
				}
				page.add(comment);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("comments", page);
		data.put("timestamp", page.isEmpty() ? timestamp : page.getJSONObject(page.size() - 1).getString("createAt"));
		data.put("isMore", more);
		return data;
	}

	/** The comments, with the avatars of those interested shown above them. */
	private static JSONObject comments(Backend.Call c) {
		JSONObject e = events.get(c.get("activityId"));
		if (e == null) {
			return Backend.fail("活动不存在");
		}
		JSONObject data = commentPage(e, c.get("timestamp"));
		JSONArray heads = new JSONArray();
		for (Object userId : e.getJSONArray("interested")) {
			JSONObject head = new JSONObject();
			head.put("avantaImage", AccountEndpoints.text(Backend.users.get(userId), "avantaImage"));
			heads.add(head);
		}
		data.put("praiseUser", heads);
		return Backend.ok(data);
	}

	private static synchronized JSONObject talk(Backend.Call c) {
		JSONObject e = events.get(c.get("activityId"));
		if (e == null) {
			return Backend.fail("活动不存在");
		}
		String content = c.get("content");
		if (content == null || content.trim().isEmpty()) {
			return Backend.fail("内容不能为空");
		}
		JSONArray comments = e.getJSONArray("comments");
		long now = Math.max(System.currentTimeMillis(), comments.isEmpty() ? 0 : comments.getJSONObject(0).getLongValue("createAt") + 1);
		JSONObject comment = new JSONObject(true);
		comment.put("commentId", Backend.newId());
		comment.put("userId", c.user.getString("userId"));
		comment.put("nickName", AccountEndpoints.text(c.user, "nickName"));
		comment.put("avantaImage", AccountEndpoints.text(c.user, "avantaImage"));
		comment.put("content", content);
		comment.put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(now)));
		JSONObject target = c.get("replyUserId") == null ? null : Backend.users.get(c.get("replyUserId"));
		comment.put("targetNickName", target == null ? "" : AccountEndpoints.text(target, "nickName"));
		comment.put("createAt", now);
		comments.add(0, comment);
		return Backend.ok(new JSONObject());
	}
}
