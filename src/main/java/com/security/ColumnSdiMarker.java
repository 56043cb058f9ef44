/*
 * Marks table columns as sensitive-data (SDI) classified or unclassified by turning a
 * SensitiveDataIndicator request into SQL and handing it to the inherited flagging helpers.
 * updateSensitiveFlags takes one of three paths: a master lineage run over every column matching
 * search criteria, a single column found by its system, environment, table and column names, or
 * one or more given object ids. On Oracle the lineage filter is built here as text and passed on
 * in sdiFlags under P_DYNA_WHERE. On other databases buildLineageSql assembles a whole SQL batch.
 * Which database is targeted is fixed once, when the instance is constructed.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.mappingmanager.servlets.TransformationServlet;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class ColumnSdiMarker extends SensitiveDataFlagger {
	/**
	 * Maps upper-cased criteria keys to the column expressions they filter on; the key plus the
	 * _ORCL suffix gives the Oracle column name, which is the form the Oracle lineage filter looks
	 * up. A key with no entry makes get return null, and StringBuilder appends that as the text
	 * null.
	 */
	private static final Map<String, String> columnAliasMap = new HashMap<>();
	/**
	 * Set once in the constructor from the pool's database type; it chooses between building the
	 * filter here and calling buildLineageSql.
	 */
	private boolean isOracle;
	static {
		columnAliasMap.put("SYSTEMNAME", "SRC_SYSTEM_NAME");
		columnAliasMap.put("SYSTEMENVIRONMENTNAME", "SRC_SYSTEM_ENVIRONMENT_NAME");
		columnAliasMap.put("TABLENAME", "SRC_TABLE_NAME");
		columnAliasMap.put("COLUMNNAME", "SRC_COLUMN_NAME");
		columnAliasMap.put("SDIFLAG", "stcm.SDI_FLAG");
		columnAliasMap.put("SDICLASSNAME", "sdi.SDI_CLASS_NAME ");
		columnAliasMap.put("SDIDESCRIPTION", "stcm.SDI_DESCRIPTION");
		columnAliasMap.put("EXPANDEDLOGICALNAME", "stcm.expanded_logical_name");
		columnAliasMap.put("LOGICALCOLUMNNAME", "stcm.logical_column_name");
		columnAliasMap.put("COLUMNCOMMENTS", "stcm.column_comments");
		columnAliasMap.put("COLDEF", "stcm.col_def");
		
		columnAliasMap.put("SYSTEMNAME_ORCL", "SYSTEM_NAME");
		columnAliasMap.put("SYSTEMENVIRONMENTNAME_ORCL", "SYSTEM_ENVIRONMENT_NAME");
		columnAliasMap.put("TABLENAME_ORCL", "TABLE_NAME");
		columnAliasMap.put("COLUMNNAME_ORCL", "COLUMN_NAME");
		columnAliasMap.put("SDIFLAG_ORCL", "SDI_FLAG");
		columnAliasMap.put("SDICLASSNAME_ORCL", "SDI_CLASS_NAME ");
		columnAliasMap.put("SDIDESCRIPTION_ORCL", "SDI_DESCRIPTION");
		columnAliasMap.put("EXPANDEDLOGICALNAME_ORCL", "OBJECT_EXPANDED_LOGICAL_NAME");
		columnAliasMap.put("LOGICALCOLUMNNAME_ORCL", "OBJECT_LOGICAL_NAME");
		columnAliasMap.put("COLUMNCOMMENTS_ORCL", "MD_OBJECT_COMMENTS");
		columnAliasMap.put("COLDEF_ORCL", "MD_OBJECT_DEFINITION");
	}
	
	public ColumnSdiMarker() {
		this.isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	@Override
	public final RequestStatus updateSensitiveFlags(final int objectTypeId, List<Integer> objectIds,
			SensitiveDataIndicator indicator, Map<String, String> defaultCriteria, final Map<String, String> sdiFlags,
			final UserDetails userDetails) {
		String sql = "";
		boolean isAtomicSelection = false;	
		RequestStatus flagSensitive = new RequestStatus<RequestStatus>(false);
		try{
			String queryStr = "";
			// Only UNCLASSIFIED and CLASSIFIED narrow by SDI_FLAG; any other update option leaves
			// queryStr empty, so rows are taken whatever their current flag. The same suffix is
			// appended to the query on every path below.
			switch (indicator.getUpdateOption()) {
	        case UNCLASSIFIED:
	        	queryStr = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
	        	break;
	        case CLASSIFIED:
	        	queryStr = " AND SDI_FLAG = 'Y'";
	        	break;
	    	}
			// The indicator is stamped as an SM_COLUMN object under the environment catalog id
			// before any flagging call reads it.
			indicator.setBgCatalogId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			indicator.setObjectType("SM_COLUMN");
			indicator.setObjectTypeId(objectTypeId);
			final StringBuilder whereBuilder = new StringBuilder();
			int arrayCount = 0, i = 0;
			// Master lineage requests cover every column matching defaultCriteria instead of given
			// ids, so objectIds is not read on this path.
			if (indicator.isMaster() && indicator.isFromLineage()){
				if(this.isOracle) {
					final Map<String, List<Long>> notinObjects = indicator.getNotInObjectsTypes();
	        		whereBuilder.setLength(0);
	        	    String whereString = " where 1=1 ";
	        	    String newQuery = "";
	        	    String idsForSelection = "";
	        	    
	        		// Builds an OR of upper(column) tests, one per criterion: an empty value tests
	        		// IS NULL and is counted in arrayCount, and any other value becomes an
	        		// upper-cased contains match.
	        		if (!defaultCriteria.isEmpty()){
	        			String key , value;
	        			whereBuilder.append(" AND (");
	        			for (final Map.Entry<String, String> entry : defaultCriteria.entrySet()) {
	        				key = entry.getKey();
	        				value = entry.getValue();
	        				whereBuilder.append("upper(").append(columnAliasMap.get(key.toUpperCase() + "_ORCL")).append(')');
	        				if (ApplicationUtil.isNullOrEmpty(value)) {
	        	            	whereBuilder.append(" IS NULL ");
	        	            	arrayCount++;
	        	            } else {
	        	            	// Quotes are doubled so the value stays inside the SQL literal
	        	            	if (this.isOracle){
	        	            		whereBuilder.append(" like'%").append(value.toUpperCase().replace("'", "''")).append("%'");
	        	            	} else {
	        	            		whereBuilder.append(" like N'%").append(value.toUpperCase().replace("'", "''")).append("%'");
	        	            	}
	        	            	
	        	            }
	        	        	// Every test is followed by OR; the dangling one is trimmed below.
	        	        	whereBuilder.append(" OR ");
	        			}
	        			whereBuilder.append(')');
	        			final String string = whereBuilder.toString();
	        	        // For the single criterion COLUMNNAME=abc the builder holds " AND
	        	        // (upper(COLUMN_NAME) like'%ABC%' OR )". Dropping the last four characters
	        	        // removes "OR )", and adding ")" gives " AND (upper(COLUMN_NAME)
	        	        // like'%ABC%' )". The check requires more than the six characters of " AND
	        	        // (".
	        	        if (string.length() > 6) {
	        	        	newQuery = string.substring(0, string.length() - 4);
	        	        	newQuery = newQuery + ")";
	        	        }
	        		}
	        		// When every criterion is empty, including when there are none, arrayCount
	        		// equals the map size and only the always-true where 1=1 is kept, so the
	        		// criteria do not filter. With two criteria and only one of them empty, the
	        		// whole OR group is appended, IS NULL test included. quoteReplacement escapes
	        		// backslashes and dollar signs so the text reads literally if it is used as a
	        		// regex replacement string.
	        		String query = Matcher.quoteReplacement(arrayCount == defaultCriteria.size() ? whereString : whereString + newQuery);
	        		String idsList = "";
	        		// Only the id list under the first key the map iterates is used; its ids are
	        		// joined into one string such as 12,40,77.
	        		if (!Objects.isNull(notinObjects) && !notinObjects.isEmpty()){
	                      String firstKey = notinObjects.keySet().stream().findFirst().get();
	                      List<Long> ids = notinObjects.get(firstKey);
	                       idsList = StringUtils.join(ids.iterator(), ",");
	                }
	                // The exclusion passes the id string to SPLIT_STRING and keeps rows whose
	                // STCM_ID is not among the values returned; the other form writes the literal
	                // with an N prefix. With no ids the exclusion is left out.
	                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
		                idsForSelection = idsList.isEmpty() ? query 
		              		: query + " and STCM_ID NOT IN(SELECT COLUMN_VALUE FROM TABLE(SPLIT_STRING(" +  "'" + idsList + "'" + "))) ";
	                }else {
	                	idsForSelection = idsList.isEmpty() ? query 
	                  		: query + " and STCM_ID NOT IN(SELECT COLUMN_VALUE FROM TABLE(SPLIT_STRING(N" +  "'" + idsList + "'" + "))) ";
	                }
	                // The filter plus the SDI_FLAG suffix reaches flagSensitiveLineageMaster2
	                // inside sdiFlags under P_DYNA_WHERE, replacing any earlier value for that
	                // key.
	                sdiFlags.put("P_DYNA_WHERE", idsForSelection + queryStr);
				}
				// Oracle runs the stored lineage master query unchanged and relies on
				// P_DYNA_WHERE; other databases get the full batch from buildLineageSql.
				sql = this.isOracle ? SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.lineage.master")  
						: buildLineageSql(defaultCriteria, sdiFlags, queryStr, indicator.getNotInObjectsTypes(), indicator.getSdiAssociationsList());
				flagSensitive= this.flagSensitiveLineageMaster2(indicator, sdiFlags, userDetails, sql);
			}else if(SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == indicator.getUpdateType() && indicator.isFromLineage()){
				SdiClassificationService sdiClassificationService=new SdiClassificationService(userDetails);
				final SDIAssociation sdiAssociation=sdiClassificationService.findSdiAssociation(indicator.getMetadataIds().get("systemName"), indicator.getMetadataIds().get("environmentName"), indicator.getMetadataIds().get("tableName"), indicator.getMetadataIds().get("columnName"));
				// An unmatched column throws, and the catch below logs it, so the method returns
				// the initial failed status.
				if(sdiAssociation == null){
					throw new Exception("Invalid columnSDI");
				}
				isAtomicSelection = true;
				// The single matched object id replaces the caller's objectIds so that the shared
				// id-based update below handles it.
				objectIds = Arrays.asList(new Integer[]{sdiAssociation.getObjectId()});
			}else if(SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == indicator.getUpdateType()){
				isAtomicSelection = true;
				objectIds = Arrays.asList(new Integer[]{indicator.getObjectId()});
			}				
			// This check is separate from the branches above: it runs after either single-object
			// branch and for SELECTED_OBJECTS or METADATA_OBJECTS update types. When objectIds is
			// null it is skipped and the status stays as it was.
			if (isAtomicSelection || (SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECTS == indicator.getUpdateType() || SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.METADATA_OBJECTS == indicator.getUpdateType())){
				if(!Objects.isNull(objectIds)){
					sql = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn") + queryStr;
					flagSensitive = flagSensitiveWithQuery(objectIds,indicator, userDetails, sql);
					// Dependencies are updated only after the column update succeeds and only when
					// sdiFlags has entries. The column update's status number is saved in i and
					// put back on the dependency result so the caller still receives it.
					if(flagSensitive.isRequestSuccess() && !Objects.isNull(sdiFlags) && !sdiFlags.isEmpty()){
						i = flagSensitive.getStatusNumber();
						flagSensitive = updateMetadataDependencies(objectIds, indicator, sdiFlags, userDetails);
						flagSensitive.setStatusNumber(i);
					}
				}
			}
		}catch (Exception e){
			TransformationServlet.logger.error("Exception occured in method: flagSensitive",e);
        } 
		return flagSensitive;
	}

	/**
	 * Builds the batch for a master lineage run: the master query with its filter filled in, a
	 * BEGIN...END block of deletes, a cursor loop of inserts when sdiAssociationsList has entries,
	 * then updates. System, environment and table statements are emitted only for the sdiFlags
	 * entries isSystem, isEnvironment or isTable whose value is Y, in the map's iteration order;
	 * the column statement is always emitted.
	 */
	private static String buildLineageSql(final Map<String, String> defaultCriteria, final Map<String, String> sdiFlags, final String queryStr, final Map<String, List<Long>> notinObjects, final List<SDIAssociation> sdiAssociationsList) {
        final StringBuilder finalSql = new StringBuilder(" ");
        String idsList = "";
		// As on the Oracle path, only the ids under the first key are excluded; an empty idsList
		// still goes into the subqueries below as an empty string.
		if (!Objects.isNull(notinObjects) && !notinObjects.isEmpty()){
              String firstKey = notinObjects.keySet().stream().findFirst().get();
              List<Long> ids = notinObjects.get(firstKey);
               idsList = StringUtils.join(ids.iterator(), ",");

        }
		String initialSql = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.lineage.master");
		
		// The criteria filter takes the place of %DYNAMICWHERECONDITION%; String.replace swaps
		// every occurrence literally.
		final String whereCondition = SearchQueryBuilder.buildColumnFilter(Optional.of(defaultCriteria));
		String sql = initialSql.replace("%DYNAMICWHERECONDITION%", whereCondition);
		
        finalSql.setLength(0);
        finalSql.append(sql);

        finalSql.append(' ').append("BEGIN");

        for (final Map.Entry<String, String> entry : sdiFlags.entrySet()) {
            if ("isSystem".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                // Each %DYNAMICQUERY% becomes a subquery that selects one id column from
                // #sdiTempTbl. The first AND of the not-in fragment is rewritten to WHERE because
                // it is the subquery's first condition, and idsList, the closing text and the
                // SDI_FLAG suffix follow it. Delete statements get one more closing parenthesis
                // than inserts and updates.
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.deletesystem").replaceAll("%DYNAMICQUERY%", "(SELECT SYSTEM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr + ")"));
            }
            if ("isEnvironment".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.deleteenvironment").replaceAll("%DYNAMICQUERY%", "(SELECT SCE_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr + ")"));
            }
            if ("isTable".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.deletetable").replaceAll("%DYNAMICQUERY%", "(SELECT STM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr + ")"));
            }
        }
        // The column delete is added whether or not any sdiFlags entry is set.
        finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.deletecolumn").replaceAll("%DYNAMICQUERY%", "(SELECT STCM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr + ")"));

        finalSql.append(' ').append("END;");

        // With no associations nothing is inserted, so the batch only deletes and updates. The
        // loop walks the comma-separated @SDIClassId through DBO.SPLIT and runs each insert once
        // for every value fetched into @SdiClassID; neither variable, nor #sdiTempTbl, is declared
        // in the text appended here.
        if (sdiAssociationsList.size() > 0) {
            finalSql.append(' ').append("DECLARE CUR CURSOR FAST_FORWARD FOR SELECT VALUE FROM DBO.SPLIT(',',@SDIClassId) OPEN CUR FETCH NEXT FROM CUR INTO @SdiClassID WHILE @@FETCH_STATUS = 0 ");
            finalSql.append("BEGIN");
            for (final Map.Entry<String, String> entry : sdiFlags.entrySet()) {
                if ("isSystem".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                    finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.insertsystem").replaceAll("%DYNAMICQUERY%", "(SELECT SYSTEM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
                }
                if ("isEnvironment".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                    finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.insertenvironment").replaceAll("%DYNAMICQUERY%", "(SELECT SCE_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
                }
                if ("isTable".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                    finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.inserttable").replaceAll("%DYNAMICQUERY%", "(SELECT STM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
                }
            }
            finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.insertcolumn").replaceAll("%DYNAMICQUERY%", "(SELECT STCM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));

            // Fetching the next value before END keeps the loop moving until @@FETCH_STATUS is
            // nonzero; the cursor is then closed and deallocated.
            finalSql.append(' ').append("FETCH NEXT FROM CUR INTO @SdiClassID");
            finalSql.append(' ').append("END");
            finalSql.append(' ').append("CLOSE CUR");
            finalSql.append(' ').append("DEALLOCATE CUR;");
        }

        // Updates come last in the batch, after the deletes and inserts. They use the lineage
        // variants of the environment, table and column statements and the plain system statement.
        for (final Map.Entry<String, String> entry : sdiFlags.entrySet()) {
            if ("isSystem".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.updatesystem").replaceAll("%DYNAMICQUERY%", "(SELECT SYSTEM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
            }
            if ("isEnvironment".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.lineage.updateenvironment").replaceAll("%DYNAMICQUERY%", "(SELECT SCE_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
            }
            if ("isTable".equals(entry.getKey()) && "Y".equals(entry.getValue())) {
                finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.lineage.updatetable").replaceAll("%DYNAMICQUERY%", "(SELECT STM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
            }
        }
        finalSql.append(' ').append(SqlQueryLoader.getQuery("com.quarazo.sdi.lineage.updatecolumn").replaceAll("%DYNAMICQUERY%", "(SELECT STCM_ID FROM #sdiTempTbl " + SqlQueryLoader.getQuery("com.quarazo.sdi.column.notinidspart").replaceFirst("AND", " WHERE ") + idsList + "'))  ) " + queryStr));
        return finalSql.toString();
    }
	
}
