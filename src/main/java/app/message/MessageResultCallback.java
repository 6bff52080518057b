/*
 * Routes message list responses: a zero error code with a response goes to handleMessages, a zero
 * code without one is ignored, and any other code shows the error message as a toast.
 */
package app.message;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.util.AppUtils;

class MessageResultCallback implements ObserverFactory.ResponseCallback {

    final MessageListFragment fragment;

    MessageResultCallback(MessageListFragment messageListFragment) {
        this.fragment = messageListFragment;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if (event.getErrCode() == 0) {
            if (event.getResponse() != null) {
                fragment.handleMessages(event.getResponse());
            }
        } else {
            AppUtils.showToastText(fragment.getActivity(), event.getErrMsg());
        }
    }


}
