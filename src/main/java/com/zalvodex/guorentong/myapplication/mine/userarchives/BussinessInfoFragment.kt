/*
 * Hosts the business-info layout for one tenant. The tenant id travels in the fragment arguments
 * from newInstance to initViews, where a missing value becomes an empty string. No data is
 * requested and no listeners are set.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment

class BussinessInfoFragment: CommonBaseFragment(){
companion object Factory{
        fun  newInstance(tenantId:String):BussinessInfoFragment{
           val args=Bundle().apply {
                putString("tenantId",tenantId)
            }
            return BussinessInfoFragment().apply { arguments=args }
        }
}

    private  var tenantId:String=""

    override fun initViews() {
        tenantId=arguments?.getString("tenantId")?:""
    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun getContentLayoutId(): Int =R.layout.fragment_bussiness_info
}
