/*
 * Shows one listen-and-evaluate archive record as a list of label and value rows. getLauncher
 * passes the record id and tenant id as intent extras. initData reads them and subscribes to the
 * view model's LiveData, and initView then builds the list and sends the request with those ids,
 * so the extras must be read before initView runs. When the detail arrives, buildDetailItems
 * flattens it into nine fixed rows that replace the adapter's contents.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailBean
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailDataX
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailItem
import kotlinx.android.synthetic.main.activity_listen_evaluate_archives_detail.*
import app.util.ApiUrls

class ListenEvaluateArchivesDetailActivity : CommonBaseActivity() {

    /**
     * Lazy holder, so the view model is created on the first getModel() call. NewInstanceFactory
     * builds it with its no-argument constructor, and scoping it to this activity keeps the same
     * instance across configuration changes.
     */
    private val modelHolder = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UserArchiveDetailModel::class.java) }
    private lateinit var adapter: InfoArchiveAdapter

    private var itemId: String = ""
    private var tenantId: String = ""

    private var lat = ""
    private var lon = ""

    override fun initData() {
        // A missing or null extra becomes an empty string, so later code never sees null even
        // though getLauncher accepts null ids.
        itemId = intent.getStringExtra("itemId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        getModel().commonState.observeStates(this, this)

        getModel().detail.observe(this) { data ->
            onDetailLoaded(data)
        }
        getModel().message.observe(this) {
            onErrorMessage(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listen_evaluate_archives_detail)
    }

    override fun initView() {
        showTitleLayout("听评课")

        // The list starts empty, and rows only appear once onDetailLoaded receives data.
        adapter = InfoArchiveAdapter(this, emptyList<UserArchiveDetailItem>().toMutableList())

        rvListenEvaluateDetail.layoutManager = LinearLayoutManager(this)
        rvListenEvaluateDetail.adapter = adapter

        // Depends on itemId having been read in initData; with no extra, itemId is an empty string
        // here.
        val url = ApiUrls.getInstance().userArchivesDetailUrl(this, itemId)
        getModel().requestUserArchiveDetail(url, tenantId, "3")
    }

    override fun initListeners() = Unit

    private fun getModel() = modelHolder.value

    private fun onDetailLoaded(data: UserArchiveDetailBean?) {
        // A null response is ignored, so whatever rows are already shown stay unchanged.
        if (data == null) {
            return
        }
        val datas = data.data
        // The record sits two levels down (bean.data.data). If the inner level is null,
        // buildDetailItems still returns nine rows, all shown as "--".
        val list = buildDetailItems(datas?.data)
        adapter.resetDatas(list.toMutableList())
        adapter.notifyDataSetChanged()
    }

    private fun onErrorMessage(message: String?) {
    }

    /**
     * Any field that is null or empty is shown as "--", but a blank string such as " " is not
     * empty and is kept. For example, courseName "" and courseScore "95" give the rows ("课程名称：",
     * "--") and ("课程得分：", "95"). The nine rows always come in this fixed order, whichever fields
     * are present.
     */
    fun buildDetailItems(infoData: UserArchiveDetailDataX?): List<UserArchiveDetailItem> {
        val destList = mutableListOf<UserArchiveDetailItem>()

        val courseName = infoData?.courseName?.takeIf { it.isNotEmpty() } ?: "--"
        val teacher = infoData?.teacher?.takeIf { it.isNotEmpty() } ?: "--"
        val lessonTakingWayName = infoData?.lessonTakingWayName?.takeIf { it.isNotEmpty() } ?: "--"
        val typeName = infoData?.typeName?.takeIf { it.isNotEmpty() } ?: "--"
        val courseTime = infoData?.courseTime?.takeIf { it.isNotEmpty() } ?: "--"
        val schoolStage = infoData?.schoolStage?.takeIf { it.isNotEmpty() } ?: "--"
        val subject = infoData?.subject?.takeIf { it.isNotEmpty() } ?: "--"
        val evaluatingTeacherCount = infoData?.evaluatingTeacherCount?.takeIf { it.isNotEmpty() } ?: "--"
        val courseScore = infoData?.courseScore?.takeIf { it.isNotEmpty() } ?: "--"


        destList.add(UserArchiveDetailItem("课程名称：", courseName))
        destList.add(UserArchiveDetailItem("授课老师：", teacher))
        destList.add(UserArchiveDetailItem("听课方式：", lessonTakingWayName))
        destList.add(UserArchiveDetailItem("类型：", typeName))
        destList.add(UserArchiveDetailItem("课程时间：", courseTime))
        destList.add(UserArchiveDetailItem("学段：", schoolStage))
        destList.add(UserArchiveDetailItem("学科：", subject))
        destList.add(UserArchiveDetailItem("评课人数：", evaluatingTeacherCount))
        destList.add(UserArchiveDetailItem("课程得分：", courseScore))

        return destList
    }

    companion object {

        /**
         * Both ids are optional here; a null id reaches the activity as an empty string.
         */
        fun getLauncher(context: Context, itemId: String?, tenantId: String?) {
            val intent = Intent(context, ListenEvaluateArchivesDetailActivity::class.java)
            intent.putExtra("itemId", itemId)
            intent.putExtra("tenantId", tenantId)
            context.startActivity(intent)
        }
    }
}
