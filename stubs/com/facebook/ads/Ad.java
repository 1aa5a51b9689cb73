// Stand-in for the Facebook Audience Network ad type: what its listeners are handed.
package com.facebook.ads;

/**
 * Declares no methods, while the real Ad interface declares loadAd, destroy and getPlacementId.
 */
public interface Ad {
}
