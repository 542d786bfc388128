/*
 * Polls the user's login status while a client stays bound, and asks the user to log in again when
 * the server rejects the session. Binding starts a Timer that runs TokenCheckTask at once and then
 * every three minutes; unbinding or destruction cancels it. Each run sends a status request whose
 * subscription is kept in disposables. A missing or non-zero result code goes first to the
 * optional ResultInterceptor and, unless it claims the code, to showLoginDialog on the top
 * activity. Confirming that dialog clears the stored token, opens login and notifies the optional
 * LogoutListener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.util.AppActivityStack;
import app.util.ApiUrls;
import app.util.Logger2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Timer;
import java.util.TimerTask;

public class TimingService extends Service {
	public Timer timer;
	public TokenCheckTask timerTask;

	public CompositeDisposable disposables = new CompositeDisposable();

	public LogoutListener listener;
	/**
	 * Both hooks are optional and may stay null; a bound client can set them on the instance it
	 * gets from ServiceBinder.getService().
	 */
	public ResultInterceptor interceptor;

	public interface LogoutListener {

		void onLoggedOut();
	}



	public interface ResultInterceptor {
		boolean handleResultCode(int code);
	}

	public class ServiceBinder extends Binder {

		public TimingService getService() {
			return TimingService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind restarts polling from scratch, with an immediate first check.
		startTimer();
		return new ServiceBinder();

	}

	@Override
	public boolean onUnbind(Intent intent) {
		stopTimer();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
		// Disposing pending requests keeps their observers from receiving results after the
		// service is gone.
		disposables.clear();
	}

	public void setListener(LogoutListener listener) {
		this.listener = listener;
	}

	public void setInterceptor(ResultInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public void startTimer() {
		// Cancelling first keeps at most one timer alive, so repeated binds do not stack checks;
		// the period is 3 * 60 * 1000 = 180000 ms.
		stopTimer();
		timer = new Timer();
		timerTask = new TokenCheckTask();
		timer.schedule(timerTask, 0, 3 * 60 * 1000);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timer = null;
		timerTask = null;
	}

	public class TokenCheckTask extends TimerTask {

		@Override
		public void run() {
			Logger2.e("TimingService", "TimeKeeperTask:Thread:" + Thread.currentThread().getName());

			disposables.add(ApiRequests.request(ApiUrls.getInstance().checkLoginStatusUrl(getApplicationContext()), "13145854983311", new DisposableObserver<ApiResponse>() {
				@Override
				public void onNext(ApiResponse oApiResp) {
					Logger2.e("TimingService", "TimeKeeperTask:Thread:" + Thread.currentThread().getName());
					Integer respCode = oApiResp.getResultCode();
					// A missing code is mapped to -1, so it falls to the generic invalid-login
					// title; an interceptor that returns true suppresses the dialog entirely.
					if (null == respCode || respCode != 0) {
						int code = null == respCode ? -1 : respCode;
						if (null == interceptor || !interceptor.handleResultCode(code)) {
							showLoginDialog(code);
						}
					}
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}
			}));
		}
	}

	public CustomBVideoDialog dialog;
	public CustomBVideoDialog.Builder dialogBuilder;

	private void showLoginDialog(int loginResult) {
		// Returns early while a dialog is still visible, so repeated failed checks every three
		// minutes show only one prompt.
		if ((null != dialog && (dialog.isShowing())))
			return;
		Activity activity = AppActivityStack.top();
		if (activity == null)
			return;
		dialogBuilder = new CustomBVideoDialog.Builder(activity);

		switch (loginResult) {

			// 1102: the login has expired
			case 1102:
				dialogBuilder.setTitle(getString(R.string.my_login_outdate));
				break;

			default:
				dialogBuilder.setTitle(getString(R.string.my_login_invalid));
				break;
		}
		dialogBuilder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				User.getInstance().clearUserToken(activity);
				LoginUtilsKt.startOneKeyLoginSelect(activity);
				dialog.dismiss();
				if (null != listener)
					listener.onLoggedOut();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		});
		dialog = dialogBuilder.create(1);
		dialog.setCanceledOnTouchOutside(false);
		// With cancel and outside-touch both disabled, the user can leave the dialog only through
		// OK, which runs the logout steps.
		dialog.setCancelable(false);
		dialog.show();
	}
}
