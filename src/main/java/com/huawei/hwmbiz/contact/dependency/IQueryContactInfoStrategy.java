package com.huawei.hwmbiz.contact.dependency;

import android.graphics.Bitmap;

/**
 * How the meeting UI gets a contact's avatar (by account, third-party account or number); the
 * app may set its own. Null means no avatar, so the default is shown.
 */
public interface IQueryContactInfoStrategy {
    Bitmap queryContactAvatar(String account, String thirdAccount, String number);
}
