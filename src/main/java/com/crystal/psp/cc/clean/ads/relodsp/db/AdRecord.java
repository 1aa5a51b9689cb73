/*
 * Holds one cached ad row, with one field for each column of AdCacheDbHelper.
 */
package com.crystal.psp.cc.clean.ads.relodsp.db;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class AdRecord {
	public String title = StringDecoder.decode("");
	public String link = "";
	public int placementId = 0;
	public int format = 0;
	public int network = 0;
	public int status = 0;
	
	public AdRecord(){}
	/**
	 * The parameter order is placement, network, format; status starts at 0.
	 */
	public AdRecord(int placementId,int network,int format){
		this.placementId = placementId;
		this.format = format;
		this.network = network;
		status = 0;
	}
}
