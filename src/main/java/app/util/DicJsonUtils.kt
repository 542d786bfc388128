package app.util

import android.content.Context
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.bean.DicBean

/**
 * Reads a dictionary that ships in the app's assets (degree.json, diploma.json,
 * politicalStatus.json, ethnicities.json): a DicBean whose data holds the entries.
 */
object DicJsonUtils {
    @JvmStatic
    fun readDicList(context: Context, fileName: String): List<DicBean.DataBean> {
        val json = context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        return Gson().fromJson(json, DicBean::class.java)?.data ?: emptyList()
    }
}
