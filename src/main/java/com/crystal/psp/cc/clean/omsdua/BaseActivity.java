/*
 * A plain Activity subclass that adds no behaviour of its own.
 */
package com.crystal.psp.cc.clean.omsdua;

import android.app.Activity;

public class BaseActivity extends Activity {
}
