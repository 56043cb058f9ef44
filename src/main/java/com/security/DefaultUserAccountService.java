/*
 * Loads a user's account row into a UserVo and writes back the failed sign-in count and account
 * status. Each call takes its own pooled connection and a statement prepared from keyed query
 * text, and releases them in finally. Database errors are logged with the user id passed through
 * replaceCLRFString and are not rethrown, so callers see null from getUserVo or no effect from
 * updateLoginAttempts.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and updates the user's row in USERS for the sign-in.
 */
public class DefaultUserAccountService implements UserAccountService {

	private static final Logger logger = LogManager.getLogger(DefaultUserAccountService.class);

	@Override
	public ApplicationSettingsVO getAppSettings(String userId) {
		return new DatabaseUtilDAO().getApplicationSettings(userId);
	}

	@Override
	public UserVo getUserVo(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UserVo user = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.security.defaultuseraccountservice.getuservo");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			// Only the first matching row is read; no row or a SQLException gives null.
			if (rs.next()) {
				user = new UserVo();
				user.setId(rs.getInt("ID"));
				user.setUserId(rs.getString("USER_ID"));
				user.setUserFullName(rs.getString("USER_FULL_NAME"));
				user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				user.setRoleId(rs.getString("DEFAULT_ROLE"));
				user.setUserType(rs.getString("USER_TYPE"));
				user.setLanguage(rs.getString("USER_LANGUAGE"));
				user.setLandingModule(rs.getString("LANDING_MODULE"));
				// Status text the enum lookup does not resolve leaves the account status unset by
				// this method.
				APIConstants.UserAccountStatus status = APIConstants.UserAccountStatus.getUserAccountStatus(rs.getString("ACCOUNT_STATUS"));
				if (status != null) {
					user.setAccountStatus(status);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getUserVo for user {} : {}", ApplicationUtil.replaceCLRFString(userId), e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return user;
	}

	@Override
	public void updateLoginAttempts(String userId, int failedLoginAttempts, APIConstants.UserAccountStatus accountStatus) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.security.defaultuseraccountservice.updateloginattempts");
			// Parameters follow the keyed statement: count, status value, then user id. A null
			// accountStatus throws NullPointerException here, outside the SQLException catch,
			// though finally still releases.
			pstmt.setInt(1, failedLoginAttempts);
			pstmt.setString(2, accountStatus.getValue());
			pstmt.setString(3, userId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in updateLoginAttempts for user {} : {}", ApplicationUtil.replaceCLRFString(userId), e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}
}
