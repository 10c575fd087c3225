package com.lorvonia;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int archview=0x7f060003;
        public static final int icon=0x7f060000;
        public static final int mainlayout=0x7f060002;
        public static final int score=0x7f060004;
        public static final int text=0x7f060001;
    }
    public static final class layout {
        public static final int list_item_icon_text=0x7f030000;
        public static final int main=0x7f030001;
        public static final int reporttable=0x7f030002;
        public static final int userlist=0x7f030003;
    }
    public static final class raw {
        public static final int alert=0x7f040000;
        public static final int arrow_fly=0x7f040001;
        public static final int arrow_fly1=0x7f040002;
        public static final int arrow_fly2=0x7f040003;
        public static final int arrow_pull=0x7f040004;
        public static final int arrow_report1=0x7f040005;
        public static final int arrow_report2=0x7f040006;
        public static final int buttonclick=0x7f040007;
        public static final int cry_10=0x7f040008;
        public static final int cry_5=0x7f040009;
        public static final int cry_8=0x7f04000a;
        public static final int cry_9=0x7f04000b;
        public static final int cry_random=0x7f04000c;
        public static final int despair=0x7f04000d;
        public static final int fail=0x7f04000e;
        public static final int fail2=0x7f04000f;
        public static final int mainbg=0x7f040010;
        public static final int optionbg=0x7f040011;
        public static final int optionsel1=0x7f040012;
        public static final int optionsel2=0x7f040013;
        public static final int playerbg=0x7f040014;
        public static final int reportbg=0x7f040015;
        public static final int start=0x7f040016;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
