/*
 * Reads and deletes association rows through named SQL statements prepared by SqlQueryLoader.
 * getAssociatedBusinessTermIds takes and releases its own pooled connection.
 * deleteAndReloadAssociations uses the caller's connection or a pooled one, depending on its
 * isConnected flag. Both methods log SQLException instead of throwing it, so callers get an empty
 * or partial result rather than an error.
 */
package com.security;

import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AssociationDao {
	
	private final static Logger logger = LogManager.getLogger(AssociationDao.class.getName());

	/**
	 * Collects the BUS_TERM_ID of each row the query returns for objectId. On SQLException, the
	 * ids read so far are returned.
	 */
	public static List<String>  getAssociatedBusinessTermIds(int objectId){
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		List<String> associatdeBTIds = new ArrayList<String>();
		
		try{
			
			connection = ADSConnectionPool.getConnection();
			
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.associatedbusinesstermsdao.getassociatedbusinessterms");
			preparedStatement.setInt(1, objectId);
			
			result = preparedStatement.executeQuery();
			// next() is called once before the loop so the do-while reads the first row only if it
			// exists. An empty result leaves the list empty.
			boolean recordFound = result.next();
			if(recordFound){
			do{
				associatdeBTIds.add(result.getString("BUS_TERM_ID"));
			}while(result.next());
			}
		}
			catch(SQLException e)
			{
				logger.error("Exception Occured in method getAssociatedBusinessTermIdList during getting Associated Business Term ", e);
			}
			finally
			{
				ADSConnectionPool.release(result, preparedStatement, connection);
			}	
			return associatdeBTIds;
		}
		

	/**
	 * Delete associations after delete and reload are executed.
	 * @param bgmColumnList
	 * @param connection
	 * @param isConnected 
	 */
	public final void deleteAndReloadAssociations(List<BgmMetadataAutoMResult> bgmColumnList, Connection connection, boolean isConnected)
	{
		PreparedStatement deleteAssociationsAfterDeleteAndReloadStmt = null;
		try
		{
			if(!bgmColumnList.isEmpty())
			{
				// Lists over 200 entries are split into views of at most 200, each passed to a
				// recursive call. For example, 450 entries give chunks of 200, 200 and 50.
				if (bgmColumnList.size() > 200) {
					final List<List<BgmMetadataAutoMResult>> columnLists = Lists.partition(bgmColumnList, 200);
					for (List<BgmMetadataAutoMResult> columnList1 : columnLists) {
						deleteAndReloadAssociations(columnList1, connection, isConnected);
					}
				}
				// Without a usable caller connection, a pooled one is taken. isConnected is then
				// set false so the finally block releases that connection.
				if(connection == null || !isConnected)
				{
					connection = ADSConnectionPool.getConnection();
					isConnected = false;
				}
				deleteAssociationsAfterDeleteAndReloadStmt = SqlQueryLoader.prepareStatement(connection,"com.ads.businessglossary.dao.associatedbusinesstermsdao.deleteAssociationsAfterEnvDeleteAndReload");	
				for(BgmMetadataAutoMResult bgmColumn : bgmColumnList)
				{
					// Each entry adds one batched delete, keyed by its target object id and target
					// object type id.
					deleteAssociationsAfterDeleteAndReloadStmt.setInt(1,bgmColumn.getTargetObjectId());
					deleteAssociationsAfterDeleteAndReloadStmt.setInt(2,bgmColumn.getTargetObjectTypeId());
					deleteAssociationsAfterDeleteAndReloadStmt.addBatch();
				}					
				deleteAssociationsAfterDeleteAndReloadStmt.executeBatch();			
			}

		}
		catch(SQLException e)
		{

			logger.error("Exception Occured in method deleteAssociationsAfterDeleteAndReload during delete Associations env delete and reload", e);

		}
		finally
		{
			ADSConnectionPool.release(null, deleteAssociationsAfterDeleteAndReloadStmt);
			// The connection is closed here only when isConnected is false.
			if (!isConnected) {
				ADSConnectionPool.release(connection);
			}

		}


	}

}
