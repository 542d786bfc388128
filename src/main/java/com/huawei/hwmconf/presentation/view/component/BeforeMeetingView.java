/*
 * A frame layout shown before a webinar starts, holding a text for the number of waiting audience
 * members and a button that enables the view. Tapping the button calls the listener set through
 * setBeforeMeetingClickListener and then reports the click to Sensors analytics. At construction
 * the view reads the conference state from NativeSDK and fills in the waiting count once, if the
 * local user is host and the audience may not yet join. updateAttendeeWaitingSize can be called
 * later to refresh that count.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BeforeMeetingView extends FrameLayout {
    public BeforeMeetingClickListener mClickListener;

    public TextView mAttendeeWaitingNumTV;

    public Button mEnableViewBtn;

    public BeforeMeetingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BeforeMeetingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeforeMeetingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BeforeMeetingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without attaching, then added as the single child, so the lookups
        // below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_webinar_before_meeting_view, this, false);
        addView(view);
        mAttendeeWaitingNumTV = (TextView)findViewById(R.id.hwmconf_webinar_enable_and_text);
        mEnableViewBtn = (Button)findViewById(R.id.hwmconf_webinar_enable_view);
        // The lambda uses mClickListener with no null check, so setBeforeMeetingClickListener has
        // to be called before the button can be tapped.
        mEnableViewBtn.setOnClickListener((v) -> {
            mClickListener.enableViewListener();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        // Only the host sees the waiting audience count while attendees are not yet admitted
        if (!NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin() && selfRole == ConfRole.ROLE_HOST) {
            // The count shown here is the actual audience size reported by the conference state at
            // the moment of construction.
            updateAttendeeWaitingSize(NativeSDK.getConfStateApi().getAudienceSizeInfo().getActualAudienceSize());
        }
    }


    public void setBeforeMeetingClickListener(BeforeMeetingClickListener listener) {
        mClickListener = listener;
    }




    /**
     * Puts the count into the localized template as its format argument, so 3 gives the template
     * text with 3 in place. The call does nothing if the text view was never found.
     */
    public void updateAttendeeWaitingSize(int attendeeWaitingSize) {
        if (mAttendeeWaitingNumTV != null) {
            mAttendeeWaitingNumTV.setText(
                    String.format(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_weninar_enable_attendee_view_and_view),
                            attendeeWaitingSize));
        }
    }

    public interface BeforeMeetingClickListener {
        public void enableViewListener();
    }



}
