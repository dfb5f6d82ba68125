/*
 * Enums for the player's state and for how a track is sourced; PlayDataType and LocalType carry
 * integer codes that MusicPlayInfo writes to and reads from JSON.
 */
package com.huawei.musiclogic.service.player.info;

public interface PlayInfoTypes {

    static public enum PlayState {
        play, buffer, error, normal
    }

    static public enum PlayDataType {
        local(1), online(2);

        int value;

        private PlayDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only 1 maps to local; every other value, including 0 or a negative, maps to online.
         */
        public static PlayDataType fromValue(int value) {
            switch (value) {
            case 1:
                return local;
            default:
                return online;
            }
        }
    }

    static public enum LocalType {
        local(1), offline(2), download(3);

        int value;

        private LocalType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 2 and 3 map to offline and download; any other value maps to local.
         */
        public static LocalType fromValue(int value) {
            switch (value) {
            case 2:
                return offline;
            case 3:
                return download;
            default:
                return local;
            }
        }
    }

    static public enum MusicPlayType {
        OFFLINE, DOWNLOAD, CACHE
    }
}
