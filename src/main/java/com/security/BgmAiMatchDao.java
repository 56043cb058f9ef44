/*
 * Stores and reads the links between business glossary terms or custom catalog objects and
 * technical metadata (systems, environments, tables and columns) for AI matching, using pooled
 * JDBC connections and SQL that SqlQueryLoader supplies by key. Most read methods open a
 * connection, run one or two queries and turn each row into JSON objects or value objects. They
 * log SQL and JSON errors and return whatever was built so far instead of throwing. The two save
 * paths, insertAiMatchConfig and insertBtAssociationItems, switch auto-commit off and hand the
 * same connection to private helpers, so deletes, inserts and status updates commit or roll back
 * together. Several public delete and read methods accept a connection plus a flag and release
 * only a connection they opened themselves.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database operations for matching business glossary items with technical metadata.
 */
public class BgmAiMatchDao {

  private static final Logger logger = LogManager.getLogger(BgmAiMatchDao.class);

  /**
   * Caller's user details, set once by the constructor. Only instance methods read it: the
   * filter-combo and AI-match listing methods pass it to the master permission check and call
   * getUserId on it for bind values, so those methods need a non-null value. The static methods
   * never touch it.
   */
  private UserDetails userDetails = null;

  public BgmAiMatchDao(UserDetails userDetails) {
    this.userDetails = userDetails;
  }

  /**
   * Gets the job details of the metadata AI match schedule.
   *
   * @param userId the user id
   * @return AI MATCH Job Details
   */
  public static JSONObject getAiMatchJobDetails(String userId) {
    // Builds the form data for the single AI-match schedule. When no job is registered for the
    // schedule object type, it fills defaults for a new one-time job. Otherwise it copies values
    // from the first job returned and ignores any others.
    JSONObject jb = new JSONObject();
    try {
      List<ScheduledJobsVo> details = null;
      details = JobSchedulerService
          .getAllJobsOnObjectTypeId(AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID);
      if (details.isEmpty()) {
        // In the new-job branch the same formatted date serves as both the proposed schedule time
        // and the server time, so the form opens at the current scheduler time.
        String nextFireTime = ApplicationUtil.getSchedulerFormatedDate();
        jb.put("NewJobType", "true");
        jb.put("JobName", "Auto Match Business Term - Technical Metadata");
        jb.put("Notify", "0");
        new EmailAddressResolver();
        String email = EmailAddressResolver.getEmailAddress(userId);
        // The current user's address is preferred. In the new-job branch a null or empty address
        // becomes an empty string, because there is no stored job address to fall back on.
        jb.put("Email", ApplicationUtil.isNullOrEmpty(email, true) ? "" : email);
        jb.put("EmailCC", "");
        jb.put("Period", "once");
        jb.put("ScheduledDateTime", nextFireTime);
        jb.put("SERVER_DATE_TIME", nextFireTime);
        jb.put("jobGroupName", "BGM_METADATA_AI_MATCH_SCHEDULE");
        // getTotalSeconds divided by 60 gives minutes east of UTC, and the result is negated. For
        // example, UTC+05:30 gives 19800 seconds, which is 330 minutes, stored as -330.
        jb.put("SERVER_OFFSET", -(ZonedDateTime.now().getOffset().getTotalSeconds() / 60));
      } else {
        // Only index 0 is read. If several jobs share the object type, the rest never reach the
        // form.
        ScheduledJobsVo bgmMetaAIjobVo = details.get(0);
        Map<String, String> jobDataMap = bgmMetaAIjobVo.getJobParamsMap();
        // Both threshold keys must be present, or neither is sent. Only JSONException is caught in
        // this method, so a non-numeric value makes Integer.parseInt throw NumberFormatException
        // out to the caller.
        if (jobDataMap.containsKey("aiMatchThresholdMin") && jobDataMap
            .containsKey("aiMatchThresholdMax")) {
          jb.put("aiMatchThresholdMin", Integer.parseInt(jobDataMap.get("aiMatchThresholdMin")));
          jb.put("aiMatchThresholdMax", Integer.parseInt(jobDataMap.get("aiMatchThresholdMax")));
        }
        jb.put("NewJobType", "false");
        jb.put("JobName", bgmMetaAIjobVo.getJobName());
        jb.put("Notify", bgmMetaAIjobVo.getNotify());
        new EmailAddressResolver();
        String email = EmailAddressResolver.getEmailAddress(userId);
        // For an existing job, the stored job address is used only when the current user's address
        // is null or empty.
        jb.put("Email", ApplicationUtil
            .isNullOrEmpty(email, true) ? bgmMetaAIjobVo.getEmailId() : email);
        jb.put("EmailCC",
            ApplicationUtil.isNullOrEmpty(bgmMetaAIjobVo.getCcList(), true) ? ""
                : bgmMetaAIjobVo.getCcList());
        jb.put("Period", bgmMetaAIjobVo.getPeriod());
        jb.put("ScheduledDateTime", bgmMetaAIjobVo.getScheduledDateTime());
        jb.put("PreviousTriggerDateTime", bgmMetaAIjobVo.getTriggerPrvFireTime());
        jb.put("NextTriggerDateTime", bgmMetaAIjobVo.getTriggerNextFireTime());
        // SERVER_DATE_TIME differs by branch. Here it is epoch milliseconds, while the new-job
        // branch stores the formatted date string, so readers must handle both forms.
        jb.put("SERVER_DATE_TIME", System.currentTimeMillis());
        jb.put("SERVER_OFFSET", -(ZonedDateTime.now().getOffset().getTotalSeconds() / 60));
        jb.put("jobGroupName", "BGM_METADATA_AI_MATCH_SCHEDULE");
      }
    } catch (JSONException e) {
      // A JSON failure is only logged. The object is returned with whatever keys were set before
      // the failure.
      logger.error("Exception Occured during Method getBgmMetaDataAssociationJobDetails ", e);
    }
    return jb;
  }

  private static JSONObject toSuggestionJson(ResultSet rs, int targetObjTypeId) {
    // Copies one match-result row into a suggestion object. Common system, environment, table,
    // score and source fields are always read. Column fields are added when targetObjTypeId is
    // SM_COLUMN_ID, table fields when it is SM_TABLE_ID, and neither for any other type. The
    // caller's query must therefore return every column read on the chosen path.
    JSONObject resultobj = new JSONObject();
    try {
      resultobj.put("SYSTEMID", rs.getInt("SYSTEM_ID"));
      resultobj.put("SYSTEMNAME", rs.getString("SYSTEM_NAME"));
      resultobj.put("ENVID", rs.getInt("SCE_ID"));
      resultobj.put("ENVNAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
      resultobj.put("TABLEID", rs.getInt("STM_ID"));
      resultobj.put("TABLENAME", rs.getString("TABLE_NAME"));
      resultobj.put("PHYSICAL_NAME_SCORE", rs.getInt("PHYSICAL_NAME_SCORE"));
      resultobj.put("LOGICAL_NAME_SCORE", rs.getInt("LOGICAL_NAME_SCORE"));
      resultobj.put("DEFINITION_SCORE", rs.getInt("DEFINITION_SCORE"));
      resultobj.put("COMMENTS_SCORE", rs.getInt("COMMENTS_SCORE"));
      resultobj.put("AI_STATISTICS", rs.getString("AI_STATISTICS"));
      // LOGICAL_RESULT is rounded up and stored as a double. For example, 72.1 becomes 73.0 and
      // 72.0 stays 72.0.
      resultobj.put("AI_MATCH_RANK", Math.ceil(rs.getDouble("LOGICAL_RESULT")));
      // The object-type constants are strings, so they are parsed on each call. A non-numeric
      // constant would land in the catch below and leave a partly filled object.
      if (Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == targetObjTypeId) {
        resultobj.put("COLUMNID", rs.getInt("STCM_ID"));
        resultobj.put("COLUMNNAME", rs.getString("COLUMN_NAME"));
        resultobj.put("COLUMN_COMMENTS", rs.getString("COLUMN_COMMENTS"));
        resultobj.put("COL_DATATYPE", rs.getString("COL_DATATYPE"));
        resultobj.put("COL_LENGTH", rs.getString("COL_LENGTH"));
        resultobj.put("LOGICAL_COLUMN_NAME", rs.getString("LOGICAL_COLUMN_NAME"));
        resultobj.put("COL_DEFINITION", rs.getString("COL_DEF"));
        resultobj.put("SDI_FLAG", rs.getString("SDI_FLAG"));
      } else if (Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == targetObjTypeId) {
        resultobj.put("LOGICAL_TABLE_NAME", rs.getString("LOGICAL_TABLE_NAME"));
        resultobj.put("TABLE_DEFINITION", rs.getString("TABLE_DEF"));
        resultobj.put("TABLE_COMMENTS", rs.getString("TABLE_COMMENTS"));
      }
      resultobj.put("EXPANDED_LOGICAL_NAME", rs.getString("EXPANDED_LOGICAL_NAME"));
      // Every suggestion starts unselected. Only the SQL values are copied from the row.
      resultobj.put("selected", false);
      resultobj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
      resultobj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
    } catch (NumberFormatException | SQLException | JSONException e) {
      // On a missing column or a parse failure the object is still returned, holding only the keys
      // put before the failure.
      logger.error("Exception Occured in method setSuggestionsJson", e);
    }
    return resultobj;
  }

  /**
   * Gets the Relationship Masters on Source target relation.
   *
   * @param sourceObjectTypeId the catalog object type id
   * @param targetObjectTypeId the target object type id
   * @return Relationship Array List
   */
  public static List<AssociatedRelationship> getRelationshipMasters(int sourceObjectTypeId,
      int targetObjectTypeId) {
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rsSet = null;
    // Returns an empty list when nothing matches or the query fails, never null.
    List<AssociatedRelationship> rellist = new ArrayList<>();
    AssociatedRelationship relationship = null;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getRelationshipMasterOnTargetObjectTypeId");
      // Bind order is target, source, source, target. The query key expects both type ids twice,
      // so this order must follow the placeholder order in that SQL.
      prpstmt.setInt(1, targetObjectTypeId);
      prpstmt.setInt(2, sourceObjectTypeId);
      prpstmt.setInt(3, sourceObjectTypeId);
      prpstmt.setInt(4, targetObjectTypeId);

      rsSet = prpstmt.executeQuery();

      while (rsSet.next()) {
        relationship = new AssociatedRelationship();
        relationship.setRelationshipDetailId(rsSet.getInt("RD_ID"));
        relationship.setRelationshipMasterId(rsSet.getInt("RM_ID"));
        relationship.setForwardTitle(rsSet.getString("FORWARD_TITLE"));
        relationship.setReverseTitle(rsSet.getString("REVERSE_TITLE"));
        relationship.setDescription(rsSet.getString("DESCRIPTION"));
        // The detail type id is the same constant on every relationship, not a value taken from
        // the row.
        relationship
            .setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
        rellist.add(relationship);
      }
    } catch (SQLException sqlEx) {
      // On an SQL error the list keeps the relationships read before the failure.
      logger.error("Exception Occured in method getRelationshipMasters", sqlEx);
    } finally {
      // The finally block releases the result set, statement and connection on every path.
      ADSConnectionPool.release(rsSet, prpstmt, conn);
    }
    return rellist;
  }

  /**
   * Inserts the Master Configuration items.
   *
   * @param jsonArray the Configured items
   * @return status i.e. Success/ Failure
   */
  public final Boolean insertAiMatchConfig(JSONArray jsonArray) {
    // Replaces the stored match configuration for a source object and match type with the rows in
    // jsonArray, in one transaction. First it deletes the match results of stored rows that are no
    // longer selected. Then it deletes the stored config rows for each selected source and inserts
    // every selected row. It returns true only when the whole sequence ran without a caught
    // failure.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    Boolean inserted = false;
    try {
      conn = ADSConnectionPool.getConnection();
      // With auto-commit off, the result deletes, config deletes and inserts on conn stay pending
      // until the commit at the end, and a rollback can discard all of them.
      conn.setAutoCommit(false);
      // The stored rows are looked up using only the first element's SOURCE_OBJECT_ID and
      // MATCH_TYPE, so the comparison below covers that source alone. An empty array makes get(0)
      // throw JSONException, which the outer catch turns into a rollback and a false result.
      JSONObject jsonObject = (JSONObject) jsonArray.get(0);
      int bgmtermId = Integer.parseInt(String.valueOf(jsonObject.get("SOURCE_OBJECT_ID")));
      int catlogObjectTypeID = Integer
          .parseInt(String.valueOf(jsonObject.get("SOURCE_OBJECT_TYPE_ID")));
      // getBgmMetadataConfigs opens and releases its own pooled connection rather than using conn.
      List<BgmMetadataConfiguration> matchconfigs = getBgmMetadataConfigs(bgmtermId,
          String.valueOf(jsonObject.get("MATCH_TYPE")));

      try {
        ObjectMapper mapper = new ObjectMapper();

        // Field visibility ANY makes Jackson serialize the configuration objects by their fields.
        // The keys read below (sourceObjectId, targetObjectId, targetObjectTypeId, matchType) are
        // those field names.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        JSONArray flows = new JSONArray(mapper.writeValueAsString(matchconfigs));

        for (int dbRowsCount = 0; dbRowsCount < flows.length(); dbRowsCount++) {
          Boolean isFound = false;
          JSONObject dbRowObject = (JSONObject) flows.get(dbRowsCount);
          // The identity key joins source id, target id, target type id and match type with
          // dashes. For example, source 15, target 302, type 7 and match type 1 give "15-302-7-1".
          // Each selected row is keyed the same way so the two can be compared as strings.
          String dbTargetId = String.valueOf(dbRowObject.get("sourceObjectId")) + "-"
              + String.valueOf(dbRowObject.get("targetObjectId")) + "-" +
              String.valueOf(dbRowObject.get("targetObjectTypeId")) + "-" + String
              .valueOf(dbRowObject.get("matchType")).trim();
          // Each stored row is compared against every selected row, so the work grows as stored
          // rows times selected rows.
          for (int selectedRowsCount = 0; selectedRowsCount < jsonArray.length();
              selectedRowsCount++) {  //for selected rows
            JSONObject selRowObject = (JSONObject) jsonArray.get(selectedRowsCount);
            String selTargetId =
                String.valueOf(selRowObject.get("SOURCE_OBJECT_ID")) + "-" + String
                    .valueOf(selRowObject.get("TARGET_OBJECT_ID")) + "-"
                    + String.valueOf(selRowObject.get("TARGET_OBJECT_TYPE_ID")) + "-" +
                    String
                        .valueOf(selRowObject.get("MATCH_TYPE"));
            if (dbTargetId.equals(selTargetId)) {
              isFound = true;
            }
          }
          // A stored row with no matching selected row has its match results deleted. The helper
          // receives conn, so the delete is part of this transaction and a later rollback undoes
          // it.
          if (!isFound) {
            deleteMasterConfigResultsOnSourceTargetMatchTypeSelected(
                catlogObjectTypeID,
                Integer.parseInt(String.valueOf(dbRowObject.get("targetObjectId"))),
                Integer.parseInt(String.valueOf(dbRowObject.get("targetObjectTypeId"))),
                Integer.parseInt(String.valueOf(dbRowObject.get("sourceObjectId"))),
                Integer.parseInt(String.valueOf(dbRowObject.get("matchType"))),
                conn);
          }
        }

      } catch (IOException | NumberFormatException | JSONException e) {
        // Failures in this cleanup phase are only logged. Execution then continues to the config
        // delete and insert, so a failed comparison does not by itself roll back the transaction.
        logger.error(
            "Exception occurred in insertBgmMetaDataAIMatchConfig (deleteMasterConfigResultsOnSourceTargetMatchType)",
            e);
      }

      // Config rows are deleted per selected element by source id, source type and match type.
      // When several elements share those three values, the later executions find nothing left to
      // delete.
      prpstmt = SqlQueryLoader.prepareStatement(conn,
          "com.ads.aimanager.dao.deleteMasterConfigOnSourceObjectAndTypeIdWithMatchType");
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jobject = (JSONObject) jsonArray.get(i);
        prpstmt.setInt(1, Integer.parseInt(String.valueOf(jobject.get("SOURCE_OBJECT_ID"))));
        prpstmt.setInt(2, Integer.parseInt(String.valueOf(jobject.get("SOURCE_OBJECT_TYPE_ID"))));
        prpstmt.setString(3, String.valueOf(jobject.get("MATCH_TYPE")));
        prpstmt.executeUpdate();
      }

      // Only the statement is released here. The connection stays open and in the same transaction
      // for the insert that follows.
      ADSConnectionPool.release(null, prpstmt);

      // Each selected element becomes one config row. Scope type and match type are bound as
      // strings, and the four ids are parsed to int, so a non-numeric id ends the loop with
      // NumberFormatException and a rollback.
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.insertBgmMetaDataAIMatchConfig");
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jObject = (JSONObject) jsonArray.get(i);
        prpstmt.setInt(1, Integer.parseInt(String.valueOf(jObject.get("SOURCE_OBJECT_ID"))));
        prpstmt.setInt(2, Integer.parseInt(String.valueOf(jObject.get("SOURCE_OBJECT_TYPE_ID"))));
        prpstmt.setInt(3, Integer.parseInt(String.valueOf(jObject.get("TARGET_OBJECT_ID"))));
        prpstmt.setInt(4, Integer.parseInt(String.valueOf(jObject.get("TARGET_OBJECT_TYPE_ID"))));
        prpstmt.setString(5, String.valueOf(jObject.get("SCOPE_TYPE")));
        prpstmt.setString(6, String.valueOf(jObject.get("MATCH_TYPE")));
        prpstmt.executeUpdate();
      }
      inserted = true;
      conn.commit();
    } catch (NumberFormatException | SQLException | JSONException e) {
      // The rollback discards everything done on conn in this call, including the result deletes
      // made by the helper.
      try {
        if (conn != null) {
          conn.rollback();
        }
      } catch (SQLException sql) {
        logger.error("Exception occurred in insertBgmMetaDataAIMatchConfig ", sql);
      }
      logger.error("Exception occurred in insertBgmMetaDataAIMatchConfig ", e);
    } finally {
      // The finally block releases the last prepared statement and the connection on every path.
      ADSConnectionPool.release(null, prpstmt, conn);
    }
    return inserted;
  }

  /**
   * Deletes the match results of a configuration row that is no longer selected.
   * A connection is opened and released here only when none is given.
   */
  private static void deleteMasterConfigResultsOnSourceTargetMatchTypeSelected(
      int catalogObjectTypeId, int targetObjectId, int targetObjectTypeId, int sourceObjectId,
      int matchType, Connection conn) {
    // Holds the statement built from the chosen query text; the finally block releases it.
    PreparedStatement prpstmt = null;
    // Records whether this method opened the connection, so the finally block releases only a
    // connection it owns.
    boolean isConnCreatedInside = false;
    try {
      if (conn == null) {
        isConnCreatedInside = true;
        conn = ADSConnectionPool.getConnection();
      }
      String query;
      // The business-term catalog and custom objects use different delete templates, and they also
      // differ in how many parameters are bound below.
      if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == catalogObjectTypeId) {
        query = SqlQueryLoader.getQuery(
            "com.ads.aimanager.dao.deleteMasterConfigResultsOnSourceTargetMatchTypeSelected");
      } else {
        query = SqlQueryLoader.getQuery(
            "com.ads.aimanager.dao.deleteMasterConfigResultsOnSourceTargetMatchTypeSelectedCustomObject");
      }
      // The scope placeholder is narrowed to one system or one environment. For any other target
      // type the text is left as loaded.
      if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
        query = query.replaceAll("%PREFERED_SCOPE_TYPE%", "AND V.SYSTEM_ID = ?");
      } else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
        query = query.replaceAll("%PREFERED_SCOPE_TYPE%", "AND V.SCE_ID = ?");
      }
      // Nothing runs when the loaded query text is null or empty.
      if (!ApplicationUtil.isNullOrEmpty(query, true)) {
        prpstmt = conn.prepareStatement(query);
        int index = 0;
        // Parameters are bound in query order: source id, the column type id, match type, the term
        // type id for the business-term query only, and target id. Then come the table type id,
        // match type, the optional term type id again, and target id once more. That gives nine
        // parameters for the business-term query and seven for the custom-object query.
        prpstmt.setInt(++index, sourceObjectId);
        prpstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
        prpstmt.setInt(++index, matchType);
        if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == catalogObjectTypeId) {
          prpstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        }
        prpstmt.setInt(++index, targetObjectId);
        prpstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
        prpstmt.setInt(++index, matchType);
        if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == catalogObjectTypeId) {
          prpstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        }
        prpstmt.setInt(++index, targetObjectId);
        prpstmt.executeUpdate();
      }
    } catch (NumberFormatException | SQLException e) {
      // Errors are logged and not rethrown. A caller sharing the connection carries on with its
      // transaction without knowing this delete failed.
      logger.error("Exception Occured during Method deleteMasterConfig ", e);
    } finally {
      // The statement is always released. The connection is released only when opened here, so a
      // caller's transactional connection stays open and uncommitted.
      ADSConnectionPool.release(null, prpstmt);
      if (isConnCreatedInside) {
        ADSConnectionPool.release(conn);
      }
    }
  }

  /**
   * Insert BG Association items.
   *
   * @param jsonArr the jsonArr
   * @return true, if successful
   */
  public final Boolean insertBtAssociationItems(JSONArray jsonArr) {
    // Saves association rows from each source object to each of its target ids as one JDBC batch,
    // then recomputes data value scores for the touched sources, then marks those sources' AI
    // match status. The commit or rollback happens only in the finally block, and the method
    // commits only when the status update succeeded.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    JSONObject jsonObj = null;
    Boolean inserted = false;
    // Maps each source object type id to the distinct source ids that received associations. This
    // map is the input for the data value score update.
    Map<Integer, List<Integer>> sourceObjectTypeIdWiseId = new HashMap<Integer, List<Integer>>();
    try {
      conn = ADSConnectionPool.getConnection();
      // With auto-commit off, the batch insert and the status update stay pending until the
      // finally block decides to commit or roll back.
      conn.setAutoCommit(false);
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.bgm.saverelationshipassociationtotargets");
      for (int i = 0; i < jsonArr.length(); i++) {
        jsonObj = (JSONObject) jsonArr.get(i);
        // Each element must hold a targetObjectIds array. getJSONArray throws JSONException when
        // it is missing, and that leads to a rollback.
        JSONArray targetObjectIds = jsonObj.getJSONArray("targetObjectIds");

        for (int j = 0; j < targetObjectIds.length(); j++) {
          // Every value, including the numeric ids, is bound as a string taken from the JSON
          // values.
          prpstmt.setString(1, String.valueOf(jsonObj.get("sourceObjectId")));
          prpstmt.setString(2, String.valueOf(jsonObj.get("sourceObjectTypeId")));
          prpstmt.setString(3, String.valueOf(targetObjectIds.get(j)));
          prpstmt.setString(4, String.valueOf(jsonObj.get("targetObjectTypeId")));
          prpstmt.setString(5, String.valueOf(jsonObj.get("relationshipDetailId")));
          // One batch entry is added per target id. An element with an empty targetObjectIds array
          // adds no rows, and because the map update sits inside this loop, its source is not
          // recorded for scoring either.
          prpstmt.addBatch();

          /*
           In order to compute and update data value score, first add the source types that
           have any associations changed.
          */
          if (!sourceObjectTypeIdWiseId.containsKey(jsonObj.getInt("sourceObjectTypeId"))) {
            // Example: the pairs (type 3, id 10), (3, 10) and (3, 11) produce {3: [10, 11]},
            // because repeated ids are skipped.
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(jsonObj.getInt("sourceObjectId"));
            sourceObjectTypeIdWiseId.put(jsonObj.getInt("sourceObjectTypeId"), ids);
          } else if (!sourceObjectTypeIdWiseId
              .get(jsonObj.getInt("sourceObjectTypeId")).contains(jsonObj.getInt("sourceObjectId"))) {
            sourceObjectTypeIdWiseId
                .get(jsonObj.getInt("sourceObjectTypeId")).add(jsonObj.getInt("sourceObjectId"));
          }
        }
      }
      // The whole batch runs before scoring. The score service is called with the map and a null
      // argument, not with conn.
      prpstmt.executeBatch();
      DataValueScoreService
          .computeAndUpdateDataValueScoresByObjectType(sourceObjectTypeIdWiseId, null, false);
      // Only the batch statement is released. conn stays open for the status update and the commit
      // or rollback.
      ADSConnectionPool.release(null, prpstmt);

      // updateAiMatchStatus reuses conn, so its updates join this transaction. It returns false
      // instead of throwing on its own errors, which leaves inserted false and makes the finally
      // block roll back the saved associations too.
      if (updateAiMatchStatus(conn, jsonArr)) {
        inserted = true;
      }
    } catch (SQLException | JSONException sql) {
      // A caught SQL or JSON error rolls back here. The finally block then sees inserted still
      // false and rolls back again.
      if (conn != null) {
        try {
          conn.rollback();
        } catch (SQLException e) {
          logger.error("Exception Occured at insertBTAssociationItems method ", e);
        }
      }
      logger.error("Exception Occured at insertBTAssociationItems method ", sql);
    } finally {
      // The commit decision sits in finally, so it also runs when an uncaught runtime exception
      // leaves the try. In that case inserted is still false and the work is rolled back.
      if (inserted) {
        if (conn != null) {
          try {
            conn.commit();
          } catch (SQLException e) {
            logger
                .error("Exception Occured at insertBTAssociationItems method while commit ", e);
          }
        }
      } else {
        if (conn != null) {
          try {
            conn.rollback();
          } catch (SQLException e) {
            logger
                .error("Exception Occured at insertBTAssociationItems method while rollback", e);
          }
        }
      }
      // The finally block releases the statement and the connection after the commit or rollback.
      ADSConnectionPool.release(null, prpstmt, conn);
    }
    return inserted;
  }

  private static boolean updateAiMatchStatus(Connection conn, JSONArray jsonArr) {
    // Sets the AI match status of every source object in jsonArr in one batch. The constant 2 is
    // bound as the status value for each row.
    PreparedStatement prpstmt = null;
    Boolean inserted = false;
    boolean isConnCreatedInside = false;
    try {
      // With a null connection the method opens its own, and the updates are not part of any
      // caller transaction.
      if (conn == null) {
        isConnCreatedInside = true;
        conn = ADSConnectionPool.getConnection();
      }
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus");

      for (int i = 0; i < jsonArr.length(); i++) {
        JSONObject jsonObj = (JSONObject) jsonArr.get(i);
        prpstmt.setInt(1, 2);
        // sourceObjectId is read through String.valueOf and parsed, so it may arrive as a number
        // or a numeric string.
        prpstmt.setInt(2, Integer.parseInt(String.valueOf(jsonObj.get("sourceObjectId"))));
        prpstmt.addBatch();
      }
      // An empty array skips executeBatch but still reports success.
      if (jsonArr.length() > 0) {
        prpstmt.executeBatch();
      }
      inserted = true;
    } catch (NumberFormatException | SQLException | JSONException e) {
      // Any failure returns false. insertBtAssociationItems relies on this to roll back.
      logger.error("Exception Occured during Method updateBusinessTermsAiMatchStatus ", e);
    } finally {
      ADSConnectionPool.release(null, prpstmt);
      if (isConnCreatedInside) {
        ADSConnectionPool.release(conn);
      }
    }
    return inserted;
  }

  /**
   * Gets the associated items.
   *
   * @param bgmTermId the Term id
   * @param btcategoryId the b tcategory id
   * @return the associated items
   */
  public static JSONArray getAssociatedItems(int bgmTermId, int btcategoryId) {
    // Runs two queries on one connection and appends both results to one array. System-level
    // associations of the term and category come first, with only systemName and systemId.
    // Environment-level associations follow, adding envName and envId.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rsSet = null;
    JSONArray systemAssociIte = new JSONArray();
    JSONObject systemName = null;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getSystemAssociationItems");
      // Bind order for both queries is object type id, term id, category id. The type id selects
      // system-level or environment-level rows.
      prpstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
      prpstmt.setInt(2, bgmTermId);
      prpstmt.setInt(3, btcategoryId);
      rsSet = prpstmt.executeQuery();

      while (rsSet.next()) {
        systemName = new JSONObject();
        systemName.put("systemName", rsSet.getString("SYSTEM_NAME"));
        systemName.put("systemId", rsSet.getString("SYSTEM_ID"));
        systemAssociIte.put(systemName);
      }

      // The first result set and statement are released before the statement variable is reused.
      // The connection stays open for the second query.
      ADSConnectionPool.release(rsSet, prpstmt);

      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getEnvironmentAssociationItems");
      prpstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
      prpstmt.setInt(2, bgmTermId);
      prpstmt.setInt(3, btcategoryId);
      rsSet = prpstmt.executeQuery();

      while (rsSet.next()) {
        systemName = new JSONObject();
        systemName.put("systemName", rsSet.getString("SYSTEM_NAME"));
        systemName.put("systemId", rsSet.getString("SYSTEM_ID"));
        systemName.put("envName", rsSet.getString("SYSTEM_ENVIRONMENT_NAME"));
        systemName.put("envId", rsSet.getString("SCE_ID"));
        systemAssociIte.put(systemName);
      }
    } catch (NumberFormatException | SQLException | JSONException sql) {
      // If the environment query fails, the array is still returned with the system entries
      // already added.
      logger.error("Exception occurred in getAssociatedItems ", sql);
    } finally {
      ADSConnectionPool.release(rsSet, prpstmt, conn);
    }
    return systemAssociIte;
  }

  /**
   * Gets the business glossary categories for filter combo.
   *
   * @param objectTypeId the selected terms object types
   * @param catalogObjTypeId the catalog object type id
   * @param filterAssociation the filter of associations
   * @return the BG categories for filter combo
   */
  public final JSONArray getCatalogsForFilterCombo(String objectTypeId, String catalogObjTypeId,
      String filterAssociation) {
    // Lists the catalog categories offered by a filter combo. The query depends on objectTypeId:
    // column targets use a business-term query or a custom-object query based on catalogObjTypeId,
    // and table targets use the table query. Any other value leaves the statement null and returns
    // an empty array.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONArray bgmCategories = new JSONArray();
    JSONObject category = null;
    try {
      int isMasterPermission = 0;
      // Master permission is passed to the SQL as the string "1", and its absence as "0".
      if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
        isMasterPermission = 1;
      }
      conn = ADSConnectionPool.getConnection();
      // objectTypeId is compared with equals, so a null value throws NullPointerException. That
      // exception is not caught here and leaves the method after the finally block releases the
      // connection.
      if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
        if (AMMObjectTypes.BGM_TERM_ID.equals(catalogObjTypeId)) {
          prpstmt = SqlQueryLoader.prepareStatement(conn,
              "com.ads.aimanager.dao.getbgmcatalogsforfiltercomboColumn");
        } else {
          prpstmt = SqlQueryLoader.prepareStatement(conn,
              "com.ads.aimanager.dao.getbgmcatalogsforfiltercomboColumnForCustomObject");
        }
        // The column query binds the association filter first, then the permission flag, the user
        // type id and user id, the role type id and user id again, then the column type and the
        // parsed catalog type.
        prpstmt.setString(1, filterAssociation);
        prpstmt.setString(2, String.valueOf(isMasterPermission));
        prpstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
        prpstmt.setString(4, userDetails.getUserId());
        prpstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        prpstmt.setString(6, userDetails.getUserId());
        prpstmt.setInt(7, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
        prpstmt.setInt(8, Integer.parseInt(catalogObjTypeId));
      } else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
        prpstmt = SqlQueryLoader.prepareStatement(conn,
            "com.ads.aimanager.dao.getbgmcatalogsforfiltercomboTable");
        // The table query puts the term catalog type in the first slot and the term type id in the
        // last. filterAssociation and catalogObjTypeId are not used on this path.
        prpstmt.setString(1, AMMObjectTypes.BGM_TERM_CATALOG_ID);
        prpstmt.setString(2, String.valueOf(isMasterPermission));
        prpstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
        prpstmt.setString(4, userDetails.getUserId());
        prpstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        prpstmt.setString(6, userDetails.getUserId());
        prpstmt.setInt(7, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
        prpstmt.setString(8, AMMObjectTypes.BGM_TERM_ID);
      }
      if (prpstmt != null) {
        rs = prpstmt.executeQuery();
        while (rs.next()) {
          category = new JSONObject();
          category.put("categoryName", rs.getString("CATEGORY_NAME"));
          // label carries the PARENTNAMES value and value the category id as a string.
          category.put("label", rs.getString("PARENTNAMES"));
          category.put("value", rs.getString("CATEGORY_ID"));
          bgmCategories.put(category);
        }
      }
    } catch (SQLException | JSONException sql) {
      logger.error("Exception occurred in getBGMCatalogsForFilterCombo ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return bgmCategories;
  }

  /**
   * Gets the systems and environments based on filter by the Business Glossary categories /Technical metadata categories.
   *
   * @param btCatalogId the bt catalog id
   * @param selectedItems the selected items
   * @return the systems and environments for filter
   */
  public final JSONArray loadSystemsAndEnvironments(int btCatalogId, String selectedItems) {
    // Builds a list of systems, each with an envList of its environments, and flags which ones
    // already have a stored match configuration for the catalog item. Rows are grouped by
    // SYSTEM_ID, and systemsIndex maps each system id to its position in the systems array.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONArray systems = new JSONArray();
    JSONObject system = null;
    JSONArray environments = null;
    JSONObject environment = null;
    HashMap<Integer, Integer> systemsIndex = new HashMap<Integer, Integer>();
    try {
      // Configured target ids are loaded first, on a separate connection, and keyed by target
      // object type id.
      HashMap<Integer, List<Integer>> metaDataSEllist = getMasterConfigTargetMap(btCatalogId,
          selectedItems);
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.loadSystemsAndEnvironmentsOnCatlogId");
      // This query takes no parameters. btCatalogId and selectedItems only shape the selection
      // flags.
      rs = prpstmt.executeQuery();
      while (rs.next()) {
        // The first row seen for a system creates the system object, its envList and its first
        // environment. Later rows for the same system only add environments.
        if (!systemsIndex.containsKey(Integer.parseInt(rs.getString("SYSTEM_ID")))) {
          system = new JSONObject();
          environments = new JSONArray();
          environment = new JSONObject();
          system.put("systemId", rs.getString("SYSTEM_ID"));
          system.put("systemName", rs.getString("SYSTEM_NAME"));
          List<Integer> metaDatalist;
          metaDatalist = metaDataSEllist.get(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
          // A configured system is flagged selected, and its environment gets disable set to true.
          // The environment's own selected flag is computed separately from the environment list.
          if (metaDatalist != null && metaDatalist.contains(rs.getInt("SYSTEM_ID"))) {
            system.put("selected", true);
            environment.put("disable", true);
          } else {
            system.put("selected", false);
            environment.put("disable", false);
          }
          environment.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
          environment.put("envId", rs.getString("SCE_ID"));
          environment.put("databaseType", rs.getString("DATABASE_TYPE"));
          metaDatalist = metaDataSEllist.get(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
          if (metaDatalist != null && metaDatalist.contains(rs.getInt("SCE_ID"))) {
            environment.put("selected", true);
          } else {
            environment.put("selected", false);
          }
          environments.put(environment);
          systems.put(system);
          // envList is attached after the system is added to the array. The array holds the same
          // object, so the attachment is still visible.
          system.put("envList", environments);
          // Stores the array position of the new system. For example, the third distinct system
          // gets index 2.
          systemsIndex.put(Integer.parseInt(rs.getString("SYSTEM_ID")),
              systems.length() - 1);
        } else {
          // Later rows for a known system fetch it by stored position and append another
          // environment to its existing envList.
          system = (JSONObject) systems.get(systemsIndex.get
              (Integer.parseInt(rs.getString("SYSTEM_ID"))));
          environments = (JSONArray) system.get("envList");
          environment = new JSONObject();
          environment.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
          environment.put("envId", rs.getString("SCE_ID"));
          environment.put("databaseType", rs.getString("DATABASE_TYPE"));
          List<Integer> metaDatalist;
          metaDatalist = metaDataSEllist.get(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
          if (metaDatalist != null && metaDatalist.contains(rs.getInt("SYSTEM_ID"))) {
            // The system's selected flag is rewritten on every row. It depends only on SYSTEM_ID,
            // so it never changes value.
            system.put("selected", true);
            environment.put("disable", true);
          } else {
            system.put("selected", false);
            environment.put("disable", false);
          }
          metaDatalist = metaDataSEllist.get(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
          if (metaDatalist != null && metaDatalist.contains(rs.getInt("SCE_ID"))) {
            environment.put("selected", true);
          } else {
            environment.put("selected", false);
          }
          environments.put(environment);
        }
      }
    } catch (NumberFormatException | SQLException | JSONException sql) {
      // On any error the systems built so far are returned.
      logger.error("Exception occurred in loadSystemsAndEnvironments ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return systems;
  }

  private static HashMap<Integer, List<Integer>> getMasterConfigTargetMap(int btCatalogId,
      String selectedItems) {
    // Groups the configured target ids of a catalog item by target object type id. For example,
    // rows (type 5, id 1), (type 5, id 2) and (type 6, id 9) give {5: [1, 2], 6: [9]}. It uses the
    // same query as getBgmMetadataConfigs.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rsSet = null;
    HashMap<Integer, List<Integer>> targetIdstypeId = new HashMap<Integer, List<Integer>>();
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getBgmMasterConfigOnCatId");
      prpstmt.setInt(1, btCatalogId);
      prpstmt.setString(2, selectedItems);
      rsSet = prpstmt.executeQuery();
      while (rsSet.next()) {
        // A new list is made for every row but is used only when the type is seen for the first
        // time. Otherwise the existing list is taken and extended.
        List<Integer> alltargetIds = new ArrayList<>();

        if (targetIdstypeId.containsKey(rsSet.getInt("TARGET_OBJECT_TYPE_ID"))) {
          alltargetIds = targetIdstypeId.get(rsSet.getInt("TARGET_OBJECT_TYPE_ID"));
          alltargetIds.add(rsSet.getInt("TARGET_OBJECT_ID"));
          targetIdstypeId.put(rsSet.getInt("TARGET_OBJECT_TYPE_ID"), alltargetIds);
        } else {
          alltargetIds.add(rsSet.getInt("TARGET_OBJECT_ID"));
          targetIdstypeId.put(rsSet.getInt("TARGET_OBJECT_TYPE_ID"), alltargetIds);
        }
      }
    } catch (SQLException sql) {
      // On an SQL error the map holds the groups read so far and may be empty.
      logger.error("Exception occurred in getBgmMasterConfigOnCatId ", sql);
    } finally {
      ADSConnectionPool.release(rsSet, prpstmt, conn);
    }
    return targetIdstypeId;
  }

  /**
   * Gets the metadata AI match configurations of a catalog item.
   *
   * @param btCatlogId the bt catlog id
   * @param selectedItems the selected items
   * @return the match configurations
   */
  public static List<BgmMetadataConfiguration> getBgmMetadataConfigs(int btCatlogId,
      String selectedItems) {
    // Turns every stored configuration row for a catalog item and selection value into a
    // BgmMetadataConfiguration, in query order.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rsSet = null;
    List<BgmMetadataConfiguration> matchconfig = new ArrayList<>();
    BgmMetadataConfiguration config = null;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getBgmMasterConfigOnCatId");
      prpstmt.setInt(1, btCatlogId);
      // selectedItems is bound as a string. insertAiMatchConfig passes a MATCH_TYPE value here.
      prpstmt.setString(2, selectedItems);
      rsSet = prpstmt.executeQuery();
      while (rsSet.next()) {
        config = new BgmMetadataConfiguration();

        config.setMatchConfigId(rsSet.getInt("MATCH_CONFIG_ID"));
        config.setSourceObjectId(rsSet.getInt("SOURCE_OBJECT_ID"));
        config.setSourcrObjectTypeId(rsSet.getInt("SOURCE_OBJECT_TYPE_ID"));
        config.setTargetObjectId(rsSet.getInt("TARGET_OBJECT_ID"));
        config.setTargetObjectTypeId(rsSet.getInt("TARGET_OBJECT_TYPE_ID"));
        config.setScopeType(rsSet.getString("SCOPE_TYPE"));
        // MATCH_TYPE is read as a string and parsed. A null or non-numeric value throws
        // NumberFormatException, which this method does not catch; it leaves after the finally
        // block releases the resources.
        config.setMatchType(Integer.parseInt(rsSet.getString("MATCH_TYPE")));

        matchconfig.add(config);
      }
    } catch (SQLException sqlEx) {
      logger.error("Exception Occured in method getBgmMetadataConfig", sqlEx);
    } finally {
      ADSConnectionPool.release(rsSet, prpstmt, conn);
    }
    return matchconfig;
  }

  /**
   * Deletes the metadata AI match configuration.
   *
   * @param selectedAssocIds the selected assoc ids
   * @param sourceObjectTypeId the source Object Type Id
   * @param conn connection coming from outside
   * @param isConnCreatedOutSide whether the connection was created outside
   * @return the req status
   */
  public static RequestStatus deleteMasterConfigBySource(List<Integer> selectedAssocIds,
      int sourceObjectTypeId, Connection conn, boolean isConnCreatedOutSide) {
    // Deletes the stored configuration rows of the listed source ids for one source object type.
    PreparedStatement ps = null;
    RequestStatus reqStatus = new RequestStatus(true);
    try {
      // A passed connection is used only when it is non-null and the flag says it came from
      // outside. Otherwise a new connection is opened and the flag is reset, so the finally block
      // releases that connection.
      if (conn == null || !isConnCreatedOutSide) {
        conn = ADSConnectionPool.getConnection();
        isConnCreatedOutSide = false;
      }
      // The ids are joined into one comma string, for example [4, 9, 12] becomes "4,9,12". That
      // string is bound as a single string parameter, and an empty list gives an empty string.
      String ids = StringUtils.join(selectedAssocIds.iterator(), ",");
      ps = SqlQueryLoader.prepareStatement(conn,
          "com.ads.aimanager.dao.deleteMasterConfigOnSourceObjectAndTypeId");
      ps.setString(1, ids);
      ps.setInt(2, sourceObjectTypeId);
      int rowsRnt = ps.executeUpdate();
      // executeUpdate returns a row count, so zero deleted rows also count as success. Only an
      // SQLException reports failure.
      if (rowsRnt >= 0) {
        reqStatus.setRequestSuccess(true);
      } else {
        reqStatus.setRequestSuccess(false);
      }
    } catch (SQLException sq) {
      // Only the exception message is logged, without the stack trace.
      logger
          .error("Exception Occured in deleteBgmMetaDataAIMatchConfig method - {}", sq.getMessage());
      reqStatus.setRequestSuccess(false);
    } finally {
      ADSConnectionPool.release(null, ps);
      // A connection that came from outside is left open for its owner to commit or release.
      if (!isConnCreatedOutSide) {
        ADSConnectionPool.release(conn);
      }
    }
    return reqStatus;
  }

  /**
   * Deletes the metadata AI match configuration.
   *
   * @param targetIds the target ids
   * @param targetObjectTypeId the target object type id
   * @param conn connection coming from outside
   * @param isConnCreatedOutSide whether the connection was created outside
   * @return the req status
   */
  public static RequestStatus deleteMasterConfigByTarget(List<Integer> targetIds,
      int targetObjectTypeId, Connection conn, boolean isConnCreatedOutSide) {
    // Deletes the stored configuration rows of the listed target ids for one target object type.
    // It follows the same connection ownership and comma-joined id rules as
    // deleteMasterConfigBySource.
    PreparedStatement ps = null;
    RequestStatus reqStatus = new RequestStatus(true);
    try {
      if (conn == null || !isConnCreatedOutSide) {
        conn = ADSConnectionPool.getConnection();
        isConnCreatedOutSide = false;
      }
      // The target ids become one comma string bound as a single parameter. For example, [7, 8]
      // gives "7,8".
      String ids = StringUtils.join(targetIds.iterator(), ",");
      ps = SqlQueryLoader.prepareStatement(conn,
          "com.ads.aimanager.dao.deleteMasterConfigOnTargetObjectAndTypeId");
      ps.setString(1, ids);
      ps.setInt(2, targetObjectTypeId);
      int rowsRnt = ps.executeUpdate();
      // Zero affected rows still count as success.
      if (rowsRnt >= 0) {
        reqStatus.setRequestSuccess(true);
      } else {
        reqStatus.setRequestSuccess(false);
      }
    } catch (SQLException sq) {
      logger.error("Exception Occured in deleteBgmMetaDataAIMatchConfigOnTargetObject method - {}",
          sq.getMessage());
      reqStatus.setRequestSuccess(false);
    } finally {
      ADSConnectionPool.release(null, ps);
      if (!isConnCreatedOutSide) {
        // The connection is released only when this method opened it.
        ADSConnectionPool.release(conn);
      }
    }
    return reqStatus;
  }

  /**
   * Deletes the match results of the given source objects.
   *
   * @param selectedAssocIds the selected assoc ids
   * @param sourceObjectTypeId the selected terms object type id
   * @param conn connection coming from outside
   * @param isConnCreatedOutSide whether the connection was created outside
   * @return the req status
   */
  public static RequestStatus deleteMatchResultsBySource(List<Integer> selectedAssocIds,
      int sourceObjectTypeId, Connection conn, boolean isConnCreatedOutSide) {
    // Deletes the match results of the listed source ids for one source object type. It follows
    // the same connection ownership and comma-joined id rules as the other delete methods.
    PreparedStatement ps = null;
    RequestStatus reqStatus = new RequestStatus(true);
    try {
      if (conn == null || !isConnCreatedOutSide) {
        conn = ADSConnectionPool.getConnection();
        isConnCreatedOutSide = false;
      }
      String ids = StringUtils.join(selectedAssocIds.iterator(), ",");
      ps = SqlQueryLoader.prepareStatement(conn,
          "com.ads.aimanager.dao.deleteMasterConfigResultsWithSourceObjectIdAndSourceObjectTypeId");
      ps.setString(1, ids);
      ps.setInt(2, sourceObjectTypeId);
      int rowsRnt = ps.executeUpdate();
      // Success means the statement ran. The row count is not checked beyond being a count.
      if (rowsRnt >= 0) {
        reqStatus.setRequestSuccess(true);
      } else {
        reqStatus.setRequestSuccess(false);
      }
    } catch (SQLException sq) {
      logger
          .error("Exception Occured in deleteBgmMetaDataAIMatchResults method - {}", sq.getMessage());
      reqStatus.setRequestSuccess(false);
    } finally {
      ADSConnectionPool.release(null, ps);
      // A caller's connection stays open. Only a connection opened here is released.
      if (!isConnCreatedOutSide) {
        ADSConnectionPool.release(conn);
      }
    }
    return reqStatus;
  }

  /**
   * Gets the match results and associations of table and column metadata for the given source ids.
   *
   * @param btTermIds the source object ids
   * @param conn connection coming from outside
   * @param isConnCreatedOutSide whether the connection was created outside
   * @return the results
   */
  public static List<BgmMetadataAutoMResult> getAllMetaDataResults(List<Integer> btTermIds,
      Connection conn, boolean isConnCreatedOutSide) {
    // Collects two kinds of records for the given source ids into one list. First come match
    // results for table and column targets, carrying their match result id. Then come existing
    // associations to table and column targets, which have no match result id set.
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<BgmMetadataAutoMResult> configId = new ArrayList<>();
    BgmMetadataAutoMResult result = null;
    try {
      // A caller's connection is used only when it is non-null and flagged as external. Otherwise
      // a pooled connection is opened and later released here.
      if (conn == null || !isConnCreatedOutSide) {
        conn = ADSConnectionPool.getConnection();
        isConnCreatedOutSide = false;
      }

      // The source ids become one comma string, bound as parameter 1 of both queries. For example,
      // [3, 5] gives "3,5".
      String ids = StringUtils.join(btTermIds.iterator(), ",");
      ps = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getAllResultsWithMetaData");
      ps.setString(1, ids);
      // Both queries take the table type id and the column type id, so only table and column
      // targets are returned.
      ps.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
      ps.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
      rs = ps.executeQuery();
      while (rs.next()) {
        result = new BgmMetadataAutoMResult();
        result.setMatchResultId(rs.getInt("MATCH_RESULT_ID"));
        result.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
        result.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
        result.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
        result.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
        configId.add(result);
      }
      // The first result set and statement are released before reuse, while the connection stays
      // open for the association query.
      ADSConnectionPool.release(rs, ps);
      ps = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getAllResultsWithMetaDataAdsAssocations");
      ps.setString(1, ids);
      ps.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
      ps.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
      rs = ps.executeQuery();
      while (rs.next()) {

        // Association rows never set a match result id, so deleting them by result id would not
        // reach them.
        result = new BgmMetadataAutoMResult();
        result.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
        result.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
        result.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
        result.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
        configId.add(result);
      }
    } catch (SQLException sql) {
      // On an SQL error the list keeps whatever results and associations were read before the
      // failure.
      logger.error("Exception occurred in getAllResultsWithMetaData ", sql);
    } finally {
      ADSConnectionPool.release(rs, ps);
      if (!isConnCreatedOutSide) {
        ADSConnectionPool.release(conn);
      }
    }
    return configId;
  }

  /**
   * Deletes match results by their result ids.
   *
   * @param selectedAssocIds the results to delete
   * @param conn connection coming from outside
   * @param isConnCreatedOutSide whether the connection was created outside
   * @return the req status
   */
  public final RequestStatus deleteMatchResultsById(List<BgmMetadataAutoMResult> selectedAssocIds,
      Connection conn, boolean isConnCreatedOutSide) {
    PreparedStatement ps = null;
    // The status starts as failed, and only a statement that actually runs switches it to success.
    RequestStatus reqStatus = new RequestStatus<>(false);
    try {
      /*
       * Larger lists are deleted in partitions of 200 results each.
       */
      if (selectedAssocIds.size() > 200) {
        // Guava's Lists.partition splits the list into chunks of at most 200, each handled by a
        // recursive call. For example, 450 results become 200, 200 and 50. reqStatus is
        // overwritten per chunk, so the returned status reflects only the last chunk.
        List<List<BgmMetadataAutoMResult>> listOfResultsPartitions = Lists
            .partition(selectedAssocIds, 200);
        for (List<BgmMetadataAutoMResult> partitionList : listOfResultsPartitions) {
          reqStatus = deleteMatchResultsById(partitionList, conn, isConnCreatedOutSide);
        }
      } else {
        // A caller's connection is used only when it is non-null and flagged as external.
        // Otherwise one is opened here and released in the finally block.
        if (conn == null || !isConnCreatedOutSide) {
          conn = ADSConnectionPool.getConnection();
          isConnCreatedOutSide = false;
        }

        // Only the match result ids are sent. Entries whose id was never set, such as association
        // records from getAllMetaDataResults, contribute that unset value.
        List<Integer> conIds = selectedAssocIds.stream().map(BgmMetadataAutoMResult::getMatchResultId)
            .collect(Collectors.toList());
        String ids = StringUtils.join(conIds.iterator(), ",");
        ps = SqlQueryLoader.prepareStatement(conn,
            "com.ads.aimanager.dao.deleteMasterResultsWithResultId");
        // The comma-joined ids are bound as one string parameter.
        ps.setString(1, ids);
        int rowsRnt = ps.executeUpdate();
        if (rowsRnt >= 0) {
          reqStatus.setRequestSuccess(true);
        } else {
          reqStatus.setRequestSuccess(false);
        }
      }
    } catch (SQLException sq) {
      // On failure the status keeps its initial failed value.
      logger.error("Exception Occured in deleteBgmMetaDataAIMatchResultsWithResultId method - {}",
          sq.getMessage());
    } finally {
      ADSConnectionPool.release(null, ps);
      if (!isConnCreatedOutSide) {
        ADSConnectionPool.release(conn);
      }
    }
    return reqStatus;
  }

  /**
   * Gets all the association items for glossary target type
   *
   * @param bttId the object id
   * @param objTypeId the object Type id
   * @param searchFilter the search filter parameter
   * @param targetCatalogTypeId the catalog type
   * @return the JSONArray of items
   */
  public final JSONArray getPreviousTableAssociations(int bttId, int objTypeId, String searchFilter,
      String targetCatalogTypeId) {
    // Lists existing associations of table targets for one object, with search and catalog type
    // filters. Each row gives the common term and relationship fields plus the table id and name.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONArray commonAssociationJson = new JSONArray();
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getAllAssocationsOnTargetTableTypeIdRelation");
      // Bind order is object id, object type id, search filter and catalog type id. The last two
      // are bound as strings.
      prpstmt.setInt(1, bttId);
      prpstmt.setInt(2, objTypeId);
      prpstmt.setString(3, searchFilter);
      prpstmt.setString(4, targetCatalogTypeId);
      rs = prpstmt.executeQuery();
      while (rs.next()) {
        JSONObject item = setCommonAssocationItems(rs);
        item.put("R_TABLE_ID", rs.getString("STM_ID"));
        item.put("R_TABLE_NAME", rs.getString("TABLE_NAME"));
        commonAssociationJson.put(item);
      }
    } catch (SQLException | JSONException sql) {
      logger.error("Exception occurred in getPreviousAssocationsForTableTerms ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return commonAssociationJson;
  }

  /**
   * Gets all the association items for glossary target type
   *
   * @param bctId the object id
   * @param boId the object Type id
   * @param searchFilter the search filter parameter
   * @param targetCatalogTypeId the catalog type
   * @return the JSONArray of items
   */
  public final JSONArray getPreviousColumnAssociations(int bctId, int boId, String searchFilter,
      String targetCatalogTypeId) {
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONArray commonAssociationJson = new JSONArray();
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getAllAssocationsOnTargetColumnTypeIdRelation");
      // Column counterpart of the table lookup, with the same bind order, adding the column id and
      // name to each item.
      prpstmt.setInt(1, bctId);
      prpstmt.setInt(2, boId);
      prpstmt.setString(3, searchFilter);
      prpstmt.setString(4, targetCatalogTypeId);
      rs = prpstmt.executeQuery();
      while (rs.next()) {
        JSONObject item = setCommonAssocationItems(rs);
        item.put("R_COLUMN_ID", rs.getString("STCM_ID"));
        item.put("R_COLUMN_NAME", rs.getString("COLUMN_NAME"));
        commonAssociationJson.put(item);
      }
    } catch (SQLException | JSONException sql) {
      logger.error("Exception occurred in getPreviousAssocationsForColumnTerms ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return commonAssociationJson;
  }

  private static JSONObject setCommonAssocationItems(ResultSet rs) {
    // Copies the term id, term name and relationship detail id, all as strings, into a new item.
    // On failure the item keeps only the keys already put.
    JSONObject item = new JSONObject();
    try {
      item.put("R_TERM_ID", rs.getString("BUS_TERM_ID"));
      item.put("R_TERM_NAME", rs.getString("BUS_TERM_NAME"));
      item.put("RELATIONSHIP_DETAIL_ID", rs.getString("RELATIONSHIP_DETAIL_ID"));
    } catch (SQLException | JSONException sql) {
      logger.error("Exception occurred in setCommonAssocationItems ", sql);
    }
    return item;
  }

  /**
   * Gets the Asset Type list based on catalog Type Id.
   *
   * @param catalogObjTypeId the catalog object type id
   * @return the Asstes types
   */
  public static JSONArray getAssetTypeList(String catalogObjTypeId) {
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONArray relatedTypes = new JSONArray();
    JSONObject relTypeObject = null;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader
          .prepareStatement(conn, "com.ads.aimanager.dao.getAssetTypeList");
      // catalogObjTypeId is parsed before binding. A non-numeric value throws
      // NumberFormatException, which is not caught here and leaves after the finally block.
      prpstmt.setInt(1, Integer.parseInt(catalogObjTypeId));
      rs = prpstmt.executeQuery();
      while (rs.next()) {
        relTypeObject = new JSONObject();
        // Each row supplies the type name, its object type id and its catalog type id, all as
        // strings.
        relTypeObject.put("OBJECT_TYPE", rs.getString("NAME"));
        relTypeObject.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
        relTypeObject.put("CATALOG_TYPE_ID", rs.getString("CATALOG_TYPE_ID"));
        relatedTypes.put(relTypeObject);
      }
    } catch (SQLException | JSONException sql) {
      logger.error("Exception occurred in getPreviousAssocationsForColumnTerms ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return relatedTypes;
  }

  /**
   * Gets the AI Matches of tables for AutoMatching Pane.
   *
   * @param metaDataResult the filter, paging and threshold settings
   * @return the All AI Matches
   */
  public final JSONObject getTableAiMatches(BgmMetadataAutoMResult metaDataResult) {
    // Returns one page of AI match results for table targets. The SQL comes from a template whose
    // category and search placeholders are filled in, then 24 parameters are bound. Rows are
    // grouped by source object into one entry whose SysEnvsList holds its suggestions. When asked,
    // a count query with the same filters supplies navigationCount.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONObject alljsresult = new JSONObject();
    JSONArray jsnmatchesArray = new JSONArray();
    // masterAiRow maps a source id to its header object, and masterAiResultRows maps it to its
    // suggestions. These are HashMaps, so entries come out in hash iteration order, not query
    // order.
    Map<Integer, JSONObject> masterAiRow = new HashMap<Integer, JSONObject>();
    Map<Integer, JSONArray> masterAiResultRows = new HashMap<Integer, JSONArray>();
    String predicate;
    int totalRows = 0;

    boolean pnames = metaDataResult.isPhysicalNameChecked();
    boolean lnames = metaDataResult.isLogicalNameChecked();
    boolean comments = metaDataResult.isCommentsChecked();
    boolean definition = metaDataResult.isDefinitionChecked();
    // Each search criterion is bound as 0 when checked and -1 when not. The template compares
    // against these numbers.
    int logicalNameVal = -1, definitionVal = -1, physicalNameVal = -1, commentsVal = -1;

    if (lnames) {
      logicalNameVal = 0;
    }
    if (definition) {
      definitionVal = 0;
    }
    if (comments) {
      commentsVal = 0;
    }
    if (pnames) {
      physicalNameVal = 0;
    }

    // The minimum threshold goes into belowThreshold and the maximum into abovethreshold. They are
    // bound as positions 14 and 15.
    int belowThreshold = metaDataResult.getThresholdRankRangeMin();
    int abovethreshold = metaDataResult.getThresholdRankRangeMax();
    // This value is used only as the per-source page size that maxPages divides by.
    int pageNumber = metaDataResult.getTablePaginationCount();
    int startRecord = metaDataResult.getRowCount();
    int fetchRecord = metaDataResult.getPageSize();
    // The names cross over: targetObjectTypeId comes from the source object type getter, and
    // aiObjTypeId from the target object type getter that also steers toSuggestionJson.
    int targetObjectTypeId = metaDataResult.getSourceObjectTypeId();
    int catalogObjTypeId = metaDataResult.getSourceCatalogObjectTypeId();
    int aiObjTypeId = metaDataResult.getTargetObjectTypeId();
    int categoryId = metaDataResult.getCatalogModalFilterId();
    int bgmRelationshipId = metaDataResult.getRelationshipDetailsId();

    int isMasterPermission = 0;

    try {
      if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
        isMasterPermission = 1;
      }
      // Both branches load the same template. Oracle gets a hierarchical START WITH clause, while
      // other databases get a WHERE clause. The category id is written into the SQL text as a
      // number.
      if (ADSConnectionPool.getDatabaseType() ==
          DBProperties.DatabaseType.ORACLE) {
        predicate = SqlQueryLoader.getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetTableTypeIdWithBusniesTerm");
        // Only a positive category id adds a category clause. Zero or a negative id removes the
        // placeholder.
        if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%",
              " START WITH CATEGORY_ID = " + categoryId);
        } else {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
        }
      } else {
        predicate = SqlQueryLoader.getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetTableTypeIdWithBusniesTerm");
        if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%",
              " WHERE CATEGORY_ID = " + categoryId);
        } else {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
        }
      }
      String predicates = "";
      // Optional name, description and definition filters become extra clauses. An empty result
      // removes the placeholder instead.
      predicates = buildSearchPredicates(metaDataResult,
          (ADSConnectionPool.getDatabaseType() ==
              DBProperties.DatabaseType.ORACLE ? true : false));
      String query;
      if (ApplicationUtil.isNullOrEmpty(predicates, true)) {
        query = predicate.replaceFirst("%PREDICATES%", "");
      } else {
        query = predicate.replaceFirst("%PREDICATES%", predicates);
      }

      conn = ADSConnectionPool.getConnection();
      // The bind order must follow the template: catalog type, permission flag, catalog type
      // again, the user and role type ids each followed by the user id, the four criterion values,
      // source and target types, the threshold range, a second permission and environment check,
      // the relationship id, and finally the start row and fetch size at 23 and 24.
      prpstmt = conn.prepareStatement(query);
      prpstmt.setInt(1, catalogObjTypeId);
      prpstmt.setString(2, String.valueOf(isMasterPermission));
      prpstmt.setInt(3, catalogObjTypeId);
      prpstmt.setString(4, AMMObjectTypes.ADS_USER_ID);
      prpstmt.setString(5, userDetails.getUserId());
      prpstmt.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      prpstmt.setString(7, userDetails.getUserId());
      prpstmt.setInt(8, logicalNameVal);
      prpstmt.setInt(9, definitionVal);
      prpstmt.setInt(10, commentsVal);
      prpstmt.setInt(11, physicalNameVal);
      prpstmt.setInt(12, targetObjectTypeId);
      prpstmt.setInt(13, aiObjTypeId);
      prpstmt.setInt(14, belowThreshold);
      prpstmt.setInt(15, abovethreshold);
      prpstmt.setString(16, String.valueOf(isMasterPermission));
      prpstmt.setInt(17, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
      prpstmt.setString(18, AMMObjectTypes.ADS_USER_ID);
      prpstmt.setString(19, userDetails.getUserId());
      prpstmt.setString(20, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      prpstmt.setString(21, userDetails.getUserId());
      prpstmt.setInt(22, bgmRelationshipId);
      prpstmt.setInt(23, startRecord);
      prpstmt.setInt(24, fetchRecord);

      rs = prpstmt.executeQuery();

      while (rs.next()) {
        // Rows are grouped by source id. For example, three rows for term 10 and one for term 11
        // give two entries holding three and one suggestions.
        if (masterAiResultRows.containsKey(rs.getInt("SOURCE_OBJECT_ID"))) {
          JSONObject suggestionObj = toSuggestionJson(rs, aiObjTypeId);
          JSONArray allsuggestions = masterAiResultRows.get(rs.getInt("SOURCE_OBJECT_ID"));
          allsuggestions.put(suggestionObj);
          masterAiResultRows.put(rs.getInt("SOURCE_OBJECT_ID"), allsuggestions);
        } else {
          JSONObject suggestionObj = toSuggestionJson(rs, aiObjTypeId);
          JSONArray allsuggestions = new JSONArray();
          allsuggestions.put(suggestionObj);
          masterAiResultRows.put(rs.getInt("SOURCE_OBJECT_ID"), allsuggestions);

          // The header is built only from the first row of each source. Its paging and selection
          // fields start at page 1, not selected and not loading.
          JSONObject sourceObj = new JSONObject();
          sourceObj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
          sourceObj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
          sourceObj.put("CATALOGPATH", rs.getString("ParentNames"));
          sourceObj.put("tablePageNumber", 1);
          sourceObj.put("selectAll", false);
          sourceObj.put("preColPagVal", 1);
          sourceObj.put("showloading", false);

          masterAiRow.put(rs.getInt("SOURCE_OBJECT_ID"), sourceObj);
        }
      }
      if (!masterAiRow.isEmpty() && !masterAiResultRows.isEmpty()) {
        for (Map.Entry<Integer, JSONObject> record : masterAiRow.entrySet()) {
          if (masterAiResultRows.containsKey(record.getKey())) {
            JSONObject nextrow = record.getValue();
            JSONArray allvalues = masterAiResultRows.get(record.getKey());
            // maxPages is the ceiling of suggestions divided by page size. For example, 7
            // suggestions with page size 5 give (7 + 4) / 5 = 2, and page size 0 gives 0 instead
            // of dividing by zero.
            nextrow.put("maxPages", (pageNumber == 0 ? 0
                : ((allvalues.length() + pageNumber - 1) / pageNumber)));
            nextrow.put("SysEnvsList", allvalues);
            jsnmatchesArray.put(nextrow);
          }
        }
      }
      // The count query runs only when this page has matches and the caller asked for it.
      // Otherwise navigationCount is left out.
      if (jsnmatchesArray.length() > 0) {
        if (metaDataResult.isExecuteCountQuery()) {
          // The page query's result set and statement are released before reuse, while the
          // connection stays open for the count.
          ADSConnectionPool.release(rs, prpstmt);
          predicate = SqlQueryLoader
              .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetTableTypeIdWithBusniesTermCount");
          if (ADSConnectionPool.getDatabaseType() ==
              DBProperties.DatabaseType.ORACLE) {
            if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%",
                  " START WITH CATEGORY_ID = " + categoryId);
            } else {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
            }
          } else {
            if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%",
                  " WHERE CATEGORY_ID = " + categoryId);
            } else {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
            }
          }
          if (ApplicationUtil.isNullOrEmpty(predicates, true)) {
            predicate = predicate.replaceFirst("%PREDICATES%", "");
          } else {
            predicate = predicate.replaceFirst("%PREDICATES%", predicates);
          }
          // The count query repeats the first 22 binds of the page query and leaves out the paging
          // values.
          prpstmt = conn.prepareStatement(predicate);
          prpstmt.setInt(1, catalogObjTypeId);
          prpstmt.setString(2, String.valueOf(isMasterPermission));
          prpstmt.setInt(3, catalogObjTypeId);
          prpstmt.setString(4, AMMObjectTypes.ADS_USER_ID);
          prpstmt.setString(5, userDetails.getUserId());
          prpstmt.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          prpstmt.setString(7, userDetails.getUserId());
          prpstmt.setInt(8, logicalNameVal);
          prpstmt.setInt(9, definitionVal);
          prpstmt.setInt(10, commentsVal);
          prpstmt.setInt(11, physicalNameVal);
          prpstmt.setInt(12, targetObjectTypeId);
          prpstmt.setInt(13, aiObjTypeId);
          prpstmt.setInt(14, belowThreshold);
          prpstmt.setInt(15, abovethreshold);
          prpstmt.setString(16, String.valueOf(isMasterPermission));
          prpstmt.setInt(17, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
          prpstmt.setString(18, AMMObjectTypes.ADS_USER_ID);
          prpstmt.setString(19, userDetails.getUserId());
          prpstmt.setString(20, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          prpstmt.setString(21, userDetails.getUserId());
          prpstmt.setInt(22, bgmRelationshipId);
          rs = prpstmt.executeQuery();
          if (rs.next()) {
            // When the count query returns no row, navigationCount stays 0.
            totalRows = rs.getInt("MATCHCOUNT");
          }
          alljsresult.put("navigationCount", totalRows);
        }
      }
      // data is added last, so any caught error earlier leaves the result without a data key.
      alljsresult.put("data", jsnmatchesArray);
    } catch (NumberFormatException | SQLException | JSONException sql) {
      logger.error("Exception occurred in getAllAssocationsOnTargetTypeId ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return alljsresult;
  }

  /**
   * Gets the AI Matches of columns for AutoMatching Pane.
   *
   * @param metaDataResult the filter, paging, threshold and match type settings
   * @return the All AI Matches
   */
  public final JSONObject getColumnAiMatches(BgmMetadataAutoMResult metaDataResult) {
    // Column counterpart of getTableAiMatches. The template is chosen by whether the source is a
    // business term or a custom object, and a match-type filter fills join and relationship
    // placeholders. Because that filter can add a bind parameter, positions are counted with a
    // running index.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    JSONObject alljsresult = new JSONObject();
    JSONArray jsnmatchesArray = new JSONArray();
    Map<Integer, JSONObject> masterAiRow = new HashMap<Integer, JSONObject>();
    Map<Integer, JSONArray> masterAiResultRows = new HashMap<Integer, JSONArray>();
    String predicate;
    int totalRows = 0;
    boolean pnames = metaDataResult.isPhysicalNameChecked();
    boolean lnames = metaDataResult.isLogicalNameChecked();
    boolean comments = metaDataResult.isCommentsChecked();
    boolean definition = metaDataResult.isDefinitionChecked();
    int logicalNameVal = -1, definitionVal = -1, physicalNameVal = -1,
        commentsVal = -1;
    if (lnames) {
      logicalNameVal = 0;
    }

    if (definition) {
      definitionVal = 0;
    }

    if (comments) {
      commentsVal = 0;
    }

    if (pnames) {
      physicalNameVal = 0;
    }
    int belowThreshold = metaDataResult.getThresholdRankRangeMin();
    int abovethreshold = metaDataResult.getThresholdRankRangeMax();
    // The column page count is the divisor for maxPages here.
    int pageNumber = metaDataResult.getColumnPaginationCount();
    int startRecord = metaDataResult.getRowCount();
    int fetchRecord = metaDataResult.getPageSize();
    // The match type picks one of three filter variants. Any other value leaves the join and
    // relationship placeholders in the SQL as loaded.
    int saveFilteredAiMatches = metaDataResult.getMatchType();
    int targetObjectTypeId = metaDataResult.getSourceObjectTypeId();
    int catalogObjTypeId = metaDataResult.getSourceCatalogObjectTypeId();
    int aiObjTypeId = metaDataResult.getTargetObjectTypeId();
    int categoryId = metaDataResult.getCatalogModalFilterId();
    int bgmRelationshipId = metaDataResult.getRelationshipDetailsId();
    int isMasterPermission = 0;

    try {
      if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
        isMasterPermission = 1;
      }
      if (ADSConnectionPool.getDatabaseType() ==
          DBProperties.DatabaseType.ORACLE) {
        // Sources of the business-term type use the business-term template, and every other type
        // uses the custom-object template.
        if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == targetObjectTypeId) {
          predicate = SqlQueryLoader
              .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithBusniesTerm");
        } else {
          predicate = SqlQueryLoader
              .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithCustomObject");
        }
        if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%",
              " START WITH CATEGORY_ID = " + categoryId);
        } else {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
        }
      } else {
        if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == targetObjectTypeId) {
          predicate = SqlQueryLoader
              .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithBusniesTerm");
        } else {
          predicate = SqlQueryLoader
              .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithCustomObject");
        }
        if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%",
              " WHERE CATEGORY_ID = " + categoryId);
        } else {
          predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
        }
      }
      // Case 1 left-joins existing associations on the relationship id and keeps match-type-1 rows
      // with no association. Case 2 adds no join and keeps match-type-2 rows whose column SDI flag
      // is N. Case 3 joins like case 1 and keeps unassociated rows with SDI flag N, with no
      // match-type condition.
      switch (saveFilteredAiMatches) {
        case 1:
          predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%",
              "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                  + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                  + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                  + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
          predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
              " MR.MATCH_TYPE = 1 AND (ASS.RELATIONSHIP_DETAIL_ID IS NULL)");
          break;
        case 2:
          predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%", "");
          predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
              " MR.MATCH_TYPE = 2 AND STCM.SDI_FLAG = N'N' ");
          break;
        case 3:
          predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%",
              "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                  + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                  + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                  + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
          predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
              "  ASS.RELATIONSHIP_DETAIL_ID IS NULL AND STCM.SDI_FLAG = N'N'");
          break;
        default:
          break;
      }
      String predicates = "";

      predicates = buildSearchPredicates(metaDataResult,
          (ADSConnectionPool.getDatabaseType() ==
              DBProperties.DatabaseType.ORACLE ? true : false));
      String query;
      if (ApplicationUtil.isNullOrEmpty(predicates, true)) {
        query = predicate.replaceFirst("%PREDICATES%", "");
      } else {
        query = predicate.replaceFirst("%PREDICATES%", predicates);
      }
      // A running index is used because the relationship id is bound only for some match types,
      // which moves the paging positions.
      int index = 0;
      conn = ADSConnectionPool.getConnection();

      prpstmt = conn.prepareStatement(query);

      prpstmt.setInt(++index, catalogObjTypeId);
      prpstmt.setString(++index, String.valueOf(isMasterPermission));
      prpstmt.setInt(++index, catalogObjTypeId);
      prpstmt.setString(++index, AMMObjectTypes.ADS_USER_ID);
      prpstmt.setString(++index, userDetails.getUserId());
      prpstmt.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      prpstmt.setString(++index, userDetails.getUserId());
      prpstmt.setInt(++index, logicalNameVal);
      prpstmt.setInt(++index, definitionVal);
      prpstmt.setInt(++index, commentsVal);
      prpstmt.setInt(++index, physicalNameVal);
      prpstmt.setInt(++index, targetObjectTypeId);
      prpstmt.setInt(++index, aiObjTypeId);
      prpstmt.setInt(++index, belowThreshold);
      prpstmt.setInt(++index, abovethreshold);
      prpstmt.setString(++index, String.valueOf(isMasterPermission));
      prpstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
      prpstmt.setString(++index, AMMObjectTypes.ADS_USER_ID);
      prpstmt.setString(++index, userDetails.getUserId());
      prpstmt.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      prpstmt.setString(++index, userDetails.getUserId());
      // The relationship id is bound only when the join with its ? was inserted, in cases 1 and 3.
      // In case 2 the start row and fetch size move from positions 23 and 24 to 22 and 23.
      if (saveFilteredAiMatches == 1 || saveFilteredAiMatches == 3) {
        prpstmt.setInt(++index, bgmRelationshipId);
      }
      prpstmt.setInt(++index, startRecord);
      prpstmt.setInt(++index, fetchRecord);

      rs = prpstmt.executeQuery();

      while (rs.next()) {
        // Rows are grouped by source id exactly as in the table version. Only the header's page
        // field is named columnPageNumber instead of tablePageNumber.
        if (masterAiResultRows.containsKey(rs.getInt("SOURCE_OBJECT_ID"))) {
          JSONObject suggestionObj = toSuggestionJson(rs, aiObjTypeId);
          JSONArray allsuggestions = masterAiResultRows.get(rs.getInt("SOURCE_OBJECT_ID"));
          allsuggestions.put(suggestionObj);
          masterAiResultRows.put(rs.getInt("SOURCE_OBJECT_ID"), allsuggestions);
        } else {
          JSONObject suggestionObj = toSuggestionJson(rs, aiObjTypeId);
          JSONArray allsuggestions = new JSONArray();
          allsuggestions.put(suggestionObj);
          masterAiResultRows.put(rs.getInt("SOURCE_OBJECT_ID"), allsuggestions);

          JSONObject sourceObj = new JSONObject();
          sourceObj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
          sourceObj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
          sourceObj.put("CATALOGPATH", rs.getString("ParentNames"));
          sourceObj.put("columnPageNumber", 1);
          sourceObj.put("selectAll", false);
          sourceObj.put("preColPagVal", 1);
          sourceObj.put("showloading", false);

          masterAiRow.put(rs.getInt("SOURCE_OBJECT_ID"), sourceObj);
        }
      }
      if (!masterAiRow.isEmpty() && !masterAiResultRows.isEmpty()) {
        for (Map.Entry<Integer, JSONObject> record : masterAiRow.entrySet()) {
          if (masterAiResultRows.containsKey(record.getKey())) {
            JSONObject nextrow = record.getValue();
            JSONArray allvalues = masterAiResultRows.get(record.getKey());
            // Same ceiling division as the table version. For example, 11 suggestions with page
            // size 5 give 3 pages.
            nextrow.put("maxPages", (pageNumber == 0 ? 0
                : ((allvalues.length() + pageNumber - 1) / pageNumber)));
            nextrow.put("SysEnvsList", allvalues);
            jsnmatchesArray.put(nextrow);
          }
        }
      }
      if (jsnmatchesArray.length() > 0) {
        if (metaDataResult.isExecuteCountQuery()) {
          ADSConnectionPool.release(rs, prpstmt);
          // The count template is picked by the same business-term test, so it matches the page
          // query's template.
          if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == targetObjectTypeId) {
            predicate = SqlQueryLoader
                .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithBusniesTermCount");
          } else {
            predicate = SqlQueryLoader
                .getQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithCustomObjectCount");
          }

          if (ADSConnectionPool.getDatabaseType() ==
              DBProperties.DatabaseType.ORACLE) {

            if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%",
                  " START WITH CATEGORY_ID = " + categoryId);
            } else {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
            }
          } else {

            if (!(ApplicationUtil.isNullOrEmpty(categoryId, true)) && categoryId > 0) {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%",
                  " WHERE CATEGORY_ID = " + categoryId);
            } else {
              predicate = predicate.replaceFirst("%CAT_PREDICATE%", "");
            }
          }

          // The same switch runs again so the count query's joins and filters, and its optional
          // parameter, line up with the page query.
          switch (saveFilteredAiMatches) {
            case 1:
              predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%",
                  "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                      + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                      + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                      + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
              predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
                  " MR.MATCH_TYPE = 1 AND (ASS.RELATIONSHIP_DETAIL_ID IS NULL)");
              break;
            case 2:
              predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%", "");
              predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
                  " MR.MATCH_TYPE = 2 AND STCM.SDI_FLAG = N'N' ");
              break;
            case 3:
              predicate = predicate.replaceAll("%ASSOCIATION_JOIN_PREDICATE%",
                  "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                      + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                      + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                      + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
              predicate = predicate.replaceAll("%RELATIONSHIP_PREDICATE%",
                  "  ASS.RELATIONSHIP_DETAIL_ID IS NULL AND STCM.SDI_FLAG = N'N'");
              break;
            default:
              break;
          }

          if (ApplicationUtil.isNullOrEmpty(predicates, true)) {
            predicate = predicate.replaceFirst("%PREDICATES%", "");
          } else {
            predicate = predicate.replaceFirst("%PREDICATES%", predicates);
          }
          prpstmt = conn.prepareStatement(predicate);
          prpstmt.setInt(1, catalogObjTypeId);
          prpstmt.setString(2, String.valueOf(isMasterPermission));
          prpstmt.setInt(3, catalogObjTypeId);
          prpstmt.setString(4, AMMObjectTypes.ADS_USER_ID);
          prpstmt.setString(5, userDetails.getUserId());
          prpstmt.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          prpstmt.setString(7, userDetails.getUserId());
          prpstmt.setInt(8, logicalNameVal);
          prpstmt.setInt(9, definitionVal);
          prpstmt.setInt(10, commentsVal);
          prpstmt.setInt(11, physicalNameVal);
          prpstmt.setInt(12, targetObjectTypeId);
          prpstmt.setInt(13, aiObjTypeId);
          prpstmt.setInt(14, belowThreshold);
          prpstmt.setInt(15, abovethreshold);
          prpstmt.setString(16, String.valueOf(isMasterPermission));
          prpstmt.setInt(17, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
          prpstmt.setString(18, AMMObjectTypes.ADS_USER_ID);
          prpstmt.setString(19, userDetails.getUserId());
          prpstmt.setString(20, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          prpstmt.setString(21, userDetails.getUserId());
          // Position 22 is bound only when the join was inserted. No paging values follow in the
          // count query.
          if (saveFilteredAiMatches == 1 || saveFilteredAiMatches == 3) {
            prpstmt.setInt(22, bgmRelationshipId);
          }
          rs = prpstmt.executeQuery();
          if (rs.next()) {
            totalRows = rs.getInt("MATCHCOUNT");
          }
          alljsresult.put("navigationCount", totalRows);
        }
      }
      // An empty page still returns data as an empty array.
      alljsresult.put("data", jsnmatchesArray);
    } catch (NumberFormatException | SQLException | JSONException sql) {
      logger.error("Exception occurred in getAllAssocationsOnTargetTypeId ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return alljsresult;
  }

  private static String buildSearchPredicates(BgmMetadataAutoMResult metaDataResult, boolean isOracle) {
    // Builds extra SQL conditions from the term name, description and definition searches. Each
    // value is trimmed, passed through ApplicationUtil.escapeSpecialChars and compared with LIKE
    // on uppercase. The result is an empty string when no search value is given.
    String predicates = "";
    try {
      String headerVal = metaDataResult.getTermNameSearch();
      String headerCondition = metaDataResult.getTermNameModel();
      String descriptionVal = metaDataResult.getDescriptionSearch();
      String descriptionCondition = metaDataResult.getDescdefModel();
      String definitionVal = metaDataResult.getDefintionSearch();
      int targetBgmTypeId = metaDataResult.getSourceObjectTypeId();
      if (!ApplicationUtil.isNullOrEmpty(headerVal, true)) {
        // The name column depends on the source type: BUS_TERM_NAME for business terms, NAME for
        // other objects.
        if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == targetBgmTypeId) {
          predicates = predicates
              .concat(" AND UPPER(BT.BUS_TERM_NAME) LIKE  UPPER " +
                  ApplicationUtil.escapeSpecialChars(headerVal.trim(), isOracle));
        } else {
          predicates = predicates.concat(" AND UPPER(BT.NAME) LIKE  UPPER " +
              ApplicationUtil.escapeSpecialChars(headerVal.trim(), isOracle));
        }
      }
      if (!ApplicationUtil.isNullOrEmpty(descriptionVal, true)) {
        // The description clause starts with AND when it is the first condition. Otherwise the
        // term name condition chooses OR or AND through toConjunction.
        predicates = predicates.concat(" " + (predicates.isEmpty() ? "AND"
            : toConjunction(headerCondition)) + " ");
        // Oracle calls the HTML-entity function without a schema prefix, while other databases
        // call it with the dbo prefix.
        if (isOracle) {
          predicates = predicates.concat("  FN_REPLACE_HTML_ENTITIES(UPPER(BT.DESCRIPTION)) LIKE UPPER "
              + ApplicationUtil.escapeSpecialChars(descriptionVal.trim(), isOracle));
        } else {
          predicates = predicates.concat("  dbo.FN_REPLACE_HTML_ENTITIES(UPPER(BT.DESCRIPTION)) LIKE UPPER "
              + ApplicationUtil.escapeSpecialChars(descriptionVal.trim(), isOracle));
        }
      }
      if (!ApplicationUtil.isNullOrEmpty(definitionVal, true)) {
        // The definition clause always takes its conjunction from the description condition, even
        // when no description was searched. With only a definition and an OR condition, the string
        // therefore starts with " OR ".
        predicates = predicates.concat(" " + toConjunction(descriptionCondition) + " ");
        if (isOracle) {
          predicates = predicates.concat(
              " FN_REPLACE_HTML_ENTITIES(UPPER(BT.DEFINITION)) LIKE UPPER " + ApplicationUtil
                  .escapeSpecialChars(definitionVal.trim(), isOracle));
        } else {
          predicates = predicates
              .concat(" dbo.FN_REPLACE_HTML_ENTITIES(UPPER(BT.DEFINITION)) LIKE UPPER " +
                  ApplicationUtil.escapeSpecialChars(definitionVal.trim(), isOracle));
        }
      }
    } catch (NumberFormatException nfe) {
      // A non-numeric term type constant stops the build, and the clauses assembled so far are
      // returned.
      logger.error("Exception occurred in replaceAISerchPredicates ", nfe);
    }
    return predicates;
  }

  private static String toConjunction(String condition) {
    // Returns OR only for a value that equals OR after trimming, ignoring case. Anything else,
    // including null (StringUtils.trim returns null), gives AND.
    return "OR".equalsIgnoreCase(StringUtils.trim(condition)) ? "OR" : "AND";
  }

  public static boolean isSdiEnabled(String objectTypeId) {
    // Returns true only when a row exists and its SDI_ENABLED value is neither "0" nor null or
    // empty by ApplicationUtil.isNullOrEmpty. For example, "1" gives true, while "0", an empty
    // value or no row gives false. SQL errors also give false.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    Boolean isEnable = false;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.getisSDIEnableByObjectTypeID");
      prpstmt.setString(1, objectTypeId);
      rs = prpstmt.executeQuery();
      if (rs.next()) {
        isEnable = !"0".equals(rs.getString("SDI_ENABLED")) &&
            !ApplicationUtil.isNullOrEmpty(rs.getString("SDI_ENABLED"), true);
      }
    } catch (SQLException sql) {
      logger.error("Exception occurred in getisSDIEnableByObjectTypeID ", sql);
    } finally {
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return isEnable;
  }

  public static boolean enableSdi(String objectTypeId) {
    // Sets the SDI flag to 1 for the given object type id. Returns true when at least one row was
    // updated, and false when none matched or an SQL error was logged.
    Connection conn = null;
    PreparedStatement prpstmt = null;
    ResultSet rs = null;
    try {
      conn = ADSConnectionPool.getConnection();
      prpstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.enableSDIByObjectTypeID");
      prpstmt.setInt(1, 1);
      prpstmt.setString(2, objectTypeId);
      int status = prpstmt.executeUpdate();
      if (status > 0) {
        return true;
      } else {
        return false;
      }
    } catch (SQLException sql) {
      logger.error("Exception occurred in enableSDIByObjectTypeID ", sql);
    } finally {
      // The connection and statement are released after either return value is produced.
      ADSConnectionPool.release(rs, prpstmt, conn);
    }
    return false;
  }
}
