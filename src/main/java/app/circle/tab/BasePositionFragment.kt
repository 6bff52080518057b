/*
 * A fragment over BaseFragment with BasePresent whose two overrides only call the superclass, so
 * it builds and tears down its view exactly as BaseFragment does.
 */
package app.circle.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mvp.BaseFragment
import mvp.BasePresent

class BasePositionFragment : BaseFragment<BasePresent>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
