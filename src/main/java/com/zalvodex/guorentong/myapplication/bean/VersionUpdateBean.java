/*
 * Holds a version-check response: a resultCode and success flag wrapped around a DataBean, whose
 * VoBean carries a version's download URL, install flag, update time, description, name and
 * number. The outer class is a plain holder. DataBean and VoBean implement Parcelable so the
 * version data can travel in a Parcel. DataBean nests VoBean with writeParcelable and reads it
 * back through VoBean's class loader.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionUpdateBean {

    public DataBean data;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Parcelable {

        public VoBean vo;

        public VoBean getVo() {
            return vo;
        }

        public void setVo(VoBean vo) {
            this.vo = vo;
        }
        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name before the fields. A null vo is written as
            // null and read back as null.
            dest.writeParcelable(vo, flags);
        }

        public DataBean(){

        }

        public DataBean(Parcel in) {
            // Reads with VoBean's class loader so that readParcelable can find VoBean.CREATOR when
            // rebuilding the nested object.
            this.vo = in.readParcelable(VoBean.class.getClassLoader());
        }

        /**
         * Parcelable requires this static CREATOR field. Android looks it up to rebuild DataBean
         * instances and arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public static class VoBean implements Parcelable {

            public String downloadUrl;
            public int updateInstall;
            public long updateTime;
            public String versionDesc;
            public String versionName;
            public int versionNum;

            public VoBean(){}
            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public int getUpdateInstall() {
                return updateInstall;
            }

            public void setUpdateInstall(int updateInstall) {
                this.updateInstall = updateInstall;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getVersionDesc() {
                return versionDesc;
            }

            public void setVersionDesc(String versionDesc) {
                this.versionDesc = versionDesc;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public int getVersionNum() {
                return versionNum;
            }

            public void setVersionNum(int versionNum) {
                this.versionNum = versionNum;
            }
            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order must match the read order in VoBean(Parcel) exactly, because a
                // Parcel stores values without names. Swapping two writes would shift every later
                // field.
                dest.writeString(this.downloadUrl);
                dest.writeInt(this.updateInstall);
                dest.writeLong(this.updateTime);
                dest.writeString(this.versionDesc);
                dest.writeString(this.versionName);
                dest.writeInt(this.versionNum);
            }

            /**
             * Reads the fields in the order writeToParcel wrote them: string, int, long, string,
             * string, int.
             */
            public VoBean(Parcel in) {
                this.downloadUrl = in.readString();
                this.updateInstall = in.readInt();
                this.updateTime = in.readLong();
                this.versionDesc = in.readString();
                this.versionName = in.readString();
                this.versionNum = in.readInt();
            }

            /**
             * Static CREATOR used by readParcelable in DataBean(Parcel) to rebuild a VoBean.
             */
            public static final Creator<VoBean> CREATOR = new Creator<VoBean>() {
                @Override
                public VoBean createFromParcel(Parcel source) {
                    return new VoBean(source);
                }

                @Override
                public VoBean[] newArray(int size) {
                    return new VoBean[size];
                }
            };
        }
    }
}
