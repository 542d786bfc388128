/*
 * Supplies rows for a file list embedded in a HeaderFooterAdapter: the item count, one view type,
 * view holders and bindings that show each file's name. The files list is held by reference, so
 * clearFiles empties the caller's list in place, while setFiles swaps in a new list. Each holder
 * attaches a click handler that forwards the clicked view and the holder's position to
 * adapterListener, if one is set.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;

import adapter.HeaderFooterAdapter;

import java.util.List;

import listener.ItemClickListener;

public class EssayQuestionFileIntermediary implements HeaderFooterAdapter.Intermediary<EssayQuestionFileIntermediary.DiscussFileViewHolder> {

    public List<AnswerFilesBean> files;
    public Context context;

    public EssayQuestionFileIntermediary(Context context, List<AnswerFilesBean> files) {
        this.context = context;
        this.files = files;

    }


    @Override
    public int getItemCount() {
        // files must be non-null; there is no null check here.
        return files.size();
    }


    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers always get null.
        return null;
    }


    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    /**
     * Empties the held list in place, which also empties the list the caller passed in. A null or
     * empty list is left as it is.
     */
    public void clearFiles(){
        if(files != null && files.size() > 0){
            files.clear();
        }
    }


    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        AnswerFilesBean file = files.get(position);
        holder.tvFile.setText(file.getName());
    }

    /**
     * Replaces only the reference; later clearFiles calls then act on this new list.
     */
    public void setFiles(List<AnswerFilesBean> files) {
        this.files = files;
    }

    public ItemClickListener adapterListener;

    public void setAdapterListener(ItemClickListener adapterListener) {
        this.adapterListener = adapterListener;
    }


    public interface OnFileClickListener {
        void onFileClick(View view, CommunicationReplyListBean.DataBean file, int position);
    }

    public OnFileClickListener itemListener;

    public void setItemListener(OnFileClickListener listener) {
        itemListener = listener;
    }

    /**
     * Inner (non-static) class, so each holder can reach the outer instance's adapterListener.
     */
    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills tvFile from the row view.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows clicked before a listener is set do nothing.
                    if (getAdapterListener(EssayQuestionFileIntermediary.this) != null) {
                        getAdapterListener(EssayQuestionFileIntermediary.this).onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * Static accessor the holder's click handler uses to read the current listener at click time.
     */
    public static ItemClickListener getAdapterListener(EssayQuestionFileIntermediary intermediary) {
        return intermediary.adapterListener;
    }
}
