/*
 * Stand-in for the ad SDK's initialisation status: the stand-in has no ad adapters to report on.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
