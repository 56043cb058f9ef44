/*
 * Loads the selectable values of a custom list criterion. loadValidListValues takes one pooled
 * connection, reads the list's id and value object reference, and picks a source for each row. A
 * nonzero reference goes to loadRdmValues, which first reads the RDM column id and optional sort
 * clause from the options JSON via loadRdmOptions. A zero reference reads plain key/value pairs
 * via loadKeyValuesByName. The helpers share the caller's connection and release only their own
 * statement and result set; the outer method releases the connection. Errors are logged and an
 * empty or partial list is returned.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CustomListValueLoader {

   private static final Logger logger = LogManager.getLogger(CustomListValueLoader.class);

   public final List<ListValueType> loadValidListValues(String customList2Value2, String objectTypeId, String keyName) {
      List<ListValueType> retValue = new ArrayList<>();
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rs = null;
      try {
         connection = ADSConnectionPool.getConnection();
         statement = SqlQueryLoader.prepareStatement(connection,
               "com.ads.businessglossary.dao.customListDao.getCustomListIdAndValueObjectRef");

         statement.setString(1, objectTypeId);
         statement.setString(2, keyName);
         statement.setString(3, customList2Value2);
         rs = statement.executeQuery();
         int valueRef = 0;
         // Every row replaces retValue rather than adding to it, so when several rows match, only
         // the last row's list is returned.
         while (rs.next()) {
            String id = rs.getString("id");

            // getInt yields 0 for a NULL VALUE_OBJECT_REF, so a missing reference also takes the
            // plain key/value branch.
            if ((valueRef = rs.getInt("VALUE_OBJECT_REF")) != 0) {

               retValue = loadRdmValues(connection, id);
               if (retValue.isEmpty()) {
                  String keyValueId = AMMObjectTypes.ADS_KEY_VALUE_ID;
                  retValue = loadRdmValues(connection, id);
               }
            } else {
               retValue = loadKeyValuesByName(connection, customList2Value2, objectTypeId, keyName);
            }
         }
      } catch (Exception e) {
         logger.error("Exception Occured during Method getValidListValues " + e.getMessage(), e);
         return retValue;
      } finally {
         ADSConnectionPool.release(rs, statement, connection);
      }
      return retValue;
   }

   /**
    * Runs on the caller's connection, which it must not close. Each row becomes a ListValueType
    * keyed by KEY_NAME, with KEY_VALUE as its value.
    */
   private static List<ListValueType> loadKeyValuesByName(Connection connection, String customList2Value2,
      String objectTypeId, String keyName) {
      List<ListValueType> retValue = new ArrayList<>();
      PreparedStatement statement = null;
      ResultSet rs = null;
      try {
         statement = SqlQueryLoader.prepareStatement(connection,
               "com.ads.businessglossary.dao.customListDao.loadKeyValuesByCustomListName");
         statement.setString(1, objectTypeId);
         statement.setString(2, keyName);
         statement.setString(3, customList2Value2);

         rs = statement.executeQuery();
         while (rs.next()) {
            ListValueType kvListItem = new ListValueType();
            String kvName = rs.getString("KEY_NAME");
            keyName = rs.getString("KEY_VALUE");
            kvListItem.setKey(kvName);
            kvListItem.setValue(keyName);
            retValue.add(kvListItem);
         }
      } catch (Exception e) {
         logger.error("Exception Occured during Method getValidListValuesFromDefaultConnector " + e.getMessage(), e);
         return retValue;
      } finally {
         ADSConnectionPool.release(rs);
         ADSConnectionPool.release(statement);
      }
      return retValue;
   }

   /**
    * Returns an empty list when loadRdmOptions yields no entries, which happens when the options
    * row is missing or has no usable format key.
    */
   private List<ListValueType> loadRdmValues(Connection connection, String keyValueId) {

      List<ListValueType> retValue = new ArrayList<>();
      PreparedStatement statement = null;
      ResultSet rs = null;

      Map<String, String> rdmOptionsMap = loadRdmOptions(connection, keyValueId);

      if (rdmOptionsMap.isEmpty()) {
         return retValue;
      }

      try {
         String query = SqlQueryLoader
               .getQuery("com.ads.businessglossary.dao.customListDao.loadKeyValuesByCustomListNameFromRDM");
         String sortPredicate = null;
         // The sort clause is concatenated into the SQL text rather than bound, so it is used only
         // if isSortDirection accepts it. Otherwise the placeholder becomes the always-true AND
         // 1=1.
         if (rdmOptionsMap.get("orderByClause") != null && isSortDirection(rdmOptionsMap.get("orderByClause"))) {
            sortPredicate = "ORDER BY RDM_REF_TAB_COL_VALUE " + rdmOptionsMap.get("orderByClause");
            query = query.replace("%SORTPREDICATE%", sortPredicate);
         } else {
            query = query.replace("%SORTPREDICATE%", "AND 1=1");
         }
         statement = connection.prepareStatement(query);
         // A non-numeric column id makes parseInt throw; the catch then logs and returns the empty
         // list.
         statement.setInt(1, Integer.parseInt(rdmOptionsMap.get("rdmRefTabColId")));
         rs = statement.executeQuery();
         Set<String> resultSet = new HashSet<>();
         while (rs.next()) {
            resultSet.add(rs.getString("RDM_REF_TAB_COL_VALUE"));
         }

         // Drop null and empty values read from the RDM table
         resultSet.remove(null);
         resultSet.remove("");

         // The set removes duplicates, and the stream sorts in natural String order, using each
         // value as both key and value. For example, rows B, A, B and null give [A, B].
         retValue = resultSet.stream().sorted().map(value -> new ListValueType(value, value)).collect(Collectors.toList());
      } catch (Exception e) {
         logger.error("Exception Occured during Method getValidListValuesFromRDMConnector " + e.getMessage(), e);
         return retValue;
      } finally {
         ADSConnectionPool.release(rs);
         ADSConnectionPool.release(statement);
      }
      return retValue;
   }

   private static boolean isSortDirection(String clause) {
      // Case-insensitive; accepts optional ASC or DESC, optionally followed by NULLS FIRST or
      // NULLS LAST, with surrounding whitespace. "desc nulls last" and an empty string match; any
      // other word does not.
      return clause.matches("(?i)\\s*(ASC|DESC)?(\\s+NULLS\\s+(FIRST|LAST)|^\\s*NULLS\\s+(FIRST|LAST))?\\s*");
   }

   /**
    * Reads the options JSON for the key value id and returns rdmRefTabColId plus orderByClause,
    * which may be null. If several rows match, the last row's JSON is used.
    */
   private static Map<String, String> loadRdmOptions(Connection connection, String keyValueId) {
      String objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;
      Map<String, String> retValue = new HashMap<>();
      PreparedStatement statement = null;
      ResultSet rs = null;
      JSONObject valueType = new JSONObject();
      JSONParser jsonParser = new JSONParser();
      try {
         statement = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customListDao.getRDMKey");
         statement.setString(1, keyValueId);
         statement.setString(2, objectTypeId);
         rs = statement.executeQuery();

         while (rs.next()) {
            valueType = (JSONObject) jsonParser.parse(rs.getString("options"));
         }
         // retrieve the id for the Rdm table column

         JSONObject formatJason = (JSONObject) valueType.get("format");
         // Every $, { and } is stripped from format.key. For example, ${42} becomes 42.
         String rdmRefTabColId = formatJason.get("key").toString().replaceAll("\\$|\\{|\\}", "");
         retValue.put("rdmRefTabColId", rdmRefTabColId);

         // retrieve the orderByClause clause if it exists
         JSONObject sortJason = valueType.containsKey("params") ? (JSONObject) valueType.get("params") : null;
         // orderByClause is taken from params under P:ORDERBYCLAUSE when present and stored as
         // null otherwise; HashMap accepts the null.
         String orderByClause = sortJason != null && sortJason.containsKey("P:ORDERBYCLAUSE")
               ? sortJason.get("P:ORDERBYCLAUSE").toString()
               : null;
         retValue.put("orderByClause", orderByClause);
      } catch (Exception e) {
         logger.error("Exception Occured during Method getValidListValues " + e.getMessage(), e);
         return retValue;
      } finally {
         ADSConnectionPool.release(rs);
         ADSConnectionPool.release(statement);
      }
      return retValue;
   }

}
