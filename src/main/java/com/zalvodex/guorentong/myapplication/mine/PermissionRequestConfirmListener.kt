/*
 * Connects the permission dialog's positive button to the fragment, so confirming runs
 * requestStoragePermission.
 */
package com.zalvodex.guorentong.myapplication.mine

import app.util.PermissionDialogs

class PermissionRequestConfirmListener(private val fragment: PersonCenterFragment) :
    PermissionDialogs.PositiveButtonListener {

    override fun onPositiveButtonClick() {
        fragment.requestStoragePermission()
    }
}
