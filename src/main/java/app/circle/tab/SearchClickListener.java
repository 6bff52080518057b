/*
 * Click handler that starts SearchActivity through the host CircleFragment, with no extras.
 */
package app.circle.tab;

import android.content.Intent;
import android.view.View;

import com.welrolin.quba.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {

    final CircleFragment host;

    SearchClickListener(CircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.getActivity(), SearchActivity.class);
        host.startActivity(intent);
    }
}
