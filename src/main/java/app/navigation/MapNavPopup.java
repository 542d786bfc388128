/*
 * Shows a popup that lists three map apps and a cancel button, sends the stored destination to the
 * chosen app through a URI intent, then dismisses itself. One shared popup is kept in the static
 * instance field and handed out by Factory.getOrCreate, and callers set the destination with
 * setLocation before any button is tapped. onContentViewReady wires each button to a static
 * handler that launches the route, dismisses the popup and reports the click to
 * SensorsDataAutoTrackHelper. Each launcher first checks with CommonUtils.isAppInstalled that its
 * package is present and otherwise shows a toast.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.CoordTransform;

import java.net.URISyntaxException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.photo.PopupDialog2;

public final class MapNavPopup extends PopupDialog2 {
    @NotNull
    public static final Factory factory = new Factory();
    /**
     * Holds the shared popup; volatile so the unsynchronized first check in getOrCreate sees a
     * fully constructed instance.
     */
    @Nullable
    public static volatile MapNavPopup instance;
    /**
     * lat and lng are kept as text. launchAmap and onTencentClick parse them with
     * Double.parseDouble, which throws NumberFormatException on the initial empty value, so
     * setLocation must run first with numeric strings.
     */
    @NotNull
    public String lat = "";
    @NotNull
    public String lng = "";
    @NotNull
    public final String baiduPackage;
    @NotNull
    public final String gaodePackage;
    @NotNull
    public final String qqMapBaseUri;
    @NotNull
    public final String tencentPackage;

    public static final class Factory {
        public Factory() {
        }

        @NotNull
        public final MapNavPopup getOrCreate(@NotNull Activity activity) {
            // The outer check skips locking once an instance exists, and the inner check under the
            // Factory's lock stops two threads from both constructing one. The activity is used
            // only on the first call; later calls return the existing popup whatever activity they
            // pass, until setInstance(null) clears it.
            if (MapNavPopup.instance == null) {
                synchronized (this) {
                    if (MapNavPopup.instance == null) {
                        MapNavPopup.instance = new MapNavPopup(activity);
                    }
                }
            }
            MapNavPopup mapNavPopup = MapNavPopup.instance;
            Objects.requireNonNull(mapNavPopup);
            return mapNavPopup;
        }
    }

	private final void launchAmap(Activity activity) {
        if (CommonUtils.isAppInstalled(activity, this.gaodePackage)) {
            try {
                // keeps the checked catch below legal
                if (false) {
                    throw (URISyntaxException) null;
                }
                // The stored lat and lng go through CoordTransform.bd09ToGcj02. Element 0 of the
                // result goes into dlat and element 1 into dlon.
                double[] lntlan = CoordTransform.bd09ToGcj02(Double.parseDouble(this.lat), Double.parseDouble(this.lng));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("androidamap://route?sourceApplication=示例应用&dlat=" + lntlan[0] + "&dlon=" + lntlan[1] + "&dname=目的地&dev=0&t=1"));
                activity.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // When gaodePackage is missing, this is the only launcher of the three that also opens
            // the market details page for that package after the toast.
            Toast.makeText(activity, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    /**
     * Each static handler receives the popup as this$0, runs its action first, then dismisses the
     * popup, and makes the tracking call last.
     */
    @SensorsDataInstrumented
    public static final void onGaodeClick(MapNavPopup this$0, View view) {
        this$0.launchAmap(this$0.getActivity());
        this$0.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static final void onBaiduClick(MapNavPopup this$0, View view) {
        this$0.launchBaiduRoute();
        this$0.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static final void onTencentClick(MapNavPopup this$0, View view) {
        double[] lntlan = CoordTransform.bd09ToGcj02(Double.parseDouble(this$0.lat), Double.parseDouble(this$0.lng));
        // Only type, to, tocoord and referer carry values; the nulls and empty strings make
        // launchTencentRoute leave the other parameters out. tocoord joins the converted pair with
        // a comma, so {30.1, 120.2} gives "30.1,120.2".
        this$0.launchTencentRoute(this$0.getActivity(), "drive", (String) null, (String) null, (String) null, "", lntlan[0] + "," + lntlan[1], (String) null, "示例应用");
        this$0.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static final void onCancelClick(MapNavPopup this$0, View view) {
        this$0.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    public static final MapNavPopup getInstance() {
        return instance;
    }

    /**
     * Setting null lets the next getOrCreate call build a fresh popup for a new activity.
     */
    public static final void setInstance(@Nullable MapNavPopup value) {
        instance = value;
    }

    public MapNavPopup(@NotNull Activity activity) {
        super(activity);
        this.baiduPackage = "com.baidu.BaiduMap";
        this.gaodePackage = "com.autonavi.minimap";
        this.tencentPackage = "com.tencent.map";
        this.qqMapBaseUri = "qqmap://map/";
    }

    @Override
    @NotNull
    public View createContentView() {
        // Inflated with a null root, so the layout's root attributes are not resolved against any
        // parent here.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_map_navi, null, false);
        return inflate;
    }

    @Override
    public void onContentViewReady(@NotNull View contentView) {
        ((TextView) contentView.findViewById(R.id.tvGaode)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                MapNavPopup.onGaodeClick(MapNavPopup.this, it);
            }

        });
        ((TextView) contentView.findViewById(R.id.tvBaidu)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                MapNavPopup.onBaiduClick(MapNavPopup.this, it);
            }

        });
        ((TextView) contentView.findViewById(R.id.tvTengXun)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                MapNavPopup.onTencentClick(MapNavPopup.this, it);
            }

        });
        ((TextView) contentView.findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                MapNavPopup.onCancelClick(MapNavPopup.this, it);
            }

        });
    }

    @NotNull
    public final String getQqMapUri() {
        return this.qqMapBaseUri;
    }

    public void setLocation(@NotNull String lat, @NotNull String lng) {
        storeLocation(lat, lng);
    }

    public final void launchTencentRoute(@NotNull Context context, @NotNull String type, @Nullable String coordType, @Nullable String from, @Nullable String fromcoord, @NotNull String to, @NotNull String tocoord, @Nullable String policy, @NotNull String referer) {
        if (CommonUtils.isAppInstalled(context, this.tencentPackage)) {
            StringBuffer sb = new StringBuffer(this.qqMapBaseUri);
            sb.append("routeplan?");
            sb.append("type=");
            sb.append(type);
            sb.append("&to=");
            sb.append(to);
            sb.append("&tocoord=");
            sb.append(tocoord);
            sb.append("&referer=");
            sb.append(referer);
            if (!TextUtils.isEmpty(from)) {
                sb.append("&from=");
                sb.append(from);
            }
            if (!TextUtils.isEmpty(fromcoord)) {
                sb.append("&fromcoord=");
                sb.append(fromcoord);
            }
            if (!TextUtils.isEmpty(policy)) {
                sb.append("&policy=");
                sb.append(policy);
            }
            if (!TextUtils.isEmpty(coordType)) {
                sb.append("&coord_type=");
                sb.append(coordType);
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(sb.toString()));
            context.startActivity(intent);
            return;
        }
        // Reached only when tencentPackage is not installed; unlike launchAmap, no store page is
        // opened.
        Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
    }

    public final void storeLocation(@NotNull String lat, @NotNull String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public final void launchBaiduRoute() {
        // Unlike the other two launchers, this one passes lat and lng unconverted and tags them
        // with coord_type=bd09ll.
        if (CommonUtils.isAppInstalled(getActivity(), this.baiduPackage)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("baidumap://map/direction?mode=driving&destination=name:目的地|latlng:" + this.lat + "," + this.lng + "&coord_type=bd09ll&mode=driving&src=andr.byz.test"));
            getActivity().startActivity(intent);
            return;
        }
        Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
    }
}
