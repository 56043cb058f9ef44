/*
 * Manages specification templates: creating, updating, deleting and listing them, and moving a
 * template with its artifact tree to and from XML files. Each call opens its own DAOs, and the
 * userDetails given at construction supply the user id for history and audit data and the language
 * for messages. Export builds the tree with fillSpecificationTemplate and hands it to
 * SpecificationStore. Import and insertTemplateStructure insert the template first, because the id
 * that insert stores on the object is passed to saveArtifacts; the collected key values are
 * inserted after that. Deletion removes artifact definitions and documents before the template
 * row.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpecificationTemplateService
{

	private static final Logger logger = LogManager.getLogger(SpecificationTemplateService.class);

	/**
	 * Gives the user id for history and audit records and the language of every status message;
	 * the static methods do not use it.
	 */
	private final UserDetails userDetails;

	public SpecificationTemplateService(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}

	/**
	 * Insert Specification Template Object
	 * @param SpecificationTemplate
	 * @return RequestStatus
	 */
	public final RequestStatus insertSpecificationTemplate(SpecificationTemplate SpecificationTemplate) 
	{
		// Null is returned if the DAO throws, since the catch only logs. The new id from the DAO's
		// user object is stored on the template, and the import methods read it back from there.
		RequestStatus status = null;
		SpecificationTemplateDao specificationTemplateDao = new SpecificationTemplateDao();
		try
		{
			status=specificationTemplateDao.insert(SpecificationTemplate);
			if(status.isRequestSuccess())
			{
				int id = ((int)status.getUserObject());
				SpecificationTemplate.setSpecificationTemplateId(id);
				HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeAdd,SpecificationTemplate.toString(),id,Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID), userDetails.getUserId());
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templatecreated"));
			}
			else
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templatecreatefailed"));
		}
		catch (Exception ex)
		{
			logger.error("Exception Occured in insertSpecificationTemplate method ",ex);
		}
		return status;
	}

	
	/**The list of Specification Templates.
	 * @return
	 */
	public static List<SpecificationTemplate> getSpecificationTemplates() 
	{
		// Returns the DAO's flat template list as is; getSpecificationTemplateBeans asks the same
		// DAO for its tree form instead.
		SpecificationTemplateDao  specificationTemplateDao = new SpecificationTemplateDao();
		return specificationTemplateDao.getTemplatesList();
	}

	
	public static Map<String,SpecificationTemplate> getSpecificationTemplateMap() {
		SpecificationTemplateDao  dao = new SpecificationTemplateDao();
		List<SpecificationTemplate> list = dao.getTemplatesList();
		if(list != null)
		{
			// Keys are template ids as strings, e.g. "7" for id 7. Collectors.toMap throws
			// IllegalStateException if two templates share an id.
			return list.stream().collect(Collectors.toMap(od -> od.getSpecificationTemplateId()+"", od -> od));
		}
		else
		{
			// A null list from the DAO surfaces as a RuntimeException rather than an empty map.
			throw new RuntimeException("Invalid list");
		}
	}

	/**
	 * Delete Specification Template
	 * @param id
	 * @return
	 */
	public final RequestStatus deleteSpecificationTemplate(int id) 
	{
		// Stays null, and is returned as null, if an exception occurs before any status is
		// assigned.
		RequestStatus status = null;
		SpecificationTemplateDao specificationTemplateDao = new SpecificationTemplateDao();
		try
		{
			ArtifactService sc = new ArtifactService(userDetails);
			List<String> artifactIds = ArtifactService.getArtifactIds(id);
			if(!artifactIds.isEmpty())
			{
				MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
				// Artifact definitions go first. A failed delete stops the method only when it
				// carries no message. A failure with a message lets the removal go on, and its
				// status is replaced later.
				status=masterKeyValueDao.deleteMultipleMasterDefinitions(artifactIds.toString(), "REQM_ARTIFACT");
				if(!status.isRequestSuccess() && (status.getStatusMessage() == null || "".equals(status.getStatusMessage())) )
				{
					return status;
				}
			}
		
			SpecificationArtifactManager sam = new SpecificationArtifactManager(userDetails);
			// Specification artifact names for the template are collected and their documents
			// removed. The list's bracketed toString(), e.g. "[3, 8]", serves as the id text.
			List<String> specArtifactIds = SpecificationArtifactManager.getArtifactNames(id,"TEMPLATE");
			DocumentService documentService = new DocumentService();	
			if(!specArtifactIds.isEmpty())
				status = documentService.removeDocument(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			
			RequirementsSpecificationManager rsm = new RequirementsSpecificationManager(userDetails);
			// Specification ids under the template are read before the template row is deleted,
			// and they are used only afterwards to drop their history.
			List<String> specIds =RequirementsSpecificationManager.getSpecificationIdsByPath(id+"","TEMPLATE");
			status=specificationTemplateDao.delete(id);
			if(status.isRequestSuccess())
			{
				if(!specIds.isEmpty())
					HistoryRecorder.deleteHistoryEventsByIds(specIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				if(!artifactIds.isEmpty())
					HistoryRecorder.deleteHistoryEventsByIds(artifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
				if(!specArtifactIds.isEmpty())
					HistoryRecorder.deleteHistoryEventsByIds(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				// History for the artifact definitions, specifications and specification artifacts
				// is removed first, and the template's own history last; none of it is removed if
				// the template delete failed.
				HistoryRecorder.deleteHistoryEvent(id, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templatedeleted"));
			}
		
			else
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.rqm.stb.alert.templatedeletefailed"));
		}
		catch (Exception ex)
		{
			logger.error("Exception Occured in deleteSpecificationTemplate method ",ex);
		}
		return status;
	}

	/**
	 * Passes the given string to the DAO's findById lookup. fillSpecificationTemplate relies on it
	 * to fetch the template it builds on.
	 */
	public static SpecificationTemplate getSpecificationTemplateByName(String id) 
	{
		SpecificationTemplateDao  specificationTemplateDao = new SpecificationTemplateDao();
		return specificationTemplateDao.findById(id);
	}

	/**
	 * Looks a template up by name. Both import methods use it to refuse a template whose name is
	 * already stored.
	 */
	private static SpecificationTemplate findSpecificationTemplateByName(String name) 
	{
		SpecificationTemplateDao  specificationTemplateDao = new SpecificationTemplateDao();
		return specificationTemplateDao.findByName(name);
	}

	
	/**
	 * Update Specification Template Object
	 * @param SpecificationTemplate
	 * @return RequestStatus
	 */
	public final RequestStatus updateSpecificationTemplate(SpecificationTemplate SpecificationTemplate) {
		RequestStatus status = null;
		SpecificationTemplateDao specificationTemplateDao = new SpecificationTemplateDao();
		try
		{
			status=specificationTemplateDao.update(SpecificationTemplate);
			if(status.isRequestSuccess())
			{
				HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeEdit,SpecificationTemplate.toString(),SpecificationTemplate.getSpecificationTemplateId(),Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID), userDetails.getUserId());
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateupdated"));
			}
			else
				status.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateupdtfailed"));
		}
		catch (Exception ex)
		{
			logger.error("Exception Occured in updateSpecificationTemplate method ",ex);
		}
		return status;
	}

	public static List<SpecificationTemplate> getSpecificationTemplateBeans() 
	{
		SpecificationTemplateDao   specificationTemplateDao = new SpecificationTemplateDao();
		return specificationTemplateDao.getTemplatesTree();
	}
	
	/**
	 * Writes the template tree to an XML file under a per-template export folder. The name gets
	 * the current millisecond time appended, so repeated exports do not overwrite each other. For
	 * example, template "T" exported at time 1700000000000 becomes "T_1700000000000.xml". If
	 * directory or file creation fails, that is only logged at debug level, and the save is still
	 * attempted. Returns null if an exception happens, the save included.
	 */
	public final File exportSpecificationTemplate(String specificationTemplateName)
	{
		File file = null;
		try
		{
				// Called without a specification, so no notes or specification artifacts are
				// attached. A null result makes the next line throw, and the catch turns that into
				// a null return.
				SpecificationTemplate specificationTemplate = fillSpecificationTemplate(specificationTemplateName,null);
				String fileName = specificationTemplate.getSpecificationTemplateName();
				Timestamp time = new Timestamp(new Date().getTime());
				// Folder path is the documents base path, then exportRQMTemp, then the template
				// name.
				file = SaferFile.getInstance(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportRQMTemp"+ApplicationUtil.AMM_FILE_SEPERATOR+fileName+ApplicationUtil.AMM_FILE_SEPERATOR);
				if (!file.exists())
				{
					if (!file.mkdirs())
					{
						logger.debug("Failed to create directory");
					}
				}
				fileName = fileName+"_"+time.getTime()+".xml";
				String filePath = file.getAbsoluteFile()+ApplicationUtil.AMM_FILE_SEPERATOR+fileName;
				file = SaferFile.getInstance(filePath);
				if (!file.exists())
				{
					if (!file.createNewFile())
					{
						logger.debug("Failed to create file");
					}
				}
				// The XML is written to the timestamped path whether or not the file creation
				// above reported success.
				SpecificationStore.saveSpecificationTemplate2(specificationTemplate,filePath);
		}
		catch (Exception ex)
		{
			logger.error("Exception Occured in exportSpecificationTemplate method ",ex);
			file = null;
		}
		return file;
	}
	
	
	/**
	 * Loads the template through getSpecificationTemplateByName and attaches its artifact
	 * templates as a tree. Given a specification, each artifact also gets its notes and that
	 * specification's artifacts with their key values. Artifact key values are attached, with
	 * their own child key values below them. If the template is not found, the thrown exception is
	 * logged and null is returned. If the artifact list is null, the template comes back without
	 * artifacts set.
	 */
	public final SpecificationTemplate fillSpecificationTemplate(String specificationTemplateName,Specification specification)
	{
		SpecificationTemplate specificationTemplate = null;
		try
		{
			
			specificationTemplate =  getSpecificationTemplateByName(specificationTemplateName);
			ArtifactService as = new ArtifactService(userDetails);
			List<ArtifactTemplate> artifactTemplates = as.getArtifactTemplates(specificationTemplateName);
			HashMap<Integer, ArtifactTemplate> artifactTemplateMap = new HashMap<Integer, ArtifactTemplate>();
			// Maps each artifact id to itself; its key set supplies the id list for the
			// REQM_ARTIFACT key value query.
			HashMap<Integer, Integer> artifactTemplateKeyValues = new HashMap<Integer, Integer>();
			List<ArtifactTemplate> parents = new ArrayList<ArtifactTemplate>();
			HashMap<Integer, SpecificationArtifact> specArtifactMap = new HashMap<Integer, SpecificationArtifact>();
			RqmProjectService rqmProjectService = new RqmProjectService(userDetails);
			if(artifactTemplates != null)
			{
				for (ArtifactTemplate artifactTemplate : artifactTemplates)
				{
					artifactTemplateMap.put(artifactTemplate.getArtifactId(), artifactTemplate);
					artifactTemplateKeyValues.put(artifactTemplate.getArtifactId(), artifactTemplate.getArtifactId());
					// An artifact whose parent id is 0 or less is a root and goes into the list
					// that becomes the template's artifacts.
					if(artifactTemplate.getParentArtifactId() <=0)
					{
						parents.add(artifactTemplate);
					}
					if(specification !=null)
					{
						artifactTemplate.setNotes(rqmProjectService.getArtifactNotes(specification.getSpecificationId(),artifactTemplate.getArtifactId()));
					}
				}
				MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
				if(specification !=null)
				{
					SpecificationArtifactManager sam = new SpecificationArtifactManager(userDetails);
					List<SpecificationArtifact> specArtifacts =   sam.findSpecificationArtifactsBySpecId(specification.getSpecificationId()+"");
					if(specArtifacts!=null && !specArtifacts.isEmpty())
					{
						for (SpecificationArtifact specArfact : specArtifacts)
						{
							specArtifactMap.put(specArfact.getSpecificationArtifactId(), specArfact);
							// Each specification artifact is filed under the artifact template
							// whose id it carries.
							ArtifactTemplate artifactTemplate = artifactTemplateMap.get(specArfact.getArtifactId());
							List<SpecificationArtifact> sartifacts = artifactTemplate.getSpecificationArtifacts();
							if(sartifacts == null)
								sartifacts = new ArrayList<SpecificationArtifact>();
							sartifacts.add(specArfact);
							artifactTemplate.setSpecificationArtifacts(sartifacts);
						}
									
						// Key values for all specification artifact ids are fetched in one call,
						// using the key set's text such as "[11, 12]". Each one is attached to the
						// specification artifact named by its object id.
						List<KeyValue> keyValues = masterKeyValueDao.getKeyValuesOnNodeIds(specArtifactMap.keySet().toString(), "REQM_SPECIFICATION_ARTIFACT");
						for (KeyValue kv : keyValues)
						{
							SpecificationArtifact sArtifact = specArtifactMap.get(Integer.valueOf(kv.getObjectId()));
							List<KeyValue> kVos = sArtifact.getKeyValuesVos();
							if(kVos == null)
								kVos = new ArrayList<KeyValue>();
							kVos.add(kv);
							sArtifact.setKeyValuesVos(kVos);
						}
					}
				}
			
				List<KeyValue> keyValues = masterKeyValueDao.getKeyValuesOnNodeIds(artifactTemplateKeyValues.keySet().toString(), "REQM_ARTIFACT");
				for (KeyValue kv : keyValues)
				{
					// The identity map returns the same id, so each key value lands on the
					// artifact template whose id equals its object id.
					ArtifactTemplate artifactTemplate = artifactTemplateMap.get(artifactTemplateKeyValues.get(Integer.valueOf(kv.getObjectId())));
					List<KeyValue> templateKeyValues = artifactTemplate.getKeyValuesVos();
					if(templateKeyValues == null)
						templateKeyValues = new ArrayList<KeyValue>();
					templateKeyValues.add(kv);
					artifactTemplate.setKeyValuesVos(templateKeyValues);
				}
				
				// Indexes the artifact key values by id string, e.g. "42", so that child key
				// values can be attached in the next step; a child's object id names its parent
				// key value. Children with no indexed parent are skipped.
				HashMap<String, KeyValue> keyValuesMap = new HashMap<String, KeyValue>();
				keyValues.stream().forEach(keyValue -> {
					keyValuesMap.put(keyValue.getId()+"", keyValue);
				});
			
				
				List<KeyValue> templateKeyValues = masterKeyValueDao.getKeyValuesOnNodeIds(keyValuesMap.keySet().toString(), "ADS_KEY_VALUE");
				templateKeyValues.stream().forEach(keyValue -> {
					KeyValue parent = keyValuesMap.get(keyValue.getObjectId());
					if(parent !=null)
					{
					List<KeyValue> kVos = parent.getKeyValues();
					if(kVos == null)
						kVos = new ArrayList<KeyValue>();
					kVos.add(keyValue);
					parent.setKeyValues(kVos);
					}
				});
				
				// This pass builds the tree: an artifact whose parent is in the map is added to
				// that parent's sub-artifacts. For artifacts 5 (parent 0) and 7 (parent 5), 5 is a
				// root and 7 ends up under 5. An artifact with an unknown parent id above 0 is
				// neither root nor child, so it drops out of the tree.
				for (ArtifactTemplate artifactTemplate : artifactTemplates)
				{
					if(artifactTemplate.getParentArtifactId() > 0 && artifactTemplateMap.containsKey(artifactTemplate.getParentArtifactId()))
					{
						ArtifactTemplate parent = artifactTemplateMap.get(artifactTemplate.getParentArtifactId());
						List<ArtifactTemplate> subArtifacts = parent.getSubArtifacts();
						if(subArtifacts == null)
							subArtifacts = new ArrayList<ArtifactTemplate>();
						subArtifacts.add(artifactTemplate);
						parent.setSubArtifacts(subArtifacts);
						artifactTemplateMap.put(artifactTemplate.getParentArtifactId(),parent);
					}
				}
				
				if(specificationTemplate != null)
				{
					specificationTemplate.setArtifacts(parents);
				}
				else
				{
					// Reached when the template lookup found nothing; the catch below logs it and
					// null is returned.
					throw new Exception("Invalid templateForm");
				}
			}
		}
		catch (DaoException | NumberFormatException dex)
		{
			logger.error("Exception Occured in fillSpecificationTemplate method ",dex);
		}
		catch (Exception ex)
		{
			logger.error("Exception Occured in fillSpecificationTemplate method ",ex);
		}
		return specificationTemplate;
	}
	
	/**
	 * Reads a template from XML and stores it only if no template with that name exists. The
	 * template is inserted first, so its new id can be passed to saveArtifacts with -1 as the
	 * third argument. The key values in keyValuesVos are then inserted. A null load reports
	 * failure. After an exception, the fixed prompt text ends up as the message, and the cause is
	 * logged.
	 */
	public final RequestStatus importSpecificationTemplate(String filePath)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{
			
			SpecificationTemplate specificationTemplate = SpecificationStore.loadSpecificationTemplate2(filePath);
			if(specificationTemplate != null)
			{
				SpecificationTemplate template =  findSpecificationTemplateByName(specificationTemplate.getSpecificationTemplateName());
				if(template == null)
				{
					requestStatus = insertSpecificationTemplate(specificationTemplate);
					ArtifactService as = new ArtifactService(userDetails);
					if(requestStatus.isRequestSuccess())
					{
						List<KeyValue> keyValuesVos = new ArrayList<KeyValue>();
						// A template with a null artifact list keeps the insert's status and
						// message.
						if(specificationTemplate.getArtifacts()!=null)
						{
							requestStatus = as.saveArtifacts(specificationTemplate.getArtifacts(),specificationTemplate.getSpecificationTemplateId(),-1,keyValuesVos);
							if(requestStatus.isRequestSuccess())
							{
								KeyValueDao keyValueDao = new KeyValueDao();
								requestStatus = keyValueDao.insertKeyValuesVo(keyValuesVos);
								if(requestStatus.isRequestSuccess())
								{
									requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimported"));
								}
								else
									requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimportfailed"));
							}
						}
					}
				}
				else
					requestStatus.setStatusMessage("Template Name Already Exists");
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Please choose correct template");
			}
		}
		catch (Exception ex)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setStatusMessage("Please choose correct template");
			logger.error("Exception Occured in importSpecificationTemplate method ",ex);
		}
		return requestStatus;
	}
	
	
	/**
	 * Stores an in-memory template the same way import does, then adds a second level of key
	 * values. After the top-level key values are inserted, the ones that have children are matched
	 * against the stored REQM_ARTIFACT rows to learn their new ids.
	 */
	public final RequestStatus insertTemplateStructure(SpecificationTemplate specificationTemplate)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{
			SpecificationTemplate template =  findSpecificationTemplateByName(specificationTemplate.getSpecificationTemplateName());
			if(template == null)
			{
				requestStatus = insertSpecificationTemplate(specificationTemplate);
				ArtifactService as = new ArtifactService(userDetails);
				if(requestStatus.isRequestSuccess())
				{
					List<KeyValue> keyValuesVos = new ArrayList<KeyValue>();
					// A null or empty artifact list ends here with the insert's success status and
					// the imported message.
					if(specificationTemplate.getArtifacts()!=null && specificationTemplate.getArtifacts().size() > 0)
					{
						requestStatus = as.saveArtifacts(specificationTemplate.getArtifacts(),specificationTemplate.getSpecificationTemplateId(),-1,keyValuesVos);
						if(requestStatus.isRequestSuccess())
						{
							KeyValueDao keyValueDao = new KeyValueDao();
							// If saveArtifacts gathered no key values, the template is reported as
							// imported with no key value insert.
							if(!keyValuesVos.isEmpty())
							{
								requestStatus = keyValueDao.insertKeyValuesVo(keyValuesVos);
								if(requestStatus.isRequestSuccess())
								{
								
									List<String> objectIds = new ArrayList<String>();
									List<KeyValue> keyValueVos = new ArrayList<KeyValue>();
									MasterKeyValueDao masterKeyValueDao = new MasterKeyValueDao();
									// Only key values with children matter from here. Their object
									// ids are gathered once each, and the key values themselves
									// are deduplicated with contains(), which depends on
									// KeyValue's equals.
									keyValuesVos.stream().forEach(keyValue -> {
										if(keyValue.getKeyValues() != null && !keyValue.getKeyValues().isEmpty())
										{
											if(!objectIds.contains(keyValue.getObjectId()))
												objectIds.add(keyValue.getObjectId());
											if(!keyValueVos.contains(keyValue))
												keyValueVos.add(keyValue);
										}
									});
									if(!objectIds.isEmpty())
									{
										List<KeyValue> keyVals = masterKeyValueDao.getKeyValuesOnNodeIds(objectIds.toString(),"REQM_ARTIFACT");
										ArrayList<KeyValue> keyValues = new ArrayList<>();
										keyValueVos.stream().forEach(keyValue -> {
											List<KeyValue> subValues = keyValue.getKeyValues();
											keyVals.stream().forEach(kval -> {
												// A stored row matches a pending key value when
												// object id, object type id and key are all equal.
												// Its children are then pointed at that row: the
												// object id becomes the row id, e.g. "85", and the
												// type becomes the key value type. An audit record
												// names the current user as creator and modifier.
												if(kval.getObjectId().equals(keyValue.getObjectId()) && kval.getObjectTypeId().equals(keyValue.getObjectTypeId()) && kval.getKey().equals(keyValue.getKey()))
												{
													subValues.stream().forEach(subval -> { 
														subval.setObjectId(kval.getId()+"");
														subval.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
														AuditHistory audit = new AuditHistory();
														audit.setCreatedBy(userDetails.getUserId());
														audit.setLastModifiedBy(userDetails.getUserId());
														subval.setAuditHistory(audit);
														keyValues.add(subval);
													});
												}
											});
										});
										// All re-pointed children go in one insert. This insert's
										// status is kept, and the message set next replaces its
										// text.
										requestStatus = keyValueDao.insertKeyValuesVo(keyValues);	
									}
									requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimported"));
								}
								else
									requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimportfailed"));
							}
							else
							{
								requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimported"));
							}
						}
						else
							requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimportfailed"));
					}
					else
					{
						requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimported"));	
					}
					
				}
				else
					requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.alert.templateimportfailed"));
			}
			else
				requestStatus.setStatusMessage("Template Already Exists");
		}
		catch (Exception ex)
		{
			// The failure status carries the exception message, and the exception is logged.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			logger.error("Exception Occured in insertTemplateStructure method ",ex);
		}
		return requestStatus;
	}
}
