package app.message;

class MessagePageListener implements b.g.c.a.g_2.f_2 {
    final MessageListFragment fragment;

    MessagePageListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the loader so handleMessages can reach it, then fetches the current page.
     */
    @Override
    public void a(b.g.c.a.g_2.a_2 loader) {
        fragment.loader = loader;
        fragment.loadMessages();
    }
}
