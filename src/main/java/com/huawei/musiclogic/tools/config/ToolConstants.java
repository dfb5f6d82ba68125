/*
 * Groups the enumerated codes that the tool layer shares, covering content, scope, UGC query,
 * media and carrier kinds, most of them tied to fixed integers. The lookups treat unknown input
 * differently: ContentType gives null, MediaKind falls back to FullTrack and CarrierType falls
 * back to BASE, so each caller has to handle its own case.
 */
package com.huawei.musiclogic.tools.config;

import com.huawei.ambp.ability.utils.strings.StringUtils;

public abstract interface ToolConstants
{

    public  static enum ContentType {
        billtype(1),
        flowtype(2),
        songtype(3),
        packagetype(4),
        phonenewspapertype(5);

        // Field
        private int code = 0;

        // Constructor
        private ContentType(int code) {
            this.code = code;
        }

        /**
         * Maps codes 1 to 5 onto the constants in declaration order; any other code, such as 0 or
         * 6, returns null.
         */
        public static ContentType fromCode(int code) {
            switch (code){
                case 1: return billtype;
                case 2: return flowtype;
                case 3: return songtype;
                case 4: return packagetype;
                case 5: return phonenewspapertype;
                default: return null;
            }
        }
    }

    /**
     * Unlike the other enums here, these constants carry no integer code.
     */
    static enum ScopeType{
        COMMON, UGC
    }

    static interface UgcQuery{
    /**
     * Sort key codes start at 1, while TimeRange below starts at 0.
     */
    public static enum SortField {
        popularity(1),
        joinUGCTime(2);

        // Field
        private int code = 0;

        private SortField(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static enum SortOrder {
        ascendingOrder(1),
        descendingOrder(2);

        private int code;

        private SortOrder(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
     }

    public static enum TimeRange {
        all(0),
        recent3days(1);

        private int code;

        private TimeRange(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    }

    static interface MediaTypes
    {
        static enum MediaKind {
            FullTrack(152),
            Rbt(153),
            Ringtone(154),
                    AlbumContent(105),
                    LiveContent(166);

            // Field
            private int code = 0;

            // Constructor
            private MediaKind(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }


            /**
             * Codes 105 and 166 are matched before the switch, and 152, 153 and 154 inside it;
             * anything else, for example 0 or 999, falls back to FullTrack, so the result is never
             * null.
             */
            public static MediaKind fromCode(int code) {

                if (code == 105) {
                    return AlbumContent;
                }
                if (code == 166){
                    return LiveContent;
                }
                switch (code){
                               case 152:
                                   return FullTrack;
                               case 153:
                                   return Rbt;
                               case 154:
                                   return Ringtone;
                               default:
                                   return FullTrack;
                }
            }

            public static MediaKind fromName(String value)
            {
                // Parses value as a numeric code rather than matching constant names, and whatever
                // int parseIntOrZero yields goes through fromCode, so this never returns null.
                return fromCode(StringUtils.parseIntOrZero(value));
            }
        }

    }

    static enum CarrierType
    {
        BASE(0),
        SPINNR(1),
        MTN(2),
                INDOSAT(3),
                MTNSA(4);

        private int code = 0;

        // Constructor
        private CarrierType(int code) {
            this.code = code;
        }

        /**
         * Unknown codes, including 0 and any negative or out-of-range value, map to BASE, the same
         * default ConfigManager uses.
         */
        public static CarrierType fromCode(int code) {
            switch (code){
                case 1: return SPINNR;
                case 2: return MTN;
                case 3: return INDOSAT;
                case 4: return MTNSA;
                default: return BASE;
            }
        }
    }


}
