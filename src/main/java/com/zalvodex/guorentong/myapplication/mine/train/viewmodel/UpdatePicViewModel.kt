/*
 * Uploads a picture chosen by path: the file's extension decides whether it is accepted, large
 * still images are compressed, and the final path is sent through ApiRequests.observeUploadPic.
 * requestUpdatePic does the checking and compression on an io thread, then on the main thread
 * formats the upload URL with an encrypted token before issuing the upload. The reply lands in
 * uploadResponse and any failure text in messageData. The chain is registered with addDisposable
 * when it is subscribed.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.DrawableUtils
import app.util.FileUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.Encryptor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

class UpdatePicViewModel : BaseNetViewModel() {
    /** 响应 */
    private val uploadResponse = MutableLiveData<UpdatePicResponseBean>()
    /** 消息 */
    private val messageData = MutableLiveData<String>()

    fun savePartName(partName: String) {
        FileUtils.findFilesByName(FileUtils.mediaDirPath, partName)
    }

    /**
     * 消息
     */
    fun getMessageData(): LiveData<String> = messageData

    /**
     *  响应
     */
    fun getUploadResponse(): LiveData<UpdatePicResponseBean> = uploadResponse

    /**
     * 根据URL上传文件
     */
    fun requestUpdatePic(url: String, account: String, userId: String, filePath: String) {
        // The token encrypts userId and account joined by '#'; it is computed once, before the
        // chain starts, and used only when formatting the URL.
        val token = Encryptor.encrypt("$userId#$account", "ENCRYPT_KEY_HERE")
        // Subscription starts on io, where the compression runs; observeOn then moves the upload
        // call setup and the result to the main thread.
        val observable = Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .flatMap(Function<String, ObservableSource<String>> { f: String ->
                    val fileExt = FileUtils.getFileExtensionWithDot(f)
                    // Extensions are compared lowercased and with their dot, so IMG.JPEG is
                    // accepted as ".jpeg"; a path with no listed extension ends in the else
                    // branch.
                    when (fileExt.lowercase()) {
                        // 原图类图片包含：PNG、JPG、BMP、JPEG
                        ".png", ".jpg", ".bmp", ".jpeg" -> {
                            // 3 表示以 KB 为单位
                            val fileSize = FileUtils.formatFileSize(FileUtils.getFileSize(f), 3)
                            LogUtils2.e("requestUpdatePic", "fileSize-kb--$fileSize")
                            // The size is in KB: a .bmp of 1 KB or less keeps its path, while a
                            // 200 KB .png is swapped for the absolute path of the image that
                            // compressImage produces.
                            if (fileSize > 1) {
                                return@Function Observable.just(DrawableUtils.compressImage(File(f)).absolutePath)
                            } else
                                return@Function Observable.just(f)
                        }
                        // 原图类图片包含：GIF(不对该格式图片进行处理)
                        ".gif" -> {
                            // GIF files bypass the size check and are never compressed.
                            return@Function Observable.just(f)
                        }
                        else -> {
                            // The throw becomes an error for the whole stream, so the upload
                            // flatMap below never runs and the observer gets the exception
                            // instead.
                            throw GrtException(",不支持该格式图片")
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Function<String, Observable<out UpdatePicResponseBean>> { path: String ->
                    val url1 = String.format(url, token)
                    // url needs a format specifier such as %s, which String.format fills with the
                    // token; without one, the token does not reach the request.
                    val obs: Observable<UpdatePicResponseBean> = ApiRequests.observeUploadPic(url1, path)
                    return@Function obs
                })
                .doOnSubscribe { disposable: Disposable ->
                    addDisposable(disposable)
                }
        observable.subscribe(object : BaseObserver<UpdatePicResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun notifyFailure(response: UpdatePicResponseBean?, e: Throwable?) {
                super.notifyFailure(response, e)
                // Message order: the response's own message first, then the exception's, then an
                // empty string.
                val message = if(response != null)
                    response.message  // 获取错误消息
                else if(e != null)
                    e.message
                else ""
                messageData.value = (message)
            }

            override fun handleResult(t: UpdatePicResponseBean) {
                super.handleResult(t)
                uploadResponse.value = (t)
            }
        })
    }

    companion object {
        const val FLAG_CUSTOMIZE = 0
        const val FLAG_LAYOUT = 1
    }
}
