/*
 * Keys for the user name and profile id received at login, plus positive event codes and negative
 * error codes for the login and profile-fetch flow.
 */
package org.cocos2dx.plugin;

public final class YBFacebookConsts {
	/*Facebook KEYs*/
	public static final String YBFB_KEY_USERNAME       = "username"; //登陆时获得的用户名
	public static final String YBFB_KEY_PROFILE_ID     = "profileId"; //登陆时获得的用户ID
	/*ON EVENTs*/
	public static final int    YBFB_ON_SESSION_ACTIVE   = 1; //登陆事件
	public static final int    YBFB_ON_GET_USER_PROFILE = 2; //获得用户Profile事件
	/*Errors*/
	public static final int    YBFB_ERROR_FETCH_PROFILE_FAILED = -2; //获得用户信息失败
	public static final int    YBFB_ERROR_LOGIN_FAILED         = -1;
	public static final int    YBFB_ERROR_SESSION_INVALID      = -3;
}
