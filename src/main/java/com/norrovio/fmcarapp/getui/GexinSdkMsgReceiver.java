/*
 * Handles broadcasts from the push SDK, branching on the integer extra "action". For code 10001 it
 * parses the JSON payload, then picks by its "type" string which open screen to refresh through
 * static handlers and which activity the status-bar notification opens. Code 10002 hands the
 * client id to PushIdService, and 10004 only logs the cell string. onReceive must set the
 * messageType field before calling showNotification, because showNotification takes its
 * notification id from that field for every non-private message.
 */
package com.norrovio.fmcarapp.getui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.EventDetail;
import com.norrovio.fmcarapp.activity.HomeActivity;
import com.norrovio.fmcarapp.activity.LetterOtherActivity;
import com.norrovio.fmcarapp.activity.MessagesList;
import com.norrovio.fmcarapp.activity.MyAttention;
import com.norrovio.fmcarapp.activity.NoActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.task.TaskExecutor;
import com.norrovio.fmcarapp.service.PushIdService;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.worker.Rescuer;
import com.norrovio.fmcarapp.worker.SAServer;
import com.norrovio.fmcarapp.worker.SArescueFirstFragment;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * 展示获取到的消息
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver{

	private static final String TAG = "GexinSdkMsgReceiver";
	/**
	 * Parsed payload, reassigned only when the payload string is non-empty.
	 */
	private JSONObject message;

	private TaskExecutor helper;
	/**
	 * Raw "type" string of the last payload; showNotification reads it to build the notification
	 * id, so it must be set first.
	 */
	private String messageType;

	public GexinSdkMsgReceiver() {
		helper= TaskExecutor.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// show becomes true when any of up to 100 running tasks has a top or base activity from
		// this app's package. When show is false, most types post a notification with a null
		// target, which opens HomeActivity.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(100);
        boolean show=false;
        for (Iterator<RunningTaskInfo> iterator = runningTaskInfo.iterator(); iterator.hasNext();) {
			RunningTaskInfo info = iterator.next();
			if(info.topActivity.getPackageName().equals("com.norrovio.fmcarapp")||info.baseActivity.getPackageName().equals("com.norrovio.fmcarapp")){
				show=true;
				break;
			}
		}
        
        
		Intent iHomeActivity=new Intent(context,HomeActivity.class);
		iHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		
		Bundle bundle = intent.getExtras();
		Logger.debug(TAG, "onReceive() action=" + bundle.getInt("action"));
		// Sent for every broadcast, whatever the action code, before the switch runs.
		if (MyAttention.instance != null) {
			MyAttention.instance.handler.sendEmptyMessage(1);
		}
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				Logger.debug(TAG, data);
				// An empty payload leaves message unparsed, so none of the type branches below run
				// for it.
				if (data != null && !"".equals(data)) {
					message = JSONObject.parseObject(data);
				}
				if (message != null) {
					String content = message.getString("content")
							,page = message.getString("page"); 
					messageType = message.getString("type");
					String title = message.getString("title");

					if (messageType != null) {
						Logger.debug(TAG, "type" + messageType + "page:"
								+ page+"content"+content);
						
						// Integer.parseInt throws NumberFormatException on a non-numeric type,
						// which ends onReceive before any notification is posted. A type matched
						// by none of the branches below still updates this value.
						AppConfig.pushMessageType=Integer.parseInt(messageType);
						

						// Type 101 sends what 5 to MessagesList and does not call
						// bringHomeToFront, unlike the other list-refreshing types.
						if (messageType.equals("101")) {
							if(!show){
								showNotification(context, content, "我的4S店提示",
										 null);	
							}else{
							// 通知系统消息并刷新列表
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(5);
							} 
							showNotification(context, content, "我的4S店提示",
									MessagesList.class);
							}
							
						}
						
						else if (messageType.equals("111")) {
							if (page != null) {
								// page is split into the friend's id in element 0 and name in
								// element 1. If splitArgs returns null, the friend fields keep
								// their earlier values, and the title below is built from the old
								// name.
								String[] friend = DateUtil.splitArgs(page);
								if (friend != null) {
									// 获取朋友ID和称呼
									YouwoApplication.friendId = friend[0];
									YouwoApplication.friendName = friend[1];
								}
								
								// The title built here must match exactly the string
								// showNotification compares against; that match gives each
								// friend's messages their own notification id.
								if(!show){
									showNotification(context, content, YouwoApplication.friendName+ "发来一条私信", null);
								}else{
									// 弹出常规通知
									if (LetterOtherActivity.isVisible) {
										if (LetterOtherActivity.currentFriendId
												.equals(YouwoApplication.friendId)) {
											// 如果当前正在与发送者聊天则刷新聊天界面
											LetterOtherActivity.instance.handler
													.sendEmptyMessage(1);
										} else {
											showNotification(context, content, YouwoApplication.friendName
													+ "发来一条私信", MessagesList.class);
										}
									} else {
										showNotification(context, content, YouwoApplication.friendName
												+ "发来一条私信",
												LetterOtherActivity.class);
									}
								}

	
							}
						} else if (messageType.equals("201")) {
							// Types 201 to 204 send what 3 to an active MessagesList. When the
							// list is not active, bringHomeToFront refreshes the unread count, and
							// a notification opening MessagesList is posted either way.
							if(!show){
								showNotification(context, content, title, null);
							}else{
							// 通知系统消息并刷新列表
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(3);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						} else if (messageType.equals("202")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(3);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("203")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(3);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("204")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(3);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("301")) {
							// Types 301 through 463 follow the same pattern as 201 to 204 but send
							// what 1.
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						} else if (messageType.equals("401")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("411")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("421")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("431")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						else if (messageType.equals("441")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
							if (MessagesList.isActive) {
								MessagesList.handler.sendEmptyMessage(1);
							} else {
								bringHomeToFront();
							}
							showNotification(context, content, title,
									MessagesList.class);
							}
						}
						 else if (messageType.equals("461")||messageType.equals("464")
								 ||messageType.equals("465")||messageType.equals("466")) {
								if(!show){
									showNotification(context, content, title, null);
								}else{
								if (MessagesList.isActive) {
									MessagesList.handler.sendEmptyMessage(1);
								} else {
									bringHomeToFront();
								}
								
								showNotification(context, content, title,
										MessagesList.class);
								}
							}
						 else if (messageType.equals("462")) {
								if(!show){
									showNotification(context, content, title, null);
								}else{
								if (MessagesList.isActive) {
									MessagesList.handler.sendEmptyMessage(1);
								} else {
									bringHomeToFront();
								}
								
								showNotification(context, content, title,
										MessagesList.class);
								}
							}
						else if (messageType.equals("463")) {
								if(!show){
									showNotification(context, content, title, null);
								}else{
								if (MessagesList.isActive) {
									MessagesList.handler.sendEmptyMessage(1);
								} else {
									bringHomeToFront();
								}
								
								showNotification(context, content, title,
										MessagesList.class);
								}
							}
						 else if (messageType.equals("470")) {
								// Type 470 ignores show: the notification opens NoActivity while
								// EventDetail is alive and MessagesList otherwise.
								if(EventDetail.isAlive){
									showNotification(context, content, title,
											NoActivity.class);
								}else{
								showNotification(context, content, title,
										MessagesList.class);
								}
							}
						
						else if (messageType.equals("501")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
								// Type 501 only posts a notification that opens HomeActivity, with
								// no screen refresh.
								showNotification(context, content, title,HomeActivity.class);
							}
						}
						else if (messageType.equals("502")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
								// Types 502 and 503 refresh an active list but skip
								// bringHomeToFront when it is inactive.
								if (MessagesList.isActive) {
									MessagesList.handler.sendEmptyMessage(1);
								}
								showNotification(context, content, title,MessagesList.class);
							}
						}
						else if (messageType.equals("503")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
								if (MessagesList.isActive) {
									MessagesList.handler.sendEmptyMessage(1);
								}
								showNotification(context, content, title,MessagesList.class);
							}
						}
						else if (messageType.equals("511")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
								showNotification(context, content, title,SAServer.class);
							}
						}
						else if (messageType.equals("521")) {
							if(!show){
								showNotification(context, content, title, null);
							}else{
								// When Rescuer is active, both its handler and the
								// SArescueFirstFragment handler receive what 1 before the
								// notification opens Rescuer.
								if (Rescuer.isActive) {
									Rescuer.messageHandler.sendEmptyMessage(1);
									SArescueFirstFragment.handler.sendEmptyMessage(1);
								}
								showNotification(context, content, title,Rescuer.class);
							}
						}

					}
				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.debug(TAG, "Got ClientID:" + cid);

			// The client id goes to PushIdService under the extra "pushid"; a null cid is
			// forwarded as is.
			Intent pushIntent = new Intent(context, PushIdService.class);
			pushIntent.putExtra("pushid", cid);
			context.startService(pushIntent);
			break;

		case 10004:
			// 返回的蜂窝信息
			String cell = bundle.getString("cell");
			Logger.debug(TAG, "BIND_CELL_STATUS:" + cell);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a status-bar notification whose tap opens cls, or HomeActivity when cls is null. The
	 * title argument is never displayed; the shown title is fixed, and title only decides which
	 * notification id is used.
	 */
	public void showNotification(Context context, String body, String title,
			Class<?> cls, String... name) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 构造Notification对象
		Notification notif = new Notification(R.drawable.statusicon, "我的4S店",
				System.currentTimeMillis());
		// 自定义的EventInfo属性
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		// FLAG_SHOW_LIGHTS with ledARGB and ledOnMS asks for a blue LED, and FLAG_AUTO_CANCEL
		// removes the notification once it is tapped.
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;

		// 设置通知的默认属性，包括声音和振动
		notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notif.ledARGB = Color.BLUE;
		notif.ledOnMS = 5000;
		// 设置通知Intent参数
		Intent i = null;
		// A null cls covers the case where onReceive found no task of this app running.
		if (cls != null) {
			i = new Intent(context, cls);

		} else {
			i = new Intent(context, HomeActivity.class);

		}
		// ACTION_MAIN with CATEGORY_LAUNCHER makes the intent look like a launcher start. All
		// PendingIntents use request code 0, so two notifications aimed at the same class share
		// one PendingIntent, which FLAG_UPDATE_CURRENT updates.
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		notif.setLatestEventInfo(context, "我的4S店提示", body,
				PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// 私信通知
		if (title != null
				&& title.equals(YouwoApplication.friendName + "发来一条私信")) {
			// Private messages use the hash of the friend's name as id, so a new message from the
			// same friend replaces that friend's earlier notification, while different friends get
			// separate notifications.
			nm.notify(YouwoApplication.friendName.hashCode(), notif);
		} else {
			// 系统消息
			nm.notify(Integer.parseInt(messageType), notif);
		}
	
	}

	/**
	 * 刷新首页消息数
	 */
	public void bringHomeToFront() {

		// The unread count is requested only while MyAttention is not visible; otherwise nothing
		// is done.
		if(!MyAttention.isVisible){
			HomeActivity.requestUnreadCount();
		}
	}

}
