/*
 * Runs a scheduled metadata scan for one system environment as a Quartz job. execute takes the
 * configuration map from the job data, and runScanMetadataJob uses it to resolve the user and the
 * system and environment names, check permission, load the environment form, optionally version
 * the environment, test the connection and build the environment twice: first to discover its
 * tables, then with the chosen names. It then saves the result and starts a background
 * auto-update. Every outcome is reported by writing keys such as JOB_EXE_MSG back into that shared
 * map rather than by throwing. expandTemplate and getContextParams fill placeholders in the
 * version change description.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.UserManager;
import com.security.NodeLevelValidator;
import com.security.CodeValueListFilter;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Under Quartz, the job data map is stored again after each execution and the same JobDetail never
 * runs twice at once, so the result keys written into jobConfigParams travel back with the job
 * data.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataScanJob implements Job {
	private static final Logger logger = LogManager.getLogger(MetadataScanJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	/**
	 * Set by execute and then read and written by runScanMetadataJob, getContextParams and the
	 * background thread, so execute must run before any of them.
	 */
	public Map<String, String> jobConfigParams = null;

	@Override
	public void execute(JobExecutionContext jec) {
		jobDetail = jec.getJobDetail();
		jobDetail.getKey();
		jobDataMap = jobDetail.getJobDataMap();
		// The map is held by reference, not copied, so every put made later in this class changes
		// the map inside the persisted job data.
		jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		runScanMetadataJob();

	}

	/**
	 * Requires jobConfigParams to be set. Each exit path either returns early with a JOB_EXE_MSG
	 * or ends in one of the catch blocks, so no exception reaches Quartz.
	 */
	public void runScanMetadataJob() {
		// Stays true unless the form has no secret code and the job parameters hold no dbPassword
		// either.
		boolean foundPwdCode = true;
		try {
			SystemEnvironmentForm systemEnvironmentForm = new SystemEnvironmentForm();
			CodeValueListFilter codeValueListFilter = new CodeValueListFilter();
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			String userId = jobConfigParams.get("loginUser");
			new UserManager();
			UserDetails userDetails = UserManager.getResolvedUserDetails(userId);
			String systemId = jobConfigParams.get("systemId");
			String sceId = jobConfigParams.get("SCE_ID");
			String versionIfChangesExistsStr = jobConfigParams.get("versionIfChangesExists");
			// Only a case-insensitive "true" enables this; null or any other text gives false. It
			// decides whether versioning happens before the scan or is requested on the saved
			// environment later.
			boolean versionIfChangesExists = (versionIfChangesExistsStr != null
					&& "true".equalsIgnoreCase(versionIfChangesExistsStr)) ? true : false;
			// The helper's result is split on backticks, so "Sales`Prod" gives ["Sales", "Prod"];
			// fewer than two parts means no usable names, and the job stops with a message.
			String[] systemEnvironmentNameArray = systemEnvironmentHelper.getSysNameAndEnvNameWithEnvId(sceId)
					.split("`");
			if (systemEnvironmentNameArray.length <= 1) {
				jobConfigParams.put("JOB_EXE_MSG", " System or Environment is not available");
				return;
			}
			String loc = userDetails.getLanguage();
			String errorMsg = LanguageUtil.getLangProperty(loc, "com.ads.mm.stb.alert.userpermissionmsg");
			jobConfigParams.put("isScheduleJobPermitted", "false");
			// The environment id is checked as an environment object for the resolved user; on
			// denial the message in the user's language becomes JOB_EXE_MSG and nothing is
			// scanned.
			if (!ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, "", userDetails)) {
				jobConfigParams.put("JOB_EXE_MSG", errorMsg);
				jobConfigParams.put("isScheduleJobPermitted", "true");
				return;
			}
			String systemName = systemEnvironmentNameArray[0];
			String environmentName = systemEnvironmentNameArray[1];
			// These must be stored before any expandTemplate call, because getContextParams reads
			// envName and systemName from this map.
			jobConfigParams.put("systemName", systemName);
			jobConfigParams.put("envName", environmentName);
			systemEnvironmentForm = CodeValueListFilter.populateEnvironmentForm(environmentName, systemId,
					systemEnvironmentForm);
			if ("Snowflake".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
				// Double quotes in the URL are percent-encoded, so a"b becomes a%22b, for the
				// database type matched on the line above.
				if (systemEnvironmentForm.getUrl().contains("\"")) {
					String snowflakeUrl = systemEnvironmentForm.getUrl().replaceAll("\"", "%22");
					systemEnvironmentForm.setUrl(snowflakeUrl);
				}
			}
			// With versionFlag "1" and no change-dependent versioning, the environment is
			// versioned up front, whatever the scan later finds. The version is recorded under a
			// fresh UserDetails that carries only the user id and documents path. A non-numeric
			// system id throws NumberFormatException, which the first catch handles.
			if ("1".equalsIgnoreCase(jobConfigParams.get("versionFlag"))) {
				if (!versionIfChangesExists) {
					SMEnvironment env = new SMEnvironment();
					env.setSystemId(Integer.parseInt(systemEnvironmentForm.getSystemId()));
					env.setEnvironmentId(systemEnvironmentForm.getSce_id());
					env.setSystemEnvironmentName(systemEnvironmentForm.getSysEnvironmentName());
					env.setChangeDescription(
							expandTemplate(jobConfigParams.get("versionChangeDescription"), getContextParams()));
					env.setVersionLabel(jobConfigParams.get("versionLabel"));
					SystemEnvironmentHelper systemEnvironmentVersion = new SystemEnvironmentHelper();
					UserDetails versionUserDetails = new UserDetails();
					versionUserDetails.setUserId(userId);
					versionUserDetails.setDocPath(ApplicationUtil.getDocumentsBasePath());
					systemEnvironmentVersion.setUserDetails(versionUserDetails);
					systemEnvironmentVersion.versionEnvironment(env);
				}
			}
			String loadAction = jobConfigParams.get("importAction");
			String schemaName = jobConfigParams.get("sapTablesStoreList");
			String importComments = jobConfigParams.get("importComments");
			String importSensitiveData = jobConfigParams.get("importSensitiveData");
			String importIndexes = jobConfigParams.get("importIndexes");
			String skipEmptyCells = jobConfigParams.get("skipEmptyCells");
			// Only the exact string "1" turns each of these import options on; null or anything
			// else leaves it off.
			boolean importSensitiveDataFlag = "1".equalsIgnoreCase(importSensitiveData) ? true : false;
			boolean importIndexesFlag = "1".equalsIgnoreCase(importIndexes) ? true : false;
			systemEnvironmentForm.setTableDisplayFlag(jobConfigParams.get("tableDisplayFlag"));
			systemEnvironmentForm.setViewDisplayFlag(jobConfigParams.get("viewDisplayFlag"));
			systemEnvironmentForm.setSynonymDisplayFlag(jobConfigParams.get("synonymDisplayFlag"));
			String passwordDecrypt = systemEnvironmentForm.getSecretCode();
			// A null or empty stored secret falls back to the job's dbPassword. For example, a
			// stored "" with dbPassword null sets foundPwdCode false, and the job fails with the
			// password message.
			if (null == passwordDecrypt || "".equalsIgnoreCase(passwordDecrypt)) {
				if (jobConfigParams.get("dbPassword") != null) {
					foundPwdCode = true;
				} else {
					foundPwdCode = false;
				}
				systemEnvironmentForm.setSecretCode(jobConfigParams.get("dbPassword"));
			}
			if (foundPwdCode) {
				String connectionStatus = "";
				// The connection test depends on the database and authentication type: SAP, then
				// Beeline, then KEY_PAIR or OAUTH, and a plain JDBC test otherwise. The
				// KEY_PAIR/OAUTH check treats a null authentication type as neither.
				if ("SAP".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
					DBHelper dbHelper = new DBHelper();
					dbHelper.setDatabaseUserName(systemEnvironmentForm.getUserName());
					dbHelper.setDatabasePassword(systemEnvironmentForm.getSecretCode());
					dbHelper.setIpAddress(systemEnvironmentForm.getIpAddress());
					dbHelper.setSystemNumber(systemEnvironmentForm.getSystemNumber());
					dbHelper.setClient(systemEnvironmentForm.getClient());
					dbHelper.setDestinationName(systemEnvironmentForm.getDestination());
					dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
					connectionStatus = CodeValueListFilter.testSapConnection(dbHelper);
				} else if ((systemEnvironmentForm.getAuthenticationType() != null
						&& "Beeline".equalsIgnoreCase(systemEnvironmentForm.getAuthenticationType().trim()))) {
					HashMap params = new HashMap();
					params.put("url", systemEnvironmentForm.getUrl());
					params.put("sshPort", systemEnvironmentForm.getSshPort());
					params.put("kerberosPrincipal", systemEnvironmentForm.getKerberosPrincipal());
					params.put("ipAddress", systemEnvironmentForm.getIpAddress());
					params.put("userName", systemEnvironmentForm.getUserName());
					params.put("password", systemEnvironmentForm.getSecretCode());
					connectionStatus = CodeValueListFilter
							.testBeelineConnection(systemEnvironmentForm.getAuthenticationType().trim(), params);
				} else if ("KEY_PAIR".equalsIgnoreCase(systemEnvironmentForm.getAuthenticationType())
						|| "OAUTH".equalsIgnoreCase(systemEnvironmentForm.getAuthenticationType())) {
					new NodeLevelValidator();
					connectionStatus = NodeLevelValidator.validateOAuthConnection(systemEnvironmentForm.getDriverName(),
							systemEnvironmentForm.getUrl(), systemEnvironmentForm.getUserName(),
							systemEnvironmentForm.getSecretCode(), systemEnvironmentForm.getAuthenticationType(),
							systemEnvironmentForm.getOauthCredentials());
				} else {
					connectionStatus = CodeValueListFilter.testDatabaseConnection(systemEnvironmentForm.getDriverName(),
							systemEnvironmentForm.getUrl(), systemEnvironmentForm.getUserName(),
							systemEnvironmentForm.getSecretCode(), systemEnvironmentForm.getDatabaseOptions());
				}
				// The test counts as passed only when the status has at least two
				// backtick-separated parts, so "ok`detail" proceeds and a status without a
				// backtick is reported as an error.
				if (connectionStatus.split("`").length > 1) {
					// This first build passes null for the table selection; only its table map is
					// used, as the source for the display names collected below.
					CodeValueListFilter.configureImport(systemEnvironmentForm);
					DBEnvironment environment = null;
					if ("SAP".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
						environment = codeValueListFilter.buildSapEnvironment(systemEnvironmentForm, null, true, userId);
					} else {
						environment = codeValueListFilter.buildEnvironment(systemId, environmentName,
								systemEnvironmentForm, null, true, false, userId, importSensitiveDataFlag,
								importIndexesFlag);
					}
					MetaDataLoader dtaLoader = new MetaDataLoader();
					List<String> tabs = dtaLoader.getExistingTables(systemId, environmentName,
							systemEnvironmentForm.getDataBaseType());
					List<String> synonymsField = dtaLoader.getExistingSynonyms(systemId, environmentName);
					List<String> viewsField = dtaLoader.getExistingViews(systemId, environmentName,
							systemEnvironmentForm.getDataBaseType());
					tabs.addAll(synonymsField);
					tabs.addAll(viewsField);
					List<DBTable> tables = new ArrayList<DBTable>(environment.getTableMap().values());
					List<String> selectedTableName = null;
					String[] ownername = null;
					String displayName = null;
					DBTable dbTable = null;
					selectedTableName = new LinkedList<String>();
					for (int i = 0; i < tables.size(); i++) {
						dbTable = tables.get(i);
						// For example, "EMP" stays "EMP"; "HR.EMP" with schema "HR" becomes "EMP";
						// and "X.Y.Z" with schema "DefaultSchema" keeps the text after the first
						// dot, "Y.Z".
						ownername = dbTable.getTableName().split("\\.");
						if (ownername.length == 1)
							displayName = dbTable.getTableName();
						else if (StringUtils.isNotEmpty(dbTable.getSchemaName())
								&& (!"DefaultSchema".equals(dbTable.getSchemaName()))
								&& dbTable.getTableName().startsWith(dbTable.getSchemaName()))
							displayName = dbTable.getTableName().substring(dbTable.getSchemaName().length() + 1);
						else
							displayName = dbTable.getTableName().substring(dbTable.getTableName().indexOf('.') + 1);

						// For table EMP in schema HR this adds "EMP (HR)", or just "EMP" for the
						// three database types listed below; views add "(VIEW)" and synonyms add
						// their actual table name plus "(SYNONYM)". Any other table type adds
						// nothing.
						switch (dbTable.getTableType()) {
						case TABLE:
							if (("MYSQL".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType()))
									|| ("PERVASIVE".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType()))
									|| ("Salesforce".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType()))) {
								selectedTableName.add(displayName);
							} else {
								selectedTableName.add(displayName + " (" + dbTable.getSchemaName() + ")");
							}
							break;
						case VIEW:
							selectedTableName.add(displayName + " (" + dbTable.getSchemaName() + ")" + "(VIEW)");
							break;
						case SYNONYM:
							selectedTableName.add(displayName + " (" + dbTable.getSchemaName() + ")" + "("
									+ dbTable.getActualTableName() + ")" + "(SYNONYM)");
							break;
						}
					}
					DBOperationHelper dbOperationHelper = null;
					boolean deleteReload = false;
					boolean updateExisting = false;
					boolean addnew = false;
					boolean updateAdd = false;
					boolean readComment = false;
					boolean skipCells = false;
					new MetaDataLoader();
					readComment = ("1".equalsIgnoreCase(importComments)) ? true : false;
					skipCells = ("1".equalsIgnoreCase(skipEmptyCells)) ? true : false;
					// The match ignores case and sets at most one flag; a null or unknown action
					// leaves all four false.
					if ("deleteAndReload".equalsIgnoreCase(loadAction)) {
						deleteReload = true;
					} else if ("updateExisting".equalsIgnoreCase(loadAction)) {
						updateExisting = true;
					} else if ("updateAndAdd".equalsIgnoreCase(loadAction)) {
						updateAdd = true;
					} else if ("AddNew".equalsIgnoreCase(loadAction)) {
						addnew = true;
					}
					// The comparison is case-sensitive, so only "All" exactly is cleared to the
					// empty string before the second build.
					if ("All".equals(systemEnvironmentForm.getDBMSInstanceSchema())) {
						systemEnvironmentForm.setDBMSInstanceSchema("");
					}
					// The second build receives the selected names from the loop above. Only the
					// non-first branch also receives the comments flag.
					if ("SAP".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
						CodeValueListFilter.configureSapImport(systemEnvironmentForm, schemaName);
						environment = codeValueListFilter.buildSapEnvironment(systemEnvironmentForm, selectedTableName,
								false, userId);
					} else {
						CodeValueListFilter.prepareNonSapImport(systemEnvironmentForm);
						environment = codeValueListFilter.buildEnvironment(systemId, environmentName,
								systemEnvironmentForm, selectedTableName, false, readComment, userId,
								importSensitiveDataFlag, importIndexesFlag);
					}
					// When versioning depends on changes, the label and the expanded description
					// go onto the environment itself. The user id is added to its user data map,
					// which is created first if absent.
					if (versionIfChangesExists) {
						environment.setChangeDescription(
								expandTemplate(jobConfigParams.get("versionChangeDescription"), getContextParams()));
						environment.setVersionLabel(jobConfigParams.get("versionLabel"));
						environment.setVersionIfChangesExists(versionIfChangesExists);
						HashMap userData = (HashMap) environment.getUserData();
						if (Objects.isNull(userData))
							userData = new HashMap<>();
						userData.put("userId", userId);
						environment.setUserData(userData);
					}
					if (environment != null) {
						DBHelper dbHelper = new DBHelper();
						dbHelper.setReadComments(readComment);
						dbHelper.setSkipEmptyCells(skipCells);
						dbOperationHelper = MetaDataLoader.saveEnvironment(deleteReload, updateExisting, addnew,
								environment, deleteReload, updateAdd, dbHelper, importSensitiveDataFlag);
						/* property Save Section */
						SystemEnvironmentHelper propertiesHelper = new SystemEnvironmentHelper();
						propertiesHelper.setUserDetails(userDetails);
						propertiesHelper.saveProperties(ApplicationUtil.parseInt(systemId), environment,
								userDetails.getUserId(), null, addnew, updateAdd, updateExisting, deleteReload, false,
								false, false, true, false, false, false, false, "", false, false);
					}
					// Auto-updates start only after a save that reports success. The thread is not
					// joined, so the job can finish before they do; an exception there only
					// overwrites JOB_EXE_MSG in the shared map.
					if (!Objects.isNull(dbOperationHelper) && dbOperationHelper.isSuccessful()) {
						environmentName = systemEnvironmentForm.getSysEnvironmentName();
						systemId = systemEnvironmentForm.getSystemId();
						systemName = systemEnvironmentForm.getSystemName();
						// The anonymous Runnable can capture only effectively final locals, and
						// systemId was reassigned above, so copies are captured instead.
						String systemIdValue = systemId;
						// Appending "" turns the id into a String whatever type the getter
						// returns.
						String environmentIdValue = systemEnvironmentForm.getSce_id() + "";
						new Thread(new Runnable() {
							public void run() {
								try {
									MetaDataLoader.autoUpdateSourceMetadata(systemIdValue, environmentIdValue);
									MetaDataLoader.autoUpdateTargetMetadata(systemIdValue, environmentIdValue);
								} catch (Exception e) {
									jobConfigParams.put("JOB_EXE_MSG",
											"Metadata Scan job execution fail " + "Reason - " + e.getMessage());
								}
							}
						}).start();
					}
					// Yields a value such as "12:Sales:Prod", using the names read back from the
					// form after the save.
					String systemEnvId = systemId + ":" + systemName + ":" + environmentName;
					jobConfigParams.put("systemEnvId", systemEnvId);
					jobConfigParams.put("JOB_EXE_MSG", "Metadata Scan Job Successfully Executed");
				} else {
					// The raw status text is appended so that the job message carries the failure
					// detail.
					jobConfigParams.put("JOB_EXE_MSG", "Metadata Scan Job executed with errors " + connectionStatus);
				}
			} else {
				jobConfigParams.put("JOB_EXE_MSG", "Mestadata Scan Job execution failed " + "Reason - "
						+ "password does not exists");
			}
		} catch (DaoException | NumberFormatException | SQLException daoException) {
			// Neither catch rethrows; the failure reason is kept in the map and logged, and Quartz
			// sees a normal return.
			jobConfigParams.put("JOB_EXE_MSG",
					"Metadata Scan Job execution fail " + "Reason - " + daoException.getMessage());
			logger.error("Exception Occured in runScanMetadataJob method " + daoException.getMessage(), daoException);
		} catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata Scan Job execution fail " + "Reason - " + e.getMessage());
			logger.error("Exception Occured in runScanMetadataJob method " + e.getMessage(), e);
		}
	}

	/**
	 * Each key is used as a regular expression and each value is inserted literally. A null
	 * template is returned as null, and no value may be null, or replaceAll throws.
	 */
	public static String expandTemplate(String template, Map<String, String> params) {
		// Placeholders such as %DATE% contain no regex metacharacters, so they match literally.
		// Keys are applied in the map's iteration order, which a HashMap leaves unspecified; with
		// systemName "Sales", "%SYSTEM_NAME% scan" becomes "Sales scan".
		if (template == null) {
			return null;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			final String key = entry.getKey();
			template = template.replaceAll(key, Matcher.quoteReplacement(params.get(key)));
		}
		return template;
	}

	/**
	 * Builds a new raw map on each call. The date values each come from a separate new Date, so
	 * they can straddle a day or year boundary. %DATE% is the unpadded day of the month (for
	 * example 7), and the day and month names use the default locale. The environment and system
	 * names come from the job map, so they are set only after runScanMetadataJob has stored them.
	 */
	public Map getContextParams() {
		Map contextParams = new HashMap();
		contextParams.put("%DATE%", "" + new Date().getDate());
		contextParams.put("%DAY%", new SimpleDateFormat("EEEE").format(new Date()));
		contextParams.put("%MONTH%", new SimpleDateFormat("MMMM").format(new Date()));
		contextParams.put("%YEAR%", new SimpleDateFormat("yyyy").format(new Date()));
		contextParams.put("%USER_ID%", jobConfigParams.get("loginUser"));
		contextParams.put("%USER_NAME%", jobConfigParams.get("loginUser"));
		contextParams.put("%TIMEMILLIS%", "" + new Date().getTime());
		contextParams.put("%ENVIRONMENT_NAME%", jobConfigParams.get("envName"));
		contextParams.put("%SYSTEM_NAME%", jobConfigParams.get("systemName"));
		contextParams.put("%VERSION_NUMBER%", jobConfigParams.get("loginUser"));
		return contextParams;
	}
}
