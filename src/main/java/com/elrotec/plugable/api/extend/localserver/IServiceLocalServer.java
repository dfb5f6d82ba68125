/*
 * Contract between plugins and the local server: servlet classes are registered by path, and the
 * server is then started with a config.
 */
package com.elrotec.plugable.api.extend.localserver;

import com.elrotec.plugable.api.extend.localserver.config.ServerConfig;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServlet;

/**
 * A local HTTP server that routes each request path to a registered servlet.
 */
public interface IServiceLocalServer {
    void registerServlet(String path, Class<? extends HttpServlet> servletClass);

    void startServer(ServerConfig config, IServerListener listener);
}
