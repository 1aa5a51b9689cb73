/*
 * A trampoline activity: on creation it launches JCActivity and finishes at once, so it never
 * stays on the back stack.
 */
package com.crystal.psp.cc.clean.lock.unlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crystal.psp.cc.clean.junk.JCActivity;

public class UnLockCleanActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    startActivity(new Intent(this, JCActivity.class));
    finish();
  }
}
