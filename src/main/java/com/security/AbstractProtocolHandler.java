/*
 * Base type for protocol handlers: subclasses serve requests and key values and rewrite where
 * conditions, while two static helpers read SQL results. resultSetToJson renames each result
 * column to its field name and writes a "columns" description and a "data" row list into the given
 * JSON. fetchFieldIdMap runs a parameterized query from the connection pool and keeps the first
 * two columns of each row as an ordered map.
 */
package com.security;

import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.collections4.MapUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public abstract class AbstractProtocolHandler {

  private static final Logger logger = LogManager.getLogger(AbstractProtocolHandler.class);

  public abstract RequestStatus serve(JSONObject request);

  public abstract MasterConfigDetails serveKeyValues(MasterConfigDetails masterConfigDetails,
      JSONObject protocolObject, boolean fieldSpecifed);

  public abstract JSONObject resolveWhereDependencies(JSONObject restParams);

  public abstract JSONObject reverseWhereDependency(JSONObject restParams);

  public abstract Map<String, String> fetchValuesByIds(List<String> nodeIds);

  public abstract String fetchValueById(String nodeId);

  public abstract JSONObject updateWhereCondition(HashMap<Integer, Integer> keyValKeys,
      JSONObject protocolObj);


  /**
   * SneakyThrows lets a SQLException from the JDBC calls escape unchecked instead of being
   * declared.
   */
  @SneakyThrows
  @SuppressWarnings("unchecked")
  public static JSONObject resultSetToJson(JSONObject protocolObj,
      Map<String, String> tableColumns, ResultSet resultSet) {
    if (resultSet != null) {
      // When an object is given, the results are written into it, so its keys other than columns
      // and data are kept.
      JSONObject ouJsonObject = protocolObj == null ? new JSONObject() : protocolObj;
      ResultSetMetaData metaData = resultSet.getMetaData();
      int columnCount = metaData.getColumnCount();
      // tableColumns maps field name to column name, so inverting it gives column to field, e.g.
      // {userName=USER_NM} becomes {USER_NM=userName}.
      Map<String, String> tableColumnsKeyValue = MapUtils.invertMap(tableColumns);
      List<String> columnNames = new ArrayList<>(columnCount);
      // Insertion order keeps the column entries in result-set order.
      Map<String, Object> colDetail = new LinkedHashMap<>(columnCount);
      for (int index = 1; index <= columnCount; index++) {
        String fieldName = tableColumnsKeyValue.get(metaData.getColumnName(index));
        columnNames.add(fieldName);
        Map<String, Object> detail = new HashMap<>();
        detail.put("type", metaData.getColumnTypeName(index));
        detail.put("length", metaData.getColumnDisplaySize(index));
        colDetail.put(fieldName, detail);
      }
      List<List<String>> dataList = new ArrayList<>();
      while (resultSet.next()) {
        List<String> data = new ArrayList<>(columnNames.size());
        for (String col : columnNames) {
          // Each value is read by the column name mapped back from the field, and SQL NULL becomes
          // an empty string, so every row has columnNames.size() entries.
          String strData = resultSet.getString(tableColumns.get(col));
          if (strData == null) {
            strData = "";
          }
          data.add(strData);
        }
        dataList.add(data);
      }
      ouJsonObject.put("columns", colDetail);
      ouJsonObject.put("data", dataList);
      return ouJsonObject;
    }
    // With no result set, the input object comes back untouched, and it may be null.
    return protocolObj;
  }


  public static Map<String, String> fetchFieldIdMap(String query, LinkedList<String> tableName) {
    Connection connection = null;
    PreparedStatement statement = null;
    Map<String, String> map = new LinkedHashMap<>();
    ResultSet resultSet = null;
    try {
      connection = ADSConnectionPool.getConnection();
      statement = connection.prepareStatement(query);
      // Pre-increment binds the first table name to parameter 1, the second to 2, and so on in
      // list order.
      int index = 0;
      for (String tname : tableName) {
        statement.setString(++index, tname);
      }
      resultSet = statement.executeQuery();
      while (resultSet != null && resultSet.next()) {
        // A repeated key in column 1 overwrites its value but keeps its first position.
        map.put(resultSet.getString(1), resultSet.getString(2));
      }
    } catch (SQLException e) {
      // On failure the error is logged, and the entries read so far are still returned.
      logger.error(String.join(" ", "Error while fetching the field and its id in method serveFieldIds", e.getMessage()), e);
    } finally {
      ADSConnectionPool.release(resultSet, statement, connection);
    }
    return map;
  }

}
