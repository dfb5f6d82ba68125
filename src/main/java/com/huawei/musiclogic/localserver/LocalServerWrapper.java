/*
 * Registers the play servlet with the local server service and starts the server, moving to the
 * next port each time startup fails. startServer reads the stored port, sets the retry counter and
 * calls tryStartServer. The listener's onFailed lowers the counter, bumps the port and tries
 * again, and onSuccess stores the port that worked so the next start begins there. serverPort and
 * retryTimes are shared with the listener, so startServer must run before any attempt.
 */
package com.huawei.musiclogic.localserver;

import static com.huawei.musiclogic.localserver.bean.ServerConstant.SERVLET_ACTION_NAME_PLAY;

import com.huawei.musiclogic.localserver.bean.ServerConfig;
import com.huawei.musiclogic.localserver.servlet.PlayServlet;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.extend.AExtendServiceFactory;
import com.elrotec.plugable.api.extend.localserver.IServerListener;
import com.elrotec.plugable.api.extend.localserver.IServiceLocalServer;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;

import java.util.concurrent.atomic.AtomicInteger;

public class LocalServerWrapper {

    private static final String TAG = "LocalServerWrapper";

    private static final int MAX_RETRY_TIMES = 10;

    private IServerListener serverListener = new IServerListener() {
        @Override
        public void onSuccess() {
            Logger.i(TAG, "start server success.");
            ServerConfig.getInstance().setServerPort(serverPort);
        }

        @Override
        public void onFailed(ServerException e) {
            // Ten attempts in all: from stored port 18010 the retries use 18011 through 18019, and
            // the tenth failure only logs.
            int remainingTimes = retryTimes.decrementAndGet();
            if (remainingTimes > 0) {
                // 端口号+1，再次尝试启动
                serverPort++;
                tryStartServer();
            } else {
                Logger.w(TAG, "start server failed.", e);
            }
        }
    };
    private IServiceLocalServer localServerService = AExtendServiceFactory.getInstance().getLocalServerService();

    private int serverPort;

    private AtomicInteger retryTimes;

    public void startServer() {
        // 注册播放Servlet
        localServerService.registerServlet(SERVLET_ACTION_NAME_PLAY, PlayServlet.class);
        // 开启服务器
        serverPort = ServerConfig.getInstance().getServerPort();
        retryTimes = new AtomicInteger(MAX_RETRY_TIMES);
        tryStartServer();
    }

    private void tryStartServer() {
        Logger.d(TAG, "try start server, port is " + serverPort + ", retryTimes is " + (MAX_RETRY_TIMES - retryTimes.intValue()));
        localServerService.startServer(com.elrotec.plugable.api.extend.localserver.config.ServerConfig.build().setPort(serverPort), serverListener);
    }
}
