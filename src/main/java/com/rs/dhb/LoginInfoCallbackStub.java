package com.rs.dhb;

import android.os.RemoteException;

/**
 * The login-callback stub under the name some callers use, where basicTypes is called reportEvent.
 */
public abstract class LoginInfoCallbackStub extends LoginInfoCallback.LoginInfoCallbackStub {
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
        // Forwards the arguments unchanged and in the same order, so subclasses implement
        // reportEvent instead of basicTypes.
        reportEvent(anInt, aLong, aBoolean, aFloat, aDouble, aString);
    }

    public abstract void reportEvent(int sessionId, long sTime, boolean success, float share, double maxShare, String msg) throws RemoteException;
}
