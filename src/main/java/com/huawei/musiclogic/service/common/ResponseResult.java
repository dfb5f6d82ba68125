/*
 * Result passed to fetch listeners: a CommandResult plus the server result code, display tip,
 * action name and command type. The fetchers shown set success2 to true only on connection errors.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetcher;

public class ResponseResult extends CommandResult {

    public String resultCode;
    public String tip;
    public boolean success2 = false;
    public String actionName;
    public IDataFetcher fetcher = null;
    public CommandType type = CommandType.NotSet;

    public ResponseResult(TaskRequest input) {
        super(input);
    }

    public enum CommandType {
        ForUpdateCommand,
        ForQueryCommand,
        NotSet
    }
}
