/*
 * Builds an export Project tree for one stored project, with its details, subjects, mappings,
 * tags, extended properties and documents. A caller sets the project id, the subject and mapping
 * id sets and the fill flags through chained setters, then calls loadProject. loadProject fetches
 * tag links, tags, extended properties and mapping details into instance maps, then walks the
 * loaded subjects to attach them. fillSubject and fillMapping only read those maps, so they rely
 * on loadProject having filled them on the same instance. Nothing in this class fills
 * mappingGridMap besides its setter. Errors inside loadProject are logged, and whatever was built
 * so far is returned.
 */
package com.raldaro.xml.mm.exportimport;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Tag;
import com.ads.keyvalue.KeyValueDao;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.xml.mm.Documents;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingGrid;
import com.raldaro.xml.mm.Mappings;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.ProjectDetails;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.exportimport.dao.ProjectXMLLoaderDAO;
import com.raldaro.xml.sm.ExtendedProperties;
import com.security.AutoMappingDao;
import com.security.ProjectDao;
import com.security.RelationshipLinkService;
import com.security.TagLookupService;
import com.security.ProjectUserLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectXMLLoader {

    private static final Logger LOGGER = LogManager.getLogger(ProjectXMLLoader.class);
    /**
     * Fill flags default to true; each flag checked below turns off its matching fetch or attach
     * step when set to false.
     */
    private boolean fillExtendedProperties = true;
    private boolean fillMapExtendedProperties = true;
    private boolean fillSubjectExtendedProperties = true;
    private boolean fillMappingSpecificationExtendedProperties = true;
    private boolean fillMappingDocuments = true;
    private boolean fillProjectDocuments = true;
    private boolean fillProjectTags = true;
    private boolean fillSubjectTags = true;
    private boolean fillMappingTags = true;

    /**
     * These id sets are passed as-is to the subject, extended-property and mapping-detail queries.
     * The setters replace them with the caller's collection, so passing null fails at the first
     * isEmpty call inside loadProject's try block.
     */
    private Collection<Integer> selectedSubjects = new HashSet<>();
    private Collection<Integer> selectedMappings = new HashSet<>();
    private Collection<Integer> subjects = new HashSet<>();
    private int projectId;
    /**
     * Read by subject id in fillSubject, and by key -1 in loadProject for the mappings placed
     * directly on the project.
     */
    private Map<Integer, Mappings> mappingDetailsMap = new HashMap<>();
    private Map<Integer, MappingGrid> mappingGridMap = new HashMap<>();
    /**
     * These maps use Number keys, but fillMapping looks them up with an autoboxed Integer, so an
     * entry is found only when its key was stored as an Integer of the same value.
     */
    private Map<Number, ExtendedProperties> mappingExtendedProperties = new HashMap<>();
    private Map<Number, ExtendedProperties> subjectExtendedProperties = new HashMap<>();
    private Map<Number, ExtendedProperties> mappingSpecExtendedProperties = new HashMap<>();
    /**
     * Tag id strings per subject or mapping id, resolved through tagsById. They are replaced only
     * when their flag is on, so on a reused instance they keep the values from the previous call.
     */
    private HashMap<Integer, List<String>> subjectTagIds = new HashMap<>();
    private HashMap<Integer, List<String>> mappingTagIds= new HashMap<>();
    /**
     * Replaced only when at least one tag-id map is non-empty; otherwise it keeps its earlier
     * contents.
     */
    private Map<Integer, Tag> tagsById = new HashMap<>();

    public static ProjectXMLLoader newInstance(){
        return new ProjectXMLLoader();
    }

    public boolean isFillExtendedProperties() {
        return fillExtendedProperties;
    }

    public ProjectXMLLoader setFillExtendedProperties(boolean fillExtendedProperties) {
        this.fillExtendedProperties = fillExtendedProperties;
        return this;
    }

    public boolean isFillSubjectExtendedProperties() {
        return fillSubjectExtendedProperties;
    }

    public ProjectXMLLoader setFillSubjectExtendedProperties(boolean fillSubjectExtendedProperties) {
        this.fillSubjectExtendedProperties = fillSubjectExtendedProperties;
        return this;
    }

    public boolean isFillMappingSpecificationExtendedProperties() {
        return fillMappingSpecificationExtendedProperties;
    }

    public ProjectXMLLoader setFillMappingSpecificationExtendedProperties(boolean fillMappingSpecificationExtendedProperties) {
        this.fillMappingSpecificationExtendedProperties = fillMappingSpecificationExtendedProperties;
        return this;
    }

    public boolean isFillProjectTags() {
        return fillProjectTags;
    }

    public ProjectXMLLoader setFillProjectTags(boolean fillProjectTags) {
        this.fillProjectTags = fillProjectTags;
        return this;
    }

    public boolean isFillMappingTags() {
        return fillMappingTags;
    }

    public ProjectXMLLoader setFillMappingTags(boolean fillMappingTags) {
        this.fillMappingTags = fillMappingTags;
        return this;
    }

    public boolean isFillSubjectTags() {
        return fillSubjectTags;
    }

    public ProjectXMLLoader setFillSubjectTags(boolean fillSubjectTags) {
        this.fillSubjectTags = fillSubjectTags;
        return this;
    }

    public boolean isFillMapExtendedProperties() {
        return fillMapExtendedProperties;
    }

    public ProjectXMLLoader setFillMapExtendedProperties(boolean fillMapExtendedProperties) {
        this.fillMapExtendedProperties = fillMapExtendedProperties;
        return this;
    }

    public boolean isFillMappingDocuments() {
        return fillMappingDocuments;
    }

    public ProjectXMLLoader setFillMappingDocuments(boolean fillMappingDocuments) {
        this.fillMappingDocuments = fillMappingDocuments;
        return this;
    }

    public boolean isFillProjectDocuments() {
        return fillProjectDocuments;
    }

    public ProjectXMLLoader setFillProjectDocuments(boolean fillProjectDocuments) {
        this.fillProjectDocuments = fillProjectDocuments;
        return this;
    }

    public Collection<Integer> getSelectedSubjects() {
        return selectedSubjects;
    }

    public ProjectXMLLoader setSelectedSubjects(Collection<Integer> selectedSubjects) {
        this.selectedSubjects = selectedSubjects;
        return this;
    }

    public Collection<Integer> getSelectedMappings() {
        return selectedMappings;
    }

    public ProjectXMLLoader setSelectedMappings(Collection<Integer> selectedMappings) {
        this.selectedMappings = selectedMappings;
        return this;
    }

    /**
     * Unboxing makes a null argument throw NullPointerException here; loadProject then treats zero
     * or a negative id as missing.
     */
    public ProjectXMLLoader setProjectId(Integer projectId) {
        this.projectId = projectId;
        return this;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public Collection<Integer> getSubjects() {
        return subjects;
    }

    public ProjectXMLLoader setSubjects(Collection<Integer> subjects) {
        this.subjects = subjects;
        return this;
    }

    public Map<Integer, MappingGrid> getMappingGridMap() {
        return mappingGridMap;
    }

    /**
     * fillMapping sets a null grid for any map id that has no entry in the map supplied here.
     */
    public void setMappingGridMap(Map<Integer, MappingGrid> mappingGridMap) {
        this.mappingGridMap = mappingGridMap;
    }

    /**
     * Exposes the extended properties that loadProject fetches under MM_MAPPING_ROW_ID when the
     * specification flag is on.
     */
    public Map<Number, ExtendedProperties> getMappingSpecKeyValues(){
        return this.mappingSpecExtendedProperties;
    }

    public void  setMappingSpecKeyValues(Map<Number, ExtendedProperties> mappingSpecKeyValues){
        this.mappingSpecExtendedProperties = mappingSpecKeyValues;
    }

    /**
     * Steps run in a fixed order: tag ids, tags, extended properties and mapping details must be
     * stored in fields before the subject loop, because fillSubject reads them. Any exception
     * after the id check is logged, and the partly built project is returned instead of null.
     */
    public Project loadProject() {
        if (projectId <= 0){
            LOGGER.info("Provide valid project Id");
            return null;
        }
        ProjectXMLLoaderDAO projectXMLLoaderDAO = new ProjectXMLLoaderDAO(this);
        Project project = new Project();
        try {
            // Subjects are loaded unless specific mappings were chosen with no subject set. For
            // example, selectedMappings {4} with empty subjects skips the subject load, so only
            // the key -1 mappings get attached later.
            if (this.selectedMappings.isEmpty() || !this.subjects.isEmpty()) {
                AutoMappingDao dao = new AutoMappingDao();
                dao.loadSubjects(this.projectId, this.subjects, this.selectedSubjects, project.addSubjects());
            }
            loadProjectDetails(project, this.projectId);
            ImportMMProjectHelper.performanceLogStatic("loading Project Details Completed", "End Time", true, true);
            //get subjectTags
            if (fillSubjectTags) {
                RelationshipLinkService relationshipLinkService = new RelationshipLinkService();
                // Maps each subject id in the project to its linked tag ids; the empty list passed
                // last goes straight to the service.
                this.subjectTagIds = relationshipLinkService.mapIdsByKey(
                        AMMObjectTypes.MM_PROJECT_ID, String.valueOf(this.projectId),
                        AMMObjectTypes.MM_SUBJECT_ID, AMMObjectTypes.TAG_ID, new ArrayList<>());
                ImportMMProjectHelper.performanceLogStatic("loading Subject Tags Completed", "End Time", true, true);
            }

            if (fillMappingTags) {
                //get mapTags
                RelationshipLinkService relationshipLinkService = new RelationshipLinkService();
                // Same lookup as for subjects, but keyed by mapping id.
                mappingTagIds = relationshipLinkService.mapIdsByKey(
                        AMMObjectTypes.MM_PROJECT_ID, String.valueOf(this.projectId),
                        AMMObjectTypes.MM_MAPPING_ID, AMMObjectTypes.TAG_ID, new ArrayList<>());
                ImportMMProjectHelper.performanceLogStatic("loading Mapping Tags Completed", "End Time", true, true);
            }
            //load all referenced tags by id
            if (!this.subjectTagIds.isEmpty() || !mappingTagIds.isEmpty()) {
                // Both tag-id maps are merged into one set so each tag is fetched once. For
                // example, subject tags [3,5] and mapping tags [5,7] give a single lookup of 3, 5
                // and 7.
                Set<String> uniqueTagIds = this.subjectTagIds.values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
                uniqueTagIds.addAll(mappingTagIds.values().stream().flatMap(Collection::stream).collect(Collectors.toSet()));
                TagLookupService tagLookupService = new TagLookupService();
                // A non-numeric id makes Integer.valueOf throw here, which ends the load through
                // the outer catch.
                List<Integer> tagIds = uniqueTagIds.stream().map(Integer::valueOf).collect(Collectors.toList());
                this.tagsById = tagLookupService.loadTagsById(tagIds);
            }
            ImportMMProjectHelper.performanceLogStatic("loading All Tags Completed", "End Time", true, true);
            //mapExtendedProperties
            KeyValueDao keyValueDao = new KeyValueDao();
            if (fillMapExtendedProperties) {
                // Uses both selected sets, the same arguments later passed for the mapping-row
                // properties and the mapping details.
                this.mappingExtendedProperties = keyValueDao.getProjectExtendedProperties(this.projectId, AMMObjectTypes.MM_MAPPING_ID, this.selectedMappings, this.selectedSubjects);
            }
            ImportMMProjectHelper.performanceLogStatic("fillMapExtendedProperties Completed", "End Time", true, true);
            //subjectExtendedProperties
            if (fillSubjectExtendedProperties) {
                // Subject properties receive an empty mapping set and the subjects collection
                // instead of the selected sets.
                this.subjectExtendedProperties = keyValueDao.getProjectExtendedProperties(this.projectId, AMMObjectTypes.MM_SUBJECT_ID, new HashSet<>(), this.subjects);
            }
            ImportMMProjectHelper.performanceLogStatic("fillSubjectExtendedProperties Completed", "End Time", true, true);
            if (fillMappingSpecificationExtendedProperties) {
                mappingSpecExtendedProperties = keyValueDao.getProjectExtendedProperties(projectId, AMMObjectTypes.MM_MAPPING_ROW_ID, this.selectedMappings, this.selectedSubjects);
            }
            ImportMMProjectHelper.performanceLogStatic("fillMappingSpecificationExtendedProperties Completed", "End Time", true, true);

            // Must run before the subject loop, which attaches mappings from this map by subject
            // id.
            this.mappingDetailsMap = projectXMLLoaderDAO.getMappingDetails(this.projectId, this.selectedMappings, this.selectedSubjects);
            ImportMMProjectHelper.performanceLogStatic("fetch mapping details Completed", "End Time", true, true);

            // A NumberFormatException from a subject's tag ids is not caught in fillSubject. It
            // reaches the outer catch and skips every later step.
            if(project.getSubjects() != null && !CollectionUtils.isEmpty(project.getSubjects().getSubjects())) {
                project.getSubjects().getSubjects().forEach(subject -> fillSubject(subject));
            }
            ImportMMProjectHelper.performanceLogStatic("filling nested subjects including mappings of each subject Completed", "End Time", true, true);
            // If key -1 is absent, null is passed to addMappings.
            project.addMappings(this.mappingDetailsMap.get(-1));

            //ProjectExtendedProperties
            if (fillExtendedProperties) {
                // The project type id constant is a string, so it is parsed to an int for this
                // call.
                project.setExtendedProperties(keyValueDao.getExtendedProperties(String.valueOf(this.projectId), Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)));
            }
            ImportMMProjectHelper.performanceLogStatic("fillProjectExtendedProperties Completed", "End Time", true, true);
            //ProjectTags
            if (fillProjectTags) {
                RelationshipLinkService relationshipLinkService = new RelationshipLinkService();
                // Project tag ids come back as strings. They are parsed to integers, looked up,
                // and written into the project details as a JSON array.
                List<String> tagList = relationshipLinkService.findValues(String.valueOf(this.projectId),
                        AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.TAG_ID, null, false);
                final List<Integer> list = tagList.stream().map(Integer::valueOf).collect(Collectors.toList());
                TagLookupService tagLookupService = new TagLookupService();
                List<Tag> projTags = tagLookupService.filterTags(list, 0, 0);
                ObjectMapper mapper = new ObjectMapper();
                project.getProjectDetails().setTags(mapper.writeValueAsString(projTags));
            }
            ImportMMProjectHelper.performanceLogStatic("fillProjectTags Completed", "End Time", true, true);
            //ProjectDocuments
            if (fillProjectDocuments){
                // The documents holder is created on the project first, then handed to
                // DatabaseUtil.loadDocument along with the project id.
                Documents documents = project.addNewDocuments();
                DatabaseUtil.loadDocument(documents, this.projectId);
            }
            ImportMMProjectHelper.performanceLogStatic("fillProjectDocuments Completed", "End Time", true, true);
        } catch (Exception ex) {
            LOGGER.error("Exception occurred in method loadProject", ex);
        }
        return project;
    }


    /**
     * Attaches tags, grid and extended properties to one mapping from the maps loadProject filled,
     * all keyed by the map id parsed from the overview. A non-numeric id is logged and leaves the
     * mapping unchanged. A failure during the tag step leaves the grid and properties unset.
     */
    public void fillMapping(Mapping mapping) {
        try {
            int mapId = Integer.parseInt(mapping.getMappingDetails().getOverview().getMapId());

            //TagDetails
            if (this.mappingTagIds.get(mapId) != null) {
                List<String> tagIds = this.mappingTagIds.get(mapId);
                // A tag id missing from tagsById becomes a null element, written as null in the
                // JSON array.
                List<Tag> mapTags = tagIds.stream()
                        .map(tagId -> this.tagsById.get(Integer.parseInt(tagId)))
                        .collect(Collectors.toList());
                ObjectMapper mapper = new ObjectMapper();
                mapping.getMappingDetails().getOverview().setTagDetails(mapper.writeValueAsString(mapTags));
            }
            //MappingGrid
            mapping.setMappingGrid(this.mappingGridMap.get(mapId));

            //MappingExtendedProperties
            if (fillMapExtendedProperties) {
                mapping.getMappingDetails().setExtendedProperties(this.mappingExtendedProperties.get(mapId));
            }
        } catch (JsonProcessingException | NumberFormatException ex) {
            LOGGER.error("Exception occurred in method fillMapping", ex);
        }
    }



    /**
     * Called for each loaded subject. It reads the subject extended properties, tag ids and
     * mapping details that loadProject stored, each looked up by the subject's id.
     */
    private void fillSubject(Subject subject) {
        try {
            //SubjectExtendedProperties
            if (fillSubjectExtendedProperties) {
                subject.setExtendedProperties(this.subjectExtendedProperties.get(subject.getSubjectDetails().getSubjectId()));
            }
            //SubjectTags
            if (this.subjectTagIds.get((subject.getSubjectDetails().getSubjectId())) != null) {
                List<String> tagIds = this.subjectTagIds.get(subject.getSubjectDetails().getSubjectId());
                List<Tag> subTags = tagIds.stream()
                        .map(tagId -> this.tagsById.get(Integer.parseInt(tagId)))
                        .collect(Collectors.toList());
                ObjectMapper mapper = new ObjectMapper();
                subject.getSubjectDetails().setTags(mapper.writeValueAsString(subTags));
            }


            //loading mapping for subject
            subject.addMappings(this.mappingDetailsMap.get(subject.getSubjectDetails().getSubjectId()));
        } catch (JsonProcessingException ex) {
            LOGGER.error("Exception occurred in method loadProject", ex);
        }
    }

    /**
     * Copies the stored project record into a new details section. It then joins the project's
     * user ids and scope-object target ids into comma-separated strings; for example, users u1 and
     * u2 become "u1,u2".
     */
    private void loadProjectDetails(Project project, int projId) {
        ProjectDetails projDetails = project.addProject();
        ProjectDao projectDao = new ProjectDao();
        ProjectVo projectVo = projectDao.getProjectById(String.valueOf(projId));

        ProjectDetailsVo projectDetailsVO = projectVo.getProjectDetailsVO();
        projDetails.setProjectId(projectDetailsVO.getProjId());
        projDetails.setProjectName(projectDetailsVO.getProjName());
        projDetails.setCostCenter(projectDetailsVO.getProjCostCenter());
        projDetails.setProjDesc(projectDetailsVO.getProjDescr());
        projDetails.setItSponserName(projectDetailsVO.getProjItSponsorFullName());
        projDetails.setBusinessSponserName(projectDetailsVO.getProjBusSponsorFullName());
        projDetails.setProjectManagerName(projectDetailsVO.getProjMgrAppOwnerFullName());
        projDetails.setProjectETL(projectDetailsVO.getProjectETL());
        projDetails.setCreatedBy(projectDetailsVO.getCreatedBy());
        projDetails.setCreatedDateTime(projectDetailsVO.getCreatedDatetime());
        projDetails.setModifiedBy(projectDetailsVO.getLastModifiedBy());
        projDetails.setModifiedDateTime(projectDetailsVO.getLastModifieDatetime());
        // Only the exact lowercase string "true" turns this on. A null value throws and ends
        // loadProject through its catch.
        projDetails.setDisplayTransformationWithPseudocode(projectDetailsVO.getShowNullValue().equals("true"));

        List<ProjectUserVo> projectResourceVO = projectVo.getProjectResourceVO();
        // Users are set only when the resource list has entries. Roles below are always set and
        // become an empty string when there are no scope objects.
        if (!projectResourceVO.isEmpty()) {
            project.setUsers(
                    String.join(
                            ",",
                            projectResourceVO.stream().map(ProjectUserVo::getUserId).collect(Collectors.toList())
                    )
            );
        }

        ProjectUserLookup projectUserLookup = new ProjectUserLookup();
        List<ScopeObjectDetailsVo> roles = projectUserLookup
                        .getScopeObjects(String.valueOf(projId),
                                AMMObjectTypes.MM_PROJECT_ID);

        project.setRoles(
                String.join(
                        ",",
                        roles
                                .stream()
                                .map(ScopeObjectDetailsVo::getTargetObjectId)
                                .collect(Collectors.toList()))
        );

    }
}
