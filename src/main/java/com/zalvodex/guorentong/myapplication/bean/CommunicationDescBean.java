/*
 * Holds the post detail answer as a three-level tree: the envelope (success, resultCode, message)
 * wraps data, whose vo carries the post and its list of attached files. The envelope and data
 * classes are plain holders with public fields. Only VoBean and its FileListBean can be flattened
 * into an Android Parcel, so the post can be handed between screens without its envelope. VoBean
 * writes its scalar fields in a fixed order and its file list last, and FileListBean's own CREATOR
 * rebuilds each file, so the two classes must change together.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One BBS post as the post detail call answers it: the post (vo) with its attached files.
 */
public class CommunicationDescBean {
    /**
     * Nothing here initialises it, so it stays null until filled; callers go through
     * getData().getVo() and must guard each step against null.
     */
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
        public static class VoBean implements Parcelable {
            public String id;
            public String title;
            public String content;
            /**
             * The only long among the strings, so it is the one field read with readLong; its slot
             * must stay fourth in both the write and the read order.
             */
            public long createTime;
            public String memberId;
            public String memberName;
            public String editFlag;
            /**
             * likeCount and replyCount are strings, so showing them needs no conversion, but any
             * arithmetic must parse them first, and Integer.parseInt throws on null or an empty
             * string.
             */
            public String likeCount;
            public String likeFlag;
            public String replyCount;
            /**
             * May be null: writeTypedList then writes a -1 length and createTypedArrayList reads
             * that back as null, so null survives the round trip rather than becoming an empty
             * list.
             */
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

            public VoBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no
             * field names, so adding, removing or moving a field on one side only shifts every
             * later value into the wrong field.
             */
            protected VoBean(Parcel in) {
                id = in.readString();
                title = in.readString();
                content = in.readString();
                createTime = in.readLong();
                memberId = in.readString();
                memberName = in.readString();
                editFlag = in.readString();
                likeCount = in.readString();
                likeFlag = in.readString();
                replyCount = in.readString();
                // Read last because it is written last; FileListBean.CREATOR rebuilds each
                // element.
                fileList = in.createTypedArrayList(FileListBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
                dest.writeString(content);
                dest.writeLong(createTime);
                dest.writeString(memberId);
                dest.writeString(memberName);
                dest.writeString(editFlag);
                dest.writeString(likeCount);
                dest.writeString(likeFlag);
                dest.writeString(replyCount);
                // Writes a length and then each element through FileListBean.writeToParcel, which
                // is why FileListBean must be Parcelable too.
                dest.writeTypedList(fileList);
            }

            @Override
            public int describeContents() {
                // Zero because no field holds a file descriptor.
                return 0;
            }

            /**
             * Android looks this field up by name to rebuild a VoBean from a Parcel or Bundle, so
             * it must stay public, static and named CREATOR.
             */
            public static final Creator<VoBean> CREATOR = new Creator<VoBean>() {
                @Override
                public VoBean createFromParcel(Parcel in) {
                    return new VoBean(in);
                }

                @Override
                public VoBean[] newArray(int size) {
                    return new VoBean[size];
                }
            };

            public static class FileListBean implements Parcelable {
                public String fileName;
                public String fileUrl;

                public String getFileName() {
                    return fileName;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public FileListBean() {
                }

                /**
                 * Reads fileName then fileUrl, the order writeToParcel writes them.
                 */
                protected FileListBean(Parcel in) {
                    fileName = in.readString();
                    fileUrl = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(fileName);
                    dest.writeString(fileUrl);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
                    @Override
                    public FileListBean createFromParcel(Parcel in) {
                        return new FileListBean(in);
                    }

                    @Override
                    public FileListBean[] newArray(int size) {
                        return new FileListBean[size];
                    }
                };
            }
        }
    }
}
