/*
 * Stand-in for the Weibo SDK's single-sign-on service interface (com.sina.sso.RemoteSSO), which no
 * registry serves: the Weibo app's SSO service answers its package and sign-in activity names over
 * a binder (app.sso.RemoteSSOProxy is the client side). Only the members the proxy implements.
 */
package com.sina.sso;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSSO extends IInterface {
    String getPackageName() throws RemoteException;

    String getActivityName() throws RemoteException;
}
