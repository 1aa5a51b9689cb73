package com.crystal.psp.cc.clean.ads.relodsp.loader2;

import com.crystal.psp.cc.clean.ads.posdu.setup.RequestPlanner;
import com.crystal.psp.cc.clean.ads.posdu.setup.ValueResolver;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdCacheDbHelper;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.storage.util.StringUtils;

import java.util.ArrayList;

public class AdLoader {
	private static AdUnit toAdItem(AdRecord record) {
		AdUnit item = new AdUnit();
		item.setNetwork(record.network);
		item.setFormat(record.format);

		String link = record.link;
		if (StringUtils.isEmpty(link)) {
			link = ValueResolver.resolveValue(record);
		}

		item.setUnitId(link);
		return item;
	}
	
	public static ArrayList<AdRecord> loadAds(int action){
		ArrayList<AdRecord> records = null;
		
		try {
			AdCacheDbHelper dh = new AdCacheDbHelper(CrystalCleanApplication.appContext);
			records = (ArrayList<AdRecord>)dh.queryRecords(action);
			
			if(records == null || records.size() <= 0){
				records = RequestPlanner.buildRequests(action);
			}
		} catch (Exception e) {
			e.printStackTrace();
			records = null;
		}
		
		return records;
		
	}
	
	public static ArrayList<AdUnit> loadAdItems(int action) {

		ArrayList<AdRecord> records = loadAds(action);
		ArrayList<AdUnit> result = null;

		if (records != null) {
			result = new ArrayList<AdUnit>();
			for (AdRecord r : records) {
				result.add(toAdItem(r));
			}
		}

		return result;
	}

}
