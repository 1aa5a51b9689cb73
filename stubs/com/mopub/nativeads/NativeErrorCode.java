// Stand-in for the MoPub native error codes: the stand-in's requests do not fail.
package com.mopub.nativeads;

public enum NativeErrorCode {
}
