/*
 * Reads a JSON config from the app preferences once, at construction, and reports a location from
 * it. When no location is stored, it falls back to the system's default country. A missing, empty
 * or malformed preference leaves json null, and getStoredLocation then returns its initial value.
 */
package com.crystal.psp.cc.clean.ads.relodsp.bean;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.ConfigKeys;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.crystal.psp.cc.clean.storage.util.SystemInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable  {
	private JSONObject json;
	public LocationInfoBean(Context context)
    {
    	String jsonConfig = (String)AppUtils.getPreference(context.getApplicationContext(), ConfigKeys.prefKey, StringDecoder.decode(""), String.class, "");
		try{
		    if (jsonConfig != null && jsonConfig.length() > 0)
		    {
		    	json = new JSONObject(jsonConfig);
		    }
		
		}catch(Exception e) { json = null;}
    }
	
	public String getLocation()
    {
		String location = getStoredLocation();  
		if(StringUtils.isEmpty(location)){
			location =  SystemInfo.getDefaultCountry();
		}
    	 
    	return location;
    }
	
	public String getStoredLocation()
    {
    	String location = StringDecoder.decode("");
    	
    	try
    	{
    		if (json == null)
        	{
        		return location;
        	}
        	
    		// The key is checked first, so an absent key keeps the initial value; any other JSON
    		// error is swallowed and has the same result.
    		if (json.has(StringDecoder.decode("")))
			{
				location = json.getString(StringDecoder.decode(""));
			}
        	
    	}
    	catch (Exception e) {}
    	
    	return location;
    }
}
