/*
 * Shows a user's basic archive details as a fixed list of labelled rows. newInstance puts userId
 * and tenantId in the arguments, and initViews reads them back and subscribes to the detail view
 * model's state, detail and message streams. initData then creates the adapter, attaches it to
 * rvBaseInfo and requests the detail, using the ids read in initViews, so it depends on initViews
 * having run first. Each detail that arrives is turned into twelve rows by buildBaseItems, which
 * replace the adapter's data.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailDataX
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailItem
import kotlinx.android.synthetic.main.fragment_base_info.*
import org.json.JSONObject
import app.util.ApiUrls
import kotlin.reflect.full.memberProperties

class BaseInfoFragment : CommonBaseFragment(){


    companion object Factory{
        /**
         * The "userId" and "tenantId" keys must match the keys that initViews reads.
         */
        fun newInstance(userId:String,tenantId:String):BaseInfoFragment{
            val args = Bundle().apply {
                putString("userId", userId)
                putString("tenantId", tenantId)
            }
            return BaseInfoFragment().apply { arguments = args }
        }
    }

    private  var adapter :InfoArchiveAdapter?=null
    private var userId: String = ""
    private var tenantId: String = ""
    private  var extraInfo: String = ""
    private   var extraTag: String = ""

    /**
     * Scoped to this fragment and created by NewInstanceFactory, so UserArchiveDetailModel must
     * have a no-argument constructor.
     */
    private  val detailModel: UserArchiveDetailModel by lazy{
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UserArchiveDetailModel::class.java)
    }

    override fun initViews() {
        userId = arguments?.getString("userId") ?: ""
        tenantId = arguments?.getString("tenantId") ?: ""
        detailModel.commonState.observeStates(this,this)
        // The observer is tied to this fragment's lifecycle, and a null detail leaves the current
        // rows unchanged.
        detailModel.detail.observe(this) { detail ->
            if (detail == null) return@observe
            val data = detail.data?.data
            val raw = detail.data?.fieldMap
            // the fixed field list is shown, fieldMap is not used for the items
            val baseItems: MutableList<UserArchiveDetailItem?> = buildBaseItems(data).toMutableList()
            // The adapter is null until initData creates it, and it stays null if no activity was
            // attached then; in those cases the ?. calls skip the update.
            adapter?.resetDatas(baseItems)
            adapter?.notifyDataSetChanged()
        }
        detailModel.message.observe(this) { }
    }

    override fun initData() {
        adapter= activity?.let { InfoArchiveAdapter(it, ArrayList()) }
        rvBaseInfo.layoutManager=LinearLayoutManager(activity)
        rvBaseInfo.adapter=adapter
        // The URL is built from userId and the tenant id is passed separately, so both must be
        // read from the arguments before this point.
        val url = ApiUrls.getInstance().userArchivesDetailUrl(activity, userId)
        detailModel.requestUserArchiveDetail(url, tenantId, "0")

    }

    override fun initListeners() {
     //不需要监听
    }

    override fun getContentLayoutId(): Int {
      return R.layout.fragment_base_info
    }

    /**
     * Treats fieldMapJson as an object that maps property names of UserArchiveDetailDataX to
     * display labels. Rows follow the order of json.keys(). JSONObject throws JSONException if the
     * string is not a JSON object.
     */
    fun buildItemsFromJson(data: UserArchiveDetailDataX?, fieldMapJson: String): List<UserArchiveDetailItem> {
        val json = org.json.JSONObject(fieldMapJson)
        val map = linkedMapOf<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            map[k] = json.getString(k)
        }
        val result = mutableListOf<UserArchiveDetailItem>()
        // Example: {"name":"姓名：","userId":"ID"} yields one row, ("姓名：", data.name), because userId
        // is skipped below.
        for ((key, label) in map) {
            // skip keys that have no matching property in UserArchiveDetailDataX
            val prop = UserArchiveDetailDataX::class.memberProperties.firstOrNull { it.name == key }
            if (prop == null) continue
            // userId and tenantId are not shown
            if (key == "userId" || key == "tenantId") continue
            // A null data object or a null property value shows as "--", but an empty string is
            // kept as it is, unlike in buildBaseItems.
            val value = if (data != null) prop.get(data)?.toString() ?: "--" else "--"
            result.add(UserArchiveDetailItem(label, value))
        }
        return result
    }

    /**
     * Always returns twelve rows in this fixed order. Each value falls back to "--" when it is
     * null or empty; for example, a null data yields twelve "--" rows, and a gender of "" shows as
     * "--".
     */
    fun buildBaseItems(data: UserArchiveDetailDataX?): List<UserArchiveDetailItem> {
        val d = data
        val list = mutableListOf<UserArchiveDetailItem>()
        list.add(UserArchiveDetailItem("工号：", d?.workId.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("姓名：", d?.name.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("性别：", d?.gender.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("手机号码：", d?.phoneNumber.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("身份证：", d?.idCard.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("出生日期：", d?.birthDate.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("民族：", d?.nation.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("政治面貌：", d?.politicalStatus.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("学历：", d?.education.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("学位：", d?.degree.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("邮箱：", d?.email.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        list.add(UserArchiveDetailItem("通讯地址：", d?.address.takeIf { it.isNullOrEmpty().not() } ?: "--"))
        return list
    }


}
