package com.huawei.hwmbiz.dynamicmodel;

/**
 * Told by DynamicModelManager when a model (resource) has been downloaded.
 */
public interface OnDownloadResultChangedListener {
    void onResourceDownloadSuccessNotify(String modelName);
}
