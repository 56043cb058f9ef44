package com.security;

import com.brivonix.util.DBProperties;

import java.net.URI;

/**
 * Where BeeLineUtil runs beeline: the SSH/SFTP login on the Hive edge node. The host is the
 * environment's database host, or else the host of its JDBC URL; port, user and password are
 * the environment's SSH port and database login.
 */
public class SftpConnectionInfo {

	private final String host;
	private final int port;
	private final String userName;
	private final String password;

	public SftpConnectionInfo(String host, int port, String userName, String password) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public static SftpConnectionInfo fromProperties(DBProperties properties) {
		String host = properties.getDatabaseHost();
		// Only a missing or blank host falls back to the URL. URI.create throws
		// IllegalArgumentException for a URL that is no valid URI; getHost gives null when none
		// can be parsed.
		if ((host == null || host.isBlank()) && properties.getUrl() != null) {
			// jdbc:hive2://host:10000/db;... -> host
			host = URI.create(properties.getUrl().replaceFirst("^jdbc:", "").split(";")[0]).getHost();
		}
		return new SftpConnectionInfo(host, properties.getSshPort(), properties.getUserName(), properties.getSecretCode());
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
