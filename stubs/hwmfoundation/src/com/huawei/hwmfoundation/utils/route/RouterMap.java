package com.huawei.hwmfoundation.utils.route;

import com.huawei.cloudlink.router.routermap.RouterBinding_1677086661516;
import com.huawei.cloudlink.router.routermap.RouterBinding_1677086748076;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the meeting SDK foundation library's route table (package
 * com.huawei.hwmfoundation.utils.route, which the tree does not hold): the deep links of the app's
 * route bindings (cloudlink.router.routermap) and the activity each one opens. A link is matched
 * whole, then by its path with its action, then by its path alone.
 */
public final class RouterMap {
    private static final RouterMap INSTANCE = new RouterMap();

    private final Map<String, String> routes = new HashMap<>();

    private RouterMap() {
        routes.putAll(new RouterBinding_1677086661516().bind());
        routes.putAll(new RouterBinding_1677086748076().bind());
    }

    public static RouterMap getInstance() {
        return INSTANCE;
    }

    /**
     * @return the class name of the activity the link opens, or null when no route has it
     */
    public String getActivityPackageName(String url) {
        if (url == null) {
            return null;
        }
        String className = routes.get(url);
        if (className != null) {
            return className;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        if (query >= 0) {
            for (String param : url.substring(query + 1).split("&")) {
                if (param.startsWith("action=")) {
                    className = routes.get(path + "?" + param);
                    if (className != null) {
                        return className;
                    }
                }
            }
        }
        return routes.get(path);
    }
}
