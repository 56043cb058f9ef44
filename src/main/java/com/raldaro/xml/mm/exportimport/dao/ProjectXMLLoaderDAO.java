/*
 * Reads a project's mapping data from the database and turns it into XML bean objects for export,
 * grouped by id. The public getMappingDetails first calls getMappingSpecifications, which builds
 * one MappingGrid per map id from per-column rows, and stores that map on the shared
 * ProjectXMLLoader. It then reads one row per mapping into Mapping beans grouped by subject id.
 * Both queries get the same optional map-id and subject-id filter, written in Oracle or non-Oracle
 * form by IS_ORACLE. The loader also supplies extended properties and subjects, and receives each
 * built Mapping through fillMapping.
 */
package com.raldaro.xml.mm.exportimport.dao;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.ChangeLog;
import com.raldaro.xml.mm.CodesetDetails;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.MappingGrid;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Mappings;
import com.raldaro.xml.mm.Miscellaneous;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.RDMReferenceTableDetails;
import com.raldaro.xml.mm.SourceDetails;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.SpecificationArtifactDetails;
import com.raldaro.xml.mm.TargetDetails;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.raldaro.xml.mm.TransformationDetails;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.mm.exportimport.ProjectXMLLoader;
import com.raldaro.xml.sm.ExtendedProperties;
import com.security.AutoMappingDao;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Name: ProjectXMLLoaderDAO
 * Description: The DAO layer to retrieve the records from DB and populate them into POJO's
 */

public class ProjectXMLLoaderDAO
{
	private static final Logger LOGGER = LogManager.getLogger(ProjectXMLLoaderDAO.class);
	/**
	 * Shared with the caller for both reading and writing: it supplies extended properties keyed
	 * by map_seq_id and the subject list, and it receives the grid map and every built Mapping.
	 */
	private ProjectXMLLoader _loader;
	/**
	 * Evaluated once when the class is initialised, from the pool's configured database type. It
	 * picks the pipe_clob form of the id filter when true and the dbo.Split form otherwise. A
	 * change of database type at runtime is therefore not seen.
	 */
	private static final boolean IS_ORACLE = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	/**
	 * Only keeps the loader reference; the loader must be non-null before getMappingDetails runs,
	 * because that method dereferences it.
	 */
	public ProjectXMLLoaderDAO(ProjectXMLLoader loader)
	{
		_loader = loader;
	}

	/**
	 * Description: Get the mapping specifications of given project for export.
	 * @param projectId project Id
	 * @param selectedMappings selected mapping Ids
	 * @param selectedSubjects selected subject IDs
	 * @return {@link Map} Map of map ID to {@link MappingGrid}
	 */
    @SuppressWarnings("squid:S2095")
	private Map<Integer, MappingGrid> getMappingSpecifications(int projectId, Collection<Integer> selectedMappings, Collection<Integer> selectedSubjects)
	{
		// Held outside the try so the finally block can release whichever of the three resources
		// were actually obtained.
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		// Result keyed by MAP_ID. A HashMap keeps no order among maps, but each grid keeps its
		// rows in result-set order.
		Map<Integer, MappingGrid> mapOfMappingGrid = new HashMap<>();

		try
		{

			conn = ADSConnectionPool.getConnection();
			// The query text is loaded by key and its %PROJ_ID% placeholder is replaced with the
			// decimal text of projectId, for example 42 becomes '42'.
			StringBuilder query = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getmappingspecdetailsbymapidandsubjectid").replace("%PROJ_ID%", String.valueOf(projectId)));
			// Both collections must be non-null, since isEmpty is called on each. When both are
			// empty no filter is added and every mapping row of the project is read. Otherwise one
			// parenthesised condition is appended after AND, joining a map-id test and a
			// subject-id test with OR.
			if (!selectedMappings.isEmpty() || !selectedSubjects.isEmpty())
			{
				query.append(" AND (");

				// Ids are sent as one comma-joined literal that a table function splits back into
				// rows: pipe_clob on Oracle, dbo.Split elsewhere. Collectors.toSet drops
				// duplicates and gives no fixed order, so selectedMappings [12, 12, 40] becomes
				// the text 12,40 in some order.
				if (IS_ORACLE)
				{
					// With no selected mappings, the map-id side becomes 1=0. That side is then
					// always false, and only the subject test can match. For example, mappings {}
					// and subjects {3, 5} select the rows whose SUBJECT_ID is 3 or 5.
					if (!selectedMappings.isEmpty())
						query.append("md.map_id IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", selectedMappings.stream().map(mapId -> String.valueOf(mapId)).collect(Collectors.toSet()))).append("',4000,',')))");
					else
						query.append("1=0");
					if (!selectedSubjects.isEmpty())
						query.append("OR md.SUBJECT_ID IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", selectedSubjects.stream().map(subId -> String.valueOf(subId)).collect(Collectors.toSet()))).append("',4000,',')))");
				}
				else
				{
					// Same selection logic as the Oracle branch: an empty mapping selection still
					// writes 1=0 so that the OR that may follow has a left operand.
					if (!selectedMappings.isEmpty())
						query.append("md.map_id IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", selectedMappings.stream().map(mapId -> String.valueOf(mapId)).collect(Collectors.toSet()))).append("'))");
					else
						query.append("1=0");
					if (!selectedSubjects.isEmpty())
						query.append("OR md.SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", selectedSubjects.stream().map(subId -> String.valueOf(subId)).collect(Collectors.toSet()))).append("'))");
				}

				// Closes the parenthesis opened after AND, so the OR is kept inside the
				// project-level condition.
				query.append(")");
			}

			// The helper returns both the ResultSet and its PreparedStatement under string keys.
			// Both are kept so that the finally block can release them with the connection.
			HashMap<String, Object> queryResultSet = ApplicationUtil.executeDynamicQuery(conn, query.toString(), 0, 0);
			rs = (ResultSet) queryResultSet.get("ResultSet");
			statement = (PreparedStatement) queryResultSet.get("PreparedStatement");

			// One result row stands for one mapped column. Rows that share a MAP_ID are added to
			// the same grid, so a map with three rows yields one MappingGrid with three MappingRow
			// entries.
			while (rs.next())
			{
				int mapId = rs.getInt("MAP_ID");
				MappingGrid mappingGrid = null;
				if (mapOfMappingGrid.containsKey(mapId))
				{
					mappingGrid = mapOfMappingGrid.get(mapId);
				}
				else
				{
					mappingGrid = new MappingGrid();
					mapOfMappingGrid.put(mapId, mappingGrid);
				}

				// Each row gets its own child beans, created before any field is set. The row's
				// extended properties come from the loader's map keyed by map_seq_id. A fresh
				// empty ExtendedProperties is used when that key is absent.
				MappingRow mappingRow = mappingGrid.addNewMappingRow();

				/* XML bean initialization. */
				SourceDetails sd = mappingRow.addNewSourceDetails();
				TargetDetails td = mappingRow.addNewTargetDetails();
				CodesetDetails cd = mappingRow.addNewCodesetDetails();
				SpecificationArtifactDetails sad = mappingRow.addNewSpecificationArtifactDetails();
				RDMReferenceTableDetails rd = mappingRow.addNewRDMReferenceTableDetails();
				TransformationDetails tfd = mappingRow.addNewTransformationDetails();
				Miscellaneous misc = mappingRow.addNewMiscellaneous();

				/* populate extended properties of the mapping spec row */
				mappingRow.setExtendedProperties(_loader.getMappingSpecKeyValues().getOrDefault(rs.getInt("map_seq_id"), new ExtendedProperties()));

				// source details
				sd.setColumnName(rs.getString("src_column_name"));
				sd.setComments(rs.getString("src_column_comments"));
				sd.setdBDefaultValue(rs.getString("src_col_db_default_value"));
				sd.setDataType(rs.getString("src_col_datatype"));
				sd.setDefinition(rs.getString("src_col_def"));
				sd.setEnvironmentName(rs.getString("src_system_environment_name"));
				sd.setIdentityKeyFlag(rs.getString("src_col_identity_flag"));
				sd.setLength(rs.getString("src_col_length"));
				sd.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
				// The value returned by ApplicationUtil.parseInt is turned back into text, parsed
				// as a double and cast to int, which truncates toward zero, before it becomes a
				// BigInteger. A NumberFormatException here goes to the catch below and ends the
				// whole read.
				sd.setMaxValue(BigInteger.valueOf((int) Double.parseDouble("" + ApplicationUtil.parseInt(rs.getString("src_max_value")))));
				sd.setMinValue(BigInteger.valueOf((int) Double.parseDouble("" + ApplicationUtil.parseInt(rs.getString("src_min_value")))));
				sd.setNaturalKeyFlag(rs.getString("src_natural_key_flag"));
				sd.setNullableFlag(rs.getString("src_col_nullable_flag"));
				// Converted in the same way as the max and min values above.
				sd.setPercentNullValue(BigInteger.valueOf((int) Double.parseDouble("" + ApplicationUtil.parseInt(rs.getString("src_percent_null_value")))));
				sd.setPrecision(rs.getString("src_col_precision"));
				sd.setsDIDescription(rs.getString("src_sdi_description"));
				sd.setsDIFlag(rs.getString("src_sdi_flag"));
				sd.setScale(rs.getString("src_col_scale"));
				sd.setSystemName(rs.getString("src_system_name"));
				sd.setTableName(rs.getString("src_table_name"));
				sd.setxPath(rs.getString("SRC_XPATH"));
				sd.setTableClass(rs.getString("SRC_TABLE_CLASS"));
				sd.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
				sd.setBusinessKeyFlag(rs.getString("SRC_BUSINESS_KEY_FLAG"));
				sd.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
				sd.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
				sd.setEntityUID(rs.getString("SRC_ENTITY_UID"));
				sd.setTableType(rs.getString("SRC_TABLE_TYPE"));
				sd.setEnvironmentBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
				sd.setTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));

				// target details
				td.setColumnName(rs.getString("tgt_column_name"));
				td.setComments(rs.getString("tgt_column_comments"));
				td.seteTLDefaultValue(rs.getString("tgt_col_etl_default_value"));
				td.setDataType(rs.getString("tgt_col_datatype"));
				td.setDefinition(rs.getString("tgt_col_def"));
				td.setEnvironmentName(rs.getString("tgt_system_environment_name"));
				td.setPrimaryKeyFlag(rs.getString("tgt_primary_key_flag"));
				td.setLength(rs.getString("tgt_col_length"));
				td.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
				td.setNaturalKeyFlag(rs.getString("tgt_natural_key_flag"));
				td.setNullableFlag(rs.getString("tgt_col_nullable_flag"));
				td.setPrecision(rs.getString("tgt_col_precision"));
				td.setsDIDescription(rs.getString("tgt_sdi_description"));
				td.setsDIFlag(rs.getString("tgt_sdi_flag"));
				td.setScale(rs.getString("tgt_col_scale"));
				td.setSystemName(rs.getString("tgt_system_name"));
				td.setTableName(rs.getString("tgt_table_name"));
				td.setxPath(rs.getString("TGT_XPATH"));
				td.setTableClass(rs.getString("TGT_TABLE_CLASS"));
				td.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
				td.setBusinessKeyFlag(rs.getString("TGT_BUSINESS_KEY_FLAG"));
				td.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
				td.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
				td.setEntityUID(rs.getString("TGT_ENTITY_UID"));
				td.setTableType(rs.getString("TGT_TABLE_TYPE"));
				td.setEnvironmentBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
				td.setTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));

				// transformation details
				tfd.setBusinessRule(rs.getString("business_rule") != null ? rs.getString("business_rule").replaceAll("\u201C", "\"").replaceAll("\u201D", "\"") : rs.getString("business_rule"));
				// The business rule set just above has curly double quotes (U+201C, U+201D)
				// replaced with straight quotes, and a null rule stays null. The extended rule and
				// the lookup fields are copied unchanged.
				tfd.setExtendedBusinsessRule(rs.getString("extended_bus_rule"));
				tfd.setLookupOn(rs.getString("lookup_on"));
				tfd.setTransLookupCondition(rs.getString("trnsf_lookup_condition"));
				tfd.setLookupReferenceColumn(rs.getString("lookup_column"));

				// misc details
				misc.setCreatedBy(rs.getString("created_by"));
				// Date columns are read as text and passed through DateFormatUtil before being
				// stored. The last-modified date on the next lines gets the same treatment.
				misc.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("created_datetime")));
				misc.setLastModifiedBy(rs.getString("last_modified_by"));
				misc.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
				misc.setMapSpecRowComments(rs.getString("map_specrowcomments"));
				// By the JDBC rule, getFloat returns 0 for SQL NULL, so a missing order becomes
				// 0.0. BigDecimal.valueOf widens the float to double first, so a stored 1.1 is
				// exported as 1.100000023841858.
				misc.setRowOrder(BigDecimal.valueOf(rs.getFloat("row_order")));
				// getInt also returns 0 for SQL NULL, so a null map_seq_id exports as sequence 0.
				// That is the same key used for the extended-properties lookup above.
				misc.setSequenceID(BigInteger.valueOf(rs.getInt("map_seq_id")));
				misc.setStatus(rs.getString("col_map_complete_flag"));
				// The first ten columns use the user_defination spelling, and from eleven on the
				// columns use user_definition. Each column name must match the loaded query's
				// select list exactly, or getString throws SQLException.
				misc.setUserDefined1(rs.getString("user_defination1"));
				misc.setUserDefined2(rs.getString("user_defination2"));
				misc.setUserDefined3(rs.getString("user_defination3"));
				misc.setUserDefined4(rs.getString("user_defination4"));
				misc.setUserDefined5(rs.getString("user_defination5"));
				misc.setUserDefined6(rs.getString("user_defination6"));
				misc.setUserDefined7(rs.getString("user_defination7"));
				misc.setUserDefined8(rs.getString("user_defination8"));
				misc.setUserDefined9(rs.getString("user_defination9"));
				misc.setUserDefined10(rs.getString("user_defination10"));
				misc.setUserDefined11(rs.getString("user_definition11"));
				misc.setUserDefined12(rs.getString("user_definition12"));
				misc.setUserDefined13(rs.getString("user_definition13"));
				misc.setUserDefined14(rs.getString("user_definition14"));
				misc.setUserDefined15(rs.getString("user_definition15"));
				misc.setUserDefined16(rs.getString("user_definition16"));
				misc.setUserDefined17(rs.getString("user_definition17"));
				misc.setUserDefined18(rs.getString("user_definition18"));
				misc.setUserDefined19(rs.getString("user_definition19"));
				misc.setUserDefined20(rs.getString("user_definition20"));
				misc.setUserDefined21(rs.getString("user_definition21"));
				misc.setUserDefined22(rs.getString("user_definition22"));
				misc.setUserDefined23(rs.getString("user_definition23"));
				misc.setUserDefined24(rs.getString("user_definition24"));
				misc.setUserDefined25(rs.getString("user_definition25"));
				misc.setUserDefined26(rs.getString("user_definition26"));
				misc.setUserDefined27(rs.getString("user_definition27"));
				misc.setUserDefined28(rs.getString("user_definition28"));
				misc.setUserDefined29(rs.getString("user_definition29"));
				misc.setUserDefined30(rs.getString("user_definition30"));
				misc.setUserDefined31(rs.getString("user_definition31"));
				misc.setUserDefined32(rs.getString("user_definition32"));
				misc.setUserDefined33(rs.getString("user_definition33"));
				misc.setUserDefined34(rs.getString("user_definition34"));
				misc.setUserDefined35(rs.getString("user_definition35"));
				misc.setUserDefined36(rs.getString("user_definition36"));
				misc.setUserDefined37(rs.getString("user_definition37"));
				misc.setUserDefined38(rs.getString("user_definition38"));
				misc.setUserDefined39(rs.getString("user_definition39"));
				misc.setUserDefined40(rs.getString("user_definition40"));
				misc.setUserDefined41(rs.getString("user_definition41"));
				misc.setUserDefined42(rs.getString("user_definition42"));
				misc.setUserDefined43(rs.getString("user_definition43"));
				misc.setUserDefined44(rs.getString("user_definition44"));
				misc.setUserDefined45(rs.getString("user_definition45"));
				misc.setUserDefined46(rs.getString("user_definition46"));
				misc.setUserDefined47(rs.getString("user_definition47"));
				misc.setUserDefined48(rs.getString("user_definition48"));
				misc.setUserDefined49(rs.getString("user_definition49"));
				misc.setUserDefined50(rs.getString("user_definition50"));
				
				//populate mapping name
				cd.setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));
				//populate spec artifact name
				sad.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				//populate reference table
				rd.setrDMReferenceTable(rs.getString("REFERENCE_TABLE"));
				

			}

		}
		catch (NumberFormatException | SQLException e)
		{
			// A number or SQL failure ends the read early. Only the message is logged, and the
			// grids built up to that row are still returned, so callers cannot tell a partial
			// result from a complete one.
			LOGGER.error("Exception Occured in method getMappingSpecifications : {}", e.getMessage());
		}
		finally
		{
			// Runs on success and on failure alike, so the statement, result set and connection go
			// back to the pool even after an error.
			ADSConnectionPool.release(rs, statement, conn);
		}

		return mapOfMappingGrid;
	}

	/**
	 * Description: Get the mapping details of given project for export.
	 * @param projectId project Id
	 * @param selectedMappings selected mapping Ids
	 * @param selectedSubjects selected subject IDs
	 * @return {@link Map} Map of subject ID to {@link Mappings}
	 */
	@SuppressWarnings("squid:S2095")
	public Map<Integer, Mappings> getMappingDetails(int projectId, Collection<Integer> selectedMappings, Collection<Integer> selectedSubjects)
	{
		// Keyed by SUBJECT_ID. Each value collects the Mapping beans of that subject in result-set
		// order.
		Map<Integer, Mappings> mapOfMappings = new HashMap<>();

		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try
		{
			// This connection is taken before getMappingSpecifications runs, and that method takes
			// its own. Two pooled connections are therefore held together until the specification
			// read finishes.
			conn = ADSConnectionPool.getConnection();
			// The grid map is stored on the loader first, so it is already in place before any
			// fillMapping call in the loop below. It is filtered by the same project, mapping and
			// subject selection as this method.
			_loader.setMappingGridMap(getMappingSpecifications(projectId, selectedMappings, selectedSubjects));
			ImportMMProjectHelper.performanceLogStatic("fetch mapping specification details Completed", "End Time", true, true);
			// fetch mapping assignments and Subject hierarchies
			AutoMappingDao aDao = new AutoMappingDao();
			// Assignments are keyed by map id and are looked up per mapping below. Subject
			// hierarchies are keyed by subject id and are built for the subjects the loader
			// currently holds.
			Map<Integer, Assignments> assignmentsMap = aDao.getMappingAssignments(projectId, selectedMappings, selectedSubjects);
			Map<Integer, String> subjectHierarchyMap = aDao.getSubjectHierarchies(projectId, _loader.getSubjects());
			ImportMMProjectHelper.performanceLogStatic("fetch mapping assignments and Subject Hierarchy Completed", "End Time", true, true);
			// Same placeholder replacement and id filter as in getMappingSpecifications: both
			// empty selections read the whole project, and an empty mapping selection turns the
			// map-id side into 1=0.
			StringBuilder query = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getmappingdetailsbymapid").replace("%PROJ_ID%", String.valueOf(projectId)));
			if (!selectedMappings.isEmpty() || !selectedSubjects.isEmpty())
			{
				query.append(" AND (");

				if (IS_ORACLE)
				{
					if (!selectedMappings.isEmpty())
						query.append("md.map_id IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", selectedMappings.stream().map(mapId -> String.valueOf(mapId)).collect(Collectors.toSet()))).append("',4000,',')))");
					else
						query.append("1=0");
					if (!selectedSubjects.isEmpty())
						query.append("OR md.SUBJECT_ID IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", selectedSubjects.stream().map(subId -> String.valueOf(subId)).collect(Collectors.toSet()))).append("',4000,',')))");
				}
				else
				{
					if (!selectedMappings.isEmpty())
						query.append("md.map_id IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", selectedMappings.stream().map(mapId -> String.valueOf(mapId)).collect(Collectors.toSet()))).append("'))");
					else
						query.append("1=0");
					if (!selectedSubjects.isEmpty())
						query.append("OR md.SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", selectedSubjects.stream().map(subId -> String.valueOf(subId)).collect(Collectors.toSet()))).append("'))");
				}

				query.append(")");
			}

			HashMap<String, Object> queryResultSet = ApplicationUtil.executeDynamicQuery(conn, query.toString(), 0, 0);
			rs = (ResultSet) queryResultSet.get("ResultSet");
			statement = (PreparedStatement) queryResultSet.get("PreparedStatement");

			// Each row here is one mapping, unlike the per-column rows read earlier. Every row
			// builds a fresh Mapping with its child beans and is then grouped under its subject.
			while (rs.next())
			{
				int subjectId = rs.getInt("SUBJECT_ID");
				Mapping mapping = new Mapping();
				MappingDetails md = mapping.addNewMappingDetails();
				ChangeLog cl = md.addNewChangeLog();
				LevelOfEffort loe = md.addNewLevelOfEffort();

				Overview overview = md.addNewOverview();
				SourceExtractSql sourceExtractSql = md.addNewSourceExtractSql();
				TargetUpdateStrategy targetUpdateStrategy = md.addNewTargetUpdateStrategy();
				TestingNotes testingNotes = md.addNewTestingNotes();
				Miscellaneous misc = md.addNewMiscellaneous();

				ActualLevelOfEffort aloe = loe.addNewActualLevelOfEffort();
				PlannedLevelOfEffort ploe = loe.addNewPlannedLevelOfEffort();
				// mapping
				mapping.setVersion(rs.getBigDecimal("map_spec_version"));

				// overview
				overview.setMapSpecVersion(rs.getBigDecimal("map_spec_version"));
				overview.setSpecificationName(rs.getString("map_name"));
				overview.setJobNameXRef(rs.getString("JOB_XREF"));
				overview.setMappingDescription(rs.getString("map_description"));
				overview.setVersionLabel(rs.getString("versionlabel"));
				overview.setCreatedBy(rs.getString("created_by"));
				// Creation and modification times are passed through DateFormatUtil. The
				// last-modified user and time are reused for the change-log entry below.
				overview.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("created_date_time")));
				overview.setModifiedBy(rs.getString("last_modified_by"));
				overview.setModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
				overview.setUpdateSourceMetadata(rs.getString("UPDATE_SRC_METADATA"));
				overview.setUpdateTargetMetadata(rs.getString("UPDATE_TGT_METADATA"));
				overview.setMapId(rs.getString("map_id"));
				overview.setState(rs.getString("STATENAME"));
				overview.setSubState(rs.getString("SUBSTATENAME"));
				overview.setPublishStatus(rs.getString("ISPUBLISHED"));
				overview.setStatus(rs.getString("status"));
				// source extract sql
				sourceExtractSql.setSqlQuery(rs.getString("source_extract_query"));
				sourceExtractSql.setSqlQueryDesc(rs.getString("source_extract_description"));
				// target update strategy
				targetUpdateStrategy.setUpdateStrategy(rs.getString("target_update_strategy"));
				targetUpdateStrategy.setUpdateStrategyDesc(rs.getString("trrget_upgate_strategy_notes"));
				// test notes
				testingNotes.setTestingNotesDesc(rs.getString("testing_notes"));
				testingNotes.setTestingNotesStatus(rs.getString("test_disposition"));
				// actual LOE
				aloe.setEtlEffort(BigDecimal.valueOf(rs.getFloat("actual_etl_effort")));
				aloe.setMappingEffort(BigDecimal.valueOf(rs.getFloat("actual_mapping_effort")));
				aloe.setNotes(rs.getString("actual_notes"));
				loe.setActualLevelOfEffort(aloe);
				// planned LOE
				ploe.setEtlEffort(BigDecimal.valueOf(rs.getFloat("plan_etl_effort")));
				ploe.setMappingEffort(BigDecimal.valueOf(rs.getFloat("plan_mapping_effort")));
				ploe.setNotes(rs.getString("plan_notes"));
				loe.setPlannedLevelOfEffort(ploe);

				// log
				Log log = cl.addNewLog();
				log.setLogDescription(rs.getString("CHANGE_LOG_DESCRIPTION"));
				log.setLastModifiedBy(rs.getString("last_modified_by"));
				log.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));

				// The map id text is parsed back to an Integer to match the assignments map keys.
				// A map id with no assignments leaves the assignments null.
				md.setAssignments(assignmentsMap.get(Integer.valueOf(overview.getMapId())));

				// miscellaneous
				misc.setProjectName(rs.getString("PROJ_NAME"));
				misc.setSubjectName(rs.getString("SUBJECT_NAME"));
				// A subject with no entry in the hierarchy map gets a null hierarchy.
				misc.setSubjectHierarchy(subjectHierarchyMap.get(Integer.valueOf(subjectId)));
				misc.setMapUserDefined1(rs.getString("USER_DEFINED1"));
				misc.setMapUserDefined2(rs.getString("USER_DEFINED2"));
				misc.setMapUserDefined3(rs.getString("USER_DEFINED3"));
				misc.setMapUserDefined4(rs.getString("USER_DEFINED4"));
				misc.setMapUserDefined5(rs.getString("USER_DEFINED5"));
				// The forty USER_DEFINED_FIELD columns fill UserDefined1 to 40, while
				// USER_DEFINED1 to 5 above fill the separate MapUserDefined fields.
				misc.setUserDefined1(rs.getString("USER_DEFINED_FIELD1"));
				misc.setUserDefined2(rs.getString("USER_DEFINED_FIELD2"));
				misc.setUserDefined3(rs.getString("USER_DEFINED_FIELD3"));
				misc.setUserDefined4(rs.getString("USER_DEFINED_FIELD4"));
				misc.setUserDefined5(rs.getString("USER_DEFINED_FIELD5"));
				misc.setUserDefined6(rs.getString("USER_DEFINED_FIELD6"));
				misc.setUserDefined7(rs.getString("USER_DEFINED_FIELD7"));
				misc.setUserDefined8(rs.getString("USER_DEFINED_FIELD8"));
				misc.setUserDefined9(rs.getString("USER_DEFINED_FIELD9"));
				misc.setUserDefined10(rs.getString("USER_DEFINED_FIELD10"));
				misc.setUserDefined11(rs.getString("USER_DEFINED_FIELD11"));
				misc.setUserDefined12(rs.getString("USER_DEFINED_FIELD12"));
				misc.setUserDefined13(rs.getString("USER_DEFINED_FIELD13"));
				misc.setUserDefined14(rs.getString("USER_DEFINED_FIELD14"));
				misc.setUserDefined15(rs.getString("USER_DEFINED_FIELD15"));
				misc.setUserDefined16(rs.getString("USER_DEFINED_FIELD16"));
				misc.setUserDefined17(rs.getString("USER_DEFINED_FIELD17"));
				misc.setUserDefined18(rs.getString("USER_DEFINED_FIELD18"));
				misc.setUserDefined19(rs.getString("USER_DEFINED_FIELD19"));
				misc.setUserDefined20(rs.getString("USER_DEFINED_FIELD20"));
				misc.setUserDefined21(rs.getString("USER_DEFINED_FIELD21"));
				misc.setUserDefined22(rs.getString("USER_DEFINED_FIELD22"));
				misc.setUserDefined23(rs.getString("USER_DEFINED_FIELD23"));
				misc.setUserDefined24(rs.getString("USER_DEFINED_FIELD24"));
				misc.setUserDefined25(rs.getString("USER_DEFINED_FIELD25"));
				misc.setUserDefined26(rs.getString("USER_DEFINED_FIELD26"));
				misc.setUserDefined27(rs.getString("USER_DEFINED_FIELD27"));
				misc.setUserDefined28(rs.getString("USER_DEFINED_FIELD28"));
				misc.setUserDefined29(rs.getString("USER_DEFINED_FIELD29"));
				misc.setUserDefined30(rs.getString("USER_DEFINED_FIELD30"));
				misc.setUserDefined31(rs.getString("USER_DEFINED_FIELD31"));
				misc.setUserDefined32(rs.getString("USER_DEFINED_FIELD32"));
				misc.setUserDefined33(rs.getString("USER_DEFINED_FIELD33"));
				misc.setUserDefined34(rs.getString("USER_DEFINED_FIELD34"));
				misc.setUserDefined35(rs.getString("USER_DEFINED_FIELD35"));
				misc.setUserDefined36(rs.getString("USER_DEFINED_FIELD36"));
				misc.setUserDefined37(rs.getString("USER_DEFINED_FIELD37"));
				misc.setUserDefined38(rs.getString("USER_DEFINED_FIELD38"));
				misc.setUserDefined39(rs.getString("USER_DEFINED_FIELD39"));
				misc.setUserDefined40(rs.getString("USER_DEFINED_FIELD40"));
				misc.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));

				// The loader receives each mapping after it is fully populated, and before the
				// mapping is filed under its subject.
				_loader.fillMapping(mapping);

				// The first mapping of a subject creates its Mappings holder, and later ones are
				// appended to that holder's list, so insertion order follows the query's row
				// order.
				if (mapOfMappings.containsKey(subjectId))
				{
					Mappings mappings = mapOfMappings.get(subjectId);
					mappings.getMappings().add(mapping);
				}
				else
				{
					Mappings mappings = new Mappings();
					mappings.addMapping(mapping);
					mapOfMappings.put(subjectId, mappings);
				}
			}
		}
		catch (SQLException e)
		{
			// Only SQLException is caught here. The failure is logged by message, and the mappings
			// grouped so far are returned.
			LOGGER.error("Exception Occured in method getMappingDetails : {}", e.getMessage());
		}
		finally
		{
			// Releases this method's own result set, statement and connection. The specification
			// read has already released its own resources.
			ADSConnectionPool.release(rs, statement, conn);
		}

		return mapOfMappings;
	}
}
