package app.chat.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.MedalMessage;
import com.gensee.entity.chat.PraiseMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.PublicChatAdapter;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.ChatInputHolder;
import app.animation.ResManager;

import java.util.Calendar;
import java.util.List;

/**
 * Public chat list, together with the own-messages list (SelfChatHolder), the new-message bar and
 * a private chat that is created on first use.
 */
public class PublicChatHolder extends ChatListHolder implements MsgQueue.OnPublicChatHolderListener, ChatInputHolder.SelfChatListener, SelfChatHolder.UserClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, NewMessageTipHolder.OnTipClickListener {

	public View emptyView;//当聊天室没有聊天内容或聊天内容未拉取下来时，进行占位展示的view
	public TextView noChatText; //当聊天室没有聊天内容或聊天内容未拉取下来时，文字提示

	public NewMessageTipHolder newMsgHolder;//新消息条
	public RelativeLayout publicChatLayout;
	public SelfChatHolder selfChatHolder;
	public PrivateChatHolder privateChatHolder;
	public ChatInputHolder selfPanel;

	//用于处理复制功能
	public int touchX;
	public int touchY;

	public PublicChatHolder(View view, Object data) {
		super(view, data);
		// Registers with the shared MsgQueue so public and self message results are routed to this
		// holder.
		MsgQueue.getIns().setOnPublicChatHolderListener(this);
	}

	@Override
	public void onDataBound(Object data) {

	}

	@Override
	@SuppressLint("WrongConstant")
	public void initChatView(Object data) {
		publicChatLayout = (RelativeLayout) findView(R.id.public_chat_ly);
		super.initChatView(data);

		// Tapping a row opens a private chat with that row's user. showPrivateChat ignores a null
		// user.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfo user = getClickedUser(position, id);
				showPrivateChat(user);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);

			}
		});

		emptyView = findView(R.id.ly_chat_empty);
		emptyView.setVisibility(View.VISIBLE);
		noChatText = (TextView) findView(R.id.tvNoChat);
		noChatText.setText(R.string.gl_chat_no);

		// The list shows emptyView whenever the adapter has no items.
		listView.setEmptyView(emptyView);

		adapter = new PublicChatAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnTouchListener(this);

		selfChatHolder = new SelfChatHolder(findView(R.id.public_chat_my_ly), data);
		selfChatHolder.setUserClickListener(this);

		newMsgHolder = new NewMessageTipHolder(findView(R.id.new_msg_ly), null);
		newMsgHolder.setTipClickListener(this);

		if (getContext2() instanceof LiveAcitivity) {
			((LiveAcitivity) getContext2()).addPanel(this);
		}
	}

	@Override
	public void refreshTheme() {
		super.refreshTheme();
		findView(ResManager.getViewId("public_chat_view_root")).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
		emptyView.setBackgroundResource(ResManager.getColorId("gl_chat_bg"));

		if (adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	public void updateNewMsgBadge(boolean show, int c) {
		newMsgHolder.showNewMessageTip(show, c);
	}

	@Override
	public int getSelfUnreadCount() {
		return session.getChatMode();
	}

	@Override
	public boolean isSelfLvBottom() {
		return selfChatHolder != null && selfChatHolder.isListBottom();
	}

	@Override
	public void sendSelfMessage(String htmlMsg, String userId) {
		if (session != null) {
			session.sendChat(htmlMsg, userId);
		}
		// The message is sent before any refresh. Without selfPanel nothing more happens.
		if (selfPanel == null)
			return;

		// When isSendAllowed() is true the self list is refreshed, otherwise the public list.
		// Either is left alone when it is already at the bottom and on the latest page.
		if (selfPanel.isSendAllowed()) {
			if (selfChatHolder == null) {
				return;
			}

			if (isSelfLvBottom() && MsgQueue.getIns().isSelfLatest()) {
				return;
			}

			final UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
			if (selfUser != null) {
				ThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						selfChatHolder.refreshSelfLatest(true);
						MsgQueue.getIns().getSelfLatestMsg(selfUser.getId());
					}
				});
			}
		} else {
			if (!isLvBottom() || !MsgQueue.getIns().isPublicLatest()) {
				ThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						refreshLatest(true);
						MsgQueue.getIns().getLatestMsgsList();
					}
				});
			}
		}
	}

	@Override
	public void onTipClicked() {
		refreshLatest(true);
		MsgQueue.getIns().getLatestMsgsList();
	}

	public void setSelfPanel(ChatInputHolder panel) {
		this.selfPanel = panel;
		if (this.selfPanel != null) {
			this.selfPanel.setSelfListener(this);
		}
	}


	@Override
	public void setPanelVisible(boolean visible) {
		publicChatLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The holder sits on the room's root, where it also finds the private chat: the tabs show and hide its chat layout. */
	@Override
	public void setVisible(boolean visible) {
		setPanelVisible(visible);
		onVisibilityChanged(visible);
	}

	/**
	 * Public results carry only the LATEST flag, with no owner id.
	 */
	private void postMessages(int what, List<AbsChatMessage> list, boolean refresh) {
		Message m = new Message();
		m.obj = list;
		m.what = what;
		Bundle bundle = new Bundle();
		bundle.putBoolean("LATEST", refresh);
		m.setData(bundle);
		sendMessage(m);
	}

	@Override
	public void refreshMsg(List<AbsChatMessage> list, boolean latest) {
		// 10000 to 10003 tag public refresh, cancel, pull and load. 10004 to 10007 tag the same
		// for the self list.
		postMessages(10000, list, latest);
	}

	@Override
	public void onPullMsg(List<AbsChatMessage> list, boolean latest) {
		postMessages(10002, list, latest);
	}

	@Override
	public void onLoadMsg(List<AbsChatMessage> list, boolean latest) {
		postMessages(10003, list, latest);
		// Loading the latest page marks messages read up to the current time, off the UI thread.
		if (latest) {
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
				}
			});
		}
	}

	@Override
	public void onCancelMsg(List<AbsChatMessage> list, boolean latest) {
		postMessages(10001, list, latest);
	}

	@Override
	public void refreshSelfMsg(final List<AbsChatMessage> list, boolean latest) {
		post(new Runnable() {

			@Override
			public void run() {
				// list must not be null. An empty list shows the "only me" tip, posted to the UI
				// thread.
				if(list.size() <= 0 && selfPanel != null) {
					selfPanel.showTipText(getString2(R.string.gl_chat_only_me));
				}

			}
		});


		if (selfChatHolder != null) {
			selfChatHolder.sendChatMessages(10004, list, latest);
		}
	}

	@Override
	public void onPullSelfMsg(List<AbsChatMessage> list, boolean latest) {
		if (selfChatHolder != null) {
			selfChatHolder.sendChatMessages(10005, list, latest);
		}
	}

	@Override
	public void onLoadSelfMsg(List<AbsChatMessage> list, boolean latest) {
		if (selfChatHolder != null) {
			selfChatHolder.sendChatMessages(10006, list, latest);
		}
	}

	@Override
	public void onSelfCancelMsg(List<AbsChatMessage> list, boolean latest) {
		selfChatHolder.sendChatMessages(10007, list, latest);
	}

	@Override
	public void loadMoreMessages() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				MsgQueue.getIns().onMessageLoadMore();
			}
		});
	}

	@Override
	public void loadFreshMessages() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				MsgQueue.getIns().onMessageFresh();
			}
		});
	}

	@Override
	public boolean isLvBottom() {
		return isListBottom();
	}

	@Override
	public void setSelfSelected(boolean selected) {
		if (selfChatHolder != null) {
			selfChatHolder.setPanelVisible(selected);
		}
		// Selecting hides the badge and fetches the local user's latest messages. Deselecting
		// shows the badge with MsgQueue's count, reloads the public list and resets the self list.
		if (selected) {
			updateNewMsgBadge(false, 0);

			final UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
			if (selfUser != null) {
				ThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						MsgQueue.getIns().getSelfLatestMsg(selfUser.getId());
					}
				});
			}
		} else {
			int count = MsgQueue.getIns().getMsgCount();
			updateNewMsgBadge(true, count);
			MsgQueue.getIns().getMsgList();
			MsgQueue.getIns().resetSelfList();
		}
	}

	@Override
	public void showPrivateChat(UserInfo user) {
		if (user != null) {
			// The private holder is created once, on the private chat layout with selfPanel as its
			// input, and is rebound for each later user.
			if(privateChatHolder == null) {
				privateChatHolder = new PrivateChatHolder(rootView.findViewById(R.id.private_chat_ly), session);
				privateChatHolder.setPanel(selfPanel);
			}
			privateChatHolder.bindUser(user);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter indexes, so list position 1 is adapter item 0.
		AbsChatMessage msg = (AbsChatMessage) adapter.getItem(position - 1);
		if (msg == null) {
			return true;
		}
		String tip = msg.getText();
		if (TextUtils.isEmpty(tip)) {
			return true;
		}
		String text = Html.fromHtml(tip).toString();
		String startTag = "<span>";
		String endTag = "</span>";
		if (text.startsWith(startTag) && text.endsWith(endTag)) {
			text = text.substring(startTag.length(), text.length() - endTag.length());
		}

		View tipView = null;
		boolean isHbMessage = false;
		// Hongbao rows anchor on their own text view and are flagged as such for showCopyWindow.
		if (msg instanceof HongbaoMessage) {
			isHbMessage = true;
			tipView = view.findViewById(R.id.hb_msg_tv);
		} else if(msg instanceof TipMessage || msg instanceof MedalMessage) {
			// Tip and medal rows copy a composed line instead of the message text. It is "me "
			// when the local user sent it, otherwise the text cut to 7 chars for medals or 12 for
			// tips, followed by the matching suffix.
			UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
			if (selfUser != null && selfUser.getId() == msg.getSendUserId()) {
				text = getContext2().getResources().getString(R.string.gl_chat_me) + " ";
			}
			if (msg instanceof MedalMessage) {
				text = GenseeUtils.truncateName(text);
				text = text + getContext2().getResources().getString(R.string.gl_medal_receiver_msg);
			} else {
				text = GenseeUtils.truncateTo12Chars(text);
				text = text + getContext2().getResources().getString(R.string.gl_gs_tip_tiped);
			}
			tipView = view.findViewById(R.id.hb_msg_ly_tip);
		} else if(msg instanceof PraiseMessage) {
			tipView = view.findViewById(R.id.hb_msg_ly_tip);
		} else {
			tipView = view.findViewById(R.id.content_tv);
		}

		showCopyWindow(tipView, isHbMessage, touchX, touchY, text);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen coordinates are kept to place the copy window on the next long click.
		// Returning false leaves the touch to the list.
		touchX = (int) event.getRawX();
		touchY = (int) event.getRawY();
		return false;
	}

	/**
	 * 显示时若已是最新消息，清空未读数并标记已读
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible && MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
			// The count and badge are cleared at once, and the read flag is written off the UI
			// thread.
			MsgQueue.getIns().setMsgCount(0);
			updateNewMsgBadge(false, 0);
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
				}
			});
		}
	}

	@Override
	public void onNewMsgCount(int c) {
		updateNewMsgBadge(true, c);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
