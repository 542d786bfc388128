/*
 * Shows a vote view in a full-screen, non-cancelable dialog and links it to a VotePlayer
 * controller. The controller and vote group arrive through the constructor or newInstance. onStart
 * binds the view to the controller, publishes the stored group and lets the view's close button
 * dismiss, and onDismiss unbinds the view and tells the host activity. An instance recreated
 * without a controller dismisses itself at onStart. The publish and update methods call the view
 * directly, so onCreateView must have run first.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import live.common.LiveLog;
import live.common.VotePlayer;

import com.gensee.vote.VotePlayerGroup;
import com.live.genseelib.R;
import com.live.genseelib.view.GSImplVoteView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("ValidFragment")
public class VoteDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity; onDismiss finds it with instanceof.
     */
    public interface VoteDismissListener {

        void onVoteDismissed(DialogInterface dialogInt);
    }
    public Activity activity;
    public View rootView;
    public GSImplVoteView voteView;
    /**
     * The group republished on every onStart; updateVote replaces it, while publishVote and
     * publishVoteResult leave it as is.
     */
    public VotePlayerGroup playerGroup;
    public VotePlayer voteController;

    public boolean autoDismiss = true;

    public VoteDialogFragment() {
    }

    /**
     * The framework recreates fragments through the no-argument constructor, which leaves both
     * fields null; onStart handles that case by dismissing.
     */
    public VoteDialogFragment(VotePlayer voteController, VotePlayerGroup votePlayerGroup) {
        this.voteController = voteController;
        this.playerGroup = votePlayerGroup;
    }


    public static VoteDialogFragment newInstance(VotePlayer votePlayer, VotePlayerGroup playerGroup) {
        VoteDialogFragment fragment = new VoteDialogFragment(votePlayer, playerGroup);
        return fragment;
    }

    /**
     * Example: after updateVote(g2), a later onStart publishes g2 again rather than the group
     * given to the constructor.
     */
    public void updateVote( VotePlayerGroup votePlayerGroup) {
        playerGroup = votePlayerGroup;
        voteView.onVotePublish(playerGroup);
    }

    /**
     * Shows the group without storing it, so the next onStart goes back to playerGroup.
     */
    public void publishVote(VotePlayerGroup votePlayerGroup) {
        voteView.onVotePublish(votePlayerGroup);
    }

    public void publishVoteResult(VotePlayerGroup votePlayerGroup) {
        voteView.onVotePublishResult(votePlayerGroup);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyMiddleDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.imvote_dialog, null);
        // voteView is looked up only here, so the publish methods throw NullPointerException if
        // called before the view is created.
        voteView = (GSImplVoteView) rootView.findViewById(R.id.impvoteview);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Binds null in place of the view, undoing the bind made in onStart.
        if (voteController != null) {
            voteController.bindVoteView(null);
        }
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof VoteDismissListener) {
            ((VoteDismissListener) parentActivity).onVoteDismissed(dialogInterface);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        LiveLog.logWarn("VoteDialogFragment", "onStart: ");
        if (voteController == null) {
            // Recreated by the system without a controller; nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        // Runs on every start, so the bind and the publish below repeat each time the dialog
        // returns to the foreground.
        voteController.bindVoteView(voteView);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setCanceledOnTouchOutside(true);
        // setCancelable(false) comes last, so the back key does not close the dialog; the view's
        // close listener registered below is the way out.
        getDialog().setCancelable(false);

        voteView.onVotePublish(playerGroup);
        voteView.setOnCloseListener(new GSImplVoteView.VoteCloseListener() {
            @Override
            public void onClose() {
                dismissAllowingStateLoss();
            }
        });


    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the Sensors Data tracking helper, as the remaining instrumented
        // overrides do for their own events.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
