/*
 * Supplies rows to a RecyclerViewHeaderFooterAdapter that list the attachment file names of an
 * essay answer. The delegate keeps the attachment list by reference. getItemCount and
 * onBindViewHolder read that list by position, and onCreateViewHolder inflates one row layout.
 * Each holder forwards taps to the OnItemClickListener set through setListener. Every row uses
 * view type 0.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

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
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class FaceProjectEssayQuestionAnswerFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder> {
    public Context context;
    public List<FaceHomeworkAttachmentInfo> attachments;
    public OnItemClickListener listener;
    public FaceProjectEssayQuestionAnswerFileIntermediary.ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick6(View v, CommunicationReplyListBean.DataBean dataBean, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(FaceProjectEssayQuestionAnswerFileIntermediary.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller and this delegate both see
     * later changes, including those made by clearAttachments.
     */
    public FaceProjectEssayQuestionAnswerFileIntermediary(Context context,
                                                          List<FaceHomeworkAttachmentInfo> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Reads the current list, so attachments must be non-null whenever the adapter counts rows.
     */
    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * Empties the shared list in place; a null or already empty list is left as it is. The adapter
     * is not notified here.
     */
    public void clearAttachments() {
        if (attachments != null && attachments.size() > 0) {
            attachments.clear();
        }
    }

    @Override
    public FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, because getItemViewType returns 0 for every position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder holder, int position) {
        // position indexes the attachment list directly; for example, position 2 shows the name of
        // the third file.
        FaceHomeworkAttachmentInfo attachmentsBean = attachments.get(position);
        holder.tvFile.setText(attachmentsBean.getFileName());
    }

    /**
     * Only swaps the list reference, so the owning adapter must be refreshed for the rows to
     * reflect the new list.
     */
    public void setAttachments(List<FaceHomeworkAttachmentInfo> attachments) {
        this.attachments = attachments;
    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // listener is read when the tap happens, so a listener set after this holder was
            // created still receives the tap. With no listener set, the tap is only tracked. The
            // position passed is the holder's current position from getPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
