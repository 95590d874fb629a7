package com.bribetor.zsyl.glb.rongyun.provider;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Answers every user id with the same UserInfo given to the constructor.
 */
public class SetUserInfo implements RongIM.UserInfoProvider {
	
	private UserInfo userInfo;
	
	public SetUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// This call has no effect; the return value is discarded.
		getUserInfo("");
	}

	/**
	 * 根据 userId 获取 UserInfo, 提供用户信息
	 * @param userId 用户 Id。
	 */
	public UserInfo getUserInfo(String userId) {
		return this.userInfo;
	}
}
