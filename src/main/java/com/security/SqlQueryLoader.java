/*
 * Holds one process-wide set of named SQL queries loaded from the database-specific properties
 * file, and turns query keys into statements on a caller's connection. loadQueries must run before
 * any other method, since every lookup reads the shared queries map and an unknown or unloaded key
 * yields a null SQL string.
 */
package com.security;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqlQueryLoader {
	
	/**
	 * Shared by every caller and filled only by loadQueries.
	 */
	private static LinkedProperties queries = new LinkedProperties();
	
	private static Logger logger = LogManager.getLogger(SqlQueryLoader.class);


	public static void loadQueries(String resource) {
		String delimiter=ApplicationUtil.AMM_FILE_SEPERATOR;
		// For example, with resource R, a / separator and database type ORACLE the file read is
		// R/WEB-INF/configuration/dbqueries/ORACLESERVER_Queries.properties; other types use their
		// own name, and normalize collapses redundant separators and dot segments.
		String path= resource+delimiter+"WEB-INF"+delimiter+"configuration"+ApplicationUtil.AMM_FILE_SEPERATOR+"dbqueries";
		logger.debug(path);
		// Oracle databases share the ORACLESERVER query file
		try (InputStream in =
				Files.newInputStream(new File(FilenameUtils
						.normalize(path + ApplicationUtil.AMM_FILE_SEPERATOR + ("ORACLE".equalsIgnoreCase(ADSConnectionPool.getDatabaseType().toString())
								? "ORACLESERVER"
								: ADSConnectionPool.getDatabaseType().toString()) + "_Queries.properties"))
						.toPath())) {
			queries.load(in);
		} catch (IOException e) {
			// A missing or unreadable file is only logged, leaving any earlier loaded queries in
			// place, so the failure surfaces later as null SQL for its keys.
			logger.error("Exeption Occured in loadProperties() method : ", e);
		}
	}

  	public static String getQuery(String key) {
		return (String)queries.get(key);
	}
	
	public static boolean executeNamed(Statement stmt,String key) throws SQLException {
		return stmt.execute((String)queries.get(key));
	}
	
	public static ResultSet executeNamedQuery(Statement stmt,String key) throws SQLException {
		return stmt.executeQuery((String)queries.get(key));
	}
	
	@SneakyThrows
	public static PreparedStatement prepareStatement(Connection con,String key) {
		return con.prepareStatement((String)queries.get(key));
	}
	
	public static PreparedStatement prepareStatementWithColumnNames(Connection con,String key,String[] columnNames) throws SQLException {
		return con.prepareStatement((String)queries.get(key), columnNames);
	}
	
	public static PreparedStatement prepareScrollableStatement(Connection con,String key,int resultSetType,int resultSetConcurrency) throws SQLException {
		return con.prepareStatement((String)queries.get(key), resultSetType, ResultSet.CONCUR_READ_ONLY);
	}
	
	public static CallableStatement prepareCall(Connection con,String key) throws SQLException {
		return con.prepareCall((String)queries.get(key));
	}
}
