package com.gensee.adapter;

import android.view.View;

/* Stand-in for the Gensee streaming SDK class AbstractViewHolder, which no registry serves: only the members the app calls. */
public abstract class AbstractViewHolder {
    public AbstractViewHolder(View view) { initView(view); }

    public abstract void initView(View view);

    public abstract void initValue(int position);
}
