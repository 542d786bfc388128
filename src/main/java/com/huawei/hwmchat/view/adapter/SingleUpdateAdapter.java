/*
 * BaseAdapter base that can redraw one ListView row instead of the whole list, using a small state
 * pattern. updateSingle forwards to stateCurrent. That is the attach state after construction and
 * after onAttachedToWindow. After onDetachedToWindow it is the shared detach state, which ignores
 * updates. The attach state maps a data position to its visible child view and calls getView with
 * that view so the subclass rebinds it in place.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.hwmlogger.HCLog;

/**
 * 支持单项刷新的BaseAdapter
 */
public abstract class SingleUpdateAdapter extends BaseAdapter {

    public static final String TAG = SingleUpdateAdapter.class.getSimpleName();

    /**
     * 获取detach状态实例
     */
    public static OnSingleState stateDetach = new OnSingleDetach();

    /**
     * 获取attach状态实例
     */
    public OnSingleState stateAttach;

    /**
     * 当前状态实例
     */
    public OnSingleState stateCurrent;

    /**
     * 构造函数
     */
    public SingleUpdateAdapter() {
        stateCurrent = stateAttach = new OnSingleAttach(this);
    }

    /**
     * 可支持AdapterView attach时执行
     */
    public void onAttachedToWindow() {
        stateCurrent = stateAttach;
    }

    /**
     * 可支持AdapterView detach时执行
     */
    public void onDetachedToWindow() {
        stateCurrent = stateDetach;
    }

    /**
     * 单项数据更新
     *
     * @param lv  listView
     * @param pos 需要更新的继承AdapterView的项数
     */
    public void updateSingle(ListView lv, int pos) {
        stateCurrent.updateSingle(lv, pos);
    }

    /**
     * 单项刷新状态
     */
    public interface OnSingleState {
        void updateSingle(ListView lv, int pos);
    }

    /**
     * AdapterView Detach实例
     */
    public static class OnSingleDetach implements OnSingleState {

        /**
         * 构造函数
         */
        private OnSingleDetach() {
        }

        @Override
        public void updateSingle(ListView lv, int pos) {
            return;
        }
    }

    /**
     * AdapterView Attach实例
     */
    public static class OnSingleAttach implements OnSingleState {

        /**
         * BaseAdapter实例
         */
        public BaseAdapter adapter;

        /**
         * 构造函数
         *
         * @param adapter BaseAdapter实例
         */
        public OnSingleAttach(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void updateSingle(ListView lv, int pos) {
            if (lv == null) {
                HCLog.e(TAG, " no available ListView ");
                return;
            }

            final int minPos = -1;

            // Negative positions have no item and are skipped.
            if (minPos >= pos) {
                HCLog.e(TAG, " no item ");
                return;
            }

            int headerCnt = lv.getHeaderViewsCount();

            // Visible positions include header views, so subtracting headerCnt gives data
            // positions. For example, with 2 headers and first visible position 5, firstPos is 3.
            int firstPos = lv.getFirstVisiblePosition() - headerCnt;
            int lastPos = lv.getLastVisiblePosition() - headerCnt;

            if (pos < firstPos || pos > lastPos) {
                HCLog.i(TAG, " not visible ");
                return;
            }

            // For example, pos 7 with firstPos 3 gives child index 4; if only 4 children exist,
            // the index is clamped to the last child, 3.
            int index = pos - firstPos;
            int vCount = lv.getChildCount();

            int position = (vCount <= index) ? (vCount - 1) : (index);
            View v = lv.getChildAt(position);
            if (v != null) {
                // The returned view is discarded, so the subclass's getView must update the passed
                // convertView itself.
                adapter.getView(pos, v, lv);
            }
        }
    }
}
