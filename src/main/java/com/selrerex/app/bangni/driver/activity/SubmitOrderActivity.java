/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package com.selrerex.app.bangni.driver.activity;

public class SubmitOrderActivity extends BaseActivity {
}
