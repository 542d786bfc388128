/*
 * Adapts a list of PointsTypeDataX into rows that show each item's task name in the tvSelectPart
 * TextView of layoutRes. It keeps its own reference to the list for getView and stores a selected
 * position that PointsTypePopup sets on click. The getView shown here does not read that position.
 */
package ui.points;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.PointsTypeDataX;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointsTypeAdapter extends ArrayAdapter<PointsTypeDataX> {
    @NotNull
    public final List<PointsTypeDataX> items;
    public final int layoutRes;
    /**
     * Starts at 0 until a click in PointsTypePopup changes it.
     */
    public int selectedPosition;

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    @SuppressLint({"ViewHolder"})
    @NotNull
    public View getView(int position, @Nullable View convertView, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // A new row is inflated on every call, ignoring convertView. Because the parent is null,
        // layout params from the row's root are not applied.
        View view = LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);
        List item = this.items;
        // position indexes items directly, so it must lie within the list the adapter was built
        // with.
        PointsTypeDataX pointsType = (PointsTypeDataX)item.get(position);
        ((TextView) view.findViewById(R.id.tvSelectPart)).setText(pointsType.getTaskName());
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    public PointsTypeAdapter(@NotNull Context context, int layoutRes, @NotNull List<PointsTypeDataX> list) {
        super(context, layoutRes, list);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        this.layoutRes = layoutRes;
        this.items = list;
    }
}
