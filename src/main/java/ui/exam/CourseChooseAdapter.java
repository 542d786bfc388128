package ui.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a course, module or journal filter dialog. Picking one closes the dialog, sends the
 * choice to the screen in a "courseModuleClicked" broadcast (limited to this package and to
 * receivers holding "broadcast.permission"), and tells the listener.
 */
public class CourseChooseAdapter extends BaseAdapter {
    /** Screens implement the one of these that they name. */
    public interface OnChooseItemListener {
        default void onItemChosen(View v) {
        }

        default void onChoose(View v) {
        }
    }

    private final Context context;
    private List<RequiredElectiveClick> data = new ArrayList<>();
    private Dialog dialog;
    private OnChooseItemListener onChooseItemListener;

    public CourseChooseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RequiredElectiveClick> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setCustomDialog(Dialog dialog) {
        setDialog(dialog);
    }

    public void setOnChooseItemListener(OnChooseItemListener onChooseItemListener) {
        this.onChooseItemListener = onChooseItemListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RequiredElectiveClick getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final RequiredElectiveClick click = data.get(position);
        textView.setText(labelOf(click));
        textView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            Intent intent = new Intent("courseModuleClicked");
            intent.putExtra("courseModuleClicked", click);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "broadcast.permission");
            if (onChooseItemListener != null) {
                onChooseItemListener.onItemChosen(v);
                onChooseItemListener.onChoose(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return textView;
    }

    /** A status or journal row shows its text; a module row its module; a category row its type. */
    static String labelOf(RequiredElectiveClick click) {
        if (click.getStr() != null) {
            return click.getStr();
        }
        if (click.getRequest_Course_Module() != null) {
            return click.getRequest_Course_Module().getName();
        }
        if (click.getDiaryType() != null) {
            return click.getDiaryType().getName();
        }
        return "";
    }
}
