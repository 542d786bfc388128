/*
 * Shows a repeating text watermark drawn by a WaterMarkDrawable set as a TextView's background.
 * onBindViews builds the drawable from the String view data, then subscribes to five RxBus event
 * types that change its text, level or type, or one of two visibility flags. All handlers run on
 * the Android main thread. The holder is visible only while both flags are true, and drawable
 * updates before onBindViews are ignored.
 */
package app.live.watermark;

import android.view.View;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkLevel;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import danmaku.view.WaterMarkDrawable;

public class WaterMarkHolder extends BaseView {
	/**
	 * Both flags start false, so becoming visible needs a true from each flag event; either false
	 * hides the view again.
	 */
	public boolean primaryFlag;
	public boolean secondaryFlag;
	public String waterMarkText;
	public TextView waterMarkView;
	public WaterMarkDrawable waterMarkDrawable;


	public WaterMarkHolder(View rootView, Object viewData) {
		super(rootView, viewData);
	}

	@Override public void onPreInit(Object viewData) {

	}

	/**
	 * Visibility is worked out again from both flags, so the order in which the two events arrive
	 * does not matter.
	 */
	private void setPrimaryFlag(boolean enabled) {
		primaryFlag = enabled;
		setVisible(primaryFlag && secondaryFlag);
	}

	private void setSecondaryFlag(boolean enabled) {
		secondaryFlag = enabled;
		setVisible(primaryFlag && secondaryFlag);
	}


	private void applyText(String text) {
		// The drawable exists only after onBindViews, so text sent earlier is dropped, not queued.
		if(waterMarkDrawable != null){
			waterMarkDrawable.setText(text);
		}
	}
	private void applyLevel(int level) {
		// 0 maps to LOW, 1 to MIDDLE and 2 to HIGHER; any other value, such as 5 or -1, falls back
		// to MIDDLE.
		WaterMarkLevel waterMarkLevel = WaterMarkLevel.MIDDLE;
		if(level == 0){
			waterMarkLevel = WaterMarkLevel.LOW;
		}else if(level == 1){
			waterMarkLevel = WaterMarkLevel.MIDDLE;
		}else if(level == 2){
			waterMarkLevel = WaterMarkLevel.HIGHER;
		}
		if(waterMarkDrawable != null){
			waterMarkDrawable.setLevel(waterMarkLevel);
		}
	}

	private void applyType(WaterMarkType waterMarkType) {
		if(waterMarkDrawable != null){
			waterMarkDrawable.setType(waterMarkType);
		}
	}
	@Override
	public void onBindViews(Object viewData) {
		if(viewData != null){
			// View data that is not a String throws ClassCastException. Null leaves the old text,
			// which is null on the first bind.
			waterMarkText = (String) viewData;
		}
		waterMarkView = (TextView) findView(R.id.waterMarkTv);

		List<String> waterMarkList = new ArrayList<>();
		// The drawable starts with a one-item list, which may hold null when no text was given.
		waterMarkList.add(waterMarkText);
		waterMarkDrawable = new WaterMarkDrawable(getContext2(), waterMarkList);
		waterMarkView.setBackground(waterMarkDrawable);

		// Events are observed on the main thread because the handlers change the drawable and view
		// visibility.
		Disposable bus1 = RxBus.getInstance().toObservable(StringEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StringEvent>() {
			@Override
			public void accept(StringEvent stringEvent) throws Exception {
				applyText(stringEvent.getText());
			}
		});
		// The subscriptions go to DisposableManager, which owns their disposal. Each onBindViews
		// call adds five more.
		DisposableManager.getInstance().add(bus1);
		Disposable bus2 = RxBus.getInstance().toObservable(PrimaryFlagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PrimaryFlagEvent>() {
			@Override
			public void accept(PrimaryFlagEvent primaryFlagEvent) throws Exception {
				setPrimaryFlag(primaryFlagEvent.getEnabled());
			}
		});
		DisposableManager.getInstance().add(bus2);

		Disposable bus3 = RxBus.getInstance().toObservable(WaterMarkTypeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WaterMarkTypeEvent>() {
			@Override
			public void accept(WaterMarkTypeEvent waterMarkTypeEvent) throws Exception {
				applyType(waterMarkTypeEvent.getType());
			}
		});
		DisposableManager.getInstance().add(bus3);

		Disposable bus4 = RxBus.getInstance().toObservable(SecondaryFlagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SecondaryFlagEvent>() {
			@Override
			public void accept(SecondaryFlagEvent secondaryFlagEvent) throws Exception {
				setSecondaryFlag(secondaryFlagEvent.getEnabled());
			}
		});
		DisposableManager.getInstance().add(bus4);
		// Level events carry a raw int, which applyLevel turns into a WaterMarkLevel.
		Disposable bus5 = RxBus.getInstance().toObservable(IntEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IntEvent>() {
			@Override
			public void accept(IntEvent integer) throws Exception {
				applyLevel(integer.getValue());
			}
		});

		DisposableManager.getInstance().add(bus5);

	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// Clicks are only reported to the Sensors Data auto-track helper.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

}
