/*
 * Lazily creates one shared factory whose local server service is a single LocalServer, so every
 * caller of getLocalServerService gets the same server.
 */
package com.elrotec.plugable.api.extend;

import com.elrotec.plugable.api.extend.localserver.IServiceLocalServer;
import com.elrotec.plugable.api.extend.localserver.LocalServer;

/**
 * Factory of the extended services (the local HTTP server).
 */
public abstract class AExtendServiceFactory {
    private static AExtendServiceFactory instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AExtendServiceFactory getInstance() {
        if (instance == null) {
            instance = new AExtendServiceFactory() {
                // Created together with the factory and never replaced.
                private final IServiceLocalServer localServer = new LocalServer();

                @Override
                public IServiceLocalServer getLocalServerService() {
                    return localServer;
                }
            };
        }
        return instance;
    }

    public abstract IServiceLocalServer getLocalServerService();
}
