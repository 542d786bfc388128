/*
 * Renders one chat message per list row, built from a single layout that holds three alternative
 * sub-layouts: a normal message row, a red-envelope row and a tip/medal/praise row. For each
 * position, initValue first applies theme colours, the sender name, the content and the time. It
 * then hides all three sub-layouts and reveals the one that matches the message's runtime class.
 * The room singleton supplies the sender and the local user, so messages from the local user can
 * be labelled with the "me" string. Sender and receiver users are matched by comparing user ids.
 */
package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.MedalMessage;
import com.gensee.entity.chat.PraiseMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.MyTextViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;

/**
 * Adapter whose factory methods give AbstractAdapter a freshly inflated row view and a holder
 * wrapping it.
 */
public class PublicChatAdapter extends AbstractAdapter {

	@Override
	public View createView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.gl_public_chat_item, null);
	}

	@Override
	public AbstractViewHolder createViewHolder(View convertView) {
		return new PublicChatViewHolder(convertView);
	}

	/**
	 * Holds the views of one row; because rows are reused, initValue rewrites visibility and most
	 * colours on every bind.
	 */
	public class PublicChatViewHolder extends AbstractViewHolder {
		public ImageView tipIconView;
		public TextView titleView;
		public TextView timeView;
		public MyTextViewEx contentView;
		public ImageView bottomLineView;
		public ImageView hongbaoLineView;

		public View normalItemView ;
		public View hongbaoItemView ;
		public TextView hongbaoMsgView;
		public View tipItemView ;
		public View tipMsgLayout;
		public TextView tipNameView;
		public TextView tipTipsView;
		public ImageView tipLineView;
		public View topView;
		public ImageView tipHbIconView;

		public PublicChatViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initValue(int position) {
			// Context comes from the activity hosting the title view and is used only to resolve
			// colours, strings and drawables.
			Context context = GenseeUtils.getActivityFromView(titleView);
			AbsChatMessage item = (AbsChatMessage) getItem(position);
			// Colour and drawable ids are looked up by name through ResManager each time the row
			// is bound, rather than fixed in the layout.
			topView.setBackgroundResource(ResManager.getColorId("gl_public_chat_item_line"));
			bottomLineView.setBackgroundResource(ResManager.getColorId("gl_public_chat_item_line"));
			timeView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_time")));

			//默认设置为昵称
			String tag = item.getSendUserName();

			// 设置样式
			titleView.setText(tag);
			// Content is set for every message type, even though only the normal sub-layout shows
			// it; the branches below choose which sub-layout is visible.
			contentView.setChatContent(item.getText(), item.getRich());

			//根据是否是最后一个控制线条
			bottomLineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

			// Time is treated as milliseconds and reduced to the hour, minute and second within
			// the day. For example, 3,723,000 ms gives 3723 s, so hour 1, minute 2, second 3.
			timeView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_time")));
			long temp = item.getTime();
			long sec = (temp / 1000);
			long hour = (sec / 3600) % 24;
			sec = sec % 3600;
			long min = sec / 60;
			sec = sec % 60;
			// The hour is shifted by a fixed eight and wrapped at 24, so hour 1 shows as "09" and
			// hour 20 shows as "04". The result is a zero-padded "HH:mm:ss" string.
			timeView.setText(String.format("%02d", (hour + 8) % 24) + ":"
					+ String.format("%02d", min) + ":"
					+ String.format("%02d", sec));

			// All three sub-layouts are hidden first so a reused row never keeps the previous
			// message's layout; exactly one is re-shown below, or none if no branch matches.
			normalItemView.setVisibility(View.GONE);
			hongbaoItemView.setVisibility(View.GONE);
			tipItemView.setVisibility(View.GONE);

			// Red-envelope rows show the rich text with its last word coloured red.
			if (item instanceof HongbaoMessage) {
				hongbaoItemView.setVisibility(View.VISIBLE);
				String richHb = item.getRich();
				SpannableStringBuilder builder = new SpannableStringBuilder(richHb);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f05252"));
				// The span runs from just after the last space to the end. For "Tom 5" that is
				// range 4 to 5; with no space, lastIndexOf gives -1, so the whole string is
				// coloured.
				builder.setSpan(redSpan, richHb.lastIndexOf(" ") + 1, richHb.length(), Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE);
				hongbaoMsgView.setText(builder);
				hongbaoLineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
			} else if (item instanceof TipMessage || item instanceof MedalMessage || item instanceof PraiseMessage) {
				tipItemView.setVisibility(View.VISIBLE);
				tipTipsView.setText(R.string.gl_gs_tip_tiped);
				tipHbIconView.setBackgroundResource(R.drawable.ic_chat_tip_msg);
				
				// Looks up the sender in the room so the row can say "me" when the sender is the
				// local user.
				UserInfo publicChatAdapter = RtLiveRoom.getInstance().findUser(item.getSendUserId());
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				String rich = item.getRich();

				// Both users must be found and have equal ids; otherwise the rich text from the
				// message is kept as the name.
				if (publicChatAdapter != null && rt != null && rt.getId() == publicChatAdapter.getId()){
					rich = context.getResources().getString(R.string.gl_chat_me) + " ";
				}

				// Name text is set here for plain tips and is replaced again for medals and
				// praise.
				tipNameView.setText(GenseeUtils.truncateTo12Chars(rich));

				// Medal rows use truncateName instead of truncateTo12Chars, still applied to the
				// possibly replaced "me" text.
				if (item instanceof MedalMessage) {
					tipTipsView.setText(R.string.gl_medal_receiver_msg);
					tipHbIconView.setBackgroundResource(R.drawable.medal_chat_tip);
					tipNameView.setText(GenseeUtils.truncateName(rich));
				}else if (item instanceof PraiseMessage) {
					tipNameView.setText(item.getRich());
					tipTipsView.setText("");
					tipHbIconView.setBackgroundResource(R.drawable.praise_chat_tip);
				}

				// Line drawables are re-applied on each bind through the colour id looked up by
				// name.
				tipItemView.findViewById(R.id.top_iv_ref_tip).setBackgroundDrawable(
						context.getResources().getDrawable(ResManager.getColorId("gl_public_chat_item_line")));
				tipItemView.findViewById(R.id.item_hb_line_tip).setBackgroundDrawable(
						context.getResources().getDrawable(ResManager.getColorId("gl_public_chat_item_line")));

				tipNameView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_tip_text")));
				tipTipsView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_tip_text")));
				tipMsgLayout.setBackgroundDrawable(context.getResources().getDrawable(ResManager.getDrawableId("gl_shape_tip_msg_bg")));

				tipLineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
			} else if (item instanceof SysMessage) {
				normalItemView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.gl_chat_sys);
				titleView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_sys_content")));
				tipIconView.setBackgroundResource(R.drawable.chat_sys_iv_two);
				contentView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_sys_content")));
			} else if (item instanceof PublicMessage) {
				normalItemView.setVisibility(View.VISIBLE);
				titleView.setText(GenseeUtils.truncateTo12Chars(item.getSendUserName()));
				contentView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_default_content")));
				UserInfo userInfo = RtLiveRoom.getInstance().findUser(item.getSendUserId());
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				// The four cases are host-and-me, host only, me only and neither. "Me" replaces
				// the title with the "me" string, and host selects the host icon.
				if (userInfo != null) {
					boolean isHost = userInfo.IsHost();
					boolean isMyMessage = false;
					if (rt != null && rt.getId() == userInfo.getId()) {
						isMyMessage = true;
					}
					if (isHost && isMyMessage) {
						tipIconView.setBackgroundResource(R.drawable.chat_host_iv_two);
						titleView.setText(context.getResources().getString(R.string.gl_chat_me));
						titleView.setTextColor(context.getResources().getColor(R.color.gl_public_chat_item_default_tip));
					} else if (isHost) {
						tipIconView.setBackgroundResource(R.drawable.chat_host_iv_two);
						titleView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_host_tip")));
					} else if (isMyMessage) {
						titleView.setText(context.getResources().getString(R.string.gl_chat_me));
						tipIconView.setBackgroundResource(ResManager.getDrawableId("chat_default_iv_two"));
						titleView.setTextColor(context.getResources().getColor(R.color.gl_public_chat_item_default_tip));
					}
					else {
						tipIconView.setBackgroundResource(ResManager.getDrawableId("chat_default_iv_two"));
						titleView.setTextColor(context.getResources().getColor(R.color.gl_public_chat_item_default_tip));
					}
				} else {
					// Sender not found in the room: default icon and colour, and the truncated
					// sender name stays as the title.
					tipIconView.setBackgroundResource(R.drawable.chat_default_iv_two);
					titleView.setTextColor(context.getResources().getColor(R.color.gl_public_chat_item_default_tip));
				}
			} else if (item instanceof PrivateMessage) {
				normalItemView.setVisibility(View.VISIBLE);
				tipIconView.setBackgroundResource(ResManager.getDrawableId("chat_default_iv_two"));
				contentView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_default_content")));

				UserInfo userInfo = RtLiveRoom.getInstance().findUser(item.getSendUserId());
				UserInfo rt = RtLiveRoom.getInstance().getSelfUser();
				// Without a known local user the title is left as the nickname from the start of
				// the method, and the message is only logged.
				if (rt != null) {
					if (userInfo != null && userInfo.getId() == rt.getId()) {
						String privateInfo = context.getResources().getString(R.string.gl_chat_me) + " ";
						privateInfo += context.getResources().getString(R.string.gl_chat_to) + " ";
						privateInfo += GenseeUtils.truncateTo12Chars(((PrivateMessage) item).getReceiveName()) + " ";
						privateInfo += context.getResources().getString(R.string.gl_chat_say) + " ";
						// Sender equals the local user, so the receiver name is shown. The host
						// icon is used only in the branch where another user wrote.
						tag = privateInfo;
					} else {
						tipIconView.setBackgroundResource(ResManager.getDrawableId("chat_host_iv_two"));
						String privateInfo = GenseeUtils.truncateTo12Chars(item.getSendUserName()) + " ";
						privateInfo += context.getResources().getString(R.string.gl_chat_to) + " ";
						privateInfo += context.getResources().getString(R.string.gl_chat_me) + " ";
						privateInfo += context.getResources().getString(R.string.gl_chat_say) + " ";
						tag = privateInfo;
					}
					// The title is wrapped in <u> tags and parsed as HTML, so it shows underlined.
					String pattern = "<u>"+tag+"</u>";
					titleView.setText(Html.fromHtml(pattern));
					titleView.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_public_chat_item_to_tip")));
				} else {
					GenseeLog.d("publicchatadapter", "privatemsg error = " + item);
				}
			}
		}

		/**
		 * Binds every field used by initValue to its view in the row layout; initValue
		 * dereferences these fields, so it depends on this binding having been done.
		 */
		@Override
		public void initView(View view) {
			tipIconView = view.findViewById(R.id.item_tip_iv);
			titleView = view.findViewById(R.id.title_tv);
			timeView = view.findViewById(R.id.time_tv);
			contentView = view.findViewById(R.id.content_tv);
			bottomLineView = (ImageView) view.findViewById(R.id.bottom_line_iv);

			hongbaoLineView = (ImageView) view.findViewById(R.id.item_hb_line);

			normalItemView = view.findViewById(R.id.public_chat_item_normal);
			hongbaoItemView = view.findViewById(R.id.public_chat_item_hongbao);
			hongbaoMsgView = (TextView) view.findViewById(R.id.hb_msg_tv);
			tipItemView = view.findViewById(R.id.public_chat_item_tip);
			tipMsgLayout = view.findViewById(R.id.hb_msg_ly_tip);
			tipNameView = view.findViewById(R.id.hb_msg_name_tv_tip);
			tipTipsView = view.findViewById(R.id.hb_msg_tips_tv_tip);
			tipLineView = view.findViewById(R.id.item_hb_line_tip);
			topView = view.findViewById(R.id.top_iv);

			tipHbIconView = view.findViewById(R.id.item_tip_hb_iv_tip);
		}

	}

}
