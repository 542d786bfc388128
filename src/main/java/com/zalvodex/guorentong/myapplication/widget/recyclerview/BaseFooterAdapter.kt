/*
 * Adapts a list of items for RecyclerView with an optional header at position 0, the data rows
 * after it, an optional custom footer right after the data, and a built-in load-more footer as the
 * very last row. getItemViewType picks the row kind by position, onCreateViewHolder builds a
 * holder for that kind, and onBindViewHolder hands data rows to the subclass's bindItem with the
 * header offset removed. The header and the custom footer each exist once a layout id or a View is
 * set. The built-in footer shows only while showFooter is on and the data is not empty, and it
 * draws the state stored by setFooterState.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import footer.FooterStateOwner

/**
 * Subclasses supply bindItem and createItemViewHolder, and may override getItemType, which must
 * not return any of the three reserved type values below.
 */
abstract class BaseFooterAdapter<T>(context: Context, datas: List<T>?, isShowFooter: Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FooterStateOwner {

    companion object {
        const val TYPE_FOOTER_CUSTOM = 6787  //自定义的FOOTER
        const val TYPE_FOOTER = 6789   //默认的footer
        const val TYPE_HEADER = 6790
    }

    //默认的加载时文字
    private var footerLoadingText = "加载中.."
    //默认的没有更多时文字
    private var footerFinishText = "没有更多了"
    //自定义header
    private var headerView: View? = null
    //自定义footer
    private var footerView: View? = null
    //header布局
    private var headerLayoutId: Int? = null
    //footer布局
    private var footerLayoutId: Int? = null

    // a read-only list (listOf(), emptyList()) is copied: the adapter adds to and clears its list
    @JvmField
    protected var datas: MutableList<T>? = (datas as? ArrayList<T>) ?: datas?.toMutableList()
    //是否显示footer
    private var showFooter: Boolean = isShowFooter
    //布局加载器
    @JvmField
    protected val inflater: LayoutInflater = LayoutInflater.from(context)
    //foot状态
    private var footerState = FooterHolder.STATE_LOADING

    final fun getDatas(): List<T>? {
        return datas
    }

    final fun getFooterLoadingText(): String {
        return footerLoadingText
    }

    final fun getFooterFinishText(): String {
        return footerFinishText
    }

    final fun getInflater(): LayoutInflater {
        return inflater
    }

    /**
     * Stores the list by reference and does not notify the RecyclerView, unlike resetDatas, so
     * later addData and clearData calls change the caller's list.
     */
    final fun setDatas(datas: MutableList<T>?) {
        this.datas = datas
    }

    /**
     * The texts reach FooterHolder only when onCreateViewHolder builds it, so a footer holder that
     * already exists keeps its old texts.
     */
    final fun setFooterLoadingText(text: String) {
        this.footerLoadingText = text
    }

    final fun setFooterFinishText(text: String) {
        this.footerFinishText = text
    }

    open fun resetDatas(datas: MutableList<T>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    /**
     * None of these four setters notify the RecyclerView, even though getHeaderCount,
     * getFooterCount and getItemCount change at once.
     */
    open fun setHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    open fun setFooterView(footerView: View?) {
        this.footerView = footerView
    }

    open fun setHeaderLayoutId(headerLayoutId: Int?) {
        this.headerLayoutId = headerLayoutId
    }

    open fun setFooterLayoutId(footerLayoutId: Int?) {
        this.footerLayoutId = footerLayoutId
    }

    final fun setShowFooter(showFooter: Boolean) {
        this.showFooter = showFooter
    }

    final fun isShowFooter(): Boolean {
        return showFooter
    }

    abstract fun bindItem(item: T?, holder: RecyclerView.ViewHolder, position: Int)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Redraws every row, not just the footer, because it calls notifyDataSetChanged.
     */
    override fun setFooterState(state: Int) {
        footerState = state
        notifyDataSetChanged()
    }

    override fun getFooterState(): Int {
        return footerState
    }

    /**
     * Null or empty input returns without a notify. When datas is still null, the passed list
     * itself is adopted, so later additions also land in the caller's list.
     */
    open fun addData(data: MutableList<T>?) {
        if (data.isNullOrEmpty()) return
        if (datas == null) {
            datas = data
        } else {
            datas?.addAll(data)
        }
        notifyDataSetChanged()
    }

    open fun clearData() {
        datas?.clear()
        notifyDataSetChanged()
    }

    open fun getDataCount(): Int {
        return datas?.size ?: 0
    }

    open fun getItem(position: Int): T? {
        return datas?.get(position)
    }

    /**
     * With a header, 5 items, a custom footer and showFooter on, the count is 1 + 5 + 1 + 1 = 8.
     */
    override fun getItemCount(): Int {
        return getHeaderCount() + getDataCount() + getFooterCount() + (if (shouldShowFooter()) 1 else 0)
    }

    open fun getItemType(position: Int): Int {
        return 0
    }

    /**
     * Same setup as getItemCount: position 7 gives TYPE_FOOTER, 6 gives TYPE_FOOTER_CUSTOM, 0
     * gives TYPE_HEADER, and 1 to 5 go to getItemType.
     */
    override fun getItemViewType(position: Int): Int {
        //footer放到最后一位
        if (shouldShowFooter() && position == itemCount - 1) {
            return TYPE_FOOTER
        }
        //自定义footer放到数据之后，header放到第一位
        if ((footerLayoutId != null || footerView != null) && position == getHeaderCount() + getDataCount()) {
            return TYPE_FOOTER_CUSTOM
        }
        if ((headerLayoutId != null || headerView != null) && position == 0) {
            return TYPE_HEADER
        }
        // getItemType receives the raw adapter position, which still includes the header offset,
        // unlike the index that bindItem gets.
        val type = getItemType(position)
        if (type == TYPE_FOOTER) {
            throw IllegalArgumentException("Item type cannot equal $TYPE_FOOTER")
        }
        if (type == TYPE_FOOTER_CUSTOM) {
            throw IllegalArgumentException("Item type cannot equal $TYPE_FOOTER_CUSTOM")
        }
        if (type == TYPE_HEADER) {
            throw IllegalArgumentException("Item type cannot equal $TYPE_HEADER")
        }
        return type
    }

    /**
     * 获取header数量
     */
    open fun getHeaderCount(): Int {
        return if (headerLayoutId != null || headerView != null) 1 else 0
    }

    /**
     * 获取footer数量
     */
    open fun getFooterCount(): Int {
        return if (footerLayoutId != null || footerView != null) 1 else 0
    }

    /**
     * Empty data hides the built-in footer even while showFooter is true.
     */
    open fun shouldShowFooter(): Boolean {
        return showFooter && getDataCount() != 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by the holder's class, not by viewType. FooterHolder receives its
        // own adapter position as the size argument, so with no header and 4 items the footer sits
        // at position 4, and 4 < 10 hides the finish text.
        when (holder) {
            is FooterHolder -> {
                (holder as FooterHolder).updateState(footerState, position)
            }
            is HeaderHolder -> {
                onBindHeader(holder, position)
            }
            is FooterHolderCustom -> {
                onBindFooter(holder, position)
            }
            else -> {
                // Removes the header offset: with a header, position 3 binds datas[2] at index 2.
                bindItem(datas?.get(position - getHeaderCount()), holder, position - getHeaderCount())
            }
        }
    }

    open fun onBindHeader(holder: HeaderHolder, position: Int) {
    }

    //自定义的footer绑定
    open fun onBindFooter(holder: FooterHolderCustom, position: Int) {
    }

    /**
     * For the header and the custom footer, a layout id takes precedence over a View when both are
     * set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                FooterHolder(inflater.inflate(FooterHolder.getDefaultLayoutId(), parent, false),
                        footerLoadingText, footerFinishText)
            }
            TYPE_FOOTER_CUSTOM -> {
                if (footerLayoutId != null) {
                    FooterHolderCustom(inflater.inflate(footerLayoutId!!, parent, false))
                } else if (footerView != null) {
                    FooterHolderCustom(footerView!!)
                } else {
                    throw RuntimeException("footerLayoutId")
                }
            }
            TYPE_HEADER -> {
                if (headerLayoutId != null) {
                    HeaderHolder(inflater.inflate(headerLayoutId!!, parent, false))
                } else if (headerView != null) {
                    HeaderHolder(headerView!!)
                } else {
                    throw RuntimeException("headerLayoutId不能为空")
                }
            }
            else -> {
                createItemViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Plain holders with no binding of their own; subclasses fill them in onBindHeader and
     * onBindFooter.
     */
    class FooterHolderCustom(itemView: View) : RecyclerView.ViewHolder(itemView)
    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
