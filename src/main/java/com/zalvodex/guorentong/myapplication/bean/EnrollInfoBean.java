/*
 * Holds an enrolment-requirements answer as nested beans. The data wrapper leads to the student's
 * required block, which carries the unit id, the card number and the list of items to fill in. The
 * outer levels offer getters only. Each item also has setters, so a form can write the entered
 * value and the tick back into the objects it reads from.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** What a project asks a student to fill in to enrol: the required items, the student's card and unit. */
public class EnrollInfoBean {
    /**
     * No constructor or setter here assigns this field, so it stays null unless something outside
     * this class fills it. Each step from here down to the item list can therefore be null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StudentRequiredBean studentRequired;

        public StudentRequiredBean getStudentRequired() {
            return studentRequired;
        }

        public static class StudentRequiredBean {
            private String orgId;
            private String cardNo;
            /**
             * The getter returns this same list without a copy, so changes made through the items'
             * setters show up in it.
             */
            private List<RequiredListBean> requiredList;

            public String getOrgId() {
                return orgId;
            }

            public String getCardNo() {
                return cardNo;
            }

            public List<RequiredListBean> getRequiredList() {
                return requiredList;
            }

            /**
             * This is the only level with setters; id, name, value, type and checked can all be
             * changed on the client after the object exists.
             */
            public static class RequiredListBean {
                private String id;
                private String name;
                private String value;
                private int type;
                private boolean checked;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public int getType() {
                    return type;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
