/*
 * Toggles the WeChat link on the account screen based on the item's label. When the label reads
 * "绑定", it starts WeChat authorization. Otherwise it asks the server to unbind and, on success,
 * refreshes the account info so the label reflects the new state.
 */
package com.welrolin.quba.activity;

import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.ToastUtil;

import com.welrolin.quba.recharge.ThirdPartyLoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class UnbindWechatClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    UnbindWechatClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label text is the only state checked, and it is compared with an exact String
        // equals.
        if("绑定".equals(activity.wechatItem.getMoreText().getText())) {
            ThirdPartyLoginHelper.INSTANCE.authorize(SHARE_MEDIA.WEIXIN, activity);
        } else {
            // The call runs on an io thread; the toast and the refresh happen on the main thread.
            ApiServices.getAccountApi().unbindThirdPart(1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(response -> {
                        if(response.isSuccess()) {
                            ToastUtil.showToast("解绑成功");
                            activity.refreshAccountInfo();
                        } else {
                            ToastUtil.showToast(response.getErrMsg());
                        }
                    }).createObserver());
        }
    }
}
