/*
 * Drives the tipping panel of a live room. It shows up to six preset amounts taken from the room's
 * reward range, tracks the chosen amount in fen, and sends a reward request through the room SDK.
 * Because onBindViews registers this object as the SDK's tip-info callback, the SDK's replies
 * arrive here. onGotoPay hands the returned pay info to ShareManager's pay handler, onTipNotify
 * feeds the chat, the marquee and the top float holder, and the query results are forwarded to the
 * TipBoardHolder. A custom-amount dialog takes the panel's place when no presets are known or when
 * the user asks for it, and the callbacks wrap their panel and dialog updates in post calls.
 */
package app.tip;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.callback.ITipInfoCallBack;
import com.gensee.entity.PayInfo;
import com.gensee.entity.Reward;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.TipInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.holder.reward.CustomAmountDialog;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.ResizeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.live.ui2.LiveTopFloatHolder;
import app.webcast.ShareManager;

import java.util.List;

public class RewardHolder extends BaseView implements ITipInfoCallBack {
    private static final String TAG = "RewardHolder";
    private TextView customSumText;
    private TextView alipayCommit;
    private View coverView;
    private RelativeLayout sum1Layout;
    private View sum5Layout;
    private View sum10Layout;
    private View sum20Layout;
    private View sum50Layout;
    private View sum100Layout;

    /**
     * Amount the pay button sends, in fen. It starts at 0 and is set by bindAmountOptions, a
     * preset click or resetToDefault.
     */
    private int amountFen = 0;
    /**
     * First preset after clamping, kept by bindAmountOptions so resetToDefault can restore it.
     */
    private int defaultAmount;
    private TextView sum1Text;
    private TextView sum5Text;
    private TextView sum10Text;
    private TextView sum20Text;
    private TextView sum50Text;
    private TextView sum100Text;
    /**
     * Number of presets in the last non-empty reward range seen by bindAmountOptions. While it is
     * 0, setVisible(true) opens the custom-amount dialog instead of the panel.
     */
    private int tipCount;

    private ChatAvatarListener callback;
    private TextView sponsorNickname;
    private RelativeLayout titleLayout;
    private TextView amountLabel;
    private TextView totalLabel;
    private TextView rankLabel;
    private TextView tipCountLabel;
    private TextView payLabel;
    private TextView sumLabel;
    private View sponsorLayout;
    private View sponsorAll;
    private LiveTopFloatHolder rewardListener;
    private TipBoardHolder tipBoard;
    private TipEffectController marquee;
    private View view;
    private View sponsorLine2;
    private View divider1;
    private View divider5;
    private View divider10;
    private View divider20;
    private View divider50;
    private View divider100;
    /**
     * Both this and customDialog are replaced on every createCustomDialog call. updateOrientation
     * relays a rotation through this builder only while the dialog is showing.
     */
    private CustomAmountDialog.AmountDialogBuilder dialogBuilder;
    private CustomAmountDialog customDialog;
    private ImageView avatarView;
    private int lastAmount;

    /**
     * data must be a ChatAvatarListener or null, since it is cast without a check. A null listener
     * turns off the chat and marquee part of onTipNotify.
     */
    public RewardHolder(View rootView, Object data) {
        super(rootView, data);
        this.callback = (ChatAvatarListener) data;
    }


    public void setRewardListener(LiveTopFloatHolder listener) {
        this.rewardListener = listener;
    }

    public void setTipBoard(TipBoardHolder tipBoard) {
        this.tipBoard = tipBoard;
    }

    public void setMarquee(TipEffectController marquee) {
        this.marquee = marquee;
    }


    /**
     * The fen of an amount's label: its text is "¥" plus a price, so substring(1) drops the
     * currency sign before parsing, and the price becomes its nearest fen ("¥19.90" gives 1990).
     */
    private static int fenOf(TextView sumText) {
        return (int) Math.round(100D * Double.valueOf(sumText.getText().toString().substring(1)));
    }

    private void resetSelection() {
        this.sum1Text.setSelected(false);
        this.sum5Text.setSelected(false);
        this.sum10Text.setSelected(false);
        this.sum20Text.setSelected(false);
        this.sum50Text.setSelected(false);
        this.sum100Text.setSelected(false);
    }

    /**
     * Shows the activity's loading indicator, then asks the room SDK to reward money, in fen. A
     * true return leaves the indicator up until onGotoPay hides it; false hides it at once and
     * shows the server-failure message. getContext2 must return a BaseActivity, as it is cast.
     */
    public void startAliPay(final int money, String info) {
        ((BaseActivity) getContext2()).startLoading();
        GenseeLog.i(TAG, "startAliPay money:" + money + ",info:" + info);
        Reward reward = new Reward();
        reward.setMoney(money);
        reward.setComment("congratulation");
        reward.setDesc("goodluck");
        boolean reward1 = RtLiveRoom.getInstance().getRtSdk().reward(reward);
        if (!reward1) {
            ((BaseActivity) getContext2()).hideLoading();
            ((BaseActivity) getContext2()).showMessage(getString2(R.string.gl_gs_tip_server_fail), getString2(R.string.gl_i_known));
        }
    }

    @Override
    public void onBindViews(Object data) {
        coverView = findView(R.id.gs_view_cover);
        sponsorNickname = (TextView) findView(R.id.gs_tv_sponsor_nickname);
        alipayCommit = (TextView) findView(R.id.gs_tv_alipay_commit);
        customSumText = (TextView) findView(R.id.gs_tv_custom_sum);


        sum1Text = (TextView) findView(R.id.gs_tv_sum1);
        sum5Text = (TextView) findView(R.id.gs_tv_sum5);
        sum10Text = (TextView) findView(R.id.gs_tv_sum10);
        sum20Text = (TextView) findView(R.id.gs_tv_sum20);
        sum50Text = (TextView) findView(R.id.gs_tv_sum50);
        sum100Text = (TextView) findView(R.id.gs_tv_sum100);
        sum1Layout = (RelativeLayout) findView(R.id.gs_rl_sum1);
        sum5Layout = findView(R.id.gs_rl_sum5);
        sum10Layout = findView(R.id.gs_rl_sum10);
        sum20Layout = findView(R.id.gs_rl_sum20);
        sum50Layout = findView(R.id.gs_rl_sum50);
        sum100Layout = findView(R.id.gs_rl_sum100);
        sponsorLayout = findView(R.id.gs_ll_sponsor);
        sponsorLine2 = findView(R.id.gs_ll_sponsor_line2);
        sponsorAll = findView(R.id.gs_ll_sponsor_all);

        // The presets, the custom-amount text, the pay button and the cover all route their clicks
        // to onClick.
        alipayCommit.setOnClickListener(this);
        customSumText.setOnClickListener(this);
        sum1Text.setOnClickListener(this);
        sum5Text.setOnClickListener(this);
        sum10Text.setOnClickListener(this);
        sum20Text.setOnClickListener(this);
        sum50Text.setOnClickListener(this);
        sum100Text.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // The first preset starts selected, and bindAmountOptions gives amountFen that preset's
        // value.
        sum1Text.setSelected(true);
        // From here on, reward results and tip queries from the SDK come back through this
        // object's ITipInfoCallBack methods.
        RtLiveRoom.getInstance().getRtSdk().setTipInfoCallback(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.gs_tv_alipay_commit) {
            GenseeLog.i(TAG, "alipay fixed amount onClick");
            // Pays whatever amountFen holds at click time.
            this.startAliPay(this.amountFen, " ");
        } else if (v.getId() == R.id.gs_tv_custom_sum) {
            // Hiding first dismisses any custom dialog still showing, so the old dialog is closed
            // before the field is overwritten with the new one.
            this.setVisible(false);
            this.customDialog = this.createCustomDialog();
            this.customDialog.show();
        } else if (v.getId() == R.id.gs_tv_sum1) {
            // Each preset reads its fen back from its own label, so a label rewritten by
            // bindAmountOptions decides the value; for example "¥5.00" gives 500.
            amountFen = fenOf(sum1Text);
            resetSelection();
            sum1Text.setSelected(true);
        } else if (v.getId() == R.id.gs_tv_sum5) {
            amountFen = fenOf(sum5Text);
            resetSelection();
            sum5Text.setSelected(true);
        } else if (v.getId() == R.id.gs_tv_sum10) {
            amountFen = fenOf(sum10Text);
            resetSelection();
            sum10Text.setSelected(true);
        } else if (v.getId() == R.id.gs_tv_sum20) {
            amountFen = fenOf(sum20Text);
            resetSelection();
            sum20Text.setSelected(true);
        } else if (v.getId() == R.id.gs_tv_sum50) {
            amountFen = fenOf(sum50Text);
            resetSelection();
            sum50Text.setSelected(true);
        } else if (v.getId() == R.id.gs_tv_sum100) {
            amountFen = fenOf(sum100Text);
            resetSelection();
            sum100Text.setSelected(true);
        } else if (v.getId() == R.id.gs_view_cover) {
            GenseeLog.i(TAG, "gs_view_cover onClick");
            this.setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Always clears the loading indicator first. A null pay info shows the server-failure message.
     * Otherwise the panel closes only when ShareManager has a pay handler and its pay call returns
     * true; a false result or a missing handler leaves the panel open without a message.
     */
    @Override
    public void onGotoPay(final PayInfo payInfo) {
        GenseeLog.i(TAG, "onGotoPay payInfo:" + payInfo);
        this.post(new Runnable() {
            public void run() {
                ((BaseActivity) RewardHolder.this.getContext2()).hideLoading();
            }
        });
        if (payInfo == null) {
            this.post(new Runnable() {
                public void run() {
                    ((BaseActivity) RewardHolder.this.getContext2()).showMessage(RewardHolder.this.getString2(R.string.gl_gs_tip_server_fail), RewardHolder.this.getString2(R.string.gl_i_known));
                }
            });
        } else if (ShareManager.getPayHandler() != null && ShareManager.getPayHandler().pay(RewardHolder.this.getActivity(), payInfo)) {
            this.post(new Runnable() {
                public void run() {
                    RewardHolder.this.setVisible(false);
                    GenseeLog.i(RewardHolder.TAG, "alipay success");
                }
            });
        }

    }

    /**
     * The tipper's name plus a space, and their user id, go to the chat listener at once on the
     * calling thread, while the marquee update is posted. The marquee is used without a null
     * check, so setMarquee must have been called whenever a listener is present. total goes to the
     * top float holder when one is set.
     */
    @Override
    public void onTipNotify(final RewardResult tipResult, int total) {
        if (this.callback != null) {
            String content;
            content = tipResult.getName() + " ";
            this.callback.appendTipMessage(content, tipResult.getUserId());
            this.post(new Runnable() {
                public void run() {
                    // The name is shortened to a display width of 5 by truncateByDisplayWidth. The
                    // local user's own tips show the gl_chat_me string instead.
                    int MAX_LENGTH = 5;
                    String content = GenseeUtils.truncateByDisplayWidth(tipResult.getName(), MAX_LENGTH);
                    long userId = tipResult.getUserId();
                    if (userId == RtLiveRoom.getInstance().getSelfUser().getUserId()) {
                        content = RewardHolder.this.getContext2().getResources().getString(R.string.gl_chat_me);
                    }
                    RewardHolder.this.marquee.showTip(content);
                }
            });

        }

        if (this.rewardListener != null) {
            this.rewardListener.setTipAmount(total);
        }

    }

    /**
     * Hands the list unchanged to the board, which merges repeated users and sorts it.
     */
    @Override
    public void onTipQueryTopList(int offset, TipInfo[] tipInfos) {
        if (this.tipBoard != null) {
            this.tipBoard.showTopList(tipInfos);

        }

    }

    /**
     * The same total updates both the board's label and the top float holder, and each is skipped
     * while unset.
     */
    @Override
    public void onTipQueryTotalAmount(int ret, int amount) {
        if (this.tipBoard != null) {
            this.tipBoard.showTotalAmount(amount);
        }

        if (this.rewardListener != null) {
            this.rewardListener.setTipAmount(amount);
        }

    }

    /**
     * Showing needs at least one preset. With tipCount 0, a true call opens a fresh custom-amount
     * dialog and leaves the panel as it is. Hiding always goes through, and any showing custom
     * dialog is dismissed with it.
     */
    @Override
    public void setVisible(boolean visible) {
        if (this.tipCount > 0 || !visible) {
            super.setVisible(visible);
            // Layout is reapplied for the current configuration on every show or hide, so a
            // rotation that happened while the panel was hidden is picked up.
            this.updateOrientation(this.getContext2().getResources().getConfiguration().orientation);
        } else {
            this.customDialog = this.createCustomDialog();
            this.customDialog.show();
        }

        if (!visible && this.customDialog != null && this.customDialog.isShowing()) {
            this.customDialog.dismiss();
        }

    }

    @Override
    public void onPreInit(Object data) {
    }

    /**
     * Builds a new builder and dialog from the gl_gs_amount_dialog layout, with an
     * AmountInputHolder on the inflated view as the orientation callback, and stores both in
     * fields. Callers must show the returned dialog themselves.
     */
    public CustomAmountDialog createCustomDialog() {
        this.dialogBuilder = new CustomAmountDialog.AmountDialogBuilder(this.getContext2());
        ResizeLayout dialogView = (ResizeLayout) LayoutInflater.from(this.getContext2()).inflate(R.layout.gl_gs_amount_dialog, null);
        this.dialogBuilder.setResizeLayout(dialogView);
        this.dialogBuilder.setOrientationCallback(new AmountInputHolder(dialogView, null));
        this.customDialog = this.dialogBuilder.build();
        return this.customDialog;
    }

    /**
     * Selects the first preset again and restores its saved amount, then rereads the reward range,
     * which sets amountFen again when the range is non-empty.
     */
    public void resetToDefault() {
        this.resetSelection();
        this.sum1Text.setSelected(true);
        this.amountFen = this.defaultAmount;
        this.bindAmountOptions();
    }

    /**
     * Fills the preset labels from the room's reward range, one fen value per slot in list order,
     * each capped by clampAmount. A null or empty list changes nothing, and slots past the list
     * length keep their old text. For [100, 500, 1000], tipCount becomes 3, amountFen and
     * defaultAmount become 100, three labels are set and the second row is hidden.
     */
    @SuppressLint("WrongConstant")
    public void bindAmountOptions() {
        List list = RtLiveRoom.getInstance().getRewardRange();
        if (list != null && list.size() != 0) {
            this.tipCount = list.size();
            if (this.tipCount <= 0) {
                RtLiveRoom.getInstance().setReplayMode(false);
                this.amountFen = 100;
            } else {
                RtLiveRoom.getInstance().setReplayMode(true);
                this.amountFen = this.clampAmount((Integer) list.get(0));
                this.defaultAmount = this.amountFen;
                this.sum1Text.setText("¥" + GenseeUtils.formatPrice(this.amountFen));
                if (this.tipCount > 1) {
                    this.sum5Text.setText("¥" + GenseeUtils.formatPrice(this.clampAmount((Integer) list.get(1))));
                }

                if (this.tipCount > 2) {
                    this.sum10Text.setText("¥" + GenseeUtils.formatPrice(this.clampAmount((Integer) list.get(2))));
                }

                if (this.tipCount > 3) {
                    this.sum20Text.setText("¥" + GenseeUtils.formatPrice(this.clampAmount((Integer) list.get(3))));
                }

                if (this.tipCount > 4) {
                    this.sum50Text.setText("¥" + GenseeUtils.formatPrice(this.clampAmount((Integer) list.get(4))));
                }

                if (this.tipCount > 5) {
                    this.sum100Text.setText("¥" + GenseeUtils.formatPrice(this.clampAmount((Integer) list.get(5))));
                }

                // Three or fewer presets hide the second
                // row. Two or fewer also hide the third slot and center the first, and one preset
                // also hides the second slot.
                if (this.tipCount > 0 && this.tipCount <= 3) {
                    if (this.sponsorLine2 != null) {
                        this.sponsorLine2.setVisibility(View.GONE);
                    }

                    if (this.tipCount <= 2) {
                        this.sum1Layout.setGravity(Gravity.CENTER);
                        this.sum10Layout.setVisibility(View.GONE);
                    }

                    if (this.tipCount == 1) {
                        this.sum5Layout.setVisibility(View.GONE);
                    }
                }

                if (this.tipCount == 4) {
                    this.sum50Layout.setVisibility(View.GONE);
                    this.sum100Layout.setVisibility(View.GONE);
                }

                if (this.tipCount == 5) {
                    // The sixth slot keeps its space so five presets stay
                    // aligned with the full grid.
                    this.sum100Layout.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Caps a preset at 200000 fen: 250000 becomes 200000 and 1990 stays 1990. Negative values pass
     * through unchanged.
     */
    private int clampAmount(int amount) {
        return amount > 200000 ? 200000 : amount;
    }

    /**
     * The root view must be a LinearLayout, and the cover and sponsor views must carry
     * LinearLayout params, since all three are cast. A showing custom dialog is told of the change
     * before the panel is laid out again.
     */
    @SuppressLint("WrongConstant")
    public void updateOrientation(int orientation) {
        if (this.customDialog != null && this.customDialog.isShowing() && this.dialogBuilder != null) {
            this.dialogBuilder.notifyOrientationChanged(orientation);
        }

        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) this.coverView.getLayoutParams();
        LinearLayout.LayoutParams sponsorParams = (LinearLayout.LayoutParams) this.sponsorLayout.getLayoutParams();
        // Landscape puts the panel 330dp wide at full height beside
        // the cover. Portrait stacks it full width below. Other values leave the params unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) this.rootView).setOrientation(LinearLayout.HORIZONTAL);
            coverParams.width = 0;
            coverParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            sponsorParams.width = GenseeUtils.dpToPx(this.getContext2(), 330.0F);
            sponsorParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((LinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
            coverParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            coverParams.height = 0;
            sponsorParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            sponsorParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        // The params are written back even when orientation is neither value, which just reapplies
        // the unchanged ones.
        this.coverView.setLayoutParams(coverParams);
        this.sponsorLayout.setLayoutParams(sponsorParams);
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    public void dismissCustomDialog() {
        if (this.customDialog != null && this.customDialog.isShowing()) {
            this.customDialog.dismiss();
        }

    }


}
