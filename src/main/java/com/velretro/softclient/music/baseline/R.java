package com.velretro.softclient.music.baseline;

public final class R {

    public static final class raw {

        public static final int odin_plugin_ability_1x2x0 = 0x7f0a0000;
        
        public static final int odin_plugin_ability_extend_1x0x0 = 0x7f0a0001;
      }
}
