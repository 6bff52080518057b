package com.welrolin.quba.recharge;

public final class ShareMediaSwitchMapAlt {
    // Maps each share media ordinal to its case number in a switch.
    public static final int[] $SwitchMap$com$umeng$socialize$c$g_2 = new int[com.umeng.socialize.bean.SHARE_MEDIA.values().length];

    static {
        // Entries not set here stay 0, which no case uses, so such constants match none of the
        // switch's cases.
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.SINA.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$c$g_2[com.umeng.socialize.bean.SHARE_MEDIA.QQ.ordinal()] = 3;
    }
}
