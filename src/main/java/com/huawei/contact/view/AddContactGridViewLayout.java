/*
 * Bottom panel for a contact picker that shows the chosen contacts in an AddContactGridView,
 * together with a count tip and a confirm button, and animates the grid between a collapsed strip
 * and a near-full-screen list. setAddAttendeeModels must run before any expand or update call,
 * because it builds the adapter and wires the grid's tap and swipe callbacks. Title-bar swipes
 * reach doExpandAnimation through onTouch, and confirm clicks pass the shared selection list to
 * ContactViewListener through the UiHook click aspect. isExpanded and expandHeight carry the panel
 * state from the expand run to the collapse run.
 */
package com.huawei.contact.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.contact.adapter.AddContactItemAdapter;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Class of AddContactGridViewLayout
 */
public class AddContactGridViewLayout extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Static description of the onClick execution point; it is filled by ajc$preClinit and used to
     * build the join point in onClick.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static final String TAG;

    static {
        // Runs in the static initializer so that ajc$tjp_0 is ready before any click.
        ajc$preClinit();
        TAG = AddContactGridViewLayout.class.getSimpleName();
    }

    // 标题
    public TextView addContactTitle;

    // 标题布局
    public View addContactTitleLayout;

    // 确认布局
    public View addContactConfirmLayout;

    // 下方提示
    public TextView addContactTip;

    // 确认按钮
    public View addContactConfirm;

    // 已选联系人列表
    public AddContactGridView addContactGridView;

    // 添加参会人员列表
    public List<ContactModel> mAddAttendeeModels;

    // activity实例
    public BaseActivity mContext;

    // 添加与会人数监听
    public ContactViewListener mListener;

    // 列表展开状态
    public boolean isExpanded;

    // 展开后列表高度
    public int expandHeight = 0;

    // 列表适配器
    public AddContactItemAdapter addContactItemAdapter;

    public AddContactGridViewLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactGridViewLayout.java", AddContactGridViewLayout.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.contact.view.AddContactGridViewLayout", "android.view.View",
                        "v", "", "void"), 201);
    }

    private void init(Context context) {
        // If no BaseActivity is found, the layout gets no children and every child field stays
        // null.
        mContext = ContactUtil.getActivity(context);
        if (mContext == null) {
            HCLog.e(TAG, "context Activity is null");
            return;
        }
        // Inflated with attachToRoot set to false and then added explicitly, so the inflated root
        // becomes the single child of this RelativeLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_contact_add_gridview,
                this, false));
        addContactTitleLayout = findViewById(R.id.hwmconf_contact_add_selected_contact_title_layout);
        addContactGridView = findViewById(R.id.hwmconf_contact_add_selected_contact_list);
        addContactTitle = findViewById(R.id.hwmconf_contact_add_selected_title);
        addContactTitle.getPaint().setFakeBoldText(true);
        addContactTip = findViewById(R.id.hwmconf_contact_add_selected_contact_tips);
        addContactConfirmLayout = findViewById(R.id.hwmconf_contact_add_selected_contact_confirm_layout);
        addContactConfirm = findViewById(R.id.hwmconf_contact_add_selected_contact_confirm);
        // Confirm taps go to onClick, and title-bar touches go to onTouch for swipe detection.
        addContactConfirm.setOnClickListener(this);
        addContactTitleLayout.setOnTouchListener(this);

    }

    /**
     * 根据是否处于搜索界面调整控件状态
     *
     * @param isContract 是否为搜索界面
     */
    public void contractGridView(boolean isContract) {
        addContactGridView.setVisibility(isContract ? View.GONE : View.VISIBLE);
    }

    /**
     * 展开列表
     *
     * @param expand 是否为展开
     */
    public void doExpandAnimation(boolean expand) {
        // The state is set before anything else so that the adapter and the grid callbacks see the
        // target state during the animation; the empty case below reverts it.
        isExpanded = expand;
        addContactItemAdapter.setExpanded(expand);
        mContext.hideSoftInput();

        if (expand) {
            // With no selected contacts there is nothing to expand, so the state is reverted and
            // no animation runs.
            if (addContactItemAdapter.getCount() == 0) {
                isExpanded = false;
                addContactItemAdapter.setExpanded(false);
                return;
            }
            addContactTitle.setVisibility(VISIBLE);
            showAnimation(addContactTitle);
            // A measure spec of 0 is UNSPECIFIED, so each view reports its natural height for the
            // calculation below.
            measure(0, 0);
            addContactConfirmLayout.measure(0, 0);
            addContactTitleLayout.measure(0, 0);
            addContactTitle.measure(0, 0);
            // Screen height minus twice the confirm bar, the title bar, 72 dp and the navigation
            // bar; for example, 2000 − 2×150 − 120 − 72×3 − 100 = 1264 px.
            expandHeight = (int) (LayoutUtil.getScreenHeight(mContext) - addContactConfirmLayout
                    .getMeasuredHeight() * 2 - addContactTitleLayout.getMeasuredHeight() - LayoutUtil
                    .getScreenDensity() * 72 - LayoutUtil.getNavigationBarHeight(mContext));

            // Grows the grid from the confirm bar's height to expandHeight over 250 ms by
            // rewriting its height each frame; the cast requires the grid's parent to be a
            // LinearLayout.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(addContactConfirmLayout.getMeasuredHeight(), expandHeight);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams contactItemLayoutParams = (LinearLayout.LayoutParams) addContactGridView
                        .getLayoutParams();
                contactItemLayoutParams.height = (int) value;
                addContactGridView.setLayoutParams(contactItemLayoutParams);
                addContactGridView.setVisibility(VISIBLE);
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    addContactGridView.setVisibility(VISIBLE);
                    addContactGridView.smoothScrollToPositionFromTop(0, 0);
                    // Scrolling is unlocked only after the grid reaches full height, and the
                    // adapter refresh then redraws the items in the expanded state.
                    addContactGridView.setDisableScroll(false);
                    addContactItemAdapter.notifyDataSetChanged();
                }
            });

            valueAnimator.setTarget(this);
            valueAnimator.start();
        } else {
            // Collapse first scrolls to the end of the list, then shrinks the grid from
            // expandHeight to 80 dp.
            addContactGridView.smoothScrollToPosition(addContactGridView.getCount());
            measure(0, 0);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(expandHeight, LayoutUtil
                    .getScreenDensity() * 80);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams contactItemLayoutParams = (LinearLayout.LayoutParams) addContactGridView
                        .getLayoutParams();
                contactItemLayoutParams.height = (int) value;
                addContactGridView.setLayoutParams(contactItemLayoutParams);
            });

            addContactItemAdapter.notifyDataSetChanged();

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup.LayoutParams contactItemLayoutParams = addContactGridView.getLayoutParams();
                    // The final height is set directly so the strip ends at exactly 80 dp,
                    // whatever the last animated frame was.
                    contactItemLayoutParams.height = (int) (LayoutUtil
                            .getScreenDensity() * 80);
                    addContactGridView.setLayoutParams(contactItemLayoutParams);
                    // The grid stays visible as a strip only while contacts remain; expandHeight
                    // is reset and scrolling is locked again so the next expand starts fresh.
                    if (mAddAttendeeModels.isEmpty()) {
                        addContactGridView.setVisibility(GONE);
                    }
                    addContactTitle.setVisibility(GONE);
                    expandHeight = 0;
                    addContactGridView.setDisableScroll(true);
                }
            });
            hideAnimation(addContactTitle);
            valueAnimator.setTarget(this);
            valueAnimator.start();
        }
    }

    /**
     * getAddContactGridView
     *
     * @return AddContactGridView
     */
    public AddContactGridView getAddContactGridView() {
        return addContactGridView;
    }

    /**
     * 点击处理经由UiHook切面执行，实际逻辑见onClick_aroundBody0
     *
     * @param v View
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        try {
            // Packs this layout, the clicked view and a join point into the closure that UiHook
            // receives; the closure calls onClick_aroundBody0 when run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new AddContactGridViewLayout$ClickClosure(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable from the hook escape onClick, which cannot declare
            // checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Holds the real click handling: it hides the keyboard when the host is a BaseActivity, does
     * nothing more if no listener is set, and otherwise passes the selection list to the listener
     * for the confirm button only.
     */
    public static final void onClick_aroundBody0(AddContactGridViewLayout layout, View v, JoinPoint joinPoint) {
        Context context = layout.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideSoftInput();
        }

        if (layout.mListener == null) {
            return;
        }

        int viewId = v.getId();
        if (R.id.hwmconf_contact_add_selected_contact_confirm == viewId) {
            // 确认回调
            layout.mListener.onClickAddContactConfirm(layout.mAddAttendeeModels);
        }
    }

    // 手指按下时的Y坐标
    public float y1;

    // 手指抬起时的Y坐标
    public float y2;

    /**
     * Only the title bar uses this listener: a release more than 50 px above the press expands the
     * panel, and one more than 50 px below collapses it; a press at 200 and a release at 120 give
     * 80 and expand a collapsed panel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            y1 = event.getY();
        } else if (MotionEvent.ACTION_UP == action) {
            y2 = event.getY();
            if (y1 - y2 > 50 && !isExpanded) {
                doExpandAnimation(true);
                // A swipe returns false; every other event, including ACTION_DOWN, returns true so
                // that the title bar keeps receiving the rest of the gesture.
                return false;
            }
            if (y2 - y1 > 50 && isExpanded) {
                doExpandAnimation(false);
                return false;
            }
        }
        return true;
    }

    /**
     * 消失动画
     *
     * @param view View
     */
    private void hideAnimation(View view) {
        // Fades the view over the same 250 ms as the collapse; its visibility is set to GONE
        // separately when the collapse ends.
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alphaHide.setDuration(250);
        alphaHide.start();
    }

    /**
     * 展开动画
     *
     * @param view View
     */
    private void showAnimation(View view) {
        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alphaShow.setDuration(250);
        alphaShow.start();
    }

    /**
     * setAddAttendeeModels
     *
     * @param addAttendeeModels addAttendeeModels
     */
    public void setAddAttendeeModels(@NonNull List<ContactModel> addAttendeeModels) {
        // This same list object is given to the adapter, edited by the tap callback and passed to
        // the confirm listener.
        mAddAttendeeModels = addAttendeeModels;
        // Each call replaces any earlier adapter with a new one.
        addContactItemAdapter = new AddContactItemAdapter(Utils.getApp(), mAddAttendeeModels);
        addContactGridView.setAdapter(addContactItemAdapter);
        addContactGridView.setOnItemClickCallBack(new HwmCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A tap on a selected contact removes it, refreshes the grid and the count tip,
                // notifies mListener, and collapses the panel once the list is empty.
                if (obj instanceof ContactModel) {
                    ContactUtil.deleteContactModel((ContactModel) obj, mAddAttendeeModels);
                    if (addContactItemAdapter != null) {
                        addContactItemAdapter.notifyDataSetChanged();
                        initSelectContactTipText();
                    }
                    mListener.onItemClicked();
                    if (mAddAttendeeModels.isEmpty()) {
                        doExpandAnimation(false);
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String error) {

            }
        });

        addContactGridView.setViewScrollCallback(new HwmCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof Boolean) {
                    boolean isExpand = (boolean) obj;
                    // A swipe report acts only when it changes the state: true expands a collapsed
                    // panel, false collapses an expanded one, and repeats are ignored.
                    if (isExpand && !isExpanded) {
                        doExpandAnimation(true);
                    } else if (!isExpand && isExpanded) {
                        doExpandAnimation(false);
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String error) {

            }
        });

        // The null argument is discarded, but the call installs the grid's own wrapper that feeds
        // the tap callback above.
        addContactGridView.setOnItemClickListener(null);

        initSelectContactTipText();
    }

    /**
     * 设置标题等数据控制
     */
    private void initSelectContactTipText() {
        if (!mAddAttendeeModels.isEmpty()) {
            // Shows the count against 500; for example, 12 contacts give the resource text
            // followed by 12/500.
            addContactTip.setText(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_new)
                    + mAddAttendeeModels.size() + "/500");
            addContactTitleLayout.setVisibility(VISIBLE);
            addContactGridView.setVisibility(VISIBLE);
            addContactConfirm.setEnabled(true);
        } else {
            // With nothing selected, the title, the title bar and the grid are hidden and confirm
            // is disabled.
            addContactTip.setText(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_empty);
            addContactTitleLayout.setVisibility(GONE);
            addContactTitle.setVisibility(GONE);
            addContactGridView.setVisibility(GONE);
            addContactConfirm.setEnabled(false);
        }
    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(ContactViewListener listener) {
        this.mListener = listener;
    }

    /**
     * 同步添加至列表成员
     */
    public void updateAttendeeList() {
        // Call this after changing the shared list elsewhere so the tip, the visibility and the
        // grid match it.
        initSelectContactTipText();
        addContactItemAdapter.notifyDataSetChanged();
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown without being declared; the method
        // never returns normally.
        throw (T) thrown;
    }
}
