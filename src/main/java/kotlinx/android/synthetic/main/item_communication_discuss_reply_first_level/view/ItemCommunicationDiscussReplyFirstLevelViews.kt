/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout item_communication_discuss_reply_first_level:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.item_communication_discuss_reply_first_level.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * These getters take the item's root View and search it and all its descendants, including the
 * rows held by rv_reply. If a nested row reuses one of these ids, whichever match comes first in
 * child order is returned.
 */
val View.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_floor: TextView get() = findViewById(R.id.tv_floor)
val View.tv_item: TextView get() = findViewById(R.id.tv_item)
val View.tv_time: TextView get() = findViewById(R.id.tv_time)
val View.tv_content: TextView get() = findViewById(R.id.tv_content)
val View.tv_like: TextView get() = findViewById(R.id.tv_like)
val View.tv_reply: TextView get() = findViewById(R.id.tv_reply)
/**
 * tv_reply_edit_lv1 has its own id, distinct from tv_reply. Each read repeats the search, so a
 * view holder should store these results in fields.
 */
val View.tv_reply_edit_lv1: TextView get() = findViewById(R.id.tv_reply_edit_lv1)
val View.rv_reply: RecyclerView get() = findViewById(R.id.rv_reply)
val View.ll_see_all: LinearLayout get() = findViewById(R.id.ll_see_all)
val View.tv_see_all: TextView get() = findViewById(R.id.tv_see_all)
