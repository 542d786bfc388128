/*
 * Describes a user's head portrait by the user's uuid, a path and one etag each for the large,
 * middle and small sizes. MyHeadportraitCache keeps one such model for the signed-in user.
 */
package com.huawei.hwmbiz.contact.cache.model;

/**
 * HeadPortraitInfoModel: a record the meeting SDK hands over or takes, field by field.
 */
public class HeadPortraitInfoModel {
    public String etagLarge;
    public String etagMiddle;
    public String etagSmall;
    public String path;
    public String uuid;

    public HeadPortraitInfoModel() {
    }

    /**
     * Arguments run uuid, small, middle, large, path, the reverse of the field order for the
     * etags, so check the order at each call.
     */
    public HeadPortraitInfoModel(String uuid, String etagSmall, String etagMiddle, String etagLarge, String path) {
        this.uuid = uuid;
        this.etagSmall = etagSmall;
        this.etagMiddle = etagMiddle;
        this.etagLarge = etagLarge;
        this.path = path;
    }

    /**
     * Copies the five references; Strings cannot change, so setters on either model leave the
     * other as it was.
     */
    public HeadPortraitInfoModel(HeadPortraitInfoModel other) {
        this(other.uuid, other.etagSmall, other.etagMiddle, other.etagLarge, other.path);
    }

    public String getEtagLarge() {
        return etagLarge;
    }

    public HeadPortraitInfoModel setEtagLarge(String etagLarge) {
        this.etagLarge = etagLarge;
        return this;
    }

    public String getEtagMiddle() {
        return etagMiddle;
    }

    public HeadPortraitInfoModel setEtagMiddle(String etagMiddle) {
        this.etagMiddle = etagMiddle;
        return this;
    }

    public String getEtagSmall() {
        return etagSmall;
    }

    public HeadPortraitInfoModel setEtagSmall(String etagSmall) {
        this.etagSmall = etagSmall;
        return this;
    }

    public String getPath() {
        return path;
    }

    public HeadPortraitInfoModel setPath(String path) {
        this.path = path;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public HeadPortraitInfoModel setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
