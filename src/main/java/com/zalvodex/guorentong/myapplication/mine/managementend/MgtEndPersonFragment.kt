/*
 * Shows the user's name and avatar from the User singleton and, when llFinish is tapped, opens
 * MainActivity on tab 0. initViews fills the views, initListeners adds the click handler, and
 * initData fits the title bar under the status bar.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.widget.Checkable
import app.util.StatusBarHelper
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.fragment_person.*

class MgtEndPersonFragment : CommonBaseFragment() {

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_person
    }

    override fun initViews() {
        val user = User.getInstance()
        val avatar = user.getLogoImage(context)
        val name = user.getName(context)
        tvNmae.setText(name)
        ImageLoader.getInstance().loadFragmentImageFromStorage(this@MgtEndPersonFragment, avatar, ivAvatar, 4)
    }

    override fun initListeners() {
        val finishView = llFinish
        finishView.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only when more than 800 ms have passed since the last counted one, or
            // when the view is Checkable; a second tap 300 ms after the first does nothing.
            if (currentTimeMillis - finishView.getLastClickTime() > 800L || finishView is Checkable) {
                finishView.setLastClickTime(currentTimeMillis)
                MainActivity.startWithTab(context, 0)
            }
        }
    }

    override fun initData() {
        StatusBarHelper.fitTitleBar(activity, clTitle)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
