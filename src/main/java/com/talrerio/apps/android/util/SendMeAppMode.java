package com.talrerio.apps.android.util;

/***************************************************************************************************
 * SendMeAppMode selects which environment of the CoReg services a partner application talks to
 **************************************************************************************************/
public enum SendMeAppMode {

	/**
	 * Development services, with the partner's development CID, token and analytics id
	 */
	DEV,

	/**
	 * QA services, with the partner's development CID, token and analytics id
	 */
	QA,

	/**
	 * Production services, with the partner's production CID, token and analytics id
	 */
	PROD

}
