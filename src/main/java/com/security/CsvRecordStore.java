/*
 * Stores key/value records in a MetaModel table where each row is identified by object type id,
 * object id and key. Writes go through the shared updateable context from CommonDatabaseContext
 * and reads go through its CSV context. Each method catches and logs its own exceptions. As a
 * result, a true return means only that no exception was thrown. Readers return an empty record,
 * false or an empty list both when nothing matches and when the query fails.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.UpdateCallback;
import org.apache.metamodel.UpdateScript;
import org.apache.metamodel.UpdateableDataContext;
import org.apache.metamodel.csv.CsvDataContext;
import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.delete.DeleteFrom;
import org.apache.metamodel.insert.InsertInto;
import org.apache.metamodel.insert.RowInsertionBuilder;
import org.apache.metamodel.schema.Table;
import org.apache.metamodel.update.Update;

public class CsvRecordStore {

	private static final Logger logger	= LogManager.getLogger(CsvRecordStore.class);

	/**
	 * Adds one row from all four fields without checking for an existing row with the same object
	 * type id, object id and key.
	 */
	public static boolean insertRecord (Table table, CSVRecordVo recordVo) {
		boolean isInserted = false;
		try {
			UpdateableDataContext dataContext	= CommonDatabaseContext.getUpdateableDataContext();
			dataContext.executeUpdate(new InsertInto(table)
					.value("OBJECT_TYPE_ID", recordVo.getObjectTypeId())
					.value("OBJECT_ID", recordVo.getObjectId())
					.value("KEY", recordVo.getKey())
					.value("VALUE", recordVo.getValue())
					);
			isInserted	= true;
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in insertRecord"
					+ " with objectTypeId:" + recordVo.getObjectTypeId() 
					+ " objectId:" + recordVo.getObjectId() 
					+ " " + e.getMessage()), e);
		}
		return isInserted;
	}

	public static boolean updateRecord (Table table, CSVRecordVo recordVo) {
		boolean isUpdated = false;
		try {
			UpdateableDataContext dataContext	= CommonDatabaseContext.getUpdateableDataContext();
			// Changes only VALUE on rows matching all three identifying fields; true is returned
			// even when no row matches.
			dataContext.executeUpdate(new Update(table)
					.value("VALUE", recordVo.getValue())
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId())
					.where("KEY").eq(recordVo.getKey())
					);
			isUpdated	= true;
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in updateRecord"
					+ " with objectTypeId:" + recordVo.getObjectTypeId() 
					+ " objectId:" + recordVo.getObjectId() 
					+ " " + e.getMessage()), e);
		}
		return isUpdated;
	}

	public static void deleteAllRecords (Table table, CSVRecordVo recordVo) {
		try {
			UpdateableDataContext dataContext	= CommonDatabaseContext.getUpdateableDataContext();
			// Removes every key of the given object; the record's key and value are not used.
			dataContext.executeUpdate(new DeleteFrom(table)
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId()));
		} catch (Exception e) {
			logger.error("Exception occured in deleteAllRecord"
					+ " with objectTypeId:" + recordVo.getObjectTypeId() 
					+ " objectId:" + recordVo.getObjectId() 
					+ " " + e.getMessage(), e);
		}
	}

	public static void deleteRecordsWithKeys(Table table, CSVRecordVo recordVo, List<String> keys) {
		try {
			UpdateableDataContext dataContext	= CommonDatabaseContext.getUpdateableDataContext();
			// Narrows the delete to the listed keys of one object; keys not present are simply not
			// matched.
			dataContext.executeUpdate(new DeleteFrom(table)
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId())
					.where("KEY").in(keys));

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteRecordsWithKeyIds"
					+ " with objectTypeId:" + recordVo.getObjectTypeId() 
					+ " objectId:" + recordVo.getObjectId() 
					+ " " + e.getMessage()), e);
		}
	}

	/**
	 * recordsList is final so the anonymous script can read it.
	 */
	public static boolean insertRecords (Table table, final Set<CSVRecordVo> recordsList) {
		boolean isinserted = false;
		try {
			UpdateableDataContext dataContext = CommonDatabaseContext.getUpdateableDataContext();
			// All rows are inserted inside one UpdateScript, so the whole set goes through a
			// single executeUpdate call; an empty set runs no inserts and still returns true.
			dataContext.executeUpdate(new UpdateScript() {
				@Override
				public void run(UpdateCallback callback) {
					RowInsertionBuilder row;
					for (CSVRecordVo recordVo : recordsList) {
						row = callback.insertInto(table)
								.value("OBJECT_TYPE_ID", recordVo.getObjectTypeId())
								.value("OBJECT_ID", recordVo.getObjectId())
								.value("KEY", recordVo.getKey())
								.value("VALUE", recordVo.getValue());
						row.execute();
					}
				}
			});
			isinserted	= true;
		} catch (Exception e) {
			logger.error("Exception occured in inserRecords size:{0} {1}" 
					+ recordsList.size() 
					+ " " + e.getMessage(), e);
		}
		return isinserted;
	}

	public static CSVRecordVo getRecord (Table table, CSVRecordVo recordVo) {
		DataSet dataSet = null;
		CSVRecordVo recordVoNew = null;
		try {
			// Created before the query, so a miss or a failure returns this blank record rather
			// than null.
			recordVoNew = new CSVRecordVo();
			CsvDataContext dataContext 	= CommonDatabaseContext.getCsvDataContext();
			dataSet = dataContext.query().from(table)
					.select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY", "VALUE")
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId())
					.where("KEY").eq(recordVo.getKey())
					.execute();
			if (dataSet != null && dataSet.next()) {
				// Columns are read by position in the select order: 0 type id, 1 object id, 2 key,
				// 3 value; only the first matching row is used.
				recordVoNew.setObjectTypeId((String) dataSet.getRow().getValue(0));
				recordVoNew.setObjectId((String) dataSet.getRow().getValue(1));
				recordVoNew.setKey((String) dataSet.getRow().getValue(2));
				recordVoNew.setValue((String) dataSet.getRow().getValue(3));
			}
		} catch (Exception e) {
			logger.error("Exception occured in getRecord " + e.getMessage(), e);
		} finally {
			// Closed on every path, including after an exception.
			closeDataSet(dataSet);
		}
		return recordVoNew;
	}

	/**
	 * Runs the same three-field lookup as getRecord but only tests for a first row.
	 */
	public static boolean isRecordExists(Table table, CSVRecordVo recordVo) {
		DataSet dataSet = null;
		boolean recordExist = false;
		try {
			CsvDataContext dataContext 	= CommonDatabaseContext.getCsvDataContext();
			dataSet = dataContext.query().from(table)
					.select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY", "VALUE")
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId())
					.where("KEY").eq(recordVo.getKey())
					.execute();
			// More rows after the first are not read.
			if (dataSet != null && dataSet.next()) {
				recordExist = true;
			}
		} catch (Exception e) {
			logger.error("Exception occured in isRecordExists " + e.getMessage(), e);
		} finally {
			closeDataSet(dataSet);
		}
		return recordExist;
	}

	/**
	 * Uses recordVo only for its object type id; objectIds and keys filter by IN lists, and
	 * results come sorted by KEY.
	 */
	public static List<CSVRecordVo> getValuesWithKeys(Table table, CSVRecordVo recordVo, List<String> objectIds, 
			List<String> keys) {
		DataSet dataSet = null;
		List<CSVRecordVo> recordsVo = null;
		try {
			recordsVo = new ArrayList<>();
			CsvDataContext dataContext 	= CommonDatabaseContext.getCsvDataContext();
			// With several object ids, rows for the same key sit together because of the KEY
			// ordering, and OBJECT_ID tells them apart.
			dataSet = dataContext.query().from(table)
					.select("KEY", "VALUE", "OBJECT_ID")
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.and("OBJECT_ID").in(objectIds)
					.and("KEY").in(keys).orderBy("KEY").execute();
			if (dataSet != null) {
				while (dataSet.next()) {
					CSVRecordVo newRecordVo = new CSVRecordVo();
					// Positions follow the select: 0 KEY, 1 VALUE, 2 OBJECT_ID.
					newRecordVo.setKey((String) dataSet.getRow().getValue(0));
					newRecordVo.setValue((String) dataSet.getRow().getValue(1));
					newRecordVo.setObjectId((String) dataSet.getRow().getValue(2));
					recordsVo.add(newRecordVo);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in getValueswithKeys " + e.getMessage(), e);
		} finally {
			closeDataSet(dataSet);
		}
		return recordsVo;
	}

	/**
	 * Null is skipped because the data set stays null when the query throws before returning.
	 */
	private static void closeDataSet(DataSet dataSet) {
		if (dataSet != null) {
			dataSet.close();
		}
	}
}
