/*
 * Describes how one image should be loaded: a network url or a local resource id, resource ids for
 * the default and error images, and a corner radius. It can be built with the five-argument
 * constructor or with the nested Builder, whose build copies the builder's current fields into a
 * new option. The option stays changeable through its setters afterwards.
 */
package com.gensee.image;

public class GSImageOption {

    public String url;// 网络图片url
    public int localResId;// 本地图片resid
    public int defResId;// 默认图片resid
    public int errorResId;// 错误显示图片resid
    public int cornerRadius;// 圆角

    /**
     * The arguments follow field order: url, then three int resource ids, then the radius, so
     * swapping two int arguments still compiles.
     */
    public GSImageOption(String url, int localResId, int defResId, int errorResId, int cornerRadius) {
        this.url = url;
        this.localResId = localResId;
        this.defResId = defResId;
        this.errorResId = errorResId;
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getDefResId() {
        return defResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getLocalResId() {
        return localResId;
    }

    public String getUrl() {
        return url;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setDefResId(int defResId) {
        this.defResId = defResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Each add method sets one field and returns this same builder for chaining, and any field
     * left unset stays 0 or null.
     */
    public static class Builder {
        public String url;
        public int localResId;// 本地图片resid
        public int defResId;// 默认图片resid
        public int errorResId;// 错误显示图片resid
        public int cornerRadius;// 圆角

        public Builder() {
        }

        public Builder addCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder addDefResId(int defResId) {
            this.defResId = defResId;
            return this;
        }

        public Builder addErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder addLocalResId(int localResId) {
            this.localResId = localResId;
            return this;
        }

        public Builder addUrl(String url) {
            this.url = url;
            return this;
        }
       /**
        * Can be called more than once, and each call gives a separate option built from the
        * current builder values.
        */
       public GSImageOption build() {
            return new GSImageOption(url, localResId, defResId, errorResId, cornerRadius);
       }
    }

}
