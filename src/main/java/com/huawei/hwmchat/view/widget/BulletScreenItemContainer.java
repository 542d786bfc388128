/*
 * Shows chat messages as a stack of bottom-aligned overlay rows inside an inner container and
 * keeps that stack in step with a list of the row views. createBulletScreenView accepts at most
 * one message per 200 ms, adds a transparent row, then in a posted step pushes older rows up by
 * the new row's height and fades the new row in. While the overlay is off, messages go to a buffer
 * through setUnReadMessageList, and showBulletScreenView later turns the whole buffer into rows at
 * once. Both the row list and the buffer hold at most MAX_ITEM entries, and hiding empties both.
 */
package com.huawei.hwmchat.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class BulletScreenItemContainer extends RelativeLayout {

    /**
     * Shared cap for the on-screen rows and for the buffered messages; adding an eleventh entry to
     * either evicts its oldest.
     */
    public static final int MAX_ITEM = 10;
    //用二级嵌套布局
    public RelativeLayout mBulletScreenContainer;
    //管理消息列表ui
    public List<BulletScreenItemView> bulletScreenViewList = new ArrayList<>();

    /**
     * Messages received while the overlay is off, oldest first; emptied by showBulletScreenView or
     * by hiding the overlay.
     */
    public List<ChatItemModel> chatItemList = new ArrayList<>();
    /**
     * Wall-clock time of the last accepted message; starting at 0 lets the first message through.
     */
    public long lastTimeStamp = 0;
    /**
     * Holds only the most recent fade-in animator, which is the one clearSource cancels.
     */
    public ObjectAnimator objectAnimator = null;

    public BulletScreenItemContainer(Context context) {
        super(context);
        init(context);
    }

    public BulletScreenItemContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulletScreenItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BulletScreenItemContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.hwmconf_bullet_screen_container_layout, this, false);
        addView(rootView);
        mBulletScreenContainer = findViewById(R.id.bullet_screen_container);
        // The starting visibility follows the global config at construction; later changes go
        // through setBulletScreenContainerShow.
        mBulletScreenContainer.setVisibility(ConfUIConfig.getInstance().isShowBulletScreen() ? VISIBLE : GONE);
    }
    public void clearSource() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }
    /**
     * 弹幕动画
     *         直接上屏显示
     *
     * @param item 消息体
     */
    public void createBulletScreenView(ChatItemModel item) {
        if (!ConfUIConfig.getInstance().isShowBulletScreen()) {
            return;
        }
        long currentTImeStamp = System.currentTimeMillis();
        // Messages too close together are dropped, not queued: with last = 1000 and now = 1150 the
        // gap of 150 is under 200, so the message is skipped, while now = 1250 is shown; if the
        // clock has gone back (now < last) the message is shown.
        if ((currentTImeStamp - lastTimeStamp) < 200 && currentTImeStamp > lastTimeStamp) {
            return;
        }
        lastTimeStamp = currentTImeStamp;
        createBulletScreenItem(item);
        if (mBulletScreenContainer != null && bulletScreenViewList != null) {
            // Posted so the shift runs after the new row has been laid out, when its getHeight()
            // gives its measured size.
            mBulletScreenContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (bulletScreenViewList.size() > 1) {
                        for (int i = 0; i < bulletScreenViewList.size() - 1; i++) {
                            // All rows are aligned to the bottom, so each older row rises by the
                            // newest row's height; translationYBy adds to earlier shifts, so every
                            // row keeps its accumulated offset.
                            bulletScreenViewList.get(i).animate().translationYBy(-bulletScreenViewList.get(bulletScreenViewList.size() - 1).getHeight())
                                    .setDuration(200).start();
                        }
                    }
                    if (bulletScreenViewList.size() > 0) {
                        objectAnimator = ObjectAnimator.ofFloat(bulletScreenViewList.get(bulletScreenViewList.size() - 1), "alpha", 0f, 1f);
                        // The 200 ms delay matches the 200 ms slide, so the new row fades in from
                        // the alpha 0 it was created with only after the others have moved.
                        objectAnimator.setStartDelay(200);
                        objectAnimator.setDuration(100);
                        objectAnimator.start();
                    }
                }
            });
        }
    }
    /**
     * 创建一条弹幕消息ui
     *
     * @param item 消息体
     */
    private void createBulletScreenItem(ChatItemModel item) {
        BulletScreenItemView itemView = new BulletScreenItemView(getContext());
        itemView.setBulletScreenTxt(item);
        // Starts fully transparent; the callers' animations bring alpha to 1.
        itemView.setAlpha(0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (bulletScreenViewList != null && mBulletScreenContainer != null) {
            bulletScreenViewList.add(itemView);
            mBulletScreenContainer.addView(itemView, layoutParams);
            // Removing child 0 and list entry 0 together relies on the container's children being
            // in the same order as the list.
            if (bulletScreenViewList.size() > MAX_ITEM) {
                bulletScreenViewList.get(0).clearAnimation();
                mBulletScreenContainer.removeViewAt(0);
                bulletScreenViewList.remove(0);
            }
        }
    }

    public void setBulletScreenContainerShow(boolean isShow) {
        if (mBulletScreenContainer != null && bulletScreenViewList != null && chatItemList != null) {
            // Showing only restores visibility; buffered messages appear once showBulletScreenView
            // is called.
            if (isShow) {
                mBulletScreenContainer.setVisibility(VISIBLE);
            } else {
                // Hiding discards every shown row and every buffered message, so none of them
                // reappear when the overlay is turned back on.
                mBulletScreenContainer.setVisibility(INVISIBLE);
                mBulletScreenContainer.removeAllViews();
                bulletScreenViewList.clear();
                chatItemList.clear();
            }
        }
    }


    /**
     * 未展示消息下发一条加入队列
     *
     * @param chatItemModel 消息体
     */
    public void setUnReadMessageList(ChatItemModel chatItemModel) {
        if (chatItemList != null) {
            chatItemList.add(chatItemModel);
            // Keeps the newest MAX_ITEM messages: the eleventh arrival evicts the first.
            if (chatItemList.size() > MAX_ITEM) {
                chatItemList.remove(0);
            }
        }
    }

    /**
     * 弹幕开启后展示未读消息
     */
    public void showBulletScreenView() {
        if (bulletScreenViewList == null || chatItemList == null || mBulletScreenContainer == null) {
            return;
        }
        // Resets the tracking list, then rebuilds each buffered message as a transparent row
        // before the buffer is emptied.
        bulletScreenViewList.clear();
        for (int i = 0; i < chatItemList.size(); i++) {
            createBulletScreenItem(chatItemList.get(i));
        }
        chatItemList.clear();
        //位移弹幕
        mBulletScreenContainer.post(new Runnable() {
            @Override
            public void run() {
                // Row i from the newest rises by the heights of all newer rows plus 2 px each:
                // with rows A, B, C (C newest), C moves 0, B moves h(C)+2 and A moves
                // h(C)+2+h(B)+2, and all fade in together.
                for (int i = 0; i < bulletScreenViewList.size(); i++) {
                    int height = 0;
                    for (int j = 0; j < (i); j++) {
                        height += (bulletScreenViewList.get(bulletScreenViewList.size() - 1 - j).getHeight() + 2);
                    }
                    bulletScreenViewList.get(bulletScreenViewList.size() - 1 - i).animate().translationYBy(-height).start();
                    bulletScreenViewList.get(bulletScreenViewList.size() - 1 - i).animate().alpha(1.0f).start();
                }
            }
        });
    }
}
