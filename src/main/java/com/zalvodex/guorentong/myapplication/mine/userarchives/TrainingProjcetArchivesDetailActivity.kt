/*
 * Shows one training-project archive record as a list of label/value rows. start packs type, item
 * id and tenant id into the intent. initData reads them back and subscribes to the detail model.
 * initView sets up the list and sends the detail request built from those fields. Each published
 * result goes through buildDetailItems, which picks a 9-row or 16-row layout by type, and then
 * replaces the adapter's contents. The type, itemId and tenantId fields must therefore be filled
 * before the request is sent and before rows are built.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailDataX
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailItem
import kotlinx.android.synthetic.main.activity_training_projcet_archives_detail.*

class TrainingProjcetArchivesDetailActivity : CommonBaseActivity() {

    companion object {
        /**
         * With a nullable Int, the extra is stored as a boxed value. A null type comes back as 0
         * from getIntExtra's default, and null ids come back as empty strings, so callers can pass
         * nulls without a crash.
         */
        fun start(context: Context, type: Int?, itemId: String?, tenantId: String?) {
            val intent = Intent(context, TrainingProjcetArchivesDetailActivity::class.java).apply {
                putExtra("type", type)
                putExtra("itemId", itemId)
                putExtra("tenantId", tenantId)
            }
            context.startActivity(intent)
        }
    }
    // The type value selects the row layout in buildDetailItems: 0 gives the short 9-row form and
    // any other value gives the 16-row form.
    var type = 0
    var itemId = ""
    var tenantId = ""
    var reservedText1 = ""
    var reservedText2 = ""

    // 延迟初始化的 ViewModel
    private val detailModel: UserArchiveDetailModel by lazy {
        // The model is scoped to this activity and created on first access. It keeps its observers
        // and last result across configuration changes.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(UserArchiveDetailModel::class.java)
    }
    // The adapter is assigned only in initView. The detail observer dereferences it, so no result
    // may arrive before initView has run.
    lateinit var mAdapter: InfoArchiveAdapter
    override fun initData() {
        // The keys here must match the ones written by start. A missing extra falls back to 0 or
        // an empty string, never null.
        type = intent.getIntExtra("type", 0)
        itemId = intent.getStringExtra("itemId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""

        // 初始化通用状态
        detailModel.commonState.bind(this, this)

        // 观察详情数据
        detailModel.detail.observe(this) { bean ->
            if (null == bean) return@observe
            // A null outer bean is skipped above, but a null inner record still reaches
            // buildDetailItems. In that case every row shows "--".
            val datas: MutableList<UserArchiveDetailItem?> = buildDetailItems(bean.data?.data).toMutableList()
            // The whole list is swapped out and redrawn, so a repeated result replaces the rows
            // instead of adding to them.
            mAdapter.resetDatas(datas)
            mAdapter.notifyDataSetChanged()
        }
        // 观察消息
        detailModel.message.observe(this) { }
    }

    override fun initView() {
        showTitleLayout("培训项目")
        mAdapter = InfoArchiveAdapter(this, mutableListOf())
        // The synthetic view lookup only works after setContentView in onCreate has inflated the
        // layout.
        rvTrainingProjcetArchivesDetail.layoutManager = LinearLayoutManager(this)
        rvTrainingProjcetArchivesDetail.adapter = mAdapter

        // 发起详情请求
        val userArchiveDetailUrl: String = ApiUrls.getInstance().userArchivesDetailUrl(this, itemId)
        // This request depends on itemId and tenantId already being read from the intent. If it
        // runs first, it is sent with empty strings.
        detailModel.requestUserArchiveDetail(userArchiveDetailUrl, tenantId, "1")
    }

    override fun initListeners() {
    }

    // super.onCreate comes first, as the platform requires, and the layout is set here so that the
    // view lookups in initView can find the list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_projcet_archives_detail)
    }

    // Builds the rows with a fallback for every field: a null record, a null field or an empty
    // string or list all become "--". The result is a fresh list on every call.
    fun buildDetailItems(detail: UserArchiveDetailDataX?): List<UserArchiveDetailItem> {
        val items = mutableListOf<UserArchiveDetailItem>()

        // isNullOrEmpty is called through the safe call, so it is true both when the record is
        // null and when the field is null or blank.
        val coverageProjectName: String =
            if (detail?.projectName.isNullOrEmpty()) "--" else detail?.projectName.toString()
        val enrollmentDeferredDate: String =
            if (detail?.trainingYear.isNullOrEmpty()) "--" else detail?.trainingYear.toString()
        val trainnigTime: String =
            if (detail?.trainingTime.isNullOrEmpty()) "--" else detail?.trainingTime.toString()
        val enrollmentSubmissionStatus: String? =
            if (detail?.trainingCategory.isNullOrEmpty()) "--" else detail?.trainingCategory
        val sponsorOrganization: String =
            if (detail?.sponsor.isNullOrEmpty()) "--" else detail?.sponsor.toString()
        val trainingForm: String =
            if (detail?.trainingForm.isNullOrEmpty()) "--" else detail?.trainingForm.toString()
        val classHour: String = if (detail?.classHour.isNullOrEmpty()) "--" else detail?.classHour.toString()
        val issueDate: String =
            if (detail?.issueDate.isNullOrEmpty()) "--" else detail?.issueDate.toString()
        val certificateNumber: String =
            if (detail?.certificateNumber.isNullOrEmpty()) "--" else detail?.certificateNumber.toString()
        val certificateImage: String =
            if (detail?.certificateImage.isNullOrEmpty()) "--" else detail?.certificateImage.toString()
        // The list-valued business fields are joined into a path. For example, project_level
        // ["Province", "City"] becomes "Province>City", while a null or empty list becomes "--".
        val projectLevelList = detail?.projectBusinessField?.project_level
        val projectLevel: String =
            if (projectLevelList.isNullOrEmpty()) "--" else projectLevelList.joinToString(">")
        // In the non-zero-type layout, the 培训形式 row is filled from this project_mode path, while
        // the type-0 layout uses the plain trainingForm string.
        val projectTypeList = detail?.projectBusinessField?.project_mode
        val projectType: String =
            if (projectTypeList.isNullOrEmpty()) "--" else projectTypeList.joinToString(">")

        val way = detail?.projectBusinessField?.project_way
        val wayType: String =
            if (way.isNullOrEmpty()) "--" else way.joinToString(">")
        val enrollmentType = detail?.projectBusinessField?.project_type
        val projectOriginType: String =
            if (enrollmentType.isNullOrEmpty()) "--" else enrollmentType.joinToString(">")
        // 培训内容
        val content = detail?.projectBusinessField?.project_content
        val cont: String =
            if (content.isNullOrEmpty()) "--" else content.joinToString(">")

        // 培训方式及渠道
        val channel = detail?.projectBusinessField?.project_channel
        val projectProcessingType: String =
            if (channel.isNullOrEmpty()) "--" else channel.joinToString(">")
        // 培训性质
        val nature = detail?.projectBusinessField?.project_nature
        val prostrjectOfMaterialsType: String =
            if (nature.isNullOrEmpty()) "--" else nature.joinToString(">")
        // 学时
        val coverageTrainingNumber: String =
            if (detail?.classHour.isNullOrEmpty()) "--" else detail?.classHour.toString()
        // 学分
        val coverageTrainingQuantity: String =
            if (detail?.credit.isNullOrEmpty()) "--" else detail?.credit.toString()
        // 发证时间
        val approvalOpinion: String =
            if (detail?.issueDate.isNullOrEmpty()) "--" else detail?.issueDate.toString()
        // 证书编号
        val remark: String =
            if (detail?.certificateNumber.isNullOrEmpty()) "--" else detail?.certificateNumber.toString()
        // 证书图片
        val attachmentUrl: String =
            if (detail?.certificateImage.isNullOrEmpty()) "--" else detail?.certificateImage.toString()

        // Row order follows the order of the add calls, and the adapter displays rows in exactly
        // that order. Any value of type other than 0 falls into the 16-row branch.
        if (type == 0) {
            // 项目名称
            items.add(UserArchiveDetailItem("项目名称：", coverageProjectName))
            // 培训年度
            items.add(UserArchiveDetailItem("培训年度：", enrollmentDeferredDate))
            // 培训时间
            items.add(UserArchiveDetailItem("培训时间：", trainnigTime))
            // 主办单位
            items.add(UserArchiveDetailItem("主办单位：", sponsorOrganization))
            // 培训形式
            items.add(UserArchiveDetailItem("培训形式：", trainingForm))
            // 学时
            items.add(UserArchiveDetailItem("学时：", classHour))
            // 发证日期
            items.add(UserArchiveDetailItem("发证时间：", issueDate))
            // 证书编号
            items.add(UserArchiveDetailItem("证书编号：", certificateNumber))
            // 证书图片
            items.add(UserArchiveDetailItem("证书图片：", certificateImage))
        } else {
            // 项目名称
            items.add(UserArchiveDetailItem("项目名称：", coverageProjectName))
            // 培训年度
            items.add(UserArchiveDetailItem("培训年度：", enrollmentDeferredDate))
            // 培训时间
            items.add(UserArchiveDetailItem("培训时间：", trainnigTime))
            // 培训形式
            items.add(UserArchiveDetailItem("培训形式：", projectType))
            // 主办单位
            items.add(UserArchiveDetailItem("主办单位：", sponsorOrganization))
            // 项目级别
            items.add(UserArchiveDetailItem("项目级别：", projectLevel))
            // 培训方式
            items.add(UserArchiveDetailItem("培训方式：", wayType))
            // 培训类型
            items.add(UserArchiveDetailItem("培训类型：", projectOriginType))
            // 培训内容
            items.add(UserArchiveDetailItem("培训内容：", cont))
            // 培训渠道
            items.add(UserArchiveDetailItem("培训方式及渠道：", projectProcessingType))
            // 培训性质
            items.add(UserArchiveDetailItem("培训性质：", prostrjectOfMaterialsType))
            // 学时
            items.add(UserArchiveDetailItem("学时：", coverageTrainingNumber))
            // 学分
            items.add(UserArchiveDetailItem("学分：", coverageTrainingQuantity))
            // 发证日期
            items.add(UserArchiveDetailItem("发证时间：", approvalOpinion))
            // 证书编号
            items.add(UserArchiveDetailItem("证书编号：", remark))
            // 证书图片
            items.add(UserArchiveDetailItem("证书图片：", attachmentUrl))
        }
        // The caller gets either 9 or 16 items and never an empty list, because missing data still
        // produces rows filled with "--".
        return items
    }

}
