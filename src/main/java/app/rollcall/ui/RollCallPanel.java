/*
 * Runs a roll call from the host side in a panel inflated lazily from a ViewStub. The user picks
 * minutes and seconds on two wheels, starts the call, watches a countdown and an acked/total
 * ratio, then sees who did not respond. The panel moves through three states (choose, in progress,
 * result), and switchState shows the one matching layout. Acknowledgements arrive as
 * StudentAckEvent on the RxBus and are kept as user ids. Counted students are a snapshot of the
 * user list taken at start, and those with no matching id form the result list. Methods touching
 * the inflated views rely on ensureViews having run first.
 */
package app.rollcall.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.ToastUtils;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;
import app.webcast.WebcastPrefs;

import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CircleBarView;
import com.live.genseelib.glivesdk.view.wheelpicker.WheelPicker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RollCallPanel extends BaseView implements WheelPicker.OnItemSelectedListener {

    public final int STATE_CHOOSE = 1;
    public final int STATE_ING = 2;
    public final int STATE_RESULT = 3;

    public int state = STATE_CHOOSE;
    public View triggerView;
    /**
     * Users counted for the current call, acked or not, taken when a call starts. It stays null
     * until the first start, which keeps the last-result button hidden.
     */
    public ArrayList<UserInfo> unackedStudents;
    /**
     * Default wheel values of 1 minute and 0 seconds; ensureViews also makes them the first item
     * of each wheel.
     */
    public int selectedMinute = 1;
    public int selectedSecond;
    public long startTime;
    /**
     * Ids from StudentAckEvent in arrival order; the list is cleared on each start, and duplicates
     * are kept.
     */
    public List<Long> ackedUserIds = new ArrayList<>();

    public View pickerLayout;
    public ImageView close;
    // 选择时间
    public View chooseTimeLayout;
    public WheelPicker minutePicker;
    public WheelPicker secondPicker;
    public View startButton;
    public View checkLastResultButton;

    // 点名中
    public View rollCallIngLayout;
    public CircleBarView circleBar;
    public TextView ackRatioText1;
    public TextView timeLeftText;

    // 点名结果
    public View resultLayout;
    public TextView noAckCountText;
    public RecyclerView noAckRecycler;
    public View noAckListLayout;
    public View allAckLayout;
    public TextView ackRatioText2;

    public NoAckAdapter noAckAdapter;

    /**
     * Preference key for the timestamp read by the one-minute start check.
     */
    public static final String LAST_START_TIME_KEY = "LAST_START_TIME";
    public TextView restartButton;

    public RollCallPanel(View id, Object data) {
        super(id, data);
    }

    @Override
    public void onBindViews(Object data) {

    }

    @Override
    public void onPreInit(Object data) {
        // Each RollCallEndEvent calls ensureViews on the main thread: the first one only inflates
        // the stub, and later ones show the panel and hide the trigger.
        Disposable disposable = RxBus.getInstance()
                .toObservable(RxEvents.RollCallEndEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.RollCallEndEvent>() {
                    @Override
                    public void accept(RxEvents.RollCallEndEvent event) throws Exception {
                        ensureViews();
                    }
                });
        DisposableManager.getInstance().add(disposable);

        // Each StudentAckEvent appends its user id and refreshes both ratio texts on the main
        // thread.
        disposable = RxBus.getInstance().toObservable(RxEvents.StudentAckEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.StudentAckEvent>() {
                    @Override
                    public void accept(RxEvents.StudentAckEvent o) throws Exception {
                        addAcked(o.userId);
                    }
                });
        DisposableManager.getInstance().add(disposable);

        // data must be the View that opens the panel; its clicks come back to onClick.
        triggerView = (View) data;
        triggerView.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    private void ensureViews() {
        if (pickerLayout == null) {
            // rootView is cast to ViewStub and inflated once; a non-null pickerLayout marks that
            // this has happened.
            ViewStub stub = (ViewStub) rootView;
            pickerLayout = stub.inflate();
            close = (ImageView) pickerLayout.findViewById(R.id.ivRollCallClose);
            close.setOnClickListener(this);
            // 选择时间
            chooseTimeLayout = pickerLayout.findViewById(R.id.layerChooseTime);
            minutePicker = (WheelPicker) pickerLayout.findViewById(R.id.pickerMinute);
            secondPicker = (WheelPicker) pickerLayout.findViewById(R.id.pickerSecond);
            minutePicker.setOnItemSelectedListener(this);
            secondPicker.setOnItemSelectedListener(this);
            // Wheels start at the current selection: minutes run 01 to 10 then 00, and seconds run
            // 00 to 59.
            minutePicker.setData(buildTimeOptions(selectedMinute, 10));
            secondPicker.setData(buildTimeOptions(selectedSecond, 59));
            checkLastResultButton = pickerLayout.findViewById(R.id.tvCheckLastResult);
            checkLastResultButton.setOnClickListener(this);
            startButton = pickerLayout.findViewById(R.id.tvStartRollCall);
            startButton.setOnClickListener(this);
            // 点名中
            rollCallIngLayout = pickerLayout.findViewById(R.id.layerRollCallIng);
            circleBar = (CircleBarView) pickerLayout.findViewById(R.id.circleBarRollCall);
            ackRatioText1 = (TextView) pickerLayout.findViewById(R.id.tvAckRatio1);
            timeLeftText = (TextView) pickerLayout.findViewById(R.id.tvRollCallTimeLeft);
            // 点名结果
            resultLayout = pickerLayout.findViewById(R.id.layerRollCallResult);
            noAckListLayout = pickerLayout.findViewById(R.id.layoutNoAckList);
            noAckCountText = (TextView) pickerLayout.findViewById(R.id.tvNoAckCount);
            noAckRecycler = (RecyclerView) pickerLayout.findViewById(R.id.rvNoAck);
            noAckAdapter = new NoAckAdapter();
            noAckRecycler.setAdapter(noAckAdapter);
            noAckRecycler.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.VERTICAL, false));
            allAckLayout = pickerLayout.findViewById(R.id.layoutAllAck);
            ackRatioText2 = (TextView) pickerLayout.findViewById(R.id.tvAckRatio2);
            restartButton = (TextView) pickerLayout.findViewById(R.id.tvRestartRollCall);
            restartButton.setOnClickListener(this);
        } else {
            setVisible(true);
            triggerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker == minutePicker) {
            // Wheel items are zero-padded strings such as "05", which Integer.valueOf parses to 5.
            selectedMinute = Integer.valueOf((String) data);
        } else if (picker == secondPicker) {
            selectedSecond = Integer.valueOf((String) data);
        }
        // Start is enabled only when the total duration is above zero, so 00:00 cannot be started.
        startButton.setEnabled(selectedMinute != 0 || selectedSecond != 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == triggerView) {
            setVisible(true);
            setTriggerVisible(false);
        } else if (v == restartButton) {
            switchState(STATE_CHOOSE);
        } else if (v == close) {
            setVisible(false);
            // close is selected only while a call is in progress (see switchState). So closing
            // mid-call brings the trigger back, while closing in the other states leaves it
            // hidden.
            if (v.isSelected()) {
                setTriggerVisible(true);
            }
        } else if (v == checkLastResultButton) {
            switchState(STATE_RESULT);
        } else if (v == startButton) {
            // The saved value is the expected end time, so a new call is refused until a minute
            // after the previous one should finish. A 1:30 call started at t stores t+90 s, and
            // the next start passes only from t+150 s. The default of 0 lets the first start
            // through.
            if (System.currentTimeMillis() - getLastStartTime() < 60 * 1000) {
                ToastUtils.showToastRes(getContext2(), R.string.gl_rollcall_too_quick);
                // Tracked here because the early return skips the tracking call at the end of the
                // method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Students are snapshotted before the ack list is cleared and the room call is made,
            // so updateAckRatio below has a total to show.
            loadStudents();
            ackedUserIds.clear();
            // Duration in seconds, at most 10*60+59 = 659, so the millisecond product below fits
            // in an int.
            int duration = selectedMinute * 60 + selectedSecond;
            RtLiveRoom.getInstance().getRtSdk().roomRollcall(duration, null);
            saveLastStartTime(System.currentTimeMillis() + duration * 1000);
            switchState(STATE_ING);
            updateAckRatio();
            // Each bar callback posts its view updates rather than touching the views directly.
            circleBar.startAnimation(duration, new CircleBarView.TextAnimationListener() {
                @Override
                public void onTextChanged(final String text) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            timeLeftText.setText(text);
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // When the countdown ends, the result is saved in the room, the result
                            // state is shown, and the unacked names fill both the list and the
                            // count text, such as the label followed by 3.
                            RtLiveRoom.getInstance().getRtSdk().roomSaveRollcallResult(null);
                            switchState(STATE_RESULT);
                            List<String> names = getNoAckNames();
                            noAckAdapter.setNames(names);
                            noAckCountText.setText(getString2(R.string.gl_rollcall_no_ack_person) + names.size());
                        }
                    });
                }
            });
        }
        // 统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("WrongConstant")
    private void switchState(int state) {
        this.state = state;
        View visible = null;
        if (state == STATE_CHOOSE) {
            visible = chooseTimeLayout;
            // The last-result button appears only once a call has loaded students.
            checkLastResultButton.setVisibility(unackedStudents == null ? View.GONE : View.VISIBLE);
        } else if (state == STATE_ING) {
            visible = rollCallIngLayout;
        } else if (state == STATE_RESULT) {
            visible = resultLayout;
            // "All acked" means every counted attendee has an ack entry with their user id.
            boolean ok = getNoAckNames().isEmpty();
            allAckLayout.setVisibility(ok ? View.VISIBLE : View.GONE);
            noAckListLayout.setVisibility(ok ? View.GONE : View.VISIBLE);
        }
        // Selecting close during a call is what lets onClick restore the trigger when the panel is
        // closed.
        close.setSelected(this.state == STATE_ING);
        // One layout stays visible; an unknown state code leaves visible null and hides all three.
        chooseTimeLayout.setVisibility(visible == chooseTimeLayout ? View.VISIBLE : View.GONE);
        rollCallIngLayout.setVisibility(visible == rollCallIngLayout ? View.VISIBLE : View.GONE);
        resultLayout.setVisibility(visible == resultLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds two-digit labels from fromValue up to maxValue, then wraps round from 0 up to
     * fromValue-1, so the list starts at the current value: (3, 10) gives 03 to 10, then 00, 01,
     * 02.
     */
    private List buildTimeOptions(int fromValue, int maxValue) {
        List dataList = new ArrayList<>();
        for (int i = fromValue; i < maxValue + 1; i++) {
            String text = String.valueOf(i);
            if (text.length() < 2) {
                text = "0" + text;
            }
            dataList.add(text);
        }
        if (fromValue > 0){
            for (int i = 0; i < fromValue; i++) {
                String text = String.valueOf(i);
                if (text.length() < 2) {
                    text = "0" + text;
                }
                dataList.add(text);
            }
        }
        return dataList;
    }

    /**
     * Copies the current user list, leaving out hosts, assistants and presenters. The copy is the
     * ratio's denominator and the pool for the no-ack names.
     */
    private void loadStudents() {
        List<UserInfo> userInfos = UserManager.getIns().getUserList();
        unackedStudents = new ArrayList<>();
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo userInfo = userInfos.get(i);
            if (userInfo.isHost() || userInfo.isAssistant() || userInfo.isPresenter())
                continue;
            unackedStudents.add(userInfo);
        }
    }

    /**
     * There is no duplicate check, so a repeated ack raises the ratio's count while still matching
     * its student only once in getNoAckNames.
     */
    private void addAcked(long userId) {
        ackedUserIds.add(userId);
        updateAckRatio();
    }

    /**
     * Returns names of counted students whose id appears nowhere in ackedUserIds, in user-list
     * order. It is empty before any call, which switchState reads as everyone having answered.
     */
    private List<String> getNoAckNames() {
        List<String> noAckNames = new ArrayList<>();
        if (unackedStudents == null)
            return noAckNames;
        for (int i = 0; i < unackedStudents.size(); i++) {
            UserInfo userInfo = unackedStudents.get(i);
            boolean acked = false;
            for (int j = 0; j < ackedUserIds.size(); j++) {
                if (ackedUserIds.get(j) == userInfo.getUserId()) {
                    acked = true;
                    break;
                }
            }
            if (!acked)
                noAckNames.add(userInfo.getName());
        }
        return noAckNames;
    }

    @SuppressLint("WrongConstant")
    private void setTriggerVisible(boolean visible) {
        triggerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // pickerLayout must already have been inflated by ensureViews.
        pickerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateAckRatio() {
        StringBuilder sb = new StringBuilder();
        // The text is two spaces then acked/total, such as "  3/20", written to the in-progress
        // and result labels alike.
        sb.append("  ");
        sb.append(ackedUserIds == null ? 0 : ackedUserIds.size());
        sb.append("/").append(unackedStudents.size());
        ackRatioText1.setText(sb.toString());
        ackRatioText2.setText(sb.toString());
    }

    private long getLastStartTime() {
        // Stored end time in milliseconds, or 0 when none was saved.
        return WebcastPrefs.getInstance().getLong(LAST_START_TIME_KEY, 0);
    }

    private void saveLastStartTime(long startTime) {
        WebcastPrefs.getInstance().saveLong(LAST_START_TIME_KEY, startTime);
    }

    /**
     * Lists the no-ack names. A null list shows no rows, and setNames replaces the list and
     * redraws every row.
     */
    public class NoAckAdapter extends RecyclerView.Adapter<NoAckViewHolder> {

        public List<String> names;

        public void setNames(List<String> names) {
            this.names = names;
            notifyDataSetChanged();
        }

        @Override
        public NoAckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_no_ack_list, parent, false);
            return new NoAckViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoAckViewHolder holder, int position) {
            String name = names.get(position);
            // Names pass through GenseeUtils.truncateByDisplayWidth with a limit of 10 before
            // display.
            holder.nameText.setText(GenseeUtils.truncateByDisplayWidth(name, 10));
        }

        @Override
        public int getItemCount() {
            return names == null ? 0 : names.size();
        }
    }

    public class NoAckViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public NoAckViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvNoAckName);
        }
    }
}
