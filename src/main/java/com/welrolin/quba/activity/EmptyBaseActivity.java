package com.welrolin.quba.activity;

/**
 * 啥也没有的Activity
 */
public class EmptyBaseActivity extends BaseActivity{

}
