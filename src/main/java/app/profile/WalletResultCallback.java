/*
 * Handles the wallet response: a zero error code parses the response text into WalletInfo with
 * GsonUtils and passes it to showWallet, which also handles a null result; any other code shows
 * the error message as a toast.
 */
package app.profile;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;
import app.util.GsonUtils;

import com.welrolin.quba.recharge.wallet.WalletInfo;

import java.lang.reflect.Type;

class WalletResultCallback implements ObserverFactory.ResponseCallback {
    final ProfileFragment fragment;

    WalletResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if (event.getErrCode() == 0) {
            GsonUtils.Companion gsonUtils = GsonUtils.Companion;
            WalletInfo info = gsonUtils.fromJson(event.getResponse().toString(), (Type) WalletInfo.class);
            fragment.showWallet(info);
        }else{
            AppUtils.showToastText(fragment.getActivity(),event.getErrMsg());
        }
    }
}
