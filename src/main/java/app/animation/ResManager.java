/*
 * Resolves Android resource IDs by name for a skin scheme. The color, drawable and layout lookups
 * first try the name with the current skin suffix appended, then fall back to the plain name, and
 * cache the result until the skin changes. init must run before any lookup because every getter
 * reads the shared static resources and packageName; it also picks the skin, from a stored
 * preference when given a LiveAcitivity. switchSkin changes the suffix and empties the cache so
 * IDs resolved for the old skin are not returned. The remaining getters look names up directly,
 * without suffix or cache.
 */
package app.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.webcast.WebcastPrefs;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;

import java.util.HashMap;
import java.util.Map;

public class ResManager {
    public static final String TAG = "ResManager";
    public static final String DAY_SUFFIX = "_day";
    public static final String DEFAULT_SUFFIX = "";
    /**
     * Either DEFAULT_SUFFIX or DAY_SUFFIX; within this class only switchSkin and init assign it.
     */
    public static String skinSuffix = DEFAULT_SUFFIX;
    public static ResManager instance;
    public static Resources resources;
    public static String packageName;
    /**
     * Keys carry the resource type before the name, so getColorId, getDrawableId and getLayoutId
     * keep separate entries for the same name. The cache is cleared on every skin switch and init.
     */
    public static Map<String, Integer> resourceIdCache = new HashMap<>();

    public static int getAnimId(String str) {
        return resources.getIdentifier(str, "anim", packageName);
    }

    public static int getColorId(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // A cached 0 also counts as a hit, so a name that resolved to nothing is not looked up
        // again until the cache is cleared.
        if (resourceIdCache.get("color/" + str) != null) {
            return resourceIdCache.get("color/" + str);
        }
        // Example: with the day skin, "bg" is looked up as "bg_day" first; if no such color exists
        // the plain "bg" is used, and 0 is returned when neither exists.
        String defaultStr = str + skinSuffix;
        int id = resources.getIdentifier(defaultStr, "color", packageName);
        if (id == 0) {
            id = resources.getIdentifier(str, "color", packageName);
        }
        resourceIdCache.put("color/" + str, id);
        return id;
    }

    public static int getDimenId(String str) {
        return resources.getIdentifier(str, "dimen", packageName);
    }

    public static int getDrawableId(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        Integer cacheId = resourceIdCache.get("drawable/" + str);
        if (cacheId != null)
            return cacheId;

        String defaultStr = str + skinSuffix;
        int realId = resources.getIdentifier(defaultStr, "drawable", packageName);
        if (realId == 0) {
            realId = resources.getIdentifier(str, "drawable", packageName);
        }
        resourceIdCache.put("drawable/" + str, realId);
        return realId;
    }

    public static int getViewId(String str) {
        return resources.getIdentifier(str, "id", packageName);
    }

    /**
     * Lazily creates the single instance with double-checked locking; the lookups themselves are
     * static, so the instance only serves init.
     */
    public static ResManager getInstance() {
        if (instance == null) {
            synchronized (ResManager.class) {
                if (instance == null) {
                    instance = new ResManager();
                }
            }
        }
        return instance;
    }

    public static int getLayoutId(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        Integer cacheId = resourceIdCache.get("layout/" + str);
        if (cacheId != null)
            return cacheId;

        String defaultStr = str + skinSuffix;
        int realId = resources.getIdentifier(defaultStr, "layout", packageName);
        if (realId == 0) {
            realId = resources.getIdentifier(str, "layout", packageName);
        }
        resourceIdCache.put("layout/" + str, realId);
        return realId;
    }

    public static int getRawId(String str) {
        return resources.getIdentifier(str, "raw", packageName);
    }

    public static int getStringId(String str) {
        return resources.getIdentifier(str, "string", packageName);
    }

    public static int getStyleId(String str) {
        return resources.getIdentifier(str, "style", packageName);
    }

    public static boolean isDaySkin() {
        return skinSuffix.equals(DAY_SUFFIX);
    }

    public static void setBackgroundSkin(View view, String str) {
        view.setBackgroundResource(getDrawableId(str));
    }

    public static void setImageSkin(ImageView view, String str) {
        view.setImageResource(getDrawableId(str));
    }

    public static void setTextColorSkin(TextView view, String str) {
        Resources resources = view.getContext().getResources();
        int mColorId = getDrawableId(str);
        ColorStateList mColor = resources.getColorStateList(mColorId);
        view.setTextColor(mColor);
    }

    public static void switchSkin(boolean isDaySkin) {
        GenseeLog.i(TAG, "skinSwitch new skin isDaySkin:" + isDaySkin);
        // The suffix is not part of the cache keys, so clearing is what makes later lookups
        // resolve against the new skin.
        skinSuffix = isDaySkin ? DAY_SUFFIX : DEFAULT_SUFFIX;
        resourceIdCache.clear();
    }

    public void init(Context context) {
        // A null context leaves resources, package name and skin as they were.
        if (context != null) {
            resources = context.getResources();
            packageName = context.getPackageName();
            resourceIdCache.clear();
            // Only a LiveAcitivity context restores the stored day/night choice, defaulting to the
            // non-day skin; any other context resets to the default suffix.
            if (context instanceof LiveAcitivity) {
                boolean isDaySkin = WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false);
                switchSkin(isDaySkin);
            } else {
                skinSuffix = DEFAULT_SUFFIX;
            }
        }
    }
}
