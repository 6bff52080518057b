/*
 * Bare fragment whose onDestroyView only defers to the base class.
 */
package com.welrolin.quba.message

import mvp.BaseFragment
import mvp.BasePresent

class MessageFragment2 : BaseFragment<BasePresent>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
