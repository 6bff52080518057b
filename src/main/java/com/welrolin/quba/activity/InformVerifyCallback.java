/*
 * Handles the reply to a report submission: it hides the loading view and always toasts the server
 * message. Only on error code 0 does it delete the picture selector's cache files and close the
 * screen.
 */
package com.welrolin.quba.activity;

import android.view.View;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;

class InformVerifyCallback implements ObserverFactory.ResponseCallback {

    final InformActivity activity;

    InformVerifyCallback(InformActivity activity){this.activity = activity;}

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        activity.loadingView.setVisibility(View.GONE);
        AppUtils.showToastText(activity, event.getErrMsg());
        if(event.getErrCode() == 0) {
            com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(activity);
            activity.finish();
        }
    }
}
