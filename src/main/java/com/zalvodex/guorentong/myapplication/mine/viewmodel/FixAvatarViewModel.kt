/*
 * Uploads a new avatar by reading an image file, re-encoding it as a Base64 PNG string and posting
 * it with requestPlainAck. Local failures, such as an unreadable file or an encoding error, stop
 * before any request and publish a message straight away. Remote failures arrive later through
 * notifyFailure, and success publishes the raw ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import java.io.ByteArrayOutputStream

class FixAvatarViewModel:BaseNetViewModel () {
    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<ApiResponse>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun fixAvatar(url: String, bitmapPath: String)  {
        // Image is sent as Base64-encoded PNG; nothing is sent if it cannot be read
        val imgData = try {
            val baos = ByteArrayOutputStream()
            // decodeFile returns null for a missing or undecodable file. The compress call then
            // throws, and the catch reports an error message and returns.
            val bitmap = BitmapFactory.decodeFile(bitmapPath, null)
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            // Closing a ByteArrayOutputStream keeps its contents, so toByteArray still returns
            // every byte written.
            baos.close()
            val buffer = baos.toByteArray()
            // The DEFAULT flag inserts line breaks into long output, so the server receives a
            // multi-line Base64 string.
            Base64.encodeToString(buffer, 0, buffer.size, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            messageData.value = ErrorMessageUtils.getErrorMessage(e)
            // This returns from fixAvatar itself, which skips addState, so no request or loading
            // dialog starts.
            return
        }

        addState(ApiRequests.requestPlainAck(url, imgData, object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                super.notifyFailure(t, e)
                // When a response exists, getSmsErrorMessage turns its resultCode and message into
                // text. A bare exception goes through ErrorMessageUtils, and an empty string is
                // used when both are null.
                messageData.value = if (t != null) getSmsErrorMessage(t.resultCode, t.message) else if (e != null) ErrorMessageUtils.getErrorMessage(e) else ""
            }

        }))
    }
}
