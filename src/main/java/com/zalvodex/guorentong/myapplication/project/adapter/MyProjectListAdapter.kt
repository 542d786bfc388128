/*
 * Shows a list of Project items in a RecyclerView on top of BaseFooterAdapter, which receives the
 * data list and a true flag. Every item is inflated from item_my_project_layout into a
 * TrainLearnViewHolder. bindItem acts only on holders of that type, so any other holder the base
 * class creates is left untouched.
 */
package com.zalvodex.guorentong.myapplication.project.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.Project
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class MyProjectListAdapter(val context: CommonBaseActivity, datas: List<Project>?) :
        BaseFooterAdapter<Project>(context, datas, true) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_my_project_layout, parent, false)
        return TrainLearnViewHolder(view)
    }


    override fun bindItem(item: Project?, holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrainLearnViewHolder -> {
                holder.itemView.apply {
                }

            }
        }
    }

    class TrainLearnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
