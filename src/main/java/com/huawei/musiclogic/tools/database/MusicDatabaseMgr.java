/*
 * Hands out one shared database facade per process, built lazily under dbLock and chosen by the
 * configured carrier type, so every caller works on the same database object. The first
 * getMusicDatabaseFacade call picks the facade subclass and creates it, and later calls return
 * that same instance. closeDb closes and clears the facade, so the next get call builds a new one.
 * getContext returns the last context passed to getMusicDatabaseFacade, or the global context if
 * none was passed yet.
 */
package com.huawei.musiclogic.tools.database;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.indosat.MusicDatabaseFacadeInIndosat;
import com.huawei.musiclogic.tools.database.mtn.MusicDatabaseFacadeInMTN;
import com.huawei.musiclogic.tools.database.mtnsa.MusicDatabaseFacadeInMTNSA;
import com.huawei.musiclogic.tools.database.spinnr.MusicDatabaseFacadeInSpinnr;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * spi 数据库工厂
 *
 */
public final class MusicDatabaseMgr {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MusicDatabaseMgr INSTANCE = new MusicDatabaseMgr();

    private static final String TAG = "MusicDatabaseMgr";

    /**
     * Guarded by dbLock; null until the first get call and again after closeDb.
     */
    private MusicDatabaseFacade musicDatabaseFacade;

    private final Object dbLock = new Object();

    /**
     * Written outside dbLock on every get call, so it always holds the most recent caller's
     * context.
     */
    private Context mContext;

    private MusicDatabaseMgr() {
    }

    public static MusicDatabaseMgr getInstance() {
        return INSTANCE;
    }

    /**
     * getMusicDatabaseFacade
     *
     * @param context Context
     * @return MusicDatabaseFacade
     */
    public MusicDatabaseFacade getMusicDatabaseFacade(Context context) {
        // Each call overwrites the stored context, even when the facade already exists and the
        // argument goes unused.
        this.mContext = context;
        synchronized (dbLock) {
            if (musicDatabaseFacade == null) {
                // The carrier type is read only when the facade is built; a later config change
                // has no effect until closeDb clears the facade.
                ToolConstants.CarrierType carrierType = ConfigManager.getInstance().getCarrierType();
                switch (carrierType) {
                    case SPINNR:
                        musicDatabaseFacade = new MusicDatabaseFacadeInSpinnr(context, null);
                        break;
                    case MTN:
                        musicDatabaseFacade = new MusicDatabaseFacadeInMTN(context, null);
                        break;
                    case INDOSAT:
                        musicDatabaseFacade = new MusicDatabaseFacadeInIndosat(context, null);
                        break;
                    case MTNSA:
                        musicDatabaseFacade = new MusicDatabaseFacadeInMTNSA(context, null);
                        break;
                    // Any carrier without its own subclass gets the base facade, which opens
                    // music_client.db at version 1.
                    default:
                        musicDatabaseFacade = new MusicDatabaseFacade(context, null);
                        break;
                }

                Logger2.logDebug(TAG, "getMusicDatabaseFacade, versionType: " + carrierType);
                return musicDatabaseFacade;
            }

            return musicDatabaseFacade;
        }
    }

    /**
     * getDBUpgradeCallback
     *
     * @param context Context
     * @return IDBUpgradeCallback
     */
    public IDBUpgradeCallback getDBUpgradeCallback(Context context) {
        // May trigger facade creation as a side effect, with this context.
        MusicDatabaseFacade musicDatabaseFacade = getMusicDatabaseFacade(context);
        Logger2.logDebug(TAG, "getDBUpgradeCallback, musicDatabaseFacade:"
            + musicDatabaseFacade);
        // The base facade returns null here, so callers can receive null.
        return musicDatabaseFacade.getDBUpgradeCallback();
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        // Closing and clearing under the same lock as creation means a later get call never
        // returns this closed instance.
        synchronized (dbLock) {
            if (musicDatabaseFacade != null) {
                musicDatabaseFacade.closeDatabase();
                musicDatabaseFacade = null;
            }
        }
    }

    /**
     * Not synchronized; the fallback fills mContext only when no get call has stored a context
     * yet.
     */
    public Context getContext() {
        if (mContext == null) {
            this.mContext = GlobalConfig.getInstance().getContext();
        }

        return mContext;
    }
}
