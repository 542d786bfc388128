/*
 * Shows the points types in a focusable popup that can be touched outside and wraps its content.
 * It reports the clicked item to an optional PointsTypeSelectListener and then dismisses itself.
 * One popup is shared through the static instance field: getOrCreate reuses it while the context
 * is the same object and the list is equal, and otherwise builds and stores a new one. dismiss
 * clears that shared reference only when it still points to this popup, so the next getOrCreate
 * creates a fresh popup.
 */
package ui.points;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.PointsTypeDataX;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointsTypePopup extends PopupWindow {
    @NotNull
    public ListView listView;
    @NotNull
    public PointsTypeAdapter adapter;
    @Nullable
    public PointsTypeSelectListener listener;
    private final Context context;
    private final List<PointsTypeDataX> selectPartList;
    /**
     * Shared popup, assigned by getOrCreate and cleared on dismiss. It is volatile so the unsynchronized first read there
     * sees a fully built popup.
     */
    @Nullable
    public static volatile PointsTypePopup instance;
    @NotNull
    public static final PopupCompanion Companion;

    public PointsTypePopup(Context context, List<PointsTypeDataX> selectPartList) {
        super(context);
        this.context = context;
        this.selectPartList = selectPartList;
        // -2 is WRAP_CONTENT for both dimensions, so the popup sizes itself to its list.
        super.setHeight(-2);
        super.setWidth(-2);
        super.setOutsideTouchable(true);
        super.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_points_type, null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "from(context).inflate(R.…points_type, null, false)");
        this.setContentView(contentView);
        View viewById = contentView.findViewById(R.id.lvSelectPart);
        Intrinsics.checkNotNullExpressionValue(viewById, "contentView.findViewById…tView>(R.id.lvSelectPart)");
        this.listView = (ListView)viewById;
        // The adapter and the click handler share selectPartList, so a clicked position maps to
        // the same item in both.
        this.adapter = new PointsTypeAdapter(context, R.layout.item_points_type, selectPartList);
        this.listView.setOnItemClickListener(
                (parent, view, position, id) -> handleItemClick(PointsTypePopup.this, selectPartList, parent, view, position, id));
        this.listView.setAdapter(this.adapter);
    }

    @SensorsDataInstrumented
    public static final void handleItemClick(PointsTypePopup this$0, List $selectPartList, AdapterView parent, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($selectPartList, "$selectPartList");
        this$0.adapter.setSelectedPosition(position);
        PointsTypePopup.PointsTypeSelectListener listener = this$0.listener;
        if (listener != null) {
            listener.onPointsTypeSelected((PointsTypeDataX)$selectPartList.get(position));
        }

        this$0.dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The identity check stops an older popup, dismissed late, from clearing a newer one that
        // getOrCreate has stored since.
        if (PointsTypePopup.instance == this) {
            PointsTypePopup.instance = null;
        }
    }

    public static final PointsTypePopup getInstance() {
        return PointsTypePopup.instance;
    }

    public static final void setInstance(PointsTypePopup instance) {
        PointsTypePopup.instance = instance;
    }

    @Nullable
    public final PointsTypePopup.PointsTypeSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable PointsTypePopup.PointsTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The marker argument is ignored; getOrCreate builds popups through this form.
     */
    public PointsTypePopup(Context context, List list, DefaultConstructorMarker marker) {
        this(context, list);
    }

    static {
        // Created once when the class loads; getOrCreate locks on this object.
        Companion = new PopupCompanion((DefaultConstructorMarker) null);
    }

    public interface PointsTypeSelectListener {
        void onPointsTypeSelected(@NotNull PointsTypeDataX item);
    }

    public static final class PopupCompanion {
        public PopupCompanion() {
        }

        /**
         * The first volatile read avoids locking when the stored popup matches. Inside the lock
         * the test is repeated, so two callers racing past the first check build only one popup.
         * Context is compared by identity and the list by equals, so the same Activity with a new
         * ArrayList holding equal items gets the existing popup and its adapter.
         */
        @NotNull
        public final PointsTypePopup getOrCreate(@NotNull Context context, @NotNull List<PointsTypeDataX> selectPartList) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(selectPartList, "selectPartList");
            PointsTypePopup popup = PointsTypePopup.getInstance();
            if (popup == null || popup.context != context || !popup.selectPartList.equals(selectPartList)) {
                synchronized (this) {
                    popup = PointsTypePopup.getInstance();
                    if (popup == null || popup.context != context || !popup.selectPartList.equals(selectPartList)) {
                        popup = new PointsTypePopup(context, selectPartList, null);
                        PointsTypePopup.setInstance(popup);
                    }
                }
            }
            return popup;
        }

        public PopupCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
