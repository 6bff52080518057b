// Stand-in for Tencent LiteAV player (com.tencent.rtmp), written for this project.
package com.tencent.rtmp;

import android.os.Bundle;

/** Player events (TXLiveConstants.PLAY_EVT_*) and network status. */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
