/*
 * Exposes a package-private text field that is null until code in this package assigns it.
 */
package com.crystal.psp.cc.clean.core.event;

public class TextBean {

	String text;
	
	public String getText() {
		return text;
	}
}
