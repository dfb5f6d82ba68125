/*
 * Result handed to ResultCallback.onResult: it echoes the request payload and defaults to success.
 */
package com.huawei.musiclogic.schedule.callback;

public class CommandResult {

    public Object payload = null;
    public boolean success = true;

    public CommandResult(CommandContext context) {
        // A null context leaves payload null.
        if (context != null) {
            this.payload = context.getPayload();
        }
    }
}
