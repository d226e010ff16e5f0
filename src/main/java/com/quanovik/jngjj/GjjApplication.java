/*
 * Holds app-wide request parameters and login state in the single Application object, reachable
 * statically through getInstance. LoginActivity writes the user, account and session values.
 * Screens read them back, mostly through getPublicField, which builds the query string that
 * request URLs start with.
 */
package com.quanovik.jngjj;

import android.app.Application;

import com.quanovik.jngjj.utils.AES;

/**
 * 应用：保存公共参数与登录状态
 */
public class GjjApplication extends Application implements Constant {
	/**
	 * Set in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static GjjApplication instance;

	public AES aes;

	private String centerId = "00053700";
	private String userId = "";
	private String surplusAccount = "";
	private String deviceType = "1";
	private String deviceToken = "";
	private String currenVersion = "1.0";
	private String devtoken = "";
	private String channel = "10";
	private String sessionCookie = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance must be stored before the AES helper is built, so that the whole object is
		// ready before any screen runs.
		instance = this;
		aes = new AES(AES_KEY);
	}

	public static GjjApplication getInstance() {
		return instance;
	}

	/** 公共参数串，拼在接口地址之后 */
	public String getPublicField(String buzType) {
		// Values are joined as they are. With the defaults and no login, getPublicField("5202")
		// gives
		// "?centerId=00053700&userId=&surplusAccount=&deviceType=1&deviceToken=&currenVersion=1.0&buzType=5202&devtoken=&channel=10",
		// and callers append further fields with "&".
		return "?centerId=" + centerId + "&userId=" + userId + "&surplusAccount=" + surplusAccount
				+ "&deviceType=" + deviceType + "&deviceToken=" + deviceToken + "&currenVersion="
				+ currenVersion + "&buzType=" + buzType + "&devtoken=" + devtoken + "&channel=" + channel;
	}

	public String getCenterId() {
		return centerId;
	}

	public String getLoginUserId() {
		return userId;
	}

	public void setLoginUserId(String userId) {
		this.userId = userId;
	}

	public String getSurplusAccount() {
		return surplusAccount;
	}

	public void setSurplusAccount(String surplusAccount) {
		this.surplusAccount = surplusAccount;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getCurrenVersion() {
		return currenVersion;
	}

	public String getDevtoken() {
		return devtoken;
	}

	public String getChannel() {
		return channel;
	}

	public String getSessionCookie() {
		return sessionCookie;
	}

	public void setSessionCookie(String sessionCookie) {
		this.sessionCookie = sessionCookie;
	}
}
