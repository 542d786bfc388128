/*
 * Supplies the rows of a header/footer RecyclerView adapter, showing one file name per row taken
 * from one of two bean lists that listType selects. With listType 44, getItemCount and
 * onBindViewHolder read dailyFiles; with 47 they read communityFiles; any other type yields no
 * rows. Row taps are forwarded to viewClickListener together with the holder's position. setFiles
 * and clearFiles change the list data but notify no adapter, so the caller has to refresh the
 * owning adapter afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class CommunicationDescFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<CommunicationDescFileIntermediary.DiscussFileViewHolder> {

    public Context context;

    /**
     * Must be non-null whenever listType is 44, because getItemCount and onBindViewHolder call it
     * without a null check.
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles;
    /**
     * Must be non-null whenever listType is 47, for the same reason as dailyFiles.
     */
    public List<CommunicationDescBean.DataBean.VoBean.FileListBean> communityFiles;

    public OnItemClickListener viewClickListener;

    // 44 shows dailyFiles, 47 shows communityFiles
    public final int listType;
    public FileItemClickListener fileClickListener;

    public CommunicationDescFileIntermediary(Context context, List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles,
                                             List<CommunicationDescBean.DataBean.VoBean.FileListBean> communityFiles, int type) {
        this.context = context;
        this.dailyFiles = dailyFiles;
        this.communityFiles = communityFiles;
        this.listType = type;
    }

    /**
     * Declared as an inner class so each holder reads the enclosing delegate's viewClickListener
     * at tap time; a listener set after the holder was created is still used.
     */
    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The null check lets rows be tapped before any listener is set; the analytics
                    // tracking call below runs in either case.
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Example: listType 44 with three daily files returns 3, while a type such as 45 returns 0
        // and no rows get bound.
        if (listType == 44) {
            return dailyFiles.size();
        } else if (listType == 47) {
            return communityFiles.size();
        }
        return 0;
    }

    public void addFile(int location, @NonNull DailyDescBean.DataBean.EntityBean.FileListBean file) {
        // List.add(int, E) accepts locations from 0 to size; with two files, location 2 appends
        // and location 3 throws IndexOutOfBoundsException.
        dailyFiles.add(location, file);
    }

    public void clearFiles() {
        // Only the list that matches listType is cleared, and that list object is emptied in
        // place, so the caller that passed it in sees it empty too; a null or already empty list
        // is left as it is.
        if (listType == 44) {
            if (dailyFiles != null && dailyFiles.size() > 0) {
                dailyFiles.clear();
            }
        } else if (listType == 47) {
            if (communityFiles != null && communityFiles.size() > 0) {
                communityFiles.clear();
            }
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        // Daily beans give their name through getName and community beans through getFileName; for
        // any other type the recycled holder keeps whatever text it showed before.
        if (listType == 44) {
            DailyDescBean.DataBean.EntityBean.FileListBean file = dailyFiles.get(position);
            holder.tvFile.setText(file.getName());
        } else if (listType == 47) {
            CommunicationDescBean.DataBean.VoBean.FileListBean file = communityFiles.get(position);
            holder.tvFile.setText(file.getFileName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setFiles(List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles, List<CommunicationDescBean.DataBean.VoBean.FileListBean> communityFiles) {
        // Replaces both references without copying them and without notifying any adapter; pass
        // the list that matches listType.
        this.dailyFiles = dailyFiles;
        this.communityFiles = communityFiles;
    }

    public void setViewClickListener(OnItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setFileClickListener(FileItemClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public interface FileItemClickListener {
        void onItemClick2(View view, CommunicationReplyListBean.DataBean bean, int position);
    }
}
