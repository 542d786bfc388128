/*
 * Supplies the rows for a header/footer RecyclerView adapter, one studio per row, showing the
 * cover image, the name with the search keyword tinted, a like icon, a joined count and a like
 * count. The host passes the list and keyword through the constructor or updateData. Every
 * delegate method reads dataList directly, so item count and binding always follow whatever list
 * is held. Taps on a row go to itemClickListener with the adapter position, and taps on the like
 * area go to supportClickListener with the bean and its bound position. Either listener may be
 * null, in which case only the analytics click tracking runs.
 */
package com.zalvodex.guorentong.myapplication.studio;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class OpenStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<OpenStudioIntermediary.OpenStudioViewHolder> {
    public Context context;
    /**
     * This holds the caller's list by reference, not a copy, so clearData empties the caller's
     * list as well.
     */
    public List<OpenStudioListBean.DataBean> dataList;
    /**
     * The text to tint inside each studio name; when CommonUtils.isEmpty reports it empty, names
     * are shown plain.
     */
    public String keyword;

    public OpenStudioIntermediary(Context context, List<OpenStudioListBean.DataBean> dataList, String keyword){
        this.keyword = keyword;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public OpenStudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_studio_item_layout, parent, false);
        OpenStudioViewHolder openStudioViewHolder = new OpenStudioViewHolder(view);
        return openStudioViewHolder;
    }

    @Override
    public void onBindViewHolder(OpenStudioViewHolder holder, final int position) {
         // The position indexes dataList as given, so it must be a position inside this list.
         final OpenStudioListBean.DataBean dataBean = dataList.get(position);
         /*封面图片路径*/
         String logoPath = dataBean.getLogoPath();
         /*工作室名称*/
         String insName = dataBean.getInsName();
         /*工作室点赞量*/
         int praiseNum = dataBean.getPraiseNum();
         /*当前登录用户的点赞状态*/
         int studentLikeState = dataBean.getStudentLikeState();
         /*工作室学员数量*/
         int studentNum = dataBean.getStudentNum();
         //显示封面图片
         ImageLoader.getInstance().loadImage(context, logoPath, holder.ivImage, 5);

         // Either side being empty skips the search, so indexOf never runs on an empty name or
         // keyword.
         if(CommonUtils.isEmpty(keyword) ||  CommonUtils.isEmpty(insName)){
             holder.tvTitle.setText(insName);
         }else{
             //高亮名称中的搜索关键字
             int indexInsName = insName.indexOf(keyword);
             // Only the first match is tinted. For example, name "阳光画室" with keyword "画室" gives
             // index 2, so characters 2 to 4 are drawn in color_f24724. With no match the index is
             // -1 and the plain name is set.
             if(indexInsName != -1 && (indexInsName + keyword.length() <= insName.length())){
                 SpannableString spannableString = new SpannableString(insName);
                 ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
                 spannableString.setSpan(span, indexInsName, indexInsName + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 holder.tvTitle.setText(spannableString);
             } else {
                 holder.tvTitle.setText(insName);
             }
         }
         // A state of 0 selects the support drawable and every other value selects no_support.
         // Both branches set a background, so a recycled row never keeps the previous row's icon.
         if(studentLikeState == 0){
             holder.ivSupport.setBackgroundResource(R.drawable.support);
         } else {
             holder.ivSupport.setBackgroundResource(R.drawable.no_support);
         }
         // Counts of 10000 and above are shown in units of 万. For example, 30000 divides evenly
         // and gives "3万人已加入", while 12345 goes through CommonUtils.formatDivision(12345, 10000)
         // with "万" appended. Counts below 10000 are printed as they are, so 856 gives "856人已加入".
         if(studentNum >= 10000){
             if(studentNum % 10000 == 0){
                 int num = studentNum / 10000;
                 holder.tvJoinInNum.setText(String.format("%s人已加入", num + "万"));
             }else{
                 String orgNumsStr = CommonUtils.formatDivision(studentNum, 10000);
                 holder.tvJoinInNum.setText(String.format("%s人已加入", orgNumsStr + "万"));
             }
         }else{
             holder.tvJoinInNum.setText(String.format("%s人已加入", studentNum));
         }

        // A like count of zero hides the count view. Any other count sets it back to VISIBLE
        // first, because a recycled holder may still be hidden from an earlier row. The count then
        // gets the same 万 formatting as the joined count, with the "点赞" suffix.
        if(praiseNum == 0){
            holder.tvSupportNum.setVisibility(View.GONE);
        } else {
            holder.tvSupportNum.setVisibility(View.VISIBLE);
            if(praiseNum >= 10000){
                if(praiseNum % 10000 == 0){
                    int num = praiseNum / 10000;
                    holder.tvSupportNum.setText(String.format("%s点赞", num + "万"));
                }else{
                    String orgNumsStr = CommonUtils.formatDivision(praiseNum , 10000);
                    holder.tvSupportNum.setText(String.format("%s点赞", orgNumsStr + "万"));
                }
            }else{
                holder.tvSupportNum.setText(String.format("%s点赞", praiseNum));
            }

        }

        /*点赞按钮的点击事件*/
        holder.flSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A fresh listener is attached on every bind and captures this row's dataBean and
                // position as they were at bind time. The row tap below reads its position at
                // click time instead.
                if(supportClickListener != null){
                    supportClickListener.onSupportClick(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns null for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Every row uses the single view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Empties the held list in place and leaves a null or already empty list as it is. It does not
     * notify any adapter.
     */
    public void clearData(){
        if (dataList != null && dataList.size() > 0){
            dataList.clear();
        }
    }

     /**
      * This is an inner, non-static class, so its click handler can read itemClickListener from
      * the enclosing instance at the moment of each click.
      */
     public class OpenStudioViewHolder extends RecyclerView.ViewHolder{
         @BindView(R.id.iv_image)
         public ImageView ivImage;
         @BindView(R.id.iv_support)
         public ImageView ivSupport;
         @BindView(R.id.tv_join_in_num)
         public TextView tvJoinInNum;
         @BindView(R.id.tv_support_num)
         public TextView tvSupportNum;
         @BindView(R.id.rl_main_item)
         public RelativeLayout rlMainItem;
         @BindView(cn.jzvd.R.id.tv_title)
         public TextView tvTitle;
         @BindView(R.id.fl_support)
         public FrameLayout flSupport;


         public OpenStudioViewHolder(final View view) {
             super(view);
             // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding
             // class, so the fields are usable only after this call.
             ButterKnife.bind(this, view);
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 @SensorsDataInstrumented
                 public void onClick(View view) {
                     if(itemClickListener != null){
                         // getAdapterPosition is read when the tap happens, so it reflects any
                         // later changes to the list. While the holder is being removed it can be
                         // RecyclerView.NO_POSITION.
                         itemClickListener.onItemClick(view, getAdapterPosition());
                     }
                     SensorsDataAutoTrackHelper.trackViewOnClick(view);
                 }
             });
         }
     }
    /**
     * Swaps in the new list reference and keyword without notifying the adapter. The caller must
     * trigger a refresh for the rows to change.
     */
    public void updateData(List<OpenStudioListBean.DataBean> dataBeans, String keyword){
        this.keyword = keyword;
        dataList = dataBeans;
    }

    /**
     * item点击
     */
    public OnItemClickListener itemClickListener;
    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 点赞点击
     */
    public OnSupportClickListener supportClickListener;
    public void setSupportClickListener(OnSupportClickListener supportClickListener){
        this.supportClickListener = supportClickListener;
    }
    /**
     * The host implements this to react to the like area. It receives the tapped view, the row's
     * bean and the position captured at bind time.
     */
    public interface OnSupportClickListener{
        void onSupportClick(View view, OpenStudioListBean.DataBean dataBean, int position);
    }
}
