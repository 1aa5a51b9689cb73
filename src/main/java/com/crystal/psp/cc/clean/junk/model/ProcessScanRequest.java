/*
 * An empty marker type; posting one makes ProcessKiller answer with a ProcessScanReady.
 */
package com.crystal.psp.cc.clean.junk.model;

public class ProcessScanRequest {

}
