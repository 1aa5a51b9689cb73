/*
 * Plain holder for one TextView, exposed as the public label field.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.widget.TextView;

public class LabelHolder {

    public TextView label;

 
}
