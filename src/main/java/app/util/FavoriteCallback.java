/*
 * Response callback that undoes an optimistic unlike. When the request reports a non-zero error
 * code, it marks the post liked again, adds one back to its count, restores the highlighted icon
 * and count on the view, and shows the server's error message.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.api.EventBusHelper;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.model.PostDetail;

/**
 * Restores the favorite state when the unfavorite request fails.
 */
final class FavoriteCallback implements ObserverFactory.ResponseCallback {
    final PostDetail detail;
    final TextView favView;
    final Context context;
    FavoriteCallback(PostDetail detail,TextView favView,Context context){
        this.detail = detail;
        this.favView = favView;
        this.context = context;
    }
    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        // A zero error code means success, so the optimistic state is kept. Example: a count of 5
        // dropped to 4 on click, and a failure brings it back to 5.
        if (event.getErrCode() != 0) {
            int favCount = detail.getFavCount();
            detail.setFav(true);
            detail.setFavCount(++favCount);
            favView.setText(String.valueOf(favCount));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_feed_like_highlight);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            favView.setCompoundDrawables(drawable, null, null, null);

            AppUtils.showToastText(context, event.getErrMsg());
        }
    }
}
