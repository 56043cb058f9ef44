/*
 * Serves reference-data rows, either as JSON on the protocol object or as a MasterConfigDetails
 * with columns, rows and formatted key/value pairs, by filling SQL templates from the protocol
 * object's "params" and running them on a pooled connection. serve and serveKeyValues both take
 * the table id from P:TABLEID, load its field-to-column map, and call executeDataQuery, which
 * picks a template and fills it through buildSelectQuery and, in key/value mode, buildWhereClause.
 * buildSelectQuery sets the distinct and orderByDirection fields, which serveKeyValues reads only
 * after the query has run, so one handler instance carries that state between these steps. The
 * where-dependency methods rewrite the JSON in P:WHERECONDITION between its marker forms, and the
 * two fetch methods look up stored values by id.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfigDetails;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol handler for reference-data tables, whose SQL differs by database type through the
 * oracleDatabase flag.
 */
public class RdmProtocolHandler extends AbstractProtocolHandler {

  private static final Logger logger = LogManager.getLogger(RdmProtocolHandler.class);

  /**
   * Set to true by buildSelectQuery when P:DISTINCTCLAUSE parses above zero; serveKeyValues then
   * keeps one pair per key.
   */
  private boolean distinct = false;

  /**
   * Holds the P:ORDERBYCLAUSE text from the last built query; only "ASC" or "DESC" (any case) make
   * serveKeyValues sort.
   */
  private String orderByDirection = null;

  /**
   * When true, pivot column lists are left unquoted and string literals carry no N prefix.
   */
  private boolean oracleDatabase = false;

  /**
   * Reads the pool's database type once, so a handler keeps the quoting style of the database type
   * current at construction.
   */
  public RdmProtocolHandler() {
    String rdmObjectValueId = AMMObjectTypes.RDM_OBJECT_VALUE_ID;
    oracleDatabase =
        ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true : false;
  }

  /**
   * Returns the table's rows as JSON: on success the whole protocol object, with the data and
   * "columnIds" added, becomes the user object of the returned status.
   */
  @Override
  public final RequestStatus serve(JSONObject protocolObject) {
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;
    // Returned unchanged when the protocol object has no "params", so a missing block reports
    // invalid parameters instead of throwing.
    RequestStatus requestStatus = new RequestStatus(false, "Operation Failed, Invalid JSON Params");
    try {
      JSONObject params = protocolObject.has("params") ? protocolObject.getJSONObject("params") : null;
      if (params != null) {
        connection = ADSConnectionPool.getConnection();
        LinkedList<String> tablename = new LinkedList<>();
        // Only the part before the first ':' names the table, e.g. "12:Region" gives "12".
        tablename.add(String.valueOf(params.get("P:TABLEID")).split(":")[0]);
        // The loaded map runs from field name to column id; the column ids are also the result-set
        // column names that the query emits.
        Map<String, String> tableColumns = fetchFieldIdMap(SqlQueryLoader.getQuery("com.ads.protocol.rdm.fieldid"), tablename);
        // keyValue=false selects the plain value templates and makes buildSelectQuery blank the
        // where condition, so every row of the table is returned.
        rs = executeDataQuery(connection, protocolObject, params, tableColumns, false, true);
        resultSetToJson(protocolObject, tableColumns, rs);
        protocolObject.put("columnIds", tableColumns);
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage("Operation Success");
        requestStatus.setUserObject(protocolObject.toString());
      }
    } catch (Exception e) {
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusMessage(e.getMessage());
      logger.error(String.join(" ", "Error in serve method for fetching the data of a RDM protocol",
          e.getMessage()), e);
      return requestStatus;
    } finally {
      // Runs on both the success and failure paths, so the pooled connection goes back even after
      // an exception.
      ADSConnectionPool.release(rs, statement, connection);
    }
    return requestStatus;
  }

  /**
   * Builds key/value pairs for a table: the rows are read through the key/value templates, each
   * row fills the "key" and "value" templates of "format", and the pairs are then de-duplicated
   * and sorted as the query parameters asked.
   */
  @Override
  public final MasterConfigDetails serveKeyValues(MasterConfigDetails masterConfigDetails,
      JSONObject protocolObject, boolean isReverse) {
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;
    List<ExtendedProperty> keyValueProperties = new ArrayList<>();
    try {
      JSONObject params = protocolObject.has("params") ? protocolObject.getJSONObject("params") : null;
      if (params != null) {
        LinkedList<String> tablename = new LinkedList<>();
        tablename.add(String.valueOf(params.get("P:TABLEID")).split(":")[0]);
        Map<String, String> tableColumns = fetchFieldIdMap(SqlQueryLoader.getQuery("com.ads.protocol.rdm.fieldid"), tablename);
        // Inverted so that a result-set column name can be traced back to its field name.
        Map<String, String> tableColumnsKeyValue = MapUtils.invertMap(tableColumns);
        // Rewrites P:WHERECONDITION in place into the "#ADS_KEY_VALUE_ID#<id>" form; because
        // org.json hands back the stored object, buildSelectQuery, which reads params from
        // protocolObject, also sees the rewritten condition.
        JSONObject restParams = reverseWhereDependency(params);
        connection = ADSConnectionPool.getConnection();
        rs = executeDataQuery(connection, protocolObject, restParams, tableColumns, true, isReverse);
        boolean keyValueId = false;
        JSONObject keyValPattern = null;
        // Key templates are used only when "format" has a "key" or a "value" entry; otherwise no
        // pairs are produced.
        if (protocolObject.has("format") && protocolObject.getJSONObject("format") != null) {
          keyValPattern = protocolObject.getJSONObject("format");
          keyValueId = keyValPattern.has("key") || keyValPattern.has("value");
        }
        String keyFormat = "";
        String keyFormatDisplay = "";
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        List<String> columnNames = new ArrayList<>();
        List<List<String>> dataList = new ArrayList<>();
        Map<String, Object> colDetail = new LinkedHashMap<>();
        for (int index = 1; index <= columnCount; index++) {
          // Columns missing from the map, such as the "<id>#" display columns, get an empty name
          // and are not listed.
          String fieldName =
              tableColumnsKeyValue.containsKey(metaData.getColumnName(index))
                  ? tableColumnsKeyValue.get(metaData.getColumnName(index))
                  : "";
          // A field is skipped when its name minus the last character was already kept, e.g. after
          // "Code" a field "Codes" is dropped; the isEmpty test keeps substring from running on
          // "".
          if (!fieldName.isEmpty() && !columnNames.contains(fieldName.substring(0, fieldName.length() - 1))) {
            columnNames.add(fieldName);
            Map<String, Object> detail = new HashMap<>();
            detail.put("type", metaData.getColumnTypeName(index));
            detail.put("length", metaData.getColumnDisplaySize(index));
            colDetail.put(fieldName, detail);
          }
        }
        while (rs.next()) {
          List<String> data = new ArrayList<>(columnNames.size());
          // The templates are reset on every row because the replacements below overwrite them
          // with that row's values.
          if (keyValueId && (keyValPattern != null)) {
            keyFormat = String.valueOf(keyValPattern.get("key"));
            keyFormatDisplay = String.valueOf(keyValPattern.get("value"));
          }
          for (String col : columnNames) {
            String nodeId = tableColumns.get(col);
            String colStrValue = rs.getString(nodeId);
            // The display value comes from the column aliased "<id>#", which buildSelectQuery
            // selects from R2 in key/value mode.
            String displayValue = rs.getString(nodeId + "#");
            if (colStrValue == null) {
              colStrValue = "";
            }
            data.add(colStrValue);
            if (displayValue == null) {
              displayValue = "";
            }
            String columnId = "";
            // Placeholders are "${<column id>}": with key "${C1}-${C2}" and a row of C1="A",
            // C2="B" the key becomes "A-B"; the value template uses the display columns the same
            // way.
            if (StringUtils.isNotEmpty((columnId = tableColumns.get(col)))) {
              keyFormat = keyFormat.replace("${" + columnId + "}", colStrValue);
              keyFormatDisplay = keyFormatDisplay.replace("${" + columnId + "}", displayValue);
            }
          }
          // With no "format", or a "key" template that ends up empty, the row still goes to
          // dataList but yields no pair.
          if (!keyFormat.isEmpty()) {
            keyValueProperties.add(new KeyValue(keyFormat, keyFormatDisplay));
          }
          dataList.add(data);
        }
        // Keeps the first pair seen for each key; the result follows the concurrent map's
        // iteration order, so any ordering comes from the sort below.
        if (distinct) {
          Collection<ExtendedProperty> values = keyValueProperties
              .stream().collect(Collectors.toConcurrentMap(ExtendedProperty::getKey, Function.identity(), (key1, key2) -> key1))
              .values();
          keyValueProperties = new ArrayList<>(values);
        }
        // Keys are compared as plain strings; any other direction text leaves the list in the
        // order it has at this point.
        if (orderByDirection != null) {
          if ("ASC".equalsIgnoreCase(orderByDirection)) {
            keyValueProperties.sort((keyValue1, keyValue2) -> keyValue1.getKey().compareTo(keyValue2.getKey()));
          } else if ("DESC".equalsIgnoreCase(orderByDirection)) {
            keyValueProperties.sort((keyValue1, keyValue2) -> keyValue2.getKey().compareTo(keyValue1.getKey()));
          }
        }
        ObjectMapper mapper = new ObjectMapper();
        // The returned params include the rewritten where condition, converted by Jackson into a
        // HashMap.
        masterConfigDetails.setParams(mapper.readValue(restParams.toString(), HashMap.class));
        masterConfigDetails.setColumns(colDetail);
        masterConfigDetails.setData(dataList);
        masterConfigDetails.setFormatedValues(keyValueProperties);
        masterConfigDetails.setRequestStatus(new RequestStatus(true, "Operation Success"));
      }
    } catch (Exception e) {
      // A generic failure status is set, and the details go only to the log.
      masterConfigDetails.setRequestStatus(new RequestStatus(false, "Operation failed"));
      logger.error(String.join(" ",
          "Error in serveKeyValues method for fetching the data of a RDM protocol",
          e.getMessage()), e);
      return masterConfigDetails;
    } finally {
      ADSConnectionPool.release(rs, statement, connection);
    }
    return masterConfigDetails;
  }


  /**
   * Picks one of four templates from keyValue and from whether params TYPE is "TABLE" in any case;
   * a missing TYPE makes org.json throw, which the callers catch.
   */
  private ResultSet executeDataQuery(Connection connection, JSONObject protocolObject,
      JSONObject params, Map<String, String> queryColumns, boolean keyValue, boolean pivot) {
    String query;
    if (keyValue) {
      query =
          "TABLE".equalsIgnoreCase(
              String.valueOf(params.get("TYPE")))
                  ? SqlQueryLoader.getQuery("com.ads.protocol.rdm.table.serverkeyvalues")
                  : SqlQueryLoader.getQuery("com.ads.protocol.rdm.column.serverkeyvalues");
    } else {
      query =
          "TABLE".equalsIgnoreCase(
              String.valueOf(params.get("TYPE")))
                  ? SqlQueryLoader.getQuery("com.ads.protocol.rdm.table.values")
                  : SqlQueryLoader.getQuery("com.ads.protocol.rdm.column.values");
    }
    // The helper returns a map, and only its "ResultSet" entry is used, so the caller owns and
    // must release that result set.
    HashMap<String, Object> checkExecuteQuery =
        ApplicationUtil.executeQuery(connection,
            buildSelectQuery(protocolObject, queryColumns, query, keyValue, pivot));
    return (ResultSet) checkExecuteQuery.get("ResultSet");
  }

  /**
   * Fills the template by replacing placeholders named by each "P:" key with the matching value,
   * then puts the column list into %PIVOT_CLAUSE% and %R_SELECT_COLUMN_LIST%.
   */
  private String buildSelectQuery(JSONObject protocolObject, Map<String, String> queryColumns,
      String query, boolean keyvalue, boolean pivot) {
    StringBuilder columnNames = new StringBuilder();
    StringBuilder selectColumn = new StringBuilder();
    JSONObject params = protocolObject.getJSONObject("params");
    Iterator<String> iterator = params.keys();
    String columnId = null;
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = String.valueOf(params.get(key));
      // Keys of two characters or fewer are compared whole, so only keys beginning with "P:" are
      // handled.
      if ("P:".equals(key.length() > 2 ? key.substring(0, 2) : key)) {
        if ("P:WHERECONDITION".equals(key) && value != null && !value.trim().isEmpty()) {
          // In key/value mode the condition JSON is built into a WHERE clause; otherwise it
          // becomes "", so the placeholder is removed from the SQL.
          value = keyvalue ? buildWhereClause(protocolObject, new JSONObject(value), pivot) : "";
        }
        if ("P:ORDERBYCLAUSE".equalsIgnoreCase(key) && value != null && !value.trim().isEmpty()) {
          // Only stored here; the SQL text is not changed, and serveKeyValues sorts the pairs
          // later.
          orderByDirection = value;
        }
        if ("P:DISTINCTCLAUSE".equalsIgnoreCase(key) && value != null) {
          // replaceAll treats the key as a regex, which matches literally here because
          // "P:DISTINCTCLAUSE" has no metacharacters; quoteReplacement keeps the replacement
          // literal.
          if (ApplicationUtil.parseInt(value) > 0) {
            distinct = true;
            query = query.replaceAll(key, Matcher.quoteReplacement("DISTINCT"));
          } else {
            query = query.replaceAll(key, Matcher.quoteReplacement(""));
          }
        }
        // The table id decides the pivot's columns when the statement is prepared, so it cannot be
        // bound: it goes in as a number. A column id is taken only when it is one of the table's.
        if ("P:TABLEID".equalsIgnoreCase(key) && value != null && !value.trim().isEmpty()) {
          // For example "12:Region" is written into the SQL as 12.
          query = query.replaceAll(key, Matcher.quoteReplacement(String.valueOf(ApplicationUtil.parseInt(value.split(":")[0]))));
        }
        // The id must equal one of the table's column ids, and any double quote in it is doubled
        // before it is used as a quoted identifier.
        if ("P:COLUMNID".equalsIgnoreCase(key) && value != null && queryColumns.containsValue(value)) {
          columnId = value.replace("\"", "\"\"");
        }
        // Of the other values only the where clause built above goes into the SQL text, as it is.
        if ("P:WHERECONDITION".equals(key) && value != null) {
          // Runs after the build at the top of the loop, so the generated clause, or "", replaces
          // the placeholder.
          query = query.replace(key, value);
        }
      }
    }
    // One requested column narrows both lists to that column; otherwise every mapped column is
    // used.
    if (columnId != null) {
      if (oracleDatabase) {
        // Oracle gets the bare id in the pivot list, while other databases get it double-quoted.
        columnNames.append(columnId).append(',');
      } else {
        columnNames.append('"').append(columnId).append("\",");
      }
      if (keyvalue) {
        // For C1 this gives R1."C1",R2."C1" "C1#": the value from R1 and, from R2, the display
        // value that serveKeyValues reads as "C1#".
        selectColumn.append("R1.\"").append(columnId).append("\",R2.\"").append(columnId)
            .append("\" \"").append(columnId).append("#\",");
      } else {
        selectColumn.append('"').append(columnId).append("\",");
      }
    } else {
      for (Map.Entry<String, String> keyColVal : queryColumns.entrySet()) {
        if (oracleDatabase) {
          columnNames.append(keyColVal.getValue()).append(',');
        } else {
          columnNames.append('"').append(keyColVal.getValue()).append("\",");
        }
        if (keyvalue) {
          selectColumn.append("R1.\"").append(keyColVal.getValue()).append("\",R2.\"")
              .append(keyColVal.getValue()).append("\" \"").append(keyColVal.getValue())
              .append("#\",");
        } else {
          selectColumn.append('"').append(keyColVal.getValue()).append("\",");
        }
      }
    }
    // Drops the trailing comma; with no columns at all the two placeholders stay in the text.
    if (columnNames.length() > 0) {
      return query.replace("%PIVOT_CLAUSE%", columnNames.substring(0, columnNames.length() - 1))
          .replace("%R_SELECT_COLUMN_LIST%", selectColumn.substring(0, selectColumn.length() - 1));
    }
    return query;
  }


  /**
   * Turns each entry of the condition JSON, a column id mapped to "#ADS_KEY_VALUE_ID#<id>", into
   * one condition and joins them with AND; the matched values come from dynamicParams, from the
   * selectedId key value, or from the key value stored under the id.
   */
  private String buildWhereClause(JSONObject protocolObject, JSONObject params, boolean pivot) {
    KeyValueDataService keyValueDAO = new KeyValueDataService();
    StringBuilder whereAppender = new StringBuilder();
    String whereCluase = "";
    // In edit mode no filter applies, so every row is returned.
    if (protocolObject.has("edit")
        && ("edit".equalsIgnoreCase(String.valueOf(protocolObject.get("mode"))))) {
      return whereCluase;
    }
    Iterator<String> iterator = params.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = String.valueOf(params.get(key));
      // The key is a column identifier inside double quotes, so its own double quotes are doubled.
      key = key.replace("\"", "\"\"");
      // "#ADS_KEY_VALUE_ID#42" splits into "" and "42", and index 1 holds the id.
      String keyValId[] = value.split("#ADS_KEY_VALUE_ID#");
      if (keyValId.length > 0) {
        // When dynamicParams is present, only an entry whose "id" equals that id adds a condition;
        // its "value"."value" text holds newline-separated values.
        if (protocolObject.has("dynamicParams") && (protocolObject.getJSONArray("dynamicParams") != null)) {
          JSONArray jsonArray = protocolObject.getJSONArray("dynamicParams");
          for (int index = 0; index < jsonArray.length(); index++) {
            boolean equal =
                String.valueOf(jsonArray.getJSONObject(index).get("id"))
                    .equals(keyValId[1]);
            if (equal) {
              String strValue = jsonArray.getJSONObject(index).getJSONObject("value").getString("value");
              whereAppender.append("R1.").append("\"").append(key).append("\"")
                  .append("IN(").append(quoteValues(strValue)).append(") AND ");
              break;
            }
          }
        } else if (protocolObject.has("selectedId") && protocolObject.getInt("selectedId") > 0) {
          KeyValue keyValue =
              keyValueDAO.getKeyValue(protocolObject.getInt("selectedId"));
          if (keyValue != null) {
            whereAppender.append("R1. ").append("\"").append(key).append("\"")
                .append('=').append('\'').append(StringUtils.replace(keyValue.getValue(), "'", "''"))
                .append('\'').append(" AND ");
          }
        } else {
          KeyValue keyValue =
              keyValueDAO.getKeyValue(ApplicationUtil.parseInt(keyValId[1]));
          if (keyValue != null) {
            // Pivot mode filters R1 and turns an empty stored value into "0".
            if (pivot) {
              whereAppender.append("R1.");
              String value1 =
                  ((keyValue.getValue() == null) || keyValue.getValue().trim().isEmpty()) ? "0"
                      : keyValue.getValue();
              // A positive value reference id means the stored value holds newline-separated ids,
              // which are resolved through a subquery on RDM_REF_TAB_COL_VALUES.
              if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
                whereAppender
                    .append(" \"")
                    .append(key)
                    .append("\"")
                    .append(
                        oracleDatabase
                            ? "IN(select rdm_ref_tab_col_value from RDM_REF_TAB_COL_VALUES where rdm_ref_tab_col_value_id in("
                                + ApplicationUtil.splitAndJoin(value1, "\n", ",") + ")) AND "
                            : "IN(select rdm_ref_tab_col_value from RDM_REF_TAB_COL_VALUES where rdm_ref_tab_col_value_id in("
                                + ApplicationUtil.splitAndJoin(value1, "\n", ",") + ")) AND ");
              } else {
                // Otherwise the stored lines are matched as quoted literals.
                whereAppender.append(" ").append("\"").append(key).append("\"").append("IN(")
                    .append(quoteValues(value1)).append(")").append(" AND ");
              }
            } else {
              // Without a pivot the display side R2 is compared to the single stored value, with
              // an empty value becoming '0'.
              whereAppender
                  .append("R2.")
                  .append(" ")
                  .append("\"")
                  .append(key)
                  .append("\"")
                  .append('=')
                  .append('\'')
                  .append(
                      ((keyValue.getValue() == null) || keyValue.getValue().trim().isEmpty()) ? "0"
                          : StringUtils.replace(keyValue.getValue(), "'", "''")).append('\'').append(" AND ");
            }
          }
        }
      }
    }
    // Cuts the last four characters, "AND ", of the trailing " AND ", leaving one space, e.g. R1.
    // "K"='v' AND  becomes WHERE R1. "K"='v' .
    if (whereAppender.length() > 0) {
      String where = whereAppender.toString();
      whereCluase = new StringBuilder().append(" WHERE ")
          .append(where.substring(0, where.length() - 4)).toString();
    }
    return whereCluase;
  }

  /**
   * Replaces each "#ADS_KEY_VALUE_ID" in the condition text with AMMObjectTypes.ADS_KEY_VALUE_ID;
   * on a JSON error it logs and returns the object as it stands.
   */
  @Override
  public final JSONObject resolveWhereDependencies(JSONObject restConfig) {
    try {
      if ((restConfig != null) && (restConfig.has("P:WHERECONDITION"))) {
        // put updated condition
        String value = String.valueOf(restConfig.get("P:WHERECONDITION"));
        String newValue = value.replaceAll("#ADS_KEY_VALUE_ID",
            AMMObjectTypes.ADS_KEY_VALUE_ID);
        restConfig.put("P:WHERECONDITION", newValue);
      }
    } catch (JSONException e) {
      logger.error(String.join(" ",
          "Error in method resolveWhereDependencies for resolving the where condition",
          e.getMessage()), e);
    }
    return restConfig;
  }

  /**
   * Reverses that: each entry's value is split on AMMObjectTypes.ADS_KEY_VALUE_ID plus "#", and
   * the part after it is stored as "#ADS_KEY_VALUE_ID#<id>".
   */
  @Override
  public final JSONObject reverseWhereDependency(JSONObject restParams) {
    try {
      if (restParams.has("P:WHERECONDITION")) {
        String value = restParams.get("P:WHERECONDITION").toString();
        // A blank condition is left as it is.
        if (value != null && !value.trim().isEmpty()) {
          JSONObject reverseWhereCondition = new JSONObject();
          JSONObject whereConditions = new JSONObject(value);
          Iterator<String> iterator = whereConditions.keys();
          while (iterator.hasNext()) {
            String key = iterator.next();
            value = String.valueOf(whereConditions.get(key));
            String keyValId[] = value.split(AMMObjectTypes.ADS_KEY_VALUE_ID + "#");
            if (keyValId.length > 0) {
              reverseWhereCondition.put(key, "#ADS_KEY_VALUE_ID#" + keyValId[1]);
            }
          }
          // Stored back as JSON text, which buildSelectQuery parses again with new
          // JSONObject(value).
          restParams.put("P:WHERECONDITION", reverseWhereCondition.toString());
        }
      }

    } catch (JSONException e) {
      logger.error(String.join(" ", "Error in reverseWhereDependency method", e.getMessage()), e);
    }
    return restParams;
  }

  /**
   * Remaps the stored key-value ids through keyValKeys, e.g. "#ADS_KEY_VALUE_ID#7" with 7→15
   * becomes "#ADS_KEY_VALUE_ID#15".
   */
  @Override
  public final JSONObject updateWhereCondition(HashMap<Integer, Integer> keyValKeys,
      JSONObject protocolObj) {

    try {
      // params is parsed from its text, so the edits go to a copy that replaces "params" only at
      // the end.
      JSONObject params = new JSONObject(String.valueOf(protocolObj.get("params")));
      String whereCondition = String.valueOf(params.get("P:WHERECONDITION"));
      JSONObject whereConditions = new JSONObject(whereCondition);
      Iterator<String> itr = whereConditions.keys();
      while (itr.hasNext()) {
        String key = itr.next();
        String value = String.valueOf(whereConditions.get(key));
        value = value.replace("#ADS_KEY_VALUE_ID#", "");
        int nodeId = ApplicationUtil.parseInt(String.valueOf(value));
        // An id missing from keyValKeys gives a null lookup, which String.valueOf writes as
        // "null".
        whereConditions.put(key,
            "#ADS_KEY_VALUE_ID#" + String.valueOf(keyValKeys.get(nodeId)));
      }
      // Here the condition is stored as a JSONObject, while reverseWhereDependency stores it as
      // text.
      params.put("P:WHERECONDITION", whereConditions);
      protocolObj.put("params", params);
    } catch (JSONException e) {
      logger.error(String.join(" ",
          "Error in updateWhereCondition method for updating the where condition in RDM protocol",
          e.getMessage()), e);
    }
    return protocolObj;
  }

  /**
   * Maps each stored value id to its value; all ids go into the single bound parameter as one
   * comma-joined string.
   */
  @Override
  public final Map<String, String> fetchValuesByIds(List<String> ids) {
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    Map<String, String> map = new HashMap<>();
    try {
      connection = ADSConnectionPool.getConnection();
      statement = SqlQueryLoader.prepareStatement(connection, "com.ads.prtocol.rdm.impl.getrdmcolvaluesids");
      statement.setString(1, StringUtils.join(ids.iterator(), ","));
      resultSet = statement.executeQuery();
      while (resultSet.next()) {
        map.put(resultSet.getString("RDM_REF_TAB_COL_VALUE_ID"),
            resultSet.getString("RDM_REF_TAB_COL_VALUE"));
      }
    } catch (SQLException e) {
      logger.error(String.join(" ",
          "Error in serveValueAndIds method for fetching the columns data with ids",
          e.getMessage()), e);
    } finally {
      ADSConnectionPool.release(resultSet, statement, connection);
    }
    return map;
  }

  /**
   * Returns the value for one id, or "" when no row matches or a database error occurs.
   */
  @Override
  public final String fetchValueById(String rdmValueId) {
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    String rdmValue = "";
    try {
      connection = ADSConnectionPool.getConnection();
      statement = SqlQueryLoader.prepareStatement(connection, "com.ads.prtocol.rdm.impl.getrdmcolvaluesids");
      statement.setString(1, StringUtils.join(rdmValueId, ","));
      resultSet = statement.executeQuery();
      // When more than one row comes back, the last row's value is the one returned.
      while (resultSet.next()) {
        rdmValue = resultSet.getString("RDM_REF_TAB_COL_VALUE");
      }
    } catch (SQLException e) {
      logger.error(String.join(" ",
          "Error in serveValueAndIds method for fetching the columns data with ids",
          e.getMessage()), e);
    } finally {
      ADSConnectionPool.release(resultSet, statement, connection);
    }
    return rdmValue;
  }

  // Turns newline-separated values into a comma-separated list of SQL string literals
  private String quoteValues(String valuesStr) {
    // Oracle gets plain quoted literals and other databases get N'...' literals, with single
    // quotes doubled: "a\nb'c" gives N'a',N'b''c', and null gives ''.
    Optional<String> str = Optional.ofNullable(valuesStr);
    StringBuilder strBuilder = new StringBuilder();
    if (str.isPresent()) {
      String[] strArray = str.get().split("\n");
      for (String strData : strArray) {
        strBuilder.append((oracleDatabase ? "'" : "N'") + strData.replace("'", "''") + "'").append(',');
      }
      return strBuilder.substring(0, strBuilder.length() - 1);
    } else {
      return "''";
    }
  }

}
