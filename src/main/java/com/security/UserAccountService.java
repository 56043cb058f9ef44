package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationSettingsVO;

/**
 * Reads and updates the stored account of a user for the sign-in.
 */
public interface UserAccountService {

	ApplicationSettingsVO getAppSettings(String userId);

	/**
	 * @return the stored user, or null when there is none
	 */
	UserVo getUserVo(String userId);

	/**
	 * The failed-attempt count and the account status are written in one call, so a lock or a
	 * reset records both.
	 */
	void updateLoginAttempts(String userId, int failedLoginAttempts, APIConstants.UserAccountStatus accountStatus);
}
