/*
 * Handles the profile response: on a zero error code the raw JSON is stored under key_user_info in
 * pref_user_data, parsed into the fragment's userInfo and rendered; any other code shows the error
 * message as a toast. The stored text is what initLoginPart restores the next time the view is
 * built.
 */
package app.profile;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.google.gson.Gson;

import com.welrolin.quba.model.UserInfo;

class UserInfoResultCallback implements ObserverFactory.ResponseCallback {
    final ProfileFragment fragment;

    UserInfoResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if (event.getErrCode() == 0) {
            String json = event.getResponse().toString();
            PreferenceUtil.putStringIn("pref_user_data", "key_user_info", json);
            fragment.userInfo = new Gson().fromJson(json, UserInfo.class);
            fragment.showUserInfo();
        } else {
            AppUtils.showToastText(fragment.getActivity(), event.getErrMsg());
        }
    }
}
