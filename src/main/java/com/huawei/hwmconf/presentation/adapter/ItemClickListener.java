/*
 * Forwards a click on a SelectableItemAdapter row to that adapter's listener, if one is set,
 * passing the holder's adapter position read at click time, so recycled holders report their
 * current row.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    private final SelectableItemAdapter adapter;

    private final SelectableItemAdapter.SelectableItemViewHolder holder;

    ItemClickListener(SelectableItemAdapter adapter,
                      SelectableItemAdapter.SelectableItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(holder.getAdapterPosition());
        }
    }
}
