/*
 * Manages requirement artifact templates. It creates, updates and deletes them through
 * RqmArtifactDao, records history events, and sends templated notification emails to users of the
 * projects linked to an artifact. It also builds parent-child artifact trees from the flat lists
 * the DAOs return, and renders those trees as XML context menus, XML tree nodes, HTML
 * specification previews and side-by-side HTML comparisons. The UserDetails given to the
 * constructor supplies the language for messages, the user id for history and audit records, and
 * the subject of permission checks. The tree and render methods change the ArtifactTemplate and
 * SpecificationArtifact objects they are given (sub-artifact lists, tree node policy,
 * specification artifacts, key values), so those objects leave each call in a changed state.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.EmailForm;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtifactService {

    private static final Logger logger = LogManager.getLogger(ArtifactService.class);
    /**
     * Current user for every instance method: its language picks localized alert texts and labels,
     * its user id is written to history events and key value audit records, and the whole object
     * is passed to permission checks and to the helper services built here.
     */
    private final UserDetails userDetails;

    public ArtifactService(UserDetails userDetails) {
        this.userDetails = userDetails;
    }


    /**
     * Inserts the artifact and, only when the DAO reports success, writes an add history event,
     * sets the localized success message and tries to email project users. Everything after the
     * insert sits in one try block, so a failure in history, audit or email lookup is logged while
     * the returned status still reports success. On insert failure, only the status message is
     * replaced with the localized failure text.
     */
    public final RequestStatus insertArtifact(ArtifactTemplate form) {
        RequestStatus requestStatus;
        RqmArtifactDao dao = new RqmArtifactDao();
        List<String> toAddresses = new ArrayList<>();
        
        // On success the DAO's user object carries the generated artifact id, which the next lines
        // read.
        requestStatus = dao.insertRqmArtifact(form);
        if (requestStatus.isRequestSuccess()) {
            try {
                // The cast relies on the DAO storing the new id as an Integer; any other type
                // throws here and lands in the catch below.
                int artifactId = (Integer) requestStatus.getUserObject();
                // The new id is written back into the form, so form.toString() in the history
                // record, the audit lookup, the project lookup and the caller (saveArtifacts uses
                // it as the parent id for children) all see it.
                form.setArtifactId(artifactId);
                // History details are the form's toString text; the object type id is parsed from
                // its String constant, so that constant must hold a plain integer.
                HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd,
                        form.toString(), artifactId,
                        Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID),
                        userDetails.getUserId());
                requestStatus.setStatusMessage(
                        LanguageUtil.getLangProperty(userDetails.getLanguage(),
                                "com.ads.rqm.stb.alert.artftcreated"));
                EmailTemplates emailTemplates = new EmailTemplates(userDetails);
                HashMap<String, EmailForm> templateFormsToSend;
                // Looks up the email templates tied to the artifact object type and the "add"
                // trigger. When none are configured, the audit, project and user lookups below are
                // skipped entirely.
                templateFormsToSend = EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID, "add", "Y");
                if (!templateFormsToSend.isEmpty()) {
                    // The audit details are read after the history event is inserted, so the
                    // created and modified fields placed in the email reflect this insert.
                    form.setAuditHistory(
                            HistoryDao.getAuditHistoryDetails(artifactId,
                                    Integer.parseInt(
                                            AMMObjectTypes.REQM_ARTIFACT_ID)));

                    RqmProjectService rqmProjectService = new RqmProjectService(userDetails);
                    // Project ids are requested with the artifact id as a string and the kind
                    // "artifact".
                    List<Integer> projectIds = rqmProjectService.getProjectIds(form.getArtifactId() + "",
                            "artifact");
                    ProjectUserLookup projectUserLookup = new ProjectUserLookup();
                    //find all users associated with these projects
                    List<AdsScopeObjectVo> scopeObjectVos;
                    // findUsers is only called when at least one project id exists, because of
                    // short-circuit evaluation; the assignment inside the condition keeps its
                    // result for the loop.
                    if (projectIds.size() > 0
                            && (scopeObjectVos = projectUserLookup.findUsers(projectIds)).size() > 0) {
                        for (AdsScopeObjectVo adsScopeObjectVo : scopeObjectVos) {
                            // Addresses are added in the order the users come back, with no
                            // de-duplication here.
                            toAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                        }
                    }
                    // No email is sent when no project user was found, even if templates exist.
                    if (toAddresses.size() > 0) {
                        // Placeholder values for the templates. A missing mail comment becomes an
                        // empty string, while the audit fields are passed as returned.
                        Map<String, String> inputs = new HashMap<>();
                        inputs.put("ARTIFACTNAME", form.getArtifactName());
                        inputs.put("ARTIFACTID", form.getArtifactId() + "");
                        inputs.put("CREATEDBY",
                                   form.getAuditHistory().getCreatedBy());
                        inputs.put("CREATEDDATE",
                                   form.getAuditHistory().getCreatedDate());
                        inputs.put("MODIFIEDBY",
                                   form.getAuditHistory().getLastModifiedBy());
                        inputs.put("MODIFIEDDATE",
                                   form.getAuditHistory().getLastModifiedDate());
                        inputs.put("COMMENTS",
                                   (form.getMailComments() == null ? "" : form.
                                   getMailComments()));
                        String objectTypeId = AMMObjectTypes.REQM_ARTIFACT_ID;
                        // Hands the recipients, placeholder values, the "artifact" / "add" context
                        // and the matching templates to the asynchronous sender, so this method
                        // returns without waiting for delivery.
                        emailTemplates.sendTemplateEmailsAsync(toAddresses, inputs,
                                                          "artifact", "add",
                                                          templateFormsToSend);
                    }
                }
            } catch (Exception e) {
                LogManager.getLogger(ArtifactService.class.getName()).
                        error(
                                "Exception occured in insertNewRQMArtifact() method: "
                                + e.getMessage(), e);
            }
        } else {
            // Failure text replaces whatever message the DAO set.
            requestStatus.setStatusMessage(
                    LanguageUtil.getLangProperty(userDetails.getLanguage(),
                            "com.ads.rqm.stb.alert.artftcreatefailed"));
        }
        return requestStatus;
    }

  
    /**
     * Same flow as insertArtifact but for an existing artifact: the DAO update, an edit history
     * event, the updated message, then emails for the "edit" trigger. The artifact id comes from
     * the form rather than from the DAO result.
     */
    public final RequestStatus updateArtifact2(ArtifactTemplate form) {
        RequestStatus requestStatus;
        RqmArtifactDao dao = new RqmArtifactDao();
        List<String> toAddresses = new ArrayList<>();
        // The form must already carry the artifact id; the DAO status decides whether any
        // follow-up runs.
        requestStatus = dao.updateRqmArtifact(form);
        if (requestStatus.isRequestSuccess()) {
            try {
                HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit,
                        form.toString(), form.getArtifactId(),
                        Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID),
                        userDetails.getUserId());
                requestStatus.setStatusMessage(
                        LanguageUtil.getLangProperty(userDetails.getLanguage(),
                                "com.ads.rqm.stb.alert.artftupdated"));
                EmailTemplates emailTemplates = new EmailTemplates(userDetails);
                HashMap<String, EmailForm> templateFormsToSend;
                templateFormsToSend
                        = EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID, "edit", "Y");
                // Audit details are loaded only when edit templates exist, after the history event
                // has been written.
                if (!templateFormsToSend.isEmpty()) {
                    form.setAuditHistory(
                            HistoryDao.getAuditHistoryDetails(form.getArtifactId(),
                                    Integer.parseInt(
                                            AMMObjectTypes.REQM_ARTIFACT_ID)));
                    // The inner try keeps project, user or email failures from reaching the outer
                    // catch. Either way the error is only logged, and the update status stays
                    // successful.
                    try {
                        RqmProjectService rqmProjectService = new RqmProjectService(userDetails);
                        List<Integer> projectIds = rqmProjectService.getProjectIds(form.getArtifactId() + "",
                                "artifact");
                        ProjectUserLookup projectUserLookup = new ProjectUserLookup();
                        //find all users associated with these projects
                        List<AdsScopeObjectVo> scopeObjectVos;
                        if (projectIds.size() > 0
                                && (scopeObjectVos = projectUserLookup.findUsers(projectIds)).size() > 0) {
                            for (AdsScopeObjectVo adsScopeObjectVo : scopeObjectVos) {
                                toAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                            }
                        }
                        if (toAddresses.size() > 0) {
                            Map<String, String> inputs = new HashMap<>();
                            inputs.put("ARTIFACTNAME", form.getArtifactName());
                            inputs.put("ARTIFACTID",
                                       form.getArtifactId() + "");
                            inputs.put("CREATEDBY",
                                       form.getAuditHistory().getCreatedBy());
                            inputs.put("CREATEDDATE",
                                       form.getAuditHistory().getCreatedDate());
                            inputs.put("MODIFIEDBY",
                                       form.getAuditHistory().
                                       getLastModifiedBy());
                            inputs.put("MODIFIEDDATE",
                                       form.getAuditHistory().
                                       getLastModifiedDate());
                            inputs.put("COMMENTS",
                                       (form.getMailComments() == null ? ""
                                                                          : form.
                                       getMailComments()));
                            String objectTypeId = AMMObjectTypes.REQM_ARTIFACT_ID;
                            // Recipients and inputs are assembled exactly as on insert; only the
                            // trigger name "edit" differs.
                            emailTemplates.sendTemplateEmailsAsync(toAddresses,
                                                              inputs,
                                                              "artifact",
                                                              "edit",
                                                              templateFormsToSend);
                        }
                    } catch (Exception e) {
                        LogManager.getLogger(ArtifactService.class.getName()).
                                error(
                                        "Exception occured in updateArtifact() method: "
                                        + e.getMessage(), e);
                    }
                }
            } catch (Exception e) {
                LogManager.getLogger(ArtifactService.class.getName()).
                        error("Exception occured in updateArtifact() method: "
                                + e.getMessage(), e);
            }
        } else {
            // Failure text for the update replaces the DAO's message.
            requestStatus.setStatusMessage(
                    LanguageUtil.getLangProperty(userDetails.getLanguage(),
                            "com.ads.rqm.stb.alert.artftupdtfailed"));
        }
        return requestStatus;
    }

    /**
     * Direct DAO read of one artifact's details; deleteArtifact uses it to keep the email data
     * before the rows are removed.
     */
    public static ArtifactTemplate getArtifactTemplate(int artifactId) {
        RqmArtifactDao dao = new RqmArtifactDao();
        return dao.getArtifactDetails(artifactId);
    }

    /**
     * Returns a JSON object whose values are XML menu strings. With "Template", keys are
     * specification template ids and each value merges the menu items of every root artifact in
     * that template, followed by fixed specification actions. With "Artifact", keys are artifact
     * ids and each value holds that artifact's subtree of "New" items. Any other menuType yields
     * an empty JSON object, as does a null list from the DAO.
     */
    public final String buildContextMenus(final String menuType) {
        RqmArtifactDao dao = new RqmArtifactDao();
        // All artifact templates are loaded in one flat list; parent links are resolved in memory
        // below.
        List<ArtifactTemplate> existingTemplates = dao.listArtifactTemplates();
        if (existingTemplates == null) {
            return "{}";
        }
        // Id-to-artifact index used to find parents; roots are artifacts whose parent id is zero
        // or negative.
        Map<Integer, ArtifactTemplate> hmArtifact = new HashMap<>();
        List<ArtifactTemplate> templates = new ArrayList<>();
        Map<Integer, String> menusByArtifactId = new HashMap<>();
        // mapping each artifact based on its identifier
        for (ArtifactTemplate artifactTemplate : existingTemplates) {
            hmArtifact.put(artifactTemplate.getArtifactId(), artifactTemplate);
            if (artifactTemplate.getParentArtifactId() <= 0) {
                templates.add(artifactTemplate);
            }
        }
        // building the tree structure for parent-child relationship
        for (ArtifactTemplate artifact : existingTemplates) {
            // A child is attached only when its parent is in the same list. An artifact whose
            // parent is missing is neither a root nor attached, so it appears only in the
            // "Artifact" menus, keyed by its own id.
            if (artifact.getParentArtifactId() > 0
                    && hmArtifact.containsKey(artifact.getParentArtifactId())) {
                ArtifactTemplate parent = hmArtifact.get(artifact.getParentArtifactId());
                // The parent's existing sub-artifact list is appended to in place, or a new list
                // is created when it is null.
                List<ArtifactTemplate> children = parent.getSubArtifacts();
                if (children == null) {
                    children = new ArrayList<>();
                }
                children.add(artifact);
                parent.setSubArtifacts(children);
                // Re-puts the same parent reference; the map already held it, so this does not
                // change the lookup.
                hmArtifact.put(
                        artifact.getParentArtifactId(), parent);
            }
        }
        if ("Template".equals(menuType)) {
            for (ArtifactTemplate template : templates) {
                StringBuilder menuBuffer;
                // Roots sharing a specification template id are merged into one menu. Example:
                // roots A and B both with template 7. A produces "<?xml ...<menu> items of
                // A\n</menu>". For B the stored text loses "\n</menu>", B's items are appended,
                // and the tag is closed again, giving one menu for key 7 with both sets of items.
                if (menusByArtifactId.get(template.getSpecificationTemplateId()) != null) {
                    String menu = menusByArtifactId.get(template.getSpecificationTemplateId());
                    menuBuffer = new StringBuilder(menu.replace("\n</menu>", ""));
                } else {
                    menuBuffer = new StringBuilder(
                            "<?xml version=\"1.0\"?> \n <menu>");
                }
                List<ArtifactTemplate> templates_ = new ArrayList<>();
                templates_.add(template);
                // appendArtifactItems returns the whole buffer text, including the header or
                // earlier items, so the closing tag is appended to the complete menu.
                menuBuffer = new StringBuilder(appendArtifactItems(templates_, menuBuffer) + "\n</menu>");
                menusByArtifactId.put(
                        template.getSpecificationTemplateId(), menuBuffer.toString());
            }
            //Add extra Menus to root nodes and build them as per context of spec tree
            for (ArtifactTemplate templateVo : templates) {
                String existMenu = menusByArtifactId.get(templateVo.getSpecificationTemplateId());
                StringBuilder sb = new StringBuilder(existMenu.replace("\n</menu>", ""));
                sb.append("<item id=\"dynamicSeparator\" type=\"separator\"/>");
                sb.append(
                        "<item type=\"item\" id=\"newVersion\" text=\"New Version\" img=\"./images/newVersion.png\" disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                // Item labels come from the user's language through LanguageUtil and are written
                // inside single-quoted attributes.
                sb.append("<item type=\"item\" id=\"specificationPreview\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.specprvw")).append("' img=\"./images/info.png\" disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                sb.append("<item type=\"item\" id=\"shareLink\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.sharelink")).append("' img=\"./images/newMap.png\" disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                sb.append("<item type=\"item\" id=\"exportSpecification\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.exportspecification")).append("' img=\"./dallelorMenu/codebase/imgs/exportAll.png\" disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                // copySpecification is a parent item: it stays open while copySelected and copyAll
                // are nested inside it, and it is closed by the bare "</item>" after copyAll.
                sb.append("<item id='copySpecification' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyspecification")).append("' img = 'images/copy.png' disabled=\"false\">");
                sb.append('\n');
                sb.append("<item id='copySelected' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyselected")).append("' img = 'images/copy.png' disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                sb.append("<item id='copyAll' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyall")).append("' img = 'images/copy.png' disabled=\"false\">");
                sb.append('\n').append("</item>\n");
                sb.append("</item>\n");
                sb.append("<item type=\"item\" id=\"deleteSpecification\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.delspec")).append("' img=\"./dallelorMenu/codebase/imgs/delete.png\" disabled=\"false\">");
                sb.append('\n').append("</item>\n</menu>");
                menusByArtifactId.put(
                        templateVo.getSpecificationTemplateId(), sb.toString());
            }
        } else if ("Artifact".equals(menuType)) {
            // In "Artifact" mode every artifact, root or not, gets its own menu starting from a
            // fresh XML header, and its subtree is rendered through the sub-artifact lists linked
            // above.
            for (ArtifactTemplate template : existingTemplates) {
                StringBuilder menuBuffer = new StringBuilder(
                        "<?xml version=\"1.0\"?> \n <menu>");
                List<ArtifactTemplate> templates_ = new ArrayList<>();
                templates_.add(template);
                menuBuffer = new StringBuilder(appendArtifactItems(templates_, menuBuffer) + "\n</menu>");
                menusByArtifactId.put(
                        template.getArtifactId(), menuBuffer.toString());
            }
        }
        // JSONObject turns the Integer keys into strings, which is why buildArtifactTree looks
        // menus up with artifactId + "".
        JSONObject jsonMenus = new JSONObject(menusByArtifactId);
        return jsonMenus.toString();
    }

    /**
     * Appends one menu item per artifact to the shared buffer and recurses into sub-artifacts. An
     * artifact with children gets a "Parent:id:templateId:id" item labelled with its name, and
     * inside it a "New <name>" item with id "id:templateId:id", a separator "id:templateId", then
     * its children's items. A leaf gets only the "New <name>" item. Items are disabled when the
     * user lacks the add-specification-artifact permission.
     */
    private String appendArtifactItems(
            List<ArtifactTemplate> templates,
            StringBuilder menuBuffer) {
        // The permission is checked on every call, including each recursive call, and the result
        // is written as the text "true" or "false" in every disabled attribute.
        boolean status = false;
        if (!AppSecurity.isPermitted("com.ads.mm.permission.rqm.specifications.addspecartifact",
                userDetails)) {
            status = true;
        }
        for (ArtifactTemplate template : templates) {
            menuBuffer.append('\n').append("<item type=\"item\"");
            // A non-null but empty sub-artifact list is treated like a leaf.
            if (template.getSubArtifacts() != null && template.getSubArtifacts().size() > 0) {
                menuBuffer.append(" id=\"Parent").append(':').append(
                        template.getArtifactId()).append(':').append(
                        template.getSpecificationTemplateId()).append(':').append(
                        template.getArtifactId()).append('"');
                menuBuffer.append(" text=\"").append(
                        template.getArtifactName()).append('"');
                menuBuffer.append(" img=\".\\images\\table.png\" disabled=\"").append(
                        status).append("\">");

                //Sub Child create
                menuBuffer.append('\n').append("<item type=\"item\"");
                menuBuffer.append(" id=\"").append(
                        template.getArtifactId()).append(':').append(
                        template.getSpecificationTemplateId()).append(':').append(
                        template.getArtifactId()).append('"');
                menuBuffer.append(" text=\"New ").append(
                        template.getArtifactName()).append('"');
                menuBuffer.append(" img=\".\\images\\table.png\" disabled=\"").append(
                        status).append("\">");
                // ENABLEDESCRIPTION user data tells the client whether the artifact allows a
                // description.
                menuBuffer.append(
                        "\n<userdata name='ENABLEDESCRIPTION'>").append(
                        template.isEnableDescription()).append("</userdata>");
                menuBuffer.append('\n').append("</item>");
                menuBuffer.append("<item id=\"").append(
                        template.getArtifactId()).append(':').append(
                        template.getSpecificationTemplateId()).append(
                        "\" type=\"separator\"/>");
                //Sub Child create end
                appendArtifactItems(template.getSubArtifacts(), menuBuffer);
            } else {
                menuBuffer.append(" id=\"").append(
                        template.getArtifactId()).append(':').append(
                        template.getSpecificationTemplateId()).append(':').append(
                        template.getArtifactId()).append('"');
                menuBuffer.append(" text=\"New ").append(
                        template.getArtifactName()).append('"');
                menuBuffer.append(" img=\".\\images\\table.png\" disabled=\"").append(
                        status).append("\">");
                menuBuffer.append(
                        "\n<userdata name='ENABLEDESCRIPTION'>").append(
                        template.isEnableDescription()).append("</userdata>");
            }
            
            // Closes the item opened at the start of the loop body. For a parent this comes after
            // the recursive call, so the children's items end up nested inside the parent item.
            menuBuffer.append('\n').append("</item>");
        }
        // The recursive call's return value is ignored because it writes into the same buffer;
        // only the top-level caller uses the returned text.
        return menuBuffer.toString();
    }

    /**
     * Returns null when the DAO throws; the exception is logged and not rethrown.
     */
    public static List<RQMArtifactForm> getRQMArtifacts(String categoryId, String nodeId) {
        List<RQMArtifactForm> artifactForms = null;
        RqmArtifactDao rqmArtifactDaoImpl = new RqmArtifactDao();
        try {
            artifactForms = rqmArtifactDaoImpl.getRqmArtifactForms(categoryId, nodeId);
        } catch (Exception e) {
            logger.error("Exception Occured during Method getRQMArtifacts ", e);
        }
        return artifactForms;
    }

    /**
     * Deletes an artifact with its descendants. Project ids and the artifact's details are read
     * before any delete runs, so the email step can still use them afterwards. Master definitions
     * for the artifact and its descendants are deleted first, then the artifact rows, then history
     * for the removed specification artifacts and artifacts, and finally emails go out for the
     * "delete" trigger. Any exception is logged, and the last status is returned, which is null if
     * the failure came before the first DAO status.
     */
    public final RequestStatus deleteArtifact(int artifactId) {
        RequestStatus requestStatus = null;
        List<String> toAddresses = new ArrayList<>();
        try {
            RqmProjectService rqmProjectService = new RqmProjectService(userDetails);
            List<Integer> projectIds = rqmProjectService.getProjectIds(artifactId + "",
                    "artifact");
            RqmArtifactDao rqmArtifactDaoImpl = new RqmArtifactDao();
            ArtifactTemplate artifactVo = getArtifactTemplate(artifactId);
            // Descendant ids come back as strings; the artifact's own id is added so every delete
            // below covers the whole subtree.
            List<String> childArtifacts = rqmArtifactDaoImpl.getArtifactIds(artifactId);
            childArtifacts.add(artifactId + "");
            // After the own id has been added the list has at least one entry, so this block runs
            // on every path that reaches it.
            if (!childArtifacts.isEmpty()) {
                MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
                // List.toString formats the ids as "[3, 5, 9]", and that text is what the DAO
                // receives as the id list.
                requestStatus = masterKeyValueDao.deleteMultipleMasterDefinitions(
                            childArtifacts.toString(),
                            "REQM_ARTIFACT");
                // Stops only when the definition delete failed with an empty message; a failure
                // that carries a message still goes on to delete the artifact.
                if (!requestStatus.isRequestSuccess() && "".equals(requestStatus.getStatusMessage()))                 
                {
                    return requestStatus;
                }
 
            }
             // The artifact delete status replaces the definition delete status and decides every
             // later step.
             requestStatus = rqmArtifactDaoImpl.deleteRqmArtifact(artifactId);
             if(requestStatus.isRequestSuccess()){
             // On success the DAO's user object is taken as the list of removed specification
             // artifact ids; the raw cast does not check the element type.
             List<Integer> artifacts  = (List) requestStatus.getUserObject();
            // History for specification artifacts is cleared only when the DAO reported some.
            if(artifacts !=null && !artifacts.isEmpty()) {
                HistoryDao.deleteHistoryEventsByIds(artifacts.toString(),
                        Integer.parseInt(
                                AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
            }
             // History for the artifact and all its descendants is removed by the same bracketed
             // id list used for the definitions.
             HistoryDao.deleteHistoryEventsByIds(childArtifacts.toString(),
                        Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
            requestStatus.setStatusMessage(LanguageUtil.getLangProperty(
                    userDetails.getLanguage(),
                    "com.ads.rqm.stb.alert.artftdeleted"));
            EmailTemplates emailTemplates = new EmailTemplates(userDetails);
            HashMap<String, EmailForm> templateFormsToSend;
            templateFormsToSend
                                = EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID,"delete","Y");
            if (!templateFormsToSend.isEmpty()) {
                try {
                    ProjectUserLookup projectUserLookup = new ProjectUserLookup();
                    //find all users associated with these projects
                    List<AdsScopeObjectVo> scopeObjectVos;
                    if (projectIds.size() > 0
                            && (scopeObjectVos = projectUserLookup.findUsers(projectIds)).size() > 0) {
                        for (AdsScopeObjectVo adsScopeObjectVo : scopeObjectVos) {
                            toAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                        }
                    }
                    // The email placeholders come from artifactVo, loaded before the delete, so
                    // the name and audit values describe the artifact as it was.
                    if (toAddresses.size() > 0) {
                        Map<String, String> inputs = new HashMap<>();
                        inputs.put("ARTIFACTNAME", artifactVo.getArtifactName());
                        inputs.put("ARTIFACTID", artifactVo.getArtifactId() + "");
                        inputs.put("CREATEDBY",
                                   artifactVo.getAuditHistory().getCreatedBy());
                        inputs.put("CREATEDDATE",
                                   artifactVo.getAuditHistory().getCreatedDate());
                        inputs.put("MODIFIEDBY",
                                   artifactVo.getAuditHistory().
                                   getLastModifiedBy());
                        inputs.put("MODIFIEDDATE",
                                   artifactVo.getAuditHistory().
                                   getLastModifiedDate());
                        inputs.put("COMMENTS",
                                   (artifactVo.getMailComments() == null ? ""
                                                                          : artifactVo.
                                   getMailComments()));
                        String objectTypeId = AMMObjectTypes.REQM_ARTIFACT_ID;
                        emailTemplates.sendTemplateEmailsAsync(toAddresses,
                                                          inputs,
                                                          "artifact",
                                                          "delete",
                                                          templateFormsToSend);
                    }
                } catch (Exception e) {
                    LogManager.getLogger(ArtifactService.class.getName()).
                            error(
                                    "Exception occured in deleteRqmArtifact() method: "
                                    + e.getMessage(), e);
                }
            }
             }
             else
            {
                // Failure text replaces the DAO message when the artifact delete reports failure.
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(
                        userDetails.getLanguage(),
                        "com.ads.rqm.stb.alert.artftdeletefailed"));
            } 
        } catch (Exception e) {
            // Exceptions from any step, including the project lookup done before the deletes, end
            // up here and are only logged.
            logger.error("Exception Occured during Method getRQMArtifacts ", e);
        }
        return requestStatus;
    }

    /**
     * Thin DAO pass-through; the id stays a string and is not parsed here.
     */
    public static List<ArtifactTemplate> getArtifactTemplates(String specTemplateId) {
        RqmArtifactDao rqmArtifactDaoImpl = new RqmArtifactDao();
        return rqmArtifactDaoImpl.getArtifactTemplatesBySpecTemplateId(specTemplateId);
    }

    /**
     * Returns the descendant ids of the artifact as strings, as used by deleteArtifact.
     */
    public static List<String> getArtifactIds(int artifactId) {
        RqmArtifactDao rqmArtifactDaoImpl = new RqmArtifactDao();
        return rqmArtifactDaoImpl.getArtifactIds(artifactId);
    }

    /**
     * Return SpecificationTemplate VO Object with its artifact tree,
     * specification artifacts and key values
     */
    public final SpecificationTemplate getSpecificationTemplate(String specId, String
                                                           specTemplateId) {
        // Returns null when the DAO returns null for the template; an empty list gives a template
        // with no artifacts. Key value lookups that throw DaoException are logged and skipped, so
        // the template comes back without those values.
        SpecificationTemplate specTemplate;
        Map<Integer, ArtifactTemplate> hmArtifact;
        Map<Integer, SpecificationArtifact> hmSpecArtifact;
        Map<Integer, Integer> hmArtifactId;
        List<ArtifactTemplate> templates = null;
        List<ArtifactTemplate> artifacts;
        specTemplate = new SpecificationTemplate();
        hmArtifact = new HashMap<Integer, ArtifactTemplate>();
        hmArtifactId = new HashMap<Integer, Integer>();
        hmSpecArtifact = new HashMap<Integer, SpecificationArtifact>();
        RqmArtifactDao dao = new RqmArtifactDao();
        MasterKeyValueDao masterKeyValueDaoImp = new MasterKeyValueDao();
        List<KeyValue> keyValuesVos;
        templates = dao.getArtifactTemplatesBySpecTemplateId(specTemplateId);
        if (templates == null) {
            return null;
        }
        // mapping each artifact based on its identifier
        artifacts = new ArrayList<ArtifactTemplate>();
        for (ArtifactTemplate artifactTemplate : templates) {
            hmArtifact.put(artifactTemplate.getArtifactId(),
                    artifactTemplate);
            // Identity map from artifact id to itself; its key set, formatted like "[4, 7]", is
            // the id list sent to the key value DAO.
            hmArtifactId.put(artifactTemplate.getArtifactId(),
                    artifactTemplate.getArtifactId());
            // Only artifacts with a parent id of zero or less become top-level entries; children
            // reach the result through sub-artifact lists.
            if (artifactTemplate.getParentArtifactId() <= 0) {
                artifacts.add(artifactTemplate);
            }
        }

        // building the tree structure for parent-child relationship
        for (ArtifactTemplate artifactTemplate : templates) {
            ArtifactTemplate artifact;
            artifact = artifactTemplate;
            if (artifact.getParentArtifactId() > 0
                    && hmArtifact.containsKey(
                            artifact.getParentArtifactId())) {
                ArtifactTemplate parent = hmArtifact.get(artifact.getParentArtifactId());
                List<ArtifactTemplate> children = parent.getSubArtifacts();
                if (children == null) {
                    children = new ArrayList<ArtifactTemplate>();
                }
                children.add(artifact);
                parent.setSubArtifacts(children);
                hmArtifact.put(artifact.getParentArtifactId(),
                        parent);
            }
        }
        // specTemplateId must be numeric; parseInt throws NumberFormatException here, after the
        // DAO has already been queried with the same text.
        specTemplate.setSpecificationTemplateId(Integer.parseInt(specTemplateId));
        specTemplate.setArtifacts(artifacts);

        List<SpecificationArtifact> specArtifacts;
        SpecificationArtifactManager specManager = new SpecificationArtifactManager(userDetails);

        try {
            // Fetches the artifact-level key values for every loaded artifact in one call, then
            // attaches each to its artifact. Each returned object id must be one of the requested
            // ids, because the lookup result is unboxed to an int.
            keyValuesVos = masterKeyValueDaoImp.getKeyValuesOnNodeIds(hmArtifactId.keySet().toString(),
                                                                      "REQM_ARTIFACT");
            for (KeyValue keyValue : keyValuesVos) {
                int artifactId = hmArtifactId.get(Integer.valueOf(keyValue.getObjectId()));
                ArtifactTemplate keyValueVo= hmArtifact.get(artifactId);
                List<KeyValue> values = keyValueVo.getKeyValuesVos();
                if (values == null) {
                    values = new ArrayList<KeyValue>();
                }
                values.add(keyValue);
                keyValueVo.setKeyValuesVos(values);
            }
        } catch (DaoException e) {
            logger.error(
                    "Exception occured in method : getSpecificationTemplateForm ", e);
        }

        // Specification artifacts are attached to their artifact by artifact id. Ones whose
        // artifact is not in this template are still indexed in hmSpecArtifact, so they get key
        // values but do not appear in the tree.
        specArtifacts = specManager.findSpecificationArtifactsBySpecId(specId);
        if (specArtifacts != null) {

            for (SpecificationArtifact specificationArtifact : specArtifacts) {
                hmSpecArtifact.put(specificationArtifact.
                                                           getSpecificationArtifactId(),
                        specificationArtifact);
                ArtifactTemplate artifact = hmArtifact.get(specificationArtifact.
                        getArtifactId());
                if (artifact != null) {
                    List<SpecificationArtifact> specificationArtifacts = artifact.
                            getSpecificationArtifacts();
                    if (specificationArtifacts == null) {
                        specificationArtifacts = new ArrayList<SpecificationArtifact>();
                    }
                    specificationArtifacts.add(specificationArtifact);
                    artifact.setSpecificationArtifacts(
                            specificationArtifacts);
                    hmArtifact.put(specificationArtifact.getArtifactId(),
                            artifact);
                }
            }

            //GetKeyValue
            try {
                // Second batch query for values stored on the specification artifacts themselves,
                // keyed by specification artifact id.
                keyValuesVos = masterKeyValueDaoImp.getKeyValuesOnNodeIds(hmSpecArtifact.keySet().
                                toString(),
                                "REQM_SPECIFICATION_ARTIFACT");
                for (KeyValue keyValue : keyValuesVos) {
                    int artifactId = Integer.valueOf(keyValue.getObjectId());
                    SpecificationArtifact specificationArtifact= hmSpecArtifact.get(artifactId);
                    List<KeyValue> values = specificationArtifact.getKeyValuesVos();
                    if (values == null) {
                        values = new ArrayList<KeyValue>();
                    }
                    values.add(keyValue);
                    specificationArtifact.setKeyValuesVos(values);
                }
            } catch (DaoException e) {
                logger.error(
                        "Exception occured in method : getSpecificationTemplateForm ", e);
            }
        }
        return specTemplate;
    }

    /**
     * Builds the specification tree XML for the artifacts of the given
     * template and their specification artifacts.
     */
    public final String getSpecificationTree(SpecificationTemplate specTemplateVO,
            String specificationId) {
        // Returns an empty string when specTemplateVO is null or has no artifacts.
        StringBuilder artifactTreeBuffer = new StringBuilder();
        if (specTemplateVO != null) {
            List<ArtifactTemplate> artifacts = null;
            artifacts = specTemplateVO.getArtifacts();
            try {
            RequirementsSpecificationManager manager = new RequirementsSpecificationManager(userDetails);
            // specificationId must be numeric; a NumberFormatException here is not caught by the
            // JSONException handler below.
            RQMSpecificationForm specForm = manager.getSpecification(Integer.parseInt(
                            specificationId));
            // Per-artifact context menus are built for every artifact, and buildArtifactTree reads
            // them from this map by artifact id.
            JSONObject dhtmlxMenuMap = new JSONObject(buildContextMenus("Artifact"));
                // A JSONException from the tree build is logged at debug level, and the buffer
                // assigned before the exception is returned; since the assignment happens after
                // the build, that is an empty buffer.
                if (artifacts != null && artifacts.size() > 0) {
                    artifactTreeBuffer = buildArtifactTree(artifacts, specForm, dhtmlxMenuMap);
                }
            } catch (JSONException e) {
                logger.debug("Exception Occured ", e);
            }
        }
        return artifactTreeBuffer.toString();
    }

    /**
     * Emits one XML tree item per specification artifact of the artifact, with id
     * "SpecArtifact:specificationId:artifactId:specificationArtifactId". Names are escaped with
     * escapeXml10 wherever they appear. Returns an empty string when there are none. status is
     * always the empty string, so it only adds a space to the tag.
     */
    private static String appendSpecArtifactItems(ArtifactTemplate artifactVo,
            RQMSpecificationForm rqmForm) {
        String status = "";
        StringBuilder specArtifactTreeBuffer = new StringBuilder();
        List<SpecificationArtifact> specArtifacts = artifactVo.getSpecificationArtifacts();
        if (specArtifacts != null && specArtifacts.size() > 0) {
            for (SpecificationArtifact artifactVo1 : specArtifacts) {
                specArtifactTreeBuffer.append('\n');
                specArtifactTreeBuffer.append("<item id='SpecArtifact:").append(
                        artifactVo1.getSpecificationId()).append(':').append(
                        artifactVo1.getArtifactId()).append(
                        ':').append(
                        artifactVo1.getSpecificationArtifactId()).append(
                        "' call='1' open='1' child='1' ").append(status).append(
                        " im0='Spec_Artifact_Icon.png' im1='Spec_Artifact_Icon.png' im2='Spec_Artifact_Icon.png' style=\"padding-left: 0px;\" tooltip=\"").append(
                        StringEscapeUtils.escapeXml10(artifactVo1.getSpecificationArtifactName())).append("\">");
                specArtifactTreeBuffer.append("\n<itemtext>").append(
                        StringEscapeUtils.escapeXml10(artifactVo1.getSpecificationArtifactName())).append(
                        "</itemtext>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='RQMTREE'>SpecArtifact</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='TYPE'>SpecArtifact</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='ARTIFACT_ID'>").append(
                        artifactVo.getArtifactId()).append(
                        "</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='SPECARTIFACTNAME'>").append(
                        StringEscapeUtils.escapeXml10(artifactVo1.getSpecificationArtifactName())).append(
                        "</userdata>");
                // PARENTPATH joins the stored path and the escaped name with "-->"; the path
                // itself is written without escaping.
                specArtifactTreeBuffer.append(
                        "\n<userdata name='PARENTPATH'>").append(
                        artifactVo1.getPath()).append(
                        "-->").append(
                        StringEscapeUtils.escapeXml10(artifactVo1.getSpecificationArtifactName())).append(
                        "</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='SUPPORTDOCUMENTS'>").append(
                        artifactVo.isSupportDocumentUpload()).append(
                        "</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='ENABLEDESCRIPTION'>").append(
                        artifactVo.isEnableDescription()).append(
                        "</userdata>");
                // STATUS repeats the specification's status on every child node.
                specArtifactTreeBuffer.append(
                        "\n<userdata name='STATUS'>").append(
                        rqmForm.getStatus()).append("</userdata>");
                specArtifactTreeBuffer.append(
                        "\n<userdata name='NAME'>").append(
                        StringEscapeUtils.escapeXml10(artifactVo1.getSpecificationArtifactName())).append(
                        "</userdata>");
                specArtifactTreeBuffer.append("\n</item>");
            }
        }
        return specArtifactTreeBuffer.toString();
    }

    /**
     * Recursively renders artifacts as XML tree items. An artifact's tree node policy is first
     * resolved from its specification artifact count. Policy 0 gives a visible artifact node
     * wrapping its specification artifacts and children. Policy 1 places the specification
     * artifacts and children directly at this level with no artifact node. Policy 2 renders only
     * the children. The resolved policy is stored back on the artifact, so later renders of the
     * same object see the resolved value.
     */
    private StringBuilder buildArtifactTree(
            List<ArtifactTemplate> artifacts,
            RQMSpecificationForm specForm,
            JSONObject dhtmlxMenuMap) {
        String status = "";
        StringBuilder artifactTreeBuffer = new StringBuilder();
        if (artifacts != null && artifacts.size() > 0) {
            ArtifactTemplate artifactVo;
            for (ArtifactTemplate artifactVo1 : artifacts) {
                artifactVo = artifactVo1;
                // Policy 1 with two or more specification artifacts becomes 0, so the artifact
                // gets its own node. With fewer it stays 1. With a null list it also stays 1
                // because neither branch runs.
                if (artifactVo.getTreeNodePolicy() == 1) {
                    if (artifactVo.getSpecificationArtifacts() != null
                            && artifactVo.
                                    getSpecificationArtifacts().size() >= 2) {
                        artifactVo.setTreeNodePolicy(0);
                    } else if (artifactVo.getSpecificationArtifacts()
                            != null) {
                        artifactVo.setTreeNodePolicy(1);
                    }
                } else if (artifactVo.getTreeNodePolicy() == 2) {
                    if (artifactVo.getSpecificationArtifacts() != null) {
                        if (artifactVo.getSpecificationArtifacts().
                                size() >= 2) {
                            artifactVo.setTreeNodePolicy(0);
                        } else {
                            artifactVo.setTreeNodePolicy(1);
                        }
                    }
                }
                switch (artifactVo.getTreeNodePolicy()) {
                    case 0:
                        artifactTreeBuffer.append('\n');
                        // Artifact node id format is
                        // "Artifact:specificationId:artifactId:parentArtifactId"; the name in the
                        // tooltip and item text is written without escaping.
                        artifactTreeBuffer.append("<item id='Artifact:").append(
                                specForm.getSpecificationId()).append(
                                ':').append(
                                artifactVo.getArtifactId()).append(
                                ':').append(
                                artifactVo.getParentArtifactId()).append(
                                "' call='1' open='1' child='1' ").append(status).
                                append(
                                " im0='RQM_Doc_Icon.png' im1='RQM_Doc_Icon.png' im2='RQM_Doc_Icon.png' style=\"padding-left: 0px;\" tooltip=\"").append(
                                artifactVo.getArtifactName()).append("\">");
                        artifactTreeBuffer.append("\n<itemtext> ").append(
                                artifactVo.getArtifactName()).append(
                                "</itemtext>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='RQMTREE'>Artifact</userdata>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='TYPE'>Artifact</userdata>");
                        String contextMenu = "";
                        // The context menu is attached only when the specification status is
                        // exactly "Active"; otherwise CTXMENU is empty. JSONObject.get throws
                        // JSONException when no menu exists for the id, and getSpecificationTree
                        // catches that.
                        if ("Active".equals(specForm.getStatus())) {
                            contextMenu = (String) dhtmlxMenuMap.
                                    get(artifactVo.getArtifactId() + "");
                        }
                        artifactTreeBuffer.append(
                                "\n<userdata name='CTXMENU'>").append(
                                ApplicationUtil.toValidXML(
                                        contextMenu)).append(
                                "</userdata>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='ARTIFACT_ID'>").append(
                                artifactVo.getArtifactId()).append(
                                "</userdata>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='NAME'>").append(
                                artifactVo.getArtifactName()).append(
                                "</userdata>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='ENABLEDESCRIPTION'>").append(
                                artifactVo.isEnableDescription()).append(
                                "</userdata>");
                        artifactTreeBuffer.append(
                                "\n<userdata name='STATUS'>").append(
                                specForm.getStatus()).append(
                                "</userdata>");
                        // Specification artifacts come before child artifacts inside the node, so
                        // they appear first under it.
                        artifactTreeBuffer.append(
                                appendSpecArtifactItems(artifactVo,
                                        specForm));
                        artifactTreeBuffer.append(
                                buildArtifactTree(
                                        artifactVo.getSubArtifacts(),
                                        specForm, dhtmlxMenuMap));
                        // Closes the artifact node after its nested content; policies 1 and 2 emit
                        // no node and need no closing tag.
                        artifactTreeBuffer.append("\n</item>");
                        break;
                    case 1:
                        artifactTreeBuffer.append(
                                appendSpecArtifactItems(artifactVo,
                                        specForm));
                        artifactTreeBuffer.append(
                                buildArtifactTree(
                                        artifactVo.getSubArtifacts(),
                                        specForm, dhtmlxMenuMap));
                        break;
                    case 2:
                        artifactTreeBuffer.append(
                                buildArtifactTree(
                                        artifactVo.getSubArtifacts(),
                                        specForm, dhtmlxMenuMap));
                        break;
                    default:
                        break;
                }
            }
        }
        return artifactTreeBuffer;
    }

    /**
     * Builds the HTML preview of a specification with its artifacts.
     */
    public final String getSpecificationHtml(SpecificationTemplate spectemplate,
            String specId) {
        // Builds a fixed header (current date, specification name, project, owner, progress
        // status) and then artifact rows. Names are HTML-escaped, and a null owner prints as
        // empty. The specification is loaded by parsing specId, which must be numeric.
        List<ArtifactTemplate> artifacts;
        StringBuilder additionalNotes = new StringBuilder();
        RequirementsSpecificationManager specManager = new RequirementsSpecificationManager(userDetails);
        RQMSpecificationForm specForm = specManager.getSpecification(Integer.parseInt(
                        specId));
        // The date pattern comes from DateFormatUtil without a time part, and the date is
        // formatted from the server's current time.
        DateFormat df = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
        Date date = new Date();
        additionalNotes.append(
                "<div  id=\"blueDiv\" style='overflow:auto; width:100%;height:100%;'>");
        additionalNotes.append(
                "<table width=\"900\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        additionalNotes.append("<tr>\n");
        String currentDate = df.format(date);
        additionalNotes.append("<td width='100%' align=\"right\" class=\"fontClassValue\">Date - ").
                append(currentDate).append("</td>\n");
        additionalNotes.append("</tr>\n");
        additionalNotes.append("<tr>\n");
        additionalNotes.append(
                "<td width='100%' align=\"left\" bgcolor=\"#ed9122\" height=\"30\" class=\"fontClassHeader\"><b>Specification </b> - ").
                append(StringEscapeUtils.escapeHtml4(specForm.getSpecificationName())).
                append("</td>\n");
        additionalNotes.append("<tr height=\"5\">\n");
        additionalNotes.append(
                "<td width=\"100%\" class=\"fontClassLabel\">\n");
        additionalNotes.append("&nbsp;\n");
        additionalNotes.append("</tr>\n");
        additionalNotes.append("<tr>\n");
        additionalNotes.append(
                "<td width='100%' class=\"fontClassLabel\"><b>Project:</b> ").
                append(StringEscapeUtils.escapeHtml4(specForm.getProjectName())).append("</td>\n");
        additionalNotes.append("</tr>\n");
        additionalNotes.append("<tr>\n");
        additionalNotes.append(
                "<td width='100%' class=\"fontClassLabel\"><b>Owner:</b> ").
                append(specForm.getOwner() == null ? ""
                                                      : StringEscapeUtils.escapeHtml4(specForm.
                        getOwner())).append("</td>\n");
        additionalNotes.append("</tr>\n");
        additionalNotes.append("<tr>\n");
        additionalNotes.append(
                "<td width='100%' class=\"fontClassLabel\"><b>Status:</b> ").
                append(specForm.getProgressStatus()).append("</td>\n");
        additionalNotes.append("</tr>\n");
        // With a null template only the header table is returned.
        if (spectemplate != null) {
            artifacts = spectemplate.getArtifacts();
            try {
                if (artifacts != null && artifacts.size() > 0) {
                    additionalNotes.append(
                            buildPreviewRows(artifacts, specForm.
                                    getSpecificationId()));
                }
            } catch (JSONException e) {
                logger.debug("Exception Occured ", e);
            }
        }
        additionalNotes.append("  </table>\n");
        additionalNotes.append(" </div>\n");
        return additionalNotes.toString();
    }

    /**
     * Recursively renders HTML preview rows for artifacts, using the same tree node policy
     * resolution as buildArtifactTree and storing the result back on each artifact. Every
     * artifact, whatever its policy, first emits a line row and a blank row. Policy 0 adds an
     * escaped heading and the artifact's note, policy 1 only the specification artifact rows, and
     * policy 2 only the children. Returns an empty string for a null or empty list.
     */
    private String buildPreviewRows(List<ArtifactTemplate> artifacts,
            int speId) {
        StringBuilder artifactTreeBuffer = new StringBuilder();
        if (artifacts != null && artifacts.size() > 0) {
            RequirementsSpecificationManager rm = new RequirementsSpecificationManager(userDetails);
            ArtifactTemplate artifactVo;
            String artifactNote;
            for (ArtifactTemplate artifactVo1 : artifacts) {
                artifactVo = artifactVo1;
                if (artifactVo.getTreeNodePolicy() == 1) {
                    if (artifactVo.getSpecificationArtifacts() != null
                            && artifactVo.
                                    getSpecificationArtifacts().size() >= 2) {
                        artifactVo.setTreeNodePolicy(0);
                    } else if (artifactVo.getSpecificationArtifacts()
                            != null) {
                        artifactVo.setTreeNodePolicy(1);
                    }
                } else if (artifactVo.getTreeNodePolicy() == 2) {
                    if (artifactVo.getSpecificationArtifacts() != null) {
                        if (artifactVo.getSpecificationArtifacts().
                                size() >= 2) {
                            artifactVo.setTreeNodePolicy(0);
                        } else {
                            artifactVo.setTreeNodePolicy(1);
                        }
                    }
                }
                artifactTreeBuffer.append("<tr>\n");
                artifactTreeBuffer.append(
                        "<td width=\"100%\" class=\"fontlinecolor\"></td>\n");
                artifactTreeBuffer.append("</tr>\n");
                artifactTreeBuffer.
                        append(
                                "<tr>\n<td width='100%'><b>&nbsp;</b></td>\n").
                        append("\t</tr>\n");
                switch (artifactVo.getTreeNodePolicy()) {
                    case 0:
                        artifactTreeBuffer.append(
                                "<tr><td width='100%' class=\"fontMainArtifactHeader\"><b>").
                                append(StringEscapeUtils.escapeHtml4(artifactVo.getArtifactName())).append(
                                        "</b></td>\n</tr>\n");                        
                        // The note is fetched per artifact for this specification id, so a deep
                        // tree with policy 0 makes one lookup per artifact.
                        artifactNote
                                = rm.getSpecificationNote(speId,
                                        artifactVo.getArtifactId());
                        // Blank notes (null, empty or whitespace only) are skipped, together with
                        // their spacer row; the note text is inserted as is.
                        if (StringUtils.isNotBlank(artifactNote)) {
                            artifactTreeBuffer.
                                    append(
                                            "<tr>\n<td width='100%'><b>&nbsp;</b></td>\n").
                                    append("\t</tr>\n");
                            artifactTreeBuffer.
                                    append(
                                            "<tr><td width='100%' class=\"fontClassLabel\"><b>").
                                    append(' ').append(
                                            artifactNote).
                                    append("</b></td>\n</tr>\n");
                        }
                        artifactTreeBuffer.append(buildSpecArtifactRows(
                                artifactVo));
                        artifactTreeBuffer.append(buildPreviewRows(
                                artifactVo.getSubArtifacts(),
                                speId));
                        break;
                    case 1:
                        artifactTreeBuffer.append(buildSpecArtifactRows(
                                artifactVo));
                        artifactTreeBuffer.append(buildPreviewRows(
                                artifactVo.getSubArtifacts(),
                                speId));
                        break;
                    case 2:
                        artifactTreeBuffer.append(
                                buildPreviewRows(
                                        artifactVo.getSubArtifacts(),
                                        speId));
                        break;
                    default:
                        break;
                }
            }
        }
        return artifactTreeBuffer.toString();
    }

    /**
     * Renders each specification artifact of the artifact, passing the artifact id as a string so
     * field definitions are read from the artifact. A trailing blank row is added even when there
     * are no specification artifacts.
     */
    private String buildSpecArtifactRows(ArtifactTemplate artifactVo) {
        StringBuilder buffer = new StringBuilder();
        List<SpecificationArtifact> specArtifacts;
        specArtifacts = artifactVo.getSpecificationArtifacts();
        String uname;
        if (specArtifacts != null && specArtifacts.size() > 0) {
            uname = artifactVo.getArtifactId() + "";
            for (SpecificationArtifact specArtifact : specArtifacts) {
                buffer.append(buildSpecArtifactHtml(specArtifact, uname,
                        artifactVo.isEnableDescription()));
            }
        }
        buffer.append("\t<tr>\n\t\t<td width='100%'><b>&nbsp;</b></td>\n").
                append("\t</tr>\n");
        return buffer.toString();
    }

    /**
     * Renders one specification artifact as a nested HTML table: the escaped name, then the
     * description if enabled, then its dynamic fields. Each call makes two key value reads: the
     * field definitions on the artifact (REQM_ARTIFACT) and the values on this specification
     * artifact (REQM_SPECIFICATION_ARTIFACT). buildKeyValueRows pairs them.
     */
    public final String buildSpecArtifactHtml(
            SpecificationArtifact specArtifactVo,
            String artifactId,
            boolean isDescription) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<tr>\n<td>\n").
                append(
                        "<table width=\"100%\" class=\"fonttable\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor='#FCFCFC'>\n<tr>\n").
                append("<td width=\"100%\" colspan=\"2\"><b>&nbsp;</b></td>\n</tr>\n").
                append(
                        "<tr>\n");
        buffer.append("<tr>\n<td   colspan='3' width='20%' class=\"fontArtifactHeader\">").
                append(StringEscapeUtils.escapeHtml4(specArtifactVo.getSpecificationArtifactName())).append(
                        ": </td>\n").append("</tr>\n");
        // The description is shown only when the artifact allows it; null becomes empty, and the
        // text is inserted without escaping.
        if (isDescription) {
            buffer.append("<tr>\n").append(
                    " <td width=\"80%\" class=\"fontArtifactValue\" colspan=\"3\">").
                    append(specArtifactVo.getDescription() == null ? ""
                                                                      : specArtifactVo.
                            getDescription()).append("</td>\n</tr>\n");
        }
        buffer.append("<tr>\n").append(
                "<td width=\"20%\" class=\"fontArtifactHeader\" colspan=\"3\">&nbsp;</td>\n").
                append("</tr>");
        List<KeyValue> keyValues1;
        String uname = specArtifactVo.getSpecificationArtifactId() + "";
        MasterKeyValueDao landingPage = new MasterKeyValueDao();
        keyValues1 = landingPage.getKeyValuesOnNode(artifactId,
                "REQM_ARTIFACT");
        List<KeyValue> keyValues2;
        keyValues2 = landingPage.getKeyValuesOnNode(uname,
                "REQM_SPECIFICATION_ARTIFACT");
        buffer.append(buildKeyValueRows(keyValues1, keyValues2));
        buffer.append("</table>\n</td>\n").append("</tr>");
        return buffer.toString();
    }

    /**
     * Pairs field definitions with stored values. For a definition, getId is the field id,
     * getValue the label and getKey the name; a value matches when its key parsed as an int equals
     * that id. Example: definition id 12 labelled "Priority" and value key "12" with text "High"
     * give one row "Priority : High". Every definition yields a row, empty when nothing matches.
     * Both lists must be non-null, and every value key must be numeric.
     */
    private static String buildKeyValueRows(List<KeyValue> keyValues1,
            List<KeyValue> keyValues2) {
        StringBuilder buffer = new StringBuilder();
        // The "Additional Details" heading appears only when at least one definition exists.
        if(!keyValues1.isEmpty()){
        buffer.append("<tr>\n").append(
                        "<td width=\"20%\" class=\"fontAdditionalDetails\" colspan=\"3\">Additional Details</td>\n").
                        append("</tr>");
        }
        for (KeyValue keyvalue : keyValues1) {
            // The JSONObject only carries the label and name; the label written into the cell is
            // read back through get.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("label", keyvalue.getValue());
            jsonObj.put("name", keyvalue.getKey());
            buffer.append("<tr>");
            for (KeyValue keyvalue1 : keyValues2) {
                if (keyvalue.getId() == Integer.parseInt(keyvalue1.
                        getKey())) {
                    String result = keyvalue1.getValue();
                    // The literal string "NULL" stored as a value is shown as an empty cell.
                    if ("NULL".equals(keyvalue1.getValue())) {
                        result = "";
                    }
                    // Only text box and text area values are HTML-escaped; other UI types are
                    // inserted as stored.
                    if (keyvalue.getUIType() == ExtendedProperty.UIType.TEXTBOX || keyvalue.
                            getUIType() == ExtendedProperty.UIType.TEXTAREA) {
                        result = StringEscapeUtils.escapeHtml4(
                                result);
                    }
                    buffer.append("<td width=\"20%\" class=\"fontFormFieldLabel\" style=\"padding-left: 2em;\" align=\"right\">").
                            append(
                                    jsonObj.get("label")).append("</td><td width=\"2%\" class=\"fontFormFieldLabel\"  align=\"middle\" >:</td>  ").
                            append("<td width=\"78%\" class=\"fontFormFieldValue\" >").
                            append(result).
                            append("</td>\n");
                }
            }
           buffer.append("</tr>");
        }
        return buffer.toString();
    }

    /**
     * Returns null when the DAO throws; the exception is logged and not rethrown.
     */
    public static List<RQMArtifactForm> getArtifactTree(String categoryId, String nodeId) {
        List<RQMArtifactForm> artifactFormsList = null;
        RqmArtifactDao rqmArtifactDaoImpl = new RqmArtifactDao();
        try {
            artifactFormsList = rqmArtifactDaoImpl.getRqmArtifactFormsTree(categoryId, nodeId);
        } catch (Exception e) {
            logger.error("Exception Occured during Method getListRQMArtifactsTree ", e);
        }
        return artifactFormsList;
    }

    /**
     * Inserts a list of artifact forms depth first under the given parent and specification
     * template, collecting their dynamic field values into attributesInsert, which the caller
     * supplies and this method appends to. The loop stops and returns at the first failed insert.
     * The status returned by a recursive call is not examined, so after a nested call the loop
     * moves on to the next sibling. An empty list returns a new default RequestStatus.
     */
    public final RequestStatus saveArtifacts(List<ArtifactTemplate> metadataForms,
                                             int categoryId, int parentArtifactId,
                                             List<KeyValue> attributesInsert) {
        RequestStatus exe = new RequestStatus<>();
        for (ArtifactTemplate artifactForm : metadataForms) {
            // Parent and template ids are forced onto each form before insert, replacing any
            // values the form carried.
            artifactForm.setParentArtifactId(parentArtifactId);
            artifactForm.setSpecificationTemplateId(categoryId);
            // insertArtifact writes the generated id into artifactForm, which the key value
            // stamping and the recursive call below depend on.
            exe = insertArtifact(artifactForm);
            if (exe.isRequestSuccess()) {
                // collect the dynamic field values of the saved artifact
                if (artifactForm.getKeyValuesVos() != null && (artifactForm.getKeyValuesVos().size() > 0)) {
                    for (KeyValue keyValue : artifactForm.getKeyValuesVos()) {
                        // Each field value is tied to the new artifact id and the artifact object
                        // type, and gets a fresh audit record with the current user as creator and
                        // last modifier; no dates are set here.
                        keyValue.setObjectId(artifactForm.getArtifactId() + "");
                        keyValue.setObjectTypeId(AMMObjectTypes.REQM_ARTIFACT_ID);
                        AuditHistory auditHistory = new AuditHistory();
                        auditHistory.setCreatedBy(userDetails.getUserId());
                        auditHistory.setLastModifiedBy(userDetails.getUserId());
                        keyValue.setAuditHistory(auditHistory);
                        attributesInsert.add(keyValue);
                    }
                }
                if (artifactForm.getSubArtifacts() != null && artifactForm.getSubArtifacts().size() > 0) {
                    // Children are saved with this artifact's new id as their parent, so a whole
                    // tree goes in top-down in one call.
                    saveArtifacts(artifactForm.getSubArtifacts(),
                                  categoryId,
                                  artifactForm.getArtifactId(),
                                  attributesInsert);
                }
            } else {
                return exe;
            }
        }
        return exe;
    }

    /**
     * Returns the first artifact whose name equals the search name. Only the search name is
     * trimmed, and the comparison is case-sensitive. Returns null for a null or empty list or when
     * nothing matches; a null search name throws.
     */
    private static ArtifactTemplate findArtifactByName(String artifactName, List<ArtifactTemplate> artifacts) {
        if (artifacts != null && artifacts.size() > 0) {
            for (ArtifactTemplate artifact : artifacts) {
                if (artifactName.trim().equals(artifact.getArtifactName())) {
                    return artifact;
                }
            }
        }
        return null;
    }

    /**
     * Resolves a slash-separated path to an artifact id. The first element names the root and is
     * sent to the DAO. The second element is never examined, and elements from the third on are
     * matched one level deeper each time. Returns "id~id" with the same id on both sides for the
     * last element matched, or "-1" when the path has fewer than three elements or the last lookup
     * found nothing.
     */
    public final String resolveArtifactPath(String path,
            int specificationId, String specTemplateId) {
        String[] pathElements = path.split("/");
        String rootArtifactName = pathElements[0];
        List<ArtifactTemplate> specificationArtifactList = null, subArtifactList = null;
        String artifactName = "";
        ArtifactTemplate specificationArtifact = null;
        ArtifactTemplate tempArtifactVo;
        RqmArtifactDao dao = new RqmArtifactDao();
        // The DAO returns a flat list; the nested loop below links children by parent id,
        // comparing every pair of entries.
        specificationArtifactList = dao.getArtifacts(rootArtifactName, specificationId, specTemplateId);
        if (specificationArtifactList != null) {
            // resolving children artifacts for each artifact
            for (ArtifactTemplate artifactVo : specificationArtifactList) {
                // resolving children
                List<ArtifactTemplate> nestedArtifacts = new ArrayList<ArtifactTemplate>();
                for (ArtifactTemplate artifactVo1 : specificationArtifactList) {
                    tempArtifactVo = artifactVo1;
                    if (tempArtifactVo.getParentArtifactId() == artifactVo.
                            getArtifactId()) {
                        nestedArtifacts.add(tempArtifactVo);
                    }
                }
                artifactVo.setSubArtifacts(nestedArtifacts);
            }
        }
        subArtifactList = specificationArtifactList;
        List<String> pathList = new ArrayList<String>(Arrays.asList(pathElements));
        // Each step reads index 2, removes that element and resets i to 1, so i++ returns to 2.
        // Example: "Root/X/A/B" gives [Root, X, A, B]. A is matched, its children become the
        // search list, and the list shrinks to [Root, X, B]. Then B is matched under A, the list
        // becomes [Root, X], and the loop ends.
        for (int i = 2; i < pathList.size(); i++) {
            // Once the search list is null or empty, nothing is removed and i simply advances to
            // the end, so the last artifact found is kept.
            if (subArtifactList != null && subArtifactList.size() > 0 && pathElements.length > 2) {
                artifactName = pathList.get(i);
                // resolving children artifacts unique ID for specified path
                specificationArtifact = findArtifactByName(artifactName, subArtifactList);
                if (specificationArtifact != null) {
                    subArtifactList = specificationArtifact.getSubArtifacts();
                }
                pathList.remove(pathList.get(i));
                i = 1;
            }
        }
        if (specificationArtifact != null) {
            return specificationArtifact.getArtifactId() + "~" + specificationArtifact.getArtifactId();
        } else {
            return "-1";
        }
    }
    
    /**
     * Returns exactly what the DAO's isArtifactFormEditable reports for the id.
     */
    public static boolean isArtifactLocked(int artifactId) {
        RqmArtifactDao dao = new RqmArtifactDao();
        return dao.isArtifactFormEditable(artifactId);
    }

    /**
     * Builds HTML comparison rows for two artifact lists. Artifacts are paired when both name and
     * id are equal, and each pair's specification artifacts are reordered so that same-named ones
     * come first in matching order. Each pair is then rendered as a row with the first side
     * against the second in one cell and the reverse in the next. Recursive calls pass the second
     * artifact's children as the first list. Artifacts without a partner produce no rows.
     */
    public final String buildComparisonRows(List<ArtifactTemplate> artifacts, List<ArtifactTemplate> specificationArtifacts) {
        StringBuilder artifactTreeBuffer = new StringBuilder();
        List<ArtifactTemplate> first = new LinkedList<>();
        List<ArtifactTemplate> second = new LinkedList<>();

        if (artifacts != null && specificationArtifacts != null) {
            // Every artifact is checked against every entry of the other list, so an artifact
            // matching several entries yields one pair per match.
            artifacts.forEach((ArtifactTemplate artifact) -> {
                specificationArtifacts.stream().filter((ArtifactTemplate items) -> {
                    if (artifact.getArtifactName().equals(items.getArtifactName()) && artifact.getArtifactId() == items.getArtifactId()) {
                        return true;
                    } else {
                        return false;
                    }
                }).map((ArtifactTemplate items) -> {
                    List<SpecificationArtifact> tempFA = new LinkedList<>();
                    List<SpecificationArtifact> tempSA = new LinkedList<>();
                    List<SpecificationArtifact> firstspecArtifact = artifact.getSpecificationArtifacts();
                    List<SpecificationArtifact> secondspecArtifact = items.getSpecificationArtifacts();
                    // Reordering happens only when both sides have specification artifacts;
                    // otherwise the lists are left as they are.
                    if (firstspecArtifact != null && !firstspecArtifact.isEmpty() && secondspecArtifact != null && !secondspecArtifact.isEmpty()) {
                        List<Integer> tempFAI = new ArrayList<>();
                        List<Integer> tempSAI = new ArrayList<>();
                        for (SpecificationArtifact firstspecArtifactVo : firstspecArtifact) {
                            for (SpecificationArtifact secondspecArtifactVo : secondspecArtifact) {
                                // Example: first side [A, B] and second side [B, C]. The matching
                                // pass gives [B] and [B]. Unmatched entries are then appended, so
                                // the first side becomes [B, A] and the second [B, C]. Two
                                // same-named entries on one side are each added once per match.
                                if (firstspecArtifactVo.getSpecificationArtifactName().equals(secondspecArtifactVo.getSpecificationArtifactName())) {
                                    tempFA.add(firstspecArtifactVo);
                                    tempSA.add(secondspecArtifactVo);
                                    tempFAI.add(firstspecArtifactVo.getSpecificationArtifactId());
                                    tempSAI.add(secondspecArtifactVo.getSpecificationArtifactId());
                                }
                            }
                        }
                        for (SpecificationArtifact specArtifactFirst : firstspecArtifact) {
                            if (!tempFAI.contains(specArtifactFirst.getSpecificationArtifactId())) {
                                tempFA.add(specArtifactFirst);
                            }
                        }
                        for (SpecificationArtifact specArtifactSecond : secondspecArtifact) {
                            if (!tempSAI.contains(specArtifactSecond.getSpecificationArtifactId())) {
                                tempSA.add(specArtifactSecond);
                            }
                        }

                        // The reordered lists replace the originals on the input objects, so the
                        // caller's artifacts keep this order after the call.
                        artifact.setSpecificationArtifacts(tempFA);
                        items.setSpecificationArtifacts(tempSA);
                    }
                    return items;
                }).forEachOrdered((ArtifactTemplate vo) -> {
                    first.add(artifact);
                    second.add(vo);
                });
            });
        }
        // The loop runs over the collected pairs; when specificationArtifacts was null no pairs
        // were collected and nothing is rendered.
        if (artifacts != null && artifacts.size() > 0) {
            ArtifactTemplate firstVo;
            ArtifactTemplate secVo;
            for (int j = 0; j < first.size(); j++) {
                firstVo = first.get(j);
                secVo = second.get(j);
                // Same policy resolution as buildArtifactTree, but only the first artifact of the
                // pair is changed, and its resolved policy decides the layout for both sides.
                if (firstVo.getTreeNodePolicy() == 1) {
                    if (firstVo.getSpecificationArtifacts() != null && firstVo.getSpecificationArtifacts().size() >= 2) {
                        firstVo.setTreeNodePolicy(0);
                    } else if (firstVo.getSpecificationArtifacts() != null) {
                        firstVo.setTreeNodePolicy(1);
                    }
                } else if (firstVo.getTreeNodePolicy() == 2) {
                    if (firstVo.getSpecificationArtifacts() != null) {
                        if (firstVo.getSpecificationArtifacts().size() >= 2) {
                            firstVo.setTreeNodePolicy(0);
                        } else {
                            firstVo.setTreeNodePolicy(1);
                        }
                    }
                }
                switch (firstVo.getTreeNodePolicy()) {
                    case 0:
                        artifactTreeBuffer.append("<tr>");
                        // Policy 0 adds a grey heading row with the escaped name before the two
                        // comparison cells.
                        artifactTreeBuffer.append("<td bgcolor=\"#F3F1F1\" width='100px' class=\"fontClassLabel\"><b>&nbsp;&nbsp;").append(StringEscapeUtils.escapeHtml4(firstVo.getArtifactName())).
                                append("<td bgcolor=\"#F3F1F1\" width='450px' class=\"fontClassLabel\"><b></b></td>\n").
                                append("<td bgcolor=\"#F3F1F1\" width='' class=\"fontClassLabel\"><b></b></td>\n").
                                append("</tr>\n");
                        artifactTreeBuffer.append("<td></td>\n");
                        artifactTreeBuffer.append("<td valign = \"top\"  style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word'\"><table>").append(buildSpecArtifactComparison(firstVo, secVo)).append("</table></td>\n");
                        artifactTreeBuffer.append("<td valign = \"top\" style=\"overflow: hidden; max-width: 400px; word-wrap: break-word'\"><table>").append(buildSpecArtifactComparison(secVo, firstVo)).append("</table></td>\n");
                        artifactTreeBuffer.append(buildComparisonRows(secVo.getSubArtifacts(), firstVo.getSubArtifacts()));
                        break;
                    case 1:
                        artifactTreeBuffer.append("<td></td>\n");
                        artifactTreeBuffer.append("<td valign = \"top\"  style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word'\"><table>").append(buildSpecArtifactComparison(firstVo, secVo)).append("</table></td>\n");
                        artifactTreeBuffer.append("<td valign = \"top\" style=\"overflow: hidden; max-width: 400px; word-wrap: break-word'\"><table>").append(buildSpecArtifactComparison(secVo, firstVo)).append("</table></td>\n");
                        artifactTreeBuffer.append(buildComparisonRows(secVo.getSubArtifacts(), firstVo.getSubArtifacts()));
                        break;
                    case 2:
                        artifactTreeBuffer.append(buildComparisonRows(secVo.getSubArtifacts(), firstVo.getSubArtifacts()));
                        break;
                    default:
                        break;
                }
            }
        }
        return artifactTreeBuffer.toString();
    }

    /**
     * Renders one side's specification artifacts against the other side. The first artifact's key
     * values act as field definitions for both sides. Each same-named pair gets a diff row, and
     * the first side's unmatched entries follow with no partner. When the second side is null,
     * every first-side entry is rendered alone. In other cases, such as an empty list on either
     * side or a null first list, only the trailing spacer row is emitted.
     */
    private String buildSpecArtifactComparison(ArtifactTemplate artifactVo, ArtifactTemplate secVo) {
        StringBuilder specArtifactTreeBuffer = new StringBuilder();
        List<SpecificationArtifact> specArtifacts1 = artifactVo.getSpecificationArtifacts();
        List<SpecificationArtifact> specArtifacts2 = secVo.getSpecificationArtifacts();
        List<KeyValue> keyvalue = artifactVo.getKeyValuesVos();
        if (specArtifacts1 != null && specArtifacts1.size() > 0 && specArtifacts2 != null && specArtifacts2.size() > 0) {
            List<Integer> tempFAI = new ArrayList<>();
            for (SpecificationArtifact artifactVo1 : specArtifacts1) {
                for (SpecificationArtifact artifactVo2 : specArtifacts2) {
                    if (artifactVo1.getSpecificationArtifactName().equals(artifactVo2.getSpecificationArtifactName())) {
                        tempFAI.add(artifactVo1.getSpecificationArtifactId());
                        // A missing definition list is replaced by an empty one, so the diff code
                        // can loop without null checks.
                        specArtifactTreeBuffer.append(buildSpecArtifactDiffRow(artifactVo1, artifactVo2, keyvalue != null ? keyvalue : new ArrayList<KeyValue>()));
                    }
                }
            }
            for (SpecificationArtifact artifactVo1 : specArtifacts1) {
                if (!tempFAI.contains(artifactVo1.getSpecificationArtifactId())) {
                    specArtifactTreeBuffer.append(buildSpecArtifactDiffRow(artifactVo1, null, keyvalue != null ? keyvalue : new ArrayList<KeyValue>()));
                }
            }
        } else if (specArtifacts1 != null && specArtifacts2 == null) {
            List<Integer> tempFAI = new ArrayList<>();
            for (SpecificationArtifact artifactVo1 : specArtifacts1) {
                if (!tempFAI.contains(artifactVo1.getSpecificationArtifactId())) {
                    specArtifactTreeBuffer.append(buildSpecArtifactDiffRow(artifactVo1, null, keyvalue != null ? keyvalue : new ArrayList<KeyValue>()));
                }
            }
        }
        specArtifactTreeBuffer.append("\t<tr>\n\t\t<td ><b>&nbsp;</b></td>\n").
                append("\t</tr>\n");
        return specArtifactTreeBuffer.toString();
    }

    /**
     * Emits the specification artifact's name row followed by its field diff. The name is shown in
     * red when there is no partner, and in the normal style when both names are equal ignoring
     * case. When both exist but the names differ, no name row is written. The first argument must
     * be non-null because its key values are read unconditionally; callers pass list entries
     * there.
     */
    private String buildSpecArtifactDiffRow(SpecificationArtifact specArtifactFirst, SpecificationArtifact specArtifactSecond, List<KeyValue> dynamicFieldsTemplates) {
        StringBuilder buffer = new StringBuilder();
        if (specArtifactFirst == null || specArtifactSecond == null) {
            buffer.append("<tr>\n<td   style='padding-left: 0em;overflow: hidden; max-width: 400px; word-wrap: break-word;color:Red' class=\"fontClassValue\">").
                    append(specArtifactFirst != null ? StringEscapeUtils.escapeHtml4(specArtifactFirst.getSpecificationArtifactName()) : " ").append(
                            ": </td>\n").append("</tr>\n");
        } else if (specArtifactFirst.getSpecificationArtifactName().equalsIgnoreCase(specArtifactSecond.getSpecificationArtifactName())) {
            buffer.append("<tr>\n<td   style='padding-left: 0em;overflow: hidden; max-width: 400px; word-wrap: break-word;' class=\"fontClassValue\">").
                    append(StringEscapeUtils.escapeHtml4(specArtifactFirst.getSpecificationArtifactName())).append(
                            ": </td>\n").append("</tr>\n");
        }
        List<KeyValue> dynamicFields = specArtifactFirst.getKeyValuesVos();
        List<KeyValue> dynamicFields1;
        // A missing partner is treated as having no values, so every field of this side goes
        // through the one-sided path in buildKeyValueDiff.
        if (specArtifactSecond == null) {
            dynamicFields1 = new ArrayList<>();
        } else {
            dynamicFields1 = specArtifactSecond.getKeyValuesVos();
        }
        buffer.append(buildKeyValueDiff(dynamicFieldsTemplates, dynamicFields != null ? dynamicFields : new ArrayList<KeyValue>(),
                                        dynamicFields1 != null ? dynamicFields1 : new ArrayList<KeyValue>()));
        return buffer.toString();
    }

    /**
     * keyvalues1 holds field definitions, keyvalues2 this side's values and keyvalues3 the other
     * side's values. For each definition, a value present on both sides under the definition's
     * numeric id is shown from this side, in red when the two differ after "NULL" and null are
     * turned into empty. tempFAI keeps a field id from being shown twice across definitions. When
     * only one side has values, that side's values are shown without highlighting. Example: id 12
     * "Priority" with "High" here and "Low" there gives a red "Priority: High".
     */
    private static String buildKeyValueDiff(List<KeyValue> keyvalues1, List<KeyValue> keyvalues2, List<KeyValue> keyvalues3) {
        StringBuilder buffer = new StringBuilder();
        List<Integer> tempFAI = new ArrayList<Integer>();
        for (KeyValue keyvalue : keyvalues1) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("label", keyvalue.getValue());
            jsonObj.put("name", keyvalue.getKey());
            // When neither side has values, the loop over the empty keyvalues2 runs zero times, so
            // this branch writes only an empty row.
            if (keyvalues3.isEmpty() && keyvalues2.isEmpty()) {      
                buffer.append("<tr>");
                for (KeyValue keyvalue1 : keyvalues2) {
                    if (keyvalue.getId() == Integer.parseInt(keyvalue1.getKey())) {
                        String result = keyvalue1.getValue();
                        if ("NULL".equals(keyvalue1.getValue())) {
                            result = "";
                        }
                        if (keyvalue.getUIType() == ExtendedProperty.UIType.TEXTBOX || keyvalue.getUIType() == ExtendedProperty.UIType.TEXTAREA) {
                            result = StringEscapeUtils.escapeHtml4(result);
                        }
                        buffer.append("<td ><span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
                        buffer.append(jsonObj.get("label")).append(":  </span>").
                                append("<span style='' class=\"fontClassValue1\">").
                                append(result).
                                append("</span></td>\n");
                    }
                }
                buffer.append("</tr>");
            } else {
                buffer.append("<tr>");
                for (int i = 0; i < keyvalues2.size(); i++) {
                    String keyvalues2key = keyvalues2.get(i).getKey();
                    String keyvalues2value = keyvalues2.get(i).getValue();
                    for (int j = 0; j < keyvalues3.size(); j++) {
                        String keyvalues3value = keyvalues3.get(j).getValue();
                        String keyvalues3key = keyvalues3.get(j).getKey();
                        // Keys are compared ignoring case, then parsed as integers, so a
                        // non-numeric key throws NumberFormatException here.
                        if(keyvalues2key.equalsIgnoreCase(keyvalues3key) && keyvalue.getId() == Integer.parseInt(keyvalues2key) && !tempFAI.contains(Integer.valueOf(keyvalues3key)) && !tempFAI.contains(Integer.valueOf(keyvalues2key))){
                           if(Objects.isNull(keyvalues2value) || "NULL".equals(keyvalues2value)){
                            keyvalues2value = "";
                           }
                            if(Objects.isNull(keyvalues3value) || "NULL".equals(keyvalues3value)){
                            keyvalues3value = "";
                            }
                            tempFAI.add(Integer.valueOf(keyvalues2key));
                            if (keyvalue.getUIType() == ExtendedProperty.UIType.TEXTBOX || keyvalue.getUIType() == ExtendedProperty.UIType.TEXTAREA) {
                                keyvalues2value = StringEscapeUtils.escapeHtml4(keyvalues2value);
                                keyvalues3value = StringEscapeUtils.escapeHtml4(keyvalues3value);
                            }
                            // Comparison happens after escaping, so both values are in the same
                            // form; only this side's value is printed.
                            if(keyvalues2value.equals(keyvalues3value)) {
                                buffer.append("<td ><span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
                                buffer.append(jsonObj.get("label")).append(":  </span>");
                                buffer.append("<span style='' class=\"fontClassValue1\">").
                                        append(keyvalues2value).
                                        append("</span></td>\n");
                            } else {
                                buffer.append("<td ><span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
                                buffer.append(jsonObj.get("label")).append(":  </span>").
                                        append("<span style='color:red;' class=\"fontClassValue1\">");
                                buffer.append(keyvalues2value).
                                        append("</span></td>\n");
                            }
                        }                        
                    }                  
                }
                buffer.append("</tr>");
            }
            // One-sided cases run after the row above. When exactly one side has values, this adds
            // a second row with the non-empty side's values for this definition; when only the
            // other side has values, those are the values shown.
            if (!keyvalues2.isEmpty() && keyvalues3.isEmpty()) {
                buffer.append("<tr>");
                for (KeyValue keyvalue1 : keyvalues2) {
                    if (keyvalue.getId() == Integer.parseInt(keyvalue1.getKey())) {
                        String result = keyvalue1.getValue();
                        if ("NULL".equals(keyvalue1.getValue())) {
                            result = "";
                        }
                        if (keyvalue.getUIType() == ExtendedProperty.UIType.TEXTBOX || keyvalue.getUIType() == ExtendedProperty.UIType.TEXTAREA) {
                            result = StringEscapeUtils.escapeHtml4(result);
                        }
                        buffer.append("<td ><span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
                        buffer.append(jsonObj.get("label")).append(":  </span>").
                                append("<span class=\"fontClassValue1\">").
                                append(result).
                                append("</span></td>\n");
                    }
                }
                buffer.append("</tr>");
            } else if (keyvalues2.isEmpty() && !keyvalues3.isEmpty()) {
                buffer.append("<tr>");
                for (KeyValue keyvalue1 : keyvalues3) {
                    if (keyvalue.getId() == Integer.parseInt(keyvalue1.getKey())) {
                        String result = keyvalue1.getValue();
                        if ("NULL".equals(keyvalue1.getValue())) {
                            result = "";
                        }
                        if (keyvalue.getUIType() == ExtendedProperty.UIType.TEXTBOX || keyvalue.getUIType() == ExtendedProperty.UIType.TEXTAREA) {
                            result = StringEscapeUtils.escapeHtml4(result);
                        }
                        buffer.append("<td ><span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
                        buffer.append(jsonObj.get("label")).append(":  </span>").
                                append("<span class=\"fontClassValue1\">").
                                append(result).
                                append("</span></td>\n");
                    }
                }
                buffer.append("</tr>");
            }
        }
        return buffer.toString();
    }

    /*
     * Builds the preview rows for the artifact identified by specTemplateId,
     * loading its sub artifacts, specification artifacts and key values.
     */
    public final String getArtifactPreview(String specificationId, String specTemplateId) {
        // specTemplateId is used as an artifact id here: the DAO loads that artifact's
        // sub-artifacts, and the artifact with this id becomes the single root of the preview.
        // Both ids must be numeric. If the root is not in the loaded list, the render step fails
        // inside its try block and an empty string is returned.
        Map<Integer, ArtifactTemplate> hmArtifact;
        Map<Integer, SpecificationArtifact> hmSpecArtifact;
        List<KeyValue> keyValuesVos;
        Map<Integer, Integer> hmArtifactId;
        StringBuilder artifactPreviewBuffer = new StringBuilder();
        hmSpecArtifact = new HashMap<Integer, SpecificationArtifact>();
        hmArtifactId = new HashMap<Integer, Integer>();
        hmArtifact = new HashMap<Integer, ArtifactTemplate>();
        SpecificationArtifactManager specArtManager = new SpecificationArtifactManager(userDetails);
        List<SpecificationArtifact> specArts = specArtManager.findSpecificationArtifactsBySpecId(specificationId);
        MasterKeyValueDao landingPageDaoImpl = new MasterKeyValueDao();
        RqmArtifactDao artDaoImpl = new RqmArtifactDao();
        List<ArtifactTemplate> temp = null;
        temp = artDaoImpl.getAllSubArtifacts(specTemplateId);
        if (temp != null && !temp.isEmpty()) {
            ArtifactTemplate tempArtifactVo;
            SpecificationArtifact tempspecVo = null;
            for (ArtifactTemplate artifactVo1 : temp) {
                List<ArtifactTemplate> nestedArtifacts = new ArrayList<ArtifactTemplate>();
                // For each outer artifact the inner loop collects its direct children, and it also
                // rebuilds every artifact's specification artifact list from specArts. The rebuild
                // repeats once per outer artifact with the same result, and hmSpecArtifact ends up
                // indexing every matching specification artifact.
                for (ArtifactTemplate artifactVo : temp) {
                    List<SpecificationArtifact> spec = new ArrayList<SpecificationArtifact>();
                    tempArtifactVo = artifactVo;
                    if (tempArtifactVo.getParentArtifactId() == artifactVo1.
                            getArtifactId()) {
                        nestedArtifacts.add(tempArtifactVo);
                    }
                    if (specArts != null) {
                        for (SpecificationArtifact artVo1 : specArts) {
                            tempspecVo = artVo1;
                            if (tempspecVo.getArtifactId() == tempArtifactVo.getArtifactId()) {
                                hmSpecArtifact.put(tempspecVo.getSpecificationArtifactId(), tempspecVo);
                                spec.add(tempspecVo);
                            }
                        }
                    }
                    // Each artifact gets a fresh list, empty when it has no specification
                    // artifacts, so the later render sees a non-null list and resolves policies
                    // from its size.
                    tempArtifactVo.setSpecificationArtifacts(spec);
                }
                artifactVo1.setSubArtifacts(nestedArtifacts);
                hmArtifact.put(artifactVo1.getArtifactId(), artifactVo1);
                hmArtifactId.put(artifactVo1.getArtifactId(), (Integer) artifactVo1.getArtifactId());
            }
            try {
                // Values for specification artifacts are loaded before those for artifacts. A
                // DaoException in the first query skips the second, and the preview is still
                // rendered with whatever values were attached.
                keyValuesVos = landingPageDaoImpl.getKeyValuesOnNodeIds(hmSpecArtifact.keySet().toString(),
                                                                        "REQM_SPECIFICATION_ARTIFACT");
                for (KeyValue keyValue : keyValuesVos) {
                    int artifactId = Integer.valueOf(keyValue.getObjectId());
                    SpecificationArtifact specificationArtifact= hmSpecArtifact.get(artifactId);
                    List<KeyValue> values = specificationArtifact.
                            getKeyValuesVos();
                    if (values == null) {
                        values = new ArrayList<KeyValue>();
                    }
                    values.add(keyValue);
                    specificationArtifact.setKeyValuesVos(values);
                }
                keyValuesVos = landingPageDaoImpl.getKeyValuesOnNodeIds(hmArtifactId.keySet().
                        toString(),
                        "REQM_ARTIFACT");
                for (KeyValue keyValue : keyValuesVos) {
                    // Each returned object id must be one of the requested artifact ids, because
                    // the lookup result is unboxed to an int.
                    int artifactId = hmArtifactId.get(Integer.valueOf(keyValue.getObjectId()));
                    ArtifactTemplate keyValueVo= hmArtifact.get(artifactId);
                    List<KeyValue> values = keyValueVo.getKeyValuesVos();
                    if (values == null) {
                        values = new ArrayList<KeyValue>();
                    }
                    values.add(keyValue);
                    keyValueVo.setKeyValuesVos(values);
                }
            } catch (DaoException e) {
                logger.error(
                        "Exception occured in method : getArtifactPreview ", e);
            }
            try {
                List<ArtifactTemplate> artifacts = new ArrayList<ArtifactTemplate>();
                // The root is looked up by the numeric value of specTemplateId and wrapped in a
                // one-element list for buildPreviewRows. Any exception here is logged at debug
                // level only.
                ArtifactTemplate artVo = hmArtifact.
                        get(Integer.valueOf(specTemplateId));
                artifacts.add(artVo);
                artifactPreviewBuffer.append(buildPreviewRows(artifacts,
                        Integer.parseInt(specificationId)));
            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
            }
        }
        return artifactPreviewBuffer.toString();
    }
}
