package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class AdUnit {
    String unitId;
    int format;
    int network;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public int getPageId() {
        return format;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getNetwork() {
        return network;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = false;
        if (!(o instanceof AdUnit)) {
            return false;
        }
        AdUnit slot = (AdUnit) o;
        if (format == slot.format && network == slot.network && TextUtils.equals(unitId, slot.unitId)) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        return (this.unitId + StringDecoder.decode("")
                + this.format + StringDecoder.decode("") + this.network).hashCode();
    }

    public String toString() {
        return new StringBuilder().append(hashCode()).append(StringDecoder.decode("")).append(
                this.unitId).append(StringDecoder.decode("")).append(this.format).append(
                StringDecoder.decode("")).append(this.network).append(
                StringDecoder.decode("")).toString();
    }
}
