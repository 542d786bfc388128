/*
 * Client-side Binder proxy for the RemoteSSO interface. Each getter sends a request holding only
 * the interface token over the wrapped IBinder and reads one string back. Transaction code 1
 * fetches the package name and code 2 the activity name, so the remote side must use the same
 * token and codes.
 */
package app.sso;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sina.sso.RemoteSSO;

public class RemoteSSOProxy implements RemoteSSO {
    public IBinder remote;

    public RemoteSSOProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override // com.sina.sso.RemoteSSO
    public String getActivityName() throws RemoteException {
        String _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
            this.remote.transact(2, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the string is
            // read.
            _reply.readException();
            _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override // com.sina.sso.RemoteSSO
    public String getPackageName() throws RemoteException {
        String _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
