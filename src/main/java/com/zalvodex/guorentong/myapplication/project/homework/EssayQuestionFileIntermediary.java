/*
 * Supplies file-name rows to a header/footer RecyclerView adapter through its ItemDelegate
 * interface; each row shows one AnswerFilesV2Bean's name. The delegate holds the file list by
 * reference: setFiles swaps it and clearFiles empties it in place. The host adapter must be
 * refreshed to show either change. A row tap goes to the listener set by setItemClickListener,
 * along with the holder's position.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class EssayQuestionFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<EssayQuestionFileIntermediary.DiscussFileViewHolder> {

    public List<AnswerFilesV2Bean> files;
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnFileItemClickListener discussClickListener;

    public EssayQuestionFileIntermediary(Context context, List<AnswerFilesV2Bean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // files must be non-null here; an empty list gives zero rows.
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; every position yields null.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }
    public void clearFiles() {
        // Empties the shared list in place, so anyone holding the same list sees it cleared; a
        // null or empty list is left alone.
        if (files != null && files.size() > 0) {
            files.clear();
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout params declared on the row's XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file,null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        AnswerFilesV2Bean fileDatabean = files.get(position);
        holder.tvFile.setText(fileDatabean.getName());
    }

    public void setFiles(List<AnswerFilesV2Bean> files) {
        this.files = files;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDiscussClickListener(OnFileItemClickListener discussClickListener) {
        this.discussClickListener = discussClickListener;
    }

    /**
     * 文件单击事件
     */
    public interface OnFileItemClickListener{
        /**
         * 点击事件
         */
        void onFileItemClick(View view, CommunicationReplyListBean.DataBean replyListBean, int index);
    }
    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;
        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills tvFile before the click listener is attached.
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap is only tracked; otherwise the listener gets the
                    // holder's position at click time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v,getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
