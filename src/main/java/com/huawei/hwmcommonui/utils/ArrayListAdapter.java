/*
 * An abstract BaseAdapter backed by a replaceable List, leaving getView to subclasses, which can
 * use the LayoutInflater built from the constructor's context. A null list counts as empty.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
  public LayoutInflater mInfater;
  public List<T> mList;

  public ArrayListAdapter(Context context) {
    this(context, null);
  }

  public ArrayListAdapter(Context context, List<T> list) {
    this.mInfater = LayoutInflater.from(context);
    this.mList = list;
  }

  public int getCount() {
    return this.mList == null ? 0 : this.mList.size();
  }

  public T getItem(int position) {
    // A position at or past the end, or a null list, yields null instead of throwing. Positions
    // must not be negative.
    return this.mList != null && position < this.mList.size() ? this.mList.get(position) : null;
  }

  public long getItemId(int position) {
    return (long)position;
  }

  public List<T> getData() {
    return this.mList;
  }

  /**
   * The list is kept by reference, and the notify call makes attached views redraw.
   */
  public void setList(List<T> list) {
    this.mList = list;
    this.notifyDataSetChanged();
  }

  public LayoutInflater getLayoutInflater() {
    return this.mInfater;
  }
}
