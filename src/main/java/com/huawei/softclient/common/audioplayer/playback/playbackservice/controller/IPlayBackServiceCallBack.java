/*
 * Carries playback status from the service side to a client across Binder. The sender holds a
 * Proxy obtained through Stub.asInterface, and each notify call becomes a Parcel transaction that
 * the receiver's Stub.onTransact decodes and passes to its own notify method. Each method has a
 * fixed transaction code, and its arguments are written and read as ints in the same order on both
 * sides. Calls are synchronous, so the sender waits until the receiver's method returns, and an
 * exception reported in the reply is rethrown to it.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 播放服务向客户端回报播放状态的接口，按aidl生成代码的形式手写(Stub, Proxy, asInterface)。
 */
public interface IPlayBackServiceCallBack extends IInterface
{
    void notifyBuffering(boolean start, int mask) throws RemoteException;

    void notifyError(int id, int extra) throws RemoteException;

    void notifyPaused() throws RemoteException;

    void notifyPlayComplete(int duration) throws RemoteException;

    void notifyPlaying(int duration) throws RemoteException;

    void notifyPlayTime(int current, int all) throws RemoteException;

    void notifySeeked() throws RemoteException;

    void notifySeekFailed() throws RemoteException;

    void notifySeeking() throws RemoteException;

    void notifyStoped() throws RemoteException;

    abstract class Stub extends Binder implements IPlayBackServiceCallBack
    {
        /**
         * Interface token written first in every request and checked by enforceInterface; a
         * request carrying a different token is rejected.
         */
        private static final String DESCRIPTOR =
                "com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, and onTransact's range check and
         * default branch rely on that, with notifyStoped kept as the highest. Renumbering changes
         * the wire codes, which both ends must share.
         */
        static final int TRANSACTION_notifyBuffering = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_notifyError = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_notifyPaused = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_notifyPlayComplete = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_notifyPlaying = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_notifyPlayTime = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_notifySeeked = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_notifySeekFailed = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_notifySeeking = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_notifyStoped = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同一进程内返回对象本身，否则返回代理。
         */
        public static IPlayBackServiceCallBack asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            // In-process this returns the Stub itself, so calls run directly with no parceling.
            // From another process it is not found, and a Proxy wraps the raw binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayBackServiceCallBack)
            {
                return (IPlayBackServiceCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            if (code == INTERFACE_TRANSACTION)
            {
                // Answers the descriptor query that Binder sends to learn which interface this
                // object implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling, so the switch
            // below sees only its own codes.
            if (code < TRANSACTION_notifyBuffering || code > TRANSACTION_notifyStoped)
            {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code)
            {
                case TRANSACTION_notifyBuffering:
                    // Java evaluates arguments left to right, so the first int is the start flag,
                    // where any nonzero value is true, and the second is the mask, matching
                    // Proxy's write order.
                    notifyBuffering(data.readInt() != 0, data.readInt());
                    break;
                case TRANSACTION_notifyError:
                    notifyError(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_notifyPaused:
                    notifyPaused();
                    break;
                case TRANSACTION_notifyPlayComplete:
                    notifyPlayComplete(data.readInt());
                    break;
                case TRANSACTION_notifyPlaying:
                    notifyPlaying(data.readInt());
                    break;
                case TRANSACTION_notifyPlayTime:
                    notifyPlayTime(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_notifySeeked:
                    notifySeeked();
                    break;
                case TRANSACTION_notifySeekFailed:
                    notifySeekFailed();
                    break;
                case TRANSACTION_notifySeeking:
                    notifySeeking();
                    break;
                // Only TRANSACTION_notifyStoped can reach this branch because of the range check
                // above.
                default:
                    notifyStoped();
                    break;
            }
            // Marks success in the reply; the Proxy's readException checks this marker.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPlayBackServiceCallBack
        {
            private final IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Builds a request of the token followed by each int in order, sends it synchronously
             * with flags 0 and rethrows any exception found in the reply. Both parcels are
             * recycled in finally, even when transact throws.
             */
            private void call(int code, int... args) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (int arg : args)
                    {
                        data.writeInt(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyBuffering(boolean start, int mask) throws RemoteException
            {
                // The boolean travels as 1 or 0 because this path writes only ints.
                call(TRANSACTION_notifyBuffering, start ? 1 : 0, mask);
            }

            @Override
            public void notifyError(int id, int extra) throws RemoteException
            {
                call(TRANSACTION_notifyError, id, extra);
            }

            @Override
            public void notifyPaused() throws RemoteException
            {
                call(TRANSACTION_notifyPaused);
            }

            @Override
            public void notifyPlayComplete(int duration) throws RemoteException
            {
                call(TRANSACTION_notifyPlayComplete, duration);
            }

            @Override
            public void notifyPlaying(int duration) throws RemoteException
            {
                call(TRANSACTION_notifyPlaying, duration);
            }

            @Override
            public void notifyPlayTime(int current, int all) throws RemoteException
            {
                call(TRANSACTION_notifyPlayTime, current, all);
            }

            @Override
            public void notifySeeked() throws RemoteException
            {
                call(TRANSACTION_notifySeeked);
            }

            @Override
            public void notifySeekFailed() throws RemoteException
            {
                call(TRANSACTION_notifySeekFailed);
            }

            @Override
            public void notifySeeking() throws RemoteException
            {
                call(TRANSACTION_notifySeeking);
            }

            @Override
            public void notifyStoped() throws RemoteException
            {
                call(TRANSACTION_notifyStoped);
            }
        }
    }
}
