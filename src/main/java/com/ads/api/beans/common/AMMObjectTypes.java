/*
 * Gives string names to the object kinds the application handles, and gives those names IDs
 * resolved through MastersBag.getId. The name fields are string literals, so they are compile-time
 * constants: classes that read them get the value copied in when compiled. The ID fields are
 * computed by method calls, so they get their values only when this class is initialized. That
 * initialization makes all the getId calls once, in the order they are written. Each call passes a
 * MasterTypes group (AMM_OBJECT_TYPES, MASTER_DEFINITION_TYPES or MODULES) and one name, and the
 * IDs then stay fixed while the class is loaded.
 */
package com.ads.api.beans.common;

import com.ads.api.beans.common.MastersBag.MasterTypes;

/**
 * Has only static fields and no methods, so callers read its members directly through the class
 * name.
 */
public class AMMObjectTypes {

	/**
	 * Names in this block are literals, so changing a value here takes effect in other classes
	 * only after they are recompiled too. Their IDs are looked up further down under
	 * MasterTypes.AMM_OBJECT_TYPES.
	 */
	public static final String SM_SYSTEM = "SM_SYSTEM";
	public static final String SM_ENVIRONMENT = "SM_ENVIRONMENT";
	public static final String SM_TABLE = "SM_TABLE";
	public static final String SM_COLUMN = "SM_COLUMN";
	public static final String SM_COMPONENT = "SM_COMPONENT";
	public static final String SM_FIELD = "SM_FIELD";
	public static final String SM_METADATA = "SM_METADATA";

	public static final String MM_PROJECT = "MM_PROJECT";
	public static final String MM_SUBJECT = "MM_SUBJECT";
	public static final String MM_MAPPING = "MM_MAPPING";
	public static final String MM_MAPPING_ROW = "MM_MAPPING_ROW";
	public static final String MTD_OPTION = "MTD_OPTION";

	/**
	 * MT_DEFINITION and MT_DEFINITION_VALUE, declared below, are separate keys with separate IDs.
	 */
	public static final String MT_DEFINITION = "MT_DEFINITION";

	/**
	 * TAG sits among the BGM_ names and is resolved the same way, under AMM_OBJECT_TYPES, into
	 * TAG_ID.
	 */
	public static final String BGM_CATEGORY = "BGM_CATEGORY";
	public static final String BGM_TERM = "BGM_TERM";
	public static final String TAG = "TAG";
	public static final String BGM_RULE = "BGM_RULE";
	public static final String BGM_POLICY = "BGM_POLICY";

	public static final String REQM_PROJECT = "REQM_PROJECT";
	public static final String REQM_SUBJECT = "REQM_SUBJECT";
	public static final String REQM_SPECIFICATION = "REQM_SPECIFICATION";
	public static final String REQM_ARTIFACT = "REQM_ARTIFACT";
	public static final String REQM_SPECIFICATION_TEMPLATE = "REQM_SPECIFICATION_TEMPLATE";
	public static final String REQM_SPECIFICATION_ARTIFACT = "REQM_SPECIFICATION_ARTIFACT";
	public static final String REQM_EMAIL_TEMPLATE = "REQM_EMAIL_TEMPLATE";
	public static final String ADS_KEY_VALUE = "ADS_KEY_VALUE";
	public static final String MT_DEFINITION_VALUE = "MT_DEFINITION_VALUE";
	public static final String MM_GRAPHICAL_PROPERTIES = "MM_GRAPHICAL_PROPERTIES";
	public static final String ADS_PROFILE = "ADS_PROFILE";
	public static final String ADS_USER = "ADS_USER";
	
	/**
	 * REPM_REPORT_ID and REPM_CATEGORY_ID are computed in one place, while REPM_CHART_ID and
	 * REPM_DASHBOARD_ID are computed later, after SM_DATABASE_OPTIONS_ID.
	 */
	public static final String REPM_REPORT = "REPM_REPORT";
	public static final String REPM_CATEGORY = "REPM_CATEGORY";
	public static final String REPM_CHART = "REPM_CHART";
	public static final String REPM_DASHBOARD = "REPM_DASHBOARD";
	

	/**
	 * These four names and the six after them, through RELATIONSHIP, are resolved under
	 * MasterTypes.MASTER_DEFINITION_TYPES instead of AMM_OBJECT_TYPES. A new name must be paired
	 * with the group that MastersBag holds it under.
	 */
	public static final String BGM_DATA_CLASSIFICATION_TYPE = "BGM_DATA_CLASSIFICATION_TYPE"; 
	public static final String BGM_DATA_OBJECT_TYPE = "BGM_DATA_OBJECT_TYPE";
	public static final String BGM_DATA_COLLECTION_TYPE = "BGM_DATA_COLLECTION_TYPE";
	public static final String BGM_MEANING_CATEGORY_TYPE = "BGM_MEANING_CATEGORY_TYPE"; 

	public static final String BGM_GLOSSARY_STATUS = "BGM_GLOSSARY_STATUS";
	
	/**
	 * BGM_CATALOG is looked up under MASTER_DEFINITION_TYPES, while BGM_TERM_CATALOG,
	 * BGM_POLICY_CATALOG and BGM_RULE_CATALOG below use AMM_OBJECT_TYPES.
	 */
	public static final String BGM_CATALOG = "BGM_CATALOG";
	
	public static final String CRITICALITY = "CRITICALITY"; 
	public static final String DATA_VALUE_SCORE = "DATA_VALUE_SCORE";
	public static final String DATA_VALUE_SCORE_WEIGHTAGE = "DATA_VALUE_SCORE_WEIGHTAGE";
	
	/**
	 * RELATIONSHIP goes to MASTER_DEFINITION_TYPES, while RELATIONSHIP_MASTER and
	 * RELATIONSHIP_DETAILS, declared lower down, go to AMM_OBJECT_TYPES.
	 */
	public static final String RELATIONSHIP = "RELATIONSHIP";
	
	public static final String SM_DATABASE_OPTIONS = "SM_DATABASE_OPTIONS";

	public static final String ADS_MAIL_CMD = "ADS_MAIL_CMD";
	public static final String TESTCASE_PLAN = "TESTCASE_PLAN";
	
	/**
	 * Despite its _ID ending, this is a name and not a resolved ID. Its resolved counterpart is
	 * CSM_CODE_MAP_ID, while CSM_CODEMAP_ID belongs to the separate CSM_CODEMAP name.
	 */
	public static final String CSM_MAP_ID = "CSM_MAP_ID";
	
	public static final String CAT = "CAT";
	public static final String CATFX_WORKFLOW = "CATFX_WORKFLOW";
	
	public static final String BGM_STEWARDSHIP_GOALS = "BGM_STEWARDSHIP_GOALS";
	
	public static final String CSM_CODE_VALUE = "CSM_CODE_VALUE";
	/**
	 * BGM_TERM_CATALOG and the two _CATALOG names after it are singular keys, distinct from the
	 * plural _CATALOGS names declared lower down, and each gets its own ID.
	 */
	public static final String BGM_TERM_CATALOG = "BGM_TERM_CATALOG";
	
	public static final String BGM_POLICY_CATALOG = "BGM_POLICY_CATALOG";
	public static final String BGM_RULE_CATALOG = "BGM_RULE_CATALOG";
	
	public static final String SM_INDEX = "SM_INDEX";
	
	public static final String AMM_LICENSE = "AMM_LICENSE";

	public static final String MAPPING_LINEAGE_SYNC_SCHEDULE = "MAPPING_LINEAGE_SYNC_SCHEDULE";
	
	public static final String LINEAGE_DATA = "LINEAGE_DATA";
	
	public static final String ARCHIVED_VERSIONS_CLEANUP = "ARCHIVED_VERSIONS_CLEANUP";

	/**
	 * The field is named ADS_FORM but its value is "FORM", and that value is what ADS_FORM_ID
	 * passes to MastersBag.getId.
	 */
	public static final String ADS_FORM = "FORM";
	/**
	 * Two workflow IDs below carry names that differ from these constants: ADS_WORKFLOW_ASSIGNMENT
	 * resolves into ADS_WORKFLOW_ASSIGNEMENT_ID, and ADS_WORKFLOW_STAGE resolves into
	 * WFM_STAGE_ID.
	 */
	public static final String ADS_WORKFLOW_FOLDER = "ADS_WORKFLOW_FOLDER";
	public static final String ADS_WORKFLOW_ASSIGNMENT = "ADS_WORKFLOW_ASSIGNMENT";
	public static final String ADS_WORKFLOW = "ADS_WORKFLOW";
	public static final String ADS_WORKFLOW_STAGE = "ADS_WORKFLOW_STAGE";

	/**
	 * Nine RM_ names, whose IDs are resolved later under AMM_OBJECT_TYPES in the same order as
	 * they are declared here.
	 */
	public static final String RM_MIGRATION_DOCUMENT = "RM_MIGRATION_DOCUMENT";
	public static final String RM_PROJECT = "RM_PROJECT";
	public static final String RM_RELEASE = "RM_RELEASE";
	public static final String RM_MIGRATION_OBJECT = "RM_MIGRATION_OBJECT";
	public static final String RM_ENVIRONMENT = "RM_ENVIRONMENT";
	public static final String RM_HISTORY = "RM_HISTORY";
	public static final String RM_MIGRATION_STATUS = "RM_MIGRATION_STATUS";
	public static final String RM_SYSTEM_SETTINGS = "RM_SYSTEM_SETTINGS";
	public static final String RM_MIGRATION_OBJECT_TYPE = "RM_MIGRATION_OBJECT_TYPE";
	
	public static final String RDM_OBJECT_VALUE = "RDM_OBJECT_VALUE";
	public static final String RDM_REFERENCE_TABLE = "RDM_REFERENCE_TABLE";
	
	public static final String BUP_DETAILS = "BUP_DETAILS";
	
	/**
	 * RELATIONSHIP_MASTER and RELATIONSHIP_DETAILS are separate keys from RELATIONSHIP above, and
	 * they are resolved in a different group.
	 */
	public static final String RELATIONSHIP_MASTER = "RELATIONSHIP_MASTER";
	public static final String RELATIONSHIP_DETAILS = "RELATIONSHIP_DETAILS";
	
	public static final String CUSTOM_VIEW = "CUSTOM_VIEW";
	public static final String OBJECT_DOCUMENT = "OBJECT_DOCUMENT";
	
	public static final String TCM_TESTCASE_DOC = "TCM_TESTCASE_DOC";
	public static final String ADS_SECURITY_ROLE = "ADS_SECURITY_ROLE";
	
	public static final String DATA_PROFILE = "DATA_PROFILE";
	
	public static final String TODO_TASK = "TODO_TASK";
	
	public static final String BUSINESS_ENTITY_TYPE = "BUSINESS_ENTITY_TYPE";
	
	public static final String MAP_CLEANUP = "MAP_CLEANUP";
	public static final String ENV_CLEANUP = "ENV_CLEANUP";
	/**
	 * These three values are dotted keys rather than upper-case names, and their IDs are resolved
	 * under MasterTypes.MODULES. The ID fields drop the _KEY suffix: DATA_MARKETPLACE_ID,
	 * BUSINESS_GLOSSARY_MANAGER_ID and METADATA_MANAGER_ID.
	 */
	public static final String DATA_MARKETPLACE_KEY = "com.ads.mm.permission.datamarketplace";
	public static final String BUSINESS_GLOSSARY_MANAGER_KEY = "com.ads.mm.permission.bgm";
	public static final String METADATA_MANAGER_KEY = "com.ads.mm.permission.sm";
	
	public static final String PROPOSED_ASSETS = "PROPOSED_ASSETS";
	public static final String MAC_TASK = "MAC_TASK";
	public static final String MAC_TASKTYPE = "MAC_TASKTYPE";
	
	
	/**
	 * Each _ID field calls MastersBag.getId, so none is a compile-time constant. Reading any of
	 * them first initializes this class, which runs every getId call here once, from top to
	 * bottom. Reading only a name constant does not start that.
	 */
	public static final String SM_SYSTEM_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, SM_SYSTEM);
	/**
	 * If any getId call here throws, class initialization fails with ExceptionInInitializerError,
	 * and every later use of the class in that loader fails with NoClassDefFoundError.
	 */
	public static final String SM_ENVIRONMENT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, SM_ENVIRONMENT);
	public static final String SM_TABLE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, SM_TABLE);
	public static final String SM_COLUMN_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, SM_COLUMN);
	public static final String SM_COMPONENT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, SM_COMPONENT);
	public static final String SM_FIELD_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, SM_FIELD);
	public static final String SM_METADATA_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, SM_METADATA);

	/**
	 * Whatever getId returns is stored as is, and these final fields are never reassigned, so a
	 * later change in MastersBag is not seen here.
	 */
	public static final String MM_PROJECT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, MM_PROJECT);
	public static final String MM_SUBJECT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, MM_SUBJECT);
	public static final String MM_MAPPING_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, MM_MAPPING);
	public static final String MM_MAPPING_ROW_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, MM_MAPPING_ROW);
	public static final String MTD_OPTION_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, MTD_OPTION);

	/**
	 * Resolves MT_DEFINITION, while MT_DEFINITION_VALUE_ID is a separate lookup further down.
	 */
	public static final String MT_DEFINITION_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, MT_DEFINITION);

	public static final String BGM_CATEGORY_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, BGM_CATEGORY);
	public static final String BGM_TERM_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_TERM);
	public static final String TAG_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, TAG);
	public static final String BGM_RULE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_RULE);
	public static final String BGM_POLICY_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_POLICY);

	/**
	 * The REQM_ IDs are resolved before ADS_PROFILE_ID and the other IDs after it. Those names
	 * were declared in a different order, which matters only for the order of the getId calls.
	 */
	public static final String REQM_PROJECT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REQM_PROJECT);
	public static final String REQM_SUBJECT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REQM_SUBJECT);
	public static final String REQM_SPECIFICATION_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REQM_SPECIFICATION);
	public static final String REQM_ARTIFACT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REQM_ARTIFACT);
	public static final String REQM_SPECIFICATION_TEMPLATE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, REQM_SPECIFICATION_TEMPLATE);
	public static final String REQM_SPECIFICATION_ARTIFACT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, REQM_SPECIFICATION_ARTIFACT);
	public static final String REQM_EMAIL_TEMPLATE_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REQM_EMAIL_TEMPLATE);
	public static final String ADS_PROFILE_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, ADS_PROFILE);
	public static final String ADS_USER_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, ADS_USER);
	public static final String ADS_KEY_VALUE_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, ADS_KEY_VALUE);
	public static final String MT_DEFINITION_VALUE_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, MT_DEFINITION_VALUE);
	public static final String MM_GRAPHICAL_PROPERTIES_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, MM_GRAPHICAL_PROPERTIES);


	public static final String REPM_REPORT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REPM_REPORT);

	public static final String REPM_CATEGORY_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REPM_CATEGORY);

	/**
	 * The first lookup in the MASTER_DEFINITION_TYPES group. A name passed with the wrong group
	 * gets whatever getId returns for that group.
	 */
	public static final String BGM_DATA_CLASSIFICATION_TYPE_ID = MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES,BGM_DATA_CLASSIFICATION_TYPE );
	public static final String BGM_DATA_OBJECT_TYPE_ID =  MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES,BGM_DATA_OBJECT_TYPE);
	public static final String BGM_DATA_COLLECTION_TYPE_ID= MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES,BGM_DATA_COLLECTION_TYPE);
	public static final String BGM_MEANING_CATEGORY_TYPE_ID=  MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES,BGM_MEANING_CATEGORY_TYPE);
	
	public static final String BGM_GLOSSARY_STATUS_ID=  MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES, BGM_GLOSSARY_STATUS);
	
	public static final String BGM_CATALOG_ID=  MastersBag.getId(
			MasterTypes.MASTER_DEFINITION_TYPES, BGM_CATALOG);
	
	/**
	 * CRITICALITY and the two DATA_VALUE_SCORE names share the MASTER_DEFINITION_TYPES group with
	 * the BGM_ type names above.
	 */
	public static final String CRITICALITY_ID=MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, CRITICALITY); 
	public static final String DATA_VALUE_SCORE_ID=MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, DATA_VALUE_SCORE);
	public static final String DATA_VALUE_SCORE_WEIGHTAGE_ID= MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES,  DATA_VALUE_SCORE_WEIGHTAGE);
	
	public static final String RELATIONSHIP_ID=MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, RELATIONSHIP);

	/**
	 * From here the lookups go back to AMM_OBJECT_TYPES. The exceptions are SM_DQ_SCORE_TYPE_ID
	 * and the three MODULES lookups.
	 */
	public static final String SM_DATABASE_OPTIONS_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, SM_DATABASE_OPTIONS);
	
	public static final String REPM_CHART_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REPM_CHART);

	public static final String REPM_DASHBOARD_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, REPM_DASHBOARD);
	
	public static final String ADS_MAIL_CMD_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, ADS_MAIL_CMD);

	public static final String TESTCASE_PLAN_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, TESTCASE_PLAN);
	
	/**
	 * Passes the name CSM_MAP_ID, and the result is stored in CSM_CODE_MAP_ID rather than a field
	 * named after that name.
	 */
	public static final String CSM_CODE_MAP_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, CSM_MAP_ID);
	public static final String CAT_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CAT);
	public static final String CATFX_WORKFLOW_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CATFX_WORKFLOW);
	public static final String BGM_STEWARDSHIP_GOALS_ID=MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_STEWARDSHIP_GOALS);
	
	/**
	 * These four names come after earlier ID fields but still above the IDs that read them. Java
	 * rejects a static initializer that reads a field by simple name before its declaration, so
	 * new names must stay above their IDs.
	 */
	public static final String CSM_CODESET_CATEGORY = "CSM_CODESET_CATEGORY";
	public static final String CSM_CODEMAP_CATEGORY = "CSM_CODEMAP_CATEGORY";
	public static final String CSM_CODESET = "CSM_CODESET";
	public static final String CSM_CODEMAP = "CSM_CODEMAP";

	public static final String CSM_CODESET_CATEGORY_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CSM_CODESET_CATEGORY);
	public static final String CSM_CODEMAP_CATEGORY_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CSM_CODEMAP_CATEGORY);
	public static final String CSM_CODESET_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CSM_CODESET);
	public static final String CSM_CODEMAP_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CSM_CODEMAP);

	public static final String CSM_CODE_VALUE_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, CSM_CODE_VALUE);
	public static final String SM_INDEX_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, SM_INDEX);
	/**
	 * Singular catalog key, resolved apart from BGM_TERM_CATALOGS_ID further down.
	 */
	public static final String BGM_TERM_CATALOG_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, BGM_TERM_CATALOG);
	
	public static final String BGM_POLICY_CATALOG_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, BGM_POLICY_CATALOG);
	public static final String BGM_RULE_CATALOG_ID = MastersBag.getId(
			MasterTypes.AMM_OBJECT_TYPES, BGM_RULE_CATALOG);
	public static final String AMM_LICENSE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES, AMM_LICENSE);

	public static final String MAPPING_LINEAGE_SYNC_SCHEDULE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,MAPPING_LINEAGE_SYNC_SCHEDULE);
	public static final String ADS_FORM_ID =  MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ADS_FORM);
	public static final String LINEAGE_DATA_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,LINEAGE_DATA);

	public static final String ARCHIVED_VERSIONS_CLEANUP_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ARCHIVED_VERSIONS_CLEANUP);

	public static final String ADS_WORKFLOW_FOLDER_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ADS_WORKFLOW_FOLDER);
	/**
	 * Resolves ADS_WORKFLOW_ASSIGNMENT. Callers must refer to the result by this field's spelling,
	 * ASSIGNEMENT.
	 */
	public static final String ADS_WORKFLOW_ASSIGNEMENT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ADS_WORKFLOW_ASSIGNMENT);
	public static final String ADS_WORKFLOW_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ADS_WORKFLOW);
	/**
	 * Resolves ADS_WORKFLOW_STAGE under a WFM_ field name, so no field named ADS_WORKFLOW_STAGE_ID
	 * exists.
	 */
	public static final String WFM_STAGE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,ADS_WORKFLOW_STAGE);
	public static final String RM_MIGRATION_DOCUMENT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_MIGRATION_DOCUMENT);
	public static final String RM_PROJECT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_PROJECT);
    public static final String RM_RELEASE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_RELEASE);
    public static final String RM_MIGRATION_OBJECT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_MIGRATION_OBJECT);
    public static final String RM_ENVIRONMENT_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_ENVIRONMENT);
    public static final String RM_HISTORY_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_HISTORY);
    public static final String RM_MIGRATION_STATUS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_MIGRATION_STATUS);
    public static final String RM_SYSTEM_SETTINGS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_SYSTEM_SETTINGS);
    public static final String RM_MIGRATION_OBJECT_TYPE_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,RM_MIGRATION_OBJECT_TYPE);
    
  /**
   * The change in indentation from here on does not matter: these are still static fields of the
   * same class, set in the same single pass.
   */
  public static final String RDM_OBJECT_VALUE_ID = MastersBag
		.getId(MasterTypes.AMM_OBJECT_TYPES,RDM_OBJECT_VALUE);
  public static final String RDM_REFERENCE_TABLE_ID = MastersBag
		.getId(MasterTypes.AMM_OBJECT_TYPES,RDM_REFERENCE_TABLE);
    
  public static final String BUP_DETAILS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,BUP_DETAILS);
  /**
   * Plural key, separate from MM_PROJECT. Both are resolved under AMM_OBJECT_TYPES, each into its
   * own ID.
   */
  public static final String MM_PROJECTS = "MM_PROJECTS";
  public static final String MM_PROJECTS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,MM_PROJECTS);
  
  /**
   * The plural _CATALOGS names here and below are separate keys from the singular _CATALOG names
   * declared earlier.
   */
  public static final String BGM_TERM_CATALOGS = "BGM_TERM_CATALOGS"; 
  
  public static final String BGM_TERM_CATALOGS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,BGM_TERM_CATALOGS);
  
  public static final String BGM_POLICY_CATALOGS = "BGM_POLICY_CATALOGS"; 
  
  public static final String BGM_POLICY_CATALOGS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,BGM_POLICY_CATALOGS);
  
  public static final String BGM_RULE_CATALOGS = "BGM_RULE_CATALOGS"; 
  /**
   * Declared between BGM_RULE_CATALOGS and that name's ID. Since calls run in written order,
   * BGM_CUSTOM_TYPES_ID is computed before BGM_RULE_CATALOGS_ID.
   */
  public static final String BGM_CUSTOM_TYPES = "BGM_CUSTOM_TYPES"; 
  
  public static final String BGM_CUSTOM_TYPES_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,BGM_CUSTOM_TYPES);
  
  public static final String BGM_RULE_CATALOGS_ID = MastersBag
			.getId(MasterTypes.AMM_OBJECT_TYPES,BGM_RULE_CATALOGS);
  
  public static final String SM_DQ_SCORE_TYPE = "SM_DQ_SCORE_TYPE"; 
  
  /**
   * Passes the literal "SM_DQ_SCORE_TYPE" rather than the constant above. The two are equal now,
   * but editing the constant alone would not change this lookup. It is the only
   * MASTER_DEFINITION_TYPES lookup after RELATIONSHIP_ID.
   */
  public static final String SM_DQ_SCORE_TYPE_ID = MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "SM_DQ_SCORE_TYPE");
  
  /**
   * RELATIONSHIP_MASTER and RELATIONSHIP_DETAILS were declared in the upper section, and only
   * their IDs are computed here.
   */
  public static final String RELATIONSHIP_MASTER_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, RELATIONSHIP_MASTER);
  public static final String RELATIONSHIP_DETAILS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, RELATIONSHIP_DETAILS);
  
  public static final String CUSTOM_VIEW_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, CUSTOM_VIEW);
  public static final String OBJECT_DOCUMENT_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, OBJECT_DOCUMENT);
  
/**
 * Resolves TCM_TESTCASE_DOC, which is a different key from TESTCASE_PLAN.
 */
public static final String TCM_TESTCASE_DOC_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, TCM_TESTCASE_DOC);

/**
 * This name is declared just above the ID that reads it, which keeps within the forward-reference
 * rule noted earlier.
 */
public static final String BGM_METADATA_AI_MATCH_SCHEDULE = "BGM_METADATA_AI_MATCH_SCHEDULE"; 

public static final String BGM_METADATA_AI_MATCH_SCHEDULE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_METADATA_AI_MATCH_SCHEDULE);

public static final String DISCOVER_ASSETS = "DISCOVER_ASSETS"; 

public static final String DISCOVER_ASSETS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, DISCOVER_ASSETS);

public static final String ADS_SECURITY_ROLE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, ADS_SECURITY_ROLE);

/**
 * BGM_CUSTOM, BGM_CUSTOM_CATALOG and BGM_CUSTOM_CATALOGS are three separate keys, each with its
 * own ID, and they are distinct from BGM_CUSTOM_TYPES.
 */
public static final String BGM_CUSTOM = "BGM_CUSTOM";

public static final String BGM_CUSTOM_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_CUSTOM);

public static final String BGM_CUSTOM_CATALOG = "BGM_CUSTOM_CATALOG";

public static final String BGM_CUSTOM_CATALOG_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_CUSTOM_CATALOG);

public static final String BGM_CUSTOM_CATALOGS = "BGM_CUSTOM_CATALOGS";

public static final String BGM_CUSTOM_CATALOGS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, BGM_CUSTOM_CATALOGS);

public static final String ROLES_GROUPS = "ROLES_GROUPS";

public static final String ROLES_GROUPS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, ROLES_GROUPS);

public static final String DATA_PROFILE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, DATA_PROFILE);

public static final String TODO_TASK_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, TODO_TASK);

public static final String BUSINESS_ENTITY_TYPE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, BUSINESS_ENTITY_TYPE);

public static final String MAP_CLEANUP_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, MAP_CLEANUP);

public static final String ENV_CLEANUP_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, ENV_CLEANUP);

/**
 * Looks up the dotted DATA_MARKETPLACE_KEY in the MODULES group, unlike the object-type lookups
 * around it.
 */
public static final String DATA_MARKETPLACE_ID = MastersBag.getId(MasterTypes.MODULES, DATA_MARKETPLACE_KEY);

public static final String DI_INSTANCE = "DI_INSTANCE";

/**
 * DI_INSTANCE sits between the MODULES lookups but is still resolved under AMM_OBJECT_TYPES.
 */
public static final String DI_INSTANCE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, DI_INSTANCE);

/**
 * Same MODULES lookup as DATA_MARKETPLACE_ID, here for the glossary key. The next line does the
 * same for the metadata key.
 */
public static final String BUSINESS_GLOSSARY_MANAGER_ID = MastersBag.getId(MasterTypes.MODULES, BUSINESS_GLOSSARY_MANAGER_KEY);

public static final String METADATA_MANAGER_ID = MastersBag.getId(MasterTypes.MODULES, METADATA_MANAGER_KEY);

public static final String PROPOSED_ASSETS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, PROPOSED_ASSETS);

/**
 * Despite its _KEY ending, LANGUAGE_KEY is an upper-case name resolved under AMM_OBJECT_TYPES,
 * unlike the dotted _KEY constants, which go to MODULES.
 */
public static final String LANGUAGE_KEY = "LANGUAGE_KEY";

public static final String LANGUAGE_KEY_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, LANGUAGE_KEY);

/**
 * APP_PREFERENCE and APP_DATA_MIGRATOR_JOBS are each declared directly above their IDs.
 */
public static final String APP_PREFERENCE = "APP_PREFERENCE";

public static final String APP_PREFERENCE_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, APP_PREFERENCE);

public static final String APP_DATA_MIGRATOR_JOBS = "APP_DATA_MIGRATOR_JOBS";

public static final String APP_DATA_MIGRATOR_JOBS_ID = MastersBag.getId(MasterTypes.AMM_OBJECT_TYPES, APP_DATA_MIGRATOR_JOBS);

/**
 * MAC_TASK was declared near the top. This ID and MAC_TASKTYPE_ID are the last values computed
 * when the class initializes, so any ID added below them resolves after them.
 */
public static final String MAC_TASK_ID = MastersBag
		.getId(MasterTypes.AMM_OBJECT_TYPES, MAC_TASK);

public static final String MAC_TASKTYPE_ID = MastersBag
		.getId(MasterTypes.AMM_OBJECT_TYPES, MAC_TASKTYPE);

}
