/*
 * A single shared observer drives the questionnaire overlay inside a ProjectActivity. onCreate
 * stores the activity, finds the overlay's views, and subscribes to the view model's questionnaire
 * and messages LiveData. showQuestionnaire saves the ids and asks the view model to load. The
 * loaded bean fills and shows the overlay and sets up its buttons, and any message hides it. Call
 * onCreate before showQuestionnaire, because the lazy view model dereferences activity; onDestroy
 * drops the view references.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

@BindEventBus
class ProjectQuestionnaireUtils : FullLifecycleObserver {

    companion object {
        /**
         * Created once on first access, with synchronized initialization, so every activity that
         * registers this observer shares the same instance and its fields.
         */
        val instance: ProjectQuestionnaireUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProjectQuestionnaireUtils()
        }
    }

    /**
     * Resolved on first access from the activity stored by onCreate, so activity!! throws if this
     * is read earlier. The lazy result is then kept for the life of the singleton.
     */
    private val viewModel: QuestionnaireViewModel by lazy {
        ViewModelProvider(
            activity!!,
            ViewModelProvider.NewInstanceFactory()
        ).get(QuestionnaireViewModel::class.java)
    }

    /**
     * Saved by setIds and read later, when the enter button builds the questionnaire url.
     */
    private var projectId: String? = null
    private var secondaryId: String? = null
    /**
     * Set in onCreate and cleared in onDestroy only when the destroyed owner is this same
     * activity.
     */
    private var activity: ProjectActivity? = null

    private var nameView: TextView? = null
    private var promptView: TextView? = null
    private var contentView: TextView? = null
    private var closeButton: Button? = null
    private var enterButton: Button? = null
    private var dialogView: View? = null

    /**
     * A null bean is ignored. When data.flag is true, memWjxInfo!! throws if the info object is
     * missing. Otherwise the overlay is hidden.
     */
    fun onQuestionnaireLoaded(owner: LifecycleOwner, mMemWjxInfo: ProjectQuestionnaireBean?) {
        if (mMemWjxInfo == null) return

        if (mMemWjxInfo.data?.flag == true) {
            val name = mMemWjxInfo.data?.memWjxInfo!!.name ?: ""
            val content = mMemWjxInfo.data?.memWjxInfo!!.content ?: ""
            var url = mMemWjxInfo.data?.memWjxInfo!!.url ?: ""

            val partakeState = mMemWjxInfo.data?.memWjxInfo!!.partakeState
            val wjId = mMemWjxInfo.data?.memWjxInfo!!.wjId
            var types = mMemWjxInfo.data?.memWjxInfo!!.types
            var itemId = mMemWjxInfo.data?.memWjxInfo!!.itemId
            var scopeType = mMemWjxInfo.data?.memWjxInfo!!.scopeType
            var trainingId = mMemWjxInfo.data?.memWjxInfo!!.targetId

            nameView?.text = name
            contentView?.text = content
            // A partakeState of 0 hides the close button and shows the prompt. Any other value,
            // null included, shows the close button instead.
            if (partakeState == 0) {
                closeButton?.visibility = View.GONE
                promptView?.visibility = View.VISIBLE
            } else {
                closeButton?.visibility = View.VISIBLE
                promptView?.visibility = View.GONE
            }
            dialogView?.visibility = View.VISIBLE
            closeButton?.setOnClickListener { view ->
                // Ignore repeated taps within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce example: with the last click at 1000 ms, a tap at 1500 ms (500 ≤ 800)
                // is dropped and a tap at 1900 ms (900 > 800) is handled. Checkable views skip the
                // check.
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    dialogView?.visibility = View.GONE
                }
            }
            enterButton?.setOnClickListener { view ->
                // Ignore repeated taps within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    // The cast relies on the owner being the activity passed in from onCreate.
                    val userId: String = User.getInstance().getId(owner as Context)
                    val realName: String = User.getInstance().getSpRealName(owner as Context)
                    // trainingId, types and url are captured vars, so changes made here persist
                    // across later taps on the same listener.
                    if (trainingId.isNullOrEmpty()) {
                        trainingId = wjId
                    }
                    // With types 0, the bean's url is used unchanged. With types 2, it is mapped
                    // to 0 before the url is rebuilt, so a second tap skips the rebuild and
                    // reopens the url built on the first tap. Null also passes this test.
                    if (types != 0) {
                        if (types == 2) {
                            types = 0
                        }
                        url = ApiUrls.getInstance().studyQuestionUrl(owner, wjId, wjId, projectId, userId, realName, secondaryId, "2",
                            trainingId, "", "13145854983311", "", 4, types, scopeType)
                    }
                    // Opens the page with the questionnaire title resource, then hides the
                    // overlay.
                    Html5CurrencyActivity.launchWithUrl(
                        owner,
                        R.string.project_questionnaire,
                        url
                    )
                    dialogView?.visibility = View.GONE
                }
            }
        } else {
            dialogView?.visibility = View.GONE
        }
    }

    /**
     * Any non-null message hides the overlay; its text is not inspected.
     */
    fun onDialogFlagChanged(flag: String?) {
        if (flag == null) return

        dialogView?.visibility = View.GONE
    }

    fun setIds(projectId: String?, secondaryId: String?) {
        this.projectId = projectId
        this.secondaryId = secondaryId
    }

    /**
     * Null ids are sent as "0". The result arrives through the questionnaire observer registered
     * in onCreate.
     */
    fun showQuestionnaire(owner: ProjectActivity, projectId: String?, secondaryId: String?) {
        setIds(projectId, secondaryId)
        val url = ApiUrls.getInstance().projectQuestionnaireUrl(owner)
        viewModel.loadQuestionnaire(url, projectId ?:"0", secondaryId ?:"0")
    }

    override fun onCreate(owner: LifecycleOwner?) {
        // Throws ClassCastException unless the owner is a ProjectActivity.
        activity = owner as ProjectActivity

        nameView = activity!!.findViewById(R.id.tv_qh_name)
        promptView = activity!!.findViewById(R.id.tv_qh_prompt)
        contentView = activity!!.findViewById(R.id.tv_qh_content)
        closeButton = activity!!.findViewById(R.id.bt_qh_close)
        enterButton = activity!!.findViewById(R.id.bt_qh_enter)
        dialogView = activity!!.findViewById(R.id.ll_project_questionnaire_dialog)

        // Observing with the owner ties both subscriptions to its lifecycle, so LiveData removes
        // them when that owner is destroyed.
        viewModel.questionnaire.observe(owner, Observer { data ->
            onQuestionnaireLoaded(owner, data)
        })
        viewModel.messages.observe(owner, Observer { text ->
            onDialogFlagChanged(text)
        })

    }

    override fun onStart(owner: LifecycleOwner?) {
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        // The identity check stops a different owner's destruction from clearing references held
        // for the current activity.
        if (owner === activity) {
            activity = null
            nameView = null
            promptView = null
            contentView = null
            closeButton = null
            enterButton = null
            dialogView = null
        }
    }
}
