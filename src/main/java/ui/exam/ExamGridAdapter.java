/*
 * Fills a grid of examination content cells, each with a title, a progress bar and a background
 * image, and opens a screen chosen by the item's type when a cell is clicked. To give every cell
 * in a row the same title height, the first getView after the data or the stage changes measures
 * each row's longest title at the column width and caches the heights in rowHeights. A pre-draw
 * listener then sets the grid's own height to the sum of those heights once every row has one.
 * Binds made after the grid has a height apply the cached height of the cell's row. Clicks on
 * locked items only show a message.
 */
package ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.widget.ExaminationContentGridView;

import app.util.CommonUtils;
import app.util.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExamGridAdapter extends BaseAdapter {
    public static int sMeasureWidth;
    public static int sMeasureHeight;

    /**
     * Backing list in display order; a cell's row is its position divided by the grid's column
     * count.
     */
    public List<ExaminationContent> contents;
    public Activity activity;
    public ProjectStage projectStage;

    /**
     * Width in pixels that the grid can use; it is read only below Jelly Bean to work out the
     * title width, and it is 0 unless a caller assigns it.
     */
    public int availableWidth = 0;

    /**
     * The column count, column width, padding and height of this grid drive the row measuring, and
     * the pre-draw listener resizes it.
     */
    public final ExaminationContentGridView gridView;

    /** Measured title height of each grid row. */
    public List<Integer> rowHeights = new ArrayList<>(0);

    /**
     * The grid is fixed at construction, so one adapter serves one grid.
     */
    public ExamGridAdapter(Activity activity, ExaminationContentGridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
        contents = new ArrayList<>();
        rowHeights = new ArrayList<>(0);
    }

    /**
     * Appends and ignores null or empty input, but always drops the cached row heights so the next
     * bind re-measures with the new titles.
     */
    public void addContents(List<ExaminationContent> contents) {
        if (contents != null && contents.size() > 0) {
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
        rowHeights = new ArrayList<>(0);
    }

    /**
     * Also drops the cached heights, so the next getView measures every row again.
     */
    public void setProjectStage(ProjectStage projectStage) {
        this.projectStage = projectStage;
        rowHeights = new ArrayList<>(0);
    }

    /**
     * The cached heights are dropped even when the list was already empty.
     */
    public void clearContents() {
        if (contents != null && contents.size() > 0) {
            contents.clear();
            notifyDataSetChanged();
        }
        rowHeights = new ArrayList<>(0);
    }


    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.exam_content_layout, null);
        }
        final ExaminationContent content = contents.get(position);

        // Reuses the holder stored in the view's tag, so child lookups happen once per inflated
        // cell.
        ViewHolder holder = ViewHolder.from(view);

        final TextView titleView = holder.titleView;
        // Resize the grid to the sum of the row heights once all rows are measured
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                LogUtils2.log("===getview===", "  tv.heigh=" + titleView.getHeight());
                // The row count rounds up: 5 items in 2 columns give ceil(2.5) = 3 rows, so a
                // partial last row still counts.
                int lineCount = (int) Math.ceil(getCount() * 1.0F / getGridView(ExamGridAdapter.this).getNumColumns());
                int height = 0;
                for (Integer value : rowHeights) {
                    height += value;
                }
                // Resizes only when every row has a height and the grid differs from their sum,
                // e.g. rows of 40, 60 and 40 pixels make the grid 140 tall; the inequality keeps a
                // grid that already matches from asking for another layout.
                if (rowHeights.size() >= lineCount && getGridView(ExamGridAdapter.this).getHeight() != height) {
                    ViewGroup.LayoutParams params = getGridView(ExamGridAdapter.this).getLayoutParams();
                    params.height = height;
                    getGridView(ExamGridAdapter.this).setLayoutParams(params);
                }
                // The listener is added on every bind and removes itself after its first pre-draw,
                // so it never runs on each frame; returning true lets the current draw proceed.
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Rows are measured only while the cache is empty, i.e. on the first bind after a data or
        // stage change; later binds reuse the stored heights.
        if (rowHeights.size() == 0) {
            TextView tv = holder.titleView;
            int measureHeight = 0;
            // Below Jelly Bean the column width is computed by hand, with the spacing read by
            // reflection; later versions ask the grid for getColumnWidth.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // n columns have n - 1 gaps between them, and a single column has none.
                int numSpace = gridView.getNumColumns() > 1 ? gridView.getNumColumns() - 1 : 0;
                int hspacing = getHorizontalSpacing(gridView);

                // Example: availableWidth 1000, 3 columns, spacing 10 and padding 20 on each side
                // give (1000 - 20 - 40) / 3 = 313, and margins of 5 and 5 leave 303; the integer
                // division happens before the margins are taken off.
                int tvW = (availableWidth - (numSpace * hspacing) - gridView.getPaddingLeft() - gridView.getPaddingRight()) /
                        gridView.getNumColumns() - params.leftMargin - params.rightMargin;
                // setWidth fixes the title's width, so the unbounded measure below still wraps
                // text at the column width.
                tv.setWidth(tvW);
                LogUtils2.log("===getview===", "tvwidth= " + tvW);
            } else {
                tv.setWidth(gridView.getColumnWidth());
                LogUtils2.log("===getview===", "columeWidth= " + gridView.getColumnWidth());
            }

            int lineCount = (int) Math.ceil(getCount() * 1.0F / gridView.getNumColumns());
            LogUtils2.e("line", "getView: line-------" + lineCount);
            // Clears any fixed height left on a recycled cell by setHeight, so the measured height
            // follows the text alone.
            tv.setMinHeight(0);
            tv.setMaxHeight(Integer.MAX_VALUE);
            // Each row takes the height of its longest title
            for (int line = 0; line < lineCount; line++) {
                // The longest title is picked by character count, not by rendered width.
                String longText = "";
                for (int i = 0; i < gridView.getNumColumns() ; i++) {
                    // Skips the empty slots of a short last row: with 5 items in 2 columns, row 2
                    // checks index 4 and skips index 5.
                    if(gridView.getNumColumns() * line + i < getCount()) {//to protect itme<columsnum whit last line
                        String itemtext = contents.get(gridView.getNumColumns() * line + i).getTitle();
                        if (itemtext.length() > longText.length()) {
                            longText = itemtext;
                        }
                    }
                }
                int wspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int hspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measuring reuses this cell's title view and overwrites its text; the real title
                // is set again once the cache is filled.
                tv.setText(longText);
                tv.measure(wspec, hspec);
                measureHeight = tv.getMeasuredHeight();
                LogUtils2.log("===getview===", "heightxx= " + measureHeight);
                // A measured height of zero or less is stored as 0, so it adds nothing to the grid
                // height.
                if (measureHeight <= 0) {
                    measureHeight = 0;
                }
                // Keeps the list index equal to the row number, adding a height for a new row or
                // replacing an existing one.
                if (rowHeights.size() <= line) {
                    rowHeights.add(measureHeight);
                } else {
                    rowHeights.set(line, measureHeight);
                }
            }
        }
        // Cached heights are applied only once the grid has a nonzero height; position / columns
        // picks the row, so position 4 in 2 columns takes row 2's height.
        if (gridView.getHeight() != 0) {
            holder.titleView.setHeight(rowHeights.get(position / gridView.getNumColumns()));
        }

        // Restores the cell's own title after the measuring pass above changed the text.
        holder.titleView.setText(contents.get(position).getTitle());
        // The cast drops any fractional part of the percentage, so 66.7 shows as 66.
        int progress = (int) content.getUserPercentage();
        holder.progressBar.setProgress(progress);
        holder.imageView.setBackgroundResource(content.getImageBackGroundResource());

        // State "2" uses the h4_black colour; any other value, including null, uses
        // h1_h2_h6_black.
        if ("2".equals(content.getStudyState())) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.h4_black));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.h1_h2_h6_black));
        }

        // Replaced on every bind so a recycled cell opens the item now at its position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String isLasked = content.getStudyState();
                // State "2" blocks navigation and only shows the stage_not_begin message, and the
                // click is still reported before returning.
                if (!TextUtils.isEmpty(isLasked) && "2".equals(isLasked)) {
                    String stage_not_begin = getActivity(ExamGridAdapter.this).getResources().getString(R.string.stage_not_begin);
                    CommonUtils.showMessage(getActivity(ExamGridAdapter.this), stage_not_begin);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String type = content.getType();
                // Types "1" and "2" share one screen and get the whole project stage, while the
                // later branches send only its progress state.
                if ("1".equals(type) || "2".equals(type)) {
                    Intent intent1 = new Intent(getActivity(ExamGridAdapter.this), RequiredElectiveCourseActivity.class);
                    intent1.putExtra("ExaminationContent_Transmit", content);
                    intent1.putExtra("projectStage", getProjectStage(ExamGridAdapter.this));
                    getActivity(ExamGridAdapter.this).startActivity(intent1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("4".equals(type)) {
                    // Types "4" and "5" open the same homework screen with the same extras except
                    // for toFlag, 46 versus 61.
                    Intent intent2 = new Intent(getActivity(ExamGridAdapter.this), NewHomeWorkActivity.class);
                    intent2.putExtra("toFlag", 46);
                    intent2.putExtra("itemId", content.getId());
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    // getProgressState is called on the stage here, so projectStage must be set
                    // before such an item is clicked.
                    intent2.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("5".equals(type)) {
                    Intent intent2 = new Intent(getActivity(ExamGridAdapter.this), NewHomeWorkActivity.class);
                    intent2.putExtra("toFlag", 61);
                    intent2.putExtra("itemId", content.getId());
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    intent2.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("6".equals(type)) {
                    // Type "6" opens the examination screen with the item id, the item and the
                    // progress state.
                    Intent intent = new Intent(getActivity(ExamGridAdapter.this), Examination2Activity.class);
                    intent.putExtra("itemId", content.getId());
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("3".equals(type)) {
                    Intent intent3 = new Intent(getActivity(ExamGridAdapter.this), CommunicationDiscussActivity.class);
                    intent3.putExtra("ExaminationContent_Transmit", content);
                    intent3.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("9".equals(type)) {
                    Intent intent = new Intent(getActivity(ExamGridAdapter.this), DailyRecordActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("7".equals(type) || "8".equals(type)) {
                    // Types "7" and "8" receive only the content item, with no stage data.
                    Intent intent = new Intent(getActivity(ExamGridAdapter.this), OfflineAndResourceShareActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    getActivity(ExamGridAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("10".equals(type)) {//直播 回放的点击事件
                    Intent intent2 = new Intent(getActivity(ExamGridAdapter.this), LiveCourseActivity.class);
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    intent2.putExtra("projectState", getProjectStage(ExamGridAdapter.this).getProgressState());
                    getActivity(ExamGridAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    // Any other type, including null, shows the to_be_continued message instead of
                    // navigating.
                    CommonUtils.showMessage(getActivity(ExamGridAdapter.this), getActivity(ExamGridAdapter.this).getString(R.string.to_be_continued));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        return view;
    }

    // Reads the GridView's private mHorizontalSpacing field by reflection
    private int getHorizontalSpacing(ExaminationContentGridView gridview) {
        // Stays 0 when the grid is null or no matching field is read, and the hand-computed width
        // then leaves the spacing out.
        int horSpacing = 0;
        if (gridview != null) {
            // getDeclaredFields lists only the fields declared by the runtime class itself, not
            // those it inherits.
            Field[] fields = gridview.getClass().getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                // Each field is made accessible and read before its name is checked; an exception
                // is logged and the scan moves on to the next field.
                f.setAccessible(true);
                Object obj = null;
                try {
                    obj = f.get(gridview);

                    LogUtils2.log("===getview===", "name=" + f.getName() + "  val=" + obj);
                    if (f.getName().equals("mHorizontalSpacing")) {
                        // The scan stops at the first field with this name, and its value is
                        // unboxed as an Integer.
                        horSpacing = (Integer) obj;
                        break;
                    }
                } catch (Exception e) {
                    LogUtils2.log("===getview===", "exception = " + e.getMessage());
                }
            }
        }
        return horSpacing;
    }

    /**
     * Holds the three child views of a cell so getView avoids repeated lookups.
     */
    public static class ViewHolder {

        public ImageView imageView;
        public TextView titleView;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.exam_content_image);
            titleView = (TextView) view.findViewById(R.id.exam_content_textview);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_id);
        }

        /**
         * The first call for a view creates and stores a holder in its tag, and later calls return
         * that one, so the tag must not carry anything else.
         */
        public static ViewHolder from(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Static accessor the click listener uses to reach the activity.
     */
    public static Activity getActivity(ExamGridAdapter examGridAdapter) {
        return examGridAdapter.activity;
    }

    /**
     * Returns projectStage as stored, which is null until setProjectStage runs.
     */
    public static ProjectStage getProjectStage(ExamGridAdapter examGridAdapter) {
        return examGridAdapter.projectStage;
    }

    /**
     * Static accessor the pre-draw listener uses to reach the grid it resizes.
     */
    public static ExaminationContentGridView getGridView(ExamGridAdapter examGridAdapter) {
        return examGridAdapter.gridView;
    }

}
