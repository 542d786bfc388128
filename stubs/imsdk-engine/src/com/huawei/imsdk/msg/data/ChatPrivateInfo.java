/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the accounts a private chat message is meant for.
 */
package com.huawei.imsdk.msg.data;

import java.util.ArrayList;
import java.util.List;

public class ChatPrivateInfo {
    public List<String> PrivateAccounts = new ArrayList<>();
}
