package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads table and column metadata from an SAP system over JCo. It calls DDIF_FIELDINFO_GET once
 * for each requested table.
 */
public class SapMetadataLoader extends DatabaseMetadataReader {

	private static final Map<String, Boolean> keyFlagMap = new HashMap<>();
	private static final Logger logger = LogManager.getLogger(SapMetadataLoader.class);
	/**
	 * Maps the SAP KEYFLAG values to the primary key flag of a column.
	 */
	static {
		// A blank KEYFLAG maps to false, whether it is a single space or an empty string. Only "X"
		// marks a key field.
		keyFlagMap.put(" ", false);
		keyFlagMap.put("X", true);
		keyFlagMap.put("", false);
	}

	/**
	 * Creates connection Properties using given Login information
	 *
	 * @param helper DatabaseHelper object containing connection properties
	 * @return Properties with connection information values
	 */
	private static Properties createConnectionProperties(DBHelper helper) {
		// The destination name "AMM" must match the name that connect and testConnection register
		// and look up. The logon language is fixed to English.
		Properties connectProperties = new Properties();
		connectProperties.setProperty("jco.client.ashost", helper.getIpAddress());
		connectProperties.setProperty("jco.client.sysnr", helper.getSystemNumber());
		connectProperties.setProperty("jco.client.client", helper.getClient());
		connectProperties.setProperty("jco.client.user", helper.getDatabaseUserName());
		connectProperties.setProperty("jco.client.passwd", helper.getDatabasePassword());
		connectProperties.setProperty("jco.client.lang", "en");
		connectProperties.setProperty("jco.client.dest", "AMM");
		return connectProperties;
	}

	/**
	 * Loads the database metadata for the given tables from the SAP system.
	 *
	 * @param dbEnvironmentId The environment ID of the database environment whose
	 *                        metadata is being loaded
	 * @param environmentName Name of the environment selected whose metadata is
	 *                        being loaded
	 * @param refreshedBy     Name of the user that has initiated the refresh
	 * @param helper          DBHelper object holding the connection information
	 * @param isLite          not used here
	 * @param isLiteWithTable not used here
	 * @param connectionPoolManager not used here
	 * @param list1                 Names of the tables to be marked as checked
	 * @param list2                 not used here
	 * @param list3                 not used here
	 * @param table_name            Names of the tables to be loaded
	 *
	 * @return The DBEnvironment holding the loaded tables
	 */
	@Override
	public final DBEnvironment createEnvironment(int dbEnvironmentId, String environmentName, String refreshedBy,
			DBHelper helper, boolean isLite, boolean isLiteWithTable, ConnectionPoolManager connectionPoolManager,
			List<String> list1, List<String> list2, List<String> list3, List<String> table_name) {
		DBSystem system = new DBSystem(dbEnvironmentId);
		DBEnvironment environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(refreshedBy);
		environment.setDatabseType(helper.getDatabaseType().toString());
		// The DBSystem only links the environment. The environment alone is returned.
		system.addEnvironment(environment);
		JCoDestination jcoDest = null;
		synchronized (SapMetadataLoader.class) {
		try {
			jcoDest = connect(helper);
			// A null destination becomes a RuntimeException. The JCoException handler below does
			// not catch it, so it reaches the caller.
			if (jcoDest == null) {
				throw new RuntimeException("Invalid jcoDest");
			} else {
				// A null table list yields an environment with no tables.
				if (table_name == null) {
					table_name = new ArrayList<String>();
				}
				// Tables load one at a time. A JCoException on any table ends the loop, and tables
				// already added stay in the returned environment.
				for (String tableNames : table_name) {
					loadTableSchema(environment, jcoDest, tableNames, refreshedBy, list1);
				}
			}
		} catch (JCoException ex) {
			// JCo errors are logged, not rethrown, so the caller gets whatever was loaded.
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("Exception occured in loadEnvironment() method: "+ex.getMessage(), ex);
		}
		}
		return environment;
	}

	/**
	 * Scanning schemas is not supported for SAP.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager pm, String environmentName) {
		throw new UnsupportedOperationException("Scanning SAP Schema is not supported yet");
	}

	/**
	 * Loads column information from SAP for a given table.
	 *
	 * @param environment DBEnvironment that the current table Schema should be been
	 *                    added to
	 * @param jcoDest     JCo Destination opened by connect for connecting to the
	 *                    SAP system
	 * @param tableName   table name, for which the database metadata must be read
	 *                    and loaded into the Database Environment.
	 * @param refreshedBy Name of the user set as creator and last modifier
	 * @param schemas     Names of the tables to be marked as checked
	 */
	@SuppressWarnings("deprecation")
	private static void loadTableSchema(DBEnvironment environment, JCoDestination jcoDest, String tableName, String refreshedBy, List<String> schemas) throws JCoException {

		JCoRepository repository;
        repository = jcoDest.getRepository();
		JCoFunction call = repository.getFunction("DDIF_FIELDINFO_GET");
		// One Calendar instance stamps the table and all its columns, so they carry the same time.
		Calendar calendar=Calendar.getInstance();
		// Both sides are lowercased, so the membership check below ignores case.
		schemas=ApplicationUtil.convertListToLowerCase(schemas);
        // getFunction yields null when the repository has no such function module.
        if (call == null) {
            throw new RuntimeException("DDIF_FIELDINFO_GET not found in SAP.");
        }
        
        JCoParameterList jcoParameterList = call.getImportParameterList();
        jcoParameterList.setValue("TABNAME", tableName);

        try {
            call.execute(jcoDest);
        } catch (AbapException e) {
            System.out.println(e.toString());
            return;
        }

        JCoTable fld = call.getTableParameterList().getTable("DFIES_TAB");
        
        // get meta data
        if (fld.getNumRows() > 0) {

        	DBTable table = new DBTable(tableName);
            String tableNameListFlag = "";
            if (schemas.contains(tableName.toLowerCase()))
            {
            	// The flag keeps a trailing space. Unlisted tables get an empty string.
            	tableNameListFlag = "checked=\"1\" ";
            }
            // Every SAP table goes under the fixed schema name "DefaultSchema".
            table.setSchemaName("DefaultSchema");
            table.setTableType(DBTable.TableType.TABLE);
            table.setExistence(tableNameListFlag);
            
            table.setCreatedBy(refreshedBy);
            table.setCreatedDateTime(calendar);
            table.setLastModifiedBy(refreshedBy);
            table.setLastModifiedDateTime(calendar);
            environment.addSchema("DefaultSchema", table);
            // getString reads the current row. The cursor starts at the first row and advances
            // with nextRow at the end of each pass.
            fld.firstRow();
            for (int j = 0; j < fld.getNumRows(); j++) {
                String columnName = fld.getString("FIELDNAME");
                String leng = fld.getString("LENG");
                String decimals = fld.getString("DECIMALS");
                DBColumn column = new DBColumn(columnName);
                // Parsing drops leading zeros, e.g. "000010" becomes "10". A non-numeric value
                // throws NumberFormatException, which is not caught here. Precision takes the same
                // number, while DECIMALS is stored as read.
                column.setLength( "" + Integer.valueOf(leng).intValue());       
                column.setPrecision( "" + Integer.valueOf(leng).intValue());
                column.setScale(decimals);
                column.setColumnComments(fld.getString("FIELDTEXT"));
                column.setDatatype(fld.getString("DATATYPE"));
                column.setPrimaryKeyFlag(keyFlagMap.get(fld.getString("KEYFLAG")));
                //Foreign key table and column name
                column.setForeignKeyTableName(fld.getString("REFTABLE"));
                column.setForeignKeyColumnName(fld.getString("REFFIELD"));
                // && binds tighter than ||, so either a non-blank reference table or a non-blank
                // reference field sets the flag. Otherwise the column keeps its default.
                if ((column.getForeignKeyTableName() != null) && !(column.getForeignKeyTableName().isBlank()) || ((column.getForeignKeyColumnName()) != null) && !(column.getForeignKeyColumnName().isBlank())) {
					column.setForeignKeyFlag(true);
				}
                logger.info(String.format("SAPDb - tableName: %s, columnName: %s, foreignKeyTableName: %s, foreignKeyColumName: %s, foreignKeyFlag: %s", tableName, columnName, column.getForeignKeyTableName(), column.getForeignKeyColumnName(), column.isForeignKeyFlag()));
                column.setCreatedBy(refreshedBy);
                column.setCreatedDatetime(calendar);
                column.setLastModifiedBy(refreshedBy);
                column.setLastModifiedDatetime(calendar);
                table.addColumn(column);
            	fld.nextRow();
            }
        }
	}

	/**
	 * This method is used to connect to the SAP live system before trying to query
	 * the tables from the database.
	 *
	 * @param helper takes DatabaseHelper object and registers the destination of
	 *               the SAP-Live system. This destination is used for Querying the
	 *               Database for METADATA in subsequent steps.
	 * @return the pinged destination, or null if the connection failed
	 */
	public final JCoDestination connect(DBHelper helper) {
		JCoDestination jcoDest = null;
		SapDestinationProvider sapDestinationProvider = SapDestinationProvider.getInstance();
		try {
			// Loading these classes first makes a missing JCo library fail here with
			// ClassNotFoundException, caught below, before any destination is registered.
			ClassLoader classLoader = SapMetadataLoader.class.getClassLoader();
			classLoader.loadClass("com.sap.conn.jco.ext.Environment");
			classLoader.loadClass("com.sap.conn.jco.rt.JCoRuntimeFactory");
			// The provider is a shared singleton, so this replaces the properties any earlier call
			// stored under "AMM".
			synchronized (SapMetadataLoader.class) {
			sapDestinationProvider.registerDestination("AMM", createConnectionProperties(helper));
			JCoDestination destination = JCoDestinationManager.getDestination("AMM");
			// ping opens a real connection, so bad logon data fails here instead of on the first
			// function call.
			destination.ping();
			jcoDest = destination;
			}
		} catch (JCoException ex) {
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("SAP Connectin Failed", ex);
		} catch (Exception ex) {
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("SAP Connectin Failed", ex);
		}
		return jcoDest;
	}

	/**
	 * To test the connection details stored in the DBHelper
	 *
	 * @param helper takes DatabaseHelper object and tests whether the destination
	 *               of the SAP-Live system is valid and the connection can be
	 *               established using the given parameter or not.
	 * @return the localized success message, or the failure message with its cause
	 */
	public final String testConnection(DBHelper helper) {
		SapDestinationProvider sapDestinationProvider = SapDestinationProvider.getInstance();
		try {
			ClassLoader classLoader = SapMetadataLoader.class.getClassLoader();
			classLoader.loadClass("com.sap.conn.jco.ext.Environment");
			classLoader.loadClass("com.sap.conn.jco.rt.JCoRuntimeFactory");
			synchronized (SapMetadataLoader.class) {
			sapDestinationProvider.registerDestination("AMM", createConnectionProperties(helper));
			JCoDestination jcoDest = JCoDestinationManager.getDestination("AMM");
			jcoDest.ping();
			}
		} catch (java.lang.NoClassDefFoundError ex)
		{
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("SAP Jar File/DLL is missing", ex);
			return LanguageUtil.getLangPropertyForUser(helper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
		}
		catch (java.lang.ExceptionInInitializerError ex)
		{
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("SAP Jar File/DLL is missing", ex);
			return LanguageUtil.getLangPropertyForUser(helper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
		}
		catch (JCoException ex) {
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("SAP Connectin Failed", ex);
			return LanguageUtil.getLangPropertyForUser(helper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " Please check Connection Parameters";
		} catch (Exception ex) {
			LogManager.getLogger(SapMetadataLoader.class.getName()).error("Please add SAPJCO DLL file in respective Path.", ex);
			return LanguageUtil.getLangPropertyForUser(helper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " Please add SAPJCO Jar and dll file in respective Path !";
		}
		// Only the success message carries the "`true" suffix.
		return LanguageUtil.getLangPropertyForUser(helper.getDatabaseUserName(), "com.ads.mm.stb.alert.consuccess")+"`true";
	}
}
