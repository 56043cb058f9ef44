/*
 * Reads every row of a query loaded by key through SqlQueryLoader into a map from the KEY column
 * to the VALUE column parsed as a Float. The map is returned to the caller. A pooled connection is
 * taken first and is handed back in the finally block whether the query succeeds or fails.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AdsMmVersionDao {

  private static final Logger log = LogManager.getLogger(AdsMmVersionDao.class);

  @SneakyThrows
  public static Map<String, Float> getAdsMmVersions() {
    Connection adsConnection = null;
    PreparedStatement pStatement = null;
    ResultSet rs = null;
    Map<String, Float> versionMap = new HashMap<>();
    try {
      adsConnection = ADSConnectionPool.getConnection();
      pStatement = SqlQueryLoader.prepareStatement(adsConnection, "com.brivonix.util.adsmmversiondao.getadsmmversion");
      rs = pStatement.executeQuery();
      while (rs.next()) {
        // If two rows share a KEY, the later row overwrites the earlier one. A VALUE that is not
        // numeric throws NumberFormatException, and a null VALUE throws NullPointerException;
        // neither is an SQLException, so both skip the catch below and leave the method unwrapped.
        versionMap.put(rs.getString("KEY"), Float.valueOf(rs.getString("VALUE")));
      }
    } catch (SQLException sqle) {
      log.error("Error occured in getAdsMmVersion method", sqle);
      throw new DaoException(sqle.getMessage());
    } finally {
      // This runs on success and on every exception, including parse errors, so the result set,
      // statement and connection are always released.
      ADSConnectionPool.release(rs, pStatement, adsConnection);
    }
    return versionMap;
  }
}
