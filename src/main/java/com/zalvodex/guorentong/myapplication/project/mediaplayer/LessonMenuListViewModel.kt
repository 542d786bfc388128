/*
 * Fetches a flat lesson menu list from the network and reorders it into tree order before
 * publishing it. Both request methods hand an observer to ApiRequests and register the returned
 * subscription through addDisposable. On success the observer passes the response to
 * sortLessonMenu; on failure it writes a message to errorMessage. sortLessonMenu rewrites the
 * response bean in place, setting hasPlayableVideo and replacing data, then sets the bean on
 * lessonMenuList, which observers read through getLessonMenuList.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonMenuListViewModel : BaseNetViewModel() {
    val lessonMenuList = MutableLiveData<LessonMenuListResponseBean>()
    val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getLessonMenuList(): LiveData<LessonMenuListResponseBean> = lessonMenuList
    /**
     * Paged request filtered by pid; loading is shown in the layout, whereas the segment variant
     * below uses a dialog.
     */
    fun requestLessonMenuList(url: String, page: Int, pageSize: Int, pid: Int) {
        addDisposable(ApiRequests.requestLessonMenuList(url, page, pageSize, pid, object :
            BaseObserver<LessonMenuListResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
            override fun notifyFailure(bean: LessonMenuListResponseBean?, throwable: Throwable?) {
                super.notifyFailure(bean, throwable)
                // A non-null response bean wins; otherwise only a GrtException supplies its
                // message, and any other throwable yields an empty string.
                val message = when {
                    bean != null -> bean.message
                    throwable is GrtException -> throwable.message
                    else -> ""
                }
                errorMessage.value = message
            }

            override fun handleResult(t: LessonMenuListResponseBean) {
                super.handleResult(t)
                sortLessonMenu(t)
            }


        }))
    }

    /**
     * Same flow as requestLessonMenuList, but keyed by a segment id, with no paging, and with the
     * loading indicator shown as a dialog.
     */
    fun requestLessonMenuListBySegment(url: String, segmentId: String) {
        addDisposable(ApiRequests.requestLessonMenuByCourse(url, segmentId, object :
            BaseObserver<LessonMenuListResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
            override fun notifyFailure(bean: LessonMenuListResponseBean?, throwable: Throwable?) {
                super.notifyFailure(bean, throwable)
                val message = when {
                    bean != null -> bean.message
                    throwable is GrtException -> throwable.message
                    else -> ""
                }
                errorMessage.value = message
            }

            override fun handleResult(t: LessonMenuListResponseBean) {
                super.handleResult(t)
                sortLessonMenu(t)
            }
        }))
    }

    /**
     * Builds the order in three passes: collect roots, then map each root id to its direct
     * children and each child id to its own children, then splice children in right after their
     * parent. Example: A(id 1, parent 0), B(id 2, parent 0), C(id 3, parent 1) and D(id 4, parent
     * 3) give roots [A,B], second map {1:[C], 2:[]} and third map {3:[D]}, then [A,C,B] and
     * finally [A,C,D,B]. Items deeper than three levels, or whose parent is not among the first
     * two levels, are left out of the result.
     */
    fun sortLessonMenu(lessonMenuListResponseBean: LessonMenuListResponseBean) {
        var lessons: LessonMenuListResponseData
        // Requires data to be non-null; the !! throws otherwise.
        val lessonMenuBeanList = lessonMenuListResponseBean.data!!

        //存储1级菜单
        val firstLevelLessonBeanList: ArrayList<LessonMenuListResponseData> = ArrayList()

        //存储二级菜单，key为1.1级菜单的pid   证明是一个1级菜单对应的二级菜单
        val secondLevelLessonBeanMap: HashMap<String, List<LessonMenuListResponseData>> =
            HashMap()
        //存储三级菜单，key为2.2级菜单的pid 证明是一个2级菜单对应的三级菜单
        val thirdLevelLessonBeanMap:
                HashMap<String, List<LessonMenuListResponseData>> = HashMap()
        var index = 0
        while (index < lessonMenuBeanList.size) {
            lessons = lessonMenuBeanList[index]
            // hasPlayableVideo is only ever set to true here, once any item has coursewareType 0
            // and a type that CommonUtils.isEqual matches to "3".
            if (lessons.coursewareType != null && lessons.coursewareType == 0) {
                if (CommonUtils.isEqual(lessons.type, "3")) {
                    lessonMenuListResponseBean.hasPlayableVideo = true
                }
            }
            // Roots are recognised solely by the parentId string "0", and they keep their original
            // relative order.
            if (lessons.parentId == "0") {
                //一级菜单 不需要归类排序
                firstLevelLessonBeanList.add(lessons)
            }
            index++
        }

        //构造二级列表
        val firstSize = firstLevelLessonBeanList.size
        var index1 = 0
        while (index1 < firstSize) {
            //这里是存储的二级集合
            val lessonBeans: ArrayList<LessonMenuListResponseData> = ArrayList()
            val curSize = lessonMenuBeanList.size
            var i = 0
            while (i < curSize) {
                //如果当前这条数据的上一级的ID等于当前的ID，就证明这是这个一级菜单的二级菜单
                if (lessonMenuBeanList[i].parentId == firstLevelLessonBeanList[index1].id) {
                    lessonBeans.add(lessonMenuBeanList[i])
                }
                i++
            }
            //二级菜单集合完成，用一级菜单的ID为Map的唯一标识存值
            secondLevelLessonBeanMap[firstLevelLessonBeanList[index1].id ?: ""] = lessonBeans
            index1++
        }

        //构造三级列表  其实就是给第二级菜单重新分类，分成三级菜单
        for (key in secondLevelLessonBeanMap.keys) {
            val secondSize = secondLevelLessonBeanMap[key]!!.size
            var j = 0
            while (j < secondSize) {
                //三级菜单集合
                val thirdLevelLessonBeanList: ArrayList<LessonMenuListResponseData> =
                    ArrayList()
                val curSize = lessonMenuBeanList.size
                var i = 0
                while (i < curSize) {
                    //通过循环出来的每一个数据的上级ID和二级列表中的数据ID作对比，如果一样，证明是这个二级菜单对应的三级菜单
                    if (lessonMenuBeanList[i].parentId ==
                        secondLevelLessonBeanMap[key]!![j].id
                    ) {
                        thirdLevelLessonBeanList.add(lessonMenuBeanList[i])
                    }
                    i++
                }
                //用二级菜单的ID为Map的唯一标识存值
                thirdLevelLessonBeanMap[secondLevelLessonBeanMap[key]!![j].id ?: ""] =
                    thirdLevelLessonBeanList
                j++
            }
        }

        //构造总的列表
        val firstSize1 = firstLevelLessonBeanList.size
        // allList starts as the roots only. Each insertion below shifts later elements, which is
        // why positions are found with indexOf rather than a running index.
        val allList: ArrayList<LessonMenuListResponseData> = ArrayList()
        //总的集合初始化
        allList.addAll(firstLevelLessonBeanList)
        index = 0
        // indexOf returns the first element equal to the root, so the insertion point depends on
        // the element type's equals.
        while (index < firstSize1) {
            //这里通过一级菜单的ID和二级菜单的Map的唯一标识获取到二级列表的数据，如果有数据 就插入到指定位置
            if (!secondLevelLessonBeanMap[firstLevelLessonBeanList[index].id].isNullOrEmpty()) {
                //这一步就是实现将二级菜单放到一级菜单的下面
                allList.addAll(
                    allList.indexOf(firstLevelLessonBeanList[index]) + 1,
                    secondLevelLessonBeanMap[firstLevelLessonBeanList[index].id]!!
                )
            }
            index++
        }
        // Snapshot the root-plus-children order so the third pass iterates over a fixed list while
        // allList grows; second-level items must already be in it for their children to be found.
        firstLevelLessonBeanList.clear()
        firstLevelLessonBeanList.addAll(allList)
        val secondSize = firstLevelLessonBeanList.size
        var j = 0
        while (j < secondSize) {
            //这里操作同二级菜单的操作，因为三级菜单也不一定有，如果有就插入结果集
            if (!thirdLevelLessonBeanMap[firstLevelLessonBeanList[j].id].isNullOrEmpty()) {
                allList.addAll(
                    allList.indexOf(firstLevelLessonBeanList[j]) + 1,
                    thirdLevelLessonBeanMap[firstLevelLessonBeanList[j].id]!!
                )
            }
            j++
        }
        // The response bean is mutated in place and then published; setting value directly must
        // happen on the main thread, as LiveData's setValue requires.
        lessonMenuListResponseBean.data = allList
        lessonMenuList.value = lessonMenuListResponseBean
    }
}
