/*
 * Value object naming an ad by unit id, network code and format code, which AdFactory reads to
 * pick a loader. equals and hashCode both use all three fields, so units compare by content.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class AdUnit {
    String unitId;
    int network;
    int format;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getNetwork() {
        return network;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = false;
        if (!(o instanceof AdUnit)) {
            return false;
        }
        AdUnit other = (AdUnit) o;
        // TextUtils.equals treats two null ids as equal.
        if (network == other.network && format == other.format && TextUtils.equals(unitId, other.unitId)) {
            z = true;
        }
        return z;
    }

    /**
     * Hashes one string built from unitId, network and format with StringDecoder output between
     * them, so equal units give equal hashes.
     */
    public int hashCode() {
        return (this.unitId + StringDecoder.decode("")
                + this.network + StringDecoder.decode("") + this.format).hashCode();
    }

    public String toString() {
        // The string starts with the hash, followed by the three fields.
        return new StringBuilder().append(hashCode()).append(StringDecoder.decode("")).append(
                this.unitId).append(StringDecoder.decode("")).append(this.network).append(
                StringDecoder.decode("")).append(this.format).append(
                StringDecoder.decode("")).toString();
    }
}
