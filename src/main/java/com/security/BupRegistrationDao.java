/*
 * Reads every registered BUP row through a named query from SqlQueryLoader and maps each row's
 * NAME, URL, ID and DESCRIPTION columns into a BUPRegistrationForm. The forms are returned in the
 * order the result set yields them.
 */
package com.security;

import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BupRegistrationDao
{
  private static final Logger logger = LogManager.getLogger(BupRegistrationDao.class);
  
  public final LinkedList<BUPRegistrationForm> getAllRegistered2()
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    // Created before the try, so callers get an empty list rather than null when the connection or
    // query fails.
    LinkedList<BUPRegistrationForm> bupDetails = new LinkedList();
    try
    {
      connection = ADSConnectionPool.getConnection();
      preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.dg.bup.registrations.dao.getallregistered");
      rs = preparedStatement.executeQuery();
      while (rs.next())
      {
        BUPRegistrationForm regBup = new BUPRegistrationForm();
        regBup.setName(rs.getString("NAME"));
        regBup.setUrl(rs.getString("URL"));
        regBup.setId(rs.getInt("ID"));
        regBup.setDescription(rs.getString("DESCRIPTION"));
        bupDetails.add(regBup);
      }
    }
    catch (SQLException e)
    {
      // The error is only logged, so the caller cannot tell a failure from a table with no rows;
      // rows read before the failure stay in the list.
      logger.error("Exception while fetching Registered BUP's at method getAllRegistered() ", e);
    }
    finally
    {
      // Runs on success and failure alike, returning the connection to the pool with whatever of
      // the three was opened.
      ADSConnectionPool.release(rs, preparedStatement, connection);
    }
    return bupDetails;
  }
}
