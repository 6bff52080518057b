package com.welrolin.quba.recharge;

/**
 * Case numbers start at 1, so any constant not set below keeps the default 0 and matches no case.
 */
public final class ShareMediaSwitchMap {
    // Maps each share media ordinal to its case number in a switch.
    public static final int[] $SwitchMap$com$umeng$socialize$c$g_2 = new int[com.umeng.socialize.bean.SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.SINA.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.QQ.ordinal()] = 3;
    }
}
