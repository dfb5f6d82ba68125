/*
 * Fluent holder of the listen port, built with build() and then setPort(...); an unset port stays
 * 0.
 */
package com.elrotec.plugable.api.extend.localserver.config;

public class ServerConfig {
    private int port;

    public static ServerConfig build() {
        return new ServerConfig();
    }

    public ServerConfig setPort(int port) {
        this.port = port;
        return this;
    }

    public int getPort() {
        return port;
    }
}
