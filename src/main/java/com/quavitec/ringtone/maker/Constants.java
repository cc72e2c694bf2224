package com.quavitec.ringtone.maker;

/**
 * The string values are bundle keys shared by sender and receiving fragment, so both sides must
 * use the same constant. The result codes 101 and 102 stay clear of Activity.RESULT_OK (-1) and
 * RESULT_CANCELED (0).
 */
public interface Constants {

	/**
	 * Used to convey the search query to the listing fragment
	 */
	public static final String QUERY_ID_PARAM = "QUERY_ID_PARAM";

	/**
	 * Used to convey the saved song title to the about fragment
	 */
	public static final String TITLE_PARAM = "SONG_TITLE";

	/**
	 * Used to convey the saved song artist to the about fragment
	 */
	public static final String ARTIST_PARAM = "SONG_ARTIST";

	/**
	 * Used to convey the saved song id to the about fragment
	 */
	public static final String SONG_ID_PARAM = "SONG_ID_PARAM";

	/**
	 * Used to convey the start position to the maker fragment
	 */
	public static final String START_SECONDS_PARAM = "START_SECONDS_PARAM";

	/**
	 * Used to convey the duration to the maker fragment
	 */
	public static final String DURATION_SECONDS_PARAM = "DURATION_SECONDS_PARAM";

	/**
	 * Used to convey the song information to the artist fragment
	 */
	public static final String SONG_INFO_PARAM = "SONG_INFO_PARAM";

	/**
	 * Used to convey the song path to the maker fragment
	 */
	public static final String SONG_PATH_PARAM = "SONG_PATH_PARAM";

	/**
	 * Request code for moving on to the next step
	 */
	public static final int NEXT_STEP_REQUEST = 100;

	/**
	 * Convenience/recognition constant
	 */
	public static final int RESULT_ERROR = 101;

	/**
	 * Convenience/recognition constant
	 */
	public static final int RESULT_BACK_FROM_SHARE = 102;

}
