/*
 * Reads criterion definitions from the database using named statements from SqlQueryLoader on
 * connections from ADSConnectionPool. findKeyValueId resolves a key value to its KV_ID.
 * loadCriteriaTypes turns the rows for a key value id into CriteriaType items: it skips excluded
 * UI types, maps each UI type through CriteriaTypeRegistry and flags values that reference RDM.
 * Both methods log and swallow exceptions, returning null or the list built so far, and release
 * the result set, statement and connection in finally.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CriteriaListDao {

   private static final Logger logger = LogManager.getLogger(CriteriaListDao.class);

   /**
    * UI data types whose rows loadCriteriaTypes skips, matched by exact, case-sensitive equality
    * in isExcludedType.
    */
   private static final List<String> excludedTypes = new ArrayList<String>() {
      {
         add("Color Picker");
      }
   };

   public static String findKeyValueId(String keyValue) {
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rs = null;
      String id = null;

      try {
         connection = ADSConnectionPool.getConnection();
         statement = SqlQueryLoader.prepareStatement(connection,
               "com.ads.businessglossary.dao.criteriaListDao.loadKeyValueId");

         statement.setString(1, keyValue);
         rs = statement.executeQuery();

         // Each matching row overwrites id, so the last row's KV_ID is returned; when no row
         // matches, id stays null.
         while (rs.next()) {
            id = rs.getString("KV_ID");
         }
         return id == null ? null : id;

      } catch (Exception e) {
         logger.error("Exception Occured during Method getKeyValueIdByKeyName " + e.getMessage(), e);
         return null;
      } finally {
         ADSConnectionPool.release(rs, statement, connection);
      }
   }

   public final List<CriteriaType> loadCriteriaTypes(String keyValueId) {
      List<CriteriaType> keyValues = new ArrayList<>();
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rs = null;

      try {
         connection = ADSConnectionPool.getConnection();
         statement = SqlQueryLoader.prepareStatement(connection,
               "com.ads.businessglossary.dao.criteriaListDao.loadKeyValueTypeAndNameByKeyValueId");
         statement.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
         statement.setString(2, keyValueId);

         rs = statement.executeQuery();
         while (rs.next()) {
            String uiDataType = rs.getString("KV_TYPE");
            if (isExcludedType(uiDataType)) {
               continue;
            }
            String criterionName = rs.getString("KEY_NAME");
            // The item's type is the value CriteriaTypeRegistry returns for the stored UI type,
            // not the raw KV_TYPE text.
            String valueType = CriteriaTypeRegistry.getCriteriaClassFor(uiDataType);
            CriteriaType item = new CriteriaType();
            item.setType(valueType);
            item.setValue(criterionName);
            int objectRef = rs.getInt("VALUE_OBJECT_REF");
            // getInt returns 0 for SQL NULL, so wasNull separates a missing reference from a real
            // 0. With no reference, setRdmReference is not called at all.
            if (!rs.wasNull()) {
               boolean isRdmReferenced = (objectRef == Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID));
               item.setRdmReference(isRdmReferenced);
            }
            keyValues.add(item);
         }
      } catch (Exception e) {
         logger.error("Exception Occured during Method getKeyValueIdByKeyName " + e.getMessage(), e);
         return keyValues;
      } finally {
         ADSConnectionPool.release(rs, statement, connection);
      }

      return keyValues;
   }

   /**
    * Linear scan over excludedTypes; uiDataType must be non-null because equals is called on it.
    */
   private static boolean isExcludedType(String uiDataType) {
      for (String uiType : excludedTypes) {
         if (uiDataType.equals(uiType)) {
            return true;
         }
      }

      return false;
   }
}
