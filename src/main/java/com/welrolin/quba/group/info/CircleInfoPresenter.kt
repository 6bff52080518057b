/*
 * Presenter for the circle info screen, adding nothing to BasePresent.
 */
package com.welrolin.quba.group.info

import mvp.BasePresent

class CircleInfoPresenter : BasePresent() {
}
