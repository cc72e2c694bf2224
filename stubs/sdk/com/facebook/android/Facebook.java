package com.facebook.android;

/**
 * Plain stand-in for the Facebook SDK's session class, a sign-in service that is not rebuilt here:
 * the app only holds a field of this type.
 */
public class Facebook {
}
