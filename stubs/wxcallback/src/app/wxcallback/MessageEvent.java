package app.wxcallback;

/**
 * A payment request handed to CallbackRegistry: the channel it goes through ("03" Alipay by its
 * app scheme, "05" WeChat) and the order's payment data as JSON.
 */
public class MessageEvent {
    public String type;
    public String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
