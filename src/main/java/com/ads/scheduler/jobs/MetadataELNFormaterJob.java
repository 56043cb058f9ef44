/*
 * Quartz job that runs ElnMetadataJob over catalogs and environments chosen in its config map,
 * limited to those the requesting user is permitted to use. execute takes a lock on the class,
 * logs the scheduled, start and completion times, and calls runMetadataELNFromaterJob. That method
 * reads the jobConfigParams field which execute assigns, so execute must run first. The outcome
 * goes back into the map as isRequestSuccess, isRequestStatusMessage and
 * isRequestStatusDescription, which Quartz persists after the run.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.CatalogFinder;
import com.security.CustomTypeService;
import com.security.ElnJobParams;
import com.security.ElnMetadataJob;
import com.security.UserManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataELNFormaterJob implements Job {

	private static final Logger logger = LogManager.getLogger(MetadataELNFormaterJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParams = null;

	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		// The class-level lock lets only one instance of this job class run at a time across all
		// job details, which is stricter than DisallowConcurrentExecution's rule for each detail.
		synchronized (MetadataELNFormaterJob.class) {
			jobDetail = jobExecutionContext.getJobDetail();
			jobDetail.getKey();
			jobDataMap = jobDetail.getJobDataMap();
			jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
			String jobName = jobConfigParams.getOrDefault("jobName","");
			String startedOn = CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0);
			// scheduledDateTime holds epoch milliseconds as text. When no date results,
			// scheduledOn is logged as empty.
			Date scheduledDate = ApplicationUtil.parseDateFromLong(ApplicationUtil.parseLong(jobConfigParams.get("scheduledDateTime")));
			String scheduledOn = (scheduledDate == null)?"":ApplicationUtil.getFormattedDateTime(scheduledDate, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			logger.debug("Job - {} : Status: Started, Scheduled On: {} , Started On: {}",jobName,scheduledOn,startedOn);
			runMetadataELNFromaterJob();
			String completedOn = CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0);
			logger.debug("Job - {}: Status: Completed, Scheduled On: {}, Started On: {}, Completed: {}",jobName,scheduledOn,startedOn,completedOn);
		}
	}

	/**
	 * Depends on the jobConfigParams field assigned by execute. Results are reported only through
	 * that map.
	 */
	public synchronized void runMetadataELNFromaterJob() {
		boolean isRequestSuccess = false;
		String isRequestStatusMessage = "";
		String isRequestStatusDescription = "";
		try {
			String userId = jobConfigParams.get("userId");
			String catalogSelections = jobConfigParams.get("selectedCatalogs");
			// The selection is a comma-separated list. An absent entry throws here, and the
			// general catch records the failure.
			String[] selectedCatalogs = catalogSelections.split(",");

			ElnJobParams rawElnJobParams = new ElnJobParams();
			UserDetails details = new UserDetails();
			details.setUserId(userId);
			new UserManager();
			UserDetails userIdDetails = UserManager.getResolvedUserDetails(userId);
			String langlocale = userIdDetails.getLanguage();
			String value = LanguageUtil.getLangProperty(langlocale, "com.ads.mm.stb.alert.userpermissionmsg");

			// Business_Terms alone is not a valid selection
			if((selectedCatalogs.length>1) || (selectedCatalogs.length==1 && !"Business_Terms".equals(selectedCatalogs[0]))){
				ArrayList<Integer> secondaryIds = new ArrayList<>();
				for (String catalogSelection:selectedCatalogs) {
					// "Glossary:12" contributes 12. Entries without a colon add nothing. A
					// non-numeric id throws NumberFormatException, which the first catch handles.
					if(catalogSelection.contains(":"))
						secondaryIds.add(Integer.valueOf(catalogSelection.split(":")[1]));
				}
				CatalogFinder finder = new CatalogFinder();
				List<Catalog> catalogs = finder.findCatalogs(secondaryIds, 0, 0, 0);
				HashMap<Integer, List<Long>> primaryIds = new HashMap<>();
				HashMap<Integer, Integer> objectTypeMap = new HashMap<>();
				boolean flag = false;
				CustomTypeService customTypeService = new CustomTypeService();
				if (catalogs == null)
					throw new RuntimeException("Invalid bgmCategories");
				for (Catalog cat: catalogs) {
					// 1. Find objectTypeId with custom type 
					Integer customTypeObjectTypeId = objectTypeMap.get(cat.getCatalogTypeId());
					if (customTypeObjectTypeId == null) {
						CustomTypeForm customTypeForm = customTypeService.getCustomTypeForm(cat.getCatalogTypeId());
						if (customTypeForm == null)
							throw new Exception("Invalid customTypeForm");
						// Catalogs whose custom type has its definition disabled are left out
						// entirely.
						if (!customTypeForm.isDefinitionEnabled())
							continue;
						customTypeObjectTypeId = customTypeForm.getObjectTypeId();
						objectTypeMap.put(cat.getCatalogTypeId(), customTypeObjectTypeId);
					}
					
					// 2. Keep catalogId only when the user is permitted
					List<Long> catalogIds = primaryIds.get(customTypeObjectTypeId);
					if (catalogIds == null) {
						catalogIds = new ArrayList<Long>();
					}
					
					// Adding 0L widens the int id to long, so the boxed value is a Long. A plain
					// int would box to Integer, and contains would never match.
					if (!catalogIds.contains(cat.getCatalogId() + 0L)) {
						boolean permission = ApplicationUtil.isRoleOrUserPermitted(cat.getCatalogId()+"", cat.getCatalogTypeId()+"", userIdDetails);					
						if (permission) {
							flag = true;
							catalogIds.add((long)cat.getCatalogId());
						}
					}
					// An empty list is still stored when the user is not permitted, so primaryIds
					// can be non-empty while flag stays false. flag alone records that at least
					// one catalog was permitted.
					primaryIds.put(customTypeObjectTypeId, catalogIds);
				}
				rawElnJobParams.objectIdsByType.clear();
				if(MapUtils.isNotEmpty(primaryIds))
					rawElnJobParams.objectIdsByType.putAll(primaryIds);
				rawElnJobParams.secondaryIds.clear();
				rawElnJobParams.secondaryIds.addAll(secondaryIds);
				String objectType = jobConfigParams.get("objectType");
				String delimiter = jobConfigParams.get("delimiter");
				rawElnJobParams.objectType = objectType;
				rawElnJobParams.separator = delimiter;
				String scope = jobConfigParams.getOrDefault("elnScope", "BOTH");
				// "TABLES" turns off columns and "COLUMNS" turns off tables. Any other value,
				// including the default "BOTH", leaves both flags as ElnJobParams sets them.
				if ("TABLES".equals(scope)) {
					rawElnJobParams.includeColumns = false;
				}
				else if ("COLUMNS".equals(scope)) {

					rawElnJobParams.includeTables = false;
				}
				int objectId = ApplicationUtil.parseInt(jobConfigParams.get("objectId"));
				// scope keeps the requested objectType, because objectType is replaced by
				// SM_ENVIRONMENT for metadata and system requests.
				rawElnJobParams.scope=objectType;
				ArrayList<Integer> permittedObjectIds = new ArrayList<Integer>();
				// SM_METADATA selects all environments, SM_SYSTEM selects the environments of
				// system objectId, and SM_ENVIRONMENT selects just objectId. Any other type keeps
				// whatever objectIds ElnJobParams already holds.
				if("SM_METADATA".equals(objectType)) {
					rawElnJobParams.objectType = "SM_ENVIRONMENT";
					rawElnJobParams.setObjectIds(new SystemEnvironmentHelper().getAllEnvironmentIds(1));
				}
				else if("SM_SYSTEM".equals(objectType)) {
					rawElnJobParams.setObjectIds(new SystemEnvironmentHelper().getAllEnvironmentIdsBySysId(objectId,1));
					rawElnJobParams.objectType = "SM_ENVIRONMENT";
				}
				else if("SM_ENVIRONMENT".equals(objectType)) {
					ArrayList<Integer> objectids = new ArrayList<Integer>();
					objectids.add(objectId);
					rawElnJobParams.setObjectIds(objectids);
				}
				boolean objectIdsCheck = false;
				// objectIdsCheck tells "there were candidates but none permitted" apart from
				// "there was nothing to process".
				for (Integer perm_objectId : rawElnJobParams.objectIds) {
					objectIdsCheck = true;
					boolean objectPermission = ApplicationUtil.isRoleOrUserPermitted(perm_objectId+"", AMMObjectTypes.SM_ENVIRONMENT_ID, "", userIdDetails);					
					if (objectPermission) {
						permittedObjectIds.add(perm_objectId);
					}
				}
				rawElnJobParams.setObjectIds(permittedObjectIds);
				// Four outcomes. With permitted environments and a permitted catalog, the ELN job
				// runs. With permitted environments but no permitted catalog, or with candidates
				// none of which are permitted, the localized permission message is stored. With no
				// candidates at all, the "already updated" message is stored.
				if (!rawElnJobParams.objectIds.isEmpty()) {
					RequestStatus status = null;
					if (flag && !permittedObjectIds.isEmpty()) {
						status = ElnMetadataJob.runMetadataElnJob(rawElnJobParams);
						isRequestSuccess = status.isRequestSuccess();
						isRequestStatusMessage = status.getStatusMessage();
						isRequestStatusDescription = status.getStatusDescription();
					}else {
					isRequestSuccess = false;
	            	isRequestStatusMessage = value;
					}
				}else if(objectIdsCheck){
					isRequestSuccess = false;
	            	isRequestStatusMessage = value;
				}else {
					isRequestSuccess = false;
					isRequestStatusMessage = "Metadata Expanded Logical Name is already updated to all the records.";
					isRequestStatusDescription = "";
				}
			}else {
				// Only this branch and the catch blocks write JOB_EXE_MSG.
				jobConfigParams.put("JOB_EXE_MSG", "Atleast one Catalog should be selected");
				isRequestSuccess = false;
				isRequestStatusMessage = "Atleast one Catalog should be selected";
			}
		}catch (NumberFormatException | DaoException e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata Expanded Logical Name Fromater Job execution fail Reason - " + e.getMessage());
			logger.error("Exception Occured in runMetadataELNFromaterJob method "+e.getMessage(), e);
			isRequestSuccess = false;
			isRequestStatusMessage = e.getMessage();
			isRequestStatusDescription = ApplicationUtil.printStackTrace(e.getStackTrace());
		}catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata Expanded Logical Name Fromater Job execution fail Reason - " + e.getMessage());
			logger.error("Exception Occured in runMetadataELNFromaterJob method "+e.getMessage(), e);
			isRequestSuccess = false;
			isRequestStatusMessage = e.getMessage();
			isRequestStatusDescription = ApplicationUtil.printStackTrace(e.getStackTrace());
		}finally {
			// Runs on every path, including caught exceptions, so the three result entries are
			// always refreshed.
			jobConfigParams.put("isRequestSuccess", isRequestSuccess+"");
			jobConfigParams.put("isRequestStatusMessage", isRequestStatusMessage);
			jobConfigParams.put("isRequestStatusDescription", isRequestStatusDescription);
		}
	}
}
