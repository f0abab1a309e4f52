package com.brarivo.android.library.imageloader;

public final class R {

    private R(){

    }

    public static final class id{

        private id(){
        }

        public static final int image = 2131296539;
        public static final int indicator = 2131296557;
        public static final int loading = 2131296650;
        public static final int pager = 2131296709;
    }
    public static final class layout{

        private layout(){
        }

        public static final int anl_common_picture_item = 2131492913;
        public static final int anl_common_picture_viewer = 2131492914;
    }

    public static final class string{

        private string(){
        }

        public static final int anl_viewpager_indicator = 2131820588;
        public static final int app_name = 2131820590;
    }
}
