// Stand-in for the MoPub native ad data base type.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
