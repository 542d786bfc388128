/*
 * Applies the unit chosen in the options picker to PersonCenterFragment, using only the
 * first-column index to take the entry from joinedUnits. It sets the fragment's selected unit,
 * unit name and category id, and calls existInUnitVmLazy.existInUnit with the unit id. It then
 * stores the unit's id, name, root id, category id and domain through User.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.ApiUrls
import app.util.LogUtils2

class UnitOptionsSelectListener(private val fragment: PersonCenterFragment) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        LogUtils2.error(TAG, "onOptionsSelect: $options1")
        // options1 is an index into joinedUnits. That list must be non-null and still contain
        // that index, or this line throws.
        fragment.selectedJoinedUnit = fragment.joinedUnits!!.get(options1)
        // A null element sets selectedJoinedUnit to null and skips the rest, so unitName,
        // unitCategoryId and the stored values keep their old contents.
        if (fragment.selectedJoinedUnit != null) {
            fragment.unitName =
                fragment.selectedJoinedUnit!!.pickerViewText
            // The existInUnit call is skipped when unitId is null, but that null id is still
            // stored below.
            fragment.selectedJoinedUnit!!.unitId?.apply {
                fragment.existInUnitVmLazy.existInUnit(
                    ApiUrls.getInstance().existInUnitUrl(fragment.context),
                    this,
                    0
                )
            }
            fragment.unitCategoryId = fragment.selectedJoinedUnit!!.categoryId

            User.getInstance().storeUnitId(fragment.activity, fragment.selectedJoinedUnit!!.unitId)
            User.getInstance()
                .storeUnitName(fragment.activity, fragment.selectedJoinedUnit!!.unitName)
            User.getInstance().storeRootSelId(fragment.context, fragment.selectedJoinedUnit!!.rootSelId)
            User.getInstance().storeUnitCategoryId(fragment.context, fragment.selectedJoinedUnit!!.categoryId)
            User.getInstance().storeUnitDomain(fragment.context, fragment.selectedJoinedUnit!!.domain)
        }
    }
    
    companion object{
        private const val TAG = "PersonCenterFragment"
    }
}
