/*
 * Imports one parsed project tree (the project, its subjects and their mappings) into the
 * repository. importProjects binds the instance to the current thread, counts what the file holds
 * and loads the user's permissions. It then resolves or creates the project and walks the subjects
 * in file order, building subject insert and update lists and collecting mappings, assignments,
 * change logs, spec rows and tags in memory. Only after that are these handed to the DAOs in a
 * fixed order. The static helpers getAuditUserId, rmHistoryLog and currentImport read the
 * thread-bound instance, so they only work between the set and remove calls in importProjects.
 */
package com.raldaro.xml.mm.exportimport;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.LogDetails;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.ProjectDetails;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.exportimport.dao.MappingExportImportDao;
import com.raldaro.xml.mm.exportimport.dao.MappingExtendedPropertiesDao;
import com.security.MapAssignment;
import com.security.TagsHelper;
import com.security.TransformationFacade;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one import: the subject, assignment, log, tag and spec-row collections are
 * only ever added to, so a second importProjects call on the same instance would carry the earlier
 * entries along.
 */
public class ImportMMProjectHelper {

    private static final Logger logger = LogManager.getLogger(ImportMMProjectHelper.class);
    // the import running on this thread: the static methods and the DAOs read its user, flags, log and counters
    private static final ThreadLocal<ImportMMProjectHelper> currentImport = new ThreadLocal<>();
    /**
     * Set by importProjects and read by countImportedObjects, which needs it before it runs.
     */
    private Project project;
    private UserDetails userDetails;

    /**
     * Project name to ID, loaded in the constructor and case-insensitive, so "Sales" and "SALES"
     * resolve to the same project; importProject adds the ID it settles on.
     */
    private Map<String, Integer> allProjectsMap = new CaseInsensitiveMap<>();
    /**
     * Path to ID for the subjects already stored under the project; a hit makes a subject an
     * update, a miss makes it a new insert.
     */
    private Map<String, Integer> allDBSubjectPaths = new CaseInsensitiveMap<>();
    //stores the subjectVos
    private final List<SubjectVo> newSubjectListForImport = new ArrayList<>();
    /**
     * Subjects whose path already exists; only UPDATE_APPEND with subject-edit permission writes
     * them.
     */
    private final List<SubjectVo> updateSubjectListForImport = new ArrayList<>();
    //keeps a record of total mapping.
    private Map<String, Mapping> mappingListForImport = new CaseInsensitiveMap<>();
    /**
     * Subject path to the ID string given to it during this run, for new and existing subjects
     * alike; children look up their parent here, so a parent must come before its children in the
     * file.
     */
    private final Map<String, String> subjectIdsGeneratedList = new CaseInsensitiveMap<>();
    /**
     * Keyed by the mapping key built in addMappingToImportList; filled by the DAO's
     * addMapSpecIntoImportList.
     */
    private final Map<String, List<MappingSpecificationVo>> mapSpecRowsListToImport = new HashMap<>();
    /**
     * Tags for the project, subjects and mappings, written together by TagsHelper near the end of
     * importProjects.
     */
    private final List<TagDetails> allTagListToImport = new ArrayList<>();
    /**
     * Only APPEND and UPDATE_APPEND have cases in the switches of this class.
     */
    private final MappingOptions.OPERATION importType;
    //True when the do versioning option is selected on Import U/I
    private boolean isVersionEnabled = false;
    //True when the do Tags option is selected on Import U/I
    private boolean isTagsEnabled = false;
    //True when the do Extended properties option is selected on Import U/I
    private boolean isExtendedPropEnabled = false;

    private final ProjectHelper projectHelper;
    private final TagsHelper tagsHelper;
    /**
     * Recomputed from the file by each countImportedObjects call and only logged.
     */
    private int projectCount = 0;
    private int subjectCount = 0;
    private int mapCount = 0;
    /**
     * Reset in the constructor and read by printImportListLogs, which takes existingMapCount away
     * from the size of the mapping map to report new maps.
     */
    public int allMapSpecRowCount = 0;
    public int existingMapCount = 0;
    /**
     * Next subject ID to hand out; -1 until addSubjectsMapsAndAssociatedDataToImportList seeds it
     * from IDGenerator, then raised by one for each new subject.
     */
    private int maxSubID = -1;
    /**
     * One entry per filled role of each mapping, written by importAllMapAssignments.
     */
    private final List<MapAssignment> newAssignmentListForImport = new ArrayList<>();

    //keeps a record of entire change log list.
    private final List<LogDetails> logList = new ArrayList<>();

    /**
     * Built once with the user, the option flags and the version label and description, so those
     * settings hold for the whole import; importProjects also reads its importMappingVoListUpdate
     * list.
     */
    private final MappingExportImportDao mapExportImportDao;
    /**
     * Created only when extended properties are enabled and edit permission is held.
     */
    private MappingExtendedPropertiesDao extendedPropDao;

    /**
     * Static, so one value is shared by every instance and thread; each constructor overwrites
     * both from Authorizer.
     */
    private static int allowedSubjectCount;
    private static boolean canCreateUnlimitedSubjects;

    //permissions
    public boolean isCreatedProjectPermitted = false;
    /**
     * All permission flags start false and are set by getPermissions at the start of
     * importProjects.
     */
    public boolean isEditProjectPermitted = false;
    public boolean isCreateSubjectPermitted = false;
    public boolean isEditSubjectPermitted = false;
    public boolean isCreateMapPermitted = false;
    public boolean isEditMapSpecGridPermitted = false;
    public boolean isUserAssignedInProject = false;
    public boolean isEditExtendedPropertiesPermitted = false;
    public boolean isDeleteExtendedPropertiesPermitted = false;
    public boolean isAddTagsPermitted = false;
    public boolean isCreateVersionPermitted = false;
    //keeps a record of import history messages.
    public Map<String, String> hmRMHistoryLog;
    /**
     * When true, created-by and modified-by values from the file are kept; when false, the login
     * user's ID replaces them.
     */
    public boolean useAssetAudit = false;


    /**
     * Copies the import options, builds the DAO and helpers with the same user and flags, and
     * loads the project map and subject-creation limits before any import runs.
     */
    public ImportMMProjectHelper(UserDetails userDetails, MappingOptions mappingOptions, boolean useAssetAuditUserId) {
        hmRMHistoryLog = new HashMap<>();
        this.importType = mappingOptions.getUpdateType();
        useAssetAudit = useAssetAuditUserId;
        projectHelper = new ProjectHelper(userDetails);
        this.userDetails = userDetails;
        this.isVersionEnabled = mappingOptions.isDoVersion();
        this.isTagsEnabled = mappingOptions.isTags();
        this.isExtendedPropEnabled = mappingOptions.isExtendedProperties();
        String VersionLabel = mappingOptions.getVersionLabel();
        String versionChangeDescription = mappingOptions.getVersionChangeDescription();

        mapExportImportDao = new MappingExportImportDao(this.userDetails, isVersionEnabled, isTagsEnabled, isExtendedPropEnabled, importType, VersionLabel, versionChangeDescription);
        tagsHelper = new TagsHelper(this.userDetails);

        // Replaces the empty map from the field initializer with the map returned by
        // ProjectHelper.
        allProjectsMap = projectHelper.getAllProjectsMap();
        allMapSpecRowCount = 0;
        existingMapCount = 0;

        // Overwrites the static limit for every instance, not just this one.
        allowedSubjectCount = Authorizer.getAllowedSubjectCount();
        canCreateUnlimitedSubjects = Authorizer.canCreateUnlimitedSubjects();
        performanceLogStatic("Import Type", importType.toString(), true, false);
        performanceLogStatic("Versioning", String.valueOf(isVersionEnabled), true, false);


    }


    /**
     * Counts what the file holds, not what is stored. Example: two root mappings and three
     * subjects with 1, 0 and 4 mappings give project 1, subject 3, map 7. An exception is only
     * logged, leaving the counts as far as they got.
     */
    public void countImportedObjects() {
        try {
            this.projectCount = 0;
            this.subjectCount = 0;
            this.mapCount = 0;
            Subject currentSubject;
            List<Subject> subjects;
            // Always ends at 1, since the counters were just reset and one project is handled per
            // call.
            projectCount++;
            if (this.project.getMappings() != null) {
                this.mapCount += this.project.getMappings().getMappings().size();
            }
            // With no subjects, only the root-level mappings have been counted when this returns.
            if (this.project.getSubjects() == null) {
                return;
            }
            subjects = this.project.getSubjects().getSubjects();
            this.subjectCount += subjects.size();
            for (Subject subject : subjects) {
                if ((currentSubject = subject).getMappings() != null) {
                    this.mapCount += currentSubject.getMappings().getMappings().size();
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured During Method countImportedObjects ", e);
        }
    }

    /**
     * Runs the import as a fixed sequence and returns a status instead of throwing; any exception
     * from a step stops the remaining steps and marks the status failed.
     */
    public RequestStatus importProjects(Project project) {
        RequestStatus status = new RequestStatus<>(true);
        // Must come before countImportedObjects and importProject, since getAuditUserId and
        // rmHistoryLog read this binding; the finally block removes it so the thread keeps no
        // reference afterwards.
        currentImport.set(this);
        this.project = project;
        countImportedObjects();
        performanceLog("XML Imported Object Count ", "Project -" + this.projectCount + ",Subject -" + this.subjectCount + ",MapCount -" + this.mapCount, true, false);
        // Permissions must be loaded before importProject, which passes isCreatedProjectPermitted
        // to addProject.
        getPermissions();
        performanceLog("XML Import Started", "Start Time", true, true);
        try {
            // A versioned UPDATE_APPEND needs version permission and fails here, before anything
            // is written.
            if (this.isVersionEnabled && this.importType.equals(MappingOptions.OPERATION.UPDATE_APPEND)) {
                if (!this.isCreateVersionPermitted) {
                    throw new Exception("Permission Denied : User do not have access to create New Version, Import cannot continue.");
                }
            }
            // Must run first: it stores the resolved project ID on the project details, which the
            // following Integer.parseInt calls read.
            importProject(project);
            addSubjectsMapsAndAssociatedDataToImportList(project);
            // Runs after all subjects and mappings are collected and before anything is written;
            // the map the DAO returns replaces the field.
            mappingListForImport = mapExportImportDao.getAllMappingpathsandIds(null, mappingListForImport, Integer.parseInt(project.getProjectDetails().getProjectId()), true, false);
            printImportListLogs();
            // Subjects are written before mappings because the mappings already carry the subject
            // IDs assigned while building the lists.
            importAllSubjects();
            mapExportImportDao.importAllMappingsWithVersionAndUpdate(project, mappingListForImport);
            // Second pass after the mappings are written, with the first flag false; later steps
            // use the map it returns.
            mappingListForImport = mapExportImportDao.getAllMappingpathsandIds(null, mappingListForImport, Integer.parseInt(project.getProjectDetails().getProjectId()), false, false);
            // Mapping data is deleted only when the DAO holds mappings queued for update.
            if (!mapExportImportDao.importMappingVoListUpdate.isEmpty()) {
                mapExportImportDao.deleteAllMAppingData(project, mappingListForImport);
            }
            // Assignments, change logs, tags, spec rows and extended properties all find their
            // mapping through the keys of mappingListForImport.
            mapExportImportDao.importAllMapAssignments(project, mappingListForImport, newAssignmentListForImport);
            mapExportImportDao.importMappingChangeLogs(logList, mappingListForImport);
            // Tags need the option, at least one collected tag and the add-tags permission; a
            // missing permission skips them without a warning.
            if (this.isTagsEnabled) {
                if (!allTagListToImport.isEmpty()) {
                    if (isAddTagsPermitted) {
                        tagsHelper.addTags(allTagListToImport, mappingListForImport, true, this.importType);
                    }
                }
            }
            // Without grid-edit permission the spec rows are skipped with a warning and the import
            // goes on.
            if (isEditMapSpecGridPermitted) {
                mapExportImportDao.importAllMapSpecRows(project, mapSpecRowsListToImport, mappingListForImport);
            } else {
                performanceLogStatic("Warning:Permission Denied For Edit MapSpecGrid", "Import Will Continue..", true, false);
            }
            if (isExtendedPropEnabled && isEditExtendedPropertiesPermitted) {
                extendedPropDao = new MappingExtendedPropertiesDao(userDetails, this.importType, mappingListForImport, project);
                extendedPropDao.importAllExtendedProperties();
            }

            performanceLog("XML Import Finished", "End Time", true, true);
            // Runs after the finish line is logged; if it throws, the catch still marks the whole
            // import failed.
            mapExportImportDao.triggerMappingWorkflow(mappingListForImport);
        } catch (Exception e) {
            logger.error("Exception Occured During Method importProjects ", e);
            rmHistoryLog("ImportProjectsException", "Major Exception in Import Project , Import stopped : " + e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage(String.format(" : Importing failed - %s", e.getMessage()));
            performanceLog("XML Import Failed", "End Time", true, true);
        } finally {
            currentImport.remove();
        }
        return status;
    }

    @SneakyThrows
    public void importProject(Project project) {
        ProjectDetails projectDetails;
        String projectName;
        String projectDescription;
        RequestStatus addStatus;
        boolean updateProject;

        projectDetails = project.getProjectDetails();
        projectName = projectDetails.getProjectName();
        String projectId = "";
        projectDescription = projectDetails.getProjDesc();

        // Entities are replaced before trimming, so a description ending in "&nbsp;" loses that
        // trailing space.
        projectDescription = projectDescription != null ? projectDescription.replaceAll("&nbsp;", " ") : null;
        ProjectDetailsVo prjVo = new ProjectDetailsVo();
        prjVo.setProjName(projectName.trim());
        prjVo.setProjDescr(projectDescription != null ? projectDescription.trim() : null);
        prjVo.setProjCostCenter(projectDetails.getCostCenter());
        prjVo.setProjItSponsorFullName(projectDetails.getItSponserName());
        prjVo.setProjBusSponsorFullName(projectDetails.getBusinessSponserName());
        prjVo.setProjMgrAppOwnerFullName(projectDetails.getProjectManagerName());
        // getAuditUserId needs the thread binding, so this method only works while importProjects
        // is running.
        prjVo.setCreatedBy(getAuditUserId(projectDetails.getCreatedBy()));
        prjVo.setLastModifiedBy(getAuditUserId(projectDetails.getModifiedBy()));
        prjVo.setCreatedDatetime(projectDetails.getCreatedDateTime());
        prjVo.setLastModifieDatetime(projectDetails.getModifiedDateTime());
        prjVo.setProjectETL(getValidProjectETLValue(projectDetails.getProjectETL()));
        // The flag is stored as the string "1" or "0".
        prjVo.setShowNullValue(projectDetails.isDisplayTransformationWithPseudocode() ? "1" : "0");
        // Cleared only when APPEND reuses an existing project, so that project's tags are left
        // alone.
        boolean isFirTage = true;
        if (importType != null) {
            switch (this.importType) {
                case APPEND:
                    if (allProjectsMap.get(projectName) == null) {
                        // A failed add throws with the helper's message, which aborts the whole
                        // import.
                        addStatus = projectHelper.addProject(prjVo, isCreatedProjectPermitted, true);
                        if (addStatus.isRequestSuccess()) {
                            projectId = addStatus.getId();
                        } else {
                            throw new Exception(addStatus.getStatusMessage());
                        }
                    } else {
                        projectId = Integer.toString(allProjectsMap.get(projectName));
                        isFirTage = false;
                    }
                    break;
                case UPDATE_APPEND:
                    if (allProjectsMap.get(projectName) == null) {
                        addStatus = projectHelper.addProject(prjVo, isCreatedProjectPermitted, true);
                        if (addStatus.isRequestSuccess()) {
                            projectId = addStatus.getId();
                        } else {
                            throw new Exception(addStatus.getStatusMessage());
                        }
                    } else {
                        projectId = Integer.toString(allProjectsMap.get(projectName));
                        // An existing project may only be changed by a user with the master
                        // permission or one assigned to the project; anyone else stops the import
                        // here.
                        if (!AppSecurity.isPermitted("com.ads.master", this.userDetails) && !AppSecurity.isUserAssignedToProject(projectId, userDetails.getUserId())) {
                            throw new Exception("Permission Denied : User don't have access to project, Import cannot continue.");
                        } else {
                            prjVo.setProjId(Integer.toString(allProjectsMap.get(projectName)));
                            // Without edit permission the existing project is used unchanged; a
                            // warning and a history entry are written and the import continues.
                            if (isEditProjectPermitted) {
                                updateProject = projectHelper.updateProject(prjVo, true);
                                if (!updateProject) {
                                    logger.error("Project Update Failed");
                                    rmHistoryLog("ProjectUpdateFailed", "Project Update is Failed");
                                }
                            } else {
                                performanceLogStatic("Warning:Permission Denied For Edit Project", "Import Will Continue..", true, false);
                                rmHistoryLog("ProjectUpdationDenied", "Project Updation Permission Denied");
                            }
                        }
                    }
                    break;
            }
            performanceLog("Import Project Completed", "End Time", true, true);
        }
        allProjectsMap.put(projectName, Integer.valueOf(projectId));
        project.getProjectDetails().setProjectId(projectId);
        // Root-level mappings get subject ID -1 and the key "/" + name + "/-" + spec, so project
        // Sales and spec Orders give "/Sales/-Orders".
        if (project.getMappings() != null && project.getMappings().getMappings() != null && !project.getMappings().getMappings().isEmpty()) {
            for (Mapping mapping : project.getMappings().getMappings()) {
                mapping.getMappingDetails().getOverview().setSubjectId(-1);
                mapping.getMappingDetails().getOverview().setProjectId(Integer.parseInt(projectId));
                addMappingToImportList(mapping, "/" + projectName + "/");
            }
        }
        // Tags are queued with the project ID as the object ID.
        if (this.isTagsEnabled && isFirTage) {
            if (!"".equals(projectDetails.getTags()) & projectDetails.getTags() != null) {
                allTagListToImport.add(new TagDetails(projectDetails.getTags(), projectId, AMMObjectTypes.MM_PROJECT_ID));
            }
        }
    }


    /**
     * Returns the given ETL value when it names a known pseudocode type enabled (set to 1) in the
     * ETL settings, and INFORMATICA_PSEUDOCODE when the type is known but disabled. The match
     * ignores case but returns the caller's spelling, so "odi_pseudocode" with ODI enabled comes
     * back unchanged. An unknown value or a JSON error gives "".
     */
    public String getValidProjectETLValue(String etlTransformationValue) {
        try {
            // The settings are fetched and parsed again on every call.
            JSONObject obj = new JSONObject(TransformationFacade.getTransformationSettings("ETL_TRANSFORMATION_SETTINGS"));
            if (etlTransformationValue.equalsIgnoreCase("ODI_PSEUDOCODE")) {
                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.odi")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            } else if (etlTransformationValue.equalsIgnoreCase("BODS_PSEUDOCODE")) {

                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.bods")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            } else if (etlTransformationValue.equalsIgnoreCase("TALEND_PSEUDOCODE")) {
                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.talend")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            } else if (etlTransformationValue.equalsIgnoreCase("SSIS_PSEUDOCODE")) {
                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.ssis")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            } else if (etlTransformationValue.equalsIgnoreCase("INFORMATICA_PSEUDOCODE")) {
                // Both branches return the same value, so an Informatica request always yields
                // INFORMATICA_PSEUDOCODE.
                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.informatica")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            } else if (etlTransformationValue.equalsIgnoreCase("DATASTAGE_PSEUDOCODE")) {
                if (((Integer) obj.get("com.ads.mm.transformation.pseudocode.datastage")).intValue() == 1) {
                    return etlTransformationValue;
                } else {
                    return "INFORMATICA_PSEUDOCODE";
                }
            }

        } catch (JSONException e) {
            logger.error("Exception Occured During Method getValidProjectETLValue ", e);
            return "";
        }

        return "";
    }


    /**
     * Checks each permission globally with object ID "-1" rather than per project, so one check
     * covers every object the import touches.
     */
    public void getPermissions() {
        isCreatedProjectPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", userDetails);
        isEditProjectPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit", userDetails);
        isCreateSubjectPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", userDetails);
        isEditSubjectPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", userDetails);
        isCreateMapPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.add", userDetails);
        isEditMapSpecGridPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", userDetails);
        isEditExtendedPropertiesPermitted = AppSecurity.isPermitted("com.ads.mm.permission.mm.extendprop.edit", userDetails);
        isDeleteExtendedPropertiesPermitted = AppSecurity.isPermitted("com.ads.mm.permission.mm.extendprop.delete", userDetails);
        // Adding tags is allowed if the permission is granted on any of the project, subject or
        // mapping types.
        isAddTagsPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.addnewtags", userDetails)
                || ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.addnewtags", userDetails)
                || ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.addnewtags", userDetails);
        isCreateVersionPermitted = AppSecurity.isPermitted("com.ads.mm.permission.mm.mappings.version", userDetails);
    }

    @SneakyThrows
    public void addSubjectsMapsAndAssociatedDataToImportList(Project project) {
        try {
            // With no subjects, allDBSubjectPaths and maxSubID keep their earlier values.
            if (project.getSubjects() == null) {
                return;
            }
            this.allDBSubjectPaths = this.mapExportImportDao.getSubjectPathMapByProjName(project.getProjectDetails().getProjectName());
            IDGenerator idGenerator = IDGenerator.getInstance();
            // Only the first new subject uses this key directly; the ones after it take the
            // following integers from maxSubID.
            this.maxSubID = (int) IDGenerator.getNextKey("Subject");
            for (Subject subject : project.getSubjects().getSubjects()) {
                addSubjectToImportList(project, subject);
            }
            performanceLog("Subject And Map Data To List Completed", "End Time", true, true);
        } catch (Exception e) {
            logger.error("Exception Occured During Method addSubjectsMapsAndAssociatedDataToImportList ", e);
            throw new Exception("Exception Occured During Method addSubjectsMapsAndAssociatedDataToImportList");
        }

    }

    @SneakyThrows
    public void importAllSubjects() {
        RequestStatus status = null;
        try {
            if (importType != null) {
                switch (importType) {
                    case APPEND:
                        status = mapExportImportDao.insertSubjectList(this.newSubjectListForImport);
                        break;
                    case UPDATE_APPEND:
                        status = mapExportImportDao.insertSubjectList(this.newSubjectListForImport);
                        if (isEditSubjectPermitted) {
                            mapExportImportDao.updateSubjectList(this.updateSubjectListForImport);
                        } else {
                            performanceLogStatic("Warning:Permission Denied For Edit Subject", "Import Will Continue..", true, false);
                            rmHistoryLog("SubjectEditDenied", "Permission Denied For Edit Subject");
                        }
                        break;
                }
                performanceLog("Subject Import Completed", "End Time", true, true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured During Method importAllSubjects ", e);
        } finally {
            if (!status.isRequestSuccess()) {
                throw new Exception("Exception Occured During Method importAllSubjects ");
            }
        }

    }

    //  this method generates the list of subjects to be inserted.
    public void addSubjectToImportList(Project project, Subject subject) {
        // Zero means the subject's path was not found among the stored subjects.
        int subjectId;
        String subIDstr;
        String subjectPath;
        SubjectDetails subjectDetails;
        subjectDetails = subject.getSubjectDetails();
        subjectPath = subjectDetails.getSubjectPath();
        subjectId = allDBSubjectPaths.get(subjectPath) == null ? 0 : allDBSubjectPaths.get(subjectPath);
        if (subjectId == 0) {
            // Counts stored subjects plus those already queued plus this one. Example: limit 10, 8
            // stored, 2 queued gives 11 > 10, so the subject is skipped with a history entry and
            // none of its mappings are queued.
            if (allDBSubjectPaths.size() + this.newSubjectListForImport.size() + 1 > allowedSubjectCount && !canCreateUnlimitedSubjects) {
                rmHistoryLog("SubjectLimit", "Exceeding the subject creation limit");
                return;
            } else if (!isCreateSubjectPermitted) {
                rmHistoryLog("SubjectCreationDenied", "Subject Creation Authorization Denied");
                return;
            } else {
                // New subjects take consecutive IDs from the counter, in file order.
                subIDstr = String.valueOf(this.maxSubID);
                this.maxSubID++;
            }
        } else {
            subIDstr = String.valueOf(subjectId);
        }
        //store the resolved subject ID on the imported subject
        subject.getSubjectDetails().setSubjectId(Integer.parseInt(subIDstr));
        String subAddFlag = "";
        SubjectVo subjectVo = new SubjectVo();
        if (subjectDetails == null) {
            return;
        }
        String parentSubjectId;
        // Looks up the parent path among the IDs given out so far; for "/Dim/Sub/" that is
        // "/Dim/". If no parent is found, the subject is placed at the top level with "-1".
        parentSubjectId = subjectIdsGeneratedList.get(getParentSubjectPath(subjectPath));
        if (parentSubjectId == null) {
            parentSubjectId = "-1";
        }
        subjectVo.setSubName(subjectDetails.getSubjectName());
        subjectVo.setParentSubId(parentSubjectId);
        subjectVo.setsubDesc(subjectDetails.getSubjectDescription());
        subjectVo.setProjId(project.getProjectDetails().getProjectId());
        subjectVo.setSubId(subIDstr);
        subjectVo.setSubUserField1(subjectDetails.getUserDefined1());
        subjectVo.setSubUserField2(subjectDetails.getUserDefined2());
        subjectVo.setSubUserField3(subjectDetails.getUserDefined3());
        subjectVo.setSubUserField4(subjectDetails.getUserDefined4());
        subjectVo.setSubUserField5(subjectDetails.getUserDefined5());
        subjectVo.setSubUserField6(subjectDetails.getUserDefined6());
        subjectVo.setSubUserField7(subjectDetails.getUserDefined7());
        subjectVo.setSubUserField8(subjectDetails.getUserDefined8());
        subjectVo.setSubUserField9(subjectDetails.getUserDefined9());
        subjectVo.setSubUserField10(subjectDetails.getUserDefined10());
        subjectVo.setSubUserField11(subjectDetails.getUserDefined11());
        subjectVo.setSubUserField12(subjectDetails.getUserDefined12());
        subjectVo.setSubUserField13(subjectDetails.getUserDefined13());
        subjectVo.setSubUserField14(subjectDetails.getUserDefined14());
        subjectVo.setSubUserField15(subjectDetails.getUserDefined15());
        subjectVo.setLastUpdatedBy(getAuditUserId(subjectDetails.getModifiedBy()));
        subjectVo.setCreatedBy(getAuditUserId(subjectDetails.getCreatedBy()));
        subjectVo.setAddFlag(subAddFlag);
        subjectVo.setSubOrder(String.valueOf(subjectDetails.getOrder()));
        subjectVo.setCreateDateTime(subjectDetails.getCreatedDateTime());
        subjectVo.setLastUpdateDateTime(subjectDetails.getModifiedDateTime());
        // The ID test decides whether the subject is inserted or updated; both lists get the same
        // kind of value object.
        if (subjectId == 0) {
            newSubjectListForImport.add(subjectVo);
        } else {
            updateSubjectListForImport.add(subjectVo);
        }
        // Recorded before the subject's mappings are handled, so later subjects under this path
        // find it as their parent.
        subjectIdsGeneratedList.put(subjectPath, subIDstr);
        if (subject.getMappings() != null && subject.getMappings().getMappings() != null && !subject.getMappings().getMappings().isEmpty()) {
            for (Mapping mapping : subject.getMappings().getMappings()) {
                //attach the mapping to this subject.
                mapping.getMappingDetails().getOverview().setSubjectId(Integer.parseInt(subIDstr));
                mapping.getMappingDetails().getOverview().setProjectId(Integer.parseInt(project.getProjectDetails().getProjectId()));
                // Key is "/" + project name + subject path + "-" + spec, so project Sales, path
                // "/Dim/" and spec Orders give "/Sales/Dim/-Orders".
                addMappingToImportList(mapping, "/" + project.getProjectDetails().getProjectName() + subjectPath);
            }
        }
        // An existing subject under APPEND gets no tags, matching how importAllSubjects leaves it
        // unchanged.
        boolean isFirAdd = importType.equals(MappingOptions.OPERATION.APPEND) && subjectId != 0;
        boolean isFirEdit = subjectId != 0 && isEditSubjectPermitted;

        // Tags are queued for new subjects, or for existing ones when subject-edit permission is
        // held and the mode is not APPEND.
        if (this.isTagsEnabled && !isFirAdd
                && (!"".equals(subjectDetails.getTags()) & subjectDetails.getTags() != null) && (subjectId == 0 || isFirEdit)) {
            allTagListToImport.add(new TagDetails(subjectDetails.getTags(), subIDstr, AMMObjectTypes.MM_SUBJECT_ID));
        }
    }

    /**
     * Drops the last path segment by finding the '/' before the final one: "/A/B/" gives "/A/",
     * and "/A/" gives "/". A path with no earlier '/', such as "A/" or "A", comes back unchanged.
     */
    public static String getParentSubjectPath(String subjectPath) {
        int i = subjectPath.lastIndexOf('/', subjectPath.lastIndexOf('/') - 1);
        if (i != -1) {
            return subjectPath.substring(0, i + 1);
        } else {
            return subjectPath;
        }
    }

    public int isMapExists(Mapping singleMap) {
        return 0;
    }

    /**
     * A second mapping with the same key, ignoring case, replaces the first in the map, but its
     * assignment, log, spec-row and tag entries are still added.
     */
    private void addMappingToImportList(Mapping singleMap, String subPath) {
        String mapName;
        mapName = subPath + "-" + singleMap.getMappingDetails().getOverview().getSpecificationName();
        mappingListForImport.put(mapName, singleMap);
        //Add assignment details
        addMapAssignmentToImportList(singleMap, mapName);
        //Add log details
        logList.add(new LogDetails(String.valueOf(singleMap.getMappingDetails().getOverview().getProjectId()), AMMObjectTypes.MM_MAPPING_ID, mapName, singleMap.getMappingDetails().getChangeLog().getLogs()));
        // The DAO files the mapping's spec rows under the same key, so the spec rows match the
        // mapping.
        mapExportImportDao.addMapSpecIntoImportList(singleMap, mapName, mapSpecRowsListToImport);
        if (this.isTagsEnabled) {
            if (!"".equals(singleMap.getMappingDetails().getOverview().getTagDetails()) & singleMap.getMappingDetails().getOverview().getTagDetails() != null) {
                // The object ID is null because the mapping has no stored ID yet; it is found
                // later through its key in the mapping map passed to addTags.
                allTagListToImport.add(new TagDetails(singleMap.getMappingDetails().getOverview().getTagDetails(), null, AMMObjectTypes.MM_MAPPING_ID, mapName));
            }
        }
    }

    /**
     * Adds one assignment for each of the four roles whose assignee is set; a role with no
     * assignee adds nothing.
     */
    public void addMapAssignmentToImportList(Mapping map, String mapName) {
        if (map.getMappingDetails().getAssignments() != null) {
            Assignments assignments = map.getMappingDetails().getAssignments();
            //Mapping Designer
            if (assignments.getMappingDesigner().getAssignedTo() != null) {
                getMappingSpecificationVo(map, mapName, map.getMappingDetails().getAssignments().getMappingDesigner().getAssignedTo(), map.getMappingDetails().getAssignments().getMappingDesigner().getStatus(), "Mapping Designer");
            }
            //Mapping Approver
            if (assignments.getMappingApprover().getAssignedTo() != null) {
                getMappingSpecificationVo(map, mapName, assignments.getMappingApprover().getAssignedTo(), assignments.getMappingApprover().getStatus(), "Mapping Approver");
            }
            //ETL Developer
            if (assignments.getMappingETLDeveloper().getAssignedTo() != null) {
                getMappingSpecificationVo(map, mapName, assignments.getMappingETLDeveloper().getAssignedTo(), assignments.getMappingETLDeveloper().getStatus(), "Mapping ETL Developer");
            }
            //Mapping Tester
            if (assignments.getMappingTester().getAssignedTo() != null) {
                getMappingSpecificationVo(map, mapName, assignments.getMappingTester().getAssignedTo(), assignments.getMappingTester().getStatus(), "Mapping Tester");
            }
        }
    }


    /**
     * Builds a MapAssignment for one role and queues it under the mapping key; changedBy is always
     * the login user, whatever useAssetAudit says.
     */
    public void getMappingSpecificationVo(Mapping map, String mapName, String assignedTo, String status, String roleName) {
        MapAssignment assignmentVo = new MapAssignment();
        assignmentVo.projectId = String.valueOf(map.getMappingDetails().getOverview().getProjectId());
        assignmentVo.changedBy = userDetails.getUserId();
        assignmentVo.distributionCcList = map.getMappingDetails().getAssignments().getDistributionCCList();
        assignmentVo.customNotes = map.getMappingDetails().getAssignments().getCustomNotes();
        assignmentVo.assignmentChanges = map.getMappingDetails().getAssignments().getAssignmentChanges();
        assignmentVo.mapUniqueKey = mapName;
        assignmentVo.assignedTo = assignedTo;
        assignmentVo.status = status;
        assignmentVo.roleName = roleName;
        newAssignmentListForImport.add(assignmentVo);
    }


    /**
     * Get Valid Audit User Id
     *
     * @param userId
     * @return if _asset_audit flag is true return userId else return login UserId.
     */
    public static String getAuditUserId(String userId) {
        // Needs the thread binding from importProjects. Example: with useAssetAudit false, a file
        // value of "jdoe" is replaced by the login user's ID.
        if (currentImport.get().useAssetAudit) {
            return userId;
        }
        return currentImport.get().userDetails.getUserId();
    }

    /**
     * Returns null on any thread that is not inside importProjects.
     */
    public static ImportMMProjectHelper currentImport() {
        return currentImport.get();
    }

    /**
     * Returns dbTimeStamp unchanged; the date string has no effect on the result.
     */
    public static Timestamp getAuditTimeStamp(String date, Timestamp dbTimeStamp) {
        return dbTimeStamp;
    }

    public static Timestamp getAuditTimeStamp(String date) {
        return getAuditTimeStamp(date, CommonDao.getDateTime());
    }

    /**
     * Pads header and body to 50 characters (or 1000 when flag is false) so log lines line up;
     * longer text is trimmed instead. isNewLine appends the current time.
     */
    public static void performanceLogStatic(String headerInfo, String body, boolean flag, boolean isNewLine) {
        int len = flag ? 50 : 1000;
        headerInfo = (headerInfo.length() > len) ? headerInfo.trim() : String.format("%-" + len + "s", headerInfo);
        body = (body.length() > len) ? body.trim() : String.format("%-" + len + "s", body);
        String date = isNewLine ? "- > " + new Date().toString() : "";
        logger.info(headerInfo + " :  " + body + date);
    }

    public static void performanceLogStatic(String headerInfo, int value, boolean flag, boolean isNewLine) {
        performanceLogStatic(headerInfo, String.valueOf(value), flag, isNewLine);
    }

    /**
     * Keyed by header, so a second entry with the same header replaces the first message; needs
     * the thread binding.
     */
    public static void rmHistoryLog(String headerInfo, String detailedInfo) {
        currentImport.get().hmRMHistoryLog.put(headerInfo, detailedInfo);
    }

    public void performanceLog(String headerInfo, String body, boolean flag, boolean isNewLine) {
        performanceLogStatic(headerInfo, body, flag, isNewLine);
    }

    public void performanceLog(String headerInfo, int value, boolean flag, boolean isNewLine) {
        performanceLog(headerInfo, String.valueOf(value), flag, isNewLine);
    }

    /**
     * Logs the sizes of the collected lists after collection and before any writes, so the lines
     * show what is about to be imported.
     */
    public void printImportListLogs() {
        performanceLog("No of New Subjects", newSubjectListForImport.size(), true, false);
        performanceLog("No of Existing Subjects", updateSubjectListForImport.size(), true, false);
        performanceLog("No of New Maps", mappingListForImport.size() - existingMapCount, true, false);
        performanceLog("No of Existing Maps", existingMapCount, true, false);
        performanceLog("No of All MapSpec Rows", allMapSpecRowCount, true, false);
        performanceLog("No of All Tags", this.allTagListToImport.size(), true, false);
        performanceLog("No of All MapAssignment", this.newAssignmentListForImport.size(), true, false);
        performanceLog("No of All MappingLogs", this.logList.size(), true, false);
    }


}
