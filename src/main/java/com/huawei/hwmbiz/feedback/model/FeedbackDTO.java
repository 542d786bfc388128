/*
 * Serializable feedback payload grouping user, terminal and description parts as nested static
 * classes. The outer object is filled through setters. Each nested part gets its values through
 * its constructor, which drops empty text.
 */
package com.huawei.hwmbiz.feedback.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FeedbackDTO implements Serializable {
    public static final long serialVersionUID = 310565859407738574L;

    /**
     * Public field, so it is reachable without the getter; it stays null until setUserInfo is
     * called.
     */
    public UserInfo userInfo;

    public TerminalInfo terminalInfo;

    public Description description;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Details of the person sending the feedback; any of the four fields may be null.
     */
    public static class UserInfo implements Serializable {
        public static final long serialVersionUID = -8410658171669279373L;

        public String name;

        public String account;

        public String phone;

        public String email;

        public UserInfo(String name, String account, String phone, String email) {
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the field null. For
            // example, new UserInfo("n1", "", null, "e1") sets only name and email.
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            }
            if (!TextUtils.isEmpty(account)) {
                this.account = account;
            }
            if (!TextUtils.isEmpty(phone)) {
                this.phone = phone;
            }
            if (!TextUtils.isEmpty(email)) {
                this.email = email;
            }
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * Terminal type and model. The same empty-to-null rule applies, so a blank model stays null
     * rather than "".
     */
    public static class TerminalInfo implements Serializable {
        public static final long serialVersionUID = 7362895469280455479L;

        public String type;

        public String model;

        public TerminalInfo(String type, String model) {
            if (!TextUtils.isEmpty(type)) {
                this.type = type;
            }
            if (!TextUtils.isEmpty(model)) {
                this.model = model;
            }
        }

        public String getType() {
            return type;
        }

        public String getModel() {
            return model;
        }
    }

    /**
     * Summary and detail text of the feedback. Only non-empty values are kept, so callers of
     * either getter must handle null.
     */
    public static class Description implements Serializable {
        public static final long serialVersionUID = 1618048805104575164L;

        public String summary;

        public String detail;

        public Description(String summary, String detail) {
            if (!TextUtils.isEmpty(summary)) {
                this.summary = summary;
            }
            if (!TextUtils.isEmpty(detail)) {
                this.detail = detail;
            }
        }

        public String getSummary() {
            return summary;
        }

        public String getDetail() {
            return detail;
        }
    }
}
