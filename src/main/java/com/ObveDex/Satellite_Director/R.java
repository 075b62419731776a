package com.ObveDex.Satellite_Director;

public final class R {
    public static final class array {
        public static final int pref_sens_entries=0x7f050004;
        public static final int pref_sens_values=0x7f050005;
        public static final int pref_theme_entries=0x7f050000;
        public static final int pref_theme_values=0x7f050002;
        public static final int theme_array_ids=0x7f050003;
        public static final int theme_blue_values=0x7f050001;
    }
    public static final class attr {
        public static final int maximum=0x7f010001;
        public static final int multiplier=0x7f010000;
    }
    public static final class color {
        public static final int custom_theme_color=0x7f080000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_menu_always_landscape_portrait=0x7f020001;
        public static final int ic_menu_compass=0x7f020002;
        public static final int ic_menu_login=0x7f020003;
        public static final int ic_menu_preferences=0x7f020004;
        public static final int ic_menu_revert=0x7f020005;
        public static final int ic_menu_star=0x7f020006;
        public static final int ic_menu_stop=0x7f020007;
    }
    public static final class id {
        public static final int CamClinometer=0x7f0a0001;
        public static final int CamPreview=0x7f0a0000;
        public static final int Inclinometer=0x7f0a0002;
        public static final int InclinometerFree=0x7f0a0003;
        public static final int group_calib=0x7f0a0006;
        public static final int group_fix_orient=0x7f0a000a;
        public static final int group_pref=0x7f0a0004;
        public static final int group_rate=0x7f0a000e;
        public static final int group_reset_calib=0x7f0a0008;
        public static final int group_upgrade=0x7f0a000c;
        public static final int menu_calib=0x7f0a0007;
        public static final int menu_fix_orient=0x7f0a000b;
        public static final int menu_pref=0x7f0a0005;
        public static final int menu_rate=0x7f0a000f;
        public static final int menu_reset_calib=0x7f0a0009;
        public static final int menu_upgrade=0x7f0a000d;
    }
    public static final class layout {
        public static final int cameralevel=0x7f030000;
        public static final int carinclinometer=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int main_menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int calib_desc=0x7f06000e;
        public static final int calib_title=0x7f06000d;
        public static final int eula=0x7f060001;
        public static final int menu_auto_orient=0x7f060025;
        public static final int menu_calib=0x7f060022;
        public static final int menu_fix_orient=0x7f060024;
        public static final int menu_pref=0x7f060021;
        public static final int menu_rate=0x7f060027;
        public static final int menu_reset_calib=0x7f060023;
        public static final int menu_upgrade=0x7f060026;
        public static final int pref_alarm_tone=0x7f060015;
        public static final int pref_alarm_tone_summary=0x7f060016;
        public static final int pref_enable_alarm_sound=0x7f060017;
        public static final int pref_enable_alarm_sound_summary=0x7f060018;
        public static final int pref_enable_percent_display=0x7f06000b;
        public static final int pref_enable_percent_display_summary=0x7f06000c;
        public static final int pref_enable_save_calib=0x7f060009;
        public static final int pref_enable_save_calib_summary=0x7f06000a;
        public static final int pref_enable_warn_sound=0x7f060013;
        public static final int pref_enable_warn_sound_summary=0x7f060014;
        public static final int pref_name=0x7f060002;
        public static final int pref_sens=0x7f060006;
        public static final int pref_sens_summary=0x7f060007;
        public static final int pref_sens_title=0x7f060008;
        public static final int pref_theme=0x7f060003;
        public static final int pref_theme_summary=0x7f060004;
        public static final int pref_theme_title=0x7f060005;
        public static final int pref_warn_tone=0x7f060011;
        public static final int pref_warn_tone_summary=0x7f060012;
        public static final int rate_cancel_title=0x7f060020;
        public static final int rate_ok_title=0x7f06001f;
        public static final int rate_summary=0x7f06001e;
        public static final int rate_title=0x7f06001d;
        public static final int reset_calib_desc=0x7f060010;
        public static final int reset_calib_title=0x7f06000f;
        public static final int upgrade_cancel_title=0x7f06001c;
        public static final int upgrade_ok_title=0x7f06001b;
        public static final int upgrade_summary=0x7f06001a;
        public static final int upgrade_title=0x7f060019;
    }
    public static final class style {
        public static final int CustomActionBarStyle=0x7f070001;
        public static final int NoTitleText=0x7f070002;
        public static final int $ic_launcher_foreground__0=0x7f070000;
    }
    public static final class styleable {
        public static final int[] SeekBarPreference=new int[]{0x7f010000,0x7f010001};
        public static final int SeekBarPreference_maximum=1;
        public static final int SeekBarPreference_multiplier=0;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
