/*
 * Declares a final, empty class that cannot be subclassed and holds no data.
 */
package com.crystal.psp.cc.clean.core.event;

public final class FinalEmptyMarker {

}
