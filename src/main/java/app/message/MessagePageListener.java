/*
 * Load-more callback that stores the footer's loader on the fragment, so handleMessages can
 * disable it later, then requests the fragment's current page.
 */
package app.message;

class MessagePageListener implements com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener {
    final MessageListFragment fragment;

    MessagePageListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled loader) {
        fragment.loader = loader;
        fragment.loadMessages();
    }
}
