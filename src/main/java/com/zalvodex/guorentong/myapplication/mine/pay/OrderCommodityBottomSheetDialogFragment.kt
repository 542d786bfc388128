/*
 * Shows one order's commodity list in a bottom sheet that opens expanded, with a throttled cancel
 * button. newInstance stores the list in the arguments. onActivityCreated reads it back, attaches
 * an OrderCommodityAdapter to rvCommodity and wires tvCancel. All view lookups go through
 * findCachedView, which needs the view inflated in onCreateView. The view cache is emptied in
 * onDestroyView so that a recreated view does not reuse old references.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentRecyclerView

/**
 *@功能 支付订单详情-商品列表
 */
class OrderCommodityBottomSheetDialogFragment : BaseFullBottomSheetFragment() {

    private var orderCommodities: ArrayList<OrderDetailResponseOrderX>? = null
    private var rootView: View? = null

    companion object Factory {
        fun newInstance(orderList: MutableList<OrderDetailResponseOrderX>): OrderCommodityBottomSheetDialogFragment {
            val bundle = Bundle()
            // The cast needs the caller to pass an ArrayList; any other MutableList throws
            // ClassCastException here.
            bundle.putParcelableArrayList("orderCommodityList", orderList as ArrayList<OrderDetailResponseOrderX>)

            val commodityBottomSheetDialog = OrderCommodityBottomSheetDialogFragment()
            commodityBottomSheetDialog.arguments = bundle
            commodityBottomSheetDialog.setInitialState(BottomSheetBehavior.STATE_EXPANDED)
            return commodityBottomSheetDialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This is null if the fragment was made without newInstance; the adapter then shows zero
        // rows.
        orderCommodities = arguments?.getParcelableArrayList<OrderDetailResponseOrderX>("orderCommodityList")

        this.dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_rect_transparent)

        (findCachedView(R.id.rvCommodity) as BottomSheetDialogFragmentRecyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter gets the activity as its context, and it is only attached while the fragment
        // has an activity.
        activity?.apply {
            (findCachedView(R.id.rvCommodity) as BottomSheetDialogFragmentRecyclerView).adapter =
                OrderCommodityAdapter(this, orderCommodities?.toList())
        }

        // 取消（800ms 内的重复点击被忽略）
        val cancelView = findCachedView(R.id.tvCancel) as TextView
        cancelView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only if more than 800 ms have passed since the last accepted tap. Taps
            // at 1000 ms and 1500 ms give a gap of 500, so the second is ignored. Views that are
            // Checkable skip the check.
            if (currentTimeMillis - cancelView.getLastClickTime() > 800L || cancelView is Checkable) {
                cancelView.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setDialogTheme(R.style.BottomSheetNoExitAnimDialogAnim)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_order_commodity, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * This returns null before onCreateView or after the view is destroyed. Null results are not
     * cached, so a later call looks the view up again.
     */
    private fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (null == view) {
            view = this.view?.findViewById(viewId)
            if (null != view) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
