/*
 * Uploads one local file after checking its type and compressing large still images, then
 * publishes the server's reply in uploadResponse or a failure message in messageData.
 * requestUpdateFile builds an RxJava chain that validates and compresses on an io thread, then
 * switches to the main thread. There it formats the upload URL with an encrypted token and calls
 * ApiRequests.observeUploadFile. Nothing runs until the BaseObserver subscribes at the end, and
 * the chain's disposable goes to addDisposable on subscribe.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.DrawableUtils
import app.util.FileUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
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

class UpdateFileViewModel : BaseNetViewModel() {
    /** 响应 */
    private val uploadResponse = MutableLiveData<UpdateFileResponseBean>()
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
    fun getUploadResponse(): LiveData<UpdateFileResponseBean> = uploadResponse

    /**
     * 根据URL上传文件
     */
    fun requestUpdateFile(url: String, account: String, userId: String, filePath: String) {
        // userId and account are joined with '#' before encryption; the token is computed once,
        // before the chain starts, and reused when the URL is formatted.
        val token = Encryptor.encrypt("$userId#$account", "ENCRYPT_KEY_HERE")
        // Subscription starts on io, where the compression runs; observeOn then switches to the
        // main thread for the upload call setup and the result.
        val observable = Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .flatMap(Function<String, ObservableSource<String>> { f: String ->
                    val fileExt = FileUtils.getFileExtensionWithDot(f)
                    // The extension includes its dot and is lowercased, so photo.JPG matches
                    // ".jpg"; any extension not listed here, or a missing one, reaches the else
                    // branch.
                    when (fileExt.lowercase()) {
                        // 原图类图片包含：PNG、JPG、BMP、JPEG
                        ".png", ".jpg", ".bmp", ".jpeg" -> {
                            // 3 表示以 KB 为单位
                            val fileSize = FileUtils.formatFileSize(FileUtils.getFileSize(f), 3)
                            LogUtils2.e("requestUpdateFile", "fileSize-kb--$fileSize")
                            // With the size in KB, a 0.6 KB .png is uploaded as is, while a 350 KB
                            // .jpg is replaced by the absolute path of the file that compressImage
                            // returns.
                            if (fileSize > 1) {
                                return@Function Observable.just(DrawableUtils.compressImage(File(f)).absolutePath)
                            } else
                                return@Function Observable.just(f)
                        }
                        // 原图类图片包含：GIF(不对该格式图片进行处理)
                        ".gif" -> {
                            return@Function Observable.just(f)
                        }
                        else -> {
                            // Throwing inside flatMap ends the chain with this exception, so no
                            // upload request is made and the subscriber receives it as an error.
                            throw GrtException(",不支持该格式图片")
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Function<String, Observable<out UpdateFileResponseBean>> { path: String ->
                    val url1 = String.format(url, token)
                    // url must hold a format specifier, such as %s, for String.format to place the
                    // token in; if it has none, the token is left out of the request.
                    val obs: Observable<UpdateFileResponseBean> = ApiRequests.observeUploadFile(url1, path)
                    return@Function obs
                })
                .doOnSubscribe { disposable: Disposable ->
                    addDisposable(disposable)
                }
        // Subscribing here is what starts the whole chain, including the file check; the observer
        // is set up with the TOAST error model and the DIALOG loading style.
        observable.subscribe(object : BaseObserver<UpdateFileResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun notifyFailure(response: UpdateFileResponseBean?, e: Throwable?) {
                super.notifyFailure(response, e)
                val message = if(response != null)
                    response.message  // 获取错误消息
                else if(e != null)
                    e.message
                else ""
                messageData.value = (message)
            }

            override fun handleResult(t: UpdateFileResponseBean) {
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
