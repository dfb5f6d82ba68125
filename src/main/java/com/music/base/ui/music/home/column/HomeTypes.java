/*
 * Holds the enums that map integer or string codes from content data to home-screen meanings: item
 * kinds, layout styles, how content opens, the action to take, and user-generated-content entry
 * keys. Every lookup returns null for a code it does not know, so callers must handle null;
 * ViewPageAdapter, for example, logs the null and leaves the page unclickable. ContentType and
 * ActionType drive the carousel click routing.
 */
package com.music.base.ui.music.home.column;

import com.huawei.ambp.ability.utils.strings.StringUtils;

public class HomeTypes {

    /***列表中单个对象的类型*/
    public enum ItemType {
        /** 对象是广告  */
        ad(1),
        /** 对象是专辑 */
        album(2),
        /** 对象是歌曲 */
        song(3),
        /** 对象是电台  */
        radio(4),
        /** 对象是歌单 */
        playlist(5),
        /** 对象是榜单 */
        charts(6),
        /** 对象是MV */
        video(7),
        /** 对象是歌手 */
        singer(8),
        /** 对象是入口 */
        entry(9),
        /** 对象是ulike */
        ulike(10);

        /**
         * Set only by the constructor; the zero initializer is always replaced, so no constant
         * reports 0.
         */
        private int value = 0;

        ItemType(int typevalue) {
            this.value = typevalue;
        }

        /**
         * Codes 1 through 10 map one to one onto the constants; 0, negative numbers and anything
         * above 10 return null.
         */
        public static ItemType fromValue(int value) {
            switch (value) {
                case 1:
                    return ad;
                case 2:
                    return album;
                case 3:
                    return song;
                case 4:
                    return radio;
                case 5:
                    return playlist;
                case 6:
                    return charts;
                case 7:
                    return video;
                case 8:
                    return singer;
                case 9:
                    return entry;
                case 10:
                    return ulike;

                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    //布局样式
    public enum LayoutStyle {
        /** 列表  */
        list(1),
        /** 块  */
        block(2),
        /** 滑动图片 */
        sliding(3),
        /** 文字走马 */
        marquee(4),
        /** 摘要列表 */
        abstractList(7),
        /** 划出  */
        slippage(8);

        private int value = 0;

        LayoutStyle(int value) {
            this.value = value;
        }

        /**
         * Codes 5 and 6 have no style and return null, as does any value outside 1 to 4 and 7 to
         * 8.
         */
        public static LayoutStyle fromValue(int value) {
            switch (value) {
                case 1:
                    return list;
                case 2:
                    return block;
                case 3:
                    return sliding;
                case 4:
                    return marquee;
                case 7:
                    return abstractList;
                case 8:
                    return slippage;
                default:
                    return null;
            }
        }
    }

    /**以什么样的形式去打开内容,1，浏览 2，订购 3，使用外部浏览器 4.播放*/
    public enum ActionType {
        /** 浏览  */
        browse("1"),
        /** 订购  */
        order("2"),
        /** 使用外部浏览器  */
        web("3"),
        /** 播放  */
        play("4");

        private String value;

        ActionType(String value) {
            this.value = value;
        }

        /**
         * Values are strings, so callers compare them with equals against the operation type, for
         * example browse.getValue().equals("1").
         */
        public String getValue() {
            return value;
        }
    }

    /** 打开内容的方式*/
    public enum ContentType {
        playlist(1),// 打开歌单
        album(2),// 打开专辑
        singer(3),// 打开歌手
        url(4),// 打开WEB
        song(5),// 播放歌曲
        video(6),// 播放视频
        entry(7),// 打开入口
        externalUrl(11), // 打开外部浏览器链接
        urlWithSid(13), // 打开H5 URL [?sid=xxx]
        musicBundle(14),// 打开绑定包
        musicRank(15);// 打开榜单

        private int value = 0;

        ContentType(int value) {
            this.value = value;
        }

        /**
         * The numbering has gaps: 8, 9, 10 and 12 return null, like any code above 15 or below 1.
         */
        public static ContentType fromValue(int value) {
            switch (value) {
                case 1:
                    return playlist;
                case 2:
                    return album;
                case 3:
                    return singer;
                case 4:
                    return url;
                case 5:
                    return song;
                case 6:
                    return video;
                case 7:
                    return entry;
                case 11:
                    return externalUrl;
                case 13:
                    return urlWithSid;
                case 14:
                    return musicBundle;
                case 15:
                    return musicRank;
                default:
                    return null;
            }
        }
    }

    /**用户动作 点击的入口类型*/
    public enum UgcEntry {
        /** 排行榜  */
        hitArts("ugcusers"),
        /** 上传按钮  */
        uploadUGCBtn("uploadugcsong"),
        /** 新上传歌曲  */
        newUGCSongs("newugcsongs");

        private String key;

        UgcEntry(String key) {
            this.key = key;
        }

        /**
         * Null or empty keys return null before any comparison, and matching is exact and
         * case-sensitive, so "UGCUSERS" also returns null.
         */
        public static UgcEntry fromKey(String key) {
            if (StringUtils.isEmpty(key)) {
                return null;
            }
            if (key.equals("ugcusers")) {
                return hitArts;
            }

            else if (key.equals("uploadugcsong")) {
                return uploadUGCBtn;
            }

            else if (key.equals("newugcsongs")) {
                return newUGCSongs;
            }

            return null;
        }
    }
}
