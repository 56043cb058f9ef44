package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.brivonix.util.ADSConnectionPool;

/**
 * Looks up e-mail addresses: of a user, of the administrators (the recipients of the licence renewal
 * reminder) and the reminder's mail settings (application preferences ADS_MM_LICENSE_RENEWAL_REMINDER_*).
 */
public class EmailAddressResolver {

	private static final Logger logger = LogManager.getLogger(EmailAddressResolver.class);

	/**
	 * Bound with "%" appended, matching every preference whose name starts with this prefix.
	 */
	static final String REMINDER_SETTINGS_PREFIX = "ADS_MM_LICENSE_RENEWAL_REMINDER_";

	static final String ADMINISTRATOR_ROLE = "Administrator";

	/** The e-mail address of the user, or null when the user or the address is unknown. */
	public static String getEmailAddress(String userId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.emailaddressresolver.getemailaddress");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			// Only the first row is used. A blank address counts as no address.
			return rs.next() ? StringUtils.trimToNull(rs.getString("USER_EMAIL_ADDR")) : null;
		} catch (SQLException e) {
			logger.error("Exception Occured in getEmailAddress", e);
			// A database error gives the same null as an unknown user.
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
	}

	/**
	 * Instance form of getEmailAddress.
	 */
	public String getEmailByUserId(String userId) {
		return getEmailAddress(userId);
	}

	/** The mail settings of the licence renewal reminder, by preference name. */
	public static Map<String, String> getEmailSettings() {
		Map<String, String> settings = new HashMap<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.emailaddressresolver.getemailsettings");
			ps.setString(1, REMINDER_SETTINGS_PREFIX + "%");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Values are trimmed and a null value becomes "". A repeated name keeps the last
				// value read.
				settings.put(rs.getString("PREFERENCE_NAME"), StringUtils.trimToEmpty(rs.getString("PREFERENCE_VALUE")));
			}
		} catch (SQLException e) {
			// On error the settings read so far are returned, possibly none; the map is never
			// null.
			logger.error("Exception Occured in getEmailSettings", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return settings;
	}

	/** The e-mail addresses of the active administrators; a new list the caller may extend. */
	public static List<String> getRecipients() {
		List<String> recipients = new ArrayList<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.emailaddressresolver.getrecipients");
			ps.setString(1, ADMINISTRATOR_ROLE);
			rs = ps.executeQuery();
			while (rs.next()) {
				String email = StringUtils.trimToNull(rs.getString("USER_EMAIL_ADDR"));
				// Blank addresses are skipped, and duplicates are dropped (case-sensitive) while
				// the first-seen order is kept.
				if (email != null && !recipients.contains(email)) {
					recipients.add(email);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getRecipients", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return recipients;
	}
}
