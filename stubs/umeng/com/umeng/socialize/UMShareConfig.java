// Stand-in for UMeng share and sign-in (com.umeng.socialize), written for this project.
package com.umeng.socialize;

/** Options for UMShareAPI. */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo asks for authorisation every time. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
