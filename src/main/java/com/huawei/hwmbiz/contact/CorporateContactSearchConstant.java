/*
 * Constants for corporate contact search: a default page size and the scopes a search can cover.
 */
package com.huawei.hwmbiz.contact;

public class CorporateContactSearchConstant {

    public static final int DEFAULT_SEARCH_PAGE_SIZE = 200;

    // 企业联系人搜索范围
    public enum CorporateContactSearchScope {

        /**
         * 仅搜索普通用户
         */
        NORMAL_USER("NORMAL_USER"),

        /**
         * 仅搜索硬终端
         */
        HARD_TERMINAL("HARD_TERMINAL"),

        /**
         * 搜索普通用户和硬终端
         */
        ALL("ALL");

        /**
         * Each scope's describe text equals its constant name.
         */
        public final String describe;

        CorporateContactSearchScope(String describe) {
            this.describe = describe;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
