/*
 * A RecyclerView that can scroll until a given position sits at the top edge. scrollToPositionTop
 * compares the target with the first and last attached children. If the target is above them, or
 * inside them, it scrolls directly. If it is below them, it smooth-scrolls until the row appears,
 * and the scroll listener added in init calls scrollToPositionTop again once scrolling goes idle,
 * to align the row. The view also caches findViewById results by id until clearViewCache is
 * called.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScrollTopRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    private var pendingScrollToTop = false
    private var targetPosition = 0
    /**
     * Negative targets clamp to 0. With children showing positions 10 to 20, target 15 maps to
     * child index 5 and scrolls by that child's top, while target 25 smooth-scrolls and sets the
     * pending flag.
     */
    fun scrollToPositionTop(p: Int) {
        var position = p
        if (position < 0) {
            position = 0
        }
        val first = getChildLayoutPosition(getChildAt(0))
        val count = childCount
        val end = getChildLayoutPosition(getChildAt(count - 1))
        if (position < first) {
            smoothScrollToPosition(position)
        } else if (position <= end) {
            // 可见则获取坐标点然后滑动
            val i = position - first
            if (i >= 0 && i < childCount) {
                val childAt = getChildAt(i)
                val top = childAt.top
                smoothScrollBy(0, top)
            }
        } else {
            smoothScrollToPosition(position)
            targetPosition = position
            pendingScrollToTop = true
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A found view stays cached until clearViewCache, even if it later leaves the hierarchy.
     * Misses are not cached, so an absent id is searched again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    init {
        val listener = object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,
                                              newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag is cleared before the second call, so one request triggers at most one
                // follow-up. If the row is now in range, that call uses smoothScrollBy and sets no
                // flag.
                if (pendingScrollToTop && newState == SCROLL_STATE_IDLE) {
                    pendingScrollToTop = false
                    scrollToPositionTop(targetPosition)
                }
            }
        }
        addOnScrollListener(listener)
    }
}
