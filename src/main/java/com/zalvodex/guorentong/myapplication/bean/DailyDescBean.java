/*
 * Holds the diary detail answer as envelope, data and entity, where entity carries the diary, its
 * category and its attached files. Only EntityBean and its FileListBean can be written to an
 * Android Parcel, so a diary can be passed to another screen without its envelope. EntityBean
 * writes its fields in a fixed order with the file list last, and FileListBean's CREATOR rebuilds
 * each file, so the two must change in step.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One diary (daily record) as the diary detail call answers it, with its attached files.
 */
public class DailyDescBean {
    /**
     * Null until filled; read getData().getEntity() only after checking success, and guard each
     * level against null.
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
        public EntityBean entity;

        public EntityBean getEntity() {
            return entity;
        }

        /**
         * temAssessLogId is the diary's category id.
         */
        public static class EntityBean implements Parcelable {
            public String id;
            public String title;
            public String content;
            /**
             * The only long here; it sits fourth in both the write and the read order.
             */
            public long createTime;
            public String memberId;
            public String memberName;
            public String temAssessLogId;
            public String categoryName;
            /**
             * A string like the other counts; Integer.parseInt on it throws when it is null or
             * empty, so check it before using it as a number.
             */
            public String commentNumber;
            /**
             * A null list round-trips as null: writeTypedList writes -1 and createTypedArrayList
             * reads that back as null, not as an empty list.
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

            public EntityBean() {
            }

            /**
             * Must read in writeToParcel's order; a Parcel stores only values, so a field added to
             * one side and not the other shifts every later field, and the file list read last
             * would fail or misread.
             */
            protected EntityBean(Parcel in) {
                id = in.readString();
                title = in.readString();
                content = in.readString();
                createTime = in.readLong();
                memberId = in.readString();
                memberName = in.readString();
                temAssessLogId = in.readString();
                categoryName = in.readString();
                commentNumber = in.readString();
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
                dest.writeString(temAssessLogId);
                dest.writeString(categoryName);
                dest.writeString(commentNumber);
                // Each file is written through FileListBean.writeToParcel, so FileListBean's read
                // order must match that too.
                dest.writeTypedList(fileList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static field by the name CREATOR to rebuild the entity.
             */
            public static final Creator<EntityBean> CREATOR = new Creator<EntityBean>() {
                @Override
                public EntityBean createFromParcel(Parcel in) {
                    return new EntityBean(in);
                }

                @Override
                public EntityBean[] newArray(int size) {
                    return new EntityBean[size];
                }
            };

            public static class FileListBean implements Parcelable {
                /**
                 * Named name here, while the post detail's file holds fileName, so code shared
                 * between the two must read each through its own getter.
                 */
                public String name;
                public String fileUrl;

                public String getName() {
                    return name;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public FileListBean() {
                }

                /**
                 * Reads name then fileUrl, the order writeToParcel writes them.
                 */
                protected FileListBean(Parcel in) {
                    name = in.readString();
                    fileUrl = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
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
