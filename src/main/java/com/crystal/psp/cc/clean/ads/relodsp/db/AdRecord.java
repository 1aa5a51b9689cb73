package com.crystal.psp.cc.clean.ads.relodsp.db;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class AdRecord {
	public String title = StringDecoder.decode("");
	public String link = "";
	public int displayOrder = 0;
	public int startTime = 0;
	public int endTime = 0;
	public int status = 0;
	
	public AdRecord(){}
	public AdRecord(int p,int e,int s){
		displayOrder = p;
		startTime = s;
		endTime = e;
		status = 0;
	}
}
