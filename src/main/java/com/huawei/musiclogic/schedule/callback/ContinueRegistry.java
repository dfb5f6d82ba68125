/*
 * Process-wide table of paused commands keyed by command id. keep stores a command and issues a
 * continue ID of the form commandId:seq. pick parses such an ID, checks that the sequence is still
 * the command's current one and removes the command, so each pause can be resumed or aborted once.
 */
package com.huawei.musiclogic.schedule.callback;

import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger2;

class ContinueRegistry {

    private SparseArray<Command> commands;
    private final Object lock = new Object();

    private static class InstanceHolder {

        private final static ContinueRegistry INSTANCE = new ContinueRegistry();
    }

    static ContinueRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    ContinueRegistry() {
        this.commands = new SparseArray<Command>();
    }

    /**
     * Keep the command
     *
     * @return a id
     */
    String keep(Command command) {
        // Example: command 7 pausing for the second time moves continueSeq from 0 to 1 and gives
        // 7:1; the older 7:0 then fails in pick.
        int seq = ++ command.continueSeq;
        String continueID = new StringBuffer(String.valueOf(command.getId())).append(':').append(String.valueOf(seq)).toString();

        Logger2.logDebug("ScheduleMech", "begin to keep command, continueID:" + continueID);
        synchronized (this.lock) {
            // Keyed by command id, so a later keep for the same command replaces its earlier
            // entry.
            commands.put(command.getId(), command);
        }
        return continueID;
    }

    /**
     * Pick up a command
     *
     * @return a command
     */
    Command pick(String continueID) {
        Logger2.logDebug("ScheduleMech", "begin to pick command, continueID:" + continueID);

        // The first colon splits the ID; text without one is rejected.
        int index = continueID.indexOf(":");
        if (index == -1) {
            Logger2.logError("ScheduleMech", "continue id NOT correctly:" + continueID);
            return null;
        }

        int commandID;
        int continueSeq;
        try {
            // Both halves must parse as ints, so IDs such as 7:x or :1 are rejected.
            commandID = Integer.parseInt(continueID.substring(0, index));
            continueSeq = Integer.parseInt(continueID.substring(index + 1));
        }catch(NumberFormatException e) {
            Logger2.logError("ScheduleMech", "continue id NOT correctly:" + continueID);
            return null;
        }

        synchronized (this.lock) {
            Command result = commands.get(commandID);
            if (result == null) {
                return null;
            }

            // A stale ID leaves the command in the table, so its current ID still works.
            if (result.continueSeq != continueSeq) {
                Logger2.logDebug("ScheduleMech", "match id NOT match for:" + continueID);
                return null;
            }

            // Removal makes a second pick with the same ID return null.
            commands.remove(commandID);

            return result;
        }
    }
}
