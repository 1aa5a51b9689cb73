/*
 * Turns byte counts into short human-readable numbers and unit suffixes, using 1024-based
 * thresholds at 1 KB, 1 MB and 1 GB. The long formatSize, sizeUnitSuffix and sizeUnitLevel test
 * the same thresholds in the same order, so formatSizeWithUnit can join a scaled number with a
 * suffix that matches its scale. Each formatter is switched to an English-locale DecimalFormat
 * when one is available, so the decimal separator does not follow the device locale.
 */
package com.crystal.psp.cc.clean.storage.util;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ByteSizeFormat {

	/**
	 * 格式化大小
	 */
	public static String formatSize(int size) {
		DecimalFormat df = null;
		NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
		// Math.round on the scaled float drops the fraction before formatting, so 1,610,612,736
		// bytes (1.5 GB) becomes 2, and anything under 1 MB falls to the KB branch, where 500
		// bytes becomes 0.
		if (size >= 1024 * 1024 * 1024F) {
			float gbSize = Math.round((float) size / (1024 * 1024 * 1024));
			if (gbSize >= 100) {
				df = new DecimalFormat(StringDecoder.decode(""));
				// The English-locale instance replaces the freshly built formatter and takes the
				// decoded pattern, so the plain DecimalFormat is used only if getInstance returns
				// some other NumberFormat.
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format(gbSize);
			} else {
				df = new DecimalFormat(StringDecoder.decode(""));
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format((float) Math.round(gbSize));
			}
		} else if (size >= 1024 * 1024) {
			float mbSize = Math.round((float) size / (1024 * 1024));
			if (mbSize >= 100) {
				df = new DecimalFormat(StringDecoder.decode(""));
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format(mbSize);
			} else {
				df = new DecimalFormat(StringDecoder.decode(""));
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format(mbSize);
			}
		} else {
			float kbSize = Math.round((float) size / 1024);
			if (kbSize >= 100) {
				df = new DecimalFormat(StringDecoder.decode(""));
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format(kbSize);
			} else {
				df = new DecimalFormat(StringDecoder.decode(""));
				if (nf instanceof DecimalFormat) {
					df = (DecimalFormat) nf;
					df.applyPattern(StringDecoder.decode(""));
				}
				return df.format(kbSize);
			}
		}
	}

	/**
	 * 格式化大小
	 */
	public static String formatSize(long size) {
		String strSize;

		// Zero returns a fixed decoded text before any scaling or formatting.
		if (size == 0) {
			return StringDecoder.decode("");
		}

		double value = 0;

		NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		if (nf instanceof DecimalFormat) {
			df = (DecimalFormat) nf;
			df.applyPattern(StringDecoder.decode(""));
		}

		// The divisor picked here matches the unit sizeUnitSuffix picks for the same size; below
		// 1024 the raw byte count is formatted unscaled.
		if (size >= 1024 * 1024 * 1024F) {
			value = size / (float) (1024 * 1024 * 1024);
		} else if (size >= 1024 * 1024) {
			value = size / (float) (1024 * 1024);
		} else if (size >= 1024) {
			value = size / (float) 1024;
		} else {
			value = size;
		}

		strSize = df.format(value);
		// Truncates rather than rounds: a three-digit value like "512.7" keeps "512", while
		// "1.234" keeps "1.23" and "12.34" keeps "12.3", so the result is at most four characters.
		if (3 == strSize.indexOf('.')) strSize = strSize.substring(0, 3);
		else strSize = strSize.substring(0, strSize.length() >= 4 ? 4 : strSize.length());

		return strSize;
	}

	/**
	 * Returns 3 for GB, 2 for MB and 1 for everything smaller, including zero and negative sizes.
	 */
	public static int sizeUnitLevel(long size) {
		if (size >= 1024 * 1024 * 1024F) {
			return 3;
		} else if (size >= 1024 * 1024) {
			return 2;
		} else {
			return 1;
		}
	}

	public static String sizeUnitSuffix(long size) {
		// Zero and negative sizes match no branch and keep this initial value.
		String unit = "";
		if (size >= 1024 * 1024 * 1024F) {
			unit = StringDecoder.decode("");
		} else if (size >= 1024 * 1024) {
			unit = StringDecoder.decode("");
		} else if (size >= 1024) {
			unit = StringDecoder.decode("");
		} else if (size > 0) {
			unit = StringDecoder.decode("");
		}
		return unit;
	}

	public static String formatSizeWithUnit(long size) {
		// Zero gets its own decoded text here, since sizeUnitSuffix adds no unit for it; other
		// sizes join the truncated number with the suffix for the same threshold.
		if (size == 0)
			return StringDecoder.decode("");

		return formatSize(size) + sizeUnitSuffix(size);
	}
}
