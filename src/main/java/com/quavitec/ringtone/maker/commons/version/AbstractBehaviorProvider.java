package com.quavitec.ringtone.maker.commons.version;

import android.content.Context;

/**
 * This class provides default behaviors for version specific data.
 * Subclasses should override these behaviors if they differ from
 * the default.
 * 
 *
 */
public abstract class AbstractBehaviorProvider implements BehaviorProvider {
	/**
	 * Null until setContext runs. getTrialParameter has no default here, so every concrete
	 * subclass must supply it.
	 */
	protected Context context;
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean showUpgradeAlert() {
		return false;
	}
	
	@Override
	public boolean showRatingButton() {
		return true;
	}
	
	@Override
	public boolean showUpgradeButton() {
		return false;
	}
	
	@Override
	public float getDefaultRingtoneLength() {
		return 30;
	}
	
	@Override
	public boolean isLengthEditable() {
		return true;
	}
	
	@Override
	public int getMaxSecondsAllowed() {
		// Caps export length; the default ringtone length of 30 stays within it.
		return 60;
	}
	
	@Override
	public boolean isPaidApp() {
		return false;
	}
}
