/*
 * Stores and reads reference datasets and their versions, validation links, assigned users,
 * publish history and temporary copies over JDBC, with each statement text fetched by key from
 * SqlQueryLoader. Each public method borrows its own connection from ADSConnectionPool, binds
 * parameters by position, maps result columns onto ReferenceDataset or ReferenceValidation
 * objects, and hands every resource back in a finally block. Most methods log a caught exception
 * and rethrow it as DaoException with the original message appended. Some methods call each other.
 * The rename and passive-lookup paths call copyDataset to read the stored row first. Deleting the
 * current version ends in activateLatestTable, mergeDatasets compares column sets through
 * retrieveAllColumnNames, and every table-dropping or table-creating path builds its name through
 * quoteTableName.
 */
package com.security;

import com.ads.users.permissions.Permission;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no per-instance state; the only field is the static logger, and every method borrows its
 * own pooled connection and its own statements, so calls share nothing but the database itself.
 */
public class ReferenceDatasetDaoImpl
    implements ReferenceDatasetDao {
    
    /**
     * Shared by every method; errors are logged together with the exception before being wrapped,
     * except in isDatasetEditable, which logs at debug level.
     */
    private static final Logger logger = LogManager.getLogger(ReferenceDatasetDaoImpl.class);
      
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus saveDataset(final ReferenceDataset refTableObj) {
    	// Inserts a new dataset row, reads it back by name and category to learn its generated id,
    	// then inserts the row of ten user-defined fields for that id; on success the returned
    	// status carries that id as text.
    	RequestStatus requestStatus = new RequestStatus();
    	// License gate: when ApplicationUtil reports that no more tables may be created, a failed
    	// status with number 500 is returned before any connection is taken.
    	boolean canCreate = ApplicationUtil.canCreateRDMTable();
		if(!canCreate) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
        Connection conn = null;
        PreparedStatement insreftabStmt = null;
        PreparedStatement insuserdefndStmt=null;
        PreparedStatement psmt=null;
        CommonDao commonDao = new CommonDao();
        Timestamp pcdates = CommonDao.getDateTime();
        boolean refTabvalObj = refTableObj.isReferenceTableValidated();
        boolean refTabpuObj = refTableObj.isReferenceTablePublished();
        boolean refTablocObj = refTableObj.isReferenceTableLocked();
        String refTableValObj = null;
        String refTablePuObj = null;
        String refTableLocObj = null;
        ResultSet rs=null;
        // The three boolean flags are stored as single-character text, 'Y' for true and 'N' for
        // false; the reading methods below turn only 'Y' in any case back into true.
        if (refTabvalObj) {
            refTableValObj = "Y";
        }
        else {
            refTableValObj = "N";
        }
        if (refTabpuObj) {
            refTablePuObj ="Y";
        }
        else {
            refTablePuObj ="N";
        }
        if (refTablocObj) {
            refTableLocObj = "Y";
        }
        else {
            refTableLocObj = "N";
        }
        try {
            // All three statements are prepared on one connection before any of them runs; the
            // user-defined insert is executed only when the read-back finds the new row.
            conn = ADSConnectionPool.getConnection();
            insreftabStmt=SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.insertreferencedataset");
            insuserdefndStmt=SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.insertuserdefineds");
            psmt=SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.selectinstdtable");
            // The counter advances before each bind, so parameters run 1 to 15 in the order the
            // insert statement expects; adding or moving one bind shifts every later index.
            int i = 0;
            insreftabStmt.setInt(++i, refTableObj.getReferenceTableParentId());
            insreftabStmt.setString(++i, refTableObj.getReferenceTableName());
            insreftabStmt.setInt(++i, refTableObj.getReferenceTableCategoryId());
            insreftabStmt.setString(++i, refTableObj.getReferenceTableDesc());
            insreftabStmt.setString(++i, refTableValObj);
            insreftabStmt.setString(++i, refTablePuObj);
            // A caller-supplied creation date string is converted with DateFormatUtil; without
            // one, the time from CommonDao.getDateTime taken at the start of the method is stored.
            if (refTableObj.getCreatedDate()!=null) {
                insreftabStmt.setTimestamp(++i, DateFormatUtil.getTimeStamp(refTableObj.getCreatedDate()));
            }
            else {
                insreftabStmt.setTimestamp(++i, pcdates);
            }
            insreftabStmt.setString(++i, refTableObj.getCreatedBy());
            insreftabStmt.setString(++i, refTableObj.getReferenceTableVersion());
            insreftabStmt.setString(++i, refTableLocObj);
            insreftabStmt.setString(++i, refTableObj.getReferenceTableLockedBy());
            insreftabStmt.setString(++i, refTableObj.getReferenceTableOwner());
            // Every new dataset is stored with status 'Active', the same text mergeDatasets later
            // searches for.
            insreftabStmt.setString(++i, "Active");
            insreftabStmt.setString(++i, refTableObj.getReferenceTableVersionLable());
            insreftabStmt.setString(++i, refTableObj.getReferenceTableDataSteward());
            // The insert's update count is not checked; success is judged only by whether the
            // read-back below finds a row.
            insreftabStmt.executeUpdate();
            int j=0;
            
            
            // The generated id is not taken from the insert; the row is looked up again by name
            // and category, and when several rows share that pair only the first one returned is
            // used.
            psmt.setString(++j, refTableObj.getReferenceTableName());
            psmt.setInt(++j, refTableObj.getReferenceTableCategoryId());
            rs = psmt.executeQuery();
            if (rs.next()){
            	requestStatus.setRequestSuccess(true);
                // The id reported to the caller is read by column name, while the user-defined
                // insert below takes the first column of the same row.
                requestStatus.setId(rs.getString("RDM_REF_TABLE_ID"));
                int k=0;
                insuserdefndStmt.setInt(++k, rs.getInt(1));
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined1());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined2());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined3());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined4());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined5());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined6());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined7());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined8());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined9());
                insuserdefndStmt.setString(++k, refTableObj.getUserDefined10());
                insuserdefndStmt.executeUpdate();
            }else{
            	// When the read-back finds no row, a DaoException is thrown; it is not an
            	// SQLException, so it bypasses the catch below, and the status values set here
            	// never reach the caller.
            	requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage("Create failed!");
                throw new DaoException("Exception Occured during Adding new Reference Dataset");
            }
        }
        catch (SQLException sqle) {
        	requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : insertReferenceDataset: ", sqle);
            throw new DaoException("Exception occured in method : insertReferenceDataset: " + sqle.getMessage());
        }
        finally {
        	// Release runs in reverse order of use: the user-defined statement first, then the
        	// lookup's result set and statement, and last the insert statement together with the
        	// connection.
        	ADSConnectionPool.release(insuserdefndStmt);
			ADSConnectionPool.release(rs, psmt);
            ADSConnectionPool.release(null, insreftabStmt, conn);
        }
        // Apart from the early license return, control reaches this line only on success, because
        // both failure routes leave by exception.
        return requestStatus;
    }

    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDatasets(final int categoryid,boolean archiveTable,String expandQuery) {
        // Lists the datasets of one category by choosing between two stored queries on
        // archiveTable, and maps every row to a ReferenceDataset with flags, version data and
        // audit fields but no user-defined fields.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<ReferenceDataset> assocTables = new ArrayList<ReferenceDataset>();
        try {
            conn = ADSConnectionPool.getConnection();
            // Only the passive query takes expandQuery, bound as its second parameter; the
            // category id is bound as parameter 1 after either branch, which JDBC allows because
            // binds may be set in any order before execution.
            if(archiveTable){
            	stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selectpassivedatasetsbycategory");
            	stmt.setString(2, expandQuery);
            }
            else{
            	stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selectdatasetsbycategory");
            }
            stmt.setInt(1, categoryid);
            // Each row becomes one object in query order; no rows yields an empty list, never
            // null.
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReferenceDataset info = new ReferenceDataset();
                info.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
                info.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
                info.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
                // A flag is true only for the text 'Y' in any case; null or any other text maps to
                // false.
                info.setReferenceTableLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_LOCKED")));
                info.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
                info.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                info.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
                info.setReferenceTableParentId(rs.getInt("RDM_REF_TAB_PARENT_ID"));               
                info.setReferenceTablePublished("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_PUBLISHED")));
                info.setReferenceTableValidated("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_VALIDATED")));
                info.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                info.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));
                info.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));               
                info.setTableStatus(rs.getString("STATUS"));
                info.setCreatedBy(rs.getString("CREATED_BY"));
         		// Dates arrive as strings and are passed through DateFormatUtil.getFormattedDate
         		// before being stored on the object.
         		info.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
         		info.setModifiedBy(rs.getString("MODIFIED_BY"));
         		info.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
         		
                assocTables.add(info);
            }
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : retrieveReferenceDatasetsByCategory: ", e);
            throw new DaoException("Exception occured in method : retrieveReferenceDatasetsByCategory: " + e.getMessage());
        }
        finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return assocTables;
    }
    
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getChildDatasets(final ReferenceDataset selectedRefTab) {
    	// Returns the datasets of the selected dataset's category that match its status, with
    	// category name and all user-defined fields; the category id on each result is copied from
    	// the input rather than read from the row.
    	List<ReferenceDataset> assocTables = new ArrayList<ReferenceDataset>();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            // For a 'Passive' dataset the stored name is reloaded by id through copyDataset, which
            // borrows a second pooled connection while this one is still held, and that stored
            // name is bound as the third parameter instead of the caller's copy.
            if("Passive".equalsIgnoreCase(selectedRefTab.getTableStatus())){
            	ReferenceDataset copyrefdata=copyDataset(selectedRefTab);
            	stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selectarchivedtables");
            	stmt.setInt(1, selectedRefTab.getReferenceTableCategoryId());            	
            	stmt.setString(2, selectedRefTab.getTableStatus());
            	stmt.setString(3, copyrefdata.getReferenceTableName());
            }
            else{
            	// Any other status, including null, uses a two-parameter query on category id and
            	// status only.
            	stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.selectalldatasetdetails");
            	stmt.setInt(1, selectedRefTab.getReferenceTableCategoryId());
            	stmt.setString(2, selectedRefTab.getTableStatus());
            }            
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReferenceDataset refTableObj = new ReferenceDataset();
                refTableObj.setReferenceTableCategoryId(selectedRefTab.getReferenceTableCategoryId());
                refTableObj.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
                refTableObj.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                refTableObj.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
                refTableObj.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
                refTableObj.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
                refTableObj.setReferenceTableLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_LOCKED")));               
                refTableObj.setReferenceTablePublished("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_PUBLISHED")));
                refTableObj.setTableStatus(rs.getString("STATUS"));
                refTableObj.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                refTableObj.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
                refTableObj.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));
                refTableObj.setCreatedBy(rs.getString("CREATED_BY"));
         		refTableObj.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
         		refTableObj.setModifiedBy(rs.getString("MODIFIED_BY"));
         		refTableObj.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
         		refTableObj.setUserDefined1(rs.getString("USER_DEFINED_FIELD1"));
                 refTableObj.setUserDefined2(rs.getString("USER_DEFINED_FIELD2"));
                 refTableObj.setUserDefined3(rs.getString("USER_DEFINED_FIELD3"));
                 refTableObj.setUserDefined4(rs.getString("USER_DEFINED_FIELD4"));
                 refTableObj.setUserDefined5(rs.getString("USER_DEFINED_FIELD5"));
                 refTableObj.setUserDefined6(rs.getString("USER_DEFINED_FIELD6"));
                 refTableObj.setUserDefined7(rs.getString("USER_DEFINED_FIELD7"));
                 refTableObj.setUserDefined8(rs.getString("USER_DEFINED_FIELD8"));
                 refTableObj.setUserDefined9(rs.getString("USER_DEFINED_FIELD9"));
                 refTableObj.setUserDefined10(rs.getString("USER_DEFINED_FIELD10"));
                assocTables.add(refTableObj);
            }
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : retrieveReferenceDatasets: ", e);
            throw new DaoException("Exception occured in method : retrieveReferenceDatasets: " + e.getMessage());
        }
        finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return assocTables;
    }

    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<String> getDatasetNames(final int categoryid) {
        // Returns every dataset name of a category lower-cased, so callers can compare names
        // without regard to case; for example 'CountryCodes' comes back as 'countrycodes'.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String tabname = null;
        List<String> assocTables = new ArrayList<String>();
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selectreftablenamesfromreftable");
            stmt.setInt(1, categoryid);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // A null name throws NullPointerException here; it is not an SQLException, so it
                // leaves the method uncaught once the finally block has released the resources.
                tabname = rs.getString("RDM_REF_TABLE_NAME").toLowerCase();
                assocTables.add(tabname);
            }
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : retrieveAllDatasetNames: ", e);
            throw new DaoException("Exception occured in method : retrieveAllDatasetNames: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt , conn);
        }
        return assocTables;
    }

    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final void deleteDataset(final ReferenceDataset referencetabObj) {
        // Writes the lock state of the dataset with the given id: 'Y' together with the locking
        // user when the object is locked, or 'N' with a null locker when it is not, so unlocking
        // also clears who held the lock.
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updatereferencetablesetlockstatuslockby");
            stmt.setString(1, referencetabObj.isReferenceTableLocked()?"Y":"N");
            if(referencetabObj.isReferenceTableLocked()) {
                stmt.setString(2, referencetabObj.getReferenceTableLockedBy());
            }
            else {
                stmt.setString(2, null);
            }
            // The update count is not read, so an unknown id completes without any signal to the
            // caller.
            stmt.setInt(3, referencetabObj.getReferenceTableId());           
            stmt.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception occured in Method: updateReferenceTableLock", e);
            throw new DaoException("Exception occured in method : updateReferenceTableLock "+e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(stmt);  
        	ADSConnectionPool.release(conn);  
        }
    }
   /** {@inheritDoc} */
    @Override
    @SneakyThrows
	public final ReferenceDataset copyDataset(final ReferenceDataset refTable) {
		// Reads the stored row for the argument's id into a new ReferenceDataset, including owner,
		// data steward and all ten user-defined fields; nothing but the id is taken from the
		// argument.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ReferenceDataset refTableObj = new ReferenceDataset();
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.Referencedatasetdao.selctreftablenameandreftabledesc");
			stmt.setInt(1, refTable.getReferenceTableId());
			rs = stmt.executeQuery();
			// If the query returns several rows, the last one wins; with no row the method returns
			// an empty ReferenceDataset with default field values rather than null.
			while (rs.next()) {
				refTableObj.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
				refTableObj.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				refTableObj.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
				refTableObj.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
                refTableObj.setReferenceTableLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_LOCKED")));
				refTableObj.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
				refTableObj.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
				refTableObj.setReferenceTableDataSteward(rs.getString("RDM_REF_TAB_DATA_STEWARD"));
				refTableObj.setReferenceTableParentId(rs.getInt("RDM_REF_TAB_PARENT_ID"));
				refTableObj.setReferenceTablePublished("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_PUBLISHED")));
				refTableObj.setReferenceTableValidated("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_VALIDATED")));
				refTableObj.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				refTableObj.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));
				refTableObj.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
				refTableObj.setTableStatus(rs.getString("STATUS"));
				refTableObj.setCreatedBy(rs.getString("CREATED_BY"));
				refTableObj.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				refTableObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				refTableObj.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				refTableObj.setUserDefined1(rs.getString("USER_DEFINED_FIELD1"));
				refTableObj.setUserDefined2(rs.getString("USER_DEFINED_FIELD2"));
				refTableObj.setUserDefined3(rs.getString("USER_DEFINED_FIELD3"));
				refTableObj.setUserDefined4(rs.getString("USER_DEFINED_FIELD4"));
				refTableObj.setUserDefined5(rs.getString("USER_DEFINED_FIELD5"));
				refTableObj.setUserDefined6(rs.getString("USER_DEFINED_FIELD6"));
				refTableObj.setUserDefined7(rs.getString("USER_DEFINED_FIELD7"));
				refTableObj.setUserDefined8(rs.getString("USER_DEFINED_FIELD8"));
				refTableObj.setUserDefined9(rs.getString("USER_DEFINED_FIELD9"));
				refTableObj.setUserDefined10(rs.getString("USER_DEFINED_FIELD10"));
				
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : retrieveDatasetNameandDesc: ", e);
			throw new DaoException("Exception occured in method : retrieveDatasetNameandDesc: " + e.getMessage());
		}finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return refTableObj;
	}

   /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetPublished(final ReferenceDataset reftab) {
        // Saves a rename and metadata change for the dataset, then carries the new name into the
        // archive rows and history rows that still hold the old name; returns false when the main
        // update matches no row.
        boolean error = false;
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement insertHisStmt = null;
        PreparedStatement archiveStmt = null;
        int rs = 0;
        CommonDao commonDao = new CommonDao();
        // One timestamp is taken up front, so the main update and the archive update record the
        // same time.
        Timestamp pcdates = CommonDao.getDateTime();
        try {
        	conn = ADSConnectionPool.getConnection();
        	stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referenceDatasetdao.updatereferencetable");
        	archiveStmt=SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updatearchivetables");
        	insertHisStmt=SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updatetablenameinhistory");
        	// The stored row is read before the update runs, so copyreftab keeps the old name; the
        	// archive and history statements match on that old name. Moving this call after the
        	// update would make them search for the new name. For example, renaming 'Region' to
        	// 'Regions' binds 'Regions' as the value and 'Region' as the match.
        	ReferenceDataset copyreftab=copyDataset(reftab);
        	int i=0;
        	stmt.setString(++i, reftab.getReferenceTableName());
            stmt.setString(++i, reftab.getReferenceTableDesc());
            stmt.setString(++i, reftab.getModifiedBy());
            stmt.setTimestamp(++i, pcdates);
            stmt.setString(++i, reftab.getReferenceTableOwner());
            stmt.setString(++i, reftab.getReferenceTableDataSteward());
            stmt.setInt(++i, reftab.getReferenceTableId());
           
            rs = stmt.executeUpdate();
            // Zero updated rows means the id was not found; the method then returns false without
            // touching archive or history rows.
            if (rs <= 0) {
                error = false;
                return error;
            }
            int j=0;
            // Archive rows are matched on the old name plus the category and receive the new name,
            // the modifier and the shared timestamp.
            archiveStmt.setString(++j, reftab.getReferenceTableName());
            archiveStmt.setString(++j, reftab.getModifiedBy());
            archiveStmt.setTimestamp(++j, pcdates);
            archiveStmt.setString(++j, copyreftab.getReferenceTableName());
            archiveStmt.setInt(++j, reftab.getReferenceTableCategoryId());
            archiveStmt.executeUpdate();
            int k=0;
            // History rows receive the same rename, matched on old name and category.
            insertHisStmt.setString(++k, reftab.getReferenceTableName());
            insertHisStmt.setString(++k, copyreftab.getReferenceTableName());
            insertHisStmt.setInt(++k, reftab.getReferenceTableCategoryId());
            insertHisStmt.executeUpdate();
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : updateReferenceCategory: ", e);
            throw new DaoException("Exception occured in method : updateReferenceCategory: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(insertHisStmt);
        	ADSConnectionPool.release(archiveStmt);
        	ADSConnectionPool.release(stmt);
    		ADSConnectionPool.release(conn);
        }
        // True is returned whenever the main update matched, whatever counts the archive and
        // history updates produced.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetLocked(final ReferenceDataset refTableObj) {
        // Runs one update for the dataset id that binds the version description, the status text
        // 'Passive', the creating user and the current time; returns true only when at least one
        // row changed.
        boolean error = false;
        Connection conn = null;
        PreparedStatement stat = null;
        int rs = 0;
        CommonDao commonDao = new CommonDao();
        Timestamp pcdates = CommonDao.getDateTime();
        try {
            conn = ADSConnectionPool.getConnection();
            stat = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.makepreviousversioninactive");
            stat.setString(1, refTableObj.getReferenceTableVersionDesc());
            stat.setString(2, "Passive");
            stat.setString(3, refTableObj.getCreatedBy());
            stat.setTimestamp(4,pcdates);
            stat.setInt(5, refTableObj.getReferenceTableId());
            rs = stat.executeUpdate();
            if (rs <= 0) {
                error = false;
                return error;
            }
        }
        catch (Exception e) {
            // Any exception, not only SQLException, is logged and converted to DaoException here.
            logger.error("Exception occured in method : doTableVersioning: ", e);
            throw new DaoException("Exception occured in method : doTableVersioning: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(stat);
            ADSConnectionPool.release(conn);
        }
        return true;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean saveDatasetWithColumns(final ReferenceDataset refTableObj, final List<String> colList){
        // Replaces the validation links of a dataset: all rows for its id and category are deleted
        // first, then one row per string in colList is inserted in a single batch.
        boolean error = false;
        Connection conn = null;
        PreparedStatement stat = null;
        PreparedStatement delStat=null;
        int[] rs;
        CommonDao commonDao = new CommonDao();
        // One timestamp for the whole call gives every inserted row identical created and modified
        // times, and the creator is bound as both the creating and the modifying user.
        Timestamp pcdates = CommonDao.getDateTime();
        try {
            conn =  ADSConnectionPool.getConnection();
            stat = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.inserttablevalidations");
            delStat= SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.deletetablevalidations");
            delStat.setInt(1, refTableObj.getReferenceTableId());
            delStat.setInt(2, refTableObj.getReferenceTableCategoryId());
            // Deleting before inserting makes the call a full replacement: any value left out of
            // colList is dropped, and an empty list leaves the dataset with no links.
            delStat.executeUpdate();
            for (String col : colList) {
                stat.setString(1, col);
                stat.setInt(2, refTableObj.getReferenceTableId());
                stat.setInt(3, refTableObj.getReferenceTableCategoryId());                
                stat.setString(4, refTableObj.getCreatedBy());
                stat.setTimestamp(5, pcdates);
                stat.setString(6, refTableObj.getCreatedBy());
                stat.setTimestamp(7, pcdates);
                stat.addBatch();
                // Clearing after addBatch resets the binds, so each queued row is built only from
                // the values set in its own iteration.
                stat.clearParameters();
            }
            rs = stat.executeBatch();
            // The driver returns one count per batched row, so a length other than colList's size
            // yields false; three names must give three counts. An empty list queues nothing, gets
            // an empty count array and returns true.
            if (rs.length != colList.size()) {
                error = false;
                return error;
            }
        }
        catch (Exception e) {
            logger.error("Exception occured in method : insertTableValidations: ", e);
            throw new DaoException("Exception occured in method : insertTableValidations: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(delStat);
        	ADSConnectionPool.release(stat);
            ADSConnectionPool.release(conn);
        }
        return true;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceValidation> getValidations(final ReferenceDataset refTableObj){
        // Lists the validation rules linked to the dataset, matched on its id and category id,
        // with rule text and audit fields.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        List<ReferenceValidation> tableval= new ArrayList<ReferenceValidation>();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.selectvalidationsassociatedtotable");
            psmt.setInt(1, refTableObj.getReferenceTableId());
            psmt.setInt(2, refTableObj.getReferenceTableCategoryId());
            rs = psmt.executeQuery();
            while (rs.next()) {
                ReferenceValidation refValObj = new ReferenceValidation();
                refValObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
                refValObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
                refValObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
                refValObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));	
                refValObj.setCreatedBy(rs.getString("CREATED_BY"));
				refValObj.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				refValObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				refValObj.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));			
                tableval.add(refValObj);
            }
        }
        catch (Exception e) {
            logger.error("Exception occured in method : retrieveTableValidations: ", e);
            throw new DaoException("Exception occured in method : retrieveTableValidations: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt);
            ADSConnectionPool.release( con);
        }
        return tableval;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceValidation> getValidationRules(final ReferenceDataset refTableObj){
        // Maps rules field for field like getValidations, but runs the query for rules not linked
        // to the dataset's id and category.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        List<ReferenceValidation> notTableval = new ArrayList<ReferenceValidation>();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.referencedataset.dao.referencedatasetdao.selectvalidationsnotassociatedtotable");
            psmt.setInt(1, refTableObj.getReferenceTableId());
            psmt.setInt(2, refTableObj.getReferenceTableCategoryId());
            rs = psmt.executeQuery();
            while (rs.next()) {
                ReferenceValidation refValObj = new ReferenceValidation();
                refValObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
                refValObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
                refValObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
                refValObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));	
                refValObj.setCreatedBy(rs.getString("CREATED_BY"));
				refValObj.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				refValObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				refValObj.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
                notTableval.add(refValObj);
            }
        }
        catch (Exception e) {
            logger.error("Exception occured in method : retrieveValidationsNotAssociatedWithTable: ", e);
            throw new DaoException("Exception occured in method : retrieveValidationsNotAssociatedWithTable: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt);
            ADSConnectionPool.release( con);
        }
        return notTableval;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetValid(final ReferenceDataset refTableObj){
        // Replaces the users assigned to a dataset: existing rows for its id are deleted, then one
        // row per entry of getSelectedUsersList is batched with category, root category, creator,
        // modifier and one shared timestamp.
        Connection conn = null;
        PreparedStatement stat = null;
        PreparedStatement delStat = null;
        boolean bool;
        int[] rs ;
        CommonDao commonDao = new CommonDao();
        Timestamp pcdates = CommonDao.getDateTime();
        try {
            conn = ADSConnectionPool.getConnection();
            delStat=SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.deleteprevioususerstotable");
            delStat.setInt(1, refTableObj.getReferenceTableId());
            delStat.execute();
            stat=SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.insertusrtordmreftableusr");            
            // Entries are cast to String; an entry of any other type throws ClassCastException,
            // which the SQLException catch does not handle, and the delete above has already run
            // by then.
            for (Object uname : refTableObj.getSelectedUsersList()) {
                stat.setInt(1, refTableObj.getReferenceTableId());
                stat.setInt(2, refTableObj.getReferenceTableCategoryId());
                stat.setInt(3, refTableObj.getRootCategoryId());
                stat.setString(4, (String)uname);           
                stat.setString(5, refTableObj.getCreatedBy());
                stat.setTimestamp(6, pcdates);
                stat.setString(7, refTableObj.getModifiedBy());
                stat.setTimestamp(8, pcdates);
                stat.addBatch();
            }
            rs = stat.executeBatch();
            // True when the batch produced any counts, that is when at least one user was queued;
            // an empty selection still deletes all previous users and returns false.
            if (rs.length > 0) {
                bool = true;
            }
            else {
                bool = false;
            }
        }
        catch (SQLException sqle) {
            logger.error("Exception occured in method : insertUsersToTable: ", sqle);
            throw new DaoException("Exception occured in method : insertUsersToTable: " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(delStat);
        	ADSConnectionPool.release(null,stat,conn);
        }
        return bool;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<String> getDatasetColumnNames(final int tableId){
        // Returns the USER_ID values assigned to the given table id in query order; mergeDatasets
        // uses this list to decide whether the requesting user may go on.
        List<String> assUsers = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.selectreftableusersbytableid");
            stmt.setInt(1, tableId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                final String un = rs.getString("USER_ID");
                assUsers.add(un);
            }
        }
        catch (SQLException e) {
        	logger.error("Exception occured in method : retrieveTableAssignedUsers: ", e);
            throw new DaoException("Exception occured in method : retrieveTableAssignedUsers: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt , conn);
        }
        return assUsers;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final String getDatasetStatus(final int refTableId){
        // Returns the CREATED_BY value for the table id: the last row's value if several match,
        // and an empty string, not null, when none do.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        String createdBy="";
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.referencedataset.dao.referencecategorydao.selecttablecreatedby");
            psmt.setInt(1, refTableId);
            rs = psmt.executeQuery();
            while (rs.next()) {
                createdBy = rs.getString("CREATED_BY");
            }
        }catch (SQLException e) {
            logger.error("Exception occured in method : getReferenceTableOwner: ", e);
            throw new DaoException("Exception occured in method : getReferenceTableOwner: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, con);
        }
        return createdBy;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<String> getAllDatasetNames(){
        // Returns the trimmed USER_ID of every user whose DEFAULT_ROLE is none of 'Administrator',
        // 'Power User' or 'Admin', compared without regard to case.
        final List<String> userIds = new ArrayList<String>();
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs1 = null;
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.userdao.sltusersorderbyuid");           
            rs1 = psmt.executeQuery();
            while (rs1.next()) {
                // A null DEFAULT_ROLE fails all three comparisons and is therefore kept; for
                // example users with roles 'admin', null and 'Analyst' give only the last two.
                if (!"Administrator".equalsIgnoreCase(rs1.getString("DEFAULT_ROLE")) && !"Power User".equalsIgnoreCase(rs1.getString("DEFAULT_ROLE")) && !"Admin".equalsIgnoreCase(rs1.getString("DEFAULT_ROLE"))) {
                    userIds.add(rs1.getString("USER_ID").trim());
                }
            }
        }catch (final SQLException sqle) {
            logger.error("Exception Occured during getting users in method getUsers ", (Throwable)sqle);
            throw new DaoException("Exception during getting users " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs1, psmt, con);
        }
        return userIds;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetReadOnly(final ReferenceDataset datasetVersion){
        // Binds the same five values as isDatasetLocked (version description, 'Passive', creating
        // user, current time, dataset id) but runs a different stored statement; returns false
        // when no row was updated.
        int rs = 0;
        Connection con = null;
        PreparedStatement psmt = null;
        CommonDao commonDao = new CommonDao();
        Timestamp pcdates = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.publishreferencetable");
            psmt.setString(1, datasetVersion.getReferenceTableVersionDesc());            
            psmt.setString(2, "Passive");
            psmt.setString(3, datasetVersion.getCreatedBy());
            psmt.setTimestamp(4, pcdates);
            psmt.setInt(5, datasetVersion.getReferenceTableId());           

            rs = psmt.executeUpdate();
            if (rs <= 0) {
                return false;
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : doTableVersioning: ", e);
            throw new DaoException("Exception occured in method : doTableVersioning: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release( psmt);
            ADSConnectionPool.release( con);
        }
        return true;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getRelatedDatasets(final ReferenceDataset datasetVersion){
        // For each environment in the comma-separated associated environments, looks up one row by
        // category, dataset name and that environment, and collects the id found; environments
        // without a row add nothing.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        List<ReferenceDataset> refTabObj = new ArrayList<ReferenceDataset>();
        try {
            con = ADSConnectionPool.getConnection();
            psmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.selectrecentlypublishedtable");
            // split drops trailing empty strings, so 'DEV,QA,' yields two lookups and an empty
            // string one lookup with ''; a null value throws NullPointerException, which the broad
            // catch turns into DaoException.
            final String[] epchEnvArr = datasetVersion.getAssociatedEnvironemts().split(",");
            for (final String publishedEnv : epchEnvArr) {
                psmt.setInt(1, datasetVersion.getReferenceTableCategoryId());
                psmt.setString(2, datasetVersion.getReferenceTableName());
                psmt.setString(3, publishedEnv);
                // Executing the same statement again closes its previous result set under JDBC
                // rules, so only the last one is left for the finally block.
                rs = psmt.executeQuery();
                // Only the first row per environment is used.
                if (rs.next()) {
                    final ReferenceDataset info = new ReferenceDataset();
                    info.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
                    // Each result carries the full comma-separated list, not the single
                    // environment that matched.
                    info.setAssociatedEnvironemts(datasetVersion.getAssociatedEnvironemts());
                    refTabObj.add(info);
                }
                // Clearing the binds after each lookup keeps one environment's values from
                // carrying into the next.
                psmt.clearParameters();
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : retrieveRecentlyPublishedTable: ", e);
            throw new DaoException("Exception occured in method : retrieveRecentlyPublishedTable: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, con);
        }
        return refTabObj;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean saveDatasets(final List<ReferenceDataset> refTabRel) {
        // Marks new versions as published: for every dataset, each name from its comma-separated
        // environments becomes one batched update keyed by the dataset id and that environment
        // name.
        Connection con = null;
        PreparedStatement psmt = null;
        int[] rs;
        ResultSet rs1 = null;
        int envn = 0;
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.updatenewversionpublishedflag");
            for (final ReferenceDataset datasetVersion : refTabRel) {
                final String[] epchEnvArr = datasetVersion.getAssociatedEnvironemts().split(",");
                // envn sums the split lengths, the same number of rows the inner loop adds to the
                // batch.
                envn += epchEnvArr.length;
                for (final String publishedEnv : epchEnvArr) {
                    psmt.setInt(1, datasetVersion.getReferenceTableId());
                    psmt.setString(2, publishedEnv);
                    psmt.addBatch();
                    psmt.clearParameters();
                }
            }
            // All environments of all datasets go out in a single batch. Example: three datasets
            // with two environments each means a count of exactly 6 is expected.
            rs = psmt.executeBatch();
            // expects one count per environment across all datasets
            if (rs.length != envn) {
                return false;
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : updateNewVersionPublished: ", e);
            throw new DaoException("Exception occured in method : updateNewVersionPublished: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs1, psmt, con);
        }
        return true;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetDeletable(final ReferenceDataset datasetVersion) {
        // Writes one publish-history row per environment of the dataset in a single batch, all
        // sharing one timestamp; returns false when the batch count differs from the number of
        // environments.
        Connection con = null;
        PreparedStatement psmt = null;
        int[] rs;
        CommonDao commonDao = new CommonDao();
        Timestamp pcdates = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.trackpublishhistory");
            final String[] epchEnvArr = datasetVersion.getAssociatedEnvironemts().split(",");
            for (final String publishedEnv : epchEnvArr) {
                // The counter restarts at 0 for each environment, so every batched row binds
                // parameters 1 to 14 in the same order.
                int i = 0;
                psmt.setInt(++i, datasetVersion.getReferenceTableId());
                psmt.setString(++i, datasetVersion.getReferenceTableCurrentVersion());
                psmt.setTimestamp(++i, pcdates);
                psmt.setString(++i, datasetVersion.getCreatedBy());
                // Parameters 5 and 6 are always null and parameter 12 is always 'N' in rows
                // written here.
                psmt.setString(++i, null);                
                psmt.setString(++i, null);
                psmt.setString(++i, datasetVersion.getCreatedBy());
                psmt.setTimestamp(++i, pcdates);
                psmt.setString(++i, datasetVersion.getCreatedBy());
                psmt.setTimestamp(++i, pcdates);
                psmt.setString(++i, publishedEnv);
                psmt.setString(++i, "N");
                psmt.setString(++i, datasetVersion.getReferenceTableName());
                psmt.setInt(++i, datasetVersion.getReferenceTableCategoryId());
                psmt.addBatch();
                psmt.clearParameters();
            }
            rs = psmt.executeBatch();
            if (rs.length != epchEnvArr.length) {
                return false;
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : trackPublishHistory: ", e);
            throw new DaoException("Exception occured in method : trackPublishHistory: " + e.getMessage());
        }
        finally {
            ADSConnectionPool.release( null,psmt,con);
        }
        return true;
    }
    /** {@inheritDoc}  */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDependentDatasets(final ReferenceDataset datasetVersion){
        // Lists published dataset versions for the environments string, which is bound whole as
        // one parameter rather than split as in getRelatedDatasets; each result carries category
        // id, name, id and version.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        List<ReferenceDataset> pubTab = new ArrayList<ReferenceDataset>();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.selectpublishedtables");
            psmt.setString(1, datasetVersion.getAssociatedEnvironemts());
            rs = psmt.executeQuery();
            while (rs.next()) {
                final ReferenceDataset refTabObj = new ReferenceDataset();
                refTabObj.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
                refTabObj.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                refTabObj.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
                refTabObj.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                pubTab.add(refTabObj);
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : retrievePublishedTables: ", e);
            throw new DaoException("Exception occured in method : retrievePublishedTables: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, con);
        }
        return pubTab;
    }
    /** {@inheritDoc}  */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDatasetHistory(final ReferenceDataset datasetVersion){
        // Uses the same mapping as getDependentDatasets, but the query is narrowed by dataset name
        // and category as well as by the whole environments string.
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        List<ReferenceDataset> pubTabs = new ArrayList<ReferenceDataset>();
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.selectoldpublishedtables");
            psmt.setString(1, datasetVersion.getAssociatedEnvironemts());           
            psmt.setString(2, datasetVersion.getReferenceTableName());
            psmt.setInt(3, datasetVersion.getReferenceTableCategoryId());
            rs = psmt.executeQuery();
            while (rs.next()) {
                final ReferenceDataset refTabObj = new ReferenceDataset();
                refTabObj.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
                refTabObj.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                refTabObj.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
                refTabObj.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                pubTabs.add(refTabObj);
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : retrievePublishedTables: ", e);
            throw new DaoException("Exception occured in method : retrievePublishedTables: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, con);
        }
        return pubTabs;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus mergeDatasets(final ReferenceDataset refTableObj, final ReferenceDataset addRefTableObj) {
        // Decides how a dataset may be copied into the target category and reports it in the
        // status message: 'Alert' when the requester is not among the target's assigned users,
        // 'Confirm' when an active dataset of the same name has a different column set, and
        // 'doVersioningCopyTable' when the columns match.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int tableId=0;
        RequestStatus status = new RequestStatus();        
        try {
        	// An empty user list means no assignment, so any creator passes; users [u1, u2] with
        	// creator u3 give 'Alert' with success false, and in that case no connection is taken.
        	List<String> allUserNames = getDatasetColumnNames(refTableObj.getReferenceTableId());
        	if(allUserNames.size()>0 && !allUserNames.contains(addRefTableObj.getCreatedBy())){
        		 status.setStatusMessage("Alert");
        		 status.setRequestSuccess(false);
        	}else{
	            conn = ADSConnectionPool.getConnection();	            
	            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.referencedatasetdao.checkdatasetname");
	            stmt.setInt(1, refTableObj.getReferenceTableCategoryId());
	            stmt.setString(2, addRefTableObj.getReferenceTableName());
	            stmt.setString(3, "Active");
	            rs = stmt.executeQuery();
	            // Each active row of the same name in the target category is compared;
	            // retrieveAllColumnNames borrows two more pooled connections per row while this
	            // one is still held.
	            while (rs.next()) {
	            	tableId=rs.getInt("RDM_REF_TABLE_ID");					
					List<String> tabColunmsAdd=retrieveAllColumnNames(addRefTableObj.getReferenceTableId());
					List<String> tabColumns=retrieveAllColumnNames(tableId);
					 // Both lists arrive lower-cased and are sorted before the comparison, so
					 // order and case do not matter but duplicates do: [b, a] equals [a, b], while
					 // [a, a, b] differs from [a, b, b].
					 Collections.sort(tabColunmsAdd);     
					 Collections.sort(tabColumns);
					 // A mismatch returns at once with the conflicting id; the finally block still
					 // releases the connection.
					 if(!ListUtils.isEqualList(tabColunmsAdd, tabColumns)){						
						status.setId(Integer.toString(tableId));
						status.setStatusMessage("Confirm");
						status.setRequestSuccess(false);
						return status;	
					}
					status.setId(Integer.toString(tableId));
					status.setStatusMessage("doVersioningCopyTable");
	            }
	            // After the loop the id is that of the last matching row, or '0' when none
	            // matched; in the no-match case the message stays unset while success is true.
	            status.setId(Integer.toString(tableId));
	            status.setRequestSuccess(true);
        	}
        }catch (SQLException sqle) {
            logger.error("Exception Occured in method canCopyReferenceTable ", (Throwable)sqle);
            throw new DaoException("Exception during getting users " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt, conn);
        }
        return status;
    } 

    /**
     * Returns the column names of a dataset id lower-cased and in query order, using its own
     * pooled connection; mergeDatasets sorts the result before comparing.
     */
    @SneakyThrows
    private static List<String> retrieveAllColumnNames(final int datasetId) {
    	Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<String> collist = new ArrayList<String>();
        String colnames=null;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.referencedatasetdao.getallcolnames");
            stmt.setInt(1, datasetId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                colnames = rs.getString("RDM_REF_TAB_COL_NAME").toLowerCase();
                collist.add(colnames);
            }
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : retrieveAllColumnNamesByTableId: ", e);
            throw new DaoException("Exception occured in method : retrieveAllColumnNamesByTableId: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt, conn);
        }
        return collist;        
    }
    /** {@inheritDoc} */
    @Override
    public final void setDatasetOwner(final ReferenceDataset refTab, final int tableid){
        // Stores refTab's locker against tableid. Unlike the other methods, a failure is only
        // logged: nothing is rethrown and nothing is returned, so the caller cannot tell whether
        // the update happened.
        Connection con = null;
        PreparedStatement psmt = null;
        try {
            con = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.referencedatasetdao.updatelockstatus");
            psmt.setString(1, refTab.getReferenceTableLockedBy());
            psmt.setInt(2, tableid);
            psmt.executeUpdate();
            
        }catch (Exception e) {
            logger.error("Exception Occured in method updateLockStatus ", e);
        }
        finally {
            ADSConnectionPool.release( null, psmt, con);
        }
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDatasetLinks(final ReferenceDataset refTableObj){
        // Lists the datasets published to the environment value bound as one string, with category
        // name, version, publishing user and publish date, the date passed through DateFormatUtil.
        Connection conn = null;        
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ReferenceDataset> refTables = new ArrayList<ReferenceDataset>();
        try {
            conn = ADSConnectionPool.getConnection();            
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.referencedatasetdao.selectreftablesbyenvid");
            ps.setString(1, refTableObj.getAssociatedEnvironemts());
            rs = ps.executeQuery();
            while (rs.next()) {
                ReferenceDataset refTab = new ReferenceDataset();               
                refTab.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
                refTab.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                refTab.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                refTab.setPublishedBy(rs.getString("RDM_REF_TAB_PUBLISH_BY"));
                refTab.setPublishedDate(DateFormatUtil.getFormattedDate(rs.getString("RDM_REF_TAB_PUBLISH_DATE")));
                
                refTables.add(refTab);
            }
        }catch (Exception e) {
            logger.error("Exception occured in method : retrievePublishedTablesByEnvId: ", e);
            throw new DaoException("Exception occured in method : retrievePublishedTablesByEnvId: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, ps, conn);
        }
        return refTables;
    }
    /** {@inheritDoc}*/
    @Override
    @SneakyThrows
    public final boolean isDatasetExportable(final ReferenceDataset refTabObj){
        // Deletes one version or all versions of a dataset depending on getDeleteFlag: 'CURRENT'
        // in any case deletes by id, and any other value, including null, deletes every row with
        // that category and name.
        boolean flag = false;
        Connection conn = null;
        PreparedStatement stat = null;
        try {
            conn = ADSConnectionPool.getConnection();
            if ("CURRENT".equalsIgnoreCase(refTabObj.getDeleteFlag())) {
                stat = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.deletereferencedataset");
                stat.setInt(1, refTabObj.getReferenceTableId());
            } else {
                stat = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.deleteallreferencetables");
                stat.setInt(1, refTabObj.getReferenceTableCategoryId());
                stat.setString(2, refTabObj.getReferenceTableName());
            }
            final int exeUpdated = stat.executeUpdate();
            // No deleted row returns false in both modes.
            if (exeUpdated <= 0) {
                return false;
            }
            flag = true;
            // Deleting all versions leaves nothing to reactivate, so that mode ends here with
            // true.
            if (!"CURRENT".equalsIgnoreCase(refTabObj.getDeleteFlag())) {
                return true;
            }
            // after removing the current version, the latest remaining version becomes active
            if (!activateLatestTable(refTabObj.getReferenceTableName(), refTabObj.getReferenceTableCategoryId())) {
                return false;
            }
        }catch (SQLException sqle) {
            logger.error("Exception Occured during getting users in method deleteReferenceDataset ", (Throwable)sqle);
            throw new DaoException("Exception during deleteReferenceDataset " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(null, stat, conn);
        }
        return flag;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetShared(final ReferenceDataset reftabObj){
        // Reads a count for the category and name; true when it is above 0, false when it is 0 or
        // less or when the query returns no row.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int count = 0;
        
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.isarchivedtablepublished");
            stmt.setInt(1, reftabObj.getReferenceTableCategoryId());
            stmt.setString(2, reftabObj.getReferenceTableName());
            rs = stmt.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
                if (count > 0) {
                    return true;
                }
                return false;
            }
        }catch (SQLException sqle) {
            logger.error("Exception Occured in isArchiveTablePublished ", (Throwable)sqle);
            throw new DaoException("Exception in method isArchiveTablePublished " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt, conn);
        }
        return false;
    }

    /**
     * After a version is deleted, finds the highest remaining version for the name and category
     * and sets its status to 'Active'; returns true when that update changed a row or when no
     * version remains.
     */
    @SneakyThrows
    private static boolean activateLatestTable(final String refTabObj, final int refCatObj) {
        boolean flag = false;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement psmt = null;
        String Version = null;
        String refTable = null;
        try {
            conn = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.sltmaxtableversion");
            psmt.setString(1, refTabObj);
            psmt.setInt(2, refCatObj);
            rs = psmt.executeQuery();
            // The last row's version wins if several come back; with none, Version stays null and
            // the method reports success without any update.
            while (rs.next()) {
                Version = rs.getString("RDM_REF_TAB_VERSION");
            }
            if (Version != null) {                
                // psmt and rs are reused for each step, so the previous pair is released before
                // reassignment; the finally block only sees the last pair.
                ADSConnectionPool.release(rs, psmt);
                psmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.slttabledetailswhrtablenamendversion");
                psmt.setString(1, refTabObj);
                psmt.setInt(2, refCatObj);
                psmt.setString(3, Version);
                rs = psmt.executeQuery();
                while (rs.next()) {
                    refTable = ("" + rs.getInt("RDM_REF_TABLE_ID"));
                }
                ADSConnectionPool.release(rs, psmt);
                // The status update is matched on version, name and category rather than on an id.
                psmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.updttabledtlssetstatus");
                psmt.setString(1, "Active");
                psmt.setString(2, Version);
                psmt.setString(3, refTabObj);
                psmt.setInt(4, refCatObj);
                final int exeUpdated = psmt.executeUpdate();
                if (exeUpdated > 0) {
                    flag = true;
                }
            }
            else {
                flag = true;
            }
        }
        catch (SQLException e) {
            // The logged text, which embeds the table name and folder id, goes through
            // ApplicationUtil.escapeJava; the exception message is built from the same values
            // without it.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : activateLatestTable with  tableName : " + refTabObj + ",folderId : " + refCatObj + "  "), e);
            throw new DaoException("Exception occured in method : activateLatestTable with  tableName : " + refTabObj + ",folderId : " + refCatObj + "  " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, conn);
        }
        return flag;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final String getDatasetPath(final ReferenceDataset refTabObj){
        // Returns a status code as a string: '1' when the first query yields no row or a count of
        // 0 or less, '2' when the second query finds at least one row for the id, and 'true'
        // otherwise.
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement errorStmt = null;
        ResultSet rs = null;
        ResultSet errorRS = null;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.canpublishtable");
            errorStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selecterrorswhrtableid");
            stmt.setInt(1, refTabObj.getReferenceTableId());
            rs = stmt.executeQuery();
            // Short-circuit evaluation keeps getInt from running when next() found no row.
            if (!rs.next() || rs.getInt(1) <= 0) {
                return "1";
            }
            errorStmt.setInt(1, refTabObj.getReferenceTableId());
            errorRS = errorStmt.executeQuery();
            if (errorRS.next()) {
                return "2";
            }
            return "true";
        }
        catch (SQLException sqle) {
            logger.error("Exception Occured in canPublishTable ", (Throwable)sqle);
            throw new DaoException("Exception in method canPublishTable " + sqle.getMessage());
        }
        finally {
        	// errorRS stays null on the '1' path; both pairs go to release whichever return was
        	// taken.
        	ADSConnectionPool.release(errorRS, errorStmt);
            ADSConnectionPool.release(rs, stmt, conn);
        }
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDatasetVersions(final ReferenceDataset refTable) {
        // Runs a search with the same search string bound to all 18 placeholders and maps every
        // hit with category name, owner, version details, audit dates and the ten user-defined
        // fields.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<ReferenceDataset> refTableObj = new ArrayList<ReferenceDataset>();
        int ind = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.reftablesearchresults");

            
            // The number of binds here must match the placeholders of the stored search query;
            // adding a placeholder there means adding one more bind here.
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            stmt.setString(++ind, refTable.getSearchString());
            rs = stmt.executeQuery();
            while (rs.next()) {
                final ReferenceDataset referenceTableLink = new ReferenceDataset();
                referenceTableLink.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
                referenceTableLink.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                referenceTableLink.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
                referenceTableLink.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
                referenceTableLink.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                referenceTableLink.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
                referenceTableLink.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));
                referenceTableLink.setCreatedBy(rs.getString("CREATED_BY"));
         		referenceTableLink.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
         		referenceTableLink.setModifiedBy(rs.getString("MODIFIED_BY"));
         		referenceTableLink.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
         		referenceTableLink.setUserDefined1(rs.getString("USER_DEFINED_FIELD1"));
         		referenceTableLink.setUserDefined2(rs.getString("USER_DEFINED_FIELD2"));
         		referenceTableLink.setUserDefined3(rs.getString("USER_DEFINED_FIELD3"));
         		referenceTableLink.setUserDefined4(rs.getString("USER_DEFINED_FIELD4"));
         		referenceTableLink.setUserDefined5(rs.getString("USER_DEFINED_FIELD5"));
         		referenceTableLink.setUserDefined6(rs.getString("USER_DEFINED_FIELD6"));
         		referenceTableLink.setUserDefined7(rs.getString("USER_DEFINED_FIELD7"));
         		referenceTableLink.setUserDefined8(rs.getString("USER_DEFINED_FIELD8"));
         		referenceTableLink.setUserDefined9(rs.getString("USER_DEFINED_FIELD9"));
         		referenceTableLink.setUserDefined10(rs.getString("USER_DEFINED_FIELD10"));
         		refTableObj.add(referenceTableLink);
            }
        } catch (SQLException sqle) {
            logger.error("Exception Occured in retrieveReferenceTableSearchResults ", sqle);
            throw new DaoException("Exception in method retrieveReferenceTableSearchResults " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, stmt, conn);
        }
        return refTableObj;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final boolean isDatasetEditable(final ReferenceDataset refTable) {
        // Calls a stored routine with the dataset id. The flag returned is
        // CallableStatement.execute's result, which is true when the first result is a result set
        // and false for an update count or no result, not the outcome of a check.
        boolean validate = false;
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        try {
            
            conn = ADSConnectionPool.getConnection();
            cstmt = SqlQueryLoader.prepareCall(conn,"com.brivonix.referencedataset.dao.referencedatasetdao.validatetable");
            cstmt.setInt(1, refTable.getReferenceTableId());
            validate = cstmt.execute();
        }catch (SQLException sqle) {
            // This catch logs at debug level, unlike the other methods, and still rethrows as
            // DaoException.
            logger.debug("Exception Occured ", (Throwable)sqle);
            throw new DaoException("Exception in method " + "validateTable" + " " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, cstmt, conn);
        }
        return validate;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final void setDatasetLabels(final String tableName, final Map<Integer, String> rowValue) {
        // Runs tableName through ApplicationUtil.executeQuery and folds the second column of every
        // row into rowValue, keyed by ROW_NUM; the caller's map is filled in place and nothing is
        // returned.
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        try {
            
            conn = ADSConnectionPool.getConnection();
            // Any failure inside executeQuery or the casts is rethrown as DaoException with only
            // its message and is not logged.
            try {           	
            	HashMap nestedResult=ApplicationUtil.executeQuery(conn, tableName);
            	rs=(ResultSet) nestedResult.get("ResultSet");
            	cstmt=(CallableStatement)nestedResult.get("CallableStatement");
            }catch (Exception e) {
                throw new DaoException(e.getMessage());
            }
            // collects the second column per ROW_NUM, comma-separated
            while (rs.next()){
                // Values for a repeated ROW_NUM are appended after a comma, also onto entries the
                // caller put in beforehand; rows (3, 'A') and (3, 'B') on an empty map give {3:
                // 'A,B'}.
                if (rowValue.get(rs.getInt("ROW_NUM")) != null){
                	rowValue.put(rs.getInt("ROW_NUM"), rowValue.get(rs.getInt("ROW_NUM")) +","+rs.getString(2));
                }else{
                	rowValue.put(rs.getInt("ROW_NUM"),rs.getString(2));
                }
            }

            
        }catch (SQLException sqle) {
            logger.error("Exception Occured in runValidateQuery ", (Throwable)sqle);
            throw new DaoException("Exception in method " + "runValidateQuery" + " " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, cstmt, conn);
        }
    }
    /** {@inheritDoc} */
    @Override
    public final void setDatasetValues(final ReferenceDataset tableObj, final Map<Integer, String> rowValue) {
        // Replaces the stored error rows of a dataset with one row per rowValue entry, then drops
        // the database table named by the dataset's table name.
        Connection con = null;
        PreparedStatement stmt = null;
        CallableStatement cstmt = null;
        CommonDao commonDao = new CommonDao();
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.deletecolvalerrors");
            stmt.setInt(1, tableObj.getReferenceTableId());
            stmt.executeUpdate();
            // The delete statement is released before stmt is reused for the insert, since finally
            // only sees the last statement.
            ADSConnectionPool.release(stmt);
            stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.referencedataset.dao.referencedatasetdao.insertrefcolvalueerrors");
            for (Map.Entry<Integer, String> entry : rowValue.entrySet()) {
				// Each entry gives its value as the error text and its key as the row number,
				// flagged 'Y'; the timestamp is fetched anew for each entry.
				stmt.setInt(1, ApplicationUtil.parseInt(tableObj.getReferenceTableId()));
				stmt.setString(2, "Y");
				stmt.setString(3, entry.getValue());
				stmt.setString(4, tableObj.getCreatedBy());
				stmt.setTimestamp(5, CommonDao.getDateTime());
				stmt.setInt(6, entry.getKey());				
				stmt.addBatch();
				stmt.clearParameters();
			}
            stmt.executeBatch();
            // The drop runs only after the error batch succeeded, and the name is quoted part by
            // part by quoteTableName; an empty map still deletes the old errors and drops the
            // table.
            HashMap nestedResult=ApplicationUtil.executeDMLQuery(con, "DROP TABLE "+quoteTableName(con, tableObj.getReferenceTableName()));
            cstmt=(CallableStatement)nestedResult.get("CallableStatement");
            
        }catch (SQLException sqle) {
            logger.error("Exception Occured in insertValidationErrors ", (Throwable)sqle);
            throw new DaoException("Exception in method " + "insertValidationErrors" + " " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(cstmt);
            ADSConnectionPool.release(rs, stmt, con);
        }
    } 
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus publishDataset(final ReferenceDataset refTable) {
        // Deletes the rows stored for the dataset id by the deletetableusers statement and reports
        // the deleted count as the status id, for example '3' for three rows; success is set even
        // when nothing was deleted.
        Connection conn = null;
        PreparedStatement stmt = null;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.deletetableusers");
            stmt.setInt(1, refTable.getReferenceTableId());
            final int effctRows = stmt.executeUpdate();
            
            status.setRequestSuccess(true);
            status.setId("" + effctRows);
        }catch (Exception sqle) {
            logger.error("Exception Occured in deleteTableUsers ", (Throwable)sqle);
            throw new DaoException("Exception in method " + "deleteTableUsers" + " " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release( null, stmt, conn);
        }
        return status;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus unpublishDataset(final ReferenceDataset refTable) {
        // Deletes the validation links for the dataset id and category with the same statement
        // saveDatasetWithColumns runs first, and reports the deleted count as the status id.
        Connection conn = null;
        PreparedStatement stmt = null;
        RequestStatus status = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.deletetablevalidations");
            stmt.setInt(1, refTable.getReferenceTableId());
            stmt.setInt(2, refTable.getReferenceTableCategoryId());
            final int effctRows = stmt.executeUpdate();
            
            status.setRequestSuccess(true);
            status.setId("" + effctRows);
        }catch (Exception sqle) {
            logger.error("Exception Occured in dissociateValidaions ", (Throwable)sqle);
            throw new DaoException("Exception in method " + "dissociateValidaions" + " " + sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release( null, stmt, conn);
        }
        return status;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus archiveDataset(final ReferenceDataset reftabObj){
        // Updates the ten user-defined fields of the dataset id, then stamps the main dataset row
        // with the modifier and the current time. A returned status is always successful, because
        // any failure throws instead.
        Connection conn = null;
        PreparedStatement insreftabStmt = null;
        PreparedStatement insuserdefndStmt = null;
        CommonDao commonDao = new CommonDao();
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            conn = ADSConnectionPool.getConnection();
            insreftabStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updateuserdefineds");
            insuserdefndStmt=SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updatereftablembmd");
            int i = 0;
            // Parameters 1 to 10 are user-defined fields 1 to 10 in order, and parameter 11 is the
            // dataset id.
            insreftabStmt.setString(++i, reftabObj.getUserDefined1());
            insreftabStmt.setString(++i, reftabObj.getUserDefined2());
            insreftabStmt.setString(++i, reftabObj.getUserDefined3());
            insreftabStmt.setString(++i, reftabObj.getUserDefined4());
            insreftabStmt.setString(++i, reftabObj.getUserDefined5());
            insreftabStmt.setString(++i, reftabObj.getUserDefined6());
            insreftabStmt.setString(++i, reftabObj.getUserDefined7());
            insreftabStmt.setString(++i, reftabObj.getUserDefined8());
            insreftabStmt.setString(++i, reftabObj.getUserDefined9());
            insreftabStmt.setString(++i, reftabObj.getUserDefined10());
            insreftabStmt.setInt(++i, reftabObj.getReferenceTableId());
            insreftabStmt.executeUpdate();
            int j=0;
            insuserdefndStmt.setString(++j, reftabObj.getModifiedBy());
            insuserdefndStmt.setTimestamp(++j, CommonDao.getDateTime());
            insuserdefndStmt.setInt(++j, reftabObj.getReferenceTableId());
            insuserdefndStmt.executeUpdate();         
        }
        catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : updateUserDefinedFields: ", e);
            throw new DaoException("Exception occured in method : updateUserDefinedFields: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(insreftabStmt);
        	ADSConnectionPool.release(insuserdefndStmt);
            ADSConnectionPool.release(conn);
        }
        return requestStatus;
    }

    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final RequestStatus restoreDataset(final ReferenceDataset reftabObj){
        // Removes the published row of the dataset id. Only when that delete removed something
        // does it run a second update keyed on category and name, then stamp the dataset row
        // itself with modifier and time. With nothing deleted, the status still reports success.
        Connection conn = null;
        PreparedStatement insreftabStmt = null;
        PreparedStatement deleteStmt = null;
        PreparedStatement pusherudtabStmt= null;
        CommonDao commonDao = new CommonDao();
        RequestStatus requestStatus = new RequestStatus(true);
        try {
        	 conn = ADSConnectionPool.getConnection();
             insreftabStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.unpulishtable");
             deleteStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.delpublshdtable");
             pusherudtabStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.updatenewverpublshed");
           
             deleteStmt.setInt(1,  reftabObj.getReferenceTableId());
             // The delete's update count is the only gate for the two follow-up updates.
             int deleted=deleteStmt.executeUpdate();
            if(deleted>0){
            	
            	int i=0;            	 
            	 pusherudtabStmt.setString(++i, reftabObj.getModifiedBy());
            	 pusherudtabStmt.setTimestamp(++i, CommonDao.getDateTime());
            	 // Category and name are each bound twice, as parameters 3 and 4 and again as 5
            	 // and 6, so the stored statement uses that pair in two places.
            	 pusherudtabStmt.setInt(++i, reftabObj.getReferenceTableCategoryId());
            	 pusherudtabStmt.setString(++i, reftabObj.getReferenceTableName());
            	 pusherudtabStmt.setInt(++i, reftabObj.getReferenceTableCategoryId());
            	 pusherudtabStmt.setString(++i, reftabObj.getReferenceTableName());
            	 pusherudtabStmt.executeUpdate();
                
            	 int j=0;
                 insreftabStmt.setString(++j, reftabObj.getModifiedBy());
                 insreftabStmt.setTimestamp(++j, CommonDao.getDateTime());
                 insreftabStmt.setInt(++j,  reftabObj.getReferenceTableId());
                 insreftabStmt.executeUpdate();
            }
        }
        catch (SQLException e) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : unPublishTable: ", e);
            throw new DaoException("Exception occured in method : unPublishTable: " + e.getMessage());
        }
        finally {
       	 ADSConnectionPool.release(insreftabStmt);
       	 ADSConnectionPool.release(deleteStmt);
       	 ADSConnectionPool.release(pusherudtabStmt);
           ADSConnectionPool.release(conn);
       }
        
        return requestStatus;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final String getDatasetNameById(final Integer reftableid){
        // Returns the first column of the first row for the id, or an empty string when no row
        // exists.
        Connection conn = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        String tabname = "";
        try {
            conn = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.selectfolderheir");
            psmt.setInt(1, reftableid);
            rs = psmt.executeQuery();
            if (rs.next()) {
                tabname = rs.getString(1);
            }
        }catch (SQLException e) {
            logger.error("Exception occured in method : getFolderHeirarchy: ", e);
            throw new DaoException("Exception occured in method : getFolderHeirarchy: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, conn);
        }
        return tabname;
    }
    /** {@inheritDoc}  */
    @Override
    @SneakyThrows
    public final boolean isDatasetActive(final ReferenceDataset referencetab) {
        // Calls a stored routine with the dataset id and the version without dots, so '2.1'
        // becomes '21'; the flag returned is CallableStatement.execute's, true only when the first
        // result is a result set.
        boolean validate = false;
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            cstmt = SqlQueryLoader.prepareCall(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.createdreftable");
            cstmt.setInt(1, referencetab.getReferenceTableId());
            // A null version throws NullPointerException here, outside the SQLException catch,
            // after the connection has been taken; finally still releases it.
            cstmt.setString(2, referencetab.getReferenceTableVersion().replace(".",""));
            validate = cstmt.execute();
        }catch (SQLException sqle) {
            logger.error("Exception Occured in createReferenceTable ", (Throwable)sqle);
            throw new DaoException(sqle.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, cstmt, conn);
        }
        return validate;
    }
    /** {@inheritDoc}  */
    @Override
    @SneakyThrows
    public final boolean datasetExists(final String tableName) {
        // Executes DROP TABLE on the quoted name through ApplicationUtil.executeDMLQuery and
        // returns true when the Integer stored under the 'ResultSet' key is above 0.
        boolean flag = false;
        Connection conn = null;
        CallableStatement cstmt = null;
        HashMap nestedResult;
        try {
            conn = ADSConnectionPool.getConnection();
            nestedResult=ApplicationUtil.executeDMLQuery(conn, "DROP TABLE "+quoteTableName(conn, tableName));
            cstmt=(CallableStatement)nestedResult.get("CallableStatement");
            // A missing entry unboxes null and throws NullPointerException, which the broad catch
            // turns into DaoException like any SQL failure.
            final int exeUpdated = (Integer)nestedResult.get("ResultSet");
            if (exeUpdated > 0) {
                flag = true;
            }
        }catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : dropTable: with table name " + tableName), e);
            throw new DaoException("Exception occured in method : dropTable: with table name " + tableName + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release( null, cstmt, conn);
        }
        return flag;
    }

    /** {@inheritDoc} The table is dropped first when it exists; every column is text. */
    @Override
    @SneakyThrows
    public final void createTempTable(final ReferenceDataset dataset) {
        // Builds a scratch copy of a dataset: columns and cell values are loaded through
        // ReferenceColumnDaoImpl, then a table named TEMP_ plus category id, dataset id and
        // version without dots is created and filled with one batched insert per row.
        ReferenceColumnDao columnDao = new ReferenceColumnDaoImpl();
        // Column metadata and all row values are read before this method takes its own connection.
        List<ReferenceColumn> columns = columnDao.getColumnsByDatasetId(dataset.getReferenceTableId());
        List<List<ReferenceColumnValue>> rows = columnDao.getColumnValues(dataset);
        // For example category 4, id 27 and version '1.2' give TEMP_42712; a null version throws
        // NullPointerException before any connection is taken.
        String tableName = "TEMP_" + dataset.getReferenceTableCategoryId() + dataset.getReferenceTableId()
                + dataset.getReferenceTableVersion().replace(".", "");
        Connection conn = null;
        Statement statement = null;
        PreparedStatement insert = null;
        try {
            conn = ADSConnectionPool.getConnection();
            // One plain Statement serves both DDL calls and enquoteIdentifier for the column
            // names.
            statement = conn.createStatement();
            String quotedTable = quoteTableName(conn, tableName);
            // IF EXISTS lets the build run again for the same dataset and version without failing
            // on a leftover table.
            statement.execute("DROP TABLE IF EXISTS " + quotedTable);
            StringBuilder create = new StringBuilder("CREATE TABLE ").append(quotedTable).append(" (");
            StringBuilder values = new StringBuilder(" VALUES (");
            for (int i = 0; i < columns.size(); i++) {
                // Each column name is upper-cased and always quoted, and the same loop adds one
                // placeholder per column, so create and insert stay aligned by position: three
                // columns give (A, B, C) and VALUES (?, ?, ?).
                create.append(i > 0 ? ", " : "")
                        .append(statement.enquoteIdentifier(columns.get(i).getReferenceColumnName().toUpperCase(), true))
                        .append(" NVARCHAR(4000)");
                values.append(i > 0 ? ", ?" : "?");
            }
            statement.execute(create.append(')').toString());
            // The insert is prepared on the connection, not on statement, and is released
            // separately in finally.
            insert = conn.prepareStatement("INSERT INTO " + quotedTable + values.append(')'));
            // each cell goes to the column of its column id; a column without a cell stays null
            for (List<ReferenceColumnValue> row : rows) {
                for (int i = 0; i < columns.size(); i++) {
                    // Resetting to null first matters because prepared-statement binds persist
                    // between addBatch calls; without it a row lacking a cell would repeat the
                    // previous row's value. If two cells share a column id, the later one wins.
                    // With column ids 7 and 9 and a row holding only 'x' for 9, the binds are
                    // (null, 'x').
                    insert.setString(i + 1, null);
                    for (ReferenceColumnValue cell : row) {
                        if (cell.getReferenceColumnId() == columns.get(i).getReferenceColumnId()) {
                            insert.setString(i + 1, cell.getReferenceColumnValue());
                        }
                    }
                }
                insert.addBatch();
            }
            // All rows go out in one batch after the table exists; with no rows nothing is queued.
            insert.executeBatch();
        } catch (SQLException sqle) {
            logger.error("Exception Occured in createTempTable ", sqle);
            throw new DaoException("Exception in method createTempTable " + sqle.getMessage());
        } finally {
            ADSConnectionPool.release(insert);
            ADSConnectionPool.release(null, statement, conn);
        }
    }

    /**
     * Quotes a possibly schema-qualified name part by part: 'dbo.Orders' splits at each dot, each
     * part goes through enquoteIdentifier with alwaysQuote false, which leaves simple identifiers
     * as they are and quotes the rest, and the parts are rejoined with dots. The limit -1 keeps
     * trailing empty parts, so 'a.' yields ['a', ''] rather than ['a']. The Statement exists only
     * to reach enquoteIdentifier and is closed by try-with-resources.
     */
    private static String quoteTableName(final Connection conn, final String tableName) throws SQLException {
        try (Statement st = conn.createStatement()) {
            final String[] parts = tableName.split("\\.", -1);
            final StringBuilder quoted = new StringBuilder();
            for (int p = 0; p < parts.length; p++) {
                if (p > 0) {
                    quoted.append('.');
                }
                quoted.append(st.enquoteIdentifier(parts[p], false));
            }
            return quoted.toString();
        }
    }
    /** {@inheritDoc}*/
    @Override
    @SneakyThrows
    public final int countDatasetsForUser(final UserDetails user){
    	// 1 as soon as one of the user's roles has the master permission enabled, else 0
    	int assetAccessFlag =0;
    	// Each role name is resolved to a RolesVo and its permission map through
    	// ObjectPermissionFactory; the loop stops at the first role whose 'com.ads.master' entry
    	// exists and is enabled, so later roles are never looked up. An empty role list returns 0,
    	// and a null list or any lookup failure is rethrown as DaoException.
    	try {
    		final List<String> allRoles = user.getRoles();
        	for (final String roleName : allRoles) {                
                 final RolesVo role = ObjectPermissionFactory.getRoleVo(roleName);                
                 final HashMap<String, Permission> rolePermissionMap = ObjectPermissionFactory.getPermissionMap(role);
                 // A null map, a missing key, a null entry or a disabled entry all leave the flag
                 // at 0 for this role.
                 if (rolePermissionMap != null
                         && rolePermissionMap.containsKey("com.ads.master")
                         && rolePermissionMap.get("com.ads.master") != null
                         && rolePermissionMap.get("com.ads.master").isEnabled()) {
                     assetAccessFlag = 1;
                 }
                 if (assetAccessFlag == 1) {
                	 return assetAccessFlag;
                 }
             }
        }
        catch (Exception ex) {
            logger.error("Exception occured in method : isMasterAccessEnabled: ", ex);
            throw new DaoException("Exception occured in method : isMasterAccessEnabled: " + ex.getMessage());
        }
		return assetAccessFlag;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final int countDatasets(final int folderId) {
        // Returns the first column of the first row for the folder id, and 0 when the query finds
        // no row, so a stored 0 and a missing folder look the same to the caller.
        Connection conn = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        int parentId = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.dao.referencedatasetdao.sltrootparentidbyfolderid");
            psmt.setInt(1, folderId);
            rs = psmt.executeQuery();
            if (rs.next()) {
                parentId = rs.getInt(1);
            }
        }catch (SQLException e) {
            logger.error("Exception occured in method : getRootFolderIdByChildId: ", e);
            throw new DaoException("Exception occured in method : getRootFolderIdByChildId: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, conn);
        }
        return parentId;
    }
    /** {@inheritDoc} */
    @Override
    @SneakyThrows
    public final List<ReferenceDataset> getDatasetsByName(final String categoryid){
        // Lists published versions for a category id given as text; Integer.parseInt throws
        // NumberFormatException for non-numeric input, which is not an SQLException and leaves the
        // method uncaught.
        Connection conn = null;
        PreparedStatement psmt = null;
        ResultSet rs = null;
        final List<ReferenceDataset> pubRefTabObj = new ArrayList<ReferenceDataset>();
        try {
            conn = ADSConnectionPool.getConnection();
            psmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.referencedataset.daoImpl.ReferenceDatasetDAOImpl.loadPublishedReferenceTables");
            psmt.setInt(1, Integer.parseInt(categoryid));
            rs = psmt.executeQuery();
            while (rs.next()) {
                final ReferenceDataset referenceTableObject = new ReferenceDataset();
                referenceTableObject.setReferenceTableCategoryId(rs.getInt("RDM_CATEGORY_ID"));
                referenceTableObject.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
                referenceTableObject.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
                referenceTableObject.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
                // The path joins parent names, dataset name and version with '/': 'Root/Geo',
                // 'Country' and '1.0' give 'Root/Geo/Country/1.0'; a null ParentNames becomes the
                // text 'null' through string concatenation.
                referenceTableObject.setParentPath(rs.getString("ParentNames") + "/" + rs.getString("RDM_REF_TABLE_NAME") + "/" + rs.getString("RDM_REF_TAB_VERSION"));
                pubRefTabObj.add(referenceTableObject);
            }
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : loadPublishedReferenceTables: ", e);
            throw new DaoException("Exception occured in method : loadPublishedReferenceTables: " + e.getMessage());
        }
        finally {
        	ADSConnectionPool.release(rs, psmt, conn);
        }
        return pubRefTabObj;
    }
}
