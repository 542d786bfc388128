/*
 * Names the group fields that queries select on, pairing each with a lowercase key string and a
 * numeric code.
 */
package com.huawei.hwmbiz.contact;

public class GroupDBConstant {
    public enum GroupQueryType {

        GROUPINFO_ID("groupinfo_id", 0),               //普通群ID
        GROUPINFO_GROUPID("groupinfo_groupid", 1),          //普通群ID
        GROUPINFO_GROUP_GROUPID("groupinfo_group_groupid", 2),     //已收藏群ID
        GROUPINFO_CAPACITY("groupinfo_capacity", 3),       //群容量
        GROUPINFO_NAME("groupinfo_name", 4),           //群名称
        GROUPINFO_ENNAME("groupinfo_enname", 5),         //群英文名称
        GROUPINFO_OWNER("groupinfo_owner", 6),          //群主
        GROUPINFO_DESC("groupinfo_desc", 7),           //群描述
        GROUPINFO_GROUPTYPE("groupinfo_grouptype", 8),        //群类型
        GROUPINFO_JOINFLAG("groupinfo_joinflag", 9),         //入群方式
        GROUPINFO_MANIFESTO("groupinfo_manifesto", 10),        //群公告
        GROUPINFO_MSGPOLICYTYPE("groupinfo_msgpolicytype", 11),    //消息策略
        GROUPINFO_STATE("groupinfo_state", 12),           //群当前状态
        GROUPINFO_SETTOP("groupinfo_settop", 13),          //置顶状态
        GROUPINFO_ORDERBY("groupinfo_orderby", 14),         //排序
        GROUPINFO_TIMESTAMP("groupinfo_timestamp", 15),       //群最后刷新数据的时间戳
        GROUPINFO_ALL("groupinfo_all", 16),

        //搜索时的全文字段
        GROUPINFO_SEARCHGLOBAL("groupinfo_searchglobal", 17),

        //群固定成员状态
        GROUPINFO_ISFIXED("groupinfo_isfixed", 18),
        //群扩展参数
        GROUPINFO_EXPARAMS("groupinfo_exparams", 19),
        //单成员文件空间大小
        GROUPINFO_SINGLEFILESPACE("groupinfo_singlefilespace", 20),
        //群空间ID
        GROUPINFO_GROUPSPACEID("groupinfo_groupspaceid", 21),
        //群空间names
        GROUPINFO_GROUPSPACENAME("groupinfo_groupspacename", 22),
        //搜索时的全文字段
        GROUPINFO_SEARCHGLOBAL_CONTACT_UNION("groupinfo_searchglobal_contact_union", 23);

        /**
         * Codes run from 0 to 23 in declaration order, so each one equals the constant's ordinal.
         * Adding a constant in the middle would break that unless the codes are renumbered.
         */
        public final int code;

        /**
         * The lowercase form of the constant name, for example groupinfo_name for GROUPINFO_NAME.
         */
        public final String describe;

        /**
         * Takes the key string first and the code second, the reverse of the field order above.
         */
        GroupQueryType(String describe, int code) {
            this.describe = describe;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
