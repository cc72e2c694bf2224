package com.talrerio.apps.android.util;

public interface Constants {

    /**
     * This path to the production api services.
     */
    String API_URI_PROD = "https://api.partner-offers.example/rest/";
    
    /**
     * This path to the development api services.
     */
    String API_URI_DEV = "http://10.0.2.2:8080/open/rest/";

    /**
     * This path to the QA api services.
     */
    String API_URI_QA = "https://qa-app.partner-offers.example/rest/";

    /**
     * The key used to maintain install referrer values.
     */
    public static final String INSTALL_REFERRER = "referrer";

    /**
     * The default value of the install referrer to define organic installations 
     * and/or browsing where a referrer attribution is unavailable.
     */
    public static final String ORGANIC_REFERRER = "utm_campaign=Organic";

    /**
     * The key of the package name value.
     */
	public static final String PACKAGE_NAME = "packageName";

    /**
     * Used to specify the key value that holds the Telephony defined device ID.
     */
	public static final String TELEPHONY_DEVICE_ID = "phoneid";
	
    /**
     * Used to specify the key value that holds the android defined device ID.
     */
	public static final String ANDROID_DEVICE_ID = "androidid";

    /**
     * The key of the Campaign parameters attached to the URI.
     */
	public static final String CAMPAIGN_PARAM = "utm_campaign";

    /**
     * The key of the Token param that is passed into the URI.
     */
	public static final String TOKEN_PARAM = "utm_medium";

    /**
     * The key of the SendMe token value.
     */
	public static final String TOKEN = "at";

	/**
     * The key of the CID value, the distributer's ID.
     */
	public static final String CID = "cid";

	/**
     * The key of the IP address value.
     */
	public static final String IPADDRESS = "ipaddress";

	/**
     * The key of the phone number value, the handset's phone number.
     */
	public static final String PHONE_NUMBER = "mdn";

	/**
     * The key of the Sid value, the distributer's sub ID.
     */
	public static final String SID = "sid";

	/**
     * The key of the carrier name value, the mobile communication service name.
     */
	public static final String CARRIERNAME = "carrierName";

	/**
     * The key of the device id value.
     */
	public static final String DEVICEID = "deviceID";

	/**
	* The key of the hp_cmp value, the distributer's sub id source.
	*/
	public static final String HP_CMP = "hp_cmp";

}
