/*
 * Stand-in for the Weibo SDK's share object WebpageObject, which no registry serves. Sharing to Weibo is a
 * sign-in/share service that can't be had here: the object is made from a Parcel (the only member
 * the app's Parcelable creators call) and carries nothing.
 */
package com.sina.weibo.sdk.api;

import android.os.Parcel;

public class WebpageObject {
    public WebpageObject(Parcel in) {
    }
}
