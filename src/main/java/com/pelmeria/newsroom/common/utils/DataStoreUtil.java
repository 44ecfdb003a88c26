/*
 * Keeps the app's login tokens, user profile fields, per-user switches, search histories and
 * pending-notification data as string and boolean key-value pairs. Values go one of two ways:
 * straight into the private SharedPreferences file named by APP_DATA, or through DataStoreDao's
 * saveData/getData, whose storage is not defined here. Several switches and the random password
 * use keys built from the stored username plus a fixed suffix. The username should therefore be
 * saved through saveUserInfo before those keys are read or written, or the values land under a
 * different key. Search histories are kept as JSON arrays encoded and decoded with Gson.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmeria.newsroom.common.dao.DataStoreDao;
import com.pelmeria.newsroom.common.entity.UserInfoEntity;
import com.pelmeria.newsroom.setting.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DataStoreUtil {

	/**
	 * Name of the preferences file that every direct SharedPreferences call here opens in
	 * MODE_PRIVATE; changing it orphans all values already stored.
	 */
	private static final String APP_DATA = "pelmeria";

	private static final String USER_DATA = "userInfo";

	private static final String HIDE_WELCOME_PAGE = "hide_welcome";

	/**
	 * Keys written by saveTokenData and read by getTokenSn, getTokenAc and getTokenAp, all through
	 * DataStoreDao.
	 */
	private static final String TOTP_DATA_KEY_TOKEN_SN = "tokenSn";
	private static final String TOTP_DATA_KEY_AC = "ac";
	private static final String TOTP_DATA_KEY_AP = "ap";

	private static final String SERVER_HOST = "server_host";


	/**
	 * Keys that saveUserInfo(User) writes straight into the APP_DATA preferences, and that the
	 * matching getters and clear methods use.
	 */
	private static final String OAUTH_USERINFO_ID = "oauth_userinfo_id";
	private static final String OAUTH_USERINFO_NAME = "oauth_userinfo_name";
	private static final String OAUTH_USERINFO_REAL_NAME = "oauth_userinfo_real_name";
	private static final String OAUTH_USERINFO_DEPT_ID = "oauth_userinfo_dept_id";
	private static final String OAUTH_USERINFO_PASSWORD = "oauth_userinfo_psw";
	private static final String OAUTH_USERINFO_PHONE = "oauth_userinfo_phone";
	private static final String OAUTH_USERINFO_VCODE = "oauth_userinfo_vcode";
	/**
	 * This and the four flag keys below are suffixes: the real key is getUsername(context) +
	 * suffix, so each stored user gets separate values.
	 */
	private static final String OAUTH_USERINFO_RND_PSD = "oauth_userinfo_rnd_vcode";
	private static final String OAUTH_USERINFO_FINGERUNLOCK_FLAG = "oauth_userinfo_finger_lock_flag";
	private static final String OAUTH_USERINFO_TOPIC_MSG_FLAG = "oauth_userinfo_topic_msg_flag";
	private static final String OAUTH_USERINFO_DRAFT_MSG_FLAG = "oauth_userinfo_draft_msg_flag";
	private static final String OAUTH_USERINFO_SYSTEM_MSG_FLAG = "oauth_userinfo_system_msg_flag";
	private static final String OAUTH_USERINFO_HEAD_PHOTO = "oauth_userinfo_head_photo";
	private static final String OAUTH_USERINFO_JPUSH_REGIST_ID = "oauth_userinfo_jpush_id";

	/**
	 * The same token key names are written through DataStoreDao by saveTokenDataNew and directly
	 * into preferences by saveTokenInfo; getAccessToken and getRefreshToken read only the
	 * preferences copy.
	 */
	private static final String OAUTH_TOKEN_ACCESS_TOKEN = "oauth_token_access_token";
	private static final String OAUTH_TOKEN_REFRESH_TOKEN = "oauth_token_refresh_token";
	private static final String OAUTH_TOKEN_SCOPE = "oauth_token_scope";
	private static final String OAUTH_TOKEN_EXPIRES_IN = "oauth_token_expires_in";
	private static final String OAUTH_TOKEN_TOKEN_TYPE = "oauth_token_token_type";


	//消息通知的id与url
	private static final String OAUTH_USER_NOTIFICATION_ID = "oauth_user_notification_id";
	/**
	 * Read with a null default, unlike most string getters here, so callers can tell an unset
	 * notification from an empty one.
	 */
	private static final String OAUTH_USER_NOTIFICATION_URL = "oauth_user_notification_url";
	private static final String OAUTH_USER_NOTIFICATION_WORKFLOW_ACTIONS = "oauth_user_notification_workflowActions";


	//OAuth UserInfo
	private static final String OAUTH_USERINFO_ADDRESS = "oauth_userinfo_address";
	private static final String OAUTH_USERINFO_ADMIN = "oauth_userinfo_admin";
	private static final String OAUTH_USERINFO_AGE = "oauth_userinfo_age";
	private static final String OAUTH_USERINFO_AVATARURL = "oauth_userinfo_avatarUrl";
	private static final String OAUTH_USERINFO_BIRTHDATE = "oauth_userinfo_birthDate";
	private static final String OAUTH_USERINFO_CITY = "oauth_userinfo_city";
	private static final String OAUTH_USERINFO_DESCRIPTION = "oauth_userinfo_description";
	private static final String OAUTH_USERINFO_EDUCATION = "oauth_userinfo_education";
	private static final String OAUTH_USERINFO_EMAIL = "oauth_userinfo_email";
	private static final String OAUTH_USERINFO_ENGLISHNAME = "oauth_userinfo_englishName";
	private static final String OAUTH_USERINFO_GRADUATIONSCHOOL = "oauth_userinfo_graduationSchool";
	private static final String OAUTH_USERINFO_GRADUATIONTIME = "oauth_userinfo_graduationTime";
	private static final String OAUTH_USERINFO_IDENTITYCARD = "oauth_userinfo_identityCard";
	private static final String OAUTH_USERINFO_LASTACCESSIP = "oauth_userinfo_lastAccessIP";
	private static final String OAUTH_USERINFO_LASTACCESSTIME = "oauth_userinfo_lastAccessTime";
	private static final String OAUTH_USERINFO_LEVEL = "oauth_userinfo_level";
	private static final String OAUTH_USERINFO_MOBILE = "oauth_userinfo_mobile";
	private static final String OAUTH_USERINFO_MYFRIEND = "oauth_userinfo_myFriend";
	private static final String OAUTH_USERINFO_USERNAME = "oauth_userinfo_username";
	private static final String OAUTH_USERINFO_ONJOB = "oauth_userinfo_onJob";
	private static final String OAUTH_USERINFO_PINYINNAME = "oauth_userinfo_pinyinName";
	private static final String OAUTH_USERINFO_PINYINSHORTNAME = "oauth_userinfo_pinyinShortName";
	private static final String OAUTH_USERINFO_POSITION = "oauth_userinfo_position";
	private static final String OAUTH_USERINFO_PROPERTIES = "oauth_userinfo_properties";
	private static final String OAUTH_USERINFO_SEX = "oauth_userinfo_sex";
	private static final String OAUTH_USERINFO_SUBACCOUNTSID = "oauth_userinfo_subAccountSid";
	private static final String OAUTH_USERINFO_SUBTOKEN = "oauth_userinfo_subToken";
	private static final String OAUTH_USERINFO_SYSNMARK = "oauth_userinfo_sysnMark";
	private static final String OAUTH_USERINFO_TELEPHONE = "oauth_userinfo_telephone";
	private static final String OAUTH_USERINFO_TITLE = "oauth_userinfo_title";
	private static final String OAUTH_USERINFO_UPDATED = "oauth_userinfo_updated";
	private static final String OAUTH_USERINFO_UUID = "oauth_userinfo_uuid";
	private static final String OAUTH_USERINFO_WECHAT = "oauth_userinfo_wechat";


	/**
	 * Writes all five token values through DataStoreDao, one saveData call per key; getAccessToken
	 * and getRefreshToken read the preferences file directly, so whether they see these values
	 * depends on where DataStoreDao stores them.
	 */
	public static void saveTokenDataNew(Context context, String access_token, String expires_in, String refresh_token, String scope, String token_type){
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		dataStoreDao.saveData(OAUTH_TOKEN_ACCESS_TOKEN, access_token);
		dataStoreDao.saveData(OAUTH_TOKEN_EXPIRES_IN, expires_in);
		dataStoreDao.saveData(OAUTH_TOKEN_REFRESH_TOKEN, refresh_token);
		dataStoreDao.saveData(OAUTH_TOKEN_SCOPE, scope);
		dataStoreDao.saveData(OAUTH_TOKEN_TOKEN_TYPE, token_type);
	}

	/**
	 * Writes both tokens in one editor and uses commit, which writes synchronously before
	 * returning, so a read right after this call sees the new values.
	 */
	public static void saveTokenInfo(Context context, String accessToken,
			String refreshToken) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_TOKEN_ACCESS_TOKEN, accessToken);
		editor.putString(OAUTH_TOKEN_REFRESH_TOKEN, refreshToken);
		editor.commit();
	}

	/**
	 * Writes empty strings instead of removing the keys; because the getters also default to "", a
	 * cleared token and a never-saved token read the same. apply queues the write to disk
	 * asynchronously.
	 */
	public static void clearTokenInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_TOKEN_ACCESS_TOKEN, "");
		editor.putString(OAUTH_TOKEN_REFRESH_TOKEN, "");
		editor.apply();
	}

	public static void saveJPushRegistId(Context context, String regist_id) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USERINFO_JPUSH_REGIST_ID, regist_id);
		editor.apply();
	}

	/**
	 * Returns "" when no registration id has been saved.
	 */
	public static String getJPushRegistId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_JPUSH_REGIST_ID, "");
	}


	/**
	 * Reads only the preferences file, returning "" when the token was never saved or was cleared
	 * by clearTokenInfo.
	 */
	public static String getAccessToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_TOKEN_ACCESS_TOKEN, "");
	}

	public static String getRefreshToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_TOKEN_REFRESH_TOKEN, "");
	}

	/**
	 * Returns "" until saveServerHost has stored a value.
	 */
	public static String getServerHost(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(SERVER_HOST, "");
	}



	/**
	 * Returns null when the key is absent, which also covers a history last saved as null or
	 * empty. Otherwise the stored JSON array is parsed back into a list, e.g. ["news","sport"]
	 * becomes a two-element list in the same order.
	 */
	public static List<String> getVideoSearchHistory(Context context) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		String jsonHistory = settings.getString("videoSearchHistory", null);
		if (jsonHistory == null) {
			return null;
		}

		Gson t = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<String> type at runtime so Gson
		// knows the element type it should build.
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> history = t.fromJson(jsonHistory, type);

		return history;
	}

	/**
	 * A null or empty list is stored as a null string, which SharedPreferences treats as removing
	 * the key, so the getter then returns null rather than an empty list. A non-empty list is
	 * written as a JSON array, e.g. ["a","b"], and commit writes it synchronously.
	 */
	public static void setVideoSearchHistory(Context context,
			List<String> history) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (history == null || history.size() <= 0) {
			editor.putString("videoSearchHistory", null);
			editor.commit();
		} else {
			Gson t = new Gson();
			String jsonHistory = t.toJson(history);

			editor.putString("videoSearchHistory", jsonHistory);
			editor.commit();
		}
	}


	/**
	 * Same JSON round trip as getVideoSearchHistory, under the "reptheSearchHistory" key.
	 */
	public static List<String> getReptheSearchHistory(Context context) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		String jsonHistory = settings.getString("reptheSearchHistory", null);
		if (jsonHistory == null) {
			return null;
		}

		Gson t = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> history = t.fromJson(jsonHistory, type);

		return history;
	}

	/**
	 * Same rules as setVideoSearchHistory: null or empty removes the "reptheSearchHistory" key,
	 * otherwise the list is stored as JSON with a synchronous commit.
	 */
	public static void setReptheSearchHistory(Context context,
										   List<String> history) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (history == null || history.size() <= 0) {
			editor.putString("reptheSearchHistory", null);
			editor.commit();
		} else {
			Gson t = new Gson();
			String jsonHistory = t.toJson(history);

			editor.putString("reptheSearchHistory", jsonHistory);
			editor.commit();
		}
	}

	/**
	 * Same JSON round trip as getVideoSearchHistory, under the "storyTitleSearchHistory" key; null
	 * means nothing is stored.
	 */
	public static List<String> getStoryTitleSearchHistory(Context context) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		String jsonHistory = settings.getString("storyTitleSearchHistory", null);
		if (jsonHistory == null) {
			return null;
		}

		Gson t = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> history = t.fromJson(jsonHistory, type);

		return history;
	}

	/**
	 * Null or empty removes "storyTitleSearchHistory"; any other list is stored as JSON and
	 * committed synchronously.
	 */
	public static void setStoryTitleSearchHistory(Context context,
											 List<String> history) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (history == null || history.size() <= 0) {
			editor.putString("storyTitleSearchHistory", null);
			editor.commit();
		} else {
			Gson t = new Gson();
			String jsonHistory = t.toJson(history);

			editor.putString("storyTitleSearchHistory", jsonHistory);
			editor.commit();
		}
	}

	/**
	 * Same JSON round trip as getVideoSearchHistory, under the "storyAuthorSearchHistory" key.
	 */
	public static List<String> getStoryAuthorSearchHistory(Context context) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		String jsonHistory = settings.getString("storyAuthorSearchHistory", null);
		if (jsonHistory == null) {
			return null;
		}

		Gson t = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> history = t.fromJson(jsonHistory, type);

		return history;
	}

	/**
	 * Null or empty removes "storyAuthorSearchHistory"; any other list is stored as a JSON array.
	 */
	public static void setStoryAuthorSearchHistory(Context context,
												   List<String> history) {

		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (history == null || history.size() <= 0) {
			editor.putString("storyAuthorSearchHistory", null);
			// This branch uses apply, so the removal reaches disk asynchronously, while the
			// non-empty branch below commits synchronously.
			editor.apply();
		} else {
			Gson t = new Gson();
			String jsonHistory = t.toJson(history);

			editor.putString("storyAuthorSearchHistory", jsonHistory);
			editor.commit();
		}
	}

	/**
	 * Copies each profile field into its own key through DataStoreDao, one saveData call per
	 * field; userInfo must not be null because its getters are called directly. getUserInfo reads
	 * the same keys back in the same way.
	 */
	public static void saveUserInfoNew(Context context,UserInfoEntity userInfo){
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		dataStoreDao.saveData(OAUTH_USERINFO_ADDRESS, userInfo.getAddress());
		dataStoreDao.saveData(OAUTH_USERINFO_ADMIN, userInfo.getAdmin());
		dataStoreDao.saveData(OAUTH_USERINFO_AGE, userInfo.getAge());
		dataStoreDao.saveData(OAUTH_USERINFO_AVATARURL, userInfo.getAvatarUrl());
		dataStoreDao.saveData(OAUTH_USERINFO_BIRTHDATE, userInfo.getBirthDate());
		dataStoreDao.saveData(OAUTH_USERINFO_CITY, userInfo.getCity());
		dataStoreDao.saveData(OAUTH_USERINFO_DESCRIPTION, userInfo.getDescription());
		dataStoreDao.saveData(OAUTH_USERINFO_EDUCATION, userInfo.getEducation());
		dataStoreDao.saveData(OAUTH_USERINFO_EMAIL, userInfo.getEmail());
		dataStoreDao.saveData(OAUTH_USERINFO_ENGLISHNAME, userInfo.getEnglishName());
		dataStoreDao.saveData(OAUTH_USERINFO_GRADUATIONSCHOOL, userInfo.getGraduationSchool());
		dataStoreDao.saveData(OAUTH_USERINFO_GRADUATIONTIME, userInfo.getGraduationTime());
		dataStoreDao.saveData(OAUTH_USERINFO_IDENTITYCARD, userInfo.getIdentityCard());
		dataStoreDao.saveData(OAUTH_USERINFO_LASTACCESSIP, userInfo.getLastAccessIP());
		dataStoreDao.saveData(OAUTH_USERINFO_LASTACCESSTIME, userInfo.getLastAccessTime());
		dataStoreDao.saveData(OAUTH_USERINFO_LEVEL, userInfo.getLevel());
		dataStoreDao.saveData(OAUTH_USERINFO_MOBILE, userInfo.getMobile());
		dataStoreDao.saveData(OAUTH_USERINFO_MYFRIEND, userInfo.getMyFriend());
		// The username goes under OAUTH_USERINFO_NAME here and again under OAUTH_USERINFO_USERNAME
		// further down, so both keys hold the same value after this method.
		dataStoreDao.saveData(OAUTH_USERINFO_NAME, userInfo.getUsername());
		dataStoreDao.saveData(OAUTH_USERINFO_ONJOB, userInfo.getOnJob());
		dataStoreDao.saveData(OAUTH_USERINFO_PINYINNAME, userInfo.getPinyinName());
		dataStoreDao.saveData(OAUTH_USERINFO_PINYINSHORTNAME, userInfo.getPinyinShortName());
		dataStoreDao.saveData(OAUTH_USERINFO_POSITION, userInfo.getPosition());
		dataStoreDao.saveData(OAUTH_USERINFO_PROPERTIES, userInfo.getProperties());
		dataStoreDao.saveData(OAUTH_USERINFO_SEX, userInfo.getSex());
		dataStoreDao.saveData(OAUTH_USERINFO_SUBACCOUNTSID, userInfo.getSubAccountSid());
		dataStoreDao.saveData(OAUTH_USERINFO_SUBTOKEN, userInfo.getSubToken());
		dataStoreDao.saveData(OAUTH_USERINFO_SYSNMARK, userInfo.getSysnMark());
		dataStoreDao.saveData(OAUTH_USERINFO_TELEPHONE, userInfo.getTelephone());
		dataStoreDao.saveData(OAUTH_USERINFO_TITLE, userInfo.getTitle());
		dataStoreDao.saveData(OAUTH_USERINFO_UPDATED, userInfo.getUpdated());
		dataStoreDao.saveData(OAUTH_USERINFO_USERNAME, userInfo.getUsername());
		dataStoreDao.saveData(OAUTH_USERINFO_UUID, userInfo.getUuid());
		dataStoreDao.saveData(OAUTH_USERINFO_WECHAT, userInfo.getWechat());
	}

	/**
	 * Reads OAUTH_USERINFO_NAME through DataStoreDao, while getUsername reads the same key name
	 * straight from the preferences file; the two agree only if both paths reach the same storage.
	 */
	public static String getUserName(Context context) {
		return getData(context,OAUTH_USERINFO_NAME);
	}

	/**
	 * Builds a new entity on every call, filling each field with DataStoreDao.getData for its key;
	 * the result is not cached, so changes saved later are seen on the next call.
	 */
	public static UserInfoEntity getUserInfo(Context context){
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		UserInfoEntity entity = new UserInfoEntity();
		entity.setAddress(dataStoreDao.getData(OAUTH_USERINFO_ADDRESS));
		entity.setAdmin(dataStoreDao.getData(OAUTH_USERINFO_ADMIN));
		entity.setAge(dataStoreDao.getData(OAUTH_USERINFO_AGE));
		entity.setAvatarUrl(dataStoreDao.getData(OAUTH_USERINFO_AVATARURL));
		entity.setBirthDate(dataStoreDao.getData(OAUTH_USERINFO_BIRTHDATE));
		entity.setCity(dataStoreDao.getData(OAUTH_USERINFO_CITY));
		entity.setDescription(dataStoreDao.getData(OAUTH_USERINFO_DESCRIPTION));
		entity.setEducation(dataStoreDao.getData(OAUTH_USERINFO_EDUCATION));
		entity.setEmail(dataStoreDao.getData(OAUTH_USERINFO_EMAIL));
		entity.setEnglishName(dataStoreDao.getData(OAUTH_USERINFO_ENGLISHNAME));
		entity.setGraduationSchool(dataStoreDao.getData(OAUTH_USERINFO_GRADUATIONSCHOOL));
		entity.setGraduationTime(dataStoreDao.getData(OAUTH_USERINFO_GRADUATIONTIME));
		entity.setIdentityCard(dataStoreDao.getData(OAUTH_USERINFO_IDENTITYCARD));
		entity.setLastAccessIP(dataStoreDao.getData(OAUTH_USERINFO_LASTACCESSIP));
		entity.setLastAccessTime(dataStoreDao.getData(OAUTH_USERINFO_LASTACCESSTIME));
		entity.setLevel(dataStoreDao.getData(OAUTH_USERINFO_LEVEL));
		entity.setMobile(dataStoreDao.getData(OAUTH_USERINFO_MOBILE));
		entity.setMyFriend(dataStoreDao.getData(OAUTH_USERINFO_MYFRIEND));
		// setUsername is called twice; the later call from OAUTH_USERINFO_USERNAME decides the
		// final value, and saveUserInfoNew writes the same username to both keys.
		entity.setUsername(dataStoreDao.getData(OAUTH_USERINFO_NAME));
		entity.setOnJob(dataStoreDao.getData(OAUTH_USERINFO_ONJOB));
		entity.setPinyinName(dataStoreDao.getData(OAUTH_USERINFO_PINYINNAME));
		entity.setPinyinShortName(dataStoreDao.getData(OAUTH_USERINFO_PINYINSHORTNAME));
		entity.setPosition(dataStoreDao.getData(OAUTH_USERINFO_POSITION));
		entity.setProperties(dataStoreDao.getData(OAUTH_USERINFO_PROPERTIES));
		entity.setSex(dataStoreDao.getData(OAUTH_USERINFO_SEX));
		entity.setSubAccountSid(dataStoreDao.getData(OAUTH_USERINFO_SUBACCOUNTSID));
		entity.setSubToken(dataStoreDao.getData(OAUTH_USERINFO_SUBTOKEN));
		entity.setSysnMark(dataStoreDao.getData(OAUTH_USERINFO_SYSNMARK));
		entity.setTelephone(dataStoreDao.getData(OAUTH_USERINFO_TELEPHONE));
		entity.setTitle(dataStoreDao.getData(OAUTH_USERINFO_TITLE));
		entity.setUpdated(dataStoreDao.getData(OAUTH_USERINFO_UPDATED));
		entity.setUsername(dataStoreDao.getData(OAUTH_USERINFO_USERNAME));
		entity.setUuid(dataStoreDao.getData(OAUTH_USERINFO_UUID));
		entity.setWechat(dataStoreDao.getData(OAUTH_USERINFO_WECHAT));
		return entity;
	}

	/**
	 * Writes the three TOTP values through DataStoreDao; they are read back one at a time by
	 * getTokenSn, getTokenAc and getTokenAp.
	 */
	public static void saveTokenData(Context context, String tokenSn,
			String ac, String ap) {
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		dataStoreDao.saveData(TOTP_DATA_KEY_TOKEN_SN, tokenSn);
		dataStoreDao.saveData(TOTP_DATA_KEY_AC, ac);
		dataStoreDao.saveData(TOTP_DATA_KEY_AP, ap);

	}

	/**
	 * Keys for values stored and read only through the saveData/getData helpers below, and so
	 * through DataStoreDao.
	 */
	private static final String ST_INFO_ST = "st";
	private static final String ST_INFO_URL = "tgtUrl";

	/**
	 * Stores the value under the "st" key through DataStoreDao; getST reads it back the same way.
	 */
	public static void saveST(Context context, String st) {
		saveData(context, ST_INFO_ST, st);

	}

	public static void saveTgtUrl(Context context, String url) {
		saveData(context, ST_INFO_URL, url);
	}

	public static String getST(Context context) {
		return getData(context, ST_INFO_ST);
	}

	public static String getTgtUrl(Context context) {
		return getData(context, ST_INFO_URL);
	}

	public static String getTokenSn(Context context) {
		return getData(context, TOTP_DATA_KEY_TOKEN_SN);
	}

	public static String getTokenAc(Context context) {
		return getData(context, TOTP_DATA_KEY_AC);
	}

	public static String getTokenAp(Context context) {
		return getData(context, TOTP_DATA_KEY_AP);
	}

	/**
	 * Writes seven fields in one editor, so they are applied together. The username written here
	 * becomes the prefix for every per-user key, so the random password and the switches are read
	 * from new keys as soon as a different user is saved.
	 */
	public static void saveUserInfo(Context context, User user) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USERINFO_ID, user.getUserId());
		editor.putString(OAUTH_USERINFO_NAME, user.getUsername());
		editor.putString(OAUTH_USERINFO_REAL_NAME, user.getTrueName());
		editor.putString(OAUTH_USERINFO_PASSWORD, user.getPassword());
		editor.putString(OAUTH_USERINFO_PHONE, user.getPhone());
		editor.putString(OAUTH_USERINFO_VCODE, user.getVcode());
		editor.putString(OAUTH_USERINFO_DEPT_ID, user.getDeptId());
		editor.apply();
	}

	/**
	 * Fills only username and password; every other field of the returned User keeps whatever
	 * value a new User has.
	 */
	public static User getUser(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		User user = new User();
		user.setUsername(settings.getString(OAUTH_USERINFO_NAME, ""));
		user.setPassword(settings.getString(OAUTH_USERINFO_PASSWORD, ""));
		return user;
	}

	/**
	 * Returns "" when no user id is stored or after clearUserId or clearUsername.
	 */
	public static String getUserId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_ID, "");
	}

	public static String getUsername(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_NAME, "");
	}

	public static String getUserRealname(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_REAL_NAME, "");
	}

	public static String getUserDeptId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_DEPT_ID, "");
	}

	public static void saveServerHost(Context context, String serverHost) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SERVER_HOST, serverHost);
		editor.apply();
	}

	/**
	 * Key is username + suffix: for stored username "alice" the value goes under
	 * "aliceoauth_userinfo_rnd_vcode". With no stored username the prefix is "", so the key is the
	 * bare suffix.
	 */
	public static void setUserRndPsd(Context context, String rndPsd){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(getUsername(context) + OAUTH_USERINFO_RND_PSD, rndPsd);
		editor.apply();
	}

	/**
	 * Rebuilds the same username-prefixed key as setUserRndPsd, so it returns "" if the stored
	 * username changed since the value was saved.
	 */
	public static String getUserRndPsd(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(getUsername(context) + OAUTH_USERINFO_RND_PSD, "");
	}

	/**
	 * Blanks only the user id; name, password and the other user fields stay stored.
	 */
	public static void clearUserId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(OAUTH_USERINFO_ID, "");
				editor.apply();
			}
		}

	}

	/**
	 * Blanks id, name, real name, password, phone and head photo, but leaves vcode and dept id.
	 * With the name now "", per-user keys built afterwards fall back to the bare suffixes, so
	 * values saved under the old user's prefixed keys are no longer read.
	 */
	public static void clearUsername(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USERINFO_ID, "");
		editor.putString(OAUTH_USERINFO_NAME, "");
		editor.putString(OAUTH_USERINFO_REAL_NAME, "");
		editor.putString(OAUTH_USERINFO_PASSWORD, "");
		editor.putString(OAUTH_USERINFO_PHONE, "");
		editor.putString(OAUTH_USERINFO_HEAD_PHOTO, "");
		editor.apply();
	}

	/**
	 * Builds a new DataStoreDao for each call; saveData and getData hold no state between calls.
	 */
	public static void saveData(Context context, String key, String value) {
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		dataStoreDao.saveData(key, value);
	}

	public static String getData(Context context, String key) {
		DataStoreDao dataStoreDao = new DataStoreDao(context);
		return dataStoreDao.getData(key);
	}

	/**
	 * Stored under username + OAUTH_USERINFO_FINGERUNLOCK_FLAG, so each stored user has an
	 * independent flag.
	 */
	public static void saveFingerUnlockFlag(Context context, boolean isSet){


		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getUsername(context) + OAUTH_USERINFO_FINGERUNLOCK_FLAG, isSet);
		editor.apply();
	}

	/**
	 * Defaults to false, so fingerprint unlock counts as off until saveFingerUnlockFlag(true) has
	 * run for the current username.
	 */
	public static boolean getFingerUnlockFlag(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		return settings.getBoolean(getUsername(context) + OAUTH_USERINFO_FINGERUNLOCK_FLAG,false);
	}



	public static void setTopicMsgSwitch(Context context, boolean isOn){


		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getUsername(context) + OAUTH_USERINFO_TOPIC_MSG_FLAG, isOn);
		editor.apply();
	}

	/**
	 * Defaults to true, so topic messages count as on for any user who never changed the switch.
	 */
	public static boolean getTopicMsgSwitch(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		return settings.getBoolean(getUsername(context) + OAUTH_USERINFO_TOPIC_MSG_FLAG, true);
	}



	public static void setDraftMsgSwitch(Context context, boolean isOn){


		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getUsername(context) + OAUTH_USERINFO_DRAFT_MSG_FLAG, isOn);
		editor.apply();
	}

	/**
	 * Per-user key like the other switches; defaults to true when never set for the current
	 * username.
	 */
	public static boolean getDraftMsgSwitch(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		return settings.getBoolean(getUsername(context) + OAUTH_USERINFO_DRAFT_MSG_FLAG, true);
	}


	public static void setSystemMsgSwitch(Context context, boolean isOn){


		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getUsername(context) + OAUTH_USERINFO_SYSTEM_MSG_FLAG, isOn);
		editor.apply();
	}

	/**
	 * Per-user key; defaults to true when never set for the current username.
	 */
	public static boolean getSystemMsgSwitch(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		return settings.getBoolean(getUsername(context) + OAUTH_USERINFO_SYSTEM_MSG_FLAG, true);
	}


	/**
	 * Defaults to false, so the welcome page is shown until setHideWelcomePage runs.
	 */
	public static boolean isHideWelcomePage(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		return settings.getBoolean(HIDE_WELCOME_PAGE, false);
	}

	/**
	 * Only ever writes true; no method here sets the flag back to false.
	 */
	public static void setHideWelcomePage(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(HIDE_WELCOME_PAGE, true);
		editor.apply();
	}

	/**
	 * Writes true under the bare suffix keys with no username prefix; the switch getters read
	 * exactly these keys only while the stored username is "", for example after clearUsername.
	 */
	public static void clearJPushSetting(Context context){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(OAUTH_USERINFO_TOPIC_MSG_FLAG, true);
		editor.putBoolean(OAUTH_USERINFO_DRAFT_MSG_FLAG, true);
		editor.putBoolean(OAUTH_USERINFO_SYSTEM_MSG_FLAG, true);
		editor.apply();

	}

	/**
	 * Stored under a fixed key with no username prefix, so it is shared across users until
	 * clearUsername blanks it.
	 */
	public static void setOauthUserinfoHeadPhoto(Context context, String photoUrl){
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USERINFO_HEAD_PHOTO, photoUrl);
		editor.apply();
	}

	public static String getOauthUserinfoHeadPhoto(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USERINFO_HEAD_PHOTO, "");
	}


	public static void setNotificationUrl(Context context, String url) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USER_NOTIFICATION_URL, url);
		editor.apply();
	}

	/**
	 * Returns null, not "", when no URL is stored or after clearNotification.
	 */
	public static String getNotificationUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USER_NOTIFICATION_URL, null);
	}


	public static void setNotificationId(Context context, String id) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USER_NOTIFICATION_ID, id);
		editor.apply();
	}

	/**
	 * Returns null when no id is stored or after clearNotification.
	 */
	public static String getNotificationId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		return settings.getString(OAUTH_USER_NOTIFICATION_ID, null);
	}


	/**
	 * Putting null removes both keys from SharedPreferences, so getNotificationId and
	 * getNotificationUrl return their null defaults afterwards.
	 */
	public static void clearNotification(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OAUTH_USER_NOTIFICATION_ID, null);
		editor.putString(OAUTH_USER_NOTIFICATION_URL, null);
		editor.apply();
	}

}
