package com.welrolin.quba.message

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, as requireView() gives it in later fragment libraries (support 28.0.0 has
 * none): throws when called outside onCreateView..onDestroyView. Used by the messages and chat
 * screens.
 */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
