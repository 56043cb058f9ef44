/*
 * Imports associations between catalog objects from workbook sheets whose names start with "Rel_",
 * then writes them and their extra column values through the service layer. importAssociations
 * drives the flow: importSheetAssociations groups parsed rows under the lead object they belong
 * to, generateAssociations orients each row, attaches relationship master and detail ids and
 * records the unresolved end in associationIndex, and resolveRelationshipIds fills that index with
 * database ids and sorts records into new ones and ones that already exist.
 * flushPendingAssociations must run afterwards to save new associations, reload them for their ids
 * and store key values for both groups. forwardAssociations, reverseAssociations and
 * associationIndex are only assigned at construction, so they accumulate across calls on one
 * instance.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

public final class AssociationImporter {
	
	private static Logger logger = LogManager.getLogger(AssociationImporter.class);
	
	/**
	 * The header row must contain all eight of these labels or the sheet is skipped, and every
	 * other header column becomes a key-value pair on the parsed record.
	 */
	private static String[] columnHeaders = { "Source Object Path", "Source Object Name", "Source Object Type",
			"Target Object Path", "Target Object Name", "Target Object Type", "Forward Relationship Name",
			"Reverse Relationship Name" };
	
	/**
	 * Used only to store the extra key-value columns against saved association ids.
	 */
	private ObjectAccessHelper objectIdLoader;
	
	private PermissionLoader relationshipMasterService;
	
	private ObjectLookup relationshipDetailsService;
	
	/**
	 * Supplies the custom object types whose names are added to objectTypeIds.
	 */
	private CustomTypeService customTypeService;
	
	/**
	 * Loads the key-value definitions of a relationship master for getObjectKeyValues.
	 */
	private KeyValueDataService keyValueService;
	
	private DataServiceFacade associationBatchService;
	
	/**
	 * Records whose source end is still unresolved, so resolveRelationshipIds fills their source
	 * id from associationIndex.
	 */
	private List<AssociationRecord> forwardAssociations = new ArrayList<>();
	
	/**
	 * Records whose target end is still unresolved, so resolveRelationshipIds fills their target
	 * id from associationIndex.
	 */
	private List<AssociationRecord> reverseAssociations = new ArrayList<>(); 
	
	/**
	 * Type id, then lowercased object path, then lowercased object name, mapped to an object id;
	 * generateAssociations inserts -1 as a placeholder and resolveRelationshipIds replaces it with
	 * a positive id when the object is found.
	 */
	private HashMap<String, HashMap<String, HashMap<String, Integer>>> associationIndex = new HashMap<>();
    
	private UserDetails userDetails;
	
	/**
	 * Object type name from the sheet mapped to its type id; rows whose source or target type is
	 * not in here are dropped.
	 */
	private Map<String, String> objectTypeIds;
	
	/**
	 * Caller-supplied ids keyed as "typeId`name:path", used to find each row's lead object and,
	 * for the importKey type, to resolve ids without a database lookup.
	 */
	private Map<String, String> associationIds;
	
	/**
	 * Cache of "fromTypeId:toTypeId" to relationship master id, filled on the first
	 * getRelationshipId call.
	 */
	private Map<String, String> relationshipIds;
	
	/**
	 * Key-value definitions per relationship id, indexed by key name, so each relationship master
	 * is loaded once.
	 */
	private Map<String, HashMap<String, KeyValue>> objectKeyValueCache;
	
	/**
	 * Cache of "relId:forward:reverse" to relationship detail id; only successful lookups are
	 * stored.
	 */
	private Map<String, String> relationshipDetailIds;
	
	/**
	 * Object ids found by database lookups, keyed like associationIds, so later names under the
	 * same path skip a second lookup; reset for each sheet.
	 */
	private Map<String, String> savedAssociationIds;
	
	private BgmExcelHandler excelReader; 
	
	/**
	 * Type id of the end that still needs resolving for the record being processed; overwritten
	 * for every record.
	 */
	private String currentTypeId;
	
	/**
	 * Type id whose objects are resolved from associationIds rather than from the database.
	 */
	private String importKey;
	
	/**
	 * Records with no existing association id; flushPendingAssociations saves them in one batch.
	 */
	private Set<AssociatedRelationshipRecord> pendingSaves;
	
	/**
	 * Key values of pending records keyed by "sourceId:sourceType:targetType:targetId:detailId",
	 * the same format saveAssociationsWithKeyValues rebuilds from reloaded records.
	 */
	private Map<String, List<KeyValue>> pendingSaveKeyValues;
	
	/**
	 * Records that matched an existing association and already carry its id.
	 */
	private List<AssociationRecord> readyToSave;
	
	private Map<String, List<KeyValue>> readyKeyValues;
	
	/**
	 * "sourceTypeId:targetTypeId" mapped to the relationship master id used for that pair; when
	 * non-empty, key values are saved per type pair.
	 */
	private Map<String, String> relationshipIdsByType;
	
	/**
	 * Relationship id of the last oriented record, used for key values only when
	 * relationshipIdsByType is empty.
	 */
	private String lastRelationshipId;
	
	/**
	 * Only sets the user; the workbook reader, association id map and import key stay unset.
	 */
	public AssociationImporter(UserDetails userDetails) {
		this.userDetails = userDetails;
		initialize();
	}
	
	/**
	 * Delegates to the private constructor with no custom-type flag or bgm id.
	 */
	public AssociationImporter(UserDetails userDetails, BgmExcelHandler excelDataReader, Map<String, String> associationIds,
			String importKey) {
		this(userDetails, excelDataReader, associationIds, Boolean.FALSE, importKey, null);
	}
	
	private AssociationImporter(UserDetails userDetails, BgmExcelHandler excelDataReader, Map<String, String> associationIds,
			Boolean forCustomType, String importKey, String bgmId) {
		this.userDetails = userDetails;
		this.excelReader = excelDataReader;
		this.associationIds = associationIds;
		this.importKey = importKey;
		initialize();
	}
	
	/**
	 * Maps are created before initServices and loadObjectTypeIds because loadObjectTypeIds writes
	 * objectTypeIds and needs customTypeService from initServices.
	 */
	private void initialize(){
		relationshipIds = new HashMap<>();
		objectKeyValueCache = new HashMap<>();
		relationshipDetailIds = new HashMap<>();
		savedAssociationIds = new HashMap<>();
		new HashMap<>();
		objectTypeIds = new HashMap<>();
		pendingSaves = new HashSet<>();
		pendingSaveKeyValues = new HashMap<>();
		readyToSave = new ArrayList<>();
		readyKeyValues = new HashMap<>();
		relationshipIdsByType = new HashMap<>();
		initServices();
		loadObjectTypeIds();
	}
	
	private void initServices(){
		new BusinessObjectImporter(userDetails);
		objectIdLoader = new ObjectAccessHelper(userDetails);
		relationshipMasterService = new PermissionLoader(userDetails);
		relationshipDetailsService = new ObjectLookup();
		new AssociatedRelationshipDao();
		new RelationshipLinkService(userDetails);
		customTypeService = new CustomTypeService(userDetails);
		keyValueService = new KeyValueDataService(userDetails);
		associationBatchService = new DataServiceFacade(userDetails);
	}
	
	/**
	 * The four fixed types go in first, so a custom type with the same name, for example
	 * "SM_TABLE", replaces the fixed id because later puts overwrite earlier ones.
	 */
	private void loadObjectTypeIds(){
		objectTypeIds.put("SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID);
		objectTypeIds.put("SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID);
		objectTypeIds.put("SM_TABLE", AMMObjectTypes.SM_TABLE_ID);
		objectTypeIds.put("SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID);
		List<CustomTypeForm> objectTypes = customTypeService.listCustomTypes(false, null);
		for (CustomTypeForm customTypeForm : objectTypes) {
			objectTypeIds.put(customTypeForm.getName(), String.valueOf(customTypeForm.getObjectTypeId()));
		}
		
	}
	
	/**
	 * Any exception, including a NumberFormatException from a non-numeric domainId, is logged and
	 * not rethrown, so callers cannot see a failed import. The caller's connection is used only
	 * when it is non-null and connflag is true.
	 */
	public final void importAssociations(String objectTypeId,String domainId ,Connection calledObjConn,boolean connflag) {

		Workbook workbook = excelReader.workbook;
		HashMap<String, List<AssociationRecord>> associationsToImport = new HashMap<String, List<AssociationRecord>>();
		try {
			int sheetLength = workbook.getNumberOfSheets();
			for(int sheetIndexs =0 ;sheetIndexs < sheetLength; sheetIndexs ++) {
				Sheet sheet = workbook.getSheetAt(sheetIndexs);
				String sheetName = sheet.getSheetName();
				if(!sheetName.startsWith("Rel_")) {
					continue;
				}
				// All matching sheets add into one shared map, so rows for the same lead object on
				// different sheets end up in one list.
				importSheetAssociations(sheet, objectTypeId, associationsToImport);
			}
			
			// Nothing is generated or flushed when no row found its lead object.
			if(!associationsToImport.isEmpty()) {
				generateAssociations(associationsToImport,objectTypeId,Integer.parseInt(domainId),calledObjConn,connflag);
				// Must follow generateAssociations, which fills pendingSaves and readyToSave
				// through resolveRelationshipIds.
				flushPendingAssociations(objectTypeId, Integer.parseInt(domainId), false,calledObjConn,connflag);
			}
			
		}  catch(Exception e) {
			logger.error("Exception occurred during importAssociations" , e);
		} 
	}
	
	@SuppressWarnings("unchecked")
	private void importSheetAssociations(Sheet sheet, String objectTypeId,HashMap<String, List<AssociationRecord>> associationsToImport) {
		
		// Per-sheet state is reset here, but records only reach these collections later in
		// generateAssociations, after every sheet has been read.
		currentTypeId = null;
		lastRelationshipId= null;
		savedAssociationIds = new HashMap<>();
		pendingSaves = new HashSet<>();
		pendingSaveKeyValues = new HashMap<>();
		readyToSave = new ArrayList<>();
		readyKeyValues = new HashMap<>();
		AssociationRecord associationRecord;
		int sheetIndex = excelReader.workbook.getSheetIndex(sheet);
		
		try {
			
			LinkedList<String> headerrow = this.excelReader.readHeaderRow(sheetIndex, 0);
			List<String> strcol = Arrays.asList(columnHeaders);
		
			// containsAll compares header text exactly, while row values are later read by
			// uppercased header names.
			if(!headerrow.containsAll(strcol))
			{
				return;
			}
			
			// reading values from excelSheet based on header rows
			LinkedList<Hashtable<String, String>> associationsFromExcel = this.excelReader.getSheetRows(sheetIndex);
			for (Hashtable<String, String> row : associationsFromExcel) {
				associationRecord = parseAssociationRow(headerrow, strcol, row);
				String sourceTypeId = objectTypeIds.get(associationRecord.getSourceObjectType());
				String targetTypeId = objectTypeIds.get(associationRecord.getTargetObjectType());
				// The sheet's type names are converted to ids, and MastersBag.getObjectType's
				// value for each id then replaces the record's type fields.
				if (sourceTypeId != null && targetTypeId != null) {
					associationRecord.setSourceObjectTypeId(sourceTypeId);
					associationRecord.setTargetObjectTypeId(targetTypeId);
					
					sourceTypeId = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
							associationRecord.getSourceObjectTypeId());
					targetTypeId = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
							associationRecord.getTargetObjectTypeId());

					associationRecord.setSourceObjectType(sourceTypeId);
					associationRecord.setTargetObjectType(targetTypeId);

				} else { associationRecord = null;}
				// With no associationIds map, every row is dropped.
				if (associationRecord != null && associationIds != null) {
					String sourceObjKey = associationRecord.getSourceObjectName().trim();
					String key = objectTypeId
							+ "`" + sourceObjKey + ":" + associationRecord.getSourceObjectPath().trim();
					String sourceObjectId = associationIds.get(key);
					if (sourceObjectId != null) {
						// getOrDefault returns a fresh list for a new key, so the put is what
						// stores it.
						List<AssociationRecord> sourceObjLeadAssoc = associationsToImport
								.getOrDefault(sourceObjectId + "`" + sourceObjKey, new ArrayList<>());
						associationRecord.setSourceObjectId(sourceObjectId);
						sourceObjLeadAssoc.add(associationRecord);
						associationsToImport.put(sourceObjectId + "`" + sourceObjKey,
								sourceObjLeadAssoc);
					} else {
						// If neither end is found, the target id is null and the row is dropped.
						String targetObjKey = associationRecord.getTargetObjectName().trim();
						key = objectTypeId + "`"
								+ targetObjKey + ":" + associationRecord.getTargetObjectPath().trim();
						String targetObjectId = associationIds.get(key);
						if (targetObjectId != null) {
						List<AssociationRecord> targetObjLeadAssoc = associationsToImport
								.getOrDefault(targetObjectId + "`" + targetObjKey, new ArrayList<>());
						associationRecord.setTargetObjectId(targetObjectId);
						targetObjLeadAssoc.add(associationRecord);
						associationsToImport.put(targetObjectId + "`" + targetObjKey,
								targetObjLeadAssoc);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred during importAssociationsForSheet ", e);
		}

	}
	
	/**
	 * For each lead-object group, this orients every record so the relationship master runs from
	 * source type to target type, sets the lead id on the lead side and finds the relationship
	 * detail id. It then records the other end in associationIndex and in the forward or reverse
	 * list. Once all groups are done, resolveRelationshipIds resolves those ends.
	 */
	public final void generateAssociations(HashMap<String, List<AssociationRecord>> associationsToImport, String objectType,
			int subdomainId,Connection calledObjConn,boolean connflag) {
		
		Connection connection = null;
		boolean fromGeneric =false;
		try {
			
			// fromGeneric marks a pooled connection, so only that one is released in finally.
			if(calledObjConn!=null && connflag ) {
				
				connection = calledObjConn ;	
				
			}else {
					
				connection = ADSConnectionPool.getConnection();
				
				fromGeneric = true ;
			}
			
			new RelationshipDao();
			// Existing associations, looked up in saveOrUpdateAssociationToMap by
			// "sourceId:targetId:detailId".
			HashMap<String, String> sourceIds = RelationshipDao.findRelationships(subdomainId,objectType,connection,connflag);
		
			for (Map.Entry<String, List<AssociationRecord>> entry : associationsToImport.entrySet()) {

				List<AssociationRecord> associationsToSave = entry.getValue();
				if (associationsToSave.isEmpty()) {
					continue;
				}
				// Index 0 is the lead object's id and index 1 its name, as built in
				// importSheetAssociations.
				String[] chunkedKey = entry.getKey().split("`");

				String currentForwardPath;
				try {

					for (AssociationRecord associationToImport : associationsToSave) {

						// Converts the record's type values back to type ids, so these variables
						// hold ids despite their names.
						String sourceObjectTypeName = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
								associationToImport.getSourceObjectType());
						String targetObjectTypeName = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
								associationToImport.getTargetObjectType());

						// Path of the end whose type equals the imported type, falling back to the
						// target path; it identifies the lead object when both ends share a type.
						if (objectType.equalsIgnoreCase(sourceObjectTypeName)) {
							currentForwardPath = associationToImport.getSourceObjectPath();
						} else {
							currentForwardPath = associationToImport.getTargetObjectPath();
						}
						// A record is skipped only when MastersBag knows neither type.
						if (sourceObjectTypeName == null && targetObjectTypeName == null) {
							continue;
						}
						associationToImport.setSourceObjectTypeId(sourceObjectTypeName);
						associationToImport.setTargetObjectTypeId(targetObjectTypeName);
						String relationId = getRelationshipId(associationToImport.getSourceObjectTypeId(),
								associationToImport.getTargetObjectTypeId(),connection);
						// Swaps when no master exists from source type to target type, or when
						// both ends share a type and the lead object is the target. For example,
						// if only a Term-to-Table master exists, a Table-to-Term row fails the
						// first lookup, finds the master in reverse, and is swapped so Term
						// becomes the source.
						if (relationId == null || (sourceObjectTypeName.equals(targetObjectTypeName)
								&& currentForwardPath.equals(associationToImport.getTargetObjectPath())
								&& chunkedKey[1].equals(associationToImport.getTargetObjectName()))) {
							// If the reverse lookup also finds nothing, the swap still happens and
							// the record is skipped at the relationId check.
							if (relationId == null) {
								relationId = getRelationshipId(associationToImport.getTargetObjectTypeId(),
										associationToImport.getSourceObjectTypeId(),connection);
							}
							// Swap source and target so that the lead object becomes the source
							String sourceObjId = associationToImport.getSourceObjectId();
							String targetObjId = associationToImport.getTargetObjectId();
							
							String updtTrgtObjType = associationToImport.getTargetObjectType();
							String updtSrcObjType = associationToImport.getSourceObjectType();
							
							String updtTrgtTypeId = associationToImport.getTargetObjectTypeId();
							String updtSrcTypeId = associationToImport.getSourceObjectTypeId();
							
							String tempTrgtObjName = associationToImport.getTargetObjectName();
							String tempTrgtObjPath = associationToImport.getTargetObjectPath();
							String tempSrcObjName = associationToImport.getSourceObjectName();
							String tempSrcObjPath = associationToImport.getSourceObjectPath();
							
							String tempForwardName = associationToImport.getForwardRelName();
							String tempReverseName = associationToImport.getReverseRelName();
							
							associationToImport.setSourceObjectId(targetObjId);
							associationToImport.setTargetObjectId(sourceObjId);
							
							associationToImport.setSourceObjectType(updtTrgtObjType);
							associationToImport.setTargetObjectType(updtSrcObjType);
							
							associationToImport.setSourceObjectTypeId(updtTrgtTypeId);
							associationToImport.setTargetObjectTypeId(updtSrcTypeId);
							
							associationToImport.setSourceObjectName(tempTrgtObjName);
							associationToImport.setTargetObjectName(tempSrcObjName);
							
							associationToImport.setTargetObjectPath(tempSrcObjPath);
							associationToImport.setSourceObjectPath(tempTrgtObjPath);
							
							associationToImport.setForwardRelName(tempReverseName);
							associationToImport.setReverseRelName(tempForwardName);
							
							String tempObjName = sourceObjectTypeName;
							sourceObjectTypeName = targetObjectTypeName;
							targetObjectTypeName = tempObjName;
						}
						// The lead id from the group key goes on the lead side, and currentTypeId
						// becomes the type of the other, unresolved end. When both ends share the
						// imported type, the unresolved end is set to "-1".
						if (relationId != null) {
							String currentSourceObjPath = associationToImport.getSourceObjectPath();
							if (objectType.equals(sourceObjectTypeName) && objectType.equals(targetObjectTypeName)) {
								if (currentForwardPath.equals(currentSourceObjPath)
										&& associationToImport.getSourceObjectName().equals(chunkedKey[1])) {
									currentTypeId = associationToImport.getSourceObjectTypeId();
									associationToImport.setSourceObjectId(chunkedKey[0]);
									associationToImport.setTargetObjectId("-1");
								} else {
									currentTypeId = associationToImport.getTargetObjectTypeId();
									associationToImport.setTargetObjectId(chunkedKey[0]);
									associationToImport.setSourceObjectId("-1");
								}
							} else if (objectType.equals(sourceObjectTypeName)) {
								currentTypeId = associationToImport.getTargetObjectTypeId();
								associationToImport.setSourceObjectId(chunkedKey[0]);
							} else {
								currentTypeId = associationToImport.getSourceObjectTypeId();
								associationToImport.setTargetObjectId(chunkedKey[0]);
							}
							lastRelationshipId = relationId;
							relationshipIdsByType.put(sourceObjectTypeName + ":"
									+ targetObjectTypeName, relationId);
							associationToImport.setRelId(relationId);

							String forwardName = associationToImport.getForwardRelName().trim();
							String reverseName = associationToImport.getReverseRelName().trim();
							// Blank titles become "(empty)" in both the cache key and the detail
							// lookup, so blank and missing names share a detail.
							forwardName = forwardName.isEmpty() ? "(empty)" : forwardName;
							reverseName = reverseName.isEmpty() ? "(empty)" : reverseName;

							// For example, master "12" with titles "owns" and "owned by" gives the
							// key "12:owns:owned by".
							String relationDetailId = relationId + ":" + forwardName + ":" + reverseName;
							String detailId = null;
							if (StringUtils.isNotEmpty(relationshipDetailIds.get(relationDetailId))) {
								detailId = relationshipDetailIds.get(relationDetailId);
							} else {
								RelationshipDetailsForm detailsForm = new RelationshipDetailsForm();
								detailsForm.setRmId(Integer.parseInt(relationId));
								detailsForm.setForwardTitle(forwardName);
								detailsForm.setReverseTitle(reverseName);
								RequestStatus status = ObjectLookup
										.findRelationshipId(detailsForm,connection);
								// A failed lookup leaves detailId null, so the record is dropped;
								// because failures are not cached, the same titles are looked up
								// again next time.
								if (!status.isRequestSuccess()) {
									detailId = null;
									
								} else {
									detailId = String.valueOf(status.getUserObject());
									relationshipDetailIds.put(relationDetailId, detailId);
								}
							}

							if (detailId != null) {
								String thisTypeId = currentTypeId;
								associationToImport.setDetailId(detailId);
								// The index is keyed by the unresolved end's type, with lowercased
								// path and name so that lookups in resolveRelationshipIds ignore
								// case.
								HashMap<String, HashMap<String, Integer>> objectAssociation = associationIndex
										.getOrDefault(thisTypeId, new HashMap<>());
								// When both ends and the unresolved type equal the imported type,
								// the lead being the source means the target needs an id, so the
								// record goes to the reverse list.
								if (objectType.equals(thisTypeId)
										&& objectType.equals(associationToImport.getSourceObjectTypeId())
										&& objectType.equals(associationToImport.getTargetObjectTypeId())) {
									if (currentForwardPath.equals(currentSourceObjPath)
											&& associationToImport.getSourceObjectName().equals(chunkedKey[1])) {
										reverseAssociations.add(associationToImport);
										HashMap<String, Integer> targetObjAssociation = objectAssociation.getOrDefault(
												associationToImport.getTargetObjectPath().toLowerCase(), new HashMap<>());
										targetObjAssociation.put(associationToImport.getTargetObjectName().toLowerCase(), -1);
										objectAssociation.put(associationToImport.getTargetObjectPath().toLowerCase(),
												targetObjAssociation);
									} else {
										forwardAssociations.add(associationToImport);
										HashMap<String, Integer> sourceObjAssociation = objectAssociation.getOrDefault(
												associationToImport.getSourceObjectPath().toLowerCase(), new HashMap<>());
										sourceObjAssociation.put(associationToImport.getSourceObjectName().toLowerCase(), -1);
										objectAssociation.put(associationToImport.getSourceObjectPath().toLowerCase(),
												sourceObjAssociation);
									}
								} else {
									// Otherwise the source is the unresolved end only when neither
									// the unresolved type nor the source type is the imported
									// type.
									if (!objectType.equals(thisTypeId)
											&& !objectType.equals(associationToImport.getSourceObjectTypeId())) {
										forwardAssociations.add(associationToImport);
										HashMap<String, Integer> sourceObjAssociation = objectAssociation.getOrDefault(
												associationToImport.getSourceObjectPath().toLowerCase(), new HashMap<>());
										sourceObjAssociation.put(associationToImport.getSourceObjectName().toLowerCase(), -1);
										objectAssociation.put(associationToImport.getSourceObjectPath().toLowerCase(),
												sourceObjAssociation);
									} else {
										reverseAssociations.add(associationToImport);
										HashMap<String, Integer> targetObjAssociation = objectAssociation.getOrDefault(
												associationToImport.getTargetObjectPath().toLowerCase(), new HashMap<>());
										targetObjAssociation.put(associationToImport.getTargetObjectName().toLowerCase(), -1);
										objectAssociation.put(associationToImport.getTargetObjectPath().toLowerCase(),
												targetObjAssociation);
									}
								}
								associationIndex.put(thisTypeId, objectAssociation);
							}
						}
					}

				} catch (Exception e) {
					logger.error("Exception Occurred in getaAssociatons method ", e);
				}
			}
			// Runs once after every group so that each index entry is resolved a single time.
			resolveRelationshipIds(sourceIds,connection);
			
		} catch (Exception e) {
			logger.error("Exception occurred during generateAssociationsToImport ", e);
		} finally
		{
			
			if(fromGeneric) {
				ADSConnectionPool.release(connection); 
			}
			
		}
			
	}
	
	
	/**
	 * Saves new associations in one batch, then reloads relations for the imported type to learn
	 * their generated ids and stores key values against them. Environment imports reload
	 * environment, table and column relations in turn. Records that already had association ids
	 * have their key values saved directly. Both groups are cleared afterwards so a second call
	 * does not save them again.
	 */
	public final void flushPendingAssociations(String objectTypeId,int objectTypeIdApi, boolean customTypeData,Connection calledObjConn,boolean connflag) {
		
		if (pendingSaves.size() > 0) {
			RequestStatus status = DataServiceFacade.saveWithConnection(pendingSaves, "U", false,calledObjConn,connflag);
			// The batch result is read as the number of saved rows; relations are reloaded only
			// when at least one was saved.
			Integer resCount = (Integer) status.getUserObject();
			if (resCount > 0) {
				// reload the relations to get ids for newly generated associations
				JSONObject parameter = new JSONObject();
				// Only association ids are needed from the reload, so association key values are
				// not loaded.
				parameter.put("loadAssociationsKeyValues", false);
				RelationshipLinkService linkService = new RelationshipLinkService(userDetails);
				HashMap<Integer, List<AssociationRecord>> associationsToUpdate;
				if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
					associationsToUpdate = linkService.loadRelations(AMMObjectTypes.SM_ENVIRONMENT_ID, objectTypeIdApi, parameter,calledObjConn,connflag);
					saveAssociationsByKey(associationsToUpdate,customTypeData,calledObjConn,connflag);
					associationsToUpdate = linkService.loadRelations(AMMObjectTypes.SM_TABLE_ID, objectTypeIdApi, parameter,calledObjConn,connflag);
					saveAssociationsByKey(associationsToUpdate,customTypeData,calledObjConn,connflag);
					associationsToUpdate = linkService.loadRelations(AMMObjectTypes.SM_COLUMN_ID, objectTypeIdApi, parameter,calledObjConn,connflag);
					saveAssociationsByKey(associationsToUpdate,customTypeData,calledObjConn,connflag);
				} else {
					associationsToUpdate = linkService.loadRelations(objectTypeId, objectTypeIdApi, parameter,calledObjConn,connflag);
					saveAssociationsByKey(associationsToUpdate,customTypeData,calledObjConn,connflag);
				}
			}
			// Reset pending data
			pendingSaves = new HashSet<>();
			pendingSaveKeyValues = new HashMap<>();
		}
		if (readyToSave.size() > 0) {
			
			AssociationRecord[] associations = readyToSave.toArray(new AssociationRecord[0]);
			saveAssociationsWithKeyValues(associations, readyKeyValues, customTypeData,calledObjConn,connflag);
			// Reset ready data
			readyToSave = new ArrayList<>();
			readyKeyValues = new HashMap<>();
		}
	}
	
	/**
	 * Reloaded records are matched to the pending key values by the composite key that
	 * saveAssociationsWithKeyValues builds, so reloaded associations from other imports find no
	 * key values and get none saved.
	 */
	private void saveAssociationsByKey(HashMap<Integer, List<AssociationRecord>> associationsToSave,
			boolean customTypeData,Connection calledObjConn,boolean connflag) {
		List<AssociationRecord> concatAssoc = flattenAssociationLists(associationsToSave);
		AssociationRecord[] associations = concatAssoc.toArray(new AssociationRecord[0]);
		saveAssociationsWithKeyValues(associations, pendingSaveKeyValues, customTypeData,calledObjConn,connflag);
	}
	
	/**
	 * Entries keep their duplicates and follow the map's iteration order.
	 */
	private static List<AssociationRecord> flattenAssociationLists(Map<Integer, List<AssociationRecord>> map) {
        List<AssociationRecord> concatenatedList = new ArrayList<>();
        for (Map.Entry<Integer, List<AssociationRecord>> entry : map.entrySet()) {
            List<AssociationRecord> associationList = entry.getValue();
            concatenatedList.addAll(associationList);
        }
        return concatenatedList;
    }
	
	/**
	 * Resolves every unresolved end in associationIndex, then routes each forward and reverse
	 * record through saveOrUpdateAssociationToMap. For each type, path and name, the key
	 * "type`name:path" is looked up first in associationIds when the type equals importKey, then
	 * in savedAssociationIds, and only then in the database through the matching
	 * ObjectAccessHelper fill call. The fill calls write ids into the shared path map, and every
	 * positive id found is cached in savedAssociationIds, so later names under the same path skip
	 * the lookup.
	 */
	private void resolveRelationshipIds(HashMap<String, String> sourceIds,Connection calledObjConn) {
		try {
			for (String objType : associationIndex.keySet()) {
				HashMap<String, HashMap<String, Integer>> typeAssociation = associationIndex.get(objType);
				for (String keyName : typeAssociation.keySet()) {
					HashMap<String, Integer> assocIds = typeAssociation.get(keyName);
					for (String objectName : assocIds.keySet()) {
						String key = objType + "`" + objectName + ":" + keyName;
						if(objType.equals(importKey) && StringUtils.isNotEmpty(associationIds.get(key))) {
							if (assocIds.containsKey(objectName)) {
								assocIds.put(objectName, Integer.valueOf(associationIds.get(key)));
							}
							continue;
						} else if (StringUtils.isNotEmpty(savedAssociationIds.get(key))) {
							if (assocIds.containsKey(objectName)) {
								assocIds.put(objectName, Integer.valueOf(savedAssociationIds.get(key)));
							}
							continue;
						}
						
						// Each fixed type has its own lookup, and types not matched here are
						// treated as custom types.
						if (objType.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
							ObjectAccessHelper.fillSystemIds(objectName, assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.SM_SYSTEM_ID + "`"
											+ attrName + ":" + keyName, String.valueOf(id));
							}
						} else if (objType.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
							ObjectAccessHelper.fillEnvironmentIds(objectName, keyName, assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.SM_ENVIRONMENT_ID
											+ "`" + attrName + ":" + keyName, String.valueOf(id));
							}
						} else if (objType.equals(AMMObjectTypes.SM_TABLE_ID)) {
							// The table path must split into exactly environment and table, or the
							// entry is skipped and stays -1.
							String[] envNameTable = keyName.split(ApplicationConstants.BGM_IMPORT);
							if (envNameTable.length != 2)
								continue;
							String envName = envNameTable[0];
							String tableName = envNameTable[1];
							ObjectAccessHelper.fillTableIds(tableName, envName, objectName, assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.SM_TABLE_ID + "`"
											+ attrName + ":" + keyName, String.valueOf(id));
							}
						} else if (objType.equals(AMMObjectTypes.SM_COLUMN_ID)) {
							// Column paths must split into environment, table and column.
							// fillColumnIds gets the whole type map, so every path under the same
							// environment and table prefix is scanned for positive ids afterwards.
							String[] envNameTable = keyName.split(ApplicationConstants.BGM_IMPORT);
							if (envNameTable.length != 3)
								continue;
							String envName = envNameTable[0];
							String tableName = envNameTable[1];
							String colName = envNameTable[2];
							ObjectAccessHelper.fillColumnIds(objectName, colName, tableName, envName, typeAssociation,calledObjConn);
							String preFix = envName + ApplicationConstants.BGM_IMPORT + tableName
									+ ApplicationConstants.BGM_IMPORT;
							for (String attrName : typeAssociation.keySet()) {
								if (attrName.indexOf(preFix) != 0)
									continue;
								HashMap<String, Integer> attrIds = typeAssociation.get(attrName);
								for (String column : attrIds.keySet()) {
									int id = attrIds.get(column);
									if(id > 0)
										savedAssociationIds.put(AMMObjectTypes.SM_COLUMN_ID
												+ "`" + column + ":" + keyName, String.valueOf(id));
								}
							}
						} else if (objType.equals(AMMObjectTypes.BGM_TERM_ID)) {
							ObjectAccessHelper.fillTermIds(objectName,keyName,assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.BGM_TERM_ID
											+ "`" + attrName + ":" + keyName, String.valueOf(id));
							}
						} else if (objType.equals(AMMObjectTypes.BGM_RULE_ID)) {
							ObjectAccessHelper.fillRuleIds(objectName,keyName,assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.BGM_RULE_ID
											+ "`" + attrName + ":" + keyName, String.valueOf(id));
							}
						} else if (objType.equals(AMMObjectTypes.BGM_POLICY_ID)) {
							ObjectAccessHelper.fillPolicyIds(objectName,keyName,assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(AMMObjectTypes.BGM_POLICY_ID
											+ "`" + attrName + ":" + keyName, String.valueOf(id));
							}
						}else {
							/*
							 * In-Case of Business Object
							 * objType: custom type id
							 * objectName: business object name
							 * keyName: business object path
							 * */
							ObjectAccessHelper.fillCustomTypeIds(objType, objectName, keyName, assocIds,calledObjConn);
							for (String attrName : assocIds.keySet()) {
								int id = assocIds.get(attrName);
								if(id > 0)
									savedAssociationIds.put(objType
											+ "`" + attrName + ":" + keyName, String.valueOf(id));
							}
						}
					}
				}
			}

			// Only records whose source end resolved to a positive id are saved, and the rest are
			// left out without a log.
			for (AssociationRecord assocRecord : forwardAssociations) {
				HashMap<String, HashMap<String, Integer>> typeMap = associationIndex.get(assocRecord.getSourceObjectTypeId());
				if (typeMap != null) {
					HashMap<String, Integer> objMap = typeMap.get(assocRecord.getSourceObjectPath().toLowerCase());
					if (objMap != null) {
						Integer sourceId = objMap.get(assocRecord.getSourceObjectName().toLowerCase());
						if (sourceId != null && sourceId > 0) {
							assocRecord.setSourceObjectId(String.valueOf(sourceId));
							saveOrUpdateAssociationToMap(assocRecord,sourceIds);
						}
					}
				}
			}
			// The mirror image for reverse records: the target id comes from the index under the
			// target's type, path and name.
			for (AssociationRecord assocRecord : reverseAssociations) {
				HashMap<String, HashMap<String, Integer>> typeMap = associationIndex.get(assocRecord.getTargetObjectTypeId());
				if (typeMap != null) {
					HashMap<String, Integer> objMap = typeMap.get(assocRecord.getTargetObjectPath().toLowerCase());
					if (objMap != null) {
						Integer targetId = objMap.get(assocRecord.getTargetObjectName().toLowerCase());
						if (targetId != null && targetId > 0) {
							assocRecord.setTargetObjectId(String.valueOf(targetId));
							saveOrUpdateAssociationToMap(assocRecord,sourceIds);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in saveOrUpdateAssociationToMap method ", e);
		}
	}
	
	/**
	 * The existing-association lookup key leaves out types, while the key-value key includes them.
	 * For example, source 42, target 77 and detail 9 look up "42:77:9"; a hit adds the record to
	 * readyToSave with that association id, and a miss adds it to pendingSaves.
	 */
	private void saveOrUpdateAssociationToMap(AssociationRecord assocRecord,HashMap<String, String> sourceIds) {
		try {
			String relAssocId = sourceIds.get(assocRecord.getSourceObjectId() + ":"
					+ assocRecord.getTargetObjectId() + ":" + assocRecord.getDetailId());

			String assocKey = assocRecord.getSourceObjectId() + ":" + assocRecord.getSourceObjectTypeId()
					+ ":" + assocRecord.getTargetObjectTypeId() + ":"
					+ assocRecord.getTargetObjectId() + ":" + assocRecord.getDetailId();
			if (relAssocId != null) {
				assocRecord.setAssociationId(relAssocId);
				this.readyToSave.add(assocRecord);
				this.readyKeyValues.put(assocKey, assocRecord.getKeyValues());
			} else {
				// Records created by parseAssociationRow are AssociatedRelationshipRecord
				// instances, which this cast relies on.
				this.pendingSaves.add((AssociatedRelationshipRecord) assocRecord);
				this.pendingSaveKeyValues.put(assocKey,  assocRecord.getKeyValues());
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in addAssociationToSaveOrUpdate method ", e);
			
		}
	}
	
	/**
	 * Row values are read by uppercased header names, and a missing value becomes an empty string
	 * before trimming. Each header not among the eight standard columns becomes a KeyValue that
	 * keeps the header's own case as its key, and its value can be null when the row has no cell
	 * for it.
	 */
	private static AssociationRecord parseAssociationRow(LinkedList<String> headerRow, List<String> strcol,
			Hashtable<String, String> row) {

		AssociationRecord assocRecord = new AssociatedRelationshipRecord();
		String sourceObjectPath = (row.get("SOURCE OBJECT PATH") == null) ? "" : row.get("SOURCE OBJECT PATH").trim();
		assocRecord.setSourceObjectPath(sourceObjectPath);
		String sourceObjectName = (row.get("SOURCE OBJECT NAME") == null) ? "" : row.get("SOURCE OBJECT NAME").trim();
		assocRecord.setSourceObjectName(sourceObjectName);
		String sourceObjectType = (row.get("SOURCE OBJECT TYPE") == null) ? "" : row.get("SOURCE OBJECT TYPE").trim();
		assocRecord.setSourceObjectType(sourceObjectType);
		String targetObjectPath = (row.get("TARGET OBJECT PATH") == null) ? "" : row.get("TARGET OBJECT PATH").trim();
		assocRecord.setTargetObjectPath(targetObjectPath);
		String targetObjectName = (row.get("TARGET OBJECT NAME") == null) ? "" : row.get("TARGET OBJECT NAME").trim();
		assocRecord.setTargetObjectName(targetObjectName);
		String targetObjectType = (row.get("TARGET OBJECT TYPE") == null) ? "" : row.get("TARGET OBJECT TYPE").trim();
		assocRecord.setTargetObjectType(targetObjectType);
		String forwardRelationshipName = (row.get("FORWARD RELATIONSHIP NAME") == null) ? ""
				: row.get("FORWARD RELATIONSHIP NAME").trim();
		assocRecord.setForwardRelName(forwardRelationshipName);
		String reverseRelationshipName = (row.get("REVERSE RELATIONSHIP NAME") == null) ? ""
				: row.get("REVERSE RELATIONSHIP NAME").trim();
		assocRecord.setReverseRelName(reverseRelationshipName);

		List<KeyValue> pairs = new LinkedList<KeyValue>();
		for (String headerValue : headerRow) {
			if (!strcol.contains(headerValue)) {
				KeyValue keyVal = new KeyValue();
				keyVal.setKey(headerValue);
				keyVal.setValue(row.get(headerValue.toUpperCase()));
				pairs.add(keyVal);
			}
		}
		// The cast holds because pairs was created as a LinkedList.
		assocRecord.setKeyValues((LinkedList<KeyValue>) pairs);
		return assocRecord;
	}
	
	/**
	 * Masters are loaded once, when the cache is empty; if none come back, the load repeats on
	 * every call. Keys are directional, so callers try the reversed pair separately, and an empty
	 * cached value counts as absent.
	 */
	private String getRelationshipId(String typeLeft, String typeRight,Connection calledObjConn) {
		if (this.relationshipIds.isEmpty()) {
			List<RelationshipMasterForm> relationshipMasters = PermissionLoader
					.loadRelationshipMasters("U", false,calledObjConn);
			for (RelationshipMasterForm relationShipObj : relationshipMasters) {
				String key = relationShipObj.getFromObjectTypeId() + ":"
						+ relationShipObj.getToObjectTypeId();
				this.relationshipIds.put(key, String.valueOf(relationShipObj.getId()));
			}
		}
		String leftKey = typeLeft + ":" + typeRight;
		if (StringUtils.isNotEmpty(this.relationshipIds.get(leftKey))) {
			return this.relationshipIds.get(leftKey);
		}
		return null;
	}
	
	/**
	 * Pairs each record's key values with its association id by rebuilding the composite key and
	 * skips records that have none. When relationshipIdsByType has entries, each source-target
	 * type pair is saved separately against the key-value definitions of that pair's relationship
	 * master. Otherwise everything is saved against lastRelationshipId.
	 */
	private void saveAssociationsWithKeyValues(AssociationRecord[] records, Map<String, List<KeyValue>> keyMap,
			boolean customTypeData,Connection calledObjConn,boolean connflag) {
		Map<String, List<KeyValue>> objectMap = new HashMap<>();
		Map<String, Map<String, List<KeyValue>>> objectMapsByType = new HashMap<>();
		Map<String, String> relationTypeMap = new HashMap<>();
		for (AssociationRecord record : records) {
			String keyName = record.getSourceObjectId() + ":" + record.getSourceObjectTypeId()
					+ ":" + record.getTargetObjectTypeId() + ":"
					+ record.getTargetObjectId() + ":" + record.getDetailId();
			if (!Objects.isNull(keyMap.get(keyName))) {
				objectMap.put(record.getAssociationId(), keyMap.get(keyName));
				objectMapsByType.computeIfAbsent(record.getSourceObjectTypeId() + ":" + record.getTargetObjectTypeId(),
						k -> new HashMap<>()).put(record.getAssociationId(), keyMap.get(keyName));
			}
			String multiRelType = record.getSourceObjectTypeId() + ":"
					+ record.getTargetObjectTypeId();
			// Only the keys of this map are used below, so the last record of each type pair wins
			// harmlessly.
			relationTypeMap.put(multiRelType, String.valueOf(record.getRelId()));
		}
		
		if(!relationshipIdsByType.isEmpty()) {
			for (Map.Entry<String, String> entry : relationTypeMap.entrySet()) {
				String typeRelationshipId = relationshipIdsByType.get(entry.getKey());
				Map<String, List<KeyValue>> typeObjectMap = objectMapsByType.get(entry.getKey());
				if (typeRelationshipId == null || typeObjectMap == null) {
					continue;
				}
				HashMap<String, KeyValue> objectKeyValues = getObjectKeyValues(typeRelationshipId,calledObjConn,connflag);
				objectIdLoader.saveObjectKeyValues(typeObjectMap, objectKeyValues, userDetails, customTypeData,calledObjConn,connflag);
			}
		} else {
			HashMap<String, KeyValue> objectKeyValues = getObjectKeyValues(lastRelationshipId,calledObjConn,connflag);
			objectIdLoader.saveObjectKeyValues(objectMap, objectKeyValues, userDetails, customTypeData,calledObjConn,connflag);
		}
	}
	
	/**
	 * Definitions for the relationship master are loaded with visibility 1 and no parent type,
	 * then indexed by key, where a later duplicate key overwrites an earlier one. An empty result
	 * is cached as an empty map, so it is not reloaded.
	 */
	private HashMap<String, KeyValue> getObjectKeyValues(String relationshipId,Connection calledObjConn,boolean connflag) {
		HashMap<String, KeyValue> objKeyValues = objectKeyValueCache.get(relationshipId); 
		if (Objects.isNull(objKeyValues)) {
			KeyValue keyValue = new KeyValue();
			keyValue.setObjectId(relationshipId);
			keyValue.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			keyValue.setParentObjectTypeId("-1");
			keyValue.setHtml(true);
			keyValue.setFromParent(false);
			keyValue.setVisibility(1);
			List<KeyValue> keyValues = keyValueService.loadKeyValues(keyValue,calledObjConn,connflag);
			objKeyValues = new HashMap<>();
			for (KeyValue kVal : keyValues) {
				objKeyValues.put(kVal.getKey(), kVal);
			}
			objectKeyValueCache.put(relationshipId, objKeyValues);
		}
		return objKeyValues;
		
	}

}
