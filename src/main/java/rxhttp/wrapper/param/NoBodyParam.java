package rxhttp.wrapper.param;

import okhttp3.RequestBody;

/**
 * 无 RequestBody 参数封装类型
 *
 **/
public class NoBodyParam extends AbstractParam<NoBodyParam> {
    public static final long serialVersionUID = 7447503915459892223L;

    /**
     * 构造函数
     *
     * @param url    路径
     * @param method 请求方法
     */
    public NoBodyParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public final RequestBody getRequestBody() {
        // 该方法固定返回null
        return null;
    }
}
