/*
 * Shows the choices of a SelectVideoPartBean list in a popup and reports the tapped one. The init
 * block sizes the window to its content and makes it focusable and dismissable by an outside
 * touch. It then inflates the layout and connects a SelectPartAdapter to the list view. A tap
 * moves the adapter's highlight, redraws the rows and then calls selectPartListener.
 */
package cn.jzvd.custom

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import cn.jzvd.R

/**
 * 选择集数弹窗
 */
class SelectPartPopWindow private constructor(context: Context, selectPartList: List<SelectVideoPartBean>) :
    PopupWindow(context) {

    private lateinit var lvSelectPart: ListView
    private lateinit var selectPartAdapter: SelectPartAdapter
    var selectPartListener: SelectPartListener? = null

    companion object {
        /**
         * Each call builds a window for the given context and list.
         */
        fun getInstance(context: Context, selectPartList: List<SelectVideoPartBean>): SelectPartPopWindow {
            // A new window per call, so no earlier context or list is kept.
            return SelectPartPopWindow(context, selectPartList)
        }
    }

    init {
        // 设置宽高
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        //点击空白能够取消弹窗
        isOutsideTouchable = true
        //设置弹窗可以获取焦点
        isFocusable = true
        //设置背景，提升层级，用于响应按键事件
        setBackgroundDrawable(BitmapDrawable())

        //设置弹窗布局
        val contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_select_part, null, false)
        setContentView(contentView)

        lvSelectPart = contentView.findViewById(R.id.lvSelectPart)
        selectPartAdapter = SelectPartAdapter(context, R.layout.item_select_part, selectPartList)
        // The listener is read on every tap, so it may be set after getInstance returns. While it
        // is null, a tap only moves the highlight.
        lvSelectPart.setOnItemClickListener { parent, view, position, id ->
            selectPartAdapter.selectPosition = position
            selectPartAdapter.notifyDataSetChanged()
            // The adapter wraps this same list, so position picks the item shown in the tapped
            // row.
            selectPartListener?.selectPart(selectPartList[position])
        }
        lvSelectPart.adapter = selectPartAdapter
    }

    interface SelectPartListener {
        fun selectPart(selectVideoPartBean: SelectVideoPartBean)
    }
}
