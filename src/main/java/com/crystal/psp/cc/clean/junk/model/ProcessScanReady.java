/*
 * An empty marker type; ProcessKiller posts it on the event bus in answer to a ProcessScanRequest.
 */
package com.crystal.psp.cc.clean.junk.model;

public final class ProcessScanReady {

}
