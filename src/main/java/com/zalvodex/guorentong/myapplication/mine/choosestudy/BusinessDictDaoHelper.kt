package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import app.util.DicJsonUtils
import com.zalvodex.guorentong.myapplication.bean.DicBean

/**
 * Reads the business dictionaries (Constants.DIC_*) that the enrolment form offers; each read goes
 * to the dictionary's asset again, so a list is never stale.
 */
class BusinessDictDaoHelper(private val context: Context) {

    fun getDicList(dictionary: String): List<DicBean.DataBean> = DicJsonUtils.readDicList(context, dictionary)
}
