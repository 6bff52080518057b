// Stand-in for UMeng share and sign-in (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by URL, used as a share thumbnail. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
