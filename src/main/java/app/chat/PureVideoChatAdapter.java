/*
 * Renders chat messages as single-line coloured rows for the video-only screen. Each row is one
 * background view plus one text view. initValue works out a coloured name prefix (tag), its colour
 * and the body text for the message type. It then draws them either as a SpannableStringBuilder,
 * for plain public and private text, or as HTML font markup passed to setRichText. Strings are
 * resolved through the Context that createView stores on the adapter.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.MyTextViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.chat.manager.RtLiveRoom;

public class PureVideoChatAdapter extends AbstractAdapter {

	/**
	 * Set each time createView inflates a row; the static getContext reads it, so it is null until
	 * a row has been created.
	 */
	public Context context;
	@Override
	public View createView(Context context) {
		this.context = context;
		return LayoutInflater.from(context).inflate(R.layout.gl_pure_video_chat_item, null);
	}

	@Override
	public AbstractViewHolder createViewHolder(View convertView) {
		return new PureVideoChatViewHolder(convertView);
	}

	public class PureVideoChatViewHolder extends AbstractViewHolder {

		public View itemLayout;
		public MyTextViewEx contentView;

		public PureVideoChatViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * tag is the coloured name prefix, mColors its hex colour, and contentUserName the body
		 * text. Each stays at its default unless a branch below sets it.
		 */
		@SuppressLint("Range")
		@Override
		public void initValue(int position) {
			AbsChatMessage item = (AbsChatMessage) getItem(position);
			String tag = "";
			String mColors = "#229ff7";
			String contentUserName = "";

			// Tip handling is a separate if, not part of the chain below, so a message that is
			// also one of the later types gets both treatments.
			if (item instanceof TipMessage) {
				itemLayout.setBackgroundResource(R.drawable.ic_pure_video_chat_item_bg);

				UserInfo publicChatAdapter = RtLiveRoom.getInstance().findUser(item.getSendUserId());
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				String sendername = item.getRich();

				if (publicChatAdapter != null && rt != null && rt.getId() == publicChatAdapter.getId()) {
					// For the local user's own tip, the name becomes "me" and only the
					// last word is kept. For example, "Tom 10" becomes "<me> 10" and "Tom " becomes "<me> ".
					if (!TextUtils.isEmpty(sendername) && sendername.contains(" ")) {
						sendername = getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_me) + " " + sendername.substring(sendername.lastIndexOf(" ") + 1);
					}
				}
				contentUserName = sendername;
			}
			// Splits the rich text at the last space. For "Tom 5", index 3 gives "Tom" and " 5",
			// and the second part, with its leading space, is wrapped in a red font tag.
			if (item instanceof HongbaoMessage) {
				int index = item.getRich().lastIndexOf(" ");
				String tokenUserName = item.getRich().substring(0, index);
				String tokenHongbao = item.getRich().substring(index, item.getRich().length());
				itemLayout.setBackgroundResource(R.drawable.ic_pure_video_chat_item_bg);
				contentUserName = tokenUserName + "<font color=\"#f1473a\">" + tokenHongbao + "</font>";
			} else if (item instanceof SysMessage) {
				// System messages only get the red background; their body falls back to the rich
				// text below.
				itemLayout.setBackgroundResource(R.drawable.ic_pure_video_chat_item_red);
			} else if (item instanceof PublicMessage) {
				// Public messages use the truncated sender name as the tag. A sender recognised as
				// the local user gets the "me" string in orange; otherwise the tag stays blue.
				tag = GenseeUtils.truncateTo12Chars(item.getSendUserName());
				itemLayout.setBackgroundResource(R.drawable.ic_pure_video_chat_item_bg);

			 	UserInfo publicChatAdapter = RtLiveRoom.getInstance().findUser(item.getSendUserId());
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				if (publicChatAdapter != null) {
					publicChatAdapter.IsHost();
					boolean isMyMessage = false;
					if (rt != null && rt.getId() == publicChatAdapter.getId()){
						isMyMessage = true;
					}
					if (isMyMessage) {
						tag = getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_me);
						mColors = "#ff9508";
					} else {
						mColors = "#229ff7";
					}
				}
			} else if (item instanceof PrivateMessage) {

				// Private messages build a "me to X say" or "X to me say" prefix, as in the public
				// chat list; without a local user the tag stays empty and the message is logged.
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				itemLayout.setBackgroundResource(R.drawable.ic_pure_video_chat_item_bg);
				if (rt != null) {
					UserInfo userInfo = RtLiveRoom.getInstance().findUser(item.getSendUserId());
					if (userInfo != null && userInfo.getId() == rt.getId()) {
						
						String privateInfo = getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_me) + " ";
						privateInfo += getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_to) + " ";
						privateInfo += GenseeUtils.truncateTo12Chars(((PrivateMessage) item).getReceiveName()) + " ";
						privateInfo += getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_say) + " ";
						tag = privateInfo;
					} else {
						String privateInfo = GenseeUtils.truncateTo12Chars(item.getSendUserName()) + " ";
						privateInfo += getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_to) + " ";
						privateInfo += getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_me) + " ";
						privateInfo += getContext(PureVideoChatAdapter.this).getResources().getString(R.string.gl_chat_say) + " ";
						tag = privateInfo;
					}
					mColors = "#229ff7";
				} else {
					GenseeLog.d("PureVideoChatAdapter", "privatemsg error = " + item);
				}
			}

			// Any type that did not set a body, such as system, public or private messages, falls
			// back to the message's rich text.
			if (TextUtils.isEmpty(contentUserName)) {
				contentUserName = item.getRich();
			}

			// The span path is used only when the rich text equals the plain text, meaning there
			// is no extra markup to render.
			if ((item instanceof PrivateMessage || item instanceof PublicMessage) &&
					contentUserName.equals(item.getText())) {
				String userMsg = tag + " " ;
				// A body wrapped in a lowercase or uppercase span tag has the 6-character opening
				// and 7-character closing tag stripped. For example, "<span>hi</span>" becomes
				// "hi".
				String mText = (contentUserName.startsWith("<span>") && contentUserName.endsWith("</span>")) || 
						(contentUserName.startsWith("<SPAN>") && contentUserName.endsWith("</SPAN>")) ?
								contentUserName.substring(6, contentUserName.length() - 7) : contentUserName;
				userMsg += mText;
				SpannableStringBuilder builder = new SpannableStringBuilder(userMsg);
				// With tag "Tom" and body "hi", the text is "Tom hi": range 0 to 3 gets mColors,
				// and range 3 to 6 gets white.
				if (!TextUtils.isEmpty(tag)) {
					ForegroundColorSpan openColor = new ForegroundColorSpan(Color.parseColor(mColors));
					builder.setSpan(openColor, 0, tag.length(), 0);
				}

				// With an empty tag the white span starts at 0 and covers the leading space and
				// the whole body.
				int startLen =!TextUtils.isEmpty(tag) ? tag.length() : 0;
				ForegroundColorSpan okColor = new ForegroundColorSpan(contentView.getResources().getColor(R.color.gl_white));
				builder.setSpan(okColor, startLen, userMsg.length(), 0);
				contentView.setText(builder);
			} else {
				// Otherwise tag and body are emitted as HTML font tags, and an empty tag adds
				// nothing before the white body.
				if (!TextUtils.isEmpty(tag)) {
					tag = "<font color=\"" + mColors + "\">" + tag + " " + "</font>";
				}
				String tContent = "<font color=\"" + "white" + "\">" + contentUserName + "</font>";

				contentView.setRichText(tag + tContent);
			}
		}

		@Override
		public void initView(View view) {
			itemLayout = view.findViewById(R.id.ly_msg_item);
			contentView = view.findViewById(R.id.tv_msg_content);
		}

	}
	 /**
	  * Static accessor for an adapter's stored Context, used by the inner holder when it resolves
	  * string resources.
	  */
	 public static Context getContext(PureVideoChatAdapter selected) {
	        return selected.context;
	    }
}
