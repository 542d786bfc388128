package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One BBS post as the post detail call answers it: the post (vo) with its attached files.
 */
public class CommunicationDescBean {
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
        public VoBean vo;

        public VoBean getVo() {
            return vo;
        }

        /**
         * Counts and flags come as strings; likeFlag "1" means the user liked it, editFlag "0" that
         * the author may no longer edit it.
         */
        public static class VoBean {
            public String id;
            public String title;
            public String content;
            public long createTime;
            public String memberId;
            public String memberName;
            public String editFlag;
            public String likeCount;
            public String likeFlag;
            public String replyCount;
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

            public String getEditFlag() {
                return editFlag;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public String getLikeFlag() {
                return likeFlag;
            }

            public String getReplyCount() {
                return replyCount;
            }

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public static class FileListBean {
                public String fileName;
                public String fileUrl;

                public String getFileName() {
                    return fileName;
                }

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }
    }
}
