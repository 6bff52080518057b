package com.welrolin.quba.task

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, as requireView() gives it in later fragment libraries (support 28.0.0 has
 * none): throws when called outside onCreateView..onDestroyView.
 */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
