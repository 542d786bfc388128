/*
 * Turns a ConfRouter action string into an integer code: join by id gives 0, one-key join 1,
 * anonymous join 2, join by URL 3 and create 7.
 */
package conf.router;

import com.huawei.hwmconf.presentation.router.ConfRouter;

public final class ConfActionMapper {
    public static int toActionCode(String confRouterAction) {
        if (ConfRouter.ACTION_JOIN_BY_ID.equals(confRouterAction)) {
            return 0;
        }
        if (ConfRouter.ACTION_JOIN_CONF_ONE_KEY.equals(confRouterAction)) {
            return 1;
        }
        if (ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(confRouterAction)) {
            return 2;
        }
        if (ConfRouter.ACTION_JOIN_BY_URL.equals(confRouterAction)) {
            return 3;
        }
        if (ConfRouter.ACTION_CREATE_CONF.equals(confRouterAction)) {
            return 7;
        }
        // Any action not matched above, null included, falls back to 0. That is the same code as
        // ACTION_JOIN_BY_ID, so the two cases look alike to callers.
        return 0;
    }
}
