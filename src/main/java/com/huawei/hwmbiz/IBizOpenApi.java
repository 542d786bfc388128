package com.huawei.hwmbiz;

/**
 * The open API that the business layer is started with (HWMBizSdk.init keeps it for
 * getBizOpenApi). The open SDK's implementation hands itself in.
 */
public interface IBizOpenApi {
}
