/*
 * Supplies the item rows of a RecyclerViewHeaderFooterAdapter that lists answer files by name. The
 * adapter asks it for the count and a single view type, creates holders through onCreateViewHolder
 * and fills each one with the name of the file at its position in fileList. Each holder's click
 * listener forwards the row view and its position to the OnItemClickListener when one is set. The
 * list can be replaced with setDataList or emptied in place with clearFiles.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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

public class EssayQuestionFileV2Intermediary implements RecyclerViewHeaderFooterAdapter
      .ItemViewHolderDelegate<EssayQuestionFileV2Intermediary.DiscussFileViewHolder>
{
   public Context context;
   public List<AnswerFilesV2Bean> fileList;
   public OnItemClickListener clickListener;
   public ItemClickListener itemClickListener;


   public interface ItemClickListener
   {
      void onItemClick4(View view, CommunicationReplyListBean.DataBean dataBean, int position);
   }

   /**
    * Keeps the caller's list object itself; nothing here notifies the adapter, so the caller must
    * refresh it after a swap.
    */
   public void setDataList(List<AnswerFilesV2Bean> fileList)
   {
      this.fileList = fileList;
   }

   public EssayQuestionFileV2Intermediary(Context context, List<AnswerFilesV2Bean> dataList)
   {
      this.context = context;
      this.fileList = dataList;
   }

   @Override
   public int getItemCount()
   {
      // fileList must be non-null whenever the adapter asks for the count or binds a row.
      return fileList.size();
   }

   @Override
   public Object getItem(int position)
   {
      // Always null, so no data object is available through this delegate.
      return null;
   }

   public void setClickListener(OnItemClickListener clickListener)
   {
      this.clickListener = clickListener;
   }

   public void setItemClickListener(ItemClickListener itemClickListener)
   {
      this.itemClickListener = itemClickListener;
   }

   /**
    * 清空文件列表
    */
   public void clearFiles()
   {
      // Empties the list object itself, so anyone else holding the same list, such as the one
      // passed to the constructor, sees it empty too; a null list is left null.
      if (fileList != null && fileList.size() > 0)
      {
         fileList.clear();
      }
   }



   @Override
   public int getItemViewType(int position)
   {
      return 0;
   }

   @Override
   public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int position)
   {
      View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file,
            null);

      return new DiscussFileViewHolder(view);
   }

   @Override
   public void onBindViewHolder(final DiscussFileViewHolder holder, int position)
   {
      AnswerFilesV2Bean dataBean = fileList.get(position);
      holder.tvFile.setText(dataBean.getName());
   }

   public class DiscussFileViewHolder extends RecyclerView.ViewHolder
   {
      @BindView(R.id.tv_file)
      public TextView tvFile;

      public DiscussFileViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
         itemView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
               if (clickListener != null)
               {
                  // The reported position is the holder's current row index, which matches the
                  // index used in fileList when the row was bound.
                  clickListener.onItemClick(v, getPosition());
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
         });
      }
   }

}
