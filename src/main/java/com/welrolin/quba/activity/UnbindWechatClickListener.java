package com.welrolin.quba.activity;

import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.ToastUtil;

import com.welrolin.quba.recharge.ThirdPartyLoginHelper;
import com.umeng.socialize.c.g_2;

import f.a.a.b.b_2;
import f.a.m.a_2;

class UnbindWechatClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    UnbindWechatClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The visible label picks the branch: exactly "绑定" starts authorization, and any other
        // text unbinds.
        if("绑定".equals(activity.wechatItem.getMoreText().getText())) {
            ThirdPartyLoginHelper.INSTANCE.authorize(g_2.WEIXIN, activity);
        } else {
            ApiServices.getApi0().unbind(1).subscribeOn(a_2.b())
                    .observeOn(b_2.a())
                    .subscribe(new ObserverFactory(response -> {
                        if(response.isSuccess()) {
                            ToastUtil.showToast("解绑成功");
                            // Reload the account info so the label reflects the new binding state.
                            activity.refreshAccountInfo();
                        } else {
                            ToastUtil.showToast(response.getErrMsg());
                        }
                    }).createObserver());
        }
    }
}
