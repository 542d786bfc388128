/*
 * Provides server address lookups and network settings on top of the object returned by
 * IHwmPrivateNetwork.getInstance(). The two address getters take a JSON reply, extract its
 * "urlInfo" object and map it to UrlInfo with GsonUtil. They return null on a parse error or a
 * missing key. The setters forward their argument unchanged, log any call slower than 1000 ms and
 * convert the int code to SDKERR. The class keeps no state beyond the handle passed to SdkApi.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateNetwork;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AccessInfo;
import com.huawei.hwmsdk.model.result.UrlInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IPrivateNetwork extends SdkApi {
    public IPrivateNetwork(long cPointer) {
        super(cPointer);
    }

    /**
     * 获取APP服务器地址
     *
     * @return APP服务器地址
     */
    public UrlInfo getMsUrl() {
        // getMsUrl and getSvnUrl differ only in which manager call they make; both look up the
        // same "urlInfo" key. A reply such as {"urlInfo":{...}} yields a UrlInfo, while malformed
        // JSON or a missing key yields null.
        UrlInfo out = null;
        String urlInfo = IHwmPrivateNetwork.getInstance().getMsUrl();
        try {
            JSONObject jsonObject = new JSONObject(urlInfo);
            if (jsonObject.optJSONObject("urlInfo") != null) {
                out = GsonUtil.fromJson(jsonObject.optJSONObject("urlInfo").toString(), UrlInfo.class);
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
        return out;
    }

    /**
     * 获取会控地址
     *
     * @return 会控地址
     */
    public UrlInfo getSvnUrl() {
        UrlInfo out = null;
        String urlInfo = IHwmPrivateNetwork.getInstance().getSvnUrl();
        try {
            JSONObject jsonObject = new JSONObject(urlInfo);
            if (jsonObject.optJSONObject("urlInfo") != null) {
                out = GsonUtil.fromJson(jsonObject.optJSONObject("urlInfo").toString(), UrlInfo.class);
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
        return out;
    }

    /**
     * 设置本地网络IP
     *
     * @param ip 本地网络IP
     * @return SDK返回值
     */
    public SDKERR setLocalIp(String ip) {
        // Only calls longer than 1000 ms are logged; for example, 1200 ms logs "setLocalIp spent
        // 1200". The timing never changes the code that is returned.
        long start = System.currentTimeMillis();
        int result = IHwmPrivateNetwork.getInstance().setLocalIp(ip);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setLocalIp spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 设置会控代理信息
     *
     * @param signalProxy 会控代理信息 存在多个时用半角逗号分隔
     * @return SDK返回值
     */
    public SDKERR setSignalProxy(String signalProxy) {
        // The comma-separated proxy string is passed on whole; this layer does not split it or
        // check the entries.
        long start = System.currentTimeMillis();
        int result = IHwmPrivateNetwork.getInstance().setSignalProxy(signalProxy);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setSignalProxy spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 内部WebSocket 安全链接信任设置
     *
     * @param verifyParam 内部WebSocket 安全链接信任参数，详细参见<code>VerifyParam</code>
     * @return SDK返回值
     */
    public SDKERR setTlsVerify(VerifyParam verifyParam) {
        long start = System.currentTimeMillis();
        // The trust settings object goes to the manager unchanged, and the outcome is reported
        // only as the mapped SDKERR.
        int result = IHwmPrivateNetwork.getInstance().setTlsVerify(verifyParam);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "setTlsVerify spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }

    /**
     * 更新非移动接入网描述信息
     *
     * @param accessInfoList 当前非移动接入网的描述信息
     * @return 返回值
     */
    public SDKERR updateAccessDesc(List<AccessInfo> accessInfoList) {
        long start = System.currentTimeMillis();
        // The list is handed on as given. An empty or null list is not checked here, so the
        // manager's return code is the only report of how it was handled.
        int result = IHwmPrivateNetwork.getInstance().updateAccessDesc(accessInfoList);
        long end = System.currentTimeMillis();
        long consuime = end - start;
        if (consuime > 1000) {
            HCLog.e("SDK", "updateAccessDesc spent " + consuime);
        }
        return SDKERR.enumOf(result);
    }
}
