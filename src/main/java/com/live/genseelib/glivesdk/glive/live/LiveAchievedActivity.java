/*
 * Builds the screen shown after a live broadcast ends. It fills in the user name, room title, a
 * count from the room singleton and the time string passed in the intent. Each share icon captures
 * the window into a bitmap scaled to 640 pixels wide, saves it to the path from
 * GenseeUtils.getShareImgPath, and hands that path (or null if saving failed) to the LiveSdkBridge
 * from ShareManager. Any screenshot left at that path is deleted when the screen opens, and again
 * when it closes while RoomManager.ready is false.
 */
package com.live.genseelib.glivesdk.glive.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.live.room.LiveSdkBridge;
import app.live.room.RoomManager;
import app.chat.manager.RtLiveRoom;
import app.webcast.ShareManager;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 
 * 直播结束后界面
 *
 */
public class LiveAchievedActivity extends BaseActivity implements
		View.OnClickListener {
	public TextView tvUserName;
	public TextView tvRoomTitle;
	public TextView tvAttendedUsers;
	public TextView tvDuration;
	public View lowerPartLayout;
	public View shareTipLayout;
	public View shareLayout;
	public View shareImagesLayout;
	/**
	 * Returns quietly when no path is configured (null or empty), so there is no file to remove.
	 */
	private void deleteSavedScreenshot() {
		String imgPath = GenseeUtils.getShareImgPath(this);
		if (imgPath == null || "".equals(imgPath))
			return;
		File file = new File(imgPath);
		if (file.exists()) {
			file.delete();
		}
	}

	private String saveScreenshot() {
		String path = GenseeUtils.getShareImgPath(this);
		// Any older image is removed first, so a failed save leaves no earlier screenshot at this
		// path.
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		// 隐藏部分内容，显示成功页，以便截屏并保存
		lowerPartLayout.setVisibility(View.GONE);
		shareTipLayout.setVisibility(View.VISIBLE);
		
		Bitmap bmp = captureScreen(this);
		boolean result = GenseeUtils.saveBitmapToFile(bmp, path);
		// 显示回之前的状态
		lowerPartLayout.setVisibility(View.VISIBLE);
		// Callers pass this value straight to the share handler, so a failed write reaches it as
		// null.
		return result ? path : null;
	}

	private void initData() {
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvRoomTitle = (TextView) findViewById(R.id.tv_room_title);
		tvAttendedUsers = (TextView) findViewById(R.id.tv_attended_users);
		tvDuration = (TextView) findViewById(R.id.tv_duration);

		findViewById(R.id.iv_archive_share_wx).setOnClickListener(this);
		findViewById(R.id.iv_archive_share_sina).setOnClickListener(this);
		findViewById(R.id.iv_archive_share_friend).setOnClickListener(this);
		findViewById(R.id.iv_archive_share_qq).setOnClickListener(this);
		findViewById(R.id.tv_archive_close).setOnClickListener(this);
		
		lowerPartLayout = findViewById(R.id.ly_achieve_lower_part);
		shareTipLayout = findViewById(R.id.share_tip_ly);
		shareLayout = findViewById(R.id.ly_share);
		shareImagesLayout = findViewById(R.id.ly_share_images);
		// All three share-related layouts follow the same RoomManager.showShare flag.
		shareLayout.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
		shareImagesLayout.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
		shareTipLayout.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
		String liveStarted = getIntent().getStringExtra(
				"live_started_time");
		if(RtLiveRoom.getInstance().getSelfUser()!=null){
			tvUserName.setText(GenseeUtils.truncateForSubtitle(RtLiveRoom.getInstance().getSelfUser().getName()));
		}
		tvRoomTitle.setText(GenseeUtils.truncateForTitle(RtLiveRoom.getInstance().getClassName()));
		tvAttendedUsers.setText(RtLiveRoom.getInstance().getGiftCount());
		tvDuration.setText(liveStarted);
		
		// Clears a screenshot left over from an earlier visit, so every share starts from a fresh
		// capture.
		deleteSavedScreenshot();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// Fetched on every click. When it is null, saveScreenshot is never reached, because the
		// call sits inside each null check.
		LiveSdkBridge manager = ShareManager.getShareHandler();
		if (id == R.id.iv_archive_share_wx) {
			GenseeLog.i(tag, "iv_archive_share_wx onclick");
			if (manager != null) {
				manager.showHint(LiveAchievedActivity.this,
						saveScreenshot());
			}
		} else if (id == R.id.iv_archive_share_sina) {
			GenseeLog.i(tag, "iv_archive_share_sina onclick");
			if (manager != null) {
				manager.initPlayer(LiveAchievedActivity.this,
						new Handler(), saveScreenshot());
			}
		} else if (id == R.id.iv_archive_share_friend) {
			GenseeLog.i(tag, "iv_archive_share_friend onclick");
			if (manager != null) {
				manager.showInputDialog(LiveAchievedActivity.this,
						saveScreenshot());
			}
		} else if (id == R.id.iv_archive_share_qq) {
			GenseeLog.i(tag, "iv_archive_share_qq onclick");
			if (manager != null) {
				manager.showToast(LiveAchievedActivity.this, saveScreenshot());
			}
		} else if (id == R.id.tv_archive_close) {
			GenseeLog.i(tag, "tv_archive_close onclick");
			// When RoomManager.ready is true the activity just finishes. Otherwise the close
			// handler is told first and the saved image is removed before finishing.
			if (RoomManager.ready) {
				finish();
			} else {
				if (ShareManager.getCloseHandler() != null) {
					ShareManager.getCloseHandler().onClose(this);
				}
				deleteSavedScreenshot();
				finish();
			}
		}
		// Runs after every branch, so each click is tracked whatever its id.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gl_activity_live_achieved_layout);
		initData();
	}

	/**
	 * 方法描述：截取当前window的视图
	 */
	public Bitmap captureScreen(Activity act) {
		// View是你需要截图的View
		View view = act.getWindow().getDecorView();
		// frame.top, read just below, gives the status bar height so the crop can start beneath
		// it.
		view.buildDrawingCache();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		final int stautsHeight = frame.top;
		@SuppressWarnings("deprecation")
		int w = act.getWindowManager().getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int h = act.getWindowManager().getDefaultDisplay().getHeight();
		
		view.setDrawingCacheEnabled(true);
		
		//限制缩略图最大宽度
		int maxWidth = 640;
		// The bitmap is scaled to a fixed width of 640. For example, w=1080, h=1920 and a 72-pixel
		// status bar give scale≈0.593, and the 1080x1848 source becomes about 640x1095.
		float scale =  (float) maxWidth / w;
		Matrix mx = new Matrix(); 
		mx.postScale(scale, scale); 		
		// The source rectangle starts at row stautsHeight and spans h-stautsHeight rows, which
		// drops the status bar. The final true filters the scaled pixels.
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, stautsHeight, w, h-stautsHeight, mx, true);
		// The returned bitmap is a separate scaled copy, so the drawing cache can be dropped right
		// away.
		view.destroyDrawingCache();
		
		return bmp;
	}
}
