/*
 * Manages specification artifacts for one acting user: creating, updating, deleting, bulk
 * inserting and copying them between specifications, plus read-only lookups and an HTML printout.
 * Each write method first calls a static SpecificationArtifactDao method. On success it records
 * history through HistoryDao. When EmailTemplates returns subscribers for the matching "add",
 * "edit" or "delete" trigger, it collects the e-mail addresses of users on the projects linked to
 * the artifact and passes them to a template send. The userDetails given at construction supplies
 * the user id for history and documents, the language for status messages and the document root
 * for file paths. Results come back as RequestStatus objects, and exceptions raised after the DAO
 * call are logged, not rethrown.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides method for SpecificationArtifact management
 *
 */
public class SpecificationArtifactManager {

	/**
	 * Acting user for every instance method. Its user id goes into history rows and copied
	 * documents, its language selects status messages, and its doc path is the root of artifact
	 * document folders. Instance methods dereference it without a null check.
	 */
	private final UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(SpecificationArtifactManager.class);

	public SpecificationArtifactManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Inserts a new artifact only when validateForm finds no matching one. For a duplicate, the
	 * RequestStatus built on the next line is returned with no status message set. On success it
	 * records history, sets the created message and may notify project users.
	 */
	public final RequestStatus<Integer> addSpecificationArtifact2(RQMSpecificationArtifactForm specArtifactForm) {

		RequestStatus<Integer> requestStatus = new RequestStatus<>();
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		// Recipient e-mail addresses
		List<String> emailTo = new ArrayList<String>();
		// validateForm returns true when a matching artifact already exists, so this negation lets
		// the insert run only for new artifacts.
		if (!validateForm(specArtifactForm)) {
			requestStatus = SpecificationArtifactDao.addSpecificationArtifact(specArtifactForm);
			if (requestStatus.isRequestSuccess()) {
				try {
					// The DAO returns the generated key as the user object. An exception from
					// unboxing or the steps below is caught by the outer catch and only logged, so
					// the status keeps its success flag.
					int specArtifactId = requestStatus.getUserObject();
					// Writes the generated id back into the form. The history description from
					// toString, the project lookup and the SPECARTIFACTID placeholder below all
					// read it from there.
					specArtifactForm.setSpecificationArtifactId(specArtifactId);
					HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, specArtifactForm.toString(),
							specArtifactId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID),
							userDetails.getUserId());
					requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.rqm.stb.alert.specartftcreated"));
					EmailTemplates eNotification = new EmailTemplates(userDetails);
					// An empty map means no e-mail form is configured for this object type and the
					// "add" trigger with flag "Y". In that case the audit lookup and the whole
					// notification step are skipped.
					HashMap subscribers = EmailTemplates.findEmailFormsByTrigger(
							AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "add", "Y");
					if (!subscribers.isEmpty()) {
						// Audit history is loaded only when a notification may go out, because it
						// only fills the created and modified placeholders.
						specArtifactForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(specArtifactId,
								Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
						// Notification failures are caught here, so a failed lookup or send leaves
						// the successful status and its created message unchanged.
						try {
							// Email notification to the project users
							RqmProjectService projectService = new RqmProjectService(userDetails);
							// The artifact id is passed as a string together with the type key
							// "specificationArtifact" to find the projects linked to it.
							List<Integer> projectIds = projectService
									.getProjectIds("" + specArtifactForm.getSpecificationArtifactId(), "specificationArtifact");
							ProjectUserLookup puLookUp = new ProjectUserLookup();
							if (projectIds.size() > 0) {
								List<AdsScopeObjectVo> projectScopeObject = puLookUp.getProjectUsers(projectIds);
								if(projectScopeObject.size()>0){
								// Addresses are appended in the order the lookup returns them. The
								// list does not drop repeats.
								for (AdsScopeObjectVo projectObjectEmail : projectScopeObject) {
									emailTo.add(projectObjectEmail.getUserEmailAddress());
								}}
							}
							// Mail is handed over only when at least one recipient was found. Zero
							// project ids or zero project users end the notification here.
							if (emailTo.size() > 0) {
								HashMap<String, String> mapForEmail = new HashMap<String, String>();
								mapForEmail.put("SPECARTIFACTNAME", specArtifactForm.getSpecificationArtifactName());
								mapForEmail.put("SPECARTIFACTID", "" + specArtifactForm.getSpecificationArtifactId());
								mapForEmail.put("CREATEDBY", specArtifactForm.getAuditHistory().getCreatedBy());
								mapForEmail.put("CREATEDDATE", specArtifactForm.getAuditHistory().getCreatedDate());
								mapForEmail.put("MODIFIEDBY", specArtifactForm.getAuditHistory().getLastModifiedBy());
								mapForEmail.put("MODIFIEDDATE", specArtifactForm.getAuditHistory().getLastModifiedDate());
								// A null mail comment is replaced by an empty string so the
								// COMMENTS placeholder always has text. The other values are put
								// in as returned.
								mapForEmail.put("COMMENTS", specArtifactForm.getMailComments()==null?"":specArtifactForm.getMailComments());

								String tableName = AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID;
								// Passes the recipients, the placeholder map, the template
								// category "specificationArtifact", the event "add" and the
								// subscriber map found earlier.
								eNotification.sendTemplateEmailsAsync(emailTo, mapForEmail, "specificationArtifact",
										"add", subscribers);
							}
						} catch (Exception exception) {
							LogManager.getLogger(SpecificationArtifactManager.class.getName()).error(
									"Exception occured in addSpecificationArtifact() method: " + exception.getMessage(),
									exception);
						}
					}
				} catch (Exception exception) {
					LogManager.getLogger(SpecificationArtifactManager.class.getName())
							.error("Exception occured in addSpecificationArtifact() method: " + exception.getMessage(),
									exception);
				}
			} else {
				// Reached only when the DAO insert reports failure. The localized failure text is
				// attached to the status the DAO returned.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.specartftcreatefailed"));
			}
		}
		return requestStatus;
	}

	/**
	 * Mirrors the add flow for the "edit" trigger. The artifact id comes from the form instead of
	 * from the DAO. The same existence check gates the update, so a form that
	 * isSpecificationArtifactExist reports as existing is not updated, and the empty status is
	 * returned.
	 */
	public final RequestStatus<Integer> updateSpecificationArtifact2(RQMSpecificationArtifactForm specArtifactForm) {

		RequestStatus<Integer> requestStatus = new RequestStatus<>();
		List<String> emailTo = new ArrayList<String>();
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		if (!validateForm(specArtifactForm)) {
			requestStatus = SpecificationArtifactDao.updateSpecificationArtifact(specArtifactForm);

			if (requestStatus.isRequestSuccess()) {
				try {
					// Records an edit-type history event whose description is the form's toString,
					// keyed by the form's artifact id and object type.
					HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, specArtifactForm.toString(),
							specArtifactForm.getSpecificationArtifactId(),
							Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID),
							userDetails.getUserId());
					requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
							"com.ads.rqm.stb.alert.specartftupdated"));
					EmailTemplates eNotification = new EmailTemplates(userDetails);
					// Only subscribers registered for the "edit" trigger with flag "Y" start the
					// notification step.
					HashMap subscribers = EmailTemplates.findEmailFormsByTrigger(
							AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "edit", "Y");
					if (!subscribers.isEmpty()) {
						// Reloads audit details after the update so the CREATED and MODIFIED
						// placeholders reflect the stored row.
						specArtifactForm.setAuditHistory(HistoryDao.getAuditHistoryDetails(
								specArtifactForm.getSpecificationArtifactId(),
								Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
						// Errors in project lookup or sending are logged here without touching the
						// success status or the updated message.
						try {
							// Email notification to the project users
							RqmProjectService projectService = new RqmProjectService(userDetails);
							List<Integer> projectIds = projectService
									.getProjectIds("" + specArtifactForm.getSpecificationArtifactId(), "specificationArtifact");
							ProjectUserLookup puLookUp = new ProjectUserLookup();
							if (projectIds.size() > 0) {
								List<AdsScopeObjectVo> projectScopeObject = puLookUp.getProjectUsers(projectIds);
								if(projectScopeObject.size()>0){
								for (AdsScopeObjectVo projectObjectEmail : projectScopeObject) {
									emailTo.add(projectObjectEmail.getUserEmailAddress());
								}}
							}
							if (emailTo.size() > 0) {
								HashMap<String, String> mapForEmail = new HashMap<String, String>();
								mapForEmail.put("SPECARTIFACTNAME", specArtifactForm.getSpecificationArtifactName());
								mapForEmail.put("SPECARTIFACTID", "" + specArtifactForm.getSpecificationArtifactId());
								mapForEmail.put("CREATEDBY", specArtifactForm.getAuditHistory().getCreatedBy());
								mapForEmail.put("CREATEDDATE", specArtifactForm.getAuditHistory().getCreatedDate());
								mapForEmail.put("MODIFIEDBY", specArtifactForm.getAuditHistory().getLastModifiedBy());
								mapForEmail.put("MODIFIEDDATE", specArtifactForm.getAuditHistory().getLastModifiedDate());
								mapForEmail.put("COMMENTS", specArtifactForm.getMailComments()==null?"":specArtifactForm.getMailComments());
								
								String tableName = AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID;
								// Same template category as creation, but with the "edit" event,
								// so subscribers for edits receive their own template.
								eNotification.sendTemplateEmailsAsync(emailTo, mapForEmail, "specificationArtifact",
										"edit", subscribers);
							}
						} catch (Exception exception) {
							LogManager.getLogger(SpecificationArtifactManager.class.getName()).error(
									"Exception occured in updateSpecificationArtifact() method: "
											+ exception.getMessage(),
											exception);
						}
					}
				} catch (Exception exception) {
					LogManager.getLogger(SpecificationArtifactManager.class.getName())
							.error("Exception occured in updateSpecificationArtifact() method: "
									+ exception.getMessage(), exception);
				}
			} else {
				// The failure message is attached only when the DAO update itself reports failure.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.specartftupdtfailed"));
			}
		}
		return requestStatus;
	}

	/**
	 *
	 * This method returns list of Artifact Ids
	 *
	 * @return List of String
	 */
	public static List<String> getArtifactIds(int artifactId, int specId) {
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		// Delegates to the DAO, passing the artifact and specification ids unchanged.
		return SpecificationArtifactDao.getSpecificationArtifactIds(artifactId, specId);
	}

	/**
	 * This method returns list of Artifact name
	 *
	 * @return List of String
	 */
	public static List<String> getArtifactNames(int specId, String artifactStatus) {
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		// Returns what the DAO finds for the specification id and status text. The strings come
		// from getSpecificationArtifactIdsByType.
		return SpecificationArtifactDao.getSpecificationArtifactIdsByType(specId, artifactStatus);
	}

	/**
	 * This method returns list of specification artifacts
	 *
	 * @return List of SpecificationArtifact objects
	 */
	public static List<SpecificationArtifact> findSpecificationArtifactsByArtifact(int artifactId, int specId) {
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		// Both ints are turned into strings, with the artifact id first and the specification id
		// second, and the flag false is passed as well.
		return SpecificationArtifactDao.getSpecificationArtifacts(artifactId + "", specId + "", false);
	}

	/**
	 * This method returns list of specification artifacts
	 *
	 * @return List of SpecificationArtifact objects
	 */
	public static List<SpecificationArtifact> findSpecificationArtifactsBySpecId(String specId) {
		SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
		// The specification id goes in the first position with null for the second.
		// copySpecificationArtifacts uses this lookup for both the source and the target
		// specification.
		return SpecificationArtifactDao.getSpecificationArtifacts(specId, null, false);
	}

	/**
	 * This method deletes a specification artifact
	 *
	 * @return RequestStatus with success/failure status
	 */
	public final RequestStatus deleteSpecificationArtifact(int specificationExecutionid) {

		// Deletion runs in a fixed order. The artifact is loaded and its projects resolved first,
		// then its key-value rows, documents and artifact row are removed, and history is deleted
		// only after a successful delete. Notification uses the data captured before removal.
		RequestStatus requestStatus = new RequestStatus();
		List<String> emailTo = new ArrayList<String>();
		try {
			// Loaded before anything is removed, because its name, id and audit fields feed the
			// e-mail placeholders after the row is gone.
			SpecificationArtifact objRqmSpecArtifact = getSpecificationArtifact(specificationExecutionid);

			if (objRqmSpecArtifact == null) {
				// Thrown here and caught by the generic catch below, so an unknown id returns the
				// empty initial status with no message.
				throw new RuntimeException("Invalid specificationArtifact");
			}
			RqmProjectService projectService = new RqmProjectService(userDetails);
			// Project ids are resolved now, before any rows are removed, and reused later in the
			// notification step.
			List<Integer> projectIds = projectService
					.getProjectIds("" + objRqmSpecArtifact.getSpecificationArtifactId(), "specificationArtifact");
			MasterKeyValueDao mKeyvalue = new MasterKeyValueDao();
			// Returns the ids of the key-value rows attached to this artifact as a single string.
			String id = mKeyvalue.getListOptionValueIds(specificationExecutionid + "",
					"REQM_SPECIFICATION_ARTIFACT");
			KeyValueDao keyDao = new KeyValueDao();
			// Rows are deleted only when that string is longer than one character. An empty result
			// skips the delete.
			if (id.length() > 1) {
				keyDao.deleteAllSelectedRows(id);
			}
			DocumentService objDocCRUD = new DocumentService();
			// The document-removal status is replaced by the artifact-delete status on the next
			// assignment. Only the latter decides success and the message.
			requestStatus = objDocCRUD.removeDocument(specificationExecutionid + "",
					Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			SpecificationArtifactDao objRqmSpecArtifactCRUD = new SpecificationArtifactDao();
			requestStatus = SpecificationArtifactDao.deleteSpecificationArtifact(specificationExecutionid);
			if (requestStatus.isRequestSuccess()) {
				// History events for the artifact are removed only after its row was deleted
				// successfully.
				HistoryDao.deleteHistoryEvent(specificationExecutionid,
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.specartftdeleted"));
				EmailTemplates eNotification = new EmailTemplates(userDetails);
				HashMap subscribers = EmailTemplates.findEmailFormsByTrigger(
						AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "delete", "Y");
				// Requires a subscriber for the "delete" trigger with flag "Y". Recipients come
				// from the project ids gathered before deletion.
				if (!subscribers.isEmpty()) {
					try {
						// Email notification to the project users
						ProjectUserLookup puLookUp = new ProjectUserLookup();
						if (projectIds.size() > 0) {
							List<AdsScopeObjectVo> projectScopeObject = puLookUp.getProjectUsers(projectIds);
							if (projectScopeObject.size() > 0) {
								for (AdsScopeObjectVo projectObjectEmail : projectScopeObject) {
									emailTo.add(projectObjectEmail.getUserEmailAddress());
								}
							}
						}
						if (emailTo.size() > 0) {
							HashMap<String, String> mapForEmail = new HashMap<String, String>();
							mapForEmail.put("SPECARTIFACTNAME", objRqmSpecArtifact.getSpecificationArtifactName());
							mapForEmail.put("SPECARTIFACTID", "" + objRqmSpecArtifact.getSpecificationArtifactId());
							// Audit fields come from the artifact loaded at the start. An
							// exception while reading them is caught by the inner catch, and the
							// deleted status stands.
							mapForEmail.put("CREATEDBY", objRqmSpecArtifact.getAuditHistory().getCreatedBy());
							mapForEmail.put("CREATEDDATE", objRqmSpecArtifact.getAuditHistory().getCreatedDate());
							mapForEmail.put("MODIFIEDBY", objRqmSpecArtifact.getAuditHistory().getLastModifiedBy());
							mapForEmail.put("MODIFIEDDATE", objRqmSpecArtifact.getAuditHistory().getLastModifiedDate());
							mapForEmail.put("COMMENTS", objRqmSpecArtifact.getMailComments()==null?"":objRqmSpecArtifact.getMailComments());
							
							String tableName = AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID;
							eNotification.sendTemplateEmailsAsync(emailTo, mapForEmail, "specificationArtifact",
									"delete", subscribers);
						}
					} catch (Exception exception) {
						logger.error("Exception occured in deleteRQMSpecificationArtifact() method: "
								+ exception.getMessage(), exception);
					}
				}
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.rqm.stb.alert.specsrtftdeletefailed"));
			}

		} catch (DaoException | NumberFormatException exception) {
			logger.error("Exception occured in deleteRQMSpecificationArtifact() method: " + exception.getMessage(),
					exception);
		} catch (Exception exception) {
			logger.error("Exception occured in deleteRQMSpecificationArtifact() method: " + exception.getMessage(),
					exception);
		}
		return requestStatus;
	}

	/**
	 *
	 * This method returns a specification artifact
	 *
	 * @return SpecificationArtifact object
	 */
	public static SpecificationArtifact getSpecificationArtifact(int specificationArtifactId) {
		SpecificationArtifactDao specArtifactDao = new SpecificationArtifactDao();
		// Callers must handle a null result. deleteSpecificationArtifact and buildArtifactHtml
		// both check for it.
		return SpecificationArtifactDao.getSpecificationArtifact(specificationArtifactId);

	}

	/**
	 * This method checks is already exits
	 *
	 * return boolean True - Exist already, False - Not exist already
	 */
	private static boolean validateForm(RQMSpecificationArtifactForm specExecForm) {
		SpecificationArtifactDao objSpecDao = new SpecificationArtifactDao();
		// Returns true exactly when the DAO reports an existing matching artifact, and false
		// otherwise.
		if (!objSpecDao.isSpecificationArtifactExist(specExecForm)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This Method insert multiple specification artifacts, used for sync artifact
	 * ids
	 *
	 * @return RequestStatus object with success/failure status
	 */
	public final RequestStatus syncSpecificationArtifactIds(List<SpecificationArtifact> specArtifacts) {
		// Inserts the whole list in one DAO call, then reloads every artifact of the first
		// element's specification to learn the generated ids. Each input is matched to a stored
		// row by equal artifact id and equal name. The new id is written back into the caller's
		// object, and one add-history record is queued per match. All inputs are assumed to share
		// that specification.
		SpecificationArtifactDao objSpecArtifactDao = new SpecificationArtifactDao();
		RequestStatus requestStatus = SpecificationArtifactDao.addSpecificationArtifacts(specArtifacts);
		// A null or empty list skips the reload and history, then falls through to report success.
		if (specArtifacts != null && specArtifacts.size() > 0) {
			SpecificationArtifact specArtifact = specArtifacts.get(0);
			int specId = specArtifact.getSpecificationId();
			List<SpecificationArtifact> newExecs = SpecificationArtifactDao
					.getSpecificationArtifacts(specId + "", null, false);
			// The reload must return exactly as many rows as were inserted. For example, 3 inserts
			// into a specification that already held 2 rows reload 5 rows, and 5 ≠ 3. In that case
			// no history is written and the DAO's status is returned unchanged.
			if (newExecs != null && newExecs.size() == specArtifacts.size()) {
				List<HistoryForm> histories = new ArrayList<HistoryForm>();
				for (SpecificationArtifact newExec : newExecs) {
					for (SpecificationArtifact specExec : specArtifacts) {
						if (specExec.getArtifactId() == newExec.getArtifactId()
								&& specExec.getSpecificationArtifactName().equals(newExec.getSpecificationArtifactName())) {
							// Mutates the caller's list, so after the call each matched element
							// carries its stored id.
							specExec.setSpecificationArtifactId(newExec.getSpecificationArtifactId());
							HistoryForm history = new HistoryForm();
							history.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
							history.setObjectId(specExec.getSpecificationArtifactId());
							history.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
							history.setHistoryDescription(specExec.toString());
							history.setUserId(userDetails.getUserId());
							histories.add(history);
						}
					}
				}
				// All history records are written in one batch call after matching ends.
				HistoryDao.addHistoryEvents(histories);
			} else {
				return requestStatus;
			}
		}
		// Reached after a matched reload or an empty input. Success is set to true here whatever
		// addSpecificationArtifacts reported.
		requestStatus.setRequestSuccess(true);
		return requestStatus;
	}

	public static int countArtifacts(String specExecutionName, String enviName, String proName) {
		SpecificationArtifactDao specArtifactDao = new SpecificationArtifactDao();
		// Returns the integer that getSpecificationArtifactId gives for the three names.
		return SpecificationArtifactDao.getSpecificationArtifactId(specExecutionName, enviName, proName);
	}

	/**
	 * Builds a complete HTML page with a small style block, a scrolling div and a table of fixed
	 * width. The artifact markup from ArtifactService goes inside the table. Any exception is
	 * logged, and the partly built markup is returned.
	 */
	public final String buildArtifactHtml(String specificationId, String printType) {

		ArtifactService artifactBo = new ArtifactService(userDetails);
		StringBuilder stringBuilder = new StringBuilder();

		try {
			stringBuilder.append("<HTML>\n<head>\n");
			stringBuilder.append("<style>");
			stringBuilder.append(
					"   .fontClassValue\n  {\n\t font-family: \"Century Gothic\"; font-size: 16px; font-style: bold;\n  }\n .fontClassValue1\n  {\n\t font-family: \"Century Gothic\"; font-size: 12px; font-style: normal;\n  }");
			stringBuilder.append("\n </style>");

			stringBuilder.append("\n </head>\n");

			stringBuilder.append(
					"<body onresize = 'function OnResize (blueDiv) {\n        }'>\n<div  id=\"blueDiv\" style='overflow:scroll; width:100%;height:100%;'>");

			stringBuilder.append("<table width=\"860\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
			// A non-numeric id throws NumberFormatException here, after the head, body, div and
			// opening table tag are already appended. That partial string is what the caller
			// receives.
			SpecificationArtifact specArtifactData = getSpecificationArtifact(
					Integer.parseInt(specificationId));
			if (specArtifactData == null) {
				// A missing artifact yields an empty string instead of the partial markup built so
				// far.
				return "";
			}

			int artifactId = specArtifactData.getArtifactId();
			SpecificationArtifactDao objSpecExecDao = new SpecificationArtifactDao();
			// The description flag is looked up by the artifact's artifactId. printType is passed
			// through unchanged.
			stringBuilder.append(artifactBo.buildSpecArtifactHtml(specArtifactData, printType,
					objSpecExecDao.isArtifactDescriptionEnabled(artifactId)));

			stringBuilder.append("  </table>\n");
			stringBuilder.append(" </div>\n </body>\n");
			stringBuilder.append("</HTML>\n");
		} catch (Exception me) {

			logger.error(me.getMessage());
		}
		return stringBuilder.toString();
	}

	/**
	 * This Method copy specification artifacts from source specification to target
	 * specification
	 *
	 * @return RequestStatus object with success/failure status
	 */
	public final RequestStatus copySpecificationArtifacts(String specId, String newSpecId) {

		// Copies every artifact of a source specification to a target one in five steps. It
		// inserts the rows, writes history, copies key-values, re-points document records, and
		// then copies document folders on disk. Each step runs only if the previous status
		// succeeded.
		RequestStatus requestStatus = new RequestStatus();
		try {
			// Concatenating an empty string to a String argument leaves the value unchanged.
			List<SpecificationArtifact> specArtifacts = findSpecificationArtifactsBySpecId(specId + "");
			if (specArtifacts != null && specArtifacts.size() > 0) {
				List<String> specArtifactIds = new ArrayList<String>(specArtifacts.size());
				for (SpecificationArtifact specArtifact : specArtifacts) {
					// The loaded objects themselves are retargeted and then inserted. Their
					// specificationArtifactId still holds the source ids, which the matching below
					// uses as map keys.
					specArtifact.setSpecificationId(Integer.parseInt(newSpecId));
					specArtifactIds.add(specArtifact.getSpecificationArtifactId() + "");
				}
				/**
				 * ;Add the specification artifact to db
				 */
				SpecificationArtifactDao objSpecArtifactDao = new SpecificationArtifactDao();
				// If the insert fails, the DAO status is returned with no message set.
				requestStatus = SpecificationArtifactDao.addSpecificationArtifacts(specArtifacts);

				if (requestStatus.isRequestSuccess()) {

					/**
					 * ;Maintain the history for new spec artifacts
					 */
					HashMap<Integer, Integer> execids = new HashMap<Integer, Integer>();
					List<SpecificationArtifact> newSpecArtifacts = findSpecificationArtifactsBySpecId(
							newSpecId + "");
					List<HistoryForm> histories = new ArrayList<HistoryForm>();
					// Builds execids, mapping each source id to its new id, by matching artifactId
					// and name. For example, source row 12 named "A" for artifact 5 and new row 40
					// with the same pair give execids 12→40 and one history record for 40.
					for (SpecificationArtifact newSpecExec : newSpecArtifacts) {
						for (SpecificationArtifact specExec : specArtifacts) {
							if (specExec.getArtifactId() == newSpecExec.getArtifactId()
									&& specExec.getSpecificationArtifactName()
											.equals(newSpecExec.getSpecificationArtifactName())) {

								execids.put(specExec.getSpecificationArtifactId(),
										newSpecExec.getSpecificationArtifactId());
								HistoryForm history = new HistoryForm();
								history.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
								history.setObjectId(newSpecExec.getSpecificationArtifactId());
								history.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
								history.setHistoryDescription(newSpecExec.toString());
								history.setUserId(userDetails.getUserId());
								histories.add(history);
							}

						}
					}
					HistoryDao.addHistoryEvents(histories);

					/**
					 * ;Add the key and value entities
					 */
					MasterKeyValueDao mKeyValueDao = new MasterKeyValueDao();
					// List.toString turns the source ids into bracketed text such as "[12, 13]",
					// which is passed to the DAO as the node id list.
					List<KeyValue> list = mKeyValueDao.getKeyValuesOnNodeIds(specArtifactIds.toString(),
							"REQM_SPECIFICATION_ARTIFACT");
					if (!list.isEmpty()) {
						List<KeyValue> keyValuesList = new ArrayList<KeyValue>();
						for (KeyValue keyValue : list) {
							// Keeps only rows of the artifact object type whose source id has a
							// mapping, and re-points each kept row to the new id. A non-numeric
							// object id throws NumberFormatException, which is caught at the end
							// of the method.
							Integer integer = execids.get(Integer.valueOf(keyValue.getObjectId()));
							if (integer != null
									&& keyValue.getObjectTypeId().equals(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)) {
								keyValue.setObjectId(integer + "");
								keyValuesList.add(keyValue);
							}
						}
						// This status replaces the insert status. When no key-values exist, the
						// status from addSpecificationArtifacts is kept.
						requestStatus = MasterKeyValueDao.insertKeyValues(keyValuesList, userDetails.getUserId());
					}

					if (requestStatus.isRequestSuccess()) {
						/**
						 * ;Find the documents of the source artifacts
						 */
						DocumentService objDocumentCRUD = new DocumentService();
						// Looks up documents attached to the source artifact ids under the
						// artifact object type.
						List<ObjectDocumentVO> documents = objDocumentCRUD
								.findDocumentsByIds(specArtifactIds, AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);

						if (!documents.isEmpty()) {
							/**
							 * ;Point the documents from the old path to the new path
							 */
							HashMap<String, String> oldFilePaths = new HashMap<String, String>();
							for (ObjectDocumentVO document : documents) {
								String number = document.getObjectId();
								Integer value = execids.get(Integer.valueOf(number));
								if (value != null) {
									document.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
									// Records one old path per source id. Only the key set is read
									// later, so a later document of the same artifact overwriting
									// the value does no harm.
									oldFilePaths.put(number, document.getObjectDocumentPath());

									document.setObjectId(value + "");
									// Rewrites the folder segment from the source id to the new
									// id. For example, docPath/Requirements
									// Manager/SpecArtifacts/12/ becomes docPath/Requirements
									// Manager/SpecArtifacts/40/, with the separator set by
									// AMM_FILE_SEPERATOR.
									document.setObjectDocumentPath(document.getObjectDocumentPath().replace(
											userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "SpecArtifacts" + ApplicationUtil.AMM_FILE_SEPERATOR + number
													+ ApplicationUtil.AMM_FILE_SEPERATOR,
											userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "SpecArtifacts" + ApplicationUtil.AMM_FILE_SEPERATOR + value
													+ ApplicationUtil.AMM_FILE_SEPERATOR));
									document.setCreatedBy(userDetails.getUserId());
								}
							}
							/**
							 * ;Add the document to db
							 */
							requestStatus = DocumentService.saveDocuments(documents);

							// Folders are copied only after the document rows are saved. A failed
							// save leaves the files uncopied, and that status is returned.
							if (requestStatus.isRequestSuccess()) {
								DirectoryCopier copyFileUtil = new DirectoryCopier();
								Set<String> keySet = oldFilePaths.keySet();
								for (String key : keySet) {
									Integer value = execids.get(Integer.valueOf(key));
									// Copies the whole folder of each source artifact to the
									// folder of its new id, matching the paths written into the
									// document records.
									copyFileUtil.copyDirectory(userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
											+ "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
											+ "SpecArtifacts" + ApplicationUtil.AMM_FILE_SEPERATOR + key
											+ ApplicationUtil.AMM_FILE_SEPERATOR,
											userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
													+ "SpecArtifacts" + ApplicationUtil.AMM_FILE_SEPERATOR + value
													+ ApplicationUtil.AMM_FILE_SEPERATOR);
								}

							}
						}
						// Set whenever key-value insertion succeeded, even if saveDocuments then
						// reported failure. Callers must read the success flag and not rely on the
						// text alone.
						requestStatus.setStatusMessage("Specification Artifacts Created Successfully");
					} else {
						requestStatus.setStatusMessage("Specification Artifacts Creation Failed");
					}

				}
			} else {
				// A source with no artifacts counts as a successful copy that does nothing.
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("No Specification Artifacts");
			}
		} catch (DaoException | NumberFormatException exception) {
			// Only the exception message is logged. The status returned is the one last assigned
			// before the failure.
			logger.error(exception.getMessage());
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return requestStatus;
	}
	public static List<String> getArtifactRefs(String specificationId,String type) {
		SpecificationArtifactDao  objSpecArtifactDao= new SpecificationArtifactDao();
		// Passes the specification id and type text straight to the DAO's name lookup.
		return SpecificationArtifactDao.getSpecificationArtifactNames(specificationId,type);
	}

	public static List<String> filterArtifactIds(List<String> artifactIdsToFilter) {
		SpecificationArtifactDao  objSpecArtifactDao= new SpecificationArtifactDao();
		// Returns the DAO's result for the given id list, passed through unchanged.
		return SpecificationArtifactDao.getSpecificationArtifactIdsBySpecIds(artifactIdsToFilter);
	}
}
