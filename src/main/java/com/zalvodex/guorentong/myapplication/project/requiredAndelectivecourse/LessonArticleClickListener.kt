/*
 * Forwards a tapped lesson article to the event bus. Each non-null item is posted as event 57 with
 * the item as its data; a null item posts nothing.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import app.util.EventBusUtils
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleListAdapter

class LessonArticleClickListener : LessonArticleListAdapter.ArticleOnItemFixListener {
    override fun onItemClick(view: View?, data: LessonArticleListData?, position: Int) {
        data?.run {
            EventBusUtils.postEvent(EventMessage(57,data))

        }
    }

}
