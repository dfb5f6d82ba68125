/*
 * Carries client calls to a playback service over Binder: init with a callback binder and
 * PlayEngineParams, a data source path with a session id, play controls, seek, volume,
 * notification settings, and queries for time, state, duration and the current Music. Proxy
 * encodes each call on the client side, and Stub.onTransact decodes it and invokes the service's
 * method. Every reply holds a no-exception marker followed by either an int result, which is zero
 * for methods without one, or, for getCurMusic only, a presence flag and a Music parcel. Calls are
 * synchronous, so each Proxy method blocks until the service method returns.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;

/**
 * 客户端控制播放服务的接口，按aidl生成代码的形式手写(Stub, Proxy, asInterface)。
 */
public interface IPlayBackServiceController extends IInterface
{
    int getElapsedTime() throws RemoteException;

    void init(IPlayBackServiceCallBack engineNotify, PlayEngineParams params) throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void prepare() throws RemoteException;

    void ready() throws RemoteException;

    void refreshTime() throws RemoteException;

    void resetDataSourceAndSeek(int pos) throws RemoteException;

    void seek(int pos) throws RemoteException;

    void setDataSource(String path, long sessionId) throws RemoteException;

    void setVolume(float iVoice) throws RemoteException;

    void stop() throws RemoteException;

    void onChange(String listName, Music music) throws RemoteException;

    void onStateChange(int state, int errorCode) throws RemoteException;

    void release() throws RemoteException;

    void setNotificationClassName(String className) throws RemoteException;

    void stopServiceForeground() throws RemoteException;

    int getPlayState() throws RemoteException;

    Music getCurMusic() throws RemoteException;

    int getDuration() throws RemoteException;

    void setCustomNotifiId(int notifiId) throws RemoteException;

    abstract class Stub extends Binder implements IPlayBackServiceController
    {
        /**
         * Token checked by enforceInterface. It differs from the callback interface's token, so a
         * request meant for one interface is rejected by the other.
         */
        private static final String DESCRIPTOR =
                "com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceController";

        /**
         * Codes run consecutively up to FIRST_CALL_TRANSACTION + 20. The range check relies on
         * getElapsedTime being first and setCustomNotifiId last.
         */
        static final int TRANSACTION_getElapsedTime = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_prepare = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_ready = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_refreshTime = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_resetDataSourceAndSeek = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_setDataSource = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_setVolume = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_onStateChange = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_setNotificationClassName = IBinder.FIRST_CALL_TRANSACTION + 15;

        static final int TRANSACTION_stopServiceForeground = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_getPlayState = IBinder.FIRST_CALL_TRANSACTION + 17;

        static final int TRANSACTION_getCurMusic = IBinder.FIRST_CALL_TRANSACTION + 18;

        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 19;

        static final int TRANSACTION_setCustomNotifiId = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同一进程内返回服务端对象本身，否则返回代理。
         */
        public static IPlayBackServiceController asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            // In-process this finds the service object and skips parceling entirely, so no Music
            // or params are copied. From another process a Proxy is built instead.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayBackServiceController)
            {
                return (IPlayBackServiceController) local;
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
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling.
            if (code < TRANSACTION_getElapsedTime || code > TRANSACTION_setCustomNotifiId)
            {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Default result for methods that return nothing. An int is always written to the
            // reply except for getCurMusic, because Proxy.call always reads one back.
            int result = 0;
            Music music = null;
            switch (code)
            {
                case TRANSACTION_getElapsedTime:
                    result = getElapsedTime();
                    break;
                case TRANSACTION_init:
                    // Wraps the callback binder with the callback interface's own asInterface, so
                    // a client in the same process gets its object back and a remote client gets a
                    // Proxy. The binder is read before the params, matching Proxy.init's write
                    // order.
                    IPlayBackServiceCallBack callBack = IPlayBackServiceCallBack.Stub.asInterface(data.readStrongBinder());
                    // A zero marker means null params, as writeParcelable writes them.
                    init(callBack, data.readInt() != 0 ? PlayEngineParams.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_pause:
                    pause();
                    break;
                case TRANSACTION_play:
                    play();
                    break;
                case TRANSACTION_prepare:
                    prepare();
                    break;
                case TRANSACTION_ready:
                    ready();
                    break;
                case TRANSACTION_refreshTime:
                    refreshTime();
                    break;
                case TRANSACTION_resetDataSourceAndSeek:
                    resetDataSourceAndSeek(data.readInt());
                    break;
                case TRANSACTION_seek:
                    seek(data.readInt());
                    break;
                case TRANSACTION_setDataSource:
                    // Path string, then the long session id, in the order Proxy.setDataSource
                    // writes them.
                    setDataSource(data.readString(), data.readLong());
                    break;
                case TRANSACTION_setVolume:
                    setVolume(data.readFloat());
                    break;
                case TRANSACTION_stop:
                    stop();
                    break;
                case TRANSACTION_onChange:
                    // Read before the Music marker, matching Proxy.onChange's write order.
                    String listName = data.readString();
                    onChange(listName, data.readInt() != 0 ? Music.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_onStateChange:
                    onStateChange(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_release:
                    release();
                    break;
                case TRANSACTION_setNotificationClassName:
                    setNotificationClassName(data.readString());
                    break;
                case TRANSACTION_stopServiceForeground:
                    stopServiceForeground();
                    break;
                case TRANSACTION_getPlayState:
                    result = getPlayState();
                    break;
                case TRANSACTION_getCurMusic:
                    music = getCurMusic();
                    break;
                case TRANSACTION_getDuration:
                    result = getDuration();
                    break;
                // Only setCustomNotifiId remains after the range check.
                default:
                    setCustomNotifiId(data.readInt());
                    break;
            }
            reply.writeNoException();
            // getCurMusic's reply holds a marker and a Music instead of an int, and
            // Proxy.getCurMusic reads that form. Every other Proxy method reads exactly one int.
            if (code == TRANSACTION_getCurMusic)
            {
                writeParcelable(reply, music);
            }
            else
            {
                reply.writeInt(result);
            }
            return true;
        }

        /**
         * Writes 0 for null, or else 1 followed by the object's own fields with flags 0. Readers
         * check the marker before calling CREATOR.createFromParcel, so both sides must keep this
         * pairing. Stub replies and Proxy requests share it.
         */
        static void writeParcelable(Parcel parcel, android.os.Parcelable value)
        {
            if (value == null)
            {
                parcel.writeInt(0);
            }
            else
            {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        private static class Proxy implements IPlayBackServiceController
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
             * Every request starts with the interface token that enforceInterface expects on the
             * service side.
             */
            private Parcel obtain()
            {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * 发送请求并返回应答中的int结果(无返回值的调用为0)。
             */
            private int call(int code, Parcel data) throws RemoteException
            {
                // Takes ownership of data and recycles it here along with the reply, so callers
                // must not use that parcel afterwards.
                Parcel reply = Parcel.obtain();
                try
                {
                    // Flags 0 make the call synchronous. readException rethrows whatever the
                    // service reported before the result int is read.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by the methods whose only argument is one int.
             */
            private int callInt(int code, int value) throws RemoteException
            {
                Parcel data = obtain();
                data.writeInt(value);
                return call(code, data);
            }

            @Override
            public int getElapsedTime() throws RemoteException
            {
                return call(TRANSACTION_getElapsedTime, obtain());
            }

            @Override
            public void init(IPlayBackServiceCallBack engineNotify, PlayEngineParams params) throws RemoteException
            {
                Parcel data = obtain();
                // The callback travels as its binder; a null callback is written as a null binder,
                // which the Stub turns back into null through asInterface.
                data.writeStrongBinder(engineNotify == null ? null : engineNotify.asBinder());
                // Marker, then params, read back in onTransact by checking the marker first.
                writeParcelable(data, params);
                call(TRANSACTION_init, data);
            }

            @Override
            public void pause() throws RemoteException
            {
                call(TRANSACTION_pause, obtain());
            }

            @Override
            public void play() throws RemoteException
            {
                call(TRANSACTION_play, obtain());
            }

            @Override
            public void prepare() throws RemoteException
            {
                call(TRANSACTION_prepare, obtain());
            }

            @Override
            public void ready() throws RemoteException
            {
                call(TRANSACTION_ready, obtain());
            }

            @Override
            public void refreshTime() throws RemoteException
            {
                call(TRANSACTION_refreshTime, obtain());
            }

            @Override
            public void resetDataSourceAndSeek(int pos) throws RemoteException
            {
                callInt(TRANSACTION_resetDataSourceAndSeek, pos);
            }

            @Override
            public void seek(int pos) throws RemoteException
            {
                callInt(TRANSACTION_seek, pos);
            }

            @Override
            public void setDataSource(String path, long sessionId) throws RemoteException
            {
                Parcel data = obtain();
                data.writeString(path);
                data.writeLong(sessionId);
                call(TRANSACTION_setDataSource, data);
            }

            @Override
            public void setVolume(float iVoice) throws RemoteException
            {
                Parcel data = obtain();
                data.writeFloat(iVoice);
                call(TRANSACTION_setVolume, data);
            }

            @Override
            public void stop() throws RemoteException
            {
                call(TRANSACTION_stop, obtain());
            }

            @Override
            public void onChange(String listName, Music music) throws RemoteException
            {
                Parcel data = obtain();
                data.writeString(listName);
                // Music follows the list name, with a presence marker so that null survives the
                // trip.
                writeParcelable(data, music);
                call(TRANSACTION_onChange, data);
            }

            @Override
            public void onStateChange(int state, int errorCode) throws RemoteException
            {
                Parcel data = obtain();
                data.writeInt(state);
                data.writeInt(errorCode);
                call(TRANSACTION_onStateChange, data);
            }

            @Override
            public void release() throws RemoteException
            {
                call(TRANSACTION_release, obtain());
            }

            @Override
            public void setNotificationClassName(String className) throws RemoteException
            {
                Parcel data = obtain();
                data.writeString(className);
                call(TRANSACTION_setNotificationClassName, data);
            }

            @Override
            public void stopServiceForeground() throws RemoteException
            {
                call(TRANSACTION_stopServiceForeground, obtain());
            }

            @Override
            public int getPlayState() throws RemoteException
            {
                return call(TRANSACTION_getPlayState, obtain());
            }

            @Override
            public Music getCurMusic() throws RemoteException
            {
                // Does its own transact because the reply carries a marker and a Music rather than
                // the int that call reads.
                Parcel data = obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    mRemote.transact(TRANSACTION_getCurMusic, data, reply, 0);
                    reply.readException();
                    // A zero marker means the service returned null.
                    return reply.readInt() != 0 ? Music.CREATOR.createFromParcel(reply) : null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDuration() throws RemoteException
            {
                return call(TRANSACTION_getDuration, obtain());
            }

            @Override
            public void setCustomNotifiId(int notifiId) throws RemoteException
            {
                // Highest transaction code, which the Stub handles in its default branch.
                callInt(TRANSACTION_setCustomNotifiId, notifiId);
            }
        }
    }
}
