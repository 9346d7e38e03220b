/*
 * This file is the Java that the aidl tool generates for interface com.rs.dhb.IRemoteService
 * (void registerCallback(LoginInfoCallback cb); void unregisterCallback(LoginInfoCallback cb);
 * int getState(); void basicTypes(int, long, boolean, float, double, String)), with the stub class
 * named RemoteServiceStub as the code uses it.
 */
package com.rs.dhb;

/**
 * The calls a client makes on the remote service: register and unregister a login callback, read
 * an int state, and pass six primitive values. RemoteServiceStub is the receiving side the service
 * extends, and its nested Proxy is the sending side a client gets from asInterface.
 */
public interface IRemoteService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class RemoteServiceStub extends android.os.Binder implements com.rs.dhb.IRemoteService {
        /**
         * Token written at the head of each request and checked by enforceInterface on arrival, so
         * a parcel meant for another interface is refused; both processes must use the same
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "com.rs.dhb.IRemoteService";

        public RemoteServiceStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it, which is how asInterface skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into the interface: null gives null, a binder living in this process
         * gives the implementation itself so calls are direct, and any other binder gives a Proxy
         * that marshals each call.
         */
        public static com.rs.dhb.IRemoteService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.rs.dhb.IRemoteService) {
                return (com.rs.dhb.IRemoteService) iin;
            }
            return new com.rs.dhb.IRemoteService.RemoteServiceStub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the service's process for each incoming call: it checks the token, reads the
         * arguments in the order the Proxy wrote them, calls the implementation and writes a
         * no-exception header before any result. Codes it does not know go to Binder's own
         * handling.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read back is wrapped by the callback stub's asInterface, so the
                    // service gets a Proxy for a client in another process, the client's own
                    // object in the same process, or null if no callback was sent.
                    this.registerCallback(com.rs.dhb.LoginInfoCallback.LoginInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(com.rs.dhb.LoginInfoCallback.LoginInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getState:
                    data.enforceInterface(DESCRIPTOR);
                    // The header is written before the int because the Proxy's getState reads the
                    // exception first and the value second.
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, matching the Proxy's write order; the
                    // boolean arrives as an int, where any non-zero value is true.
                    this.basicTypes(data.readInt(), data.readLong(), (0 != data.readInt()), data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation: each method packs its arguments into a fresh Parcel, sends
         * it through mRemote and waits for the reply.
         */
        private static class Proxy implements com.rs.dhb.IRemoteService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared body of registerCallback and unregisterCallback, which differ only in the
             * code; a null callback is sent as a null binder, which the stub turns back into null.
             */
            private void callWithBinder(int code, android.os.IInterface cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((cb != null)) ? (cb.asBinder()) : (null));
                    // Flag 0 makes this a two-way call that blocks until the service has replied.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(com.rs.dhb.LoginInfoCallback cb) throws android.os.RemoteException {
                callWithBinder(RemoteServiceStub.TRANSACTION_registerCallback, cb);
            }

            @Override
            public void unregisterCallback(com.rs.dhb.LoginInfoCallback cb) throws android.os.RemoteException {
                callWithBinder(RemoteServiceStub.TRANSACTION_unregisterCallback, cb);
            }

            @Override
            public int getState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(RemoteServiceStub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has consumed the header.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // Booleans travel as 1 or 0, which onTransact maps back with 0 != value.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    mRemote.transact(RemoteServiceStub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's index, here 0 to 3; the peer process
         * must number them alike, or a call runs the wrong method.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void registerCallback(com.rs.dhb.LoginInfoCallback cb) throws android.os.RemoteException;

    public void unregisterCallback(com.rs.dhb.LoginInfoCallback cb) throws android.os.RemoteException;

    public int getState() throws android.os.RemoteException;

    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException;
}
