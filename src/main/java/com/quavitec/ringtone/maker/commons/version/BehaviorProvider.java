package com.quavitec.ringtone.maker.commons.version;

import android.content.Context;

/**
 * This interface provides methods for retrieving 
 * version specific data from the application.
 * 
 *
 */
public interface BehaviorProvider {
	/**
	 * Call before any behavior that needs a Context; the abstract base only stores it.
	 */
	public void setContext(Context context);
	
	abstract public boolean showUpgradeAlert();
	
	abstract public boolean showRatingButton();
	
	abstract public boolean showUpgradeButton();
	
	abstract public float getDefaultRingtoneLength();
	
	abstract public boolean isLengthEditable();
	
	/**
	 * Used to specify the maximum length of a ringtone export
	 * 
	 * @return how many seconds the user is allowed
	 */
	abstract public int getMaxSecondsAllowed();
	
	abstract public boolean isPaidApp();
	
	/**
	 * AbstractBehaviorProvider gives no default for this one.
	 */
	abstract public String getTrialParameter();
}
