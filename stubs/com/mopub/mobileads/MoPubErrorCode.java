// Stand-in for the MoPub interstitial error codes: the stand-in's loads do not fail.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
