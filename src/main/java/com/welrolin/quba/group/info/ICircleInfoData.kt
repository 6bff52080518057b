package com.welrolin.quba.group.info

/**
 * The circle-info screen's data interface: the same thing as CircleInfoProvider, which the tab
 * fragments look their host up by.
 */
typealias ICircleInfoData = CircleInfoProvider
