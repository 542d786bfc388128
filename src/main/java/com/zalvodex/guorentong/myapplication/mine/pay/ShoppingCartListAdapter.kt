/*
 * Binds one row per seller group in a shopping cart: the seller name, a nested product list, the
 * total of selected prices and a settle button showing the selected count. Selection lives on the
 * data objects themselves, in each product's selectFlag and the group's allSelect. Product select
 * clicks and group header clicks change those fields and then call notifyItemChanged, so the whole
 * row is rebound and its totals are recomputed from the data. Product clicks, batch delete, clear
 * invalid and settle are forwarded to the listener given to setOnItemFixListener, which must be
 * set before any such click.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * @Description : 购物车列表
 */
class ShoppingCartListAdapter(context: Context, datas: MutableList<ShoppingCartListResponseData>) : BaseFooterAdapter<ShoppingCartListResponseData>(context, datas, false) {

    /**
     * lateinit, so any click handler that runs before setOnItemFixListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * Inside bindItem's itemView.run block, a bare context is the view's context, so this property
     * is reached through this@ShoppingCartListAdapter.
     */
    var context: Context = context

    /**
     * index is the group's position in this adapter; subIndex is the product index reported by the
     * nested adapter.
     */
    interface OnItemClickListener {
        fun onProductClick(view: View?, data: ShoppingCartListResponseProduct?, index: Int, subIndex: Int)

        fun onOrgClick(view: View?, data: ShoppingCartListResponseData?,index: Int)
    }

    fun setOnItemFixListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    /**
     * Every row uses the same layout and viewType is ignored.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.item_shopping_cart_org, parent, false)
        return ShoppingCartListViewHolder(v)
    }

    override fun resetDatas(datas: MutableList<ShoppingCartListResponseData>?) {
        setDatas(datas)
    }

    /**
     * A null group returns before any view is touched, so a recycled row keeps whatever it last
     * showed.
     */
    override fun bindItem(data: ShoppingCartListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            if (data == null) {
                return
            }
            findViewById<TextView>(R.id.tvOrgName).text = data.sellerName ?: "--"
            findViewById<RecyclerView>(R.id.rvCommodity).layoutManager = LinearLayoutManager(context)
            // A fresh nested adapter is built on every bind, over a new list copied from
            // data.products.
            var shoppingCartCommodityAdapter = ShoppingCartCommodityAdapter(this@ShoppingCartListAdapter.context, data.products?.toMutableList())
            // A snapshot taken at bind time; the header toggle flips relative to it, which holds
            // because every change triggers a rebind.
            val allSelect=data.allSelect ?: false//是否全选
            shoppingCartCommodityAdapter.setOnItemFixListener(object : ShoppingCartCommodityAdapter.OnItemFixListener{
                override fun onItemAction(view: View?, product: ShoppingCartListResponseProduct?, subIndex: Int) {
                    when (view?.id) {
                        R.id.tvCommodityDelete,R.id.item_view -> onItemClickListener.onProductClick(view,product,position, subIndex)
                        R.id.flSelect -> {
                            if (product != null) {
                                // After toggling, allSelect is recomputed: it stays true unless a
                                // product with productState 0 is unselected, and products in other
                                // states are skipped. For states [0,0,1] with flags
                                // [true,false,false] it is false; an empty list gives true.
                                product.selectFlag = !product.selectFlag
                            }
                            if (data.products != null) {
                                data.allSelect = true
                                for (productData in data.products!!) {
                                    if(productData.productState != 0 || productData.selectFlag){
                                        continue
                                    }
                                    data.allSelect = false
                                    break
                                }
                            }
                            // Rebinds the group so the icon, totals and nested list reflect the
                            // change.
                            notifyItemChanged(position)
                        }

                    }
                }
            })
            findViewById<RecyclerView>(R.id.rvCommodity).adapter = shoppingCartCommodityAdapter
            // Sums salePrice over selected products of any state, and unselectNum counts them.
            // With selected prices 12.50 and 3 the row shows ￥15.50 and 去结算(2).
            var sumValue = BigDecimal("0.00")
            var unselectNum = 0
            var hasInvalidFlag=false
            data.products?.forEach {
                val selectFlag=it.selectFlag
                val price=it.salePrice
                if(selectFlag){
                    sumValue=sumValue.add(BigDecimal(price))
                    unselectNum += 1
                }
                if(it.productState==0){
                    hasInvalidFlag=true
                }
            }
            // hasInvalidFlag is set when any product has productState 0. Only then are batch
            // delete and the live select-all icon shown; otherwise a disabled icon is used.
            if(hasInvalidFlag){
                findViewById<TextView>(R.id.tvBatchDelete).visibility=View.VISIBLE
                if(allSelect){
                    findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_train_experience_select)
                }else{
                    findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_train_experience_unselect)
                }
            }else{
                findViewById<TextView>(R.id.tvBatchDelete).visibility=View.GONE
                findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_selected_disenable)
            }
            // One background when nothing is selected, another once the count is above zero.
            if(unselectNum==0){
                findViewById<TextView>(R.id.tvSettle).setBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_16_c4d4ff));
            }else{
                findViewById<TextView>(R.id.tvSettle).setBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_16_3b70ff));
            }
            findViewById<TextView>(R.id.tvSettle).text = "去结算($unselectNum)"
            findViewById<TextView>(R.id.tvSumValue).text = "￥${DecimalFormat("#0.00").format(sumValue.toDouble())}"
            val orgHeader = findViewById<ConstraintLayout>(R.id.clOrgHeader)
            orgHeader.setOnClickListener{
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 800 ms
                if (currentTimeMillis - orgHeader.getLastClickTime() > 800L || orgHeader is Checkable) {
                    orgHeader.setLastClickTime(currentTimeMillis)
                    // Sets every productState 0 product to the opposite of the snapshot. allSelect
                    // flips only if at least one product changed: from false, all such products
                    // become selected and allSelect becomes true.
                    if (hasInvalidFlag) {//下面有有效商品才可选中
                        if (data?.products != null) {
                            var flag=false
                            for (d in data.products!!) {
                                if(d.productState==0){
                                    d.selectFlag =!allSelect
                                    flag=true
                                }
                            }
                            if(flag){
                                data.allSelect=!allSelect
                            }
                            notifyItemChanged(position)
                        }
                    }

                }
            }
            val batchDelete = findViewById<TextView>(R.id.tvBatchDelete)
            batchDelete.setOnClickListener{
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - batchDelete.getLastClickTime() > 800L || batchDelete is Checkable) {
                    batchDelete.setLastClickTime(currentTimeMillis)
                    // All three footer actions share onOrgClick, so the listener tells them apart
                    // by the passed view's id.
                    onItemClickListener.onOrgClick(batchDelete,data,position)
                }
            }
            val clearInvalid = findViewById<TextView>(R.id.tvClearInvalid)
            clearInvalid.setOnClickListener{
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - clearInvalid.getLastClickTime() > 800L || clearInvalid is Checkable) {
                    clearInvalid.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onOrgClick(clearInvalid,data,position)
                }
            }
            val settle = findViewById<TextView>(R.id.tvSettle)
            settle.setOnClickListener{
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - settle.getLastClickTime() > 800L || settle is Checkable) {
                    settle.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onOrgClick(settle,data,position)
                }
            }
        }
    }


    /**
     * Holds no references; bindItem looks up every child view with findViewById on each bind.
     */
    class ShoppingCartListViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    }

}
