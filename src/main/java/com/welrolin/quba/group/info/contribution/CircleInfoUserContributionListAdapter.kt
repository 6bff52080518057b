package com.welrolin.quba.group.info.contribution

/**
 * The circle members' contribution list adapter, under the name that the student list uses.
 */
typealias CircleInfoUserContributionListAdapter = MemberListAdapter
