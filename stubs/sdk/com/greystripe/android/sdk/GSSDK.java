package com.greystripe.android.sdk;

/**
 * Plain stand-in for the Greystripe ad SDK, which is not rebuilt here: the app only holds one.
 */
public class GSSDK {
}
