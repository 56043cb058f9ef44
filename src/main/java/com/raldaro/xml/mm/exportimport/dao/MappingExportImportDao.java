/*
 * Writes an imported mapping project into the database through JDBC batches: subjects, mapping
 * headers, grid rows, change logs and assignments. It also deletes data belonging to maps that are
 * being replaced, archives existing maps when versioning is on, and starts workflow triggers in
 * the background. Callers pass a map of Mapping objects keyed by a "/project/path/-name" key.
 * importAllMappingsWithVersionAndUpdate splits that map by importType into the two MappingVo maps
 * held as fields, inserts and updates the headers on one connection, and sets isMapInsertedUpdated
 * on every imported map it finds in the database. The later steps read those field maps and flags,
 * so they rely on that method having run first on the same instance; a failed delete clears the
 * flags again through markMappingDataToBeSkipped. Most public steps open, commit and release their
 * own pooled connection and roll back on a caught exception, while the helpers that take a
 * Connection leave the commit to their caller.
 */
package com.raldaro.xml.mm.exportimport.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.CodesetDetails;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.LogDetails;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.MappingGrid;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Miscellaneous;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.RDMReferenceTableDetails;
import com.raldaro.xml.mm.SourceDetails;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.SpecificationArtifactDetails;
import com.raldaro.xml.mm.TargetDetails;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.raldaro.xml.mm.TransformationDetails;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.security.AutoMappingDao;
import com.security.MapAssignment;
import com.security.SqlQueryLoader;
import com.security.KeyValueDataService;
import com.security.WorkflowTriggers;
import com.security.WorkflowStatusDao;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class has All db calls for Import .
 *
 */
public class MappingExportImportDao  {

	/**
	 * Read only by triggerMappingWorkflow, which passes the user id and the object itself to the
	 * workflow services.
	 */
	private UserDetails userDetails;
	
	private static final Logger logger = LogManager.getLogger(MappingExportImportDao.class);
	
	/**
	 * Mapping headers to be written as new rows, keyed by the same unique key as the caller's
	 * Mapping map. insertMappingSpecificationListVo fills it during classification with new maps
	 * and, in UPDATE_APPEND with versioning on, with existing maps that are written again as a new
	 * version. triggerMappingWorkflow treats every flagged entry here as created.
	 */
	private final Map<String, MappingVo> importMappingVoListInsert = new HashMap<>();
	
	/**
	 * Headers of existing maps to be updated in place, keyed like the insert map. During
	 * classification it is filled only for UPDATE_APPEND with versioning off. Its map ids also
	 * decide which rows deleteMappingData and deleteAllMappingSpecificationAndKeyValue remove and
	 * which flags markMappingDataToBeSkipped clears.
	 */
	public final Map<String, MappingVo> importMappingVoListUpdate = new HashMap<>();
	
	/**
	 * Import mode that decides how each map is classified and whether existing maps receive child
	 * rows: in APPEND an existing map is left as it is, and its change logs, assignments and spec
	 * rows are filtered out.
	 */
	private final MappingOptions.OPERATION importType;
	
	/**
	 * When true and the mode is not APPEND, existing maps are inserted again as a new version and
	 * their current rows are archived by versionAllExistingMaps, instead of being updated in
	 * place.
	 */
	private boolean isVersionEnabled = false;
	
	private boolean isTagsEnabled = false;

	private boolean isExtendedPropEnabled = false;
	
	/**
	 * Label copied onto the MappingVo of each existing map that is inserted again as a new
	 * version.
	 */
	private String versionLabel;
	
	/**
	 * Bound as the first parameter of the archive statement for every map that
	 * versionAllExistingMaps archives.
	 */
	private String versionDescription;
	
	/**
	 * Holds the options for the lifetime of the instance. Because the insert and update maps
	 * accumulate across calls, one instance belongs to a single import run.
	 */
	public MappingExportImportDao(UserDetails userDetails,boolean isVersionEnabled,boolean isTagsEnabled,
			boolean isExtendedPropEnabled, MappingOptions.OPERATION importType, String versionLabel, String versionDescription) {
		this.userDetails = userDetails;
		this.importType = importType;
		this.isVersionEnabled = isVersionEnabled;
		this.isTagsEnabled = isTagsEnabled;
		this.isExtendedPropEnabled = isExtendedPropEnabled;
		this.versionLabel= versionLabel;
		this.versionDescription=versionDescription;
	}
	/**
     * Method For Importing All Subject List
     * @param subVoList List of Subject Vo
     * @return Batch Of Status
     */
	public RequestStatus insertSubjectList(List<SubjectVo> subVoList) {
        RequestStatus requestStatus = new RequestStatus();
        ResultSet resultSet = null;
        Connection con = null;
        PreparedStatement pstm = null;
        Timestamp ts = null;
        int i = 0;
        CommonDao cd = new CommonDao();
        // One CommonDao timestamp is taken before the loop and passed to getAuditTimeStamp
        // together with each row's own dates, so every row in the call receives the same second
        // argument.
        ts = cd.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            // Auto-commit is off so the whole list is one transaction: every batch is committed
            // together at the end or, on any caught exception, the rollback also undoes batches
            // already sent.
            con.setAutoCommit(false);
            pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.subjectdao.instsubdtlsvalueswithcustomorder");
            for (SubjectVo subjectVo : subVoList) {
                // The subject id comes from the VO rather than from a generator, so callers must
                // assign ids beforehand. It is parsed with Integer.parseInt, and a non-numeric id
                // fails the whole list through the catch below.
                String subId = subjectVo.getSubId();
                String subName = subjectVo.getSubName();
                String projectId = subjectVo.getProjId();
                String parSubId = subjectVo.getParentSubId();

                // A null or empty name aborts every subject in the list: the NullPointerException
                // thrown below lands in the catch, which rolls back the batches already executed.
                // "".equalsIgnoreCase(null) is false, so a null name is caught by the second test.
                if (!"".equalsIgnoreCase(subName) && subName != null) {
                    String subDesc = subjectVo.getsubDesc();
                    String changedDesc = subjectVo.getChangedDesc();

                    String subUserField1 = subjectVo.getSubUserField1();
                    String subUserField2 = subjectVo.getSubUserField2();
                    String subUserField3 = subjectVo.getSubUserField3();
                    String subUserField4 = subjectVo.getSubUserField4();
                    String subUserField5 = subjectVo.getSubUserField5();
                    String subUserField6 = subjectVo.getSubUserField6();
                    String subUserField7 = subjectVo.getSubUserField7();
                    String subUserField8 = subjectVo.getSubUserField8();
                    String subUserField9 = subjectVo.getSubUserField9();
                    String subUserField10 = subjectVo.getSubUserField10();
                    String subUserField11 = subjectVo.getSubUserField11();
                    String subUserField12 = subjectVo.getSubUserField12();
                    String subUserField13 = subjectVo.getSubUserField13();
                    String subUserField14 = subjectVo.getSubUserField14();
                    String subUserField15 = subjectVo.getSubUserField15();
                    String customOrder = subjectVo.getSubOrder();
                    
                    String createdBy = subjectVo.getCreatedBy();
                    String createdDate = subjectVo.getCreateDateTime();
                    String lastModifiedDateTime = subjectVo.getLastUpdateDateTime();

                    // A missing changed description is stored as an empty string, while a missing
                    // description is bound as null.
                    if (changedDesc == null) {
                        changedDesc = "";
                    }

                    pstm.setInt(1, Integer.parseInt(subId));
                    pstm.setString(2, subName);
                    pstm.setString(3, subDesc);
                    pstm.setString(4, changedDesc);

                    // createdBy fills both the created-by and the last-modified-by columns; the
                    // VO's last-updated user is not used on insert.
                    pstm.setString(5, createdBy);
                    pstm.setTimestamp(6, ImportMMProjectHelper.getAuditTimeStamp(createdDate, ts));
                    pstm.setString(7, createdBy);
                    pstm.setTimestamp(8, ImportMMProjectHelper.getAuditTimeStamp(lastModifiedDateTime, ts));

                    // Project id is parsed as int, so it must be numeric as well; the parent
                    // subject id is bound as a string.
                    pstm.setInt(9, Integer.parseInt(projectId));

                    pstm.setString(10, parSubId);

                    pstm.setString(11, subUserField1);
                    pstm.setString(12, subUserField2);
                    pstm.setString(13, subUserField3);
                    pstm.setString(14, subUserField4);
                    pstm.setString(15, subUserField5);
                    pstm.setString(16, subUserField6);
                    pstm.setString(17, subUserField7);
                    pstm.setString(18, subUserField8);
                    pstm.setString(19, subUserField9);
                    pstm.setString(20, subUserField10);
                    pstm.setString(21, subUserField11);
                    pstm.setString(22, subUserField12);
                    pstm.setString(23, subUserField13);
                    pstm.setString(24, subUserField14);
                    pstm.setString(25, subUserField15);
                    pstm.setString(26, customOrder);
                    pstm.addBatch();
                    i++;
                    // Flush rule used by every batch loop in this class: the batch runs once it
                    // holds CONST_DI_BATCH_SIZE + 1 statements. For example, with a size of 500
                    // the first executeBatch sends statements 1 to 501 and the counter restarts at
                    // zero.
                    if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
                        pstm.executeBatch();
                        pstm.clearBatch();
                        pstm.clearParameters();
                        i = 0;
                    }
                } else {
                    throw new NullPointerException("New Subject Creation Failed for " + subName);
                }
            }
            // Sends the remainder. With 3 subjects and the example size of 500, this is the only
            // batch execution.
            if (i > 0) {
                pstm.executeBatch();
            }
            con.commit();
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            // Failure is reported through the returned status rather than thrown: success false,
            // status number -100 and a fixed message. The cause appears only in the log.
            requestStatus.setStatusNumber(-100);
            requestStatus.setStatusMessage("Create failed!");
            logger.fatal("Exception Occured During Method insertSubjectList ", e);
            // rollBackTransaction also handles a null connection, which is the case when
            // getConnection itself failed.
            rollBackTransaction(con);
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Method For Updating All Subject List
     * @param subVoList List of Subject Vo
     * @return true when the update was committed
     */
    public boolean updateSubjectList(List<SubjectVo> subVoList) {
    	Connection con = null;
    	PreparedStatement pstm = null;
    	boolean status = false;
    	int i = 0;
    	try {
    		con = ADSConnectionPool.getConnection();
    		con.setAutoCommit(false);
    		
    		// Parameters 1 to 19 carry the new values and 20 the subject id, so the order here
    		// must match the loaded statement.
    		pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.subjectdao.updatesubjlistdtlswithorder");
    		for (SubjectVo subjectVo : subVoList) {
    			pstm.setString(1, subjectVo.getsubDesc());
    			// Unlike insertSubjectList, the modifying user comes from getLastUpdatedBy and the
    			// timestamp uses the one-argument form of getAuditTimeStamp.
    			pstm.setString(2, subjectVo.getLastUpdatedBy());
    			pstm.setTimestamp(3, ImportMMProjectHelper.getAuditTimeStamp(subjectVo.getLastUpdateDateTime()));
    			
    			pstm.setString(4, subjectVo.getSubUserField1());
    			pstm.setString(5, subjectVo.getSubUserField2());
    			pstm.setString(6, subjectVo.getSubUserField3());
    			pstm.setString(7, subjectVo.getSubUserField4());
    			pstm.setString(8, subjectVo.getSubUserField5());
    			pstm.setString(9, subjectVo.getSubUserField6());
    			pstm.setString(10, subjectVo.getSubUserField7());
    			pstm.setString(11, subjectVo.getSubUserField8());
    			pstm.setString(12, subjectVo.getSubUserField9());

    			pstm.setString(13, subjectVo.getSubUserField10());
    			pstm.setString(14, subjectVo.getSubUserField11());
    			pstm.setString(15, subjectVo.getSubUserField12());
    			pstm.setString(16, subjectVo.getSubUserField13());
    			pstm.setString(17, subjectVo.getSubUserField14());
    			pstm.setString(18, subjectVo.getSubUserField15());
    			
    			pstm.setString(19, subjectVo.getSubOrder());

    			pstm.setInt(20, Integer.parseInt(subjectVo.getSubId()));
    			pstm.addBatch();
        		
    			i++;
    			if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
    				// Batches run through executeBatch, which logs SQL errors and returns instead
    				// of throwing. A failing batch therefore does not reach the catch below, and
    				// the commit still runs for the other batches.
    				executeBatch(pstm, "updateSubjectList");
    				pstm.clearBatch();
    				pstm.clearParameters();
    				i = 0;
    			}
    		}
    		if (i > 0) {
    			executeBatch(pstm, "updateSubjectList");
    		}
    		con.commit();
    		status = true;
    	} catch (SQLException e) {
    		logger.error("Exception Occured During Method updateSubjectList", e);
			ImportMMProjectHelper.rmHistoryLog("SubjectUpdateFailed","Exception Occured During Method updateSubjectList");
    		rollBackTransaction(con);
    	} finally{
    		ADSConnectionPool.release(pstm, con);
    	}
    	// True only when the commit has run.
    	return status;
	}
    
    /**
     * Method For Importing Mapping Change Logs
     * @param changeLogList area holding the list of log vo
     * @param insertMappingSpecificationListVoAll mappings for import
     */
    public void importMappingChangeLogs(List<LogDetails> changeLogList, Map<String, Mapping> insertMappingSpecificationListVoAll) {

		Connection con= null;
        PreparedStatement pstm = null;
        Timestamp ts = CommonDao.getDateTime();
        int i =0;
        try{
        	con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.insertintomapchangelog");
			// One key is drawn from the Change_Log generator and the rest are assigned by
			// incrementing it locally. A call that writes 4 logs starting at 120 uses ids 120,
			// 121, 122 and 123. The counter advances only for rows that are actually bound.
			String nextId = "" + IDGenerator.getNextKey("Change_Log");
            int changeLogIdCounter = Integer.parseInt(nextId);
               if(!changeLogList.isEmpty()){
                    for (LogDetails logDetails : changeLogList) {
                    	// Each log entry names its mapping by unique map key, and that key must be
                    	// present in the passed map. Audit users and times come from the mapping's
                    	// overview, not from the log entry.
                    	Mapping insMapVo= insertMappingSpecificationListVoAll.get(logDetails.getUniqueMapId());
						String mapId = insertMappingSpecificationListVoAll.get(logDetails.getUniqueMapId()).getMappingDetails().getOverview().getMapId();

						String createdBy = ImportMMProjectHelper.getAuditUserId(insMapVo.getMappingDetails().getOverview().getCreatedBy());
						String createdDateTime = insMapVo.getMappingDetails().getOverview().getCreatedDateTime();
						String lastUpdatedBy = ImportMMProjectHelper.getAuditUserId(insMapVo.getMappingDetails().getOverview().getModifiedBy());
						String lastUpdatedDateTime = insMapVo.getMappingDetails().getOverview().getModifiedDateTime();

						// Logs are written only for maps flagged by the marking pass of
						// getAllMappingpathsandIds, and in APPEND mode not for maps that already
						// existed, since those were not imported again. For example, a flagged
						// existing map gets its logs in UPDATE_APPEND but is skipped in APPEND.
						if (insMapVo.getMappingDetails().getOverview().isMapInsertedUpdated() && !(importType.equals(MappingOptions.OPERATION.APPEND) && insMapVo.getMappingDetails().getOverview().isMapExist())) {
							String mapSpecVersion = "";
							boolean isExisting = insertMappingSpecificationListVoAll.get(logDetails.getUniqueMapId()).getMappingDetails().getOverview().isMapExist();
							// A new map's logs are tagged "1.00", matching the version
							// getMappingVoFromMapObject gives new headers. An existing map uses
							// the next spec version stored on its overview, e.g. "1.06" when the
							// database held "1.05".
							if (!isExisting) {
								mapSpecVersion = "1.00";
							} else {
								mapSpecVersion = String.valueOf(insertMappingSpecificationListVoAll.get(logDetails.getUniqueMapId()).getMappingDetails().getOverview().getMapSpecVersion());
							}

							// Each Log of the entry becomes one row with its own id and the
							// mapping's shared audit values.
							for (Log commentLog : logDetails.getLogs()) {
								String logDesc = commentLog.getLogDescription();
								pstm.setInt(1, changeLogIdCounter);
								pstm.setInt(2, Integer.parseInt(mapId));
								pstm.setString(3, logDesc);
								pstm.setString(4, createdBy);
								pstm.setTimestamp(5, ImportMMProjectHelper.getAuditTimeStamp(createdDateTime, ts));
								pstm.setString(6, lastUpdatedBy);
								pstm.setTimestamp(7, ImportMMProjectHelper.getAuditTimeStamp(lastUpdatedDateTime, ts));
								pstm.setString(8, mapSpecVersion);
								pstm.addBatch();
								i++;
								if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
									executeBatch(pstm, "importMappingChangeLogs");
									pstm.clearBatch();
									pstm.clearParameters();
									i = 0;
								}
								changeLogIdCounter++;
							}
						}
                    }
               }
                if(i >0){
                	executeBatch(pstm, "importMappingChangeLogs");
                }
                // The commit also runs when the list is empty, which ends an empty transaction.
                con.commit();
				ImportMMProjectHelper.performanceLogStatic("Map Change Logs Completed", "End Time", true, true);
        } catch (SQLException e) {
        	// Only SQLException is caught; its message goes to the import history before the
        	// rollback.
        	logger.error("Exception Occured in method importMappingChangeLogs");
			ImportMMProjectHelper.rmHistoryLog("ImportMappingChangeLogsFailed",
					String.format("Import Mapping ChangeLogs Failed : %s", e.getMessage()));
        	rollBackTransaction(con);
        } finally {
        	ADSConnectionPool.release(pstm, con);
        }
	}
    
    /**
     * This Method Provides SubjectMap Which has Subject Path as Key and End SubjectId as Value
     * @param projectName Project Name
     * @return Map With Subject Path as Key
     */
    public Map<String, Integer> getSubjectPathMapByProjName(final String projectName){
    	Connection con= null;
    	ResultSet rs=null;
    	PreparedStatement pstm=null;
    	// Case-insensitive keys let a path from the import file match the stored path whatever the
    	// letter case, e.g. "Sales/Dim" finds a row stored as "SALES/DIM". If two rows differ only
    	// in case, the later row's END_SUB_ID wins.
    	Map<String, Integer> subjectMap = new CaseInsensitiveMap();

    	try {
    		con = ADSConnectionPool.getConnection();
    		pstm= SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallsubjectpathsbyprojname");
    		pstm.setString(1, projectName);
    		rs =pstm.executeQuery();
    		while(rs.next()){
    			// Each row maps a full subject path to the id of the last subject on that path.
    			subjectMap.put(rs.getString("SubjectPath"), rs.getInt("END_SUB_ID"));
    		}

    	} catch (SQLException e) {
    		// Errors are only logged, so the caller receives whatever rows were read before the
    		// failure, possibly an empty map, and cannot tell this apart from a project with no
    		// subjects.
    		logger.error("Exception Occured in method getSubjectPathMapByProjName : {}", e.getMessage());
    	} finally{
    		ADSConnectionPool.release(rs, pstm, con);
    	}
    	return subjectMap;
    }
    
    /**
     * Method For Marking Already Existing Maps and Update Mapping Spec Version
     * @param con
     * @param insertMappingSpecificationListVoAll
     * @param projectId
     * @param isExisting
     * @param checkForMapInsertUpdate
     */
    @SneakyThrows
    public Map<String, Mapping> getAllMappingpathsandIds(Connection con
            , Map<String, Mapping> insertMappingSpecificationListVoAll
            , final int projectId, boolean isExisting, boolean checkForMapInsertUpdate){

    	PreparedStatement pstm=null;
    	ResultSet rs=null;
        // Tracks who owns the connection: one supplied by the caller is used but left open so the
        // work joins the caller's transaction, while one opened here is released in finally.
        boolean isConnectionPassedFromOutside = true;
        try {

            if(con == null){
                con = ADSConnectionPool.getConnection();
                isConnectionPassedFromOutside = false;
            }

            // The same project id is bound to both placeholders of the query.
            pstm= SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallmappingwithpaths");
    		pstm.setInt(1, projectId);
    		pstm.setInt(2, projectId);
    		rs =pstm.executeQuery();
			int updated = 0;
            // The starting size and the number of matched rows are logged after the loop, showing
            // how many imported maps were found in the database.
            int initial = insertMappingSpecificationListVoAll.size();
    		while(rs.next()){
				String projectName = rs.getString("PROJ_NAME");
    			String path = rs.getString("PATH");
				// Builds the path part of the lookup key: a blank path gives "/-" and "Dim/Cust"
				// gives "/Dim/Cust/-". The full key then reads "/Sales/Dim/Cust/-M1" for project
				// Sales and map M1, or "/Sales/-M1" at the project root, so the caller's map must
				// use exactly this form.
				path = path.trim().isEmpty() ? "/" + "-" : "/" + path + "/" + "-";
    			String mapName = rs.getString("MAP_NAME");
    			String mapVersion = rs.getString("MAP_SPEC_VERSION");
				String mapId = rs.getString("MAP_ID");
                String mappingKey =  "/" + projectName + path + mapName;
				Mapping obj = insertMappingSpecificationListVoAll.get(mappingKey);

                // Marking mode: every imported map that now has a database row is flagged as
                // inserted or updated, and later steps use this flag to decide which maps receive
                // child rows. The map id is not changed in this mode.
                if(checkForMapInsertUpdate && obj != null) {
                    obj.getMappingDetails().getOverview().setMapInsertedUpdated(true);
                    insertMappingSpecificationListVoAll.put(mappingKey, obj);
					updated++;
                } else if (obj != null) {
                    // Otherwise the database id is copied into the overview, so that later
                    // inserts, updates and child rows can reference it.
                    obj.getMappingDetails().getOverview().setMapId(mapId);
					insertMappingSpecificationListVoAll.put(mappingKey, obj);
					updated++;
                    // if this method is called from existing map marking logic
                    if (isExisting) {
                        // In existing-map detection the map is also marked as existing and its
                        // spec version is advanced, e.g. "1.05" becomes 1.06 and "1.99" becomes
                        // 2.00. That value becomes the version written by the later insert or
                        // update.
                        obj.getMappingDetails().getOverview().setMapExist(true);
                        obj.getMappingDetails().getOverview().setMapSpecVersion(new BigDecimal(getNextMapSpecVersion(mapVersion)));
						// This is the running import's counter, so it keeps adding across calls.
						ImportMMProjectHelper.currentImport().existingMapCount++;
                    }
                }
    		}
			ImportMMProjectHelper.performanceLogStatic("Map List Size ", initial, true, true);
			ImportMMProjectHelper.performanceLogStatic("Map List Updated ", updated, true, true);
			ImportMMProjectHelper.performanceLogStatic("Mapping ID List Updated", "End Time", true, true);
    	} catch (Exception e) {
    		logger.error("Exception occured in method: getAllMappingpathsandIds", e);
    		// Any failure is logged with its cause and rethrown as a plain Exception.
    		// @SneakyThrows lets it pass without a throws clause, so a caller sharing the
    		// connection can roll back.
    		throw new Exception("Exception occured in method: getAllMappingpathsandIds");
    	} finally{
    		// The result set and statement are always released; the connection is released only
    		// when it was opened here.
    		ADSConnectionPool.release(rs,pstm);
            if(! isConnectionPassedFromOutside)
                ADSConnectionPool.release(con);
    	}
    	// Returns the same map instance it was given, updated in place.
    	return insertMappingSpecificationListVoAll;
    }
    
    /**
     * Method To Get Next Available Map Spec Version For Update Operation
     * @param mapVersion
     * @return String of Map Spec Version
     */
    public static String getNextMapSpecVersion(String mapVersion){
        // Expects "major.minor" with integer parts. A value without a dot throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] version = mapVersion.split("\\.");
        int major = Integer.parseInt(version[0]);
        int minor = Integer.parseInt(version[1]);
        // Minor goes up by one and rolls over after 99: "1.05" gives "1.06", "1.5" also gives
        // "1.06" because minor is read as 5, and "2.99" gives "3.00".
        minor += 1;
        if(minor > 99) {
            major +=1;
            minor = 0;
        }
        // Minor is zero-padded to two digits, so "1.9" becomes "1.10" and "1.0" becomes "1.01".
        return major + "." + String.format("%02d",minor);
    }
    
    /**
     * Method For importing Map Entities To DB For Map Bulk Insert, Map Bulk Update Case
     * @param project
     * @param insertMappingSpecificationListVoAll
     * @param assignmentList
     * @return true when the assignments were committed
     */
    public boolean importAllMapAssignments(Project project
    		, Map<String, Mapping> insertMappingSpecificationListVoAll, List<MapAssignment> assignmentList ){
        Connection con = null;
        PreparedStatement pstm=null;
        int i =0;
        boolean status = false;
        try {
			con = ADSConnectionPool.getConnection();
			// The statement is prepared before auto-commit is turned off; all assignments are
			// still committed or rolled back together.
			pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues");
            con.setAutoCommit(false);
            
            for(MapAssignment assType : assignmentList){
				// Each assignment names its map by the unique key, and that key must be in the
				// passed map. The same filter as for change logs applies, so assignments of
				// existing maps are dropped in APPEND mode.
				Mapping insMapVo = insertMappingSpecificationListVoAll
                        .get(assType.mapUniqueKey);
                
                if (insMapVo.getMappingDetails().getOverview().isMapInsertedUpdated() && !(importType.equals(MappingOptions.OPERATION.APPEND) && insMapVo.getMappingDetails().getOverview().isMapExist())){
                	 // The map id comes from the overview and is parsed as int; project id, users,
                	 // status, dates, comments and priority are all bound as strings.
                	 pstm.setInt(1, Integer.parseInt(insMapVo.getMappingDetails().getOverview().getMapId()));
                	 pstm.setString(2, project.getProjectDetails().getProjectId());
                	 pstm.setString(3, assType.assignedTo);
                	 pstm.setString(4, assType.assignedBy);
                	 pstm.setString(5, assType.status);
                	 pstm.setString(6, assType.assignedDate);
                	 pstm.setString(7, assType.dueDate);
                	 pstm.setString(8, assType.comments);
                	 pstm.setString(9, assType.priority);
                	 pstm.addBatch();
     				i++;
     				if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
     					executeBatch(pstm, "importAllMapAssignments");
     					pstm.clearBatch();
     					pstm.clearParameters();
     					i = 0;
     				}
                }
            }
            
            if(i >0){
            	executeBatch(pstm, "importAllMapAssignments");
            }
            
  			con.commit();
  			// True only after the commit; a failure leaves it false and rolls the batches back.
  			status = true;
  			ImportMMProjectHelper.performanceLogStatic("Map Assignments Completed", "End Time", true, true);
  		} catch (SQLException e) {
  			logger.error("Exception occured in method: importAllMapAssignments",e);
  			ImportMMProjectHelper.rmHistoryLog("ImportMapAssignmentFailed",
  					String.format("Import All Map Assignments Failed : %s", e.getMessage()));
  			rollBackTransaction(con);
        } finally{
        	ADSConnectionPool.release(pstm, con);
        }
        return status;
    }

	/**
	 * This method import all Mappings with either insert or update.
	 * @param project
	 * @param insertMappingSpecificationListVoAll
	 */
	@SneakyThrows
	public void importAllMappingsWithVersionAndUpdate(final Project project, final Map<String, Mapping> insertMappingSpecificationListVoAll) {
			Connection con = null;
			try {
				// Iterating Through All Mappings to split it into 2 Lists i.e. importMappingVoListInsert,importMappingVoListUpdate
				for (String key : insertMappingSpecificationListVoAll.keySet()) {
					Mapping insMapVo = insertMappingSpecificationListVoAll.get(key);
					// isMapExist comes from an earlier existing-map pass of
					// getAllMappingpathsandIds with isExisting true; without that pass every map
					// counts as new.
					boolean isExisting = insMapVo.getMappingDetails().getOverview().isMapExist();
					// With a null import type nothing is classified, and both lists stay empty.
					if (importType != null) {
						switch (importType) {
							// If Append -> add all as new mapping (only the ones which don't exist)
							case APPEND:
								if (!isExisting) {
									insertMappingSpecificationListVo(key, insMapVo, "", "");
								}
								break;
							case UPDATE_APPEND:
								// if maps are not existing will be inserted.
								if (!isExisting) {
									insertMappingSpecificationListVo(key, insMapVo, "", "");
								} else {
									// if all existing maps need to be versioned flag is used to activate versioning.
									// all existing maps will be archived before updating.
									if (isVersionEnabled) {
										// Versioning inserts an existing map again as a new header
										// row; its label is then replaced with the label given to
										// the constructor.
										insertMappingSpecificationListVo(key, insMapVo, "", "");
										MappingVo mappingImportVoToUpdate = importMappingVoListInsert.get(key);
										mappingImportVoToUpdate.setVersionLabel(versionLabel);
									}
									// if flags for versioning is not activated just updates are performed
									else {
										// Without versioning, the existing row is updated in place
										// using the map id carried in the VO.
										updateMappingSpecificationListVo(key, insMapVo, "", "");
									}
								}
								break;
							// Other modes add nothing to either list.
							default:
								break;
						}
					}
				}

				// The connection is opened only after classification, so a failure while building
				// VOs never touches the database. From here on, one transaction covers the header
				// insert, the marking pass, the updates and the archiving.
				con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);

                // Without create permission no new headers are written, but the run continues. New
                // maps that were not inserted are not found by the marking query, so they stay
                // unflagged and get no child rows.
                if (ImportMMProjectHelper.currentImport().isCreateMapPermitted) {
                    importBulkMappingsInsert(project, importMappingVoListInsert, insertMappingSpecificationListVoAll, con);
                } else {
                    ImportMMProjectHelper.performanceLogStatic("Warning:Permission Denied For Create Map","Import Will Continue..",true,false);
                    ImportMMProjectHelper.rmHistoryLog("MappingInsertDenied","Create Map Permission Denied");
                }
				int projectId = Integer.parseInt(project.getProjectDetails().getProjectId());
				// mark all mappings which were inserted or already exist and need to be updated.
                getAllMappingpathsandIds(con,insertMappingSpecificationListVoAll,projectId,false,true);

				// Updates use the map ids that existing-map detection stored in each MappingVo.
				if (!importMappingVoListUpdate.isEmpty()) {
					importBulkMappingsUpdate(project, importMappingVoListUpdate, insertMappingSpecificationListVoAll, con);
				}

				// version existing maps only when updating operation and version flag are enabled.
				if (!importType.equals(MappingOptions.OPERATION.APPEND) && isVersionEnabled) {
                    // Archiving is gated by the same create permission as inserting the new
                    // versions, so old rows are not archived when no new version could be written.
                    if (ImportMMProjectHelper.currentImport().isCreateMapPermitted) {
					versionAllExistingMaps(project, insertMappingSpecificationListVoAll, con);
                    } else {
                        ImportMMProjectHelper.performanceLogStatic("Warning:Permission Denied For Create Map, Versioning can't continue","Import Will Continue..",true,false);
                    }
				}
				// A single commit covers all header work. Any exception from the steps above is
				// caught below, rolls everything back and is rethrown, so the caller stops the
				// import.
				con.commit();
		       	ImportMMProjectHelper.performanceLogStatic("Mapping Import Completed", "End Time", true, true);
			} catch (Exception e) {
		    	logger.error("Exception occured in method: importAllMappingsWithVersionAndUpdate", e);
		    	rollBackTransaction(con);
		    	throw new Exception("Exception in Method importAllMappingsWithVersionAndUpdate");
			} finally {
				ADSConnectionPool.release(con);
			}
		}

	/**
	 * method to delete all mapping data from all databases.
	 * @param project
	 * @param insertMappingSpecificationListVoAll
	 */
	public void deleteAllMAppingData(Project project, Map<String, Mapping> insertMappingSpecificationListVoAll) {
		ImportMMProjectHelper.performanceLogStatic("Delete Mappng Data","Start",true,true);
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// Removes change logs and statuses of maps in the update list first, then their spec
			// rows and key values, all in one transaction, so a failure removes none of them.
			deleteMappingData(con);
			// Without grid-edit permission the old spec rows and key values stay in place, while
			// the status and change-log deletes are still committed.
			if (ImportMMProjectHelper.currentImport().isEditMapSpecGridPermitted) {
				deleteAllMappingSpecificationAndKeyValue(con);
			} else {
				ImportMMProjectHelper.performanceLogStatic("Warning:Permission Denied For Edit MapSpecGrid","Import Will Continue..",true,false);
			}
			con.commit();
		} catch (Exception e) {
			logger.error("Exception occured in method: deleteAllMAppingData", e);
			ImportMMProjectHelper.rmHistoryLog("deleteAllMAppingDataFailed",
					String.format("Delete All Mapping Data Failed: %s ", e.getMessage()));
			rollBackTransaction(con);
			// After a failed delete, the update-list maps are unflagged so that the later
			// change-log, assignment and spec-row steps skip them rather than adding rows to data
			// that was not removed.
			markMappingDataToBeSkipped(insertMappingSpecificationListVoAll);
		} finally {
			ADSConnectionPool.release(con);
		}
		ImportMMProjectHelper.performanceLogStatic("Delete Mappng Data","End",true,true);
	}

	/**
	 * As all mappings and its linked data failed to be deleted these maps must not be updated.
	 * setting the isMapInsertedUpdated flag as false to not be updated during the import
	 * @param insertMappingSpecificationListVoAll
	 */
	public void markMappingDataToBeSkipped(Map<String, Mapping> insertMappingSpecificationListVoAll) {
		// Only maps in the update list are unflagged; inserted maps keep their flag. Every key of
		// the update list must also be present in the passed map.
		for (String key : importMappingVoListUpdate.keySet()) {
			Mapping insMapVo = insertMappingSpecificationListVoAll.get(key);
			// Don't update any existing or inserted map when failed deleting data.
			insMapVo.getMappingDetails().getOverview().setMapInsertedUpdated(false);
		}
	}

	/**
	 * Version all map which already exists.
	 * @param project
	 * @param insertMappingSpecificationListVoAll
	 * @param con
	 */
	@SneakyThrows
	public void versionAllExistingMaps(Project project,
			Map<String, Mapping> insertMappingSpecificationListVoAll,
			Connection con) {
		ImportMMProjectHelper.performanceLogStatic("Version Existing Maps Start", "Start Time", true, true);
		PreparedStatement pstm=null;
		int i = 0;
		// Ids of archived maps, collected for the lineage step after the loop.
		List<String> mapids = new ArrayList<>();
		try {
			// Uses the caller's connection and does not commit, so the archiving becomes part of
			// the same transaction as the new versions.
			pstm= SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updatemapasarchived");

			// populate id and description for active maps.
			for (String key : insertMappingSpecificationListVoAll.keySet()) {
				Mapping insMapVo = insertMappingSpecificationListVoAll.get(key);

				// Archives only maps that existed before the import and were flagged by the
				// marking pass. isVersionEnabled is checked again, so a caller with versioning off
				// archives nothing.
				if (insMapVo.getMappingDetails().getOverview().isMapInsertedUpdated() && insMapVo.getMappingDetails().getOverview().isMapExist() && isVersionEnabled) {
					pstm.setString(1, versionDescription);
					pstm.setInt(2,Integer.parseInt(insMapVo.getMappingDetails().getOverview().getMapId()));
					pstm.addBatch();
					i++;
					if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
						// Here the statement's own executeBatch is called, not the logging helper,
						// so a batch error is thrown, caught below and rethrown, and the caller
						// rolls back.
						pstm.executeBatch();
						pstm.clearBatch();
						pstm.clearParameters();
						i = 0;
					}
					mapids.add(insMapVo.getMappingDetails().getOverview().getMapId());
				}
			}
			if (i > 0) {
				pstm.executeBatch();
				// marking passive maps as delete for lineage delta sync
				ImportMMProjectHelper.performanceLogStatic("Marking passive maps as delete for lineage delta sync", "Start Time", true, true);
				// Looks up spec rows for every archived id collected in the loop and passes them
				// to AutoMappingDao together with the shared connection.
				List mappingSpecificationList = new MappingSpecDao().getMapSpecsForMapIds(mapids);
				new AutoMappingDao();
				AutoMappingDao.markPassiveMapsForLineageSync(mappingSpecificationList, AMMObjectTypes.MM_MAPPING_ROW_ID,con);
				ImportMMProjectHelper.performanceLogStatic("Marking passive maps as delete for lineage delta sync", "End Time", true, true);
			}

			ImportMMProjectHelper.performanceLogStatic("Version Existing Maps Completed", "End Time", true, true);
        } catch (Exception e) {
            logger.error("Exception Occured in method versionAllExistingMaps : {}", e);
            // The rethrown Exception replaces the original one; the cause is only in the log.
            throw new Exception("Exception Occured in method versionAllExistingMaps");
        } finally{
			// Only the statement is released; the connection belongs to the caller.
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * Method to build the MappingSpecificationVo from Mapping and adding all the MapSpecRows to a list.
	 * @param singleMap (Mapping to be Imported)
	 * @param uniqueMapKey (key for insert)
	 * @param mappingSpecWtihAllMapId (map insert list)
	 */
	public void addMapSpecIntoImportList(Mapping singleMap, String uniqueMapKey,
			Map<String, List<MappingSpecificationVo>> mappingSpecWtihAllMapId){
		try{

			MappingGrid mappingGrid = singleMap.getMappingGrid();
			// A mapping without a grid gets no entry in the target map, so importAllMapSpecRows
			// writes no rows for it.
			if(mappingGrid == null){
				return;
			}
			List<MappingRow> mappingRows = mappingGrid.getMappingRows();
			Iterator<MappingRow> it = mappingRows.iterator();
			List<MappingSpecificationVo> specList = new ArrayList<MappingSpecificationVo>(mappingRows.size());
			MappingSpecificationVo spec = null;
			MappingRow mappingRow = null;
			SourceDetails srcDetails = null;
			TargetDetails tgtDetails = null;
			CodesetDetails codesetDetails = null;
			SpecificationArtifactDetails specificationArtifactDetails = null;
			RDMReferenceTableDetails rdmReferenceTableDetails = null;
			TransformationDetails transDetails = null;
			Miscellaneous miscellaneous = null;

			while(it.hasNext()){
				// A new VO for each row. Every detail section is read without a null check except
				// specification artifacts and the RDM reference table, so the others must be
				// present.
				spec = new MappingSpecificationVo();
				mappingRow = it.next();
				srcDetails = mappingRow.getSourceDetails();
				tgtDetails = mappingRow.getTargetDetails();
				codesetDetails = mappingRow.getCodesetDetails();
				specificationArtifactDetails = mappingRow.getSpecificationArtifactDetails();
				rdmReferenceTableDetails = mappingRow.getRDMReferenceTableDetails();
				transDetails = mappingRow.getTransformationDetails();
				miscellaneous = mappingRow.getMiscellaneous();

                spec.setSrcSystemName(srcDetails.getSystemName());
                spec.setSourceColumn(srcDetails.getColumnName());
                spec.setSourceTable(srcDetails.getTableName());
                spec.setSourceXPath(srcDetails.getxPath());
                spec.setSrcColComments(srcDetails.getComments());
                spec.setSrcColDBDefaultValue(srcDetails.getdBDefaultValue());
                spec.setSrcColDataType(srcDetails.getDataType());
                spec.setSrcColDef(srcDetails.getDefinition());
                // Numeric source attributes that are null become empty strings and other values
                // become their string form, e.g. a length of 20 becomes "20". This keeps the trim
                // on lengths in importAllMapSpecRows away from null.
                spec.setSrcColLength(srcDetails.getLength()==null?"":srcDetails.getLength()+"");
                spec.setSrcColIdentityFlag(srcDetails.getIdentityKeyFlag());
                spec.setSrcColNullableFlag(srcDetails.getNullableFlag());
                spec.setSrcColPrecision(srcDetails.getPrecision()==null?"":srcDetails.getPrecision()+"");
                spec.setSrcColScale(srcDetails.getScale()==null?"":srcDetails.getScale()+"");
                spec.setSrcEnvName(srcDetails.getEnvironmentName());
                spec.setSrcLogColName(srcDetails.getLogicalColumnName());
                spec.setSrcMaxValue(srcDetails.getMaxValue()==null?"":srcDetails.getMaxValue()+"");
                spec.setSrcMinValue(srcDetails.getMinValue()==null?"":srcDetails.getMinValue()+"");
                spec.setSrcNaturalKeyFlag(srcDetails.getNaturalKeyFlag());
                spec.setSrcPercentNullValue(srcDetails.getPercentNullValue()==null?"":srcDetails.getPercentNullValue()+"");
                spec.setSrcSdiDesc(srcDetails.getsDIDescription());
                spec.setSrcSdiFlag(srcDetails.getsDIFlag());
                spec.setSrcTableClass(srcDetails.getTableClass());
                spec.setSrcTableAlias(srcDetails.getTableAlias());
                spec.setSrcColumnClass(srcDetails.getColumnClass());
                spec.setSrcColumnAlias(srcDetails.getColumnAlias());
                spec.setSrcBusKeyFlag(srcDetails.getBusinessKeyFlag());
                spec.setSrcEntityUid(srcDetails.getEntityUID());
                spec.setSrcEnvBusEntityType(srcDetails.getEnvironmentBusinessEntityType());
                spec.setSrcTableBusEntityType(srcDetails.getTableBusinessEntityType());
                // Table type is computed by DatabaseUtil from the table name set above and the
                // supplied type, so the name has to be set first.
                spec.setSrcTableType(DatabaseUtil.generateOrFormatTableType(spec.getSourceTable(), srcDetails.getTableType()));

                spec.setTargetColumn(tgtDetails.getColumnName());
                spec.setTargetTable(tgtDetails.getTableName());
                spec.setTargetXPath(tgtDetails.getxPath());
                spec.setTgtColComments(tgtDetails.getComments());
                spec.setTgtColDataType(tgtDetails.getDataType());
                spec.setTgtColDef(tgtDetails.getDefinition());
                spec.setTgtColETLDefaultValue(tgtDetails.geteTLDefaultValue());
                // Target numbers follow the same null-to-empty rule as the source side.
                spec.setTgtColLength(tgtDetails.getLength()==null?"":tgtDetails.getLength()+"");
                spec.setTgtColNullableFlag(tgtDetails.getNullableFlag());
                spec.setTgtColPrecision(tgtDetails.getPrecision()==null?"":tgtDetails.getPrecision()+"");
                spec.setTgtColScale(tgtDetails.getScale()==null?"":tgtDetails.getScale()+"");
                spec.setTgtEnvName(tgtDetails.getEnvironmentName());
                spec.setTgtLogColName(tgtDetails.getLogicalColumn());
                spec.setTgtNaturalKeyFlag(tgtDetails.getNaturalKeyFlag());
                spec.setTgtPrimaryKeyFlag(tgtDetails.getPrimaryKeyFlag());
                spec.setTgtSdiDesc(tgtDetails.getsDIDescription());
                spec.setTgtSdiFlag(tgtDetails.getsDIFlag());
                spec.setTgtSystemName(tgtDetails.getSystemName());
                spec.setTgtTableClass(tgtDetails.getTableClass());
                spec.setTgtTableAlias(tgtDetails.getTableAlias());
                spec.setTgtColumnClass(tgtDetails.getColumnClass());
                spec.setTgtColumnAlias(tgtDetails.getColumnAlias());
                spec.setTgtBusKeyFlag(tgtDetails.getBusinessKeyFlag());
                spec.setTgtEntityUid(tgtDetails.getEntityUID());
                spec.setTgtEnvBusEntityType(tgtDetails.getEnvironmentBusinessEntityType());
                spec.setTgtTableBusEntityType(tgtDetails.getTableBusinessEntityType());
                spec.setTgtTableType(DatabaseUtil.generateOrFormatTableType(spec.getTargetTable(), tgtDetails.getTableType()));

                spec.setTrnsfLookupCondition(transDetails.getTransLookupCondition());
                // Curly double quotes in the business rule are replaced with straight ones, e.g.
                // “x” becomes "x"; a null rule stays null.
                spec.setBusinessRule(transDetails.getBusinessRule() != null ? transDetails.getBusinessRule().replaceAll("\u201C","\"").replaceAll("\u201D", "\"") : transDetails.getBusinessRule());
                spec.setExtnBusRuleTrans(transDetails.getExtendedBusinsessRule());
                spec.setLookUp(transDetails.getLookupOn());
                spec.setLookUpColumn(transDetails.getLookupReferenceColumn());

                spec.setCsmMapping(codesetDetails.getMappingName());

                // The two optional sections default to empty strings when they are missing.
                spec.setSpecificationArtifacts(specificationArtifactDetails != null ? specificationArtifactDetails.getSpecificationArtifacts() : "");
                spec.setRdmReferenceTable(rdmReferenceTableDetails != null ? rdmReferenceTableDetails.getrDMReferenceTable() : "");

                // Audit users pass through getAuditUserId; the dates are copied as strings and
                // converted only when the rows are inserted.
                spec.setCreatedBy(ImportMMProjectHelper.getAuditUserId(miscellaneous.getCreatedBy()));
                spec.setCreatedDate(miscellaneous.getCreatedDateTime());
                spec.setLastModifiedBY(ImportMMProjectHelper.getAuditUserId(miscellaneous.getLastModifiedBy()));
                spec.setLastModifiedDateTime(miscellaneous.getLastModifiedDateTime());
                // The row's status is stored as its map-complete flag.
                spec.setMapCompleteFlag(miscellaneous.getStatus());
                spec.setMapSpecRowComments(miscellaneous.getMapSpecRowComments());
                spec.setUserDefin1(miscellaneous.getUserDefined1());
                spec.setUserDefin2(miscellaneous.getUserDefined2());
                spec.setUserDefin3(miscellaneous.getUserDefined3());
                spec.setUserDefin4(miscellaneous.getUserDefined4());
                spec.setUserDefin5(miscellaneous.getUserDefined5());
                spec.setUserDefin6(miscellaneous.getUserDefined6());
                spec.setUserDefin7(miscellaneous.getUserDefined7());
                spec.setUserDefin8(miscellaneous.getUserDefined8());
                spec.setUserDefin9(miscellaneous.getUserDefined9());
                spec.setUserDefin10(miscellaneous.getUserDefined10());
                spec.setUserDefin11(miscellaneous.getUserDefined11());
                spec.setUserDefin12(miscellaneous.getUserDefined12());
                spec.setUserDefin13(miscellaneous.getUserDefined13());
                spec.setUserDefin14(miscellaneous.getUserDefined14());
                spec.setUserDefin15(miscellaneous.getUserDefined15());
                spec.setUserDefin16(miscellaneous.getUserDefined16());
                spec.setUserDefin17(miscellaneous.getUserDefined17());
                spec.setUserDefin18(miscellaneous.getUserDefined18());
                spec.setUserDefin19(miscellaneous.getUserDefined19());
                spec.setUserDefin20(miscellaneous.getUserDefined20());
                spec.setUserDefin21(miscellaneous.getUserDefined21());
                spec.setUserDefin22(miscellaneous.getUserDefined22());
                spec.setUserDefin23(miscellaneous.getUserDefined23());
                spec.setUserDefin24(miscellaneous.getUserDefined24());
                spec.setUserDefin25(miscellaneous.getUserDefined25());
                spec.setUserDefin26(miscellaneous.getUserDefined26());
                spec.setUserDefin27(miscellaneous.getUserDefined27());
                spec.setUserDefin28(miscellaneous.getUserDefined28());
                spec.setUserDefin29(miscellaneous.getUserDefined29());
                spec.setUserDefin30(miscellaneous.getUserDefined30());
                spec.setUserDefin31(miscellaneous.getUserDefined31());
                spec.setUserDefin32(miscellaneous.getUserDefined32());
                spec.setUserDefin33(miscellaneous.getUserDefined33());
                spec.setUserDefin34(miscellaneous.getUserDefined34());
                spec.setUserDefin35(miscellaneous.getUserDefined35());
                spec.setUserDefin36(miscellaneous.getUserDefined36());
                spec.setUserDefin37(miscellaneous.getUserDefined37());
                spec.setUserDefin38(miscellaneous.getUserDefined38());
                spec.setUserDefin39(miscellaneous.getUserDefined39());
                spec.setUserDefin40(miscellaneous.getUserDefined40());
                spec.setUserDefin41(miscellaneous.getUserDefined41());
                spec.setUserDefin42(miscellaneous.getUserDefined42());
                spec.setUserDefin43(miscellaneous.getUserDefined43());
                spec.setUserDefin44(miscellaneous.getUserDefined44());
                spec.setUserDefin45(miscellaneous.getUserDefined45());
                spec.setUserDefin46(miscellaneous.getUserDefined46());
                spec.setUserDefin47(miscellaneous.getUserDefined47());
                spec.setUserDefin48(miscellaneous.getUserDefined48());
                spec.setUserDefin49(miscellaneous.getUserDefined49());
                spec.setUserDefin50(miscellaneous.getUserDefined50());

                // Row order must be present. Its string form is later parsed as a float by
                // importAllMapSpecRows, e.g. 3 becomes "3" and then 3.0.
                spec.setRowOrder(miscellaneous.getRowOrder().toString());
                
                specList.add(spec);
				// This is the running import's counter. It counts rows prepared here even if they are
				// later skipped.
				ImportMMProjectHelper.currentImport().allMapSpecRowCount++;
			}
			// The list is stored only after every row has been converted. If any row throws, the
			// catch logs it and the whole mapping gets no entry, so none of its rows are imported,
			// while the counter keeps the rows counted before the failure.
			mappingSpecWtihAllMapId.put(uniqueMapKey, specList);
		}catch(Exception e){
			logger.error("Exception Occured During Method addMapSpecIntoImportList ", e);
		}
	}

	/**
	 * Method For Importing Mapping Grid To DB
	 * @param project
	 * @param mappingSpecWtihAllMapId (map specification rows for import)
	 * @param insertMappingSpecificationListVoAll (mappings for import)
	 * @return true on success, false on failure.
	 */
	public boolean importAllMapSpecRows(final Project project, final Map<String,List<MappingSpecificationVo>> mappingSpecWtihAllMapId,
			final Map<String, Mapping> insertMappingSpecificationListVoAll){
		Connection con = null;
        PreparedStatement pstm=null;
        // Starts true and turns false only in the catch; batch errors handled inside executeBatch
        // leave it true.
        boolean success = true;
        try{
			MappingSpecificationVo mSpec = null;
			Timestamp ts = CommonDao.getDateTime();
			int i =0;
			
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            
            pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification");
            
            // Iterates the rows map, not the mapping map; every key here must also exist in
            // insertMappingSpecificationListVoAll.
            for (String key : mappingSpecWtihAllMapId.keySet()) {
            	// fetch mapping
            	Mapping insMapVo = insertMappingSpecificationListVoAll.get(key);
				// Same filter as for change logs and assignments: only flagged maps, and in APPEND
				// mode only maps that did not exist before.
				if (insMapVo.getMappingDetails().getOverview().isMapInsertedUpdated() && !(importType.equals(MappingOptions.OPERATION.APPEND) && insMapVo.getMappingDetails().getOverview().isMapExist())){
					// values for every mapSpec row of mapping
					for (MappingSpecificationVo mappingSpec : mappingSpecWtihAllMapId.get(key)) {
						mSpec = mappingSpec;
						// Row order defaults to "0" when missing and is bound as a float at
						// position 62, e.g. "2.5" becomes 2.5.
						String endSubId= mSpec.getRowOrder();
						if(endSubId==null || "".equals(endSubId)){
				        	endSubId = "0";
				        }
						mSpec.getTgtSdiFlag();
							// 1
							pstm.setInt(1, Integer.parseInt(project.getProjectDetails().getProjectId()));
							// 2
							pstm.setInt(2, Integer.parseInt(insMapVo.getMappingDetails().getOverview().getMapId()));
							// 3
							pstm.setString(3, getDecodedValue(mSpec.getExtnBusRuleTrans()));
							// 4
							pstm.setInt(4, -1);
							// 5
							pstm.setString(5, getDecodedValue(mSpec.getSrcSystemName()));
							//6
							pstm.setString(6, getDecodedValue(mSpec.getSrcEnvName()));
							//7
							pstm.setString(7, getDecodedValue(mSpec.getSourceTable()));
							//8
							pstm.setString(8, getDecodedValue(mSpec.getSourceColumn()));
							//9
							pstm.setString(9, getDecodedValue(mSpec.getSrcColDataType()));
							//10
							pstm.setString(10,	getDecodedValue(mSpec.getSrcColLength().trim()));
							//11
							pstm.setString(11, getDecodedValue(mSpec.getSrcColPrecision()));
							//12	
							pstm.setString(12, getDecodedValue(mSpec.getSrcColScale()));
							//13
							pstm.setString(13,	getDecodedValue(mSpec.getSrcColDBDefaultValue()));
							//14
							pstm.setString(14, getDecodedValue(mSpec.getSrcColDef()));
							//15
							pstm.setString(15, getDecodedValue(mSpec.getSrcColIdentityFlag()));
							//16
							pstm.setString(16, getDecodedValue(mSpec.getSrcColNullableFlag()));
							//17
							pstm.setString(17, getDecodedValue(mSpec.getSrcPercentNullValue()));
							//18
							pstm.setString(18, getDecodedValue(mSpec.getSrcNaturalKeyFlag()));
							//19
							pstm.setString(19, getDecodedValue(mSpec.getSrcMinValue()));
							//20
							pstm.setString(20, getDecodedValue(mSpec.getSrcMaxValue()));
							//21
							pstm.setInt(21, -1);
							//22
							pstm.setString(22, getDecodedValue(mSpec.getTgtSystemName()));
							//23
							pstm.setString(23, getDecodedValue(mSpec.getTgtEnvName()));
							//24
							pstm.setString(24, getDecodedValue(mSpec.getTargetTable()));
							//25
							pstm.setString(25,	getDecodedValue(mSpec.getTargetColumn()));
							//26
							pstm.setString(26, getDecodedValue(mSpec.getTgtColDataType()));
							//27
							pstm.setString(27, getDecodedValue(mSpec.getTgtColLength()).trim());
							//28
							pstm.setString(28, getDecodedValue(mSpec.getTgtColPrecision()));
							//29
							pstm.setString(29, getDecodedValue(mSpec.getTgtColScale()));
							//30
							pstm.setString(30, getDecodedValue(mSpec.getTgtColETLDefaultValue()));
							//31
							pstm.setString(31, getDecodedValue(mSpec.getTgtColDef()));
							//32
							pstm.setString(32, getDecodedValue(mSpec.getTgtNaturalKeyFlag()));
							//33
							pstm.setString(33, getDecodedValue(mSpec.getTgtPrimaryKeyFlag()));
							//34
							pstm.setString(34,	getDecodedValue(mSpec.getTrnsfLookupCondition()));
							//35
							pstm.setString(35, 	getDecodedValue(mSpec.getBusinessRule()));
							//36
							pstm.setString(36, mSpec.getMapCompleteFlag());
							//37
							pstm.setString(37, getDecodedValue(mSpec.getLastModifiedBY()));
							//38
							pstm.setTimestamp(38, ImportMMProjectHelper.getAuditTimeStamp(mSpec.getLastModifiedDateTime(), ts));
							//39
							pstm.setString(39, getDecodedValue(mSpec.getCreatedBy()));
							//40
							pstm.setTimestamp(40, ImportMMProjectHelper.getAuditTimeStamp(mSpec.getCreatedDate(), ts));
							//41
							pstm.setString(41, getDecodedValue(mSpec.getUserDefin1()));
							//42
							pstm.setString(42, getDecodedValue(mSpec.getUserDefin2()));
							//43
							pstm.setString(43, getDecodedValue(mSpec.getUserDefin3()));
							//44
							pstm.setString(44, getDecodedValue(mSpec.getUserDefin4()));
							
							//45
							pstm.setString(45, getDecodedValue(mSpec.getMapSpecRowComments()));
							
							//46
							pstm.setString(46, getDecodedValue(mSpec.getTgtColNullableFlag()));
							//47
							pstm.setString(47, getDecodedValue(mSpec.getUserDefin6()));
							//48
							pstm.setString(48, getDecodedValue(mSpec.getUserDefin7()));
							//49
							pstm.setString(49, getDecodedValue(mSpec.getUserDefin8()));
							//50
							pstm.setString(50, getDecodedValue(mSpec.getUserDefin9()));
							//51
							pstm.setString(51, getDecodedValue(mSpec.getUserDefin10()));
							//52
							pstm.setString(52, getDecodedValue(mSpec.getUserDefin5()));
							//53
							pstm.setString(53, getDecodedValue(mSpec.getSrcSdiFlag()));
							//54
							pstm.setString(54, getDecodedValue(mSpec.getSrcSdiDesc()));
							
							//55
							pstm.setString(55, getDecodedValue(mSpec.getTgtSdiFlag()));
							//56
							pstm.setString(56, getDecodedValue(mSpec.getTgtSdiDesc()));
							//57
							pstm.setString(57, getDecodedValue(mSpec.getLookUp()));
							//58
							pstm.setString(58, getDecodedValue(mSpec.getTgtLogColName()));
							//59
							pstm.setString(59, getDecodedValue(mSpec.getSrcLogColName()));
							
							//60
							pstm.setString(60,	getDecodedValue(mSpec.getTgtColComments()));
							//61
							pstm.setString(61, getDecodedValue(mSpec.getSrcColComments()));
							//62
							pstm.setFloat(62, Float.parseFloat(endSubId));
							//63
							pstm.setString(63, getDecodedValue(mSpec.getCsmMapping()));
							//64
							pstm.setString(64, getDecodedValue(mSpec.getSourceXPath()));
							//65
							pstm.setString(65, getDecodedValue(mSpec.getTargetXPath()));
							//66
							pstm.setString(66, getDecodedValue(mSpec.getLookUpColumn()));
							
							//67
							pstm.setString(67, getDecodedValue(mSpec.getSrcSystemName()));
							//68
							pstm.setString(68, getDecodedValue(mSpec.getSrcEnvName()));
							//69
							pstm.setString(69, getDecodedValue(mSpec.getTgtSystemName()));
							//70
							pstm.setString(70, getDecodedValue(mSpec.getTgtEnvName()));
							
							//71
							pstm.setString(71, getDecodedValue(mSpec.getSrcTableClass()));
							//72
							pstm.setString(72, getDecodedValue(mSpec.getTgtTableClass()));
							//73
							pstm.setString(73, getDecodedValue(mSpec.getSrcColumnClass()));
							//74
							pstm.setString(74, getDecodedValue(mSpec.getTgtColumnClass()));
							
							//75
							pstm.setString(75, getDecodedValue(mSpec.getSrcBusKeyFlag()));
							//76
							pstm.setString(76, getDecodedValue(mSpec.getTgtBusKeyFlag()));
							//77
							pstm.setString(77, getDecodedValue(mSpec.getTgtTableAlias()));
							//78
							pstm.setString(78, getDecodedValue(mSpec.getSrcTableAlias()));
							//79
							pstm.setString(79, getDecodedValue(mSpec.getTgtColumnAlias()));
							//80
							pstm.setString(80, getDecodedValue(mSpec.getSrcColumnAlias()));
							//81
							pstm.setString(81, getDecodedValue(mSpec.getSrcPrimaryKeyFlag()));
							
							//82
							pstm.setString(82, getDecodedValue(mSpec.getUserDefin11()));
							//83
							pstm.setString(83, getDecodedValue(mSpec.getUserDefin12()));
							//84
							pstm.setString(84, getDecodedValue(mSpec.getUserDefin13()));
							//85
							pstm.setString(85, getDecodedValue(mSpec.getUserDefin14()));
							//86
							pstm.setString(86, getDecodedValue(mSpec.getUserDefin15()));
							//87
							pstm.setString(87, getDecodedValue(mSpec.getUserDefin16()));
							//88
							pstm.setString(88, getDecodedValue(mSpec.getUserDefin17()));
							//89
							pstm.setString(89, getDecodedValue(mSpec.getUserDefin18()));
							//90
							pstm.setString(90, getDecodedValue(mSpec.getUserDefin19()));
							//91
							pstm.setString(91, getDecodedValue(mSpec.getUserDefin20()));
							//92
							pstm.setString(92, getDecodedValue(mSpec.getUserDefin21()));
							//93
							pstm.setString(93, getDecodedValue(mSpec.getUserDefin22()));
							//94
							pstm.setString(94, getDecodedValue(mSpec.getUserDefin23()));
							//95
							pstm.setString(95, getDecodedValue(mSpec.getUserDefin24()));
							//96
							pstm.setString(96, getDecodedValue(mSpec.getUserDefin25()));
							//97
							pstm.setString(97, getDecodedValue(mSpec.getUserDefin26()));
							//98
							pstm.setString(98, getDecodedValue(mSpec.getUserDefin27()));
							//99
							pstm.setString(99, getDecodedValue(mSpec.getUserDefin28()));
							//100
							pstm.setString(100, getDecodedValue(mSpec.getUserDefin29()));
							//101
							pstm.setString(101, getDecodedValue(mSpec.getUserDefin30()));
							//102
							pstm.setString(102, getDecodedValue(mSpec.getUserDefin31()));
							//103
							pstm.setString(103, getDecodedValue(mSpec.getUserDefin32()));
							//104
							pstm.setString(104, getDecodedValue(mSpec.getUserDefin33()));
							//105
							pstm.setString(105, getDecodedValue(mSpec.getUserDefin34()));
							//106
							pstm.setString(106, getDecodedValue(mSpec.getUserDefin35()));
							//107
							pstm.setString(107, getDecodedValue(mSpec.getUserDefin36()));
							//108
							pstm.setString(108, getDecodedValue(mSpec.getUserDefin37()));
							//109
							pstm.setString(109, getDecodedValue(mSpec.getUserDefin38()));
							//110
							pstm.setString(110, getDecodedValue(mSpec.getUserDefin39()));
							//111
							pstm.setString(111, getDecodedValue(mSpec.getUserDefin40()));
							
							//112
							pstm.setString(112, getDecodedValue(mSpec.getUserDefin41()));
							//113
							pstm.setString(113, getDecodedValue(mSpec.getUserDefin42()));
							//114
							pstm.setString(114, getDecodedValue(mSpec.getUserDefin43()));
							//115
							pstm.setString(115, getDecodedValue(mSpec.getUserDefin44()));
							//116
							pstm.setString(116, getDecodedValue(mSpec.getUserDefin45()));
							//117
							pstm.setString(117, getDecodedValue(mSpec.getUserDefin46()));
							//118
							pstm.setString(118, getDecodedValue(mSpec.getUserDefin47()));
							//119
							pstm.setString(119, getDecodedValue(mSpec.getUserDefin48()));
							//120
							pstm.setString(120, getDecodedValue(mSpec.getUserDefin49()));
							//121
							pstm.setString(121, getDecodedValue(mSpec.getUserDefin50()));
							//122
							pstm.setString(122, getDecodedValue(mSpec.getSpecificationArtifacts()));
							//123
							pstm.setString(123, getDecodedValue(mSpec.getRdmReferenceTable()));
							//124
							pstm.setString(124, getDecodedValue(mSpec.getSrcTableType()));
							//125
							pstm.setString(125, getDecodedValue(mSpec.getTgtTableType()));

							// A row without an entity UID stores its table name in that column
							// instead; either way, the "-1000" marker becomes empty through
							// getDecodedValue.
							pstm.setString(126, getDecodedValue(ApplicationUtil.isNullOrEmpty(mSpec.getSrcEntityUid()) ? mSpec.getSourceTable() : mSpec.getSrcEntityUid()));
							// The target entity UID follows the same fallback to the target table
							// name.
							pstm.setString(127, getDecodedValue(ApplicationUtil.isNullOrEmpty(mSpec.getTgtEntityUid()) ? mSpec.getTargetTable() : mSpec.getTgtEntityUid()));
							//128
							pstm.setString(128, getDecodedValue(mSpec.getSrcEnvBusEntityType()));
							//129
							pstm.setString(129, getDecodedValue(mSpec.getSrcTableBusEntityType()));
							//130
							pstm.setString(130, getDecodedValue(mSpec.getTgtEnvBusEntityType()));
							//131
							pstm.setString(131, getDecodedValue(mSpec.getTgtTableBusEntityType()));
							
							mSpec.getLastModifiedBY();
							// rows whose source and target system are both the placeholder "-1000" are skipped
							if("-1000".equalsIgnoreCase(mSpec.getSrcSystemName()) && "-1000".equalsIgnoreCase(mSpec.getTgtSystemName())){
								// The skip happens after binding, so a skipped row only leaves
								// parameters that the next row overwrites; it is neither batched
								// nor counted.
								continue;
							}
							pstm.addBatch();
				        	i++;
				        	// Same flush rule as elsewhere: a batch runs at CONST_DI_BATCH_SIZE +
				        	// 1 rows.
				        	if (i > ApplicationConstants.CONST_DI_BATCH_SIZE)
							{
								executeBatch(pstm, "importAllMapSpecRows");
								pstm.clearBatch();	pstm.clearParameters();		i = 0;
							}	
				          }
					}
				}
            
            if(i >0){
            	executeBatch(pstm, "importAllMapSpecRows");
            }
          
            // All spec rows of all maps are committed together; a thrown exception rolls back
            // every batch already sent.
            con.commit();
            ImportMMProjectHelper.performanceLogStatic("Map Spec Rows Completed", "End Time", true, true);
            } catch (Exception e) {
            	success = false;
            	logger.error("Exception Occured During Method importAllMapSpecRows ",e);
            	ImportMMProjectHelper.rmHistoryLog("ImportAllMapSpecRowsFailed",
            			String.format("Import All MapSpec Rows Failed : %s ", e.getMessage()));
                rollBackTransaction(con);
            } finally {
            	ADSConnectionPool.release(pstm);
                ADSConnectionPool.release(con);
            }
            return success;
	}
	
	/**
	 * method to covert Value to empty string for certain string constants
	 *
	 * @param strVal
	 * @return String
	 */
	private String getDecodedValue(String strVal){
		// Null and the "-1000" marker both become an empty string, so values bound through this
		// helper are never null. Any other value, including blanks, passes through unchanged.
		if(strVal !=null){
			return (("-1000".equals(strVal))? "":strVal);
		}else{
			return  "";
		}
	}

    /**
     * Method For importing Bulk Update Mapping to DB 
     * @param project
     * @param insertMappingSpecificationListVoAll
     * @param forAll
     * @param con
     */
    @SneakyThrows
    public void importBulkMappingsUpdate(Project project, Map<String, MappingVo> insertMappingSpecificationListVoAll, Map<String, Mapping> forAll, Connection con
){

    	PreparedStatement pstm=null;
                	int i =0;
		try {
                // Runs on the caller's connection without committing;
                // importAllMappingsWithVersionAndUpdate commits or rolls it back together with the
                // rest of the header work.
                pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.importbulkmappingsupdate");
                for (String key : insertMappingSpecificationListVoAll.keySet()) {
                	// State and sub-state come from the original Mapping under the same key, and
                	// everything else from the MappingVo.
                	Mapping forAllVo = forAll.get(key);
                	MappingVo insVo = insertMappingSpecificationListVoAll.get(key);

                	String addFlag = insVo.getAddFlag();
                    String desc = insVo.getMappingDesc();

                    String lastUpdateBy = insVo.getLastUpdatedBy();
                    String lastUpdDttm = insVo.getLastUpdateDateTime();
                    String mappingStatus = insVo.getStatus();
                    String strVersionLabel = insVo.getVersionLabel();

                    String sqlExtQuery = insVo.getSourceExtractQuery();
                    String queryDesc = insVo.getSourceQueryDesc();
                    String tgtUpdStrategy = insVo.getTargetUpdateStrategy();
                    String tgtUpdNotes = insVo.getTargetUpdateStrategyNotes();
                    String testDisposition = insVo.getTestDisposition();
                    String testNotes = insVo.getTestingNotes();

                    String autoUpdtSrc = insVo.getAutoUpdateSource();
                    // Blank or missing auto-update flags default to "N", e.g. " " becomes "N",
                    // while "Y" stays "Y".
                    if (autoUpdtSrc == null || "".equalsIgnoreCase(autoUpdtSrc.trim())) {
                        autoUpdtSrc = "N";
                    }

                    String autoUpdtTgt = insVo.getAutoUpdateTarget();
                    if (autoUpdtTgt == null || "".equalsIgnoreCase(autoUpdtTgt.trim())) {
                        autoUpdtTgt = "N";
                    }

                    // Effort values default to 0 when null; otherwise the stored string is parsed
                    // by Float.valueOf, e.g. "2.5" gives 2.5.
                    Float planETLEffort = 0.0f;
                    if (insVo.getPlanETLEffort() != null) {
                        planETLEffort = Float.valueOf(insVo.getPlanETLEffort());
                    }
                    Float actETLEffort = 0.0f;
                    if (insVo.getActualETLEffort() != null) {
                        actETLEffort = Float.valueOf(insVo.getActualETLEffort());
                    }
                    Float planMappEffort = 0.0f;
                    if (insVo.getPlanMappingEffort() != null) {
                        planMappEffort = Float.valueOf(insVo.getPlanMappingEffort());
                    }
                    Float acMapEffort = 0.0f;
                    if (insVo.getActualMappingEffort() != null) {
                        acMapEffort = Float.valueOf(insVo.getActualMappingEffort());
                    }
                    // Notes, the job reference, units and user-defined notes default to empty
                    // strings; user-defined fields and the descriptive texts are bound as they
                    // are, nulls included.
                    String actualNotes = "";
                    if (insVo.getActualNotes() != null) {
                        actualNotes = insVo.getActualNotes();
                    }
                    String pnNotes = "";
                    if (insVo.getPlanNotes() != null) {
                        pnNotes = insVo.getPlanNotes();
                    }
                    String jobRef = "";
                    if (insVo.getXmlJobRef() != null) {
                        jobRef = insVo.getXmlJobRef();
                    }
                    String planMappUom = insVo.getPlanMappingUnits();
                    	String mapStateFlag = forAllVo.getMappingDetails().getOverview().getState();
					
					String mapSubStateFlag = forAllVo.getMappingDetails().getOverview().getSubState();
                    
                    if(planMappUom==null){
                    	planMappUom = "";
                    }
                    String planETLUom = insVo.getPlanETLUnits();
                    if(planETLUom==null){
                    	planETLUom = "";
                    }
                    String acMapUom= insVo.getActualMappingUnits();
                    if(acMapUom==null){
                    	acMapUom = "";
                    }
                    String actETLUom = insVo.getActualETLUnits();
                    if(actETLUom==null){
                    	actETLUom = "";
                    }
                    
                    String mapUserDefinedNotes1 =insVo.getUserDefinedNotes1();
                    if(mapUserDefinedNotes1 == null){
                    	mapUserDefinedNotes1 = "";
                    	}

                    String mapUserDefinedNotes2 = insVo.getUserDefinedNotes2();
                    if(mapUserDefinedNotes2 == null){
                    	mapUserDefinedNotes2 = "";
                    }

                    String mapUserDefinedNotes3 = insVo.getUserDefinedNotes3();
                    if(mapUserDefinedNotes3 == null){
                    	mapUserDefinedNotes3 = "";
                    }

                    String mapUserDefinedNotes4 = insVo.getUserDefinedNotes4();
                    if(mapUserDefinedNotes4 == null){
                    	mapUserDefinedNotes4 = "";
                    }

                    String mapUserDefinedNotes5 = insVo.getUserDefinedNotes5();
                    if(mapUserDefinedNotes5 == null){
                    	mapUserDefinedNotes5 = "";
                    }

                    pstm.setString(1, desc);
                    pstm.setString(2, sqlExtQuery);
                    pstm.setString(3, queryDesc);
                    pstm.setString(4, tgtUpdStrategy);
                    pstm.setString(5, tgtUpdNotes);
                    pstm.setString(6, testDisposition);

                    pstm.setString(7, testNotes);

                    // For Update
                    pstm.setString(8, lastUpdateBy);
                    // The update uses the one-argument getAuditTimeStamp, without the run-wide
                    // timestamp that the insert passes.
                    pstm.setTimestamp(9, ImportMMProjectHelper.getAuditTimeStamp(lastUpdDttm));

                    // A blank status is written as "Active".
                    if(StringUtils.isNotBlank(mappingStatus)){
                    	pstm.setString(10, mappingStatus);
					} else{
						pstm.setString(10, "Active");
                    }
                    pstm.setString(11, strVersionLabel);
                    // Position 12 is always bound as an empty string.
                    pstm.setString(12, "");

                    pstm.setFloat(13, planMappEffort);
                    pstm.setString(14, planMappUom);

                    pstm.setFloat(15, planETLEffort);
                    pstm.setString(16, planETLUom);

                    pstm.setFloat(17, acMapEffort);
                    pstm.setString(18, acMapUom);

                    pstm.setFloat(19, actETLEffort);
                    pstm.setString(20, actETLUom);

                    pstm.setString(21, pnNotes);
                    pstm.setString(22, actualNotes);

                    pstm.setString(23, jobRef);

                    pstm.setString(24, autoUpdtSrc);
                    pstm.setString(25, autoUpdtTgt);

                    pstm.setString(26, mapUserDefinedNotes1);
                    pstm.setString(27, mapUserDefinedNotes2);
                    pstm.setString(28, mapUserDefinedNotes3);
                    pstm.setString(29, mapUserDefinedNotes4);
                    pstm.setString(30, mapUserDefinedNotes5);

                    // For Bulk Update Operation
                    pstm.setString(31, mapSubStateFlag);
                    // Sub-state is bound before state, the reverse of the order in which they are
                    // read; the statement's placeholder order decides this.
                    pstm.setString(32, mapStateFlag);

                    // User-defined fields 1 to 40 occupy positions 33 to 72.
                    pstm.setString(33, insVo.getUserDefinedField1());
                    pstm.setString(34, insVo.getUserDefinedField2());
                    pstm.setString(35, insVo.getUserDefinedField3());
                    pstm.setString(36, insVo.getUserDefinedField4());
                    pstm.setString(37, insVo.getUserDefinedField5());
                    pstm.setString(38, insVo.getUserDefinedField6());
                    pstm.setString(39, insVo.getUserDefinedField7());
                    pstm.setString(40, insVo.getUserDefinedField8());
                    pstm.setString(41, insVo.getUserDefinedField9());
                    pstm.setString(42, insVo.getUserDefinedField10());

                    pstm.setString(43, insVo.getUserDefinedField11());
                    pstm.setString(44, insVo.getUserDefinedField12());
                    pstm.setString(45, insVo.getUserDefinedField13());
                    pstm.setString(46, insVo.getUserDefinedField14());
                    pstm.setString(47, insVo.getUserDefinedField15());
                    pstm.setString(48, insVo.getUserDefinedField16());
                    pstm.setString(49, insVo.getUserDefinedField17());
                    pstm.setString(50, insVo.getUserDefinedField18());
                    pstm.setString(51, insVo.getUserDefinedField19());
                    pstm.setString(52, insVo.getUserDefinedField20());

                    pstm.setString(53, insVo.getUserDefinedField21());
                    pstm.setString(54, insVo.getUserDefinedField22());
                    pstm.setString(55, insVo.getUserDefinedField23());
                    pstm.setString(56, insVo.getUserDefinedField24());
                    pstm.setString(57, insVo.getUserDefinedField25());
                    pstm.setString(58, insVo.getUserDefinedField26());
                    pstm.setString(59, insVo.getUserDefinedField27());
                    pstm.setString(60, insVo.getUserDefinedField28());
                    pstm.setString(61, insVo.getUserDefinedField29());
                    pstm.setString(62, insVo.getUserDefinedField30());

                    pstm.setString(63, insVo.getUserDefinedField31());
                    pstm.setString(64, insVo.getUserDefinedField32());
                    pstm.setString(65, insVo.getUserDefinedField33());
                    pstm.setString(66, insVo.getUserDefinedField34());
                    pstm.setString(67, insVo.getUserDefinedField35());
                    pstm.setString(68, insVo.getUserDefinedField36());
                    pstm.setString(69, insVo.getUserDefinedField37());
                    pstm.setString(70, insVo.getUserDefinedField38());
                    pstm.setString(71, insVo.getUserDefinedField39());
                    pstm.setString(72, insVo.getUserDefinedField40());

                    pstm.setString(73, insVo.getSpecificationArtifacts());

                    // The map id set during existing-map detection is bound last, at position 74.
                    pstm.setString(74, insVo.getMapId());

                    pstm.addBatch();
                    i++;
                    if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
                        executeBatch(pstm, "importBulkMappingsUpdate");
                        pstm.clearBatch();
                        pstm.clearParameters();
                        i = 0;
                    }
                }
                if (i > 0) {
                    executeBatch(pstm, "importBulkMappingsUpdate");
                }
            } catch (Exception e) {
            	logger.error("Exception Occured During Method importBulkMappingsUpdate ",e);
					// Any failure, including a bad number in an effort field, is rethrown as a
					// plain Exception so the caller rolls back the header transaction.
					throw new Exception("Exception Occured During Method importBulkMappingsUpdate ");
            } finally {
            	ADSConnectionPool.release(pstm);
            }
    }
    
	/**
	 * Method For Importing Bulk Mappings to DB
	 * @param project
	 * @param insertMappingSpecificationListVoAll
	 * @param forAll
	 * @param con
	 */
	@SneakyThrows
	public void importBulkMappingsInsert(Project project, Map<String, MappingVo> insertMappingSpecificationListVoAll, Map<String, Mapping> forAll,  Connection con) {

		PreparedStatement pstm = null;
		int i = 0;
		Timestamp ts = CommonDao.getDateTime();
		try {

			// Runs on the caller's connection without committing, like the update variant.
			pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingxml.bulkimportmappings");

			for (String key : insertMappingSpecificationListVoAll.keySet()) {
				Mapping forAllVo = forAll.get(key);
				MappingVo insVo = insertMappingSpecificationListVoAll.get(key);
				String addFlag = insVo.getAddFlag();
				String mappingName = insVo.getMappingName();

				// A missing or empty name aborts the whole insert: the NullPointerException is
				// caught below and rethrown as a plain Exception, so the caller rolls back every
				// header in this run.
				if (!"".equalsIgnoreCase(mappingName) && mappingName != null) {

					String desc = insVo.getMappingDesc();

					String createdBy = insVo.getCreatedBy();
					String lastUpdateBy = insVo.getLastUpdatedBy();
					String crDttm = insVo.getCreateDateTime();
					String lastUpdDttm = insVo.getLastUpdateDateTime();
					String projId = project.getProjectDetails().getProjectId();
					
					// Subject id comes from the original mapping's overview through
					// String.valueOf; an empty result becomes "-1" below and is then parsed as int
					// at position 36.
					String importSubId =  String.valueOf(forAllVo.getMappingDetails().getOverview().getSubjectId());
					String mappingStatus = insVo.getStatus();
					String strVersionLabel = insVo.getVersionLabel();

					String sqlExtQuery = insVo.getSourceExtractQuery();
					String queryDesc = insVo.getSourceQueryDesc();
					String tgtUpdStrategy = insVo.getTargetUpdateStrategy();
					String tgtUpdNotes = insVo.getTargetUpdateStrategyNotes();
					String testDisposition = insVo.getTestDisposition();
					String testNotes = insVo.getTestingNotes();

					String changeDesc = insVo.getChangedDesc();

					String autoUpdtSrc = insVo.getAutoUpdateSource();
					if (autoUpdtSrc == null || "".equalsIgnoreCase(autoUpdtSrc.trim())) {
						autoUpdtSrc = "N";
					}

					String autoUpdtTgt = insVo.getAutoUpdateTarget();
					if (autoUpdtTgt == null || "".equalsIgnoreCase(autoUpdtTgt.trim())) {
						autoUpdtTgt = "N";
					}

					Float planETLEffort = 0.0F;
					if (insVo.getPlanETLEffort() != null) {
						planETLEffort = Float.valueOf(insVo.getPlanETLEffort());
					}
					Float actETLEffort = 0.0F;
					if (insVo.getActualETLEffort() != null) {
						actETLEffort = Float.valueOf(insVo.getActualETLEffort());
					}
					Float planMappEffort = 0.0F;
					if (insVo.getPlanMappingEffort() != null) {
						planMappEffort = Float.valueOf(insVo.getPlanMappingEffort());
					}
					Float acMapEffort = 0.0F;
					if (insVo.getActualMappingEffort() != null) {
						acMapEffort = Float.valueOf(insVo.getActualMappingEffort());
					}
					String actualNotes = "";
					if (insVo.getActualNotes() != null) {
						actualNotes = insVo.getActualNotes();
					}
					String pnNotes = "";
					if (insVo.getPlanNotes() != null) {
						pnNotes = insVo.getPlanNotes();
					}
					String jobRef = "";
					if (insVo.getXmlJobRef() != null) {
						jobRef = insVo.getXmlJobRef();
					}
					String planMappUom = insVo.getPlanMappingUnits();
					String mapStateFlag = forAllVo.getMappingDetails().getOverview().getState();
					
					String mapSubStateFlag = forAllVo.getMappingDetails().getOverview().getSubState();
					
					if(planMappUom==null){
						planMappUom = "";
					}
					String planETLUom = insVo.getPlanETLUnits();
					if(planETLUom==null){
						planETLUom = "";
					}
					String acMapUom= insVo.getActualMappingUnits();
					if(acMapUom==null){
						acMapUom = "";
					}
					String actETLUom = insVo.getActualETLUnits();
					if(actETLUom==null){
						actETLUom = "";
					}
					
					String mapUserDefinedNotes1 =insVo.getUserDefinedNotes1();
					if(mapUserDefinedNotes1 == null){
						mapUserDefinedNotes1 = "";
					}
					
					String mapUserDefinedNotes2 = insVo.getUserDefinedNotes2();
					if(mapUserDefinedNotes2 == null){
						mapUserDefinedNotes2 = "";
					}
					
					String mapUserDefinedNotes3 = insVo.getUserDefinedNotes3();
					if(mapUserDefinedNotes3 == null){
						mapUserDefinedNotes3 = "";
					}
					
					String mapUserDefinedNotes4 = insVo.getUserDefinedNotes4();
					if(mapUserDefinedNotes4 == null){
						mapUserDefinedNotes4 = "";
					}
					
					String mapUserDefinedNotes5 = insVo.getUserDefinedNotes5();
					if(mapUserDefinedNotes5 == null){
						mapUserDefinedNotes5 = "";
					}
					
					if (importSubId == null || importSubId.length() == 0) {
		    			importSubId = "-1";
		    		}
					pstm.setString(1, mappingName);
					// Version is "1.00" for new maps, or the advanced spec version for existing
					// maps inserted again, as set by getMappingVoFromMapObject.
					pstm.setString(2, insVo.getMappingVersion());
					pstm.setString(3, desc);
					pstm.setInt(4, Integer.parseInt(projId));

					pstm.setString(5, sqlExtQuery);
					pstm.setString(6, queryDesc);
            		  
					pstm.setString(7, tgtUpdStrategy);
					pstm.setString(8, tgtUpdNotes);

					pstm.setString(9, testDisposition);
					pstm.setString(10, testNotes);
					
					pstm.setString(11, createdBy);
					// Created and updated times take the timestamp read at the start of the method
					// as their second argument.
					pstm.setTimestamp(12, ImportMMProjectHelper.getAuditTimeStamp(crDttm, ts));
					pstm.setString(13, lastUpdateBy);
					pstm.setTimestamp(14, ImportMMProjectHelper.getAuditTimeStamp(lastUpdDttm, ts));
					
					// A blank status is written as "Active", as in the update.
					if(StringUtils.isNotBlank(mappingStatus)){
						pstm.setString(15, mappingStatus);
					} else{
						pstm.setString(15, "Active");
					}
					pstm.setString(16, strVersionLabel);
					// Position 17 is always an empty string.
					pstm.setString(17, "");

					pstm.setFloat(18, planMappEffort);
					pstm.setString(19, planMappUom);

					pstm.setFloat(20, planETLEffort);
					pstm.setString(21, planETLUom);

					pstm.setFloat(22, acMapEffort);
					pstm.setString(23, acMapUom);

					pstm.setFloat(24, actETLEffort);
					pstm.setString(25, actETLUom);	

					pstm.setString(26, pnNotes);			
					pstm.setString(27, actualNotes);
					pstm.setString(28, jobRef);
  
					pstm.setString(29, autoUpdtSrc);
					pstm.setString(30, autoUpdtTgt);	
					
					pstm.setString(31, mapUserDefinedNotes1);
					pstm.setString(32, mapUserDefinedNotes2);
					pstm.setString(33, mapUserDefinedNotes3);
					pstm.setString(34, mapUserDefinedNotes4);
					pstm.setString(35, mapUserDefinedNotes5);
					
					// For Bulk Insert Operation
					pstm.setInt(36, Integer.parseInt(importSubId));	
					// Sub-state is bound before state here too, at 37 and 38.
					pstm.setString(37, mapSubStateFlag);
					pstm.setString(38, mapStateFlag);
					
					pstm.setString(39, insVo.getUserDefinedField1());
					pstm.setString(40, insVo.getUserDefinedField2());
					pstm.setString(41, insVo.getUserDefinedField3());
					pstm.setString(42, insVo.getUserDefinedField4());
					pstm.setString(43, insVo.getUserDefinedField5());
					pstm.setString(44, insVo.getUserDefinedField6());
					pstm.setString(45, insVo.getUserDefinedField7());
					pstm.setString(46, insVo.getUserDefinedField8());
					pstm.setString(47, insVo.getUserDefinedField9());
					pstm.setString(48, insVo.getUserDefinedField10());
					
					pstm.setString(49, insVo.getUserDefinedField11());
					pstm.setString(50, insVo.getUserDefinedField12());
					pstm.setString(51, insVo.getUserDefinedField13());
					pstm.setString(52, insVo.getUserDefinedField14());
					pstm.setString(53, insVo.getUserDefinedField15());
					pstm.setString(54, insVo.getUserDefinedField16());
					pstm.setString(55, insVo.getUserDefinedField17());
					pstm.setString(56, insVo.getUserDefinedField18());
					pstm.setString(57, insVo.getUserDefinedField19());
					pstm.setString(58, insVo.getUserDefinedField20());
					
					pstm.setString(59, insVo.getUserDefinedField21());
					pstm.setString(60, insVo.getUserDefinedField22());
					pstm.setString(61, insVo.getUserDefinedField23());
					pstm.setString(62, insVo.getUserDefinedField24());
					pstm.setString(63, insVo.getUserDefinedField25());
					pstm.setString(64, insVo.getUserDefinedField26());
					pstm.setString(65, insVo.getUserDefinedField27());
					pstm.setString(66, insVo.getUserDefinedField28());
					pstm.setString(67, insVo.getUserDefinedField29());
					pstm.setString(68, insVo.getUserDefinedField30());
					
					pstm.setString(69, insVo.getUserDefinedField31());
					pstm.setString(70, insVo.getUserDefinedField32());
					pstm.setString(71, insVo.getUserDefinedField33());
					pstm.setString(72, insVo.getUserDefinedField34());
					pstm.setString(73, insVo.getUserDefinedField35());
					pstm.setString(74, insVo.getUserDefinedField36());
					pstm.setString(75, insVo.getUserDefinedField37());
					pstm.setString(76, insVo.getUserDefinedField38());
					pstm.setString(77, insVo.getUserDefinedField39());
					pstm.setString(78, insVo.getUserDefinedField40());
					// Specification artifacts fill the last position, 79; no map id is bound on
					// insert.
					pstm.setString(79, insVo.getSpecificationArtifacts());

					pstm.addBatch();
					i++;
					if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
						executeBatch(pstm, "importBulkMappingsInsert");
						pstm.clearBatch();
						pstm.clearParameters();
						i = 0;
					}
				} else {
					throw new NullPointerException("Adding New Map Failed "+ mappingName);
				}
			}

			if (i > 0) {
				executeBatch(pstm, "importBulkMappingsInsert");
			}
		} catch (Exception e) {
			logger.error("Exception Occured During Method importBulkMappings ",e);
				// The rethrown Exception reaches importAllMappingsWithVersionAndUpdate, which
				// rolls back and stops the import.
				throw new Exception("Exception Occured During Method importBulkMappings ");
		} finally {
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * Creates MappingVo from Mapping and add it to update list.
	 * @param key
	 * @param insertMappingSpecificationVo
	 * @param addFlag
	 * @param deleteFlag
	 */
	public void updateMappingSpecificationListVo(String key, Mapping insertMappingSpecificationVo,
			String addFlag, String deleteFlag){
		try{
			// A conversion failure is only logged, so that map is left out of the update list and
			// is not updated; the insert variant instead rethrows and aborts the whole header
			// import.
			MappingVo mappingVo = getMappingVoFromMapObject(insertMappingSpecificationVo);
			importMappingVoListUpdate.put(key, mappingVo);
		}catch(Exception e){
			logger.error("Exception occured in method updateMappingSpecificationListVo : ", e);
		}
	}

	/**
	 * Creates MappingVo from Mapping and add it to insert list.
	 * @param key
	 * @param insertMappingSpecificationVo
	 * @param addFlag
	 * @param deleteFlag
	 */
	@SneakyThrows
	public void insertMappingSpecificationListVo(String key, Mapping insertMappingSpecificationVo, String addFlag,
			String deleteFlag) {
		try {
			// A later call with the same key replaces the earlier VO.
			MappingVo mappingVo = getMappingVoFromMapObject(insertMappingSpecificationVo);
			importMappingVoListInsert.put(key, mappingVo);
		} catch (Exception e) {
			logger.error("Exception occured in method insertMappingSpecificationListVo : ", e);
			// The rethrow stops the classification loop in importAllMappingsWithVersionAndUpdate
			// before any connection is opened.
			throw new Exception("Exception occured in method insertMappingSpecificationListVo ");
		}
	}
    
    /**
     * Method For building MappingVo from Mapping Object
     * @param insertMappingSpecificationVo
     * @return MappingVO
     */
    public MappingVo getMappingVoFromMapObject(Mapping insertMappingSpecificationVo) {
    	MappingVo vo = new MappingVo();

        // Every detail section read here must be present, including both effort blocks and the
        // miscellaneous section; none is null-checked.
        MappingDetails mappingDetails = insertMappingSpecificationVo.getMappingDetails();
        LevelOfEffort effort = mappingDetails.getLevelOfEffort();
        Overview overview = mappingDetails.getOverview();
        SourceExtractSql extractSql = mappingDetails.getSourceExtractSql();
        TargetUpdateStrategy updateStrategy = mappingDetails.getTargetUpdateStrategy();
        TestingNotes testingNotes = mappingDetails.getTestingNotes();
        ActualLevelOfEffort actualEffort = effort.getActualLevelOfEffort();
        PlannedLevelOfEffort plannedEffort = effort.getPlannedLevelOfEffort();
        Miscellaneous miscellaneous = mappingDetails.getMiscellaneous();

        // The add flag is always set empty, whatever the caller passed.
        vo.setAddFlag("");
        vo.setCreatedBy(ImportMMProjectHelper.getAuditUserId(overview.getCreatedBy()));
		// New maps get version "1.00"; existing ones get the spec version advanced by existing-map
		// detection, e.g. 1.06 after a stored "1.05".
		if (!(insertMappingSpecificationVo.getMappingDetails().getOverview().isMapExist())) {
			vo.setMappingVersion("1.00");
		} else {
			vo.setMappingVersion(String.valueOf(overview.getMapSpecVersion()));
		}
        vo.setLastUpdatedBy(ImportMMProjectHelper.getAuditUserId(overview.getModifiedBy()));
        vo.setMappingName(overview.getSpecificationName());
        // The map id is copied as it stands: the database id for existing maps, and whatever the
        // overview holds for new ones.
        vo.setMapId(overview.getMapId());
        vo.setMappingDesc(overview.getMappingDescription());
        vo.setVersionLabel(overview.getVersionLabel());
        vo.setStatus(overview.getStatus());
        vo.setAutoUpdateSource(overview.getUpdateSourceMetadata());
        vo.setAutoUpdateTarget(overview.getUpdateTargetMetadata());
        vo.setXmlJobRef(overview.getJobNameXRef());
        vo.setCreateDateTime(overview.getCreatedDateTime());
        vo.setLastUpdateDateTime(overview.getModifiedDateTime());

        vo.setSourceExtractQuery(extractSql.getSqlQuery());
        vo.setSourceQueryDesc(extractSql.getSqlQueryDesc());

        vo.setTargetUpdateStrategy(updateStrategy.getUpdateStrategy());
        vo.setTargetUpdateStrategyNotes(updateStrategy.getUpdateStrategyDesc());

        vo.setTestDisposition(testingNotes.getTestingNotesStatus());
        vo.setTestingNotes(testingNotes.getTestingNotesDesc());

        // Efforts are turned into strings by concatenation, e.g. 2.5 becomes "2.5", and the bulk
        // methods parse them back with Float.valueOf.
        vo.setActualETLEffort(actualEffort.getETLEffort() + "");
        vo.setActualMappingEffort(actualEffort.getMappingEffort() + "");
        vo.setActualNotes(actualEffort.getNotes());

        vo.setPlanETLEffort(plannedEffort.getETLEffort() + "");
        vo.setPlanMappingEffort(plannedEffort.getMappingEffort() + "");
        vo.setPlanNotes(plannedEffort.getNotes());

        // The five mapping-level user notes are kept apart from the forty user-defined fields
        // below.
        vo.setUserDefinedNotes1(miscellaneous.getMapUserDefined1());
        vo.setUserDefinedNotes2(miscellaneous.getMapUserDefined2());
        vo.setUserDefinedNotes3(miscellaneous.getMapUserDefined3());
        vo.setUserDefinedNotes4(miscellaneous.getMapUserDefined4());
        vo.setUserDefinedNotes5(miscellaneous.getMapUserDefined5());

        // Fields 1 to 40 come from the mapping-level Miscellaneous, which is separate from the
        // row-level one that addMapSpecIntoImportList reads for up to 50 fields.
        vo.setUserDefinedField1(miscellaneous.getUserDefined1());
        vo.setUserDefinedField2(miscellaneous.getUserDefined2());
        vo.setUserDefinedField3(miscellaneous.getUserDefined3());
        vo.setUserDefinedField4(miscellaneous.getUserDefined4());
        vo.setUserDefinedField5(miscellaneous.getUserDefined5());
        vo.setUserDefinedField6(miscellaneous.getUserDefined6());
        vo.setUserDefinedField7(miscellaneous.getUserDefined7());
        vo.setUserDefinedField8(miscellaneous.getUserDefined8());
        vo.setUserDefinedField9(miscellaneous.getUserDefined9());
        vo.setUserDefinedField10(miscellaneous.getUserDefined10());
        vo.setUserDefinedField11(miscellaneous.getUserDefined11());
        vo.setUserDefinedField12(miscellaneous.getUserDefined12());
        vo.setUserDefinedField13(miscellaneous.getUserDefined13());
        vo.setUserDefinedField14(miscellaneous.getUserDefined14());
        vo.setUserDefinedField15(miscellaneous.getUserDefined15());

        vo.setUserDefinedField16(miscellaneous.getUserDefined16());
        vo.setUserDefinedField17(miscellaneous.getUserDefined17());
        vo.setUserDefinedField18(miscellaneous.getUserDefined18());
        vo.setUserDefinedField19(miscellaneous.getUserDefined19());
        vo.setUserDefinedField20(miscellaneous.getUserDefined20());
        vo.setUserDefinedField21(miscellaneous.getUserDefined21());
        vo.setUserDefinedField22(miscellaneous.getUserDefined22());
        vo.setUserDefinedField23(miscellaneous.getUserDefined23());
        vo.setUserDefinedField24(miscellaneous.getUserDefined24());
        vo.setUserDefinedField25(miscellaneous.getUserDefined25());
        vo.setUserDefinedField26(miscellaneous.getUserDefined26());
        vo.setUserDefinedField27(miscellaneous.getUserDefined27());
        vo.setUserDefinedField28(miscellaneous.getUserDefined28());
        vo.setUserDefinedField29(miscellaneous.getUserDefined29());
        vo.setUserDefinedField30(miscellaneous.getUserDefined30());
        vo.setUserDefinedField31(miscellaneous.getUserDefined31());
        vo.setUserDefinedField32(miscellaneous.getUserDefined32());
        vo.setUserDefinedField33(miscellaneous.getUserDefined33());
        vo.setUserDefinedField34(miscellaneous.getUserDefined34());
        vo.setUserDefinedField35(miscellaneous.getUserDefined35());
        vo.setUserDefinedField36(miscellaneous.getUserDefined36());
        vo.setUserDefinedField37(miscellaneous.getUserDefined37());
        vo.setUserDefinedField38(miscellaneous.getUserDefined38());
        vo.setUserDefinedField39(miscellaneous.getUserDefined39());
        vo.setUserDefinedField40(miscellaneous.getUserDefined40());

        vo.setSpecificationArtifacts(miscellaneous.getSpecificationArtifacts());

        return vo;
    }
    
    /**
     * delete all mapping related data.
     * @param con
     */
    @SneakyThrows
    public void deleteMappingData(Connection con) {
    	PreparedStatement pstm=null;
    	PreparedStatement pstm1=null;
    	int i =0;
    	try {
    		// Two statements delete the change-log and status rows of the same map id. They are
    		// batched together, so each flush sends both for the same set of maps.
    		pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.deletemappingchangelog");
    		pstm1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.deletemappingstatus");
    		// Works only on the update list; inserted maps, including versioned ones, are
    		// untouched.
    		for (String key : importMappingVoListUpdate.keySet()) {
    			String mapId = importMappingVoListUpdate.get(key).getMapId();
    			pstm.setString(1, mapId);
    			pstm1.setString(1, mapId);
    			pstm.addBatch();
    			pstm1.addBatch();
    			i++;
    			if (i > ApplicationConstants.CONST_DI_BATCH_SIZE) {
    				// The statements' own executeBatch is called here, so a batch error throws, is
    				// rethrown below and makes deleteAllMAppingData roll back.
    				pstm.executeBatch();
    				pstm1.executeBatch();
    				pstm.clearBatch();
    				pstm.clearParameters();
    				pstm1.clearBatch();
    				pstm1.clearParameters();
    				i=0;
    			}
    		}

    		if(i>0){
    			pstm.executeBatch();
    			pstm1.executeBatch();
    		}

    	} catch (SQLException e) {
    		logger.error("Exception Occured During Method deleteMappingData ",e.getMessage());
    		// Rethrown as a new SQLException so that the caller's catch takes its rollback path.
    		throw new SQLException("Exception Occured During Method deleteMappingData");
    	} finally {
    		// Both statements are released; the connection belongs to the caller.
    		ADSConnectionPool.release(pstm);
    		ADSConnectionPool.release(pstm1);
    	}
    }
    
    /**
     * delete all mapping related metadata.
     * @param con
     */
	public void deleteAllMappingSpecificationAndKeyValue(Connection con) {
		List<String> MapIdList = new ArrayList<String>();
		List<MappingVo> mappingVoList = new ArrayList<MappingVo>();
		for(Map.Entry<String , MappingVo> entry : importMappingVoListUpdate.entrySet()) {
			mappingVoList.add(entry.getValue());
		}
		// Map ids in the iteration order of the update list.
		MapIdList = mappingVoList.stream().map(map -> map.getMapId()).toList();

		// comma separated list of map ids
		StringBuilder sb = new StringBuilder();
		// Joins ids with commas and no spaces, e.g. 12, 40 and 7 give "12,40,7". An empty update
		// list gives an empty string, which is still passed to both deletes.
		for (int i = 0; i < MapIdList.size(); i++) {
			sb.append(MapIdList.get(i));
			if (i + 1 < MapIdList.size()) {
				sb.append(',');
			}
		}

		String mapIds = sb.toString();

		// Key values are handled first, so their lookup of MAP_SEQ_ID values runs before the spec
		// rows for the same map ids are deleted.
		deleteAllMapSpecKeyValue(mapIds, con);

		deleteAllMappingSpecificationRows(mapIds, con);
	}

	/**
	 * method to delete all mapping Key Value data against mapping row id
	 * @param mapIdList
	 * @param con
	 */
	@SneakyThrows
	public void deleteAllMapSpecKeyValue(String mapIdList, Connection con) {
		KeyValueDataService keyValueService = new KeyValueDataService();
		ArrayList<Integer> idList;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// The whole comma-separated id list is bound as one string parameter; the loaded query
			// decides how it is split.
			pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.deleteallmapspeckeyvalue");
			pstm.setString(1, mapIdList);
			// On Oracle the query has a second placeholder that takes the same list.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				pstm.setString(2, mapIdList);
			}
			rs = pstm.executeQuery();

			idList = new ArrayList<Integer>();
			// Collects the row ids that key values are attached to.
			while (rs.next()) {
				int mapSeqId = rs.getInt("MAP_SEQ_ID");
				idList.add(mapSeqId);
			}

			// The statement is released as soon as the ids have been read.
			ADSConnectionPool.release(pstm);

			// With no matching ids, no delete call is made.
			if (!idList.isEmpty()) {
				RequestStatus rs1 = keyValueService
						.deleteKeyValues(idList, AMMObjectTypes.MM_MAPPING_ROW_ID, con, true);
				// deleteKeyValues reports failure through its status message instead of an
				// exception. An "EXCEPTION" message becomes a thrown Exception, which is not an
				// SQLException, so it bypasses the catch below and reaches the caller through
				// @SneakyThrows.
				if (rs1.getStatusMessage().equals("EXCEPTION")) {
					throw new Exception("Exception occured in deleteKeyValues method");
				}
			}
		} catch (SQLException e) {
			logger.error("Error at method deleteAllMapSpecKeyValue(): ", e);
			// SQL errors are rethrown as a plain Exception, which makes deleteAllMAppingData roll
			// back and unflag the update maps.
			throw new Exception("Exception Occured During Method deleteAllMapSpecKeyValue");
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
	}

	/**
	 * delete all mapping specification row based on mapping id list.
	 * @param mapIdList
	 * @param con
	 */
	@SneakyThrows
	public void deleteAllMappingSpecificationRows(String mapIdList, Connection con) {
		PreparedStatement pstm = null;
		try {
			pstm = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.deleteallmappingspecificationrows");
			// Same binding as the key-value lookup: one list string, bound twice on Oracle.
			pstm.setString(1, mapIdList);
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				pstm.setString(2, mapIdList);
			}
			// The affected row count is not checked, so zero deleted rows is not an error.
			pstm.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error at method deleteAllMappingSpecificationRows() : ", e);
			throw new Exception("Exception Occured During Method deleteAllMappingSpecificationRows");
		} finally {
			ADSConnectionPool.release(pstm);
		}
	}
    
    /**
     * Method which perform RollBack
     * @param con
     */
    public static void rollBackTransaction(Connection con){
		try {
			// A null or closed connection makes rollback throw. The error is logged under the
			// pool's logger name and not rethrown, so any catch block can call this safely.
			con.rollback();
		} catch (Exception e) {
			LogManager.getLogger(ADSConnectionPool.class.getName()).error("Exception Occured in method rollBackTransaction : {}", e.getMessage());
		}
	}
    
    /**
     * Method to perform batch update, logging batch execution errors
     * @param pstm
     * @param fromMethodName
     * @return update counts
     */
    public int[] executeBatch(PreparedStatement pstm, String fromMethodName){
    	int[] updCount = null;
    	try {
			// Failures never leave this method: a BatchUpdateException returns the driver's
			// per-statement counts and any other SQLException returns null. Both are written to
			// the performance and history logs under the caller's name, and the callers in this
			// class ignore the result and go on to commit.
			updCount = pstm.executeBatch();
		} catch (BatchUpdateException e) {
			// Whether these counts cover only the statements run before the failure or every
			// statement depends on the JDBC driver.
			updCount = e.getUpdateCounts();
			ImportMMProjectHelper.performanceLogStatic("Batch Exception in " + fromMethodName, e.getMessage(), true, true);
			// The history key joins a prefix and the method name, e.g.
			// "BatchExceptionFailedimportAllMapSpecRows".
			ImportMMProjectHelper.rmHistoryLog("BatchExceptionFailed" + fromMethodName, String.format("Batch Exception in " + fromMethodName + " :%s ", e.getMessage()));
		}catch (SQLException e) {
			ImportMMProjectHelper.performanceLogStatic("SQL Exception in " + fromMethodName, e.getMessage(), true, true);
			ImportMMProjectHelper.rmHistoryLog("SQLExceptionFailed" + fromMethodName, String.format("SQL Exception in " + fromMethodName + " :%s ", e.getMessage()));
		}
        return  updCount;
    }

	/**
	 * Collects the ids of flagged maps from the insert and update lists and hands them to the
	 * workflow services on a new thread, so the import does not wait and workflow errors are only
	 * logged. Insert-list maps, including existing maps inserted again as a new version, go to the
	 * ON_CREATE trigger, and update-list maps get the UPDATED action. Both lists must be filled
	 * and the map ids set before this call.
	 */
	public void triggerMappingWorkflow(final Map<String, Mapping> insertMappingSpecificationListVoAll) {
		// Collect all created and updated maps and trigger their workflow actions
		List<Integer> insertMappingListToTrigger = new ArrayList<Integer>();
		List<Integer> updateMappingListToTrigger = new ArrayList<Integer>();
		// Each key must exist in the passed map; ids are parsed with Integer.valueOf, so they must
		// be numeric.
		for (String key : importMappingVoListInsert.keySet()) {
			Overview mapOverview =  insertMappingSpecificationListVoAll.get(key).getMappingDetails().getOverview();
			// Unflagged maps, such as those skipped after a failed delete, are not triggered.
			if(mapOverview.isMapInsertedUpdated()) {
				insertMappingListToTrigger.add(Integer.valueOf(mapOverview.getMapId()));
			}
		}

		for (String key : importMappingVoListUpdate.keySet()) {
			Overview mapOverview =  insertMappingSpecificationListVoAll.get(key).getMappingDetails().getOverview();
			if(mapOverview.isMapInsertedUpdated()) {
				updateMappingListToTrigger.add(Integer.valueOf(mapOverview.getMapId()));
			}
		}

		// The two lists are not changed after the thread starts, which lets the lambda read them
		// without copies.
		new Thread(() -> {
			try {
				// Created maps are triggered with the importing user's id, then updated maps
				// receive the UPDATED action with the full user details.
				WorkflowTriggers.triggerWorkflowForObjects(insertMappingListToTrigger, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
				WorkflowStatusDao statusDao = new WorkflowStatusDao();
				statusDao.applyActionToObjectsAs(updateMappingListToTrigger, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, null, false, userDetails);
			} catch (Exception e) {
				logger.error("Exception occured in Method : triggerMappingWorkflow : {}", e);
			}
		}).start();
	}

}
