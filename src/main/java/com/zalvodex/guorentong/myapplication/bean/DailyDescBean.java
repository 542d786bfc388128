package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One diary (daily record) as the diary detail call answers it, with its attached files.
 */
public class DailyDescBean {
    public DataBean data;
    public String message;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        public EntityBean entity;

        public EntityBean getEntity() {
            return entity;
        }

        /**
         * temAssessLogId is the diary's category id.
         */
        public static class EntityBean {
            public String id;
            public String title;
            public String content;
            public long createTime;
            public String memberId;
            public String memberName;
            public String temAssessLogId;
            public String categoryName;
            public String commentNumber;
            public List<FileListBean> fileList;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getTemAssessLogId() {
                return temAssessLogId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCommentNumber() {
                return commentNumber;
            }

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public static class FileListBean {
                public String name;
                public String fileUrl;

                public String getName() {
                    return name;
                }

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }
    }
}
