package com.welrolin.quba.message

import mvp.BaseFragment
import mvp.BasePresent

// my message
class MessageFragment : BaseFragment<BasePresent>()
