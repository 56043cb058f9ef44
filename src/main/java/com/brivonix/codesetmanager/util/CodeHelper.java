/*
 * Wraps CodeValueDao calls for code values. Most methods build a fresh DAO, delegate one call, and
 * turn a thrown exception into a log entry plus a default result such as an empty list, an empty
 * workbook, an empty map, RequestStatus.FAILURE or null. Some methods carry logic of their own: a
 * multi-codeset Excel import that sorts rows into new, existing and retired codesets before
 * importing each codeset; duplicate checks over a category's codes; option maps built from
 * "system:env" keys; a scanned-column import; and copying between CodeVo and the API CodeValue
 * bean. The only instance state is the optional UserDetails, passed to the DAO by the few methods
 * that build it with user context.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Maps;
import com.brivonix.codesetmanager.vo.CodeValueRowVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CodeIdResolver;
import com.security.CodeValueDao;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeHelper {

	private static Logger logger=LogManager.getLogger(CodeHelper.class);
	/**
	 * User context handed to CodeValueDao by getSystemEnvs, getSystemEnvsForCodevalueGrid,
	 * getAllSystemEnvs, getCodeValueSearchResults and the bulk updateCodeValues. It stays null
	 * when the no-argument constructor is used, and those methods then pass null to the DAO.
	 */
	private UserDetails userDetails;



	public CodeHelper(UserDetails userDetails){
		this.userDetails = userDetails;
	}

	public CodeHelper(){

	}

	/**
	 * Returns what getAllCodes2 yields. On a DaoException the empty ArrayList built here is
	 * returned and nothing is logged, so an empty result cannot be told apart from a failure.
	 */
	public List getAllCodes(){
		CodeValueDao con = new CodeValueDao();
		List codesList = new ArrayList();
		try {
			codesList=con.getAllCodes2();
		} catch (DaoException e) {

		}

		return codesList;
	}

	/**
	 * Runs the same DAO lookup as getAllCodes(codeSetId, tempCode) but always passes an empty
	 * filter string as the second argument to findCodeValues.
	 */
	public List getAllCodes(String codeSetId){
		CodeValueDao con = new CodeValueDao();
		List codesList = new ArrayList();
		String tempCode="";
		try {
			codesList=con.findCodeValues(codeSetId, tempCode);
		} catch (DaoException e) {

		}

		return codesList;
	}

	/**
	 * Imports rows into one codeset through the DAO. Any exception is logged and null is returned,
	 * so callers must check for null before reading the MessageVo.
	 */
	public MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String, String>> codeList,String userId,String codesetId, boolean retainFreshImport){
		CodeValueDao codeValueDao = new CodeValueDao();
		MessageVo resultMessageVo=new MessageVo();
		try {
			resultMessageVo=codeValueDao.uploadCodesFromExcel(codeList,userId, codesetId, retainFreshImport);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
		return resultMessageVo;

	}

	/**
	 * Returns the DAO's grid header text, or null after logging a DaoException.
	 */
	public String downloadCodeValuesExcelTemplate() {
		CodeValueDao codeValueDao = new CodeValueDao();
		try {
			return codeValueDao.getCodeValueGridHeader();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;

	}

	/**
	 * On a DaoException this returns an empty HSSFWorkbook (the .xls format), while the other
	 * workbook methods here fall back to an empty XSSFWorkbook (.xlsx).
	 */
	public Workbook downLoadCodeValuesTemplateToExcel(HttpServletRequest req){
		CodeValueDao dao=new CodeValueDao();
		try {
			return dao.createCodeValueTemplate(req);
		} catch (DaoException e) {
			return new HSSFWorkbook();
		}
	}

	/**
	 * Runs the DAO's code query for the given system id and environment name. Any exception yields
	 * the empty list, with no logging.
	 */
	public List executeCodeQuery(String req, String systemId, String sysEnvName) {
		CodeValueDao weObj = new CodeValueDao();
		List resultList = new ArrayList();

		try {
			resultList = weObj.executeCodeQuery(req, systemId, sysEnvName);
		} catch (Exception e) {

		}
		return resultList;
	}

	/**
	 * Failures are logged with their stack trace and an empty XSSFWorkbook is returned, so the
	 * caller always receives a workbook it can write out.
	 */
	public Workbook exportCodeValuesToExcel(String codeSetId){
		CodeValueDao dao=new CodeValueDao();
		try {
			return dao.exportCodeValuesToExcel(codeSetId);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
			return new XSSFWorkbook();
		}
	}

	/**
	 * Returns the DAO's map from "system:env" keys to lists of region names, fetched with
	 * userDetails. On error the result is an empty LinkedHashMap, so callers that loop over it
	 * simply produce nothing.
	 */
	public Map<String, ArrayList<String>> getSystemEnvs() {
		CodeValueDao codeValueDao = new CodeValueDao(userDetails);
		try {
			return codeValueDao.getSystemEnvs2();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new LinkedHashMap<String, ArrayList<String>>();
	}

	/**
	 * Errors are logged and not rethrown, so the caller gets no signal of whether the update ran.
	 */
	public void updateCodeSystemName(String codeid) {
		CodeValueDao codeValueDao = new CodeValueDao();

		try {
			codeValueDao.updateCodeSystemName(codeid);
		} catch (Exception e) {

			logger.error("Error in updateCodeSystemName", e);
		}

	}

	/**
	 * Falls back to an empty list on any exception. The duplicate checks further down loop over
	 * this result directly.
	 */
	public List<CodeVo> getCodesList(String categoryName) {
		CodeValueDao dao = new CodeValueDao();
		List<CodeVo> codesList = null;
		try {
			codesList = dao.getCodesList(categoryName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			codesList = new ArrayList<CodeVo>();
		}

		return codesList;
	}

	/**
	 * retainfreshImportFlag is passed to the DAO unchanged. On a DaoException an empty
	 * XSSFWorkbook is returned.
	 */
	public Workbook downLoadCodeValuesImportResultToExcel(List<CodeVo> importResultList, String retainfreshImportFlag) {
		CodeValueDao dao = new CodeValueDao();
		try {
			return dao.downloadCodeValuesImportResult(importResultList, retainfreshImportFlag);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new XSSFWorkbook();
		}
	}

	/**
	 * Imports rows that may belong to several codesets of one category. Pass one sorts each row by
	 * CODESET_NAME into new names, existing names or a failure result. Pass two creates each new
	 * codeset. Pass three finds the ids of existing names. Pass four gives each codeset its own
	 * rows through the DAO and collects the per-row results. Any exception is logged and an empty
	 * MessageVo is returned.
	 */
	public MessageVo uploadCodesetsFromExcel(ArrayList<Hashtable<String, String>> codeList, String userId, String categoryId,
			String parentCategoryId,boolean isFreshImport) {
		CodeValueDao codeValueDao = new CodeValueDao();
		try {
			MessageVo resultMessageVo1 = null;
			List<CodeVo> resultCodeVoList = new ArrayList<CodeVo>();
			Set<String> newCodesets = new HashSet<String>();
			// names already put into newCodesets, compared ignoring case
			Set<String> seenNewCodesets = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> existingCodesets = new HashSet<String>();
			Map<String, String> codesetMap = new HashMap<String, String>();
			String codesetId = "";
			String codeSet_name = "";
			CodesetHelper codesetHelper = new CodesetHelper();
			boolean insertStausFlag = true;
			// The category's codesets, fetched once. The same list feeds the name test, the
			// retired-status lookup and the id lookup in pass three.
			List<CodesetVo> resultCodeset = codesetHelper.getAllCodesets(categoryId, "validation");
			// Keyed by upper-cased name, so the retired check can look up a row's codeset whatever
			// the letter case of the row's spelling.
			Map<String, String> codesetNameStatus = Maps.newHashMapWithExpectedSize(resultCodeset.size());

			// Upper-cased existing names. contains() on this list is the case-insensitive test for
			// whether a codeset already exists.
			List resultList = new ArrayList(resultCodeset.size());
			// A second helper built without UserDetails. Only validateCode and appendReturnResults
			// are called on it, and neither reads userDetails.
			CodeHelper ch=new CodeHelper();
			for (CodesetVo cvo : resultCodeset) {					
				resultList.add(cvo.getCodesetName().toUpperCase());
				codesetNameStatus.put(cvo.getCodesetName().toUpperCase(), cvo.getCodesetstatus());
			}
			// Iterating each row and appending the existing and non existing Codesets
			// into HashSets newCodesets and existingCodesets
			for (Hashtable<String, String> eachRow : codeList) {
				// The name is trimmed before the empty check, so a name made only of spaces counts
				// as empty. A row with no CODESET_NAME key gives null here, and the exception
				// lands in the catch below, which ends the whole import.
				codeSet_name = eachRow.get("CODESET_NAME").trim();
				// With the type "codesetname", validateCode only rejects values that contain '~',
				// because no other branch matches that type. The untrimmed value is the one
				// checked.
				if (!"".equalsIgnoreCase(codeSet_name) && ch.validateCode(eachRow.get("CODESET_NAME"), "codesetname")) {									
					// Existing names are upper-cased once, so matching is case-insensitive. New
					// names are also matched ignoring case, so "Abc" and "ABC" create one codeset.
					if (!resultList.contains(codeSet_name.toUpperCase())) {
						if (seenNewCodesets.add(codeSet_name)) {
							// The first spelling met is kept as the new codeset's name. Later rows
							// match it ignoring case in passes two and four.
							newCodesets.add(codeSet_name);
						}
					} else {
						// Rows of a retired codeset get a result with the retired flag set. They
						// are never imported, because the name is kept out of existingCodesets.
						if ("Retire".equalsIgnoreCase(codesetNameStatus.get(codeSet_name.toUpperCase()))) {
							ch.appendReturnResults(resultCodeVoList, eachRow, true, "FAILED TO IMPORT - CODESET IS RETIRED");
						} else {
							// This HashSet stores names in their exact case, so "Abc" and "ABC"
							// can both be present. Pass three maps both to the same codeset id,
							// the later put wins, and pass four still picks rows ignoring case, so
							// each row is imported once.
							existingCodesets.add(codeSet_name);
						}
					}
				} else {
					// Rows with an empty name or a name containing '~' are reported with the
					// retired flag false.
					ch.appendReturnResults(resultCodeVoList, eachRow, false, "FAILED TO IMPORT - CODESET_NAME IS EMPTY OR NOT VALID");
				}
			}
			// create new Codesets
			for (String cdstName : newCodesets) {
				// Each new codeset gets an empty description, with the importing user recorded as
				// both creator and last modifier.
				CodesetVo codesetVo = new CodesetVo();
				codesetVo.setCodesetName(cdstName);
				codesetVo.setDescription("");
				codesetVo.setCreateBy(userId);
				codesetVo.setLastModifiedBy(userId);
				RequestStatus status = codesetHelper.addCodeset(codesetVo, categoryId);
				// A codeset that fails to be created is left out of codesetMap. Its rows are
				// reported as failed.
				if (status.isRequestSuccess()) {
					codesetMap.put(status.getId(), cdstName);
				} else {
					// A failed creation clears the overall flag. The final rule below can still
					// set it true when every row ends up with a result.
					insertStausFlag = false;
					// Every row naming this codeset, in any letter case and with surrounding
					// spaces ignored, gets a failure result. Its rows are never sent to the DAO.
					for (Hashtable<String, String> eachRow : codeList) {
						if (eachRow.get("CODESET_NAME").trim().equalsIgnoreCase(cdstName)) {
							ch.appendReturnResults(resultCodeVoList, eachRow, false, "FAILED TO IMPORT - CODESET COULD NOT BE CREATED");
						}
					}
				}
			}
			// get codesetId's for existing codeset names
			for (String cdstName : existingCodesets) {
				// Nested scan of the category list. equalsIgnoreCase links each existing name to
				// its codeset id.
				for (CodesetVo codesetVo : resultCodeset) {
					if (codesetVo.getCodesetName().equalsIgnoreCase(cdstName)) {
						codesetMap.put(codesetVo.getCodesetId(), cdstName);
					}
				}
			}

			// Importing code values for the new/existing code sets
			for (Map.Entry<String, String> eachCodeset : codesetMap.entrySet()) {
				codesetId = eachCodeset.getKey();
				ArrayList<Hashtable<String, String>> updatedList = new ArrayList<Hashtable<String, String>>();
				for (Hashtable<String, String> eachRow : codeList) {
					// Rows are matched to the codeset ignoring case and surrounding spaces, which
					// gathers every spelling of the name into one batch.
					if (eachRow.get("CODESET_NAME").toString().trim().equalsIgnoreCase(eachCodeset.getValue())) {
						updatedList.add(eachRow);
					}
				}
				// isFreshImport is passed as the DAO's retainFreshImport argument for each codeset
				// in turn, together with only that codeset's rows.
				resultMessageVo1 = codeValueDao.uploadCodesFromExcel(updatedList,userId, codesetId, isFreshImport);
				// One codeset reporting failure clears the overall flag. The imports of the
				// remaining codesets still run.
				if (!resultMessageVo1.getFlag()) {
					insertStausFlag = false;
				}
				if (resultMessageVo1.getResultList() != null && resultMessageVo1.getResultList().size() > 0) {
					// The unchecked cast assumes the DAO's result list holds CodeVo entries.
					for (CodeVo cvo : (List<CodeVo>) resultMessageVo1.getResultList()) {
						resultCodeVoList.add(cvo);
					}
				}
			}
			MessageVo messageVo = new MessageVo();
			// When there is exactly one result per input row, the flag is true whatever
			// insertStausFlag holds. Example: 3 rows, one rejected for a bad name, and a DAO
			// result list of 2 make 3 results, so the flag is true. If the DAO had returned only 1
			// result, 2 ≠ 3 and insertStausFlag decides.
			if (codeList.size() == resultCodeVoList.size()) {
				messageVo.setFlag(true);
			} else {
				messageVo.setFlag(insertStausFlag);
			}
			messageVo.setResultList(resultCodeVoList);
			return messageVo;
		} catch (Exception e) {
			logger.error("Exception Occured during uploadCodesetsFromExcel",e);
		}
		// Reached only after an exception. This MessageVo has no flag or result list set by this
		// method.
		return new MessageVo();
	}

	/**
	 * Returns an empty CodeVo, not null, when the DAO throws.
	 */
	public CodeVo getCodeDetails(String codeId) {
		CodeValueDao codeValuedao = new CodeValueDao();
		CodeVo codevos = new CodeVo();
		try {
			codevos = codeValuedao.getCodeDetails(codeId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return codevos;
	}

	/**
	 * systemInfo is passed straight to the DAO. Errors give an empty list.
	 */
	public List<CodeVo> getCodeDetailsRelatedToACodeset(String categoryId, String[] systemInfo) {
		CodeValueDao codeValuedao = new CodeValueDao();
		List<CodeVo> codeList = new ArrayList<CodeVo>();

		try {
			codeList = codeValuedao.getCodeDetailsRelatedToCodeset(categoryId, systemInfo);

		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return codeList;
	}

	public List<CodeVo> getLogicalDeletedCodes(String codesetId) {
		CodeValueDao codeValuedao = new CodeValueDao();
		List<CodeVo> codeList = new ArrayList<CodeVo>();
		try {
			codeList = codeValuedao.getLogicalDeletedCodes(codesetId);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return codeList;
	}

	/**
	 * Returns false both when the DAO reports false and when it throws, so a false result does not
	 * say which happened.
	 */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIdsList, String categoryId, String userId) {
		CodeValueDao dao = new CodeValueDao();
		boolean flag = false;
		try {
			flag = dao.restoreLogicallyDeletedCodes(codeIdsList, categoryId, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return flag;
	}

	/**
	 * Errors are logged only. The method gives the caller no sign of failure.
	 */
	public void deleteCodes(List<String> codeIdsList) {
		CodeValueDao dao = new CodeValueDao();

		try {
			dao.deleteCodes(codeIdsList);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}
	
	/**
	 * If the DAO throws, the default RequestStatus built here is returned as it stands.
	 */
	public RequestStatus deleteCode(int codeId, APIConstants.DeleteMode deleteMode) {
		RequestStatus deleteStatus = new RequestStatus();
		CodeValueDao dao = new CodeValueDao();

		try {
			deleteStatus = dao.deleteCodeValue(codeId, deleteMode);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return deleteStatus;
	}
	
	/**
	 * Same handling as deleteCode, but for a list of code ids deleted in one DAO call.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeIds, APIConstants.DeleteMode deleteMode) {
		RequestStatus deleteStatus = new RequestStatus();
		CodeValueDao dao = new CodeValueDao();

		try {
			deleteStatus = dao.deleteCodeValuesByIds(codeIds, deleteMode);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return deleteStatus;

	}

	/**
	 * Checks one field value against the rule for its type, and the order of the branches matters.
	 * "envname" is matched against its character whitelist before the '~' rule, so the regex alone
	 * decides environment names. Every other type is refused if it contains '~'. After that,
	 * CodeName and CodeValue may be at most 255 characters, StartDate and EndDate must be empty or
	 * pass DateFormatUtil.isValidDate, and any other type passes. A null value throws
	 * NullPointerException.
	 */
	public boolean validateCode(String value, String type) {

		if ("envname".equalsIgnoreCase(type)) {
			// Accepts letters, combining marks and digits of any script, a space, and the listed
			// punctuation, which includes '~'. The trailing '*' also accepts a zero-length value.
			String regx = "^[\\p{L}\\p{M}\\p{N}@$&_()#.\\[\\]!+%,~;=^{} /-]*$";
			return value.matches(regx);
		}else if(value.indexOf('~')!=-1){

			// Runs before the type-specific rules, so it also covers types with no rule of their
			// own, such as "codesetname".
			return false;
		}

		else if("CodeName".equalsIgnoreCase(type) && value.length() > 255) {
			return false;
		}
		else if ("StartDate".equalsIgnoreCase(type) || "EndDate".equalsIgnoreCase(type)) {
			// Only an exactly empty date is accepted without parsing. A value of spaces goes to
			// isValidDate.
			if ("".equals(value)) {
				return true;
			}
			else {
				return DateFormatUtil.isValidDate(value);
			}
		}

		else if ("CodeValue".equalsIgnoreCase(type) &&  value.length() > 255) {
			return false;
		}

		else {
			return true;
		}

	}

	/**
	 * systemInfo has the form "systemName:envName:systemId". Example: "SYS:DEV:12" sets name SYS,
	 * environment DEV and id 12. Fewer than three parts throws ArrayIndexOutOfBoundsException,
	 * because the try covers only the DAO call. An empty string clears only the system name and
	 * leaves the environment and id as the caller set them. The code is always created active and
	 * not deleted.
	 */
	public RequestStatus addNewCode(String systemInfo, CodeVo codeVo) {
		CodeValueDao codeValueDao = new CodeValueDao();

		if (!"".equals(systemInfo)) {
			String[] systemInformation = systemInfo.split(":");
			codeVo.setSystemName(systemInformation[0]);
			codeVo.setSystemEnvName(systemInformation[1]);
			codeVo.setSystemId(systemInformation[2]);

		} else {
			codeVo.setSystemName("");
		}
		codeVo.setActiveFlag("Y");
		codeVo.setDeleteFlag("N");
		
	
		try {
			return codeValueDao.createCodeValue(codeVo);
		} catch (DaoException e) {
			logger.error("Exception occured when inserting new code - {}", e.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Builds dropdown entries for the code value grid. Keys are "env:system" for an environment
	 * and "env:region:system" for each region, and the display texts are "env" and "env.region".
	 * Example: key "CRM:PROD" with regions [EU] gives "PROD:CRM"→"PROD" and
	 * "PROD:EU:CRM"→"PROD.EU". Entries with a null list are skipped. Any exception, including a
	 * key without ':', returns an empty map without the "clear selection" entry.
	 */
	public LinkedHashMap<String, String> getSystemEnvsForCodevalueGrid() {
		CodeValueDao codeValueDao = new CodeValueDao(userDetails);
		LinkedHashMap<String, String> systemEnv = new LinkedHashMap<String, String>();
		try {
		Map<String, ArrayList<String>> envName = codeValueDao.getSystemEnvs2();

		for (Map.Entry<String, ArrayList<String>> entry : envName.entrySet()) {
			String[] parts = entry.getKey().split(":");
			String system = parts[0] == null ? "" : parts[0];
			String env = parts[1] == null ? "" : parts[1];
			ArrayList<String> valueList = entry.getValue();
			if (valueList != null) {
				// Both branches store the bare environment entry. The non-empty branch then adds
				// one entry per region after it.
				if (valueList.isEmpty()) {
					systemEnv.put(env + ":" + system , env );
				} else {
					systemEnv.put(env + ":" + system , env );
					for (String regionName : valueList) {
						systemEnv.put(env + ":" + regionName + ":" + system , env + "." + regionName);
					}
				}
			}
		}
		}
		catch(Exception e) {
			return new LinkedHashMap<String, String>();
		}

		// Added last, so in the LinkedHashMap's insertion order it comes after every environment.
		// Its display value is empty.
		systemEnv.put("clear selection", "");
		return systemEnv;
	}

	/**
	 * tempCode goes to getAllCodeValuesForCodeset together with forApi. A DaoException yields the
	 * empty list without logging.
	 */
	public List getCodes(String tempCode, boolean forApi) {
		CodeValueDao con = new CodeValueDao();
		List codesList = new ArrayList();
		try {
			codesList=con.getAllCodeValuesForCodeset(tempCode, forApi);
		} catch (DaoException e) {

		}

		return codesList;
	}

	/**
	 * Makes the same DAO call as getAllCodes(codeSetId) but passes the caller's tempCode as the
	 * filter.
	 */
	public List getAllCodes(String codeSetId, String tempCode) {
		CodeValueDao con = new CodeValueDao();
		List codesList = new ArrayList();

		try {
			codesList=con.findCodeValues(codeSetId, tempCode);
		} catch (DaoException e) {

		}

		return codesList;
	}

	/**
	 * Builds an option map from getAllSystemEnvs. A bare environment is keyed "env::system" (empty
	 * middle part), a region "env:region:system", and there is no "clear selection" entry.
	 * systemEnvList mirrors the keys already added so a region key is not added twice, and
	 * contains() on a list makes each check linear. A key without ':' throws
	 * ArrayIndexOutOfBoundsException to the caller.
	 */
	public Map<String, String> getSystems(){
		Map<String, String> systemEnv = new LinkedHashMap<String, String>();
		List<String> systemEnvList= new ArrayList<String>();
		String system;
		String env;
		Map<String, ArrayList<String>> envName=getAllSystemEnvs();
		for (Map.Entry<String, ArrayList<String>> entry : envName.entrySet()) {
			String temp = entry.getKey();
			String[] parts = temp.split(":");
			system = parts[0];
			env = parts[1];
			ArrayList<String> valueList = entry.getValue();
			if (valueList != null) {
				if (valueList.isEmpty()) {
					// Example: key "CRM:PROD" with an empty list gives "PROD::CRM"→"PROD".
					systemEnvList.add(env + "::" + system);
					systemEnv.put(env + "::" + system , env );

				} else {
					if(!systemEnvList.contains(env + "::" + system)){
						systemEnvList.add(env + "::" + system);
						systemEnv.put(env + "::" + system , env );
					}
					// Example: "CRM:PROD" with [EU, US] gives "PROD::CRM"→"PROD",
					// "PROD:EU:CRM"→"PROD.EU" and "PROD:US:CRM"→"PROD.US".
					for (int i=0; i<valueList.size(); i++) {
						if(!systemEnvList.contains(env + ":" + valueList.get(i)  + ":" + system)){
							systemEnvList.add(env + ":" + valueList.get(i)  + ":" + system);
							systemEnv.put(env + ":" + valueList.get(i)  + ":" + system , env + "." + valueList.get(i) );
						}
					}
				}
			}
		}	

		return systemEnv;

	}

	/** 
	 * @param categoryId @param codeValue @param systemEnv @param codeName @return false if a duplicate is found 
	 */ 
	public boolean validateCode(String categoryId,String codeValue,String systemEnv,String codeName){
		// Starts true and becomes false at the first code in the category that matches system,
		// environment, value and name, all compared ignoring case. The input values are trimmed
		// but the stored ones are not. With an empty systemEnv only codes whose system and
		// environment names are empty can match. A null stored field throws NullPointerException.
		boolean flag=true;

		List<CodeVo> codeList = getCodesList(categoryId.trim());
		String system = "";
		String env = "";
		if(!"".equals(systemEnv)){
			// A non-empty systemEnv without ':' throws ArrayIndexOutOfBoundsException at temp[1].
			String[] temp = systemEnv.split(":");
			system = temp[0].trim();
			env = temp[1].trim();
		}
		for(CodeVo vo : codeList){
			if(vo.getSystemName().equalsIgnoreCase(system)
					&& vo.getSystemEnvName().equalsIgnoreCase(env)
					&& vo.getCodeValue().equalsIgnoreCase(codeValue.trim()) && vo.getCodeName().equalsIgnoreCase((codeName.trim()))){
				flag = false;
				break;
			}
		}

		return flag;
	}

	/**
	 * Builds the same map as getSystems. The only difference is the source: it reads getSystemEnvs
	 * (getSystemEnvs2) instead of getAllSystemEnvs.
	 */
	public Map<String, String> getSystemEnvironments(){
		Map<String, String> systemEnv = new LinkedHashMap<String, String>();
		List<String> systemEnvList= new ArrayList<String>();
		String system;
		String env;
		Map<String, ArrayList<String>> envName=getSystemEnvs();
		for (Map.Entry<String, ArrayList<String>> entry : envName.entrySet()) {
			String temp = entry.getKey();
			String[] parts = temp.split(":");
			system = parts[0];
			env = parts[1];
			ArrayList<String> valueList = entry.getValue();
			if (valueList != null) {
				if (valueList.isEmpty()) {
					systemEnvList.add(env + "::" + system);
					systemEnv.put(env + "::" + system , env );

				} else {
					if(!systemEnvList.contains(env + "::" + system)){
						systemEnvList.add(env + "::" + system);
						systemEnv.put(env + "::" + system , env );
					}
					for (int i=0; i<valueList.size(); i++) {
						if(!systemEnvList.contains(env + ":" + valueList.get(i)  + ":" + system)){
							systemEnvList.add(env + ":" + valueList.get(i)  + ":" + system);
							systemEnv.put(env + ":" + valueList.get(i)  + ":" + system , env + "." + valueList.get(i) );
						}
					}
				}
			}
		}	

		return systemEnv;

	}


	/**
	 * Uses the DAO built with userDetails. Errors give an empty LinkedHashMap, so getSystems then
	 * returns an empty map.
	 */
	public Map<String, ArrayList<String>> getAllSystemEnvs(){
		CodeValueDao codeValueDao = new CodeValueDao(userDetails);
		try {
			return codeValueDao.getSystemEnvironmentsByUser();
		}catch (Exception e){
			logger.error(e.getMessage());
		}
		return new LinkedHashMap<String, ArrayList<String>>();
	}

	/**
	 * Searches with the DAO built with userDetails. A DaoException gives an empty list without
	 * logging.
	 */
	public List<CodeVo> getCodeValueSearchResults(CodeVo codeVo){
		CodeValueDao codeValueDao=new CodeValueDao(userDetails);
		try {
			return codeValueDao.searchCodeValues(codeVo);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * Turns scanned rows into parallel column lists and hands them to saveCodeValues.
	 * dbScanHeaderOrder is a JSON array of objects whose "excelcolumn" gives a cell position and
	 * "columnId" the column name for that position. Entries with an empty excelcolumn are skipped.
	 * Each DB_SCAN_DATA string is one row split on '~'. Any exception is logged at debug level and
	 * the method returns the string "true".
	 */
	public String saveCodes(HashMap<String, List<String>> dbData, String dbScanHeaderOrder, String categoryId, String systemName,String systemId, String userId, boolean freshImport) {
		// A map without DB_SCAN_DATA gives null here, and the loop below then throws into the
		// catch.
		List<String> dbScanData = dbData.get("DB_SCAN_DATA");
		Map<Integer,String> excelMapping = new HashMap<Integer,String>();
		List<String> codeNames = new ArrayList<String>();
		List<String> codeValues = new ArrayList<String>();
		List<String> systemEnvs = new ArrayList<String>();
		List<String> startDate = new ArrayList<String>();
		List<String> endDate = new ArrayList<String>();
		List<String> userDefinedField1s = new ArrayList<String>();
		List<String> userDefinedField2s = new ArrayList<String>();
		List<String> userDefinedField3s = new ArrayList<String>();
		List<String> userDefinedField4s = new ArrayList<String>();
		List<String> userDefinedField5s = new ArrayList<String>();
		List<String> userDefinedField6s = new ArrayList<String>();
		List<String> userDefinedField7s = new ArrayList<String>();
		List<String> userDefinedField8s = new ArrayList<String>();
		List<String> userDefinedField9s = new ArrayList<String>();
		List<String> userDefinedField10s = new ArrayList<String>();
		List<String> activeFlags = new ArrayList<String>();
		List<String> description = new ArrayList<String>();
		List<String> systemNames = new ArrayList<String>();
		List<String> systemIds = new ArrayList<String>();

		HashMap<String, List> dbScannedColumnMap = new HashMap<String, List>();

		CodeValueDao codeValueDao = new CodeValueDao();

		int rowCount = 0;
		String autoMappingStatus="";

		try {

			JSONArray dbDataJson = new JSONArray(dbScanHeaderOrder);
			for (int i = 0; i < dbDataJson.length(); i++) {
				JSONObject jsonObject = dbDataJson.getJSONObject(i);
				if(!"".equals(String.valueOf(jsonObject.get("excelcolumn")))) {
					// getInt accepts a number or numeric text. A non-numeric excelcolumn throws
					// JSONException and stops the whole save.
					excelMapping.put(jsonObject.getInt("excelcolumn"), String.valueOf(jsonObject.get("columnId")));
				}
			}


			
			for (String s : dbScanData) {

				// The limit of -1 keeps trailing empty fields, so "X~1~" splits into three cells
				// and positions stay aligned with the excelcolumn indexes. Example: mapping
				// {0:"Code Name", 1:"Code Value"} with row "X~1~" adds X to codeNames and 1 to
				// codeValues. Index 2 has no mapping and is skipped.
				List<String> dbScanArrayList = Arrays.asList(s.split("~", -1));
				for (int j = 0; j < dbScanArrayList.size(); j++) {
					String columnId = excelMapping.get(j);
					if (columnId == null) {
						continue;
					}
					if ("Code Name".equalsIgnoreCase(columnId)) {
						codeNames.add(dbScanArrayList.get(j));
						// rowCount counts only cells mapped to Code Name. It later sets how many
						// system names, system ids and active flags are created, one per counted
						// row.
						rowCount++;
					} else if ("Code Value".equalsIgnoreCase(columnId)) {
						codeValues.add(dbScanArrayList.get(j));
					} else if ("Code Description".equalsIgnoreCase(columnId)) {
						description.add(dbScanArrayList.get(j));
					} else if ("System Environment Name".equalsIgnoreCase(columnId)) {
						systemEnvs.add(dbScanArrayList.get(j));
					} else if ("Start Date".equalsIgnoreCase(columnId)) {
						startDate.add(dbScanArrayList.get(j));
					} else if ("End Date".equalsIgnoreCase(columnId)) {
						endDate.add(dbScanArrayList.get(j));
					}
					else if ("User Defined Field1".equalsIgnoreCase(columnId)) {
						userDefinedField1s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field2".equalsIgnoreCase(columnId)) {
						userDefinedField2s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field3".equalsIgnoreCase(columnId)) {
						userDefinedField3s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field4".equalsIgnoreCase(columnId)) {
						userDefinedField4s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field5".equalsIgnoreCase(columnId)) {
						userDefinedField5s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field6".equalsIgnoreCase(columnId)) {
						userDefinedField6s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field7".equalsIgnoreCase(columnId)) {
						userDefinedField7s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field8".equalsIgnoreCase(columnId)) {
						userDefinedField8s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field9".equalsIgnoreCase(columnId)) {
						userDefinedField9s.add(dbScanArrayList.get(j));
					} else if ("User Defined Field10".equalsIgnoreCase(columnId)) {
						userDefinedField10s.add(dbScanArrayList.get(j));
					}
				}
			}
			// Optional columns reach the DAO through this map keyed by display name. Code names,
			// values, environments and descriptions are passed as separate arguments.
			dbScannedColumnMap.put("Start Date", startDate);
			dbScannedColumnMap.put("End Date", endDate);
			dbScannedColumnMap.put("User Defined Field1", userDefinedField1s);
			dbScannedColumnMap.put("User Defined Field2", userDefinedField2s);
			dbScannedColumnMap.put("User Defined Field3", userDefinedField3s);
			dbScannedColumnMap.put("User Defined Field4", userDefinedField4s);
			dbScannedColumnMap.put("User Defined Field5", userDefinedField5s);
			dbScannedColumnMap.put("User Defined Field6", userDefinedField6s);
			dbScannedColumnMap.put("User Defined Field7", userDefinedField7s);
			dbScannedColumnMap.put("User Defined Field8", userDefinedField8s);
			dbScannedColumnMap.put("User Defined Field9", userDefinedField9s);
			dbScannedColumnMap.put("User Defined Field10", userDefinedField10s);

			// Adds one system name, one system id and one "Y" active flag per counted row.
			// Example: rowCount 3 gives three copies of each.
			for (int k = 0; k < rowCount; k++) {
				systemNames.add(systemName);
				systemIds.add(systemId);
				// When no description column was mapped, a single "" is added on the first pass
				// only. description then holds one element while the other filled lists hold
				// rowCount.
				if(description.isEmpty()) {
					description.add("");
				}
				activeFlags.add("Y");
			}  

			autoMappingStatus = codeValueDao.saveCodeValues(codeNames, codeValues, systemEnvs, activeFlags, description, userId,
					categoryId, systemNames, systemIds, freshImport, dbScannedColumnMap);
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
			// The string "true" is returned on failure. On success the value is whatever
			// saveCodeValues returned.
			autoMappingStatus = "true";
		}

		return autoMappingStatus;
	}

	/**
	 * Loads the code being edited and returns true if any code in the category has that code's
	 * system, environment and value together with the new codeName, all compared ignoring case.
	 * The edited code is itself in the list, so keeping its own name returns true.
	 */
	public boolean checkDuplicateCodevalues(String categoryId, String codeName, String existingCodeId){
		boolean flag = false;
		CodeHelper codeHelper=new CodeHelper();
		CodeVo editCodeVo=codeHelper.getCodeDetails(existingCodeId.trim());
		List<CodeVo> codeList = codeHelper.getCodesList(categoryId.trim());
		for(CodeVo vo : codeList){
			if(vo.getSystemName().equalsIgnoreCase(editCodeVo.getSystemName())
					&& vo.getSystemEnvName().equalsIgnoreCase(editCodeVo.getSystemEnvName())
					&& vo.getCodeValue().equalsIgnoreCase(editCodeVo.getCodeValue()) 
					&& vo.getCodeName().equalsIgnoreCase((codeName))){
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Applies the same four-field test as validateCode(categoryId, ...) but returns the opposite
	 * sense: true means a duplicate exists. Nothing is trimmed, and systemEnv must contain ':' or
	 * codeSystem[1] throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isDuplicateCode(String codeValue, String systemEnv,String categoryId, String codeName) {
		boolean flag = false;
		List<CodeVo> codeList = getCodesList(categoryId);
		String[] codeSystem = systemEnv.split(":"); 
		for(CodeVo vo : codeList){
			if(vo.getCodeValue().equalsIgnoreCase(codeValue) && codeSystem[0].equalsIgnoreCase(vo.getSystemName()) && codeSystem[1].equalsIgnoreCase(vo.getSystemEnvName()) && vo.getCodeName().equalsIgnoreCase(codeName)){
				flag=true;
				break;
			}
		}
		return flag;
	}

	/**
	 * A DaoException leaves the empty list, and nothing is logged.
	 */
	public List<CodeVo> getSortedCodes(String codesetId) {
		CodeValueDao dao = new CodeValueDao();
		List<CodeVo> codes = new ArrayList<CodeVo>();
		try {
			codes = dao.getSortedCodes2(codesetId);

		} catch (DaoException e) {
		}
		return codes;
	}



	/**
	 * Inserts through the Connection the caller supplies instead of opening one here. A
	 * DaoException is logged at debug level and the default RequestStatus is returned.
	 */
	public RequestStatus addCodeValues(List<CodeVo> validCodeList, Connection con,boolean isAPI){
		CodeValueDao codeDao = new CodeValueDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			requestStatus =codeDao.insertCodeValues(validCodeList,con,isAPI);
		}catch(DaoException d) {
			logger.debug("Exception Occured ",d);
		}
		return requestStatus;

	}

	/**
	 * Batch update through the caller's Connection, with the same debug-level handling of a
	 * DaoException as addCodeValues.
	 */
	public RequestStatus updateCodeValues(List<CodeVo> validCodeList, Connection con, boolean isAPI) {
		CodeValueDao codeDao = new CodeValueDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			requestStatus =codeDao.batchUpdateCodeValues(validCodeList,con, isAPI);
		}catch(DaoException d) {
			logger.debug("Exception Occured ",d);
		}
		return requestStatus;

	}


	/**
	 * Copies one input row into a CodeVo result entry and appends it to the list.
	 * codeSetRetiredFlag is true only for rows refused because their codeset is retired, and
	 * resultOfImportMsg is the text reported for that row. Keys missing from the row leave the
	 * matching fields null.
	 */
	public void appendReturnResults(List<CodeVo> resultCodeVosList, Hashtable<String, String> eachRow,
			boolean codeSetRetiredFlag, String resultOfImportMsg) {
		CodeVo codeVo = new CodeVo();
		codeVo.setCodesetName(eachRow.get("CODESET_NAME"));
		codeVo.setCodeName(eachRow.get("CODE_NAME"));
		codeVo.setCodeValue(eachRow.get("CODE_STND_VALUE"));
		codeVo.setSystemName(eachRow.get("SYSTEM_NAME"));
		codeVo.setSystemEnvName(eachRow.get("SYSTEM_ENV_NAME"));
		codeVo.setActiveFlag(eachRow.get("ACTIVE_FLAG"));
		codeVo.setCodesetRetired(codeSetRetiredFlag);
		codeVo.setStartDate(eachRow.get("START_DATE"));
		codeVo.setEndDate(eachRow.get("END_DATE"));
		codeVo.setUserDefinedField1(eachRow.get("USER_DEFINED_FIELD1"));
		codeVo.setUserDefinedField2(eachRow.get("USER_DEFINED_FIELD2"));
		codeVo.setUserDefinedField3(eachRow.get("USER_DEFINED_FIELD3"));
		codeVo.setUserDefinedField4(eachRow.get("USER_DEFINED_FIELD4"));
		codeVo.setUserDefinedField5(eachRow.get("USER_DEFINED_FIELD5"));
		codeVo.setUserDefinedField6(eachRow.get("USER_DEFINED_FIELD6"));
		codeVo.setUserDefinedField7(eachRow.get("USER_DEFINED_FIELD7"));
		codeVo.setUserDefinedField8(eachRow.get("USER_DEFINED_FIELD8"));
		codeVo.setUserDefinedField9(eachRow.get("USER_DEFINED_FIELD9"));
		codeVo.setUserDefinedField10(eachRow.get("USER_DEFINED_FIELD10"));
		codeVo.setResultOfImport(resultOfImportMsg);

		resultCodeVosList.add(codeVo);

	}

	/**
	 * Returns an empty CodeVo when the DAO throws.
	 */
	public CodeVo getCodeValue(String codeId) {
		CodeValueDao codeValueDao = new CodeValueDao();
		CodeVo codeVo = new CodeVo();
		try {
			codeVo = codeValueDao.getCodeData2(codeId);
		} catch (DaoException e) {
		}
		return codeVo;

	}

	/**
	 * Builds a JSON object with "codeValuesList", one object per grid row using lower-case keys,
	 * and "fields", the column list chosen by cntlfldids. extendedproperties is always the literal
	 * "View", not the stored value. On a DAO or JSON error the object is returned as it was before
	 * the failure, which is usually empty.
	 */
	public JSONObject getCodValuesDetails(String codesetName, String cntlfldids) {
		CodeValueDao codeValueDao = new CodeValueDao();
		// Column names in the same order as the control ids passed to getProfileBaseFields.
		// Position links an id to its column, and CODE_ID is the extra last entry.
		String fields="CODE_NAME,CODE_STND_VALUE,CODE_DESC,CODESET_NAME,SYSTEMINFO,ACTIVE_FLAG,DELETE_FLAG,EXTENDED_PRPERTIES,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME,CODE_ID";
		JSONObject jsonobj=new JSONObject();
		try {
			List<CodeValueRowVo>codeValueMetaData =codeValueDao.renderCodeValueGrid(codesetName);
			// Any IndexOutOfBoundsException from an unknown id is neither a DaoException nor a
			// JSONException, so it leaves this method.
			String caseincvActFields = getProfileBaseFields(cntlfldids, "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate", fields);
			JSONArray codeValueJsonArray =new JSONArray();
			for(CodeValueRowVo  codeValueObj : codeValueMetaData){
				JSONObject codelist =new JSONObject();
				codelist.put("codename", codeValueObj.CODE_NAME)
				.put("codevalue", codeValueObj.CODE_STND_VALUE)
				.put("codedesc", codeValueObj.CODE_DESC)
				.put("codesetname", codeValueObj.CODESET_NAME)
				.put("systemenvname", codeValueObj.SYSTEMINFO)
				.put("activeflag", codeValueObj.ACTIVE_FLAG)
				.put("deleteflag", codeValueObj.DELETE_FLAG)
				.put("extendedproperties", "View")
				.put("startdate", codeValueObj.START_DATE)
				.put("enddate", codeValueObj.END_DATE)
				.put("userdef1", codeValueObj.USER_DEFINED_FIELD1)
				.put("userdef2", codeValueObj.USER_DEFINED_FIELD2)
				.put("userdef3", codeValueObj.USER_DEFINED_FIELD3)
				.put("userdef4", codeValueObj.USER_DEFINED_FIELD4)
				.put("userdef5", codeValueObj.USER_DEFINED_FIELD5)
				.put("userdef6", codeValueObj.USER_DEFINED_FIELD6)
				.put("userdef7", codeValueObj.USER_DEFINED_FIELD7)
				.put("userdef8", codeValueObj.USER_DEFINED_FIELD8)
				.put("userdef9", codeValueObj.USER_DEFINED_FIELD9)
				.put("userdef10", codeValueObj.USER_DEFINED_FIELD10)
				.put("createdby", codeValueObj.CREATED_BY)
				.put("createdate", codeValueObj.CREATED_DATE_TIME)
				.put("modifiedby", codeValueObj.LAST_MODIFIED_BY)
				.put("modifieddate", codeValueObj.LAST_MODIFIED_DATE_TIME)

				.put("codeid", codeValueObj.CODE_ID).put("publishflag", codeValueObj.CODESET_PUBLISH_FLAG).put("codesetstatus", codeValueObj.CODESET_STATUS);

				codeValueJsonArray.put(codelist);
			} 
			jsonobj.put("codeValuesList", codeValueJsonArray);
			jsonobj.put("fields", caseincvActFields);
		} catch (DaoException e) {
			logger.error("Exception Occured in getCodValuesDetails",e);
		}catch (JSONException je) {
			logger.error("Exception Occured in getCodValuesDetails",je);
		}
		return jsonobj;
	}

	/**
	 * Wraps each mapping spec from the DAO as a JSON object under "codeMapSpecList".
	 * codemapConditions and viewMode go to the DAO unchanged. On error the object is returned
	 * without the list.
	 */
	public JSONObject getCodMapsDetails(String codemapConditions, String fields, String viewMode) {
		CodeValueDao codeValueDao = new CodeValueDao();
		JSONObject jsonobj=new JSONObject();
		try {
			List<CodesetMappingSpecVo>codeMapsMetaData =codeValueDao.getCodeMappingSpecs(codemapConditions,viewMode);
			JSONArray codeMapsJsonArray =new JSONArray();
			for(CodesetMappingSpecVo  codemapvo : codeMapsMetaData){
				JSONObject codemaplist =new JSONObject();
				codemaplist.put("sourcecategory", codemapvo.getSourceCategory())
				.put("sourcecodeset",codemapvo.getSourceCodeset())
				.put("sourcecodesetversion",codemapvo.getSourceCodesetVer())
				.put("sourcecodeid",codemapvo.getSourceCodeId())
				.put("sourcesystem",codemapvo.getSourceSystemEnvironment())
				.put("sourcecodedescription",codemapvo.getSourceCodeDesc())
				.put("sourcecodename",codemapvo.getSourceCodeName())
				.put("sourcecodevalue",codemapvo.getSourceCodeValue())
				.put("targetcodevalue",codemapvo.getTargetCodeValue())
				.put("targetcodename",codemapvo.getTargetCodeName())
				.put("targetcodeid",codemapvo.getTargetCodeId())
				.put("targetcodedescription",codemapvo.getTargetCodeDesc())
				.put("targetsystem",codemapvo.getTargetSystemEnvironment())
				.put("targetcodeset",codemapvo.getTargetCodeset())
				.put("targetcodesetversion",codemapvo.getTargetCodesetVer())
				.put("targetcategory",codemapvo.getTargetCategory())
				.put("publishflag",codemapvo.getPublishFlag())
				.put("logicaldelete",codemapvo.getDeleteFlag())	
				.put("seqid",codemapvo.getSeqId())	
				.put("createdby", codemapvo.getCreatedBy())
				.put("createddate", codemapvo.getCreatedDate())
				.put("modifiedby", codemapvo.getModifiedBy())
				.put("modifieddate", codemapvo.getModifiedDate());
				codeMapsJsonArray.put(codemaplist);
			} 
			jsonobj.put("codeMapSpecList", codeMapsJsonArray);
		} catch (DaoException e) {
			logger.error("Exception Occured in getCodMapsDetails",e);
		}catch (JSONException je) {
			logger.error("Exception Occured in getCodMapsDetails",je);
		}
		return jsonobj;
	}

	/**
	 * Finds each id from cntlfldids in colid and takes the name at the same position in colname.
	 * The names are joined with commas and CODE_ID is always appended. Example: "codeDesc,endDate"
	 * gives "CODE_DESC,END_DATE,CODE_ID". Ids are matched exactly, including case, and a repeated
	 * id repeats its column.
	 */
	public String getProfileBaseFields(String cntlfldids, String colid, String colname) {
		String[] caseIncvFields = cntlfldids.split(",");
		String[] caseIncvId= colid.split(",");
		String[] actColName= colname.split(",");
		StringBuilder diffExtrFields = new StringBuilder();
		for (String extrfldids : caseIncvFields) {        
			// An id missing from colid gives -1, and get(-1) then throws IndexOutOfBoundsException
			// to the caller.
			int index = Arrays.asList(caseIncvId).indexOf(extrfldids);
			String  value= Arrays.asList(actColName).get(index);
			diffExtrFields.append(value).append(',');
		}
		String fields=diffExtrFields.toString();
		return fields+"CODE_ID";
	}
	
	/**
	 * systemName has the form "systemName:envName:systemId". An empty string clears both names and
	 * sets systemId to "0". Unlike addNewCode, the active and delete flags are left as the caller
	 * set them.
	 */
	public RequestStatus updateCodeValue(String systemName, CodeVo codeVo) {
		CodeValueDao codeValueDao = new CodeValueDao();

		if ("".equals(systemName)) {		
			codeVo.setSystemName("");
			codeVo.setSystemEnvName("");
			codeVo.setSystemId("0");
		} else {
			String[] systemInformation = systemName.split(":");
			codeVo.setSystemName(systemInformation[0]);
			codeVo.setSystemEnvName(systemInformation[1]);
			codeVo.setSystemId(systemInformation[2]);
		}

		try {
			return codeValueDao.updateCodeValue(codeVo);
		} catch (DaoException e) {
			logger.error("Exception occured when updating code value - {}", e.getMessage());
			return RequestStatus.FAILURE;
 		}
		
	}
	
	/**
	 * Works like validateCode(categoryId, ...) but skips the code whose id equals codeId, so an
	 * edited code does not clash with its own stored row. It returns false at the first other code
	 * that matches. codeId is compared with equals, so case and spacing must match exactly.
	 */
	public boolean validateCodeOnEdit(String categoryId, String codeValue, String systemEnv, String codeName, String codeId){
		boolean flag=true;
		List<CodeVo> codeList = getCodesList(categoryId.trim());
		String system = "";
		String env = "";
		if(!"".equals(systemEnv)){
			String[] temp = systemEnv.split(":");
			system = temp[0].trim();
			env = temp[1].trim();
		}
		for(CodeVo vo : codeList){
			if(vo.getSystemName().equalsIgnoreCase(system)
					&& vo.getSystemEnvName().equalsIgnoreCase(env)
					&& vo.getCodeValue().equalsIgnoreCase(codeValue.trim()) 
					&& vo.getCodeName().equalsIgnoreCase((codeName.trim())) && !vo.getCodeId().equals(codeId)){
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Delegates directly to the DAO, with no exception handling here.
	 */
	public boolean isCodesetUsedInValidValues(String codesetId) {
		CodeValueDao dao=new CodeValueDao();
		return dao.isCodesetUsedInValidValues(codesetId);		
	}


	/**
	 * Fills and returns the given CodeValue from a CodeVo. Ids are parsed with
	 * ApplicationUtil.parseInteger, and active is true only for "Y" in either case. Audit dates
	 * accept text in the user's date-time format or epoch milliseconds. Start and end dates accept
	 * text in the date-only format or epoch milliseconds. Blank start and end dates leave those
	 * fields as they were, and extended properties are copied only when the flag is set.
	 */
	public static CodeValue copyCodeVoToCodeValue(CodeVo codevo, CodeValue codeValue,boolean includeExtendedPropsFlag) {
		codeValue.setId(ApplicationUtil.parseInteger(codevo.getCodeId()));
		codeValue.setName(codevo.getCodeName());
		codeValue.setValue(codevo.getCodeValue());
		codeValue.setCodesetId(ApplicationUtil.parseInteger(codevo.getCodesetId()));
		codeValue.setDescription(codevo.getDescription());
		codeValue.setSystemEnvironmentName(codevo.getSystemEnvName());
		codeValue.setSystemName(codevo.getSystemName());
		codeValue.setSystemId(ApplicationUtil.parseInteger(codevo.getSystemId()));
		codeValue.setUserDefinedField1(codevo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codevo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codevo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codevo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codevo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codevo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codevo.getUserDefinedField7()); 
		codeValue.setUserDefinedField8(codevo.getUserDefinedField8()); 
		codeValue.setUserDefinedField9(codevo.getUserDefinedField9()); 
		codeValue.setUserDefinedField10(codevo.getUserDefinedField10());
		codeValue.setActive("y".equalsIgnoreCase(codevo.getActiveFlag()));
		// A new AuditHistory is always built and replaces any the CodeValue already had.
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codevo.getCreatedBy());
		if (StringUtils.isNotBlank(codevo.getCreatedDate())) {

			// Dates in text are parsed with the user's Java date format, whatever its separator;
			// digits alone are epoch milliseconds. The second branch can never be reached.
			if (!StringUtils.isNumeric(codevo.getCreatedDate().trim())) {
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codevo.getCreatedDate(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			} else if (codevo.getCreatedDate().contains("-")) {
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codevo.getCreatedDate(), DateFormatUtil.getDefaultDBDateformat()));
			} else {
				auditHistory.setCreatedDate(new Date(Long.parseLong(codevo.getCreatedDate().trim())));
			}
		}
		auditHistory.setLastModifiedBy(codevo.getLastModifiedBy());
		if (StringUtils.isNotBlank(codevo.getLastModifiedDate())) {

			// The last-modified date uses the same choice as the created date. A leading minus
			// makes isNumeric false, so a negative millisecond value is parsed as text.
			if (!StringUtils.isNumeric(codevo.getLastModifiedDate().trim())) {
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codevo.getLastModifiedDate(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			} else if (codevo.getLastModifiedDate().contains("-")) {
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codevo.getLastModifiedDate(), DateFormatUtil.getDefaultDBDateformat()));
			} else {
				auditHistory.setLastModifiedDate(new Date(Long.parseLong(codevo.getLastModifiedDate().trim())));
			}
		}
		codeValue.setAuditHistory(auditHistory);

		if (StringUtils.isNotBlank(codevo.getStartDate())){			
			if (!StringUtils.isNumeric(codevo.getStartDate().trim())) {
				// Start and end dates use the pattern without time, unlike the audit dates above.
				codeValue.setStartDate(ApplicationUtil.parseStringDate(codevo.getStartDate(),DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA)));
			}else {
				// Digits alone are epoch milliseconds. Start and end dates have no separate branch
				// for database-format text.
				codeValue.setStartDate(new Date(Long.parseLong(codevo.getStartDate().trim())));
			}
		}
		if (StringUtils.isNotBlank(codevo.getEndDate())) {				
			if (!StringUtils.isNumeric(codevo.getEndDate().trim())) {
				codeValue.setEndDate(ApplicationUtil.parseStringDate(codevo.getEndDate(),DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA)));
			}
			else {
				codeValue.setEndDate(new Date(Long.parseLong(codevo.getEndDate().trim())));
			}
		}
		if(includeExtendedPropsFlag) {
			codeValue.setExtendedProperties(codevo.getExtendedProperties());
		}
		return codeValue;
	}


	/**
	 * Copies a CodeValue into the given CodeVo, turning numeric ids into text by string
	 * concatenation and the active and delete flags into "Y" or "N". Audit dates are formatted by
	 * ApplicationUtil.getAuditDateTime, and only when present. Start and end dates use the
	 * date-only Java pattern and become "" when absent, so copyCodeVoToCodeValue later leaves them
	 * unset.
	 */
	public static CodeVo copyCodeValueToCodeVo(CodeValue codevalue, CodeVo codevo,boolean extendedPropsFlag) {
		codevo.setCodeId("" + codevalue.getId());
		codevo.setCodeName(codevalue.getName());
		codevo.setCodeValue(codevalue.getValue());
		codevo.setCodesetId("" + codevalue.getCodesetId());
		codevo.setDescription(codevalue.getDescription());
		codevo.setSystemEnvName(codevalue.getSystemEnvironmentName());
		// String.valueOf of the boolean gives "true" or "false", so true maps to "Y" and false to
		// "N".
		codevo.setActiveFlag("true".equalsIgnoreCase(String.valueOf(codevalue.isActive()))?"Y":"N");
		codevo.setDeleteFlag("true".equalsIgnoreCase(String.valueOf(codevalue.isDeleteFlag()))?"Y":"N");
		codevo.setSystemName(codevalue.getSystemName());
		codevo.setSystemId(""+ codevalue.getSystemId());
		codevo.setUserDefinedField1(codevalue.getUserDefinedField1());
		codevo.setUserDefinedField2(codevalue.getUserDefinedField2());
		codevo.setUserDefinedField3(codevalue.getUserDefinedField3());
		codevo.setUserDefinedField4(codevalue.getUserDefinedField4());
		codevo.setUserDefinedField5(codevalue.getUserDefinedField5());
		codevo.setUserDefinedField6(codevalue.getUserDefinedField6());
		codevo.setUserDefinedField7(codevalue.getUserDefinedField7());
		codevo.setUserDefinedField8(codevalue.getUserDefinedField8());
		codevo.setUserDefinedField9(codevalue.getUserDefinedField9());
		codevo.setUserDefinedField10(codevalue.getUserDefinedField10());

		AuditHistory auditHistory = codevalue.getAuditHistory();
		if (auditHistory != null) {
			codevo.setCreatedBy(auditHistory.getCreatedBy());
			if (auditHistory.getCreatedDate() != null) {
				codevo.setCreatedDate(ApplicationUtil.getAuditDateTime(auditHistory.getCreatedDate(true)));
			}
			codevo.setLastModifiedBy(auditHistory.getLastModifiedBy());
			if (auditHistory.getLastModifiedDate() != null) {
				codevo.setLastModifiedDate(ApplicationUtil.getAuditDateTime(auditHistory.getLastModifiedDate(true)));
			}
		}

		// Uses the same date-only pattern that copyCodeVoToCodeValue parses start and end dates
		// with.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		codevo.setStartDate(codevalue.getStartDate() != null ? sdf.format(codevalue.getStartDate()) : "");
		codevo.setEndDate(codevalue.getEndDate() != null ? sdf.format(codevalue.getEndDate()) : "");

		if(extendedPropsFlag) {
			codevo.setExtendedProperties(codevalue.getExtendedProperties());
		}
		return codevo;
	}

	/**
	 * Returns the valid values for sm_column / bgm_term
	 * 
	 * @param type
	 * @param ids
	 * @return Map<Integer,List<CodeValue>> Map<BGM Term id/SM Column id, List of Validvalues>
	 */
	public Map<Integer,List<CodeValue>> getValidValues(Node.NodeType type, List<Integer> ids) {
		// Picks the id column by node type. Any type other than BGM_TERM or SM_COLUMN leaves
		// editColumn as the empty string, and that is what reaches the DAO. This overload never
		// includes extended properties.
		String editColumn="";
		if(type==Node.NodeType.BGM_TERM) {
			editColumn = AMMObjectTypes.BGM_TERM_ID;
		}else if (type==Node.NodeType.SM_COLUMN) {
			editColumn = AMMObjectTypes.SM_COLUMN_ID;
		}
		CodeValueDao dao=new CodeValueDao();
		return dao.getValidValuesByStcmIds(editColumn,ids,false);
	}
	
	/**
	 * 
	 * @param codeValues
	 * @return status whose user object maps invalid ids (if any) and locked codesets to messages
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues,boolean includeExtendedPropsFlag) {
		// Gathers the messages returned to the caller: INVALID_IDS, a text of unknown ids and
		// duplicate notes; LOCKED_CODESET_IDS, entries of the form "codesetId:second lock field";
		// and any keys the DAO's status adds. The steps are: convert each CodeValue; drop ids not
		// found in storage; copy each remaining row's stored codeset id onto it; drop rows whose
		// codeset is locked; drop rows that repeat name, value, system and environment within
		// their codeset; then update the rest.
		Map<String, Object> returnMessageMap=new HashMap<>() ;
		CodeValueDao dao = new CodeValueDao(userDetails);
		// A CopyOnWriteArrayList lets the loops below remove elements from the list they are
		// iterating, including removals made from the parallel stream.
		List<CodeVo> inputCodeVos =new CopyOnWriteArrayList<CodeVo>();
		List<String> codesetIdsToBeRemoved = new ArrayList<String>();
		codeValues.stream().forEach(cValue -> {inputCodeVos.add(copyCodeValueToCodeVo(cValue, new CodeVo(),includeExtendedPropsFlag));});
		// Each id here is the CodeValue's id as text, as set by copyCodeValueToCodeVo.
		List<String> codeIds = inputCodeVos.stream().map(CodeVo::getCodeId).collect(Collectors.toList());

		try {
			List<CodeVo> codeVos = CodeValueDao.getCodeValuesByIds(codeIds);
			List<String> fetchedCodeIds = codeVos.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
			// Unknown ids are looked for only when the fetched count differs from the input count.
			// Example: ids 5, 7 and 9 with 9 missing fetch two rows, so INVALID_IDS becomes "[9]"
			// and row 9 is removed.
			if(codeVos.size()!=inputCodeVos.size()) {
				List<CodeVo> invalidCodeVos = new CopyOnWriteArrayList<CodeVo>(inputCodeVos).stream().filter(cvo ->{
					if(!fetchedCodeIds.contains(cvo.getCodeId())) {
						return true;
					}else {
						return false;
					}
				}).collect(Collectors.toList());
				returnMessageMap.put("INVALID_IDS", invalidCodeVos.stream().map(CodeVo::getCodeId).collect(Collectors.toList()).toString());
				inputCodeVos.removeAll(invalidCodeVos);
			}
			// The codeset id in the input row is replaced by the stored one, so the lock and
			// duplicate checks use the codeset each code really belongs to.
			inputCodeVos.forEach(cvo ->{
				if(cvo.getCodeId()!=null) {
					codeVos.stream().filter(cVo ->{
						if(cVo.getCodeId()!=null && cVo.getCodeId().equals(cvo.getCodeId())) {
							return true;
						}else {
							return false;
						}
					}).forEach(cVo -> cvo.setCodesetId(cVo.getCodesetId()));
				}				
			});	
			
			if(!inputCodeVos.isEmpty()) {
				// Collected before locked rows are removed, so the codesets of dropped rows are
				// still fetched below.
				List<String> codesetIds = inputCodeVos.stream().map(CodeVo::getCodesetId).collect(Collectors.toList());
				// Codesets flagged "Y" are locked; their values are not updated
				CodeIdResolver cdp = new CodeIdResolver();
				HashMap<Integer, String> p = cdp.getCodesetLockDetails(codesetIds);

				if(!p.isEmpty()) {
					p.entrySet().stream().map(cds -> cds.getKey()).forEach(key ->{
						String cds = p.get(key);
						// ra[1] is read only for entries whose first field is "Y", and it is kept
						// in the message for each removed row.
						String[] ra = cds.split(":");
						if ("Y".equalsIgnoreCase(ra[0])) {
							inputCodeVos.stream().filter(cvo->{
								// Lock keys are Integers and codeset ids are strings, hence the ""
								// + key conversion before comparing.
								if(cvo.getCodesetId() != null && cvo.getCodesetId().equals("" + key)) {
									return true;
								}else {
									return false;
								}
							}).forEach(cvo -> {
								inputCodeVos.remove(cvo);
								// One entry is added per removed row, so a locked codeset with
								// three rows in the input appears three times.
								codesetIdsToBeRemoved.add(key+":"+ra[1]);
							});
						}
					});
				}
				Map<String, List<CodeVo>> codesetObjsMap = CodeIdResolver.getCodesByCodesetIds(codesetIds);

				// Each remaining row is checked against the stored codes of its codeset, skipping
				// itself by id, and against the other input rows of the same codeset. Any match
				// adds a duplicate note and removes the row. If a row's codeset is missing from
				// codesetObjsMap, existingCvos is null and the lookup throws an exception that is
				// not a DaoException.
				inputCodeVos.parallelStream().forEach(cvo -> {
					List<CodeVo> existingCvos = codesetObjsMap.get(cvo.getCodesetId());
					CodeVo tempVo = existingCvos.parallelStream().filter(ecvo ->{
						if(ecvo.getCodeName().equalsIgnoreCase(cvo.getCodeName()) &&
								ecvo.getCodeStndValue().equalsIgnoreCase(cvo.getCodeValue()) &&
								ecvo.getSystemName().equalsIgnoreCase(cvo.getSystemName()) &&
								ecvo.getSystemEnvName().equalsIgnoreCase(cvo.getSystemEnvName()) && !ecvo.getCodeId().equals(cvo.getCodeId())) {
							return true;
						}else
						{
							return false;
						}
					}).findAny().orElse(null);
					
					CodeVo inputTempCodeVo = inputCodeVos.parallelStream().filter(eicvo ->{
						if(eicvo.getCodeName().equalsIgnoreCase(cvo.getCodeName()) &&
								eicvo.getCodeValue().equalsIgnoreCase(cvo.getCodeValue()) &&
								eicvo.getSystemName().equalsIgnoreCase(cvo.getSystemName()) &&
								eicvo.getSystemEnvName().equalsIgnoreCase(cvo.getSystemEnvName()) && !eicvo.getCodeId().equals(cvo.getCodeId()) && eicvo.getCodesetId().equals(cvo.getCodesetId())){
							return true;
						}else {
							return false;
						}
					}).findAny().orElse(null);
					
					//If tempVo or inputTempCodeVo is not null
					if(tempVo != null || inputTempCodeVo != null) {
						// The map is shared by the parallel workers, so the read and append of
						// INVALID_IDS happen under its lock. Notes are joined with ", ". Example:
						// an existing "[9]" becomes "[9], 12-> Duplicate Code Value Found".
						synchronized (returnMessageMap) {
							String invalidIds = (String) returnMessageMap.get("INVALID_IDS");
							returnMessageMap.put("INVALID_IDS", invalidIds!=null?invalidIds+", "+cvo.getCodeId()+"-> Duplicate Code Value Found":cvo.getCodeId()+"-> Duplicate Code Value Found");
						}
						inputCodeVos.remove(cvo);
					}
				});
			}
		} catch (DaoException e) {
			logger.error("Exception occured when updating code values - {}", e.getMessage());
			// Rows that could not be checked are not updated.
			RequestStatus failed = new RequestStatus(false, "Update failed!");
			// The returned map still holds any INVALID_IDS gathered before the failure.
			failed.setUserObject(returnMessageMap);
			return failed;
		}

		// Runs even when every row was dropped, in which case the DAO receives an empty list.
		RequestStatus status= dao.updateCodeValuesWithProperties(inputCodeVos,includeExtendedPropsFlag);
		if(!codesetIdsToBeRemoved.isEmpty()) {
			returnMessageMap.put("LOCKED_CODESET_IDS", codesetIdsToBeRemoved);
		}
		if(status.getUserObject()!=null) {
			// DAO messages are added last, so a DAO key named INVALID_IDS or LOCKED_CODESET_IDS
			// replaces the value gathered here.
			returnMessageMap.putAll((Map<? extends String, ? extends Object>) status.getUserObject());
		}
		status.setUserObject(returnMessageMap);
		return status;
	} 

	/**
	 * Returns the valid values for sm_column / bgm_term
	 * 
	 * @param type
	 * @param id
	 * @param includeExtendedPropsFlag whether to fill the extended properties
	 * @return List<CodeValue> Returns the valid values/code values for an sm_column/bgm_term object
	 */
	public List<CodeValue> getValidValues(Node.NodeType type,int id,boolean includeExtendedPropsFlag) {
		// Single-id form of the map version. It wraps id in a one-element list and returns that
		// id's entry, which is null when the DAO map has no key for it.
		String editColumn="";
		if(type==Node.NodeType.BGM_TERM) {
			editColumn = AMMObjectTypes.BGM_TERM_ID;
		}else if (type==Node.NodeType.SM_COLUMN) {
			editColumn = AMMObjectTypes.SM_COLUMN_ID;
		}
		CodeValueDao dao=new CodeValueDao();
		List<Integer> ids = new ArrayList<>();
		ids.add(id);
		Map<Integer, List<CodeValue>> cList = dao.getValidValuesByStcmIds(editColumn,ids,includeExtendedPropsFlag);
		return cList.get(id);
	}
	
	/**
	 * Deletes by codeset id, unlike the two-argument overload, which deletes by code id. There is
	 * no exception handling here.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeSetIds) {
		CodeValueDao dao=new CodeValueDao();
		return dao.deleteCodeValuesByCodesetIds(codeSetIds);
	}

	//Get all the Valid Values
	public Map<Integer,List<CodeValue>> loadColumnValidValuesByEnvId(String codeSetId){
		// Passes the codeset id to loadColumnValidValues and returns its map unchanged.
		CodeValueDao dao=new CodeValueDao();
		return dao.loadColumnValidValues(codeSetId);
	}

}
