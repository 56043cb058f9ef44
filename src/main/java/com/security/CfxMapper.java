/*
 * Converts catalog objects (cats, dialogs, scripts, workflows and scheduled jobs) into the cfx XML
 * beans, and builds them back from those beans. The write side starts from writeCats,
 * writeWorkflows or writeScripts. writeCat recurses through a cat's components, writing workflows
 * apart from the rest, and then writes its executable properties and scheduled jobs; a dialog
 * expands into profiles, tabs and options. The read side mirrors this from readCat, readScript and
 * readWorkflowTree: it parses text ids to numbers, stores booleans as text flags and puts
 * workflows into the same component list as the other components. The class keeps no state except
 * a static logger, and the read side uses each nested container bean without a null check.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATOption;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.cfx.Cat;
import com.raldaro.xml.cfx.Cats;
import com.raldaro.xml.cfx.Component;
import com.raldaro.xml.cfx.Components;
import com.raldaro.xml.cfx.Connection;
import com.raldaro.xml.cfx.ConnectionComponent;
import com.raldaro.xml.cfx.ConnectionComponents;
import com.raldaro.xml.cfx.Connections;
import com.raldaro.xml.cfx.Dialog;
import com.raldaro.xml.cfx.DialogOption;
import com.raldaro.xml.cfx.DialogOptions;
import com.raldaro.xml.cfx.DialogProfile;
import com.raldaro.xml.cfx.DialogProfiles;
import com.raldaro.xml.cfx.DialogTab;
import com.raldaro.xml.cfx.DialogTabs;
import com.raldaro.xml.cfx.ExecutableProperties;
import com.raldaro.xml.cfx.ScheduledJob;
import com.raldaro.xml.cfx.ScheduledJobs;
import com.raldaro.xml.cfx.Script;
import com.raldaro.xml.cfx.Scripts;
import com.raldaro.xml.cfx.Workflow;
import com.raldaro.xml.cfx.Workflows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CfxMapper {
    /**
     * Used only when a dialog option's JSON properties cannot be parsed or encrypted while
     * reading.
     */
    private static final Logger logger = LogManager.getLogger(CfxMapper.class);

    /**
     * Adds a Components container and a versioned Workflows container to the cat even when the
     * collection is empty. Workflow components go to the Workflows container through writeWorkflow
     * and every other component goes to Components, so on reading, readCat collects both back into
     * one component list.
     */
    private static void writeComponents(Collection<CFXComponent> cfxComponents, Cat pDeclaredCat) {
        Components components = pDeclaredCat.addNewComponents();
        Workflows workflows = pDeclaredCat.addNewWorkflows();
        workflows.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
        for (CFXComponent component : cfxComponents) {

            if (component.getComponentType() == CFXComponent.Type.WORKFLOW) {
                writeWorkflow((CFXWorkflow) component, workflows.addNewWorkflow());
            } else {
                writeComponent(component, components.addNewComponent());
            }
        }
    }

    /**
     * Each supported type gets a fresh bean, filled by its own writer and attached to the
     * component element that the caller has already added. Only the CAT, DIALOG and SCRIPT cases
     * set anything, so workflows must be routed elsewhere, as writeComponents does.
     */
    private static void writeComponent(CFXComponent component, Component declaredComponent) {
        switch (component.getComponentType()) {
        case CAT:
            Cat cat = new Cat();
            writeCat((CFXCat) component, cat);
            declaredComponent.setCat(cat);
            break;
        case DIALOG:
            Dialog dialog = new Dialog();
            writeDialog((CFXDialog) component, dialog);
            declaredComponent.setDialog(dialog);
            break;
        case SCRIPT:
            Script script = new Script();
            writeScript((CFXScript) component, script);
            declaredComponent.setScript(script);
            break;
        }
    }

    /**
     * Public entry for exporting cats. The version is set once on the container, and then each cat
     * gets its own element in the collection's iteration order.
     */
    public static void writeCats(Collection<CFXCat> cats, Cats declaredCats) {
        declaredCats.setVersion(ApplicationConstants.CFX_CURRENTVERSION);

        cats.stream().forEach(cat -> {
            writeCat(cat, declaredCats.addNewCat());
        });

    }

    private static void writeCat(CFXCat cat, Cat declaredCat) {
        declaredCat.setName(cat.getName());
        declaredCat.setDescription(cat.getDescription());
        declaredCat.setImageContent(cat.getImageContent());
        declaredCat.setStockImage(cat.getStockImageRef());
        // A cat without a parent tab is written with an empty category name rather than no name.
        declaredCat.setCategoryName(cat.getParentTab() == null ? "" : cat.getParentTab().getName());
        declaredCat.setScriptingLanguage(cat.getScriptLang());
        declaredCat.setScriptContent(cat.getScript());
        declaredCat.setActionURL(cat.getActionUrl());
        declaredCat.setOutputContentType(cat.getOutputContentType());
        declaredCat.setOutputFileExtension(cat.getOutputFileExt());
        // tempOrder must be decimal text such as "3" or "2.5"; the BigDecimal constructor throws
        // NumberFormatException for anything else and NullPointerException for null.
        declaredCat.setOrder(new BigDecimal(cat.getTempOrder()));
        // Only the text "1" or "true", compared without case, counts as true. "0", null and any
        // other value become false.
        declaredCat.setEnabled(isFlagSet(cat.getEnabled()));
        // Unlike isFlagSet, Boolean.parseBoolean accepts only "true" in any case, so a stored "1"
        // is written here as false.
        declaredCat.setSystemBased(Boolean.parseBoolean(cat.getIsCatTabSystemBased()));
        declaredCat.setCreatedBy(cat.getCreatedBy());
        declaredCat.setCreatedDateTime(cat.getCreatedDateTime());
        declaredCat.setLastModifiedBy(cat.getModifiedBy());
        declaredCat.setLastModifiedDateTime(cat.getModifiedDateTime());
        declaredCat.setEnableFileUploadDialog(isFlagSet(cat.getUploadXml()));
        declaredCat.setEnableMappingDialog(isFlagSet(cat.getMultiMapping()));
        declaredCat.setEnableMetadataDialog(isFlagSet(cat.getMultiMetadata()));
        declaredCat.setShowAtMappingLevel(isFlagSet(cat.getMappingLevel()));
        declaredCat.setShowAtMetadataLevel(isFlagSet(cat.getMetadataLevel()));
        declaredCat.setEncrypted(isFlagSet(cat.getEncrypted()));
        declaredCat.setDefaultWorkflowId(cat.getDefaultWorkflowId());
        // Appending to the empty string turns the id into its text form, so 42 becomes "42". The
        // read side parses it back in readCat.
        declaredCat.setId(cat.getId() + "");

        // Only an exact "1" turns on the startup and shutdown flags; "true" gives false here, even
        // though isFlagSet would accept it. Missing install and uninstall scripts are written as
        // empty strings.
        ExecutableProperties executableProperties = declaredCat.addNewExecutableProperties();
        executableProperties.setRunOnApplicationStartup(cat.getRunOnStartUp() == null ? false : "1".equals(cat.getRunOnStartUp()));
        executableProperties
                .setRunOnApplicationShutdown((cat.getRunOnShutDown() == null ? false : "1".equals(cat.getRunOnShutDown())));
        executableProperties.setInstallScript((cat.getInstallScript() == null ? "" : cat.getInstallScript()));
        executableProperties.setUninstallScript((cat.getUninstallScript() == null ? "" : cat.getUninstallScript()));
        declaredCat.setExecutableProperties(executableProperties);
        
        // Nested cats recurse here through writeComponent and back into writeCat, so a deep tree
        // is written depth first. Scheduled jobs follow the components.
        writeComponents(cat.getComponents(), declaredCat);
        writeScheduledJobs(cat.getScheduleJobs(), declaredCat);
        
    }

    /**
     * Shared test for the cat's text flags. readCat writes these flags back as "true" or "false",
     * and this test accepts both, so the values survive a write and read cycle.
     */
    private static boolean isFlagSet(String value) {
        return "1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * The container is always added. Each job becomes one element, with the bde id as its object
     * id in text form. Notify is true only for an exact "1", which matches the "1" or "0" that
     * readScheduledJob stores.
     */
    private static void writeScheduledJobs(Collection<ScheduledJobsVo> scheduleJobs, Cat declaredCat) {
        ScheduledJobs scheduledJobs = declaredCat.addNewScheduledJobs();
        for (ScheduledJobsVo scheduledJobsVo : scheduleJobs) {
            ScheduledJob scheduledJob = scheduledJobs.addNewScheduledJob();
            scheduledJob.setJobName(scheduledJobsVo.getJobName());
            scheduledJob.setObjectType(scheduledJobsVo.getScheduledObjects());
            scheduledJob.setObjectId(scheduledJobsVo.getBdeId() + "");
            scheduledJob.setDateTime(scheduledJobsVo.getScheduledDateTime());
            scheduledJob.setInterval(scheduledJobsVo.getPeriod());
            scheduledJob.setNotify("1".equals(scheduledJobsVo.getNotify()));
            scheduledJob.setToEmails(scheduledJobsVo.getEmailId());
            scheduledJob.setcCEmails(scheduledJobsVo.getCcList());           
        }
        
    }

    /**
     * Writes the dialog's own fields and then fills a new profiles container through writeProfiles
     * before attaching it.
     */
    private static void writeDialog(CFXDialog dialog, Dialog declaredDialog) {
        declaredDialog.setName(dialog.getName());
        declaredDialog.setId(dialog.getId() + "");
        declaredDialog.setCreatedBy(dialog.getCreatedBy());
        declaredDialog.setCreatedDate(dialog.getCreatedDateTime());
        declaredDialog.setLastModifiedBy(dialog.getLastModifiedBy());
        declaredDialog.setLastModifiedDate(dialog.getLastModifiedDateTime());
        declaredDialog.setDefaultProfileName(dialog.getCatDialogDefaultProfileName());
        declaredDialog.setProperties((dialog.getCatDialogProperties()));
        DialogProfiles profiles = declaredDialog.addNewDialogProfiles();
        writeProfiles(dialog.getCatDialogProfileList(), profiles);
        declaredDialog.setDialogProfiles(profiles);

    }

    /**
     * Walks three levels: each profile gets a tabs container, each tab gets an options container
     * and each option copies its name, properties and audit fields. Tabs are written without an
     * id. Option properties go out exactly as stored, so any encrypted default values stay
     * encrypted.
     */
    private static void writeProfiles(List<CFXProfile> catDialogProfileList, DialogProfiles declaredDialogProfiles) {
        catDialogProfileList.stream().forEach(cfxProfile -> {
            DialogProfile profile = declaredDialogProfiles.addNewDialogProfile();
            profile.setId(cfxProfile.getProfileId() + "");
            profile.setName(cfxProfile.getProfileName());
            profile.setCreatedBy(cfxProfile.getCreatedBy());
            profile.setCreatedDate(cfxProfile.getCreatedDateTime());
            profile.setLastModifiedBy(cfxProfile.getLastModifiedBy());
            profile.setLastModifiedDate(cfxProfile.getLastModifiedDateTime());
            profile.setProfileScript(cfxProfile.getProfileScript());

            DialogTabs tabs = profile.addNewDialogTabs();
            for (CFXDialogTab dialogTab : cfxProfile.getCatTabsList()) {
                DialogTab declaredDialogTab = tabs.addNewDialogTab();
                declaredDialogTab.setName(dialogTab.getDialogTabName());
                declaredDialogTab.setCreatedBy(dialogTab.getCreatedBy());
                declaredDialogTab.setCreatedDate(dialogTab.getCreatedDateTime());
                declaredDialogTab.setLastModifiedBy(dialogTab.getLastModifiedBy());
                declaredDialogTab.setLastModifiedDate(dialogTab.getLastModifiedDateTime());

                DialogOptions declaredOptions = declaredDialogTab.addNewDialogOptions();
                dialogTab.getCatOptionsList().stream().forEach(
                        dialogOption -> {
                            DialogOption declaredDialogOption = declaredOptions.addNewDialogOption();
                            declaredDialogOption.setName(dialogOption.getCatOptionName());
                            declaredDialogOption.setProperties(dialogOption.getCatOptionProperties());
                            declaredDialogOption.setCreatedBy(dialogOption.getCreatedBy());
                            declaredDialogOption.setCreatedDate(dialogOption.getCreatedDateTime());
                            declaredDialogOption.setLastModifiedBy(dialogOption.getLastModifiedBy());
                            declaredDialogOption.setLastModifiedDate(dialogOption.getLastModifiedDateTime());
                        });

            }
        });
    }

    private static void writeWorkflow(CFXWorkflow workflow, Workflow declaredWorkflow) {
        declaredWorkflow.setId(workflow.getId() + "");
        declaredWorkflow.setName(workflow.getName());
        // As with cats, a missing parent tab gives an empty category name.
        declaredWorkflow.setCategoryName(workflow.getParentTab() == null ? "" : workflow.getParentTab().getName());
        declaredWorkflow.setDescription(workflow.getDescription());
        // The audit history and both of its dates must be present, because toString is called on
        // them directly. The dates go out in their toString form, and readWorkflow turns them back
        // into dates with XMLBase.convertToDate.
        declaredWorkflow.setCreatedBy(workflow.getAuditHistory().getCreatedBy());
        declaredWorkflow.setCreatedDate(workflow.getAuditHistory().getCreatedDate().toString());
        declaredWorkflow.setLastModifiedBy(workflow.getAuditHistory().getLastModifiedBy());
        declaredWorkflow.setLastModifiedDate(workflow.getAuditHistory().getLastModifiedDate().toString());

        ExecutableProperties executableProperties = declaredWorkflow.addNewExecutableProperties();
        // Same flag rule as writeCat: only an exact "1" counts as true, and missing scripts become
        // empty strings.
        executableProperties.setRunOnApplicationStartup(workflow.getRunOnStartUp() == null ? false : "1"
                .equals(workflow.getRunOnStartUp()));
        executableProperties.setRunOnApplicationShutdown(workflow.getRunOnShutDown() == null ? false : "1".equals(workflow
                .getRunOnShutDown()));
        executableProperties.setInstallScript(workflow.getInstallScript() == null ? "" : workflow.getInstallScript());
        executableProperties.setUninstallScript(workflow.getUninstallScript() == null ? "" : workflow.getUninstallScript());
        declaredWorkflow.setExecutableProperties(executableProperties);

        // Only the workflow's steps and their links are written here. The definitions of the
        // components a workflow uses are added by writeWorkflows, not by this method.
        writeWorkflowComponents(workflow.getWorkFlowComponents(), declaredWorkflow);
        writeConnections(workflow.getConnections(), declaredWorkflow);
    }

    private static void writeWorkflowComponents(Collection<WorkflowComponent> workFlowComponents, Workflow declaredWorkflow) {
        ConnectionComponents connectionComponents = declaredWorkflow.addNewConnectionComponents();
        // written in ascending sequence order
        List<WorkflowComponent> components = new ArrayList<WorkflowComponent>(workFlowComponents);
        // Integer.compare is used instead of subtraction, which could overflow for sequences of
        // opposite sign. For example, sequences 3, 1 and 2 are written as 1, 2, 3.
        components.sort((t1, t2) -> Integer.compare(t1.sequence, t2.sequence));

        for (WorkflowComponent workFlowComponent : components) {
            writeConnectionComponent(workFlowComponent, connectionComponents.addNewConnectionComponent());
        }

    }

    /**
     * The step's sequence becomes the element id, and the underlying component's own id goes into
     * the separate component id field. readConnectionComponent reverses this pairing.
     */
    private static void writeConnectionComponent(WorkflowComponent workflowComponent, ConnectionComponent declaredCC) {
        declaredCC.setId(workflowComponent.sequence);
        declaredCC.setComponentId(workflowComponent.getId() + "");
        // The type goes out in its toString form, and CFXComponent.Type.fromString parses that
        // text when reading.
        declaredCC.setComponentType(workflowComponent.getComponentType().toString());
        declaredCC.setComponentName(workflowComponent.getName());
        // description3 carries the step's component property text both ways;
        // readConnectionComponent puts it back into the same field.
        declaredCC.setComponentProperty(workflowComponent.description3);
    }

    private static void writeConnections(Collection<WorkflowConnectionComponent> connections,
            Workflow declaredWorkflow) {
        Connections declaredConnections = declaredWorkflow.addNewConnections();
        for (WorkflowConnectionComponent connectionComponent : connections) {
            writeConnection(connectionComponent, declaredConnections.addNewConnection());
        }
    }

    /**
     * Each link copies its fromStep and toStep values and its name straight into the source id,
     * target id and connection property.
     */
    private static void writeConnection(WorkflowConnectionComponent connection, Connection declaredConnection) {
        declaredConnection.setSourceConnectionComponentId(connection.fromStep);
        declaredConnection.setTargetConnectionComponentId(connection.toStep);
        declaredConnection.setConnectionProperty(connection.name);
    }

    /**
     * Public entry for exporting workflows on their own. After each workflow's steps and links, it
     * adds a Components container holding every component the workflow lists, so the workflow can
     * be rebuilt without its cat. readWorkflowTree reads this form back.
     */
    public static void writeWorkflows(Collection<CFXWorkflow> workflows, Workflows declaredWorkflows) {

        workflows.stream().forEach(wf -> {
            Workflow declaredworkflow = declaredWorkflows.addNewWorkflow();
            writeWorkflow(wf, declaredworkflow);
            Collection<CFXComponent> comps = wf.getComponents();
            Components componentsDeclared = declaredworkflow.addNewComponents();
            comps.stream().forEach(component -> {
                writeComponent(component, componentsDeclared.addNewComponent());
            });
        });

    }

    /**
     * Public entry for exporting standalone scripts. Each script gets its own element in iteration
     * order.
     */
    public static void writeScripts(Collection<CFXScript> scripts, Scripts declaredScripts) {
        scripts.stream().forEach(script -> {
            writeScript(script, declaredScripts.addNewScript());
        });

    }

    /**
     * The audit history and both of its dates must be present, because toString is called on them.
     * A missing parent tab gives an empty category name.
     */
    private static void writeScript(CFXScript script, Script declaredScript) {
        declaredScript.setName(script.getName());
        declaredScript.setId(script.getId() + "");
        declaredScript.setCategoryName(script.getParentTab() == null ? "" : script.getParentTab().getName());
        declaredScript.setDescription(script.getDescription());
        declaredScript.setContent(script.getContent());
        declaredScript.setCreatedBy(script.getAuditHistory().getCreatedBy());
        declaredScript.setCreatedBy(script.getAuditHistory().getCreatedBy());
        declaredScript.setCreatedDate(script.getAuditHistory().getCreatedDate().toString());
        declaredScript.setLastModifiedBy(script.getAuditHistory().getLastModifiedBy());
        declaredScript.setLastModifiedDate(script.getAuditHistory().getLastModifiedDate().toString());

    }

    /**
     * Each component element is checked for a cat first, then a dialog, then a script, and only
     * the first one found is read. An element with none of them adds nothing. reinitProperties is
     * passed down so that dialog options nested in sub-cats follow the same encryption rule.
     */
    private static void readComponents(Components pDeclaredComponents, CFXCat cat, boolean reinitProperties) {

        for (Component declaredComponent : pDeclaredComponents.getComponents()) {
            if (declaredComponent.getCat() != null) {
                Cat declaredCat = declaredComponent.getCat();
                CFXCat readCat = new CFXCat(declaredCat.getName());
                readCat(declaredCat, readCat, reinitProperties);
                cat.addComponent(readCat);
            } else if (declaredComponent.getDialog() != null) {
                Dialog declaredDialog = declaredComponent.getDialog();
                CFXDialog dialog = new CFXDialog(declaredDialog.getName());
                // readDialog appends profiles to this list, so the list must exist before that
                // call.
                dialog.setCatDialogProfileList(new ArrayList<>());
                readDialog(declaredDialog, dialog, reinitProperties);
                cat.addComponent(dialog);
            } else if (declaredComponent.getScript() != null) {
                CFXScript dialog = new CFXScript(declaredComponent.getScript().getName());
                readScript(declaredComponent.getScript(), dialog);
                cat.addComponent(dialog);
            }
        }

    }

    /**
     * Public entry for importing a cat into the given object. Both the cat and its nested children
     * are filled in place, and the new id comes from the two-argument parse with 0 as its second
     * argument. oldId keeps the id parsed from the XML.
     */
    public static void readCat(Cat declaredCat, CFXCat cat, boolean reinitProperties) {
        cat.setId(ApplicationUtil.parseInt(declaredCat.getId(), 0));
        cat.setOldId(ApplicationUtil.parseInt(declaredCat.getId()));
        cat.setName(declaredCat.getName());
        cat.setDescription(declaredCat.getDescription());
        cat.setImageContent(declaredCat.getImageContent());
        cat.setStockImageRef(declaredCat.getStockImage());
        cat.setScriptLang(declaredCat.getScriptingLanguage());
        cat.setScript(declaredCat.getScriptContent());
        cat.setActionUrl(declaredCat.getActionURL());
        cat.setOutputContentType(declaredCat.getOutputContentType());
        cat.setOutputFileExt(declaredCat.getOutputFileExtension());
        // Appending to the empty string turns a null order into the text "null"; otherwise the
        // text is the BigDecimal's string, such as "3". The same applies to the dates below.
        cat.setTempOrder("" + declaredCat.getOrder());
        // Each boolean is stored as "true" or "false". isFlagSet and Boolean.parseBoolean on the
        // write side both read "true" as set, so a cat read here and written again keeps its
        // flags.
        cat.setEnabled("" + declaredCat.isEnabled());
        cat.setIsCatTabSystemBased("" + declaredCat.isSystemBased());
        cat.setCreatedBy(declaredCat.getCreatedBy());
        cat.setCreatedDateTime("" + declaredCat.getCreatedDateTime());
        cat.setModifiedBy(declaredCat.getLastModifiedBy());
        cat.setModifiedDateTime("" + declaredCat.getLastModifiedDateTime());
        cat.setUploadXml("" + declaredCat.isEnableFileUploadDialog());
        cat.setMultiMapping("" + declaredCat.isEnableMappingDialog());
        cat.setMultiMetadata("" + declaredCat.isEnableMetadataDialog());
        cat.setMappingLevel("" + declaredCat.isShowAtMappingLevel());
        cat.setMetadataLevel("" + declaredCat.isShowAtMetadataLevel());
        cat.setEncrypted("" + declaredCat.isEncrypted());
        cat.setDefaultWorkflowId(declaredCat.getDefaultWorkflowId());
        // Executable properties must be present. The flags are stored as "1" or "0", which are the
        // values writeCat tests with "1".equals.
        ExecutableProperties executableProperties = declaredCat.getExecutableProperties();
        cat.setRunOnStartUp(!executableProperties.isRunOnApplicationStartup() ? "0" : "1");
        cat.setRunOnShutDown(!executableProperties.isRunOnApplicationShutdown() ? "0" : "1");
        cat.setInstallScript(executableProperties.getInstallScript());
        cat.setUninstallScript(executableProperties.getUninstallScript());

        // A new category tab is built from the category name alone, which the write side sets from
        // the parent tab's name.
        cat.setParentTab(new CategoryTab(declaredCat.getCategoryName()));
        // Components are read before workflows, and both are added to the same component list.
        // Scheduled jobs are read last, into the cat's existing job collection.
        readComponents(declaredCat.getComponents(), cat, reinitProperties);
        readWorkflows(declaredCat.getWorkflows(), cat);
        readScheduledJobs(declaredCat.getScheduledJobs(), cat);
    }

    /**
     * Each job is appended in document order. The container must be present.
     */
    private static void readScheduledJobs(ScheduledJobs scheduledJobs, CFXCat cat) {
        for (ScheduledJob scheduledJob : scheduledJobs.getScheduledJobs()) {
            readScheduledJob(cat, scheduledJob);
        }
    }

    /**
     * The cat's job collection must already exist, because the job is added to it directly. Every
     * imported job gets the cat object type id regardless of its declared object type. Notify is
     * stored as "1" or "0" to match the write side's "1" test.
     */
    private static void readScheduledJob(CFXCat cat, ScheduledJob scheduledJob) {
        ScheduledJobsVo job = new ScheduledJobsVo();
        job.setJobName(scheduledJob.getJobName());
        job.setScheduledObjects(scheduledJob.getObjectType());
        job.setBdeId(ApplicationUtil.parseInt(scheduledJob.getObjectId()));
        job.setScheduledDateTime(scheduledJob.getDateTime());
        job.setPeriod(scheduledJob.getInterval());
        job.setNotify(scheduledJob.isNotify() ? "1" : "0");
        job.setEmailId(scheduledJob.getToEmails());
        job.setCcList(scheduledJob.getcCEmails());
        job.setObjectTypeId(AMMObjectTypes.CAT_ID);
        cat.getScheduleJobs().add(job);
    }

    /**
     * The id and oldId both come from the same parsed id. The dates are stored with the empty
     * string appended, so a missing date becomes "null". Profiles are appended to the list the
     * caller created.
     */
    private static void readDialog(Dialog declaredDialog, CFXDialog dialog, boolean reinitProperties) {
        dialog.setId(ApplicationUtil.parseInt(declaredDialog.getId()));
        dialog.setOldId(ApplicationUtil.parseInt(declaredDialog.getId()));
        dialog.setName(declaredDialog.getName());
        dialog.setCatDialogProperties(declaredDialog.getProperties());
        dialog.setCatDialogDefaultProfileName(declaredDialog.getDefaultProfileName());
        dialog.setCreatedBy(declaredDialog.getCreatedBy());
        dialog.setCreatedDateTime("" + declaredDialog.getCreatedDate());
        dialog.setLastModifiedBy(declaredDialog.getLastModifiedBy());
        dialog.setLastModifiedDateTime("" + declaredDialog.getLastModifiedDate());

        readProfiles(declaredDialog.getDialogProfiles(), dialog.getCatDialogProfileList(), reinitProperties);

    }

    /**
     * Each profile gets an empty tab list before readProfile runs, because readTabs adds to that
     * list. Profiles keep document order.
     */
    private static void readProfiles(DialogProfiles declaredDialogProfiles, List<CFXProfile> catDialogProfileList,
            boolean reinitProperties) {
        for (DialogProfile declaredDialogProfile : declaredDialogProfiles.getDialogProfiles()) {
            CFXProfile cfxProfile = new CFXProfile();
            cfxProfile.setCatTabsList(new ArrayList<>());
            readProfile(declaredDialogProfile, cfxProfile, reinitProperties);
            catDialogProfileList.add(cfxProfile);
        }
    }

    /**
     * Fills the profile's scalar fields and then appends its tabs to the list readProfiles
     * created.
     */
    private static void readProfile(DialogProfile declaredDialogProfile, CFXProfile cfxProfile, boolean reinitProperties) {
        cfxProfile.setProfileId(ApplicationUtil.parseInt(declaredDialogProfile.getId()));
        cfxProfile.setProfileName(declaredDialogProfile.getName());
        cfxProfile.setCreatedBy(declaredDialogProfile.getCreatedBy());
        cfxProfile.setCreatedDateTime("" + declaredDialogProfile.getCreatedDate());
        cfxProfile.setLastModifiedBy(declaredDialogProfile.getLastModifiedBy());
        cfxProfile.setLastModifiedDateTime("" + declaredDialogProfile.getLastModifiedDate());
        cfxProfile.setProfileScript(declaredDialogProfile.getProfileScript());
        readTabs(declaredDialogProfile.getDialogTabs(), cfxProfile.getCatTabsList(), reinitProperties);

    }

    /**
     * As with profiles, each tab gets an empty option list first, because readOptions adds to it.
     */
    private static void readTabs(DialogTabs declaredDialogTabs, List<CFXDialogTab> catTabsList, boolean reinitProperties) {
        for (DialogTab dialogTab : declaredDialogTabs.getDialogTabs()) {
            CFXDialogTab dialog = new CFXDialogTab();
            dialog.setCatOptionsList(new ArrayList<>());
            readTab(dialogTab, dialog, reinitProperties);
            catTabsList.add(dialog);
        }
    }

    /**
     * Tab dates are passed on as read, without the text conversion that profiles and dialogs use.
     */
    private static void readTab(DialogTab dialogTab, CFXDialogTab cfxTab, boolean reinitProperties) {
        cfxTab.setDialogTabName(dialogTab.getName());
        cfxTab.setCreatedBy(dialogTab.getCreatedBy());
        cfxTab.setCreatedDateTime(dialogTab.getCreatedDate());
        cfxTab.setLastModifiedBy(dialogTab.getLastModifiedBy());
        cfxTab.setLastModifiedDateTime(dialogTab.getLastModifiedDate());
        DialogOptions declaredOptions = dialogTab.getDialogOptions();
        readOptions(declaredOptions, cfxTab.getCatOptionsList(), reinitProperties);

    }

    /**
     * Options keep document order. reinitProperties decides, inside readOption, whether masked
     * defaults are encrypted.
     */
    private static void readOptions(DialogOptions declaredOptions, List<CATOption> catOptionsList, boolean reinitProperties) {
        for (DialogOption dialogOption : declaredOptions.getDialogOptions()) {
            CATOption catOption = new CATOption();
            readOption(dialogOption, catOption, reinitProperties);
            catOptionsList.add(catOption);
        }
    }

    private static void readOption(DialogOption dialogOption, CATOption catOption, boolean reinitProperties) {
        // A null option is skipped and leaves the new option's fields unset, although readOptions
        // still adds it to the list.
        if (dialogOption != null) {
            catOption.setCatOptionName(dialogOption.getName());
            catOption.setCatOptionProperties(dialogOption.getProperties());
            // default values of masked text boxes are stored encrypted
            if (!reinitProperties && !ApplicationUtil.isNullOrEmpty(catOption.getCatOptionProperties(), true)) {
                try {
                    JSONObject jsonOption = new JSONObject(catOption.getCatOptionProperties());
                    // The type must be "Text Box" and maskField must be "true", both compared
                    // without case. Because of the short-circuit, maskField is looked up only
                    // after the type matches. For example, {"type":"text
                    // box","maskField":"TRUE","defaultValue":"x"} has its defaultValue replaced by
                    // the encrypted form of "x".
                    if ("Text Box".equalsIgnoreCase(String.valueOf(jsonOption.get("type")))
                            && "true".equalsIgnoreCase(String.valueOf(jsonOption.get("maskField")))) {
                        if (!ApplicationUtil.isNullOrEmpty(
                                String.valueOf(jsonOption.get("defaultValue")), true)) {
                            CryptoLibrary cryptoLibrary = new CryptoLibrary();
                            jsonOption.put(
                                    "defaultValue",
                                    cryptoLibrary.encrypt(String.valueOf(jsonOption
                                            .get("defaultValue"))));
                            catOption.setCatOptionProperties(jsonOption.toString());
                        }
                    }
                } catch (SecurityException | JSONException e) {
                    logger.error("Exception Occured in encryptPasswordInCatDialogProperties loadCat method", e);
                }
            }

            catOption.setCreatedBy(dialogOption.getCreatedBy());
            catOption.setCreatedDateTime(dialogOption.getCreatedDate());
            catOption.setLastModifiedBy(dialogOption.getLastModifiedBy());
            catOption.setLastModifiedDateTime(dialogOption.getLastModifiedDate());

        }
    }

    /**
     * Each workflow is added through addComponent into the same list as the cat's other
     * components, which reverses the split made in writeComponents.
     */
    private static void readWorkflows(Workflows declaredWorkflows, CFXCat cat) {
        for (Workflow declaredWorkflow : declaredWorkflows.getWorkflows()) {
            CFXWorkflow workflow = new CFXWorkflow(declaredWorkflow.getName());
            readWorkflow(declaredWorkflow, workflow);
            cat.addComponent(workflow);
        }

    }

    /**
     * The id and oldId both come from the parsed id, and the category tab is rebuilt from its
     * name. Both audit dates are turned back into dates with XMLBase.convertToDate. Executable
     * properties, connection components and connections must all be present.
     */
    private static void readWorkflow(Workflow declaredWorkflow, CFXWorkflow workflow) {
        workflow.setId(ApplicationUtil.parseInt(declaredWorkflow.getId()));
        workflow.setOldId(ApplicationUtil.parseInt(declaredWorkflow.getId()));
        workflow.setName(declaredWorkflow.getName());
        workflow.setParentTab(new CategoryTab(declaredWorkflow.getCategoryName()));
        workflow.setDescription(declaredWorkflow.getDescription());
        workflow.setAuditHistory(new AuditHistory(declaredWorkflow.getCreatedBy(), XMLBase.convertToDate(declaredWorkflow
                .getCreatedDate()), declaredWorkflow.getLastModifiedBy(), XMLBase.convertToDate(declaredWorkflow
                .getLastModifiedDate())));
        ExecutableProperties executableProperties = declaredWorkflow.getExecutableProperties();
        workflow.setRunOnStartUp(!executableProperties.isRunOnApplicationStartup() ? "0" : "1");
        workflow.setRunOnShutDown(!executableProperties.isRunOnApplicationShutdown() ? "0" : "1");
        workflow.setInstallScript(executableProperties.getInstallScript());
        workflow.setUninstallScript(executableProperties.getUninstallScript());

        ConnectionComponents declaredCComponents = declaredWorkflow.getConnectionComponents();
        for (ConnectionComponent cComp : declaredCComponents.getConnectionComponents()) {
            // Each step is built from its component name and then filled by
            // readConnectionComponent, which also sets its sequence from the element id.
            WorkflowComponent component = new WorkflowComponent(cComp.getComponentName());
            readConnectionComponent(cComp, component);
            workflow.addWorkFlowComponent(component);
        }

        Connections declaredConnections = declaredWorkflow.getConnections();
        for (Connection connection : declaredConnections.getConnections()) {
            // The empty name passed to the constructor is replaced, because readConnection sets
            // the name from the connection property.
            WorkflowConnectionComponent connComp = new WorkflowConnectionComponent("");
            readConnection(connection, connComp);
            workflow.addConnection(connComp);
        }
    }

    private static void readConnectionComponent(ConnectionComponent cComp, WorkflowComponent connComp) {
        connComp.setId(ApplicationUtil.parseInt(cComp.getComponentId()));
        // The element id, which writeConnectionComponent filled from the sequence, goes back into
        // sequence. The component id becomes the step's id and oldId.
        connComp.sequence = cComp.getId();
        connComp.setOldId(ApplicationUtil.parseInt(cComp.getComponentId()));
        connComp.label = cComp.getComponentName();
        // This parses the text that writeConnectionComponent produced with toString.
        connComp.setComponentType(CFXComponent.Type.fromString(cComp.getComponentType()));
        connComp.description3 = cComp.getComponentProperty();
    }

    private static void readConnection(Connection connection, WorkflowConnectionComponent connComp) {

        // The source and target ids are copied back without lookup, so they keep whatever values
        // were exported as fromStep and toStep.
        connComp.fromStep = connection.getSourceConnectionComponentId();
        connComp.toStep = connection.getTargetConnectionComponentId();
        connComp.name = connection.getConnectionProperty();
    }

    /**
     * Public entry for importing a script. The component type is set explicitly to SCRIPT, and
     * both audit dates are turned back into dates with XMLBase.convertToDate.
     */
    public static void readScript(Script declaredScript, CFXScript script) {

        script.setId(ApplicationUtil.parseInt(declaredScript.getId()));
        script.setOldId(ApplicationUtil.parseInt(declaredScript.getId()));
        script.setName(declaredScript.getName());
        script.setParentTab(new CategoryTab(declaredScript.getCategoryName()));
        script.setContent(declaredScript.getContent());
        script.setDescription(declaredScript.getDescription());
        script.setComponentType(CFXComponent.Type.SCRIPT);
        script.setAuditHistory(new AuditHistory(declaredScript.getCreatedBy(), XMLBase.convertToDate(declaredScript.getCreatedDate()),
                declaredScript.getLastModifiedBy(), XMLBase.convertToDate(declaredScript.getLastModifiedDate())));

    }

    /**
     * Public counterpart of writeWorkflows. It first reads the workflow's steps and links, and
     * then the Components container that writeWorkflows adds, which must be present. It uses the
     * same cat, dialog, then script checks as readComponents, but adds each result to the workflow
     * instead of to a cat.
     */
    public static void readWorkflowTree(Workflow declaredWorkflow, CFXWorkflow workflow, boolean reinitProperties) {

        readWorkflow(declaredWorkflow, workflow);
        Components pDeclaredComponents = declaredWorkflow.getComponents();

        for (Component declaredComponent : pDeclaredComponents.getComponents()) {
            if (declaredComponent.getCat() != null) {
                Cat declaredCat = declaredComponent.getCat();
                CFXCat readCat = new CFXCat(declaredCat.getName());
                readCat(declaredCat, readCat, reinitProperties);
                workflow.addComponent(readCat);
            } else if (declaredComponent.getDialog() != null) {
                Dialog declaredDialog = declaredComponent.getDialog();
                CFXDialog dialog = new CFXDialog(declaredDialog.getName());
                // The profile list must exist before readDialog appends to it, as in
                // readComponents.
                dialog.setCatDialogProfileList(new ArrayList<>());
                readDialog(declaredDialog, dialog, reinitProperties);
                workflow.addComponent(dialog);
            } else if (declaredComponent.getScript() != null) {
                CFXScript scriptComp = new CFXScript(declaredComponent.getScript().getName());
                readScript(declaredComponent.getScript(), scriptComp);
                workflow.addComponent(scriptComp);
            }
        }
    }

}
