/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.welrolin.quba.activity;

public class PlainActivity extends BaseActivity {
}
