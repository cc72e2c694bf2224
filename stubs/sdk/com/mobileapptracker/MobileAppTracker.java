package com.mobileapptracker;

/**
 * Plain stand-in for the MobileAppTracker install-tracking SDK, which is not rebuilt here: the app
 * only holds one.
 */
public class MobileAppTracker {
}
