/*
 * Reads and writes table class rows with named statements from SqlQueryLoader on connections from
 * ADSConnectionPool, and each finally block hands its resources back to the pool. Two lookup
 * methods instead build a SELECT from the column and table names they are given, and return the
 * values with a trailing clear entry when any rows exist. Writes report their outcome in a
 * RequestStatus. List, add, update and the lookups turn an SQLException into a DaoException, and
 * @SneakyThrows lets checked exceptions leave without a throws clause. Delete keeps the error
 * message in the status instead.
 */
package com.security;

import com.ads.forms.TableClassForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableClassDao {
	
	private static final Logger logger = LogManager.getLogger(TableClassDao.class);
	
	@SneakyThrows
	public static List getTableClassList(){
		Connection con = null;
		PreparedStatement p = null;
		ResultSet rs = null;
		// Raw list of TableClassForm, one per row, and empty when the query returns no rows.
		List listt = new ArrayList();
		try{
			con = ADSConnectionPool.getConnection();
			p = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.tabledao.gettableclasslist");
			rs = p.executeQuery();
			while(rs.next()){
				TableClassForm tableClassform = new TableClassForm();
				String tableClassId = rs.getString("TABLE_CLASS_ID");
				String tableClassName = rs.getString("TABLE_CLASS_NAME");
				String tableClassDescription = rs.getString("TABLE_CLASS_DESCRIPTION");
				String ismsbasedTable = rs.getString("SM_SYSTEM_BASED");
				String createdBy = rs.getString("CREATED_BY");
				String createdTime = rs.getString("CREATED_DATE_TIME");
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = rs.getString("LAST_MODIFIED_DATE_TIME");
				tableClassform.setTableClassId(tableClassId);
				tableClassform.setTableClassName(tableClassName);
				tableClassform.setTableClassDesc(tableClassDescription);
				tableClassform.setTableSystemBased(ismsbasedTable);
				tableClassform.setCreatedBy(createdBy);
				// Timestamps are read as strings and reformatted for display instead of being read
				// as SQL dates.
				tableClassform.setCreatedTime(DateFormatUtil.getFormattedDate(createdTime));
				tableClassform.setLastModifiedBy(modifiedBy);
				tableClassform.setLastModifiedTime(DateFormatUtil.getFormattedDate(modifiedTime));
				listt.add(tableClassform);
			}
		}catch(SQLException e)
		{
			logger.error("Error occured in table class list getTableClassList method",e );
			throw new DaoException(e.getMessage());
		}finally
		{
			ADSConnectionPool.release(rs,p, con);
		}
		return listt; 
	}
	
	@SneakyThrows
	public static RequestStatus addTableClass(TableClassForm tableClassform,String UserId){
		
		RequestStatus status = new RequestStatus();
		// The permission check comes before any connection is opened, so a refused create never
		// touches the database and gets status 500.
		if(!ApplicationUtil.canCreateSMSettingsTableClass()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage("New Table Class cannot be created. Please contact your Administrator");
			return status;
		}
		Connection con = null;
		PreparedStatement p = null;
		try{
			con = ADSConnectionPool.getConnection();
			p = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.tabledao.inserttableclassdetails");
			// One timestamp from the database side fills both the created time (4) and the
			// modified time (6), so a new row starts with equal values, and UserId is both creator
			// and modifier.
			Timestamp timestamp  = new CommonDao().getDateTime();
			p.setString(1,tableClassform.getTableClassName());
			p.setString(2,tableClassform.getTableClassDesc());
			p.setString(3,UserId);
			p.setTimestamp(4, timestamp);
			p.setString(5,UserId);
			p.setTimestamp(6, timestamp);
			int success = p.executeUpdate();
			// executeUpdate returns the number of rows inserted, so 0 leads to status -100 with
			// "Create failed!".
			if(success > 0){
				status.setRequestSuccess(true);
			}
			else{
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
			}
		}catch(SQLException e)
		{
			logger.error("Error occured in add table details addTableDetails method",e );
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			throw new DaoException(e.getMessage());
		}finally
		{
			ADSConnectionPool.release(null,p, con);
		}
		return status; 
	}
	
	@SneakyThrows
	public static RequestStatus updateTableClass(TableClassForm tableClassform,String modifierId){
		Connection con = null;
		PreparedStatement p = null;
		RequestStatus status = new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			p = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.tabledao.updatetableclassdetails");
			Timestamp timestamp = new CommonDao().getDateTime();
			p.setString(1,tableClassform.getTableClassName());
			p.setString(2,tableClassform.getTableClassDesc());
			p.setString(3,modifierId);
			p.setTimestamp(4, timestamp);
			// A null or non-numeric id throws NumberFormatException, which is not an SQLException,
			// so it bypasses the catch, though the finally still releases the connection.
			p.setInt(5,Integer.parseInt(tableClassform.getTableClassId()));
			int success = p.executeUpdate();
			
			// Rename the references that still carry the previous class name
			ADSConnectionPool.release(p);
			p = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.tabledao.updatestmtableclassdetails");
			p.setString(1,tableClassform.getTableClassName());
			p.setString(2,tableClassform.getPrevTableClassName());
			// The count from this second update is ignored, so requestSuccess depends only on the
			// first update.
			p.executeUpdate();
						
			if(success > 0){
				status.setRequestSuccess(true);
			}else{
				status.setRequestSuccess(false);
			}
		}catch(SQLException e)
		{
			logger.error("Error occured in edit table details updateTableClassDetails method",e );
			status.setStatusMessage(e.getMessage());
			throw new DaoException(e.getMessage());
		}finally
		{
			ADSConnectionPool.release(null,p, con);
		}
		return status;
	}

	public static RequestStatus deleteTableClass(String tableClassId) {
		Connection con = null;
		PreparedStatement p = null;
		RequestStatus status = new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			p = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.tabledao.deletetableclassdetails");
			// The id is bound as a string here, whereas updateTableClass parses it to an int.
			p.setString(1, tableClassId);
			int success = p.executeUpdate();
			if(success > 0){
				status.setRequestSuccess(true);
			}
			else{
				status.setRequestSuccess(false);
			}
		}catch(SQLException e)
		{
			logger.error("Error occured in delete table details deleteTableClassDetails method",e );
			status.setStatusMessage(e.getMessage());
		}finally
		{
			ADSConnectionPool.release(null,p, con);
		}
		return status;
	}

	@SneakyThrows
	public static List<String> getSMClassNames(String setValue,String selectFrom) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement p = null;
		List<String> classNames = new ArrayList<>();
		try{
			con = ADSConnectionPool.getConnection();
			StringBuilder key = new StringBuilder();
			// For example, ("TABLE_CLASS_NAME", "SM_CLASSIFICATION_TABLE") gives "SELECT
			// TABLE_CLASS_NAME FROM SM_CLASSIFICATION_TABLE", and setValue must also be the column
			// label read below.
			key.append("SELECT ").append(setValue).append(" FROM ").append(selectFrom);
			p = con.prepareStatement(key.toString());			
			rs = p.executeQuery();
			
			while(rs.next()){
				classNames.add(rs.getString(setValue));
			}
			// "Clear Value" is added only when at least one row came back, so an empty table gives
			// an empty list.
			if(classNames.size() > 0) {
				classNames.add("Clear Value");
			}
		}
		catch(SQLException e) {
			logger.error("Exception occured in method : getSMClassNames",e);
			throw new DaoException("Exception occured in method : getSMClassNames "+e.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs,p, con);
		}
		return classNames;
	}

	@SneakyThrows
	public static List<String> getSMSDIClassNames(String setValue,String selectFrom) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement p = null;
		List<String> classNames = new ArrayList<>();
		// setValue must name at least two columns separated by commas, with no spaces trimmed. The
		// first is the id and the second is the name and the sort order. With only one column,
		// columns[1] throws ArrayIndexOutOfBoundsException inside the try, and that exception is
		// not caught.
		String[] columns = setValue.split(",");
		try{
			con = ADSConnectionPool.getConnection();
			StringBuilder key = new StringBuilder();
			key.append("SELECT ").append(setValue).append(" FROM ").append(selectFrom).append(" order by ").append(columns[1]);
			p = con.prepareStatement(key.toString());			
			rs = p.executeQuery();
			
			while(rs.next()){
				// For example, a row with id 7 and name Patient gives "7:Patient", and a null
				// column gives the text "null".
				classNames.add(rs.getString(columns[0])+":"+rs.getString(columns[1]));
			}
			if(classNames.size() > 0) {
				// The empty id before the colon keeps the clear entry in the same "id:name" form
				// as the rows.
				classNames.add(":Clear Value");
			}
		}
		catch(SQLException e) {
			logger.error("Exception occured in method : getSMSDIClassNames",e);
			throw new DaoException("Exception occured in method : getSMSDIClassNames "+e.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs,p, con);
		}
		return classNames;
	}
}
