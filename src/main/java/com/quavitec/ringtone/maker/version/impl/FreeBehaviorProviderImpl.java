/*
 * Free-version behaviour: the upgrade button is shown, and the trial parameter is the fixed string
 * "1".
 */
package com.quavitec.ringtone.maker.version.impl;

import com.quavitec.ringtone.maker.commons.version.AbstractBehaviorProvider;

public class FreeBehaviorProviderImpl extends AbstractBehaviorProvider {

    @Override
    public boolean showUpgradeButton() {
        return true;
    }

    @Override
    public String getTrialParameter() {
        return "1";
    }
}
