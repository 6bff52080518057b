/*
 * Swaps a given fragment into fragmentContainer of the owning TaskFragment's activity, and serves
 * as the function TaskFragment installs as a TaskTitleLayoutView action. A null fragment or a
 * missing activity leaves the screen unchanged.
 */
package com.welrolin.quba.task

import mvp.BaseFragment
import mvp.BasePresent
import com.welrolin.quba.R

internal class ReplaceFragmentAction : Function1<BaseFragment<BasePresent>?, Unit> {

    private val taskTitle: TaskCategoryList?
    private val owner: TaskFragment

    constructor(owner: TaskFragment, taskTitle: TaskCategoryList) {
        this.owner = owner
        this.taskTitle = taskTitle
    }

    fun replaceFragment(fragment: BaseFragment<BasePresent>?) {
        owner.getActivity()?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.fragmentContainer, fragment ?: return)
                ?.commit()
    }

    override operator fun invoke(baseFragment: BaseFragment<BasePresent>?) {
        replaceFragment(baseFragment)
    }
}
