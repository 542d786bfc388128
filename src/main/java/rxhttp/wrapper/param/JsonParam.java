/*
 * Builds a JSON request body. A JSON string set through setJsonParams is sent as is; otherwise
 * this parameter object itself is serialized.
 */
package rxhttp.wrapper.param;

import android.text.TextUtils;

import httputil.BaseVideoHolder;

import okhttp3.RequestBody;

/**
 * Json 类型请求参数
 *
 **/
public class JsonParam extends AbstractParam<JsonParam> {
    public static final long serialVersionUID = 7036936390565817039L;

    public String mJsonParams;

    /**
     * 构造函数
     *
     * @param url    路径
     * @param method 请求方法
     */
    public JsonParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public RequestBody getRequestBody() {
        // mJsonParams为空时,将当前对象直接转换为json
        String finalJsonParam = mJsonParams;
        // TextUtils.isEmpty treats null and "" alike, so setJsonParams("") also falls back to
        // serializing this object.
        if (TextUtils.isEmpty(mJsonParams)) {
            finalJsonParam = BaseVideoHolder.toJsonString(this);
        }
        return BaseVideoHolder.createJsonRequestBody(finalJsonParam);
    }

    /**
     * 设置Json参数
     *
     * @param jsonParams json参数
     * @return JsonParam
     */
    public JsonParam setJsonParams(String jsonParams) {
        this.mJsonParams = jsonParams;
        // Returns this so calls can be chained.
        return this;
    }
}
