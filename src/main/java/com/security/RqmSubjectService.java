/*
 * Creates, updates, lists, deletes and path-resolves requirement subjects, and each call opens its
 * own SubjectDao. Each write method pairs its DAO change with a HistoryRecorder call. It then sets
 * a status message in the language of the userDetails given at construction, whose user id is also
 * written into history. Deletion first clears the subject's specification artifacts, their key
 * values and documents, then deletes the subject, and only on success drops history for it, its
 * sub-subjects, questionnaires and artifacts. resolveSubjectPath turns a slash path of project and
 * subject names into a "subjectId~projectId" string.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
This RQM SUBJECT FORM Service  is used for CRUD operations on subject
*/
public class RqmSubjectService 
{

    private static final Logger logger = LogManager.getLogger(RqmSubjectService.class);

    /**
     * Gives the user id written into history events and the language of every status message; the
     * static read methods do not use it.
     */
    private final UserDetails userDetails;

    public RqmSubjectService(UserDetails userDetails)
    {
        this.userDetails = userDetails;
    }

    /**
     * Insert Rqm Subject Object
     * @param rqmSubject
     * @return RequestStatus
     */

    public final RequestStatus insertRqmSubject(RQMSubjectForm rqmSubject)
    {
        // Stays null if the insert throws, because the catch only logs, so the caller then gets
        // null back.
        RequestStatus status = null;
        SubjectDao subjectDao = new SubjectDao();
        try
        {
            status=	subjectDao.insert(rqmSubject);
            if(status.isRequestSuccess()) {
                // On success the DAO's user object holds the new subject id. It is stored on the
                // form first, so the form the caller holds and the add history event both carry
                // it.
                int id = ((int)status.getUserObject());
                rqmSubject.setRqmSubjectId(id);
                HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeAdd,rqmSubject.toString(),id,Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID), userDetails.getUserId());
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjcreated"));
            } else
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjcreatefailed"));
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
        }
        return status;
    }


    /**The list of Rqm Subjects.
     * @return
     */

    public static List<RQMSubjectForm> getRqmSubjects(String rootId,String key)
    {
        SubjectDao subjectDao = new SubjectDao();
        List<RQMSubjectForm> subJectsList = subjectDao.findList(rootId,key);
        // Sorting is skipped for null or one-element lists. Names are compared upper-cased, so
        // "alpha" sorts before "Beta".
        if(subJectsList != null && subJectsList.size() >1)
            Collections.sort(subJectsList, (RQMSubjectForm sub1,RQMSubjectForm sub2)-> sub1.getRqmSubjectName().toUpperCase().compareTo(sub2.getRqmSubjectName().toUpperCase()));
        return subJectsList;
    }

    /**
     * Returns whatever the DAO finds for the id, with no status wrapping and no history.
     */
    public static RQMSubjectForm getRqmSubject(int projectKey) {
        SubjectDao dao = new SubjectDao();
        return dao.findById(projectKey);
    }

    /**
     * Update Rqm Subject Object
     * @param rqmSubject
     * @return RequestStatus
     */
    public final RequestStatus updateRqmSubject(RQMSubjectForm rqmSubject)
    {
        // As in insert, null comes back if the update throws. The edit history event uses the id
        // already on the form.
        RequestStatus status = null;
        SubjectDao  subjectDao = new SubjectDao();
        try
        {	status=	subjectDao.update(rqmSubject);
            if(status.isRequestSuccess())
            {
                HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeEdit,rqmSubject.toString(),rqmSubject.getRqmSubjectId(),Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID), userDetails.getUserId());
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjupdated"));
            }
            else
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjupdtfailed"));
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
        }
        return status;
    }



    /**
     * Delete Rqm Subject
     * @param rqmSubjectId
     * @return
     */
    public final RequestStatus deleteRqmSubject(int rqmSubjectId)
    {
        // Unlike insert and update, an exception here becomes a failure status with the
        // delete-failed message rather than null.
        RequestStatus status = null;
        try
        {
            SpecificationArtifactManager sam = new SpecificationArtifactManager(userDetails);
            // Artifact names are read before anything is deleted. The list's bracketed toString(),
            // such as "[4, 9]" for two entries, is the id text passed to the key value lookup, the
            // document removal and the history cleanup.
            List<String> artifactsList = SpecificationArtifactManager.getArtifactNames(rqmSubjectId, "SUBJECT");
            if(!artifactsList.isEmpty())
            {
                MasterKeyValueDao keyValueDao = new MasterKeyValueDao();
                String artifactIds = artifactsList.toString();
                // The option value ids for those artifacts are looked up and their rows deleted,
                // then the artifacts' documents are removed. The removal status is replaced by the
                // subject delete below.
                String keyValueIds = keyValueDao.getListOptionValueIds(artifactIds, "REQM_SPECIFICATION_ARTIFACT");
                KeyValueDao  dao = new KeyValueDao();
                dao.deleteAllSelectedRows(keyValueIds);
                DocumentService documentService = new DocumentService();
                status = documentService.removeDocument(artifactIds, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
            }

            // Sub-subject ids are gathered while the subject still exists, and are used only after
            // a successful delete to remove their history.
            List<String> subjectsList = RqmSubjectService.getSubjectIds(rqmSubjectId+"","SUBJECT");

            SubjectDao subjectDao = new SubjectDao();
            status=subjectDao.delete(rqmSubjectId);
            if(status.isRequestSuccess())
            {
                if(!subjectsList.isEmpty())
                {
                    HistoryRecorder.deleteHistoryEventsByIds(subjectsList.toString(), Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));
                    // After a successful delete, the DAO's user object is read as a list of
                    // questionnaire ids, and their history is removed under the specification
                    // type. This happens only when sub-subject ids were found.
                    List<String> questionnaires = (List<String>)status.getUserObject();
                    if(questionnaires != null && !questionnaires.isEmpty())
                        HistoryRecorder.deleteHistoryEventsByIds(questionnaires.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                }

                if(!artifactsList.isEmpty())
                    HistoryRecorder.deleteHistoryEventsByIds(artifactsList.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                HistoryRecorder.deleteHistoryEvent(rqmSubjectId, Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjdeleted"));
            }
            else
                status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjdeletefailed"));
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
            status = new RequestStatus(false, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.subjdeletefailed"));
        }
        return status;
    }


    /**
     * Hands the project id to the DAO's hierarchy id query and returns its string unchanged.
     */
    public static String getSubjectKey(String rqmProjectId)
    {
        SubjectDao subjectDao = new SubjectDao();
        return subjectDao.getSubjectHierarchyIds(rqmProjectId);
    }

    public static List<String> getSubjectIds(String subjectId,String type)
    {
        SubjectDao subjectDao = new SubjectDao();
        return subjectDao.getSubjectIds(subjectId,type);
    }

    /**
     * Returns the first subject whose name equals the trimmed search name exactly, case included.
     * Returns null for a null or empty list or when nothing matches. Stored names are not trimmed.
     */
    private static RQMSubjectForm findSubjectByName(String name,List<RQMSubjectForm> subjects)
    {
        if(subjects != null && subjects.size() > 0)
        {
            for (RQMSubjectForm subject : subjects)
            {
                if(name.trim().equals(subject.getRqmSubjectName()))
                    return subject;
            }
        }
        return null;
    }

    /**
     * The first path element is a project name and the rest are subject names from the top down.
     * Returns "subjectId~projectId", e.g. "12~3" when the last step matches subject 12 of project
     * 3. If the last lookup finds nothing and the path holds only a project name, the project is
     * looked up again, giving "-1~3" or "-1~-1". Otherwise the result is "-1~-1".
     */
    public final String resolveSubjectPath(String createPath)
    {

        String[] elements = createPath.split("/");
        String projName = elements[0];
        SubjectDao dao = new SubjectDao();
        // The subjects are read by the project's id, so the project name is looked up first.
        RQMProjectForm pathProject = RqmProjectService.getProjectByName(projName);
        List<RQMSubjectForm> subjects = pathProject == null ? null : dao.findByProject(String.valueOf(pathProject.getRqmProjectId()));
        HashMap<Integer, RQMSubjectForm> subjectMap = new HashMap<Integer,RQMSubjectForm>();
        // Gets the top-level subjects here and, in the second loop, every subject with a parent id
        // of 0 or more, so the first path step can match a subject at any depth.
        List<RQMSubjectForm> modules = new ArrayList<RQMSubjectForm>();
        if(subjects != null)
        {
            for (RQMSubjectForm subject : subjects)
            {
                // Every subject is indexed, so a child links to its parent at any depth. A parent
                // id of -1 marks a top-level subject.
                subjectMap.put(subject.getRqmSubjectId(), subject);
                if(subject.getRqmParentSubjectId() == -1)
                {
                    modules.add(subject);
                }
            }

            for (RQMSubjectForm subject : subjects)
            {
                if(subject.getRqmParentSubjectId() >= 0)
                {
                    RQMSubjectForm parent = subjectMap.get(subject.getRqmParentSubjectId());
                    // A child whose parent id is not among the project's subjects is attached
                    // nowhere, but it still joins modules.
                    if(parent != null && parent.getRqmSubjectId()== subject.getRqmParentSubjectId())
                    {
                        List<RQMSubjectForm> children = parent.getSubjectsList();
                        if(children == null)
                            children = new ArrayList<RQMSubjectForm>();
                        children.add(subject);
                        parent.setSubjectsList(children);
                    }
                    modules.add(subject);
                }
            }
        }
        List<RQMSubjectForm> nodes = modules;
        ArrayList<String> pathElements = new ArrayList<String>(Arrays.asList(elements));
        RQMSubjectForm node = null;
        // Each pass looks up the element at index 1, removes it by value and resets i to 0, so the
        // next pass reads index 1 again. For "P/A/B", A is searched among modules and, if found,
        // its children become the next level, where B is searched. A miss leaves nodes unchanged
        // and node null. An empty or null level stops further lookups while the loop runs out.
        for (int i = 1; i < pathElements.size(); i++)
        {
            if(pathElements.size() > 1 && nodes != null && nodes.size() > 0 && elements.length > 1)
            {
                node = findSubjectByName(pathElements.get(i),nodes);
                if(node != null)
                    nodes = node.getSubjectsList();
                pathElements.remove(pathElements.get(i));
                i = 0;
            }
        }
        int moduleId = -1;
        int projectId = -1;
        if(node != null)
        {
            moduleId = node.getRqmSubjectId();
            projectId = node.getRqmProjectId();
            return moduleId+"~"+projectId;
        }
        else
        {
            // Compares the element count as text, which is true only for a path made of just a
            // project name.
            if("1".equals(elements.length+""))
            {
                RqmProjectService rqmProjectService = new RqmProjectService(userDetails);
                RQMProjectForm project = rqmProjectService.getProjectByName(elements[0]);
                return moduleId+"~"+(project == null ? -1 : project.getRqmProjectId());
            }
            return moduleId+"~"+projectId;
        }

    }
}
