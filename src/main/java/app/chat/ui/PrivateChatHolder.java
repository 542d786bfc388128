package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.gensee.view.MyTextViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.ChatInputHolder;
import app.animation.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list for one private conversation. Results from MsgQueue carry an owner id, and only those
 * for the bound user reach the list.
 */
public class PrivateChatHolder extends ChatListHolder implements ChatInputHolder.PrivateChatListener, MsgQueue.OnPrivateChatHolderListener, RtLiveRoom.FlagListener, AdapterView.OnItemLongClickListener, View.OnTouchListener {

	public UserInfo user;
	public ChatInputHolder panel;
	public ImageView closeButton;
	public TextView titleView;
	public LinearLayout chatLayout;

	//用于处理复制功能
	public int touchX;
	public int touchY;

	/**
	 * Registers with the shared MsgQueue so private-message results are routed to this holder.
	 */
	public PrivateChatHolder(View view, Object data) {
		super(view, data);
		MsgQueue.getIns().setOnPrivateChatHolderListener(this);
	}

	public void setPanel(ChatInputHolder panel) {
		this.panel = panel;
		if (this.panel != null) {
			this.panel.setPrivateListener(this);
		}
	}

	/**
	 * Switches the view to a conversation with the given user. A null user leaves everything as it
	 * was.
	 */
	public void bindUser(UserInfo user) {
		if (user == null) {
			return;
		}
		if (panel != null) {
			// Mode 1 here and mode 0 in resetChat toggle the input panel. The session's chat mode
			// is reapplied after each switch.
			panel.setMode(1);
			if (session != null) {
				panel.onChatMode(session.getChatMode());
			}
		}
		RtLiveRoom.getInstance().setFlagListener(this);
		this.user = user;
		chatLayout.setVisibility(View.VISIBLE);
		if (titleView != null && this.user != null) {
			// A user missing from the room's user list is treated as having left, so the title
			// shows the offline form.
			UserInfo selfUser = RtLiveRoom.getInstance().findUser(this.user.getId());
			if (selfUser == null) {//用户已离开
				showOfflineTitle();
			} else {//用户在线
				showOnlineTitle();
			}
		}
		// The list is emptied and set to latest before the fetch, so the previous conversation
		// isn't shown while the new one loads.
		showMessages(new ArrayList<AbsChatMessage>());
		refreshLatest(true);
		// The fetch runs off the UI thread. The user field is read again inside because resetChat
		// may have cleared it by then.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
				if (selfUser != null && PrivateChatHolder.this.user != null) {
					MsgQueue.getIns().getPrivateLatestMsg(selfUser.getId(), PrivateChatHolder.this.user.getId());
				}
			}
		});
	}

	@Override
	public void sendPrivateMessage(String htmlMsg, String userId) {
		if (session != null && user != null) {
			session.sendPrivateChat(htmlMsg, userId, user.getId(), user.getName());
		}
		// The latest page is reloaded only when the list is scrolled up or the queue isn't on its
		// latest page.
		if (!isLvBottom() || !MsgQueue.getIns().isPrivateLatest()) {
			refreshLatest(true);
			final UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
			final UserInfo toUser = user;
			if (selfUser != null && toUser != null) {
				ThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						MsgQueue.getIns().getPrivateLatestMsg(selfUser.getId(), toUser.getId());
					}
				});
			}
		}
	}

	public class PrivateMessageAdapter extends AbstractAdapter {

		@Override
		public View createView(Context context) {
			return LayoutInflater.from(getContext2()).inflate(R.layout.gl_private_chat_item_layout, null);
		}

		@Override
		public AbstractViewHolder createViewHolder(View convertView) {
			return new PrivateMessageViewHolder(convertView);
		}

		public class PrivateMessageViewHolder extends AbstractViewHolder {
			public LinearLayout toLayout;
			public TextView toName;
			public TextView toTime;
			public MyTextViewEx toContent;

			public LinearLayout meLayout;
			public TextView meName;
			public TextView meTime;
			public MyTextViewEx meContent;

			public View titleIcon;
			public View toContentLayout;
			public TextView meContentView;


			public PrivateMessageViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			public void initView(View convertView) {
				toLayout = (LinearLayout) convertView.findViewById(R.id.private_chat_to_lay);
				toName = (TextView) convertView.findViewById(R.id.privat_chat_to_name_tv);
				toTime = (TextView) convertView.findViewById(R.id.private_chat_to_time_tv);
				toContent = (MyTextViewEx) convertView.findViewById(R.id.private_chat_to_content_tv);

				meLayout = (LinearLayout) convertView.findViewById(R.id.private_chat_me_lay);
				meName = (TextView) convertView.findViewById(R.id.privat_chat_me_name_tv);
				meTime = (TextView) convertView.findViewById(R.id.private_chat_me_time_tv);
				meContent = (MyTextViewEx) convertView.findViewById(R.id.private_chat_me_content_tv);

				titleIcon = convertView.findViewById(R.id.private_item_title_iv);
				toContentLayout = convertView.findViewById(R.id.private_chat_to_content_ly);
				meContentView = (TextView) convertView.findViewById(R.id.private_chat_me_content_tv);

			}

			@Override
			public void initValue(int position) {

				// Colours are set on every bind so recycled rows pick up the current theme.
				if (getItem(position) instanceof PrivateMessage) {
					titleIcon.setBackgroundResource(ResManager.getDrawableId("private_gray"));
					toContentLayout.setBackgroundResource(ResManager.getDrawableId("privat_me_bg"));
					meContentView.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_me_content")));
					toName.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_time")));
					toTime.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_time")));
					toContent.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_content")));
					meName.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_time")));
					meTime.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_time")));


					AbsChatMessage item = (PrivateMessage) getItem(position);
					// getTime() is in milliseconds. The hour is shifted by 8 and wrapped at 24.
					// For example, 57,600,000 ms gives 57,600 s, and the hour is (16 + 8) % 24 =
					// 0, shown as "00:00:00".
					long time = item.getTime() / 1000;
					String timeStr = String.format("%02d", (time / (60 * 60) % 24 + 8) % 24) + ":" + String.format("%02d", time % (60 * 60) / 60)
							+ ":" + String.format("%02d", time % (60 * 60) % 60);
					UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
					if (selfUser != null) {
						// Messages sent by the local user use the "me" row. All others use the
						// "to" row, with the sender name cut to 12 chars.
						if (selfUser.getId() == item.getSendUserId()) {//me
							meLayout.setVisibility(View.VISIBLE);
							toLayout.setVisibility(View.GONE);
							meName.setText(R.string.gl_chat_me);
							meTime.setText(timeStr);
							meContent.setChatContent(item.getText(), item.getRich());
						} else {
							meLayout.setVisibility(View.GONE);
							toLayout.setVisibility(View.VISIBLE);
							toName.setText(GenseeUtils.truncateTo12Chars(item.getSendUserName()));
							toTime.setText(timeStr);
							toContent.setChatContent(item.getText(), item.getRich());
						}
					}
				}

			}
		}

	}

	@Override
	public void initChatView(Object data) {
		super.initChatView(data);
		adapter = new PrivateMessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnTouchListener(this);

		titleView = (TextView) findView(R.id.private_chat_to_title_tv);
		closeButton = (ImageView) findView(R.id.private_chat_close);
		closeButton.setOnClickListener(this);

		chatLayout = (LinearLayout) findView(R.id.private_chat_ly);



		if (getContext2() instanceof LiveAcitivity) {
			((LiveAcitivity) getContext2()).addPanel(this);
		}
	}

	@Override
	public void onDataBound(Object data) {

	}

	/**
	 * Leaves the conversation. It returns the panel to mode 0, hides the chat, puts MsgQueue back
	 * on the user list and detaches the flag listener before clearing user.
	 */
	private void resetChat() {
		if (panel != null) {
			panel.setMode(0);
			if (session != null) {
				panel.onChatMode(session.getChatMode());
			}
		}
		if (chatLayout != null) {
			chatLayout.setVisibility(View.GONE);
		}
		MsgQueue.getIns().resetToUserList();
		RtLiveRoom.getInstance().setFlagListener(null);
		user = null;
		if (panel != null) {
			panel.restoreDraft();
		}
	}

	private void showOfflineTitle() {
		if (titleView != null && user != null) {
			String name = GenseeUtils.truncateTo12Chars(user.getName());
			name = name + getContext2().getResources().getString(R.string.gl_user_offline);
			titleView.setText(name);
			titleView.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_chat_offline_title")));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext2().getResources().getDimensionPixelSize(R.dimen.gl_private_chat_title_offline_text));
		}
	}

	private void showOnlineTitle() {
		if (titleView != null && user != null) {
			String name = String.format(getString2(R.string.gl_chat_to_user_tip), GenseeUtils.truncateTo12Chars(user.getName()));
			titleView.setText(name);
			titleView.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_private_chat_title")));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext2().getResources().getDimensionPixelSize(R.dimen.gl_private_chat_title_text));
		}
	}

	@Override
	public boolean isLvBottom() {
		return isListBottom();
	}

	@Override
	public void refreshTheme() {
		super.refreshTheme();
		findView(R.id.private_chat_line).setBackgroundResource(ResManager.getColorId("gl_private_chat_title_sep"));
		chatLayout.setBackgroundResource(ResManager.getColorId("gl_private_chat_bg"));
		// Rows are redrawn, only when there are any, so they take the new theme colours.
		if (adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (v.getId() == R.id.private_chat_close) {
			resetChat();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onUserJoin(UserInfo u) {
		// Only the bound user's join matters. The title change is posted rather than run in the
		// callback.
		if (user != null && user.getId() == u.getId()) {
			post(new Runnable() {

				@Override
				public void run() {
					showOnlineTitle();
				}
			});
		}
	}

	@Override
	public void onUserLeave(UserInfo u) {
		// Only the bound user's leave matters. The title change is posted rather than run in the
		// callback.
		if (user != null && user.getId() == u.getId()) {
			post(new Runnable() {

				@Override
				public void run() {
					showOfflineTitle();
				}
			});
		}
	}

	/**
	 * Wraps a list in a Message with LATEST and OWNERID extras. dispatchMessage filters on
	 * OWNERID.
	 */
	private void postMessages(int what, List<AbsChatMessage> list, boolean refresh, long userId) {
		Message m = new Message();
		m.obj = list;
		m.what = what;
		Bundle bundle = new Bundle();
		bundle.putBoolean("LATEST", refresh);
		bundle.putLong("OWNERID", userId);
		m.setData(bundle);
		sendMessage(m);
	}

	@Override
	public void dispatchMessage(int what, Object msg, Bundle data) {
		// Drops results for any other conversation. Owner id -1 is the "no user" value used by
		// getPrivateUserId and the load methods, and it never passes.
		long userId = data.getLong("OWNERID");
		if (user != null && userId != -1L && user.getId() == userId) {
			super.dispatchMessage(what, msg, data);
		}
	}

	@Override
	public void refreshMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		// 30000, 30002 and 30003 tag refresh, pull and load results for the private list.
		postMessages(30000, list, latest, ownerId);
	}

	@Override
	public void onPullMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		postMessages(30002, list, latest, ownerId);
	}

	@Override
	public void onLoadMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		postMessages(30003, list, latest, ownerId);
	}

	@Override
	public void loadMoreMessages() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				// -1 stands for "no user" when either side is unknown.
				long userId = -1L;
				if (user != null) {
					userId = user.getId();
				}

				long selfId = -1L;
				UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
				if (selfUser != null) {
					selfId = selfUser.getId();
				}

				MsgQueue.getIns().onPrivateMessageLoadMore(selfId, userId);
			}
		});
	}

	@Override
	public long getPrivateUserId() {
		if (user != null) {
			return user.getId();
		}
		return -1L;
	}

	@Override
	public void loadFreshMessages() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				long userId = -1L;
				if (user != null) {
					userId = user.getId();
				}

				long selfId = -1L;
				UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
				if (selfUser != null) {
					selfId = selfUser.getId();
				}

				MsgQueue.getIns().onPrivateMessageFresh(selfId, userId);
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter indexes, so list position 1 is adapter item 0.
		PrivateMessage msg = (PrivateMessage) adapter.getItem(position - 1);
		if (msg == null) {
			return true;
		}
		String tip = msg.getText();
		if (TextUtils.isEmpty(tip)) {
			return false;
		}
		// After HTML decoding, text still wrapped in a literal span tag pair is unwrapped. For
		// example, "<span>hi</span>" becomes "hi".
		String text = Html.fromHtml(tip).toString();
		String startTag = "<span>";
		String endTag = "</span>";
		if (text.startsWith(startTag) && text.endsWith(endTag)) {
			text = text.substring(startTag.length(), text.length() - endTag.length());
		}

		UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
		View tipView = null;
		if (selfUser != null) {
			// The copy window anchors on the content view of whichever side the row shows. Nothing
			// is shown while the local user is unknown.
			if(selfUser.getId() == msg.getSendUserId()) {
				tipView = view.findViewById(R.id.private_chat_me_content_tv);
			} else {
				tipView = view.findViewById(R.id.private_chat_to_content_tv);
			}
			showCopyWindow(tipView, false, touchX, touchY, text);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen coordinates are kept to place the copy window on the next long click.
		// Returning false lets the list handle the touch as usual.
		touchX = (int) event.getRawX();
		touchY = (int) event.getRawY();
		return false;
	}
}
