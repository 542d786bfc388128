/*
 * Shows notice titles with their publish dates as RecyclerView rows, acting as an item delegate of
 * RecyclerViewHeaderFooterAdapter. Rows are inflated in onCreateViewHolder and filled from the
 * shared notices list in onBindViewHolder. Clicks pass the row position to the listener set
 * through setListener. setNotices swaps the list and clear empties it in place.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class NoticeBulletinIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<NoticeBulletinIntermediary.CourseLessonViewHolder> {
  public Context context;
  public List<NoticeBulletinTitle> notices;
  public OnItemClickListener listener;


  public NoticeBulletinIntermediary(Context context, List<NoticeBulletinTitle> notices) {
    super();
    this.context = context;
    this.notices = notices;
  }

  public void setNotices(List<NoticeBulletinTitle> notices) {
    this.notices = notices;
  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public int getItemCount() {
    // The list is read on every count query, so notices must be non-null before the adapter uses
    // this delegate.
    return notices.size();
  }

  @Override
  public void onBindViewHolder(CourseLessonViewHolder viewHolder, int position) {
    NoticeBulletinTitle noticeBulletinTitle = notices.get(position);
    String titile = noticeBulletinTitle.getName();

    long createTime = noticeBulletinTitle.getPublishTime();

    // Surrounding whitespace is trimmed from the title before display. The date comes from
    // CommonUtils.formatDate applied to the publish timestamp.
    viewHolder.titleTextView.setText(titile.trim());
    viewHolder.timeTextView.setText(CommonUtils.formatDate(createTime));
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  /**
   * Empties the caller's list in place and sends no change notification, so the owning adapter
   * must be refreshed separately.
   */
  public void clear() {
    if (notices != null && notices.size() > 0) {
      notices.clear();
    }
  }

  @Override
  public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.noticebulletin_layout, null);
    CourseLessonViewHolder viewHolder = new CourseLessonViewHolder(itemView);
    return viewHolder;
  }

  public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.noticeBulletin_title)
    public TextView titleTextView;
    @BindView(R.id.noticeBulletin_time)
    public TextView timeTextView;

    /**
     * Binds the fields through the matching _ViewBinding class. It then forwards clicks with the
     * current position to listener, which is read at click time, and reports them to the Sensors
     * Data SDK.
     */
    public CourseLessonViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(v, getPosition());
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
  }

}
