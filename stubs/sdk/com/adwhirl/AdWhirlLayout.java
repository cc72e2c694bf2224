package com.adwhirl;

/**
 * Plain stand-in for the AdWhirl ad SDK's layout, which is not rebuilt here: the app only keeps a
 * reference to one and implements its callback interface.
 */
public class AdWhirlLayout {

	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}
