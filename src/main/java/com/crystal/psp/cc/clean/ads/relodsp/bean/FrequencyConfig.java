/*
 * Holds one frequency rule: start hour, end hour, period in hours, daily limit and weekly limit.
 * It is parsed from a delimited string and written back to one, with defaults of 0, 0, 24, 1 and
 * 1.
 */
package com.crystal.psp.cc.clean.ads.relodsp.bean;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.StringUtils;

public class FrequencyConfig {
	public int startHour = 0;
	public int endHour = 0;
	public int periodHours = 24 ;
	public int dailyLimit = 1;
	public int weeklyLimit = 1;
	
	public FrequencyConfig(){}
	
	public FrequencyConfig(String configStr){
		if(!StringUtils.isEmpty(configStr)){
			String[] result = configStr.split(StringDecoder.decode(""));
			// Only a string with exactly five fields is parsed. A non-numeric field throws, which
			// keeps the fields already assigned and leaves the rest at their defaults.
			if(result != null && result.length == (1+4)){
				try {
					startHour = Integer.valueOf(result[0]);
					endHour = Integer.valueOf(result[1]);
					periodHours = Integer.valueOf(result[2]);
					dailyLimit = Integer.valueOf(result[3]);
					weeklyLimit = Integer.valueOf(result[4]);
				} catch (Exception e) {
				
				}
				
			}
		}
	}
	
	public String toConfigString(){
		StringBuffer sb = new StringBuffer();
		// Writes the fields in the same order the constructor reads them.
		sb.append(startHour).append(StringDecoder.decode("")).append(endHour).append(StringDecoder.decode("")).append(periodHours)
		.append(StringDecoder.decode("")).append(dailyLimit).append(StringDecoder.decode("")).append(weeklyLimit);
		return sb.toString();
	}
	public void reset(){
		 startHour = 0;
		 endHour = 0;
		 periodHours = 24 ;
		 dailyLimit = 1;
		 weeklyLimit = 1;
	}

}
