/*
 * Result callback for starting a local server.
 */
package com.elrotec.plugable.api.extend.localserver;

import com.elrotec.plugable.api.extend.localserver.constant.ServerException;

public interface IServerListener {
    void onSuccess();

    void onFailed(ServerException e);
}
