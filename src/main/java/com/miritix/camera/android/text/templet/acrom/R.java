package com.miritix.camera.android.text.templet.acrom;

public final class R {
    public static final class drawable{
        public static final int logo = 0x7f010000;
    }

    public static final class string{
        public static final int app_name = 0x7f020000;
        public static final int text_templet_logo =  0x7f020001;
    }
}
