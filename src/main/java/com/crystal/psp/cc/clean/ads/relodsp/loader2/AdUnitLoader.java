/*
 * Builds the ad units for a placement. It first loads records from the local ad cache database and
 * falls back to RequestPlanner-built records when the cache has none. Each record then becomes an
 * AdUnit with the same network and format and a unit id. A null result means loading failed.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader2;

import com.crystal.psp.cc.clean.ads.posdu.setup.RequestPlanner;
import com.crystal.psp.cc.clean.ads.posdu.setup.ValueResolver;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdCacheDbHelper;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.storage.util.StringUtils;

import java.util.ArrayList;

public class AdUnitLoader {
	/**
	 * Uses the record's link as the unit id. When the link is empty, the id comes from
	 * ValueResolver.resolveValue(record) instead.
	 */
	private static AdUnit toAdUnit(AdRecord record) {
		AdUnit unit = new AdUnit();
		unit.setNetwork(record.network);
		unit.setFormat(record.format);

		String link = record.link;
		if (StringUtils.isEmpty(link)) {
			link = ValueResolver.resolveValue(record);
		}

		unit.setUnitId(link);
		return unit;
	}
	
	/**
	 * Any exception from the query, the cast or the fallback is logged and turns the result into
	 * null, so callers must check for null.
	 */
	public static ArrayList<AdRecord> loadRecords(int placementId){
		ArrayList<AdRecord> records = null;
		
		try {
			AdCacheDbHelper dbHelper = new AdCacheDbHelper(CrystalCleanApplication.appContext);
			records = (ArrayList<AdRecord>)dbHelper.queryRecords(placementId);
			
			// A null or empty cache result triggers the planner fallback.
			if(records == null || records.size() <= 0){
				records = RequestPlanner.buildRequests(placementId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			records = null;
		}
		
		return records;
		
	}
	
	/**
	 * Returns null when loadRecords failed. Otherwise it returns one AdUnit per record, in record
	 * order.
	 */
	public static ArrayList<AdUnit> loadAdUnits(int placementId) {

		ArrayList<AdRecord> records = loadRecords(placementId);
		ArrayList<AdUnit> result = null;

		if (records != null) {
			result = new ArrayList<AdUnit>();
			for (AdRecord r : records) {
				result.add(toAdUnit(r));
			}
		}

		return result;
	}

}
