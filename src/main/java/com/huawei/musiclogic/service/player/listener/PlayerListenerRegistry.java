/*
 * Keeps the player listeners in one shared instance and turns each notify call into one posted
 * task per event. addListener and removeListener lock the list, and each posted task takes the
 * same lock while it calls every listener in the order they were added. Arguments are captured as
 * final references, not copies. Listener membership is read when the task runs, so a listener
 * added between a notify call and its run still receives that event.
 */
package com.huawei.musiclogic.service.player.listener;

import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry that fans player events out to every registered PlayerListener,
 * always through MainThread.post, so listeners are called from the scheduler rather than from the
 * caller's thread.
 */
public final class PlayerListenerRegistry {

    // Registered player state listeners
    private List<PlayerListener> listeners;

    // Singleton instance
    private static PlayerListenerRegistry instance = new PlayerListenerRegistry();

    private PlayerListenerRegistry() {
        // A copy-on-write list gives each loop a fixed snapshot, so changes made during a loop
        // never disturb it.
        listeners = new CopyOnWriteArrayList<PlayerListener>();
    }

    /**
     * Returns the singleton instance.
     */
    public static PlayerListenerRegistry getInstance() {
        return instance;
    }

    /**
     * Registers a listener; null and already registered listeners are ignored.
     */
    public void addListener(PlayerListener listener) {
        // The lock makes the contains check and the add one step, so two threads adding the same
        // listener still register it once.
        synchronized (listeners) {
            if (listener == null)
                return;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Unregisters a listener.
     */
    public void removeListener(PlayerListener listener) {
        synchronized (listeners) {
            // Removing a listener that was never added does nothing.
            listeners.remove(listener);
        }
    }

    /**
     * Notifies all listeners, on the scheduler, that the play info changed.
     */
    public void notifyMusicLoading(final MusicPlayInfo playInfo) {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                // The lock is held for the whole loop. A listener that calls addListener or
                // removeListener from inside its callback gets the same lock again, because Java
                // locks are reentrant; the loop walks a snapshot of the copy-on-write list, so such a
                // change applies from the next event on.
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        // If a listener throws, the exception leaves the loop and the listeners
                        // after it miss this event; the same holds for every notify method.
                        listener.onMusicLoading(playInfo);
                    }
                }
            }

        });
    }

    /**
     * Carries no data; the event only says progress changed.
     */
    public void notifyProgressChanged() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onProgressChanged();
                    }
                }
            }

        });
    }

    /**
     * Carries no data; listeners get only the fact that the play state changed.
     */
    public void notifyPlayStateChanged() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onPlayStateChanged();
                    }
                }
            }

        });
    }

    /**
     * Carries no data; listeners are told only that playback completed.
     */
    public void notifyComplete() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Both references are captured when posting; if the caller changes either object before the
     * task runs, listeners see the changed state.
     */
    public void notifyMusicChanged(final MusicPlayInfo preInfo, final MusicPlayInfo curInfo) {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onMusicChanged(preInfo, curInfo);
                    }
                }
            }
        });
    }

    /**
     * The play info reference is captured at posting time, in the same way as in
     * notifyMusicLoading.
     */
    public void notifyPlaying(final MusicPlayInfo playInfo) {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onPlaying(playInfo);
                    }
                }
            }
        });
    }

    /**
     * notifyNotLogin, notifyNotOpenMusicClub, notifyNotStreamViaMobileNetwork and
     * notifyNoLocalCache each post an event without arguments, one callback per listener.
     */
    public void notifyNotLogin() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onNotLogin();
                    }
                }
            }
        });
    }

    public void notifyNotOpenMusicClub() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onNotOpenMusicClub();
                    }
                }
            }
        });
    }

    public void notifyNotStreamViaMobileNetwork() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onNotStreamViaMobileNetwork();
                    }
                }
            }
        });
    }

    public void notifyNoLocalCache() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onNoLocalCache();
                    }
                }
            }
        });
    }

    /**
     * @param result
     */
    public void notifyGetUrlError(final ResponseResult result) {
        // The result object is handed unchanged to every listener; nothing here checks it for
        // null.
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onGetUrlError(result);
                    }
                }
            }
        });
    }

    /**
     * @param message
     */
    public void notifyMessage(final String message) {
        // The message is passed on as given, including null.
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Like the other events without arguments, this one calls each listener once per posted task.
     */
    public void notifyNetworkRoaming() {
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    for (PlayerListener listener : listeners) {
                        listener.onNetworkRoaming();
                    }
                }
            }
        });
    }

}
