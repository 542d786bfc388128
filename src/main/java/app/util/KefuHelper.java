/*
 * Wraps a customer-service chat SDK behind one shared instance. It initialises the SDK with the
 * Application and obtains a start helper, storing it in a static field. Before a chat starts, it
 * fills a user-profile JSON from stored user data. It also provides a toast showing the
 * unread-message count, switches the app's resources to US English, and sets sample product cards.
 * A caller initialises the SDK, then calls initHelper, then startChat with the returned helper.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.R;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;
import com.moor.imkf.model.entity.NewCardInfoAttrs;
import com.moor.imkf.model.entity.NewCardInfoTags;
import com.moor.imkf.requesturl.RequestUrl;
import com.moor.imkf.utils.YKFUtils;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class KefuHelper {
    /**
     * Created once in the static initializer; the instance methods are reached through it.
     */
    @NotNull
    public static final KefuHelper instance;
    @NotNull
    public static final String appId = "YOUR_APP_ID";
    /**
     * Static, so every access through the instance getter and setter shares the same value; it
     * stays null until initHelper or setHelper runs.
     */
    @Nullable
    public static KfStartHelper helper;

    @Nullable
    public final KfStartHelper getHelper() {
        return this.helper;
    }

    public final void setHelper(@Nullable KfStartHelper helper) {
        this.helper = helper;
    }

    /**
     * The count arrives asynchronously through the lambda, which turns it into a toast; the
     * literal app id is the same text as appId.
     */
    public final void showUnreadCount(@NotNull final Context context, @NotNull String userName, @NotNull String userId) {
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_APP_ID", userName, userId,
                count -> showUnreadToast(context, count));
    }

    /**
     * Every branch ends with updateConfiguration, which changes the given context's resources in
     * place, so later lookups through it return English strings.
     */
    public final void setEnglishLocale(@NotNull Context context) {
        // 设置应用语言类型
        Locale locale = new Locale ("en", "US");
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // From N on, the locale list is set as well, because resource lookup there uses the whole
        // list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, displayMetrics);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            resources.updateConfiguration(config, displayMetrics);
        } else {
            // Before JELLY_BEAN_MR1, setLocale does not exist, so the public field is assigned
            // directly.
            config.locale = locale;
            resources.updateConfiguration(config, displayMetrics);
        }
    }

    /**
     * A plain card is built first as a fallback; if any URL-encoding call throws, that unencoded
     * card is the one sent.
     */
    public final void sendCardInfo() {
        CardInfo cardInfo = new CardInfo(
                "http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg",
                "我是一个标题当初读书",
                "我是name当初读书。",
                "价格 1000-9999",
                "https://www.baidu.com");

        try {
            // Every field is URL-encoded with UTF-8, so non-ASCII titles reach the SDK as
            // percent-escaped text.
            cardInfo = new CardInfo(
                    URLEncoder.encode("https://lv-img.szgreenleaf.com/brandImg/%E5%8D%AB%E7%94%9F%E5%B7%BE%E6%97%A5%E7%94%A8-79071590495933511.jpg?Expires=1905855933&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE", "utf-8"),
                    URLEncoder.encode("美式北欧吊灯家居灯卧室客厅书房餐厅灯D1-31008-12头", "utf-8"),
                    URLEncoder.encode("8头/φ520*H350/96W 天下灯仓包装 黑色", "utf-8"),
                    URLEncoder.encode(" ¥548.00", "utf-8"),
                    URLEncoder.encode("https://wap.boosoo.com.cn/bobishop/goodsdetail?id=10160&mid=36819", "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one card is held by the SDK at a time; this call replaces any earlier one.
        IMChatManager.getInstance().setCardInfo(cardInfo);
    }

    public final void sendNewCardInfo() {
        NewCardInfoTags tag1 = new NewCardInfoTags();
        tag1.setLabel("按钮1");
        tag1.setUrl("https://www.baidu.com/?tn=64075107_1_dg");
        NewCardInfoTags tag2 = new NewCardInfoTags();
        tag2.setLabel("按钮2");
        tag2.setUrl("https://www.sogou.com/");
        // The two tags become two buttons on the card, kept in insertion order.
        ArrayList<NewCardInfoTags> tags = new ArrayList<>();
        tags.add(tag1);
        tags.add(tag2);
        NewCardInfo cardInfo = new NewCardInfo.Builder()
                .setTitle("我是标题")                                                //标题
                .setAttr_one(new NewCardInfoAttrs().setColor("#487903").setContent("x9"))  //第一个标签
                .setAttr_two(new NewCardInfoAttrs().setColor("#845433").setContent("未发货"))  //第二个标签
                .setOther_title_one("附件信息1")                                     //附件信息1
                .setOther_title_two("附件信息2")                                     //附件信息2
                .setOther_title_three("附件信息3")                                     //附件信息3
                .setSub_title("我是副标题")                                              //副标题
                .setPrice("$999")                                                   //价格
                .setImg("http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg") //商品图片
                .setTarget("https://kf.7moor.com/login")                            //跳转链接
                .setTags(tags)                                                      //添加按钮
                .build();

        // Replaces any card set earlier through the same setter.
        IMChatManager.getInstance().setNewCardInfo(cardInfo);
    }

    public final void initYkfSdk(@NotNull Application application) {
        YKFUtils.init(application);
    }

    @Nullable
    public final KfStartHelper initHelper() {
        // Stores the helper in the shared static field as well as returning it, and selects one of
        // RequestUrl's preset request bases before any chat starts.
        KefuHelper.helper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        return KefuHelper.helper;
    }

    /**
     * Uses the helper passed in, not the static field, so it works even if the caller kept its own
     * reference.
     */
    public final void startChat(@NotNull KfStartHelper helper, @NotNull Context context, @Nullable String org) {
        String name = User.getInstance().getName(context);
        String id = User.getInstance().getId(context);
        // Profile fields are sent before initSdkChat, so the chat starts with them attached.
        setUserParams(context, org);
        // 启动聊天
        helper.initSdkChat(appId, name, id);
    }

    /**
     * Every key is always written, with an empty string when the value is blank or null. The
     * display name falls back from the real name to the nickname to the account name. For example,
     * a blank real name, nickname "Lee" and account "u1" give "Lee".
     */
    public final void setUserParams(@NotNull Context context, @Nullable String org) {
        try {
            JSONObject usernameJSONObject1 = new JSONObject();
            String name = User.getInstance().getName(context);//用户账号
            boolean nameBlank = name == null || StringsKt.isBlank(name);
            if (!nameBlank) {
                usernameJSONObject1.put("用户名", name);
            } else {
                usernameJSONObject1.put("用户名", "");
            }

            String realName = User.getInstance().getRealName(context);
            String nickName = User.getInstance().getNickName(context);
            // 姓名依次取真实姓名、昵称、用户账号
            name = realName != null && !StringsKt.isBlank(realName) ? realName :
                    (nickName != null && !StringsKt.isBlank(nickName) ? nickName :
                            (nameBlank ? "" : name));

            // name cannot be null here, since each branch of the fallback yields a non-null
            // string.
            if (!StringsKt.isBlank(name)) {
                usernameJSONObject1.put("姓名", name);
            } else {
                usernameJSONObject1.put("姓名", "");
            }
            String mobile = User.getInstance().getMobile(context);//电话号码
            boolean hasMobile = mobile != null && !StringsKt.isBlank(mobile);
            if (hasMobile) {
                usernameJSONObject1.put("手机号", mobile);
            } else {
                usernameJSONObject1.put("手机号", "");
            }
            if (org != null && !StringsKt.isBlank(org)) {
                usernameJSONObject1.put("机构", org);
            } else {
                usernameJSONObject1.put("机构", "");
            }
            // The app name is read from a string resource in another package's R class.
            String appName = context.getResources().getString(com.umeng.umzid.R.string.app_name);
            if (!StringsKt.isBlank(appName)) {
                usernameJSONObject1.put("app名称", appName);
            } else {
                usernameJSONObject1.put("app名称", "");
            }

            // The second object is sent empty, with an empty first argument and false.
            JSONObject uselevelJSONObject2 = new JSONObject();
            IMChatManager.getInstance().setUserOtherParams("", usernameJSONObject1, false, uselevelJSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the SDK's unread-message text followed by two spaces and the count, for example
     * "<text>  3".
     */
    public static final void showUnreadToast(Context context, final int count) {
        Toast.makeText(context, context.getString(
                R.string.ykfsdk_ykf_unreadmsg
        ) + "  " + count, Toast.LENGTH_SHORT).show();
    }


    static {
        // Runs once when the class loads, before any use of instance.
        instance = new KefuHelper();
    }
}
