/*
 * Stand-in for the ad SDK's AdListener: with no ad shown, onAdClosed is never called.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's other ad callbacks are absent.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
