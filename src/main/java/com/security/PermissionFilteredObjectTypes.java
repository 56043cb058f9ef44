package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jdbc.OracleTypes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PermissionFilteredObjectTypes 
{
	private static final Logger logger = LogManager.getLogger(PermissionFilteredObjectTypes.class.getName());

	/** the current user */
	protected UserDetails currentUser = null;

	/**
	 * default constructor
	 */
	public PermissionFilteredObjectTypes()
	{
	}

	/**
	 * @param currentUser the UserDetails object for accessing permissions
	 */
	public PermissionFilteredObjectTypes(UserDetails currentUser)
	{
		this.currentUser = currentUser;
	}
	
	/***
	 * 
	 * @param conn the connection to use, or null to use a pooled one
	 * @return the list of Object Types the current user is permitted to access.
	 */
	public  final List<Integer> getPermittedObjectTypeIds(Connection conn) 
	{
		// With no current user, an empty list is returned, so no object type is permitted.
		List<Integer> permittedObjectTypes = new ArrayList<Integer>();
		if (currentUser == null) {
			return permittedObjectTypes;
		}
		// The com.ads.master permission grants every fixed type and every enabled custom type
		// without checking finer permissions.
		if (AppSecurity.isPermitted("com.ads.master", currentUser))
		{
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID));
			permittedObjectTypes.addAll(new ObjectAccessHelper().loadCustomTypeIds(conn, false));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID));
			permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID));
			return permittedObjectTypes;
		}

		//go through bgm custom types and check access to each
		if (AppSecurity.isPermitted("com.ads.mm.permission.bgm", currentUser)
				|| AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace",
						currentUser))
		{
			// check permissions on fixed types
			// Business Term access
			if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
			}
			// Business Rule Access
			if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessrules", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID));
			}
			// Business Policy Access
			if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.businesspolicies", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID));
			}
			
			for (Integer objTypeId : new ObjectAccessHelper().loadCustomTypeIds(conn, false)) {
				if (AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects_"
						+ objTypeId, currentUser))
				 {
				     permittedObjectTypes.add(objTypeId);
				 }
			}
	
		}

		// check permissions on Catalog fixed types(System Catalog)
		if (AppSecurity.isPermitted("com.ads.mm.permission.sm", currentUser))
		{

			if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysdet", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID));
			}
			if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
			}
			if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.tables", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID));
			}
			if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.columns", currentUser))
			{
				permittedObjectTypes.add(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID));
			}

		}

		return permittedObjectTypes;
	}
	
	/**
	 * 
	 * @return list of enabled non-system BGM Custom type ids
	 * @param connection the connection to use, or null to use a pooled one
	 * @param isAdmin not used
	 */
	public static List<Integer> loadCustomTypeIds(Connection connection, boolean isAdmin)
	{
		PreparedStatement preparedStatement = null;
		ResultSet customTypes = null;
		Connection currentConnection = null;
		
		List<Integer> bgmCustomTypeIds = new ArrayList<Integer>();

		try
		{
			// A connection is borrowed from the pool only when none is passed in, and only that
			// borrowed connection is released in finally.
			if(connection == null)
			{
				currentConnection = ADSConnectionPool.getConnection();
			}
			else
			{
				currentConnection = connection;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(currentConnection, "com.ads.businessglossary.dao.customtypedao.loadallnonsystemenenabledbgmcustomtypes");
			customTypes = preparedStatement.executeQuery();
			while(customTypes.next())
			{
				bgmCustomTypeIds.add(customTypes.getInt("OBJECT_TYPE_ID"));
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured during Method loadAllEnabledCustomTypes "+e.getMessage(), e);
		}
		finally
		{
			ADSConnectionPool.release(customTypes, preparedStatement);
			if (connection == null)
			{
				ADSConnectionPool.release(currentConnection);
			}
			
		}

		return bgmCustomTypeIds;

	}
	
	/**
	 * Given a list of objects of a certain type, find the association count for each object.
	 * 
	 * @param objectIds the List<Integer> of object Ids for which count is needed. 
	 * @param objectTypeId the objectTypeId.
	 * @param connection the connection to use, or null to use a pooled one
	 * @param useTransactions whether the passed connection is kept open
	 * @return the HashMap<Integer,Integer> of count of associations for each object Id passed.
	 */
	public final HashMap<Integer,Integer> getObjectAssociationCounts(List<Integer> objectIds ,int objectTypeId, Connection connection, boolean useTransactions)
	{
		HashMap<Integer,Integer> objectCountMap = new HashMap<Integer,Integer>();
		ResultSet objectAssociationCountResult = null;
		PreparedStatement objectAssociationCountPreparedStatement = null;
		CallableStatement objectAssociationCall = null;

		try
		{
			// A pooled connection is always released at the end, whatever the caller asked for,
			// because useTransactions is forced to false here.
			if (connection == null )
			{
				connection = ADSConnectionPool.getConnection();
				useTransactions = false;

			}

			//for oracle pointing to different stored procedure.
			if(DBProperties.DatabaseType.ORACLE ==ADSConnectionPool.getDatabaseType()){
				objectAssociationCall = SqlQueryLoader.prepareCall(connection, "com.ads.businessglossary.multipleassociationcounts");
				// The ids are sent as one comma-separated string taken from List.toString(). For
				// example, [3, 7] becomes "3, 7".
				objectAssociationCall.setString(1,objectIds.toString().replace("[","").replace("]",""));
				objectAssociationCall.setLong(2,objectTypeId);
				objectAssociationCall.setString(3,currentUser.getUserId());
				// A flag of 1 tells the query that the user holds com.ads.master; otherwise 0 is
				// passed.
				objectAssociationCall.setInt(4,AppSecurity.isPermitted("com.ads.master", currentUser) ? 1 : 0);
				objectAssociationCall.registerOutParameter(5,OracleTypes.CURSOR);
				objectAssociationCall.execute();
				objectAssociationCountResult = (ResultSet) objectAssociationCall.getObject(5);
			} else {
				objectAssociationCountPreparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.multipleassociationcounts");
				objectAssociationCountPreparedStatement.setString(1,objectIds.toString().replace("[","").replace("]",""));
				objectAssociationCountPreparedStatement.setLong(2,objectTypeId);
				objectAssociationCountPreparedStatement.setString(3,currentUser.getUserId());
				objectAssociationCountPreparedStatement.setInt(4,AppSecurity.isPermitted("com.ads.master", currentUser) ? 1 : 0);
				objectAssociationCountResult = objectAssociationCountPreparedStatement.executeQuery();
			}



			while(objectAssociationCountResult.next())
			{
				objectCountMap.put(objectAssociationCountResult.getInt("OBJECT_ID"), objectAssociationCountResult.getInt("TOTAL_COUNT"));
			}

			
		}
		catch(Exception e)
		{
		logger.error("Exception Occured in getObjectAssociationCount method : "+e.getMessage(), e);
		}
		finally
		{
			// A caller-supplied connection stays open when useTransactions is true. Only the
			// statements and the result set are released then.
			if(!useTransactions)
			{
				ADSConnectionPool.release(objectAssociationCountResult, objectAssociationCountPreparedStatement, connection);
			}
			else
			{
				ADSConnectionPool.release(objectAssociationCountResult, objectAssociationCountPreparedStatement);
			}
			// The callable statement is released separately, because only one of the two statement
			// kinds is ever created.
			ADSConnectionPool.release(null, objectAssociationCall);
		}

		return objectCountMap;
	}
}
