/*
 * Exposes read-only LiveData for an uploaded-picture response and for a message string, each
 * backed by a private mutable holder; uploadPicture receives the target URL and an optional local
 * file path.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class SegmentDescViewModel : BaseNetViewModel() {
    private val pictureLiveData = MutableLiveData<UpdatePicResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String> get() = messageLiveData
    val picture: LiveData<UpdatePicResponseBean> get() = pictureLiveData
    fun uploadPicture(url: String, path: String?) {
    }
}
