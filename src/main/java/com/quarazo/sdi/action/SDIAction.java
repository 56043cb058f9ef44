/*
 * Spring controller for sensitive data indicator (SDI) classifications. It updates
 * classifications, looks up the classification of a single object, serves paged object lists for
 * the mind map and lineage views, and returns classification statistics. Every handler except
 * fetchSDIClassfications reads the current user from the "userDetails" session attribute. Each
 * handler builds a fresh updater, service or DAO for that call. The request, response and session
 * it uses are inherited from AbstractPermissionController. The JSON endpoints return a serialized
 * string or a bound object, while the two list loaders store their results as request attributes
 * and return a view name that renders them.
 */
package com.quarazo.sdi.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SDIForm;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.MindMapService;
import com.security.MindmapExcelExporter;
import com.security.SdiClassificationDao;
import com.security.SdiClassificationService;
import com.security.SensitiveDataIndicatorUpdater;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SDIAction extends AbstractPermissionController
{
	/**
	 * Bean properties with the same shape as SDIForm's four fields, each exposed through a plain
	 * getter and setter at the end of the class.
	 */
	private SensitiveDataIndicator sensitiveDataIndicator;
	private Map<Integer, List<Integer>> objectTypeAndIds;
	private Map<String, String> searchCriteria;
	private Map<String, String> extendedOptions;

	/**
	 * Binds the JSON request body into SDIForm and hands its four parts to the updater in one
	 * synchronous call; Spring serializes the returned RequestStatus as the response body.
	 */
	@PostMapping("updateSDIs.erwin")
	@ResponseBody
	public RequestStatus updateSDIs(@RequestBody SDIForm sdiForm)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(userDetails);
		return sdiUpdater.updateIndicators(sdiForm.getObjectTypeAndIds(), sdiForm.getSensitiveDataIndicator(), sdiForm.getSearchCriteria(), sdiForm.getExtendedOptions());
	}

	@PostMapping("/dataDictionarySdiUpate.erwin")
	@ResponseBody
	public String dataDictionarySdiUpate(@RequestParam(name = "sdiMapObject") String sdiMapObject, @RequestParam(name = "environmentId") String environmentId) throws JsonProcessingException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The updater is built on the request thread from the session user and captured by the
		// thread below. The response goes out without waiting for it, so any failure inside the
		// thread is only logged and never reaches the caller.
		final SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);

		// The classification runs in the background
		new Thread(() -> {
			try
			{
				sensitiveDataIndicatorUpdater.updateCapturedSdiAssociations(sdiMapObject);
			}
			catch (Exception e)
			{
				SensitiveDataIndicatorUpdater.logger.error("Bulk Classification Error", e);
			}
		}).start();
		// The reply reports only that the work has started, not its outcome.
		RequestStatus requestStatus = new RequestStatus<>(true, "Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");
		// Serializing a String with ObjectMapper yields a quoted JSON string, so the body is
		// "true`Sensitive Data classification is in progress. ..." with the flag and the message
		// joined by a backtick.
		return new ObjectMapper().writeValueAsString(requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
	}

	@PostMapping("fetchSdis.erwin")
	@ResponseBody
	public Map<Integer, SDIAssociation> fetchSDIClassfications()
	{
		// The service is built without user details, and Spring serializes the Integer-keyed map
		// to a JSON object.
		SdiClassificationService sdiClassificationService = new SdiClassificationService();
		return sdiClassificationService.getSdiAssociations();
	}

	@PostMapping("/getSDIByMetadata.erwin")
	@ResponseBody
	public String getSDIByMetadata() throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The JSON is written straight to the response writer, which try-with-resources closes, so
		// the null return adds nothing to the body.
		try (PrintWriter out = response.getWriter())
		{
			response.setContentType("application/json");
			String systemName = request.getParameter("systemName");
			String envName = request.getParameter("envName");
			String tableName = request.getParameter("tableName");
			String columnName = request.getParameter("columnName");
			SdiClassificationService sdiClassificationService = new SdiClassificationService(userDetails);
			SDIAssociation sdiAssociation = sdiClassificationService.findSdiAssociation(systemName, envName, tableName, columnName);
			// When the four name parameters match no association, the body is the empty object
			// "{}".
			out.print(!Objects.isNull(sdiAssociation) ? new ObjectMapper().writeValueAsString(sdiAssociation) : "{}");
		}
		return null;
	}

	@PostMapping("/getSDIByBGMObject.erwin")
	@ResponseBody
	public String getSDIByBGMObject(SDIForm sdiForm) throws JsonProcessingException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(userDetails);
		String objectTypeId = request.getParameter("ObjectTypeId");
		String objectId = request.getParameter("ObjectId");
		SDIAssociation sdiAssocaition = null;
		String objectTypeName = null;
		// An object type id registered as a custom node is looked up under the fixed type name
		// CUSTOM_OBJECT. Any other id is resolved through the object type master list, so the DAO
		// searches by type name rather than by number.
		String customNodeName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
		if (!Objects.isNull(customNodeName))
		{
			objectTypeName = "CUSTOM_OBJECT";
		}
		else
		{
			objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
		}
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao(sdiUpdater.user);
		ApplicationUtil.parseInt(objectTypeId);
		// objectId is converted with ApplicationUtil.parseInt, and a lookup with no match yields
		// "{}", the same as in getSDIByMetadata.
		sdiAssocaition = sdiClassificationDao.findSdiAssociationByObject(ApplicationUtil.parseInt(objectId), objectTypeName);
		if (!Objects.isNull(sdiAssocaition))
			return new ObjectMapper().writeValueAsString(sdiAssocaition);
		return "{}";

	}

	@GetMapping(value = "/loadMindmapObjects.erwin")
	public String loadMindmapObjects() throws JsonMappingException, JsonProcessingException
	{
		ObjectMapper om = new ObjectMapper();
		Map<String, String> filters = new HashMap<String, String>();
		Map<String, Object> inParams = new HashMap<String, Object>();
		// A missing or empty filters parameter falls back to "{}", so readValue gets an empty JSON
		// object instead of null.
		String filtersMapAsString = (this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}");
		filters = om.readValue(filtersMapAsString, Map.class);
		String strTotalCount = this.request.getParameter("totalCount");
		// A missing or empty posStart or count gives 0, and a count of 0 then becomes the default
		// page size of 50. For example, count="" gives 50 and count="25" gives 25. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		int posStart = !Objects.isNull(this.request.getParameter("posStart")) && !this.request.getParameter("posStart").isEmpty() ? Integer.parseInt(this.request.getParameter("posStart")) : 0;
		int pageSize = (!Objects.isNull(this.request.getParameter("count")) && !this.request.getParameter("count").isEmpty() ? Integer.parseInt(this.request.getParameter("count")) : 0);
		pageSize = pageSize == 0 ? 50 : pageSize;
		Integer totalCount = 0;
		totalCount = ApplicationUtil.parseInteger(strTotalCount);
		// The paging values and the selected object's parameters travel to the service together in
		// one map keyed by name.
		inParams.put("totalCount", totalCount);
		inParams.put("posStart", posStart);
		inParams.put("pageSize", pageSize);
		inParams.put("objectId", this.request.getParameter("objectId"));
		inParams.put("objectTypeId", this.request.getParameter("objectTypeId"));
		inParams.put("selectionType", this.request.getParameter("selectionType"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The service is built from the userDetails field of a MindmapExcelExporter made for the
		// session user.
		this.request.setAttribute("columnList", new MindMapService(new MindmapExcelExporter(userDetails).userDetails).fetchMindMapObjects(inParams, Optional.of(filters)));
		// totalCount is read back from inParams rather than taken from the local variable.
		this.request.setAttribute("totalCount", inParams.get("totalCount"));
		this.request.setAttribute("posStart", posStart);
		this.request.setAttribute("isMaster", ApplicationUtil.parseBoolean(this.request.getParameter("isMaster")));
		SdiClassificationService sdiClService = new SdiClassificationService();
		this.request.setAttribute("sdiColorsBySdiClassNames", sdiClService.getSdiClassificationJson());
		// Returns a view name; that page renders the request attributes set above.
		return "sdi-bulk-update/MindmapObjectsXML";
	}

	@GetMapping(value = "/loadLineageTechMetadata.erwin")
	public String loadLinageTechinicalMetadata() throws JsonMappingException, JsonProcessingException
	{
		ObjectMapper om = new ObjectMapper();
		Map<String, String> filters = new HashMap<String, String>();
		Map<String, Object> inParams = new HashMap<String, Object>();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String filtersMapAsString = (this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}");
		filters = om.readValue(filtersMapAsString, Map.class);
		String strTotalCount = this.request.getParameter("totalCount");
		// The lineage key is HTML-escaped before it is quoted, split and stored.
		String lineageKey = ApplicationUtil.escapeHtmlChars(this.request.getParameter("lineageKey"));
		int posStart = !Objects.isNull(this.request.getParameter("posStart")) && !this.request.getParameter("posStart").isEmpty() ? Integer.parseInt(this.request.getParameter("posStart")) : 0;
		int pageSize = (!Objects.isNull(this.request.getParameter("count")) && !this.request.getParameter("count").isEmpty() ? Integer.parseInt(this.request.getParameter("count")) : 0);
		pageSize = pageSize == 0 ? 50 : pageSize;
		Integer totalCount = 0;
		totalCount = ApplicationUtil.parseInteger(strTotalCount);
		String lineageTypeParam = this.request.getParameter("lineageType");
		APIConstants.LineageType lineageType;
		// A lineageType of "1" selects FORWARD and "2" selects REVERSE; any other value, null
		// included, selects DUAL.
		if ("1".equalsIgnoreCase(lineageTypeParam))
			lineageType = APIConstants.LineageType.FORWARD;
		else if ("2".equalsIgnoreCase(lineageTypeParam))
			lineageType = APIConstants.LineageType.REVERSE;
		else
			lineageType = APIConstants.LineageType.DUAL;

		inParams.put("totalCount", totalCount);
		inParams.put("posStart", posStart);
		inParams.put("pageSize", pageSize);
		// The key is stored wrapped in single quotes, so abc becomes 'abc'.
		inParams.put("lineageKey", "'" + lineageKey + "'");
		MappingHelper mHelper = new MappingHelper();
		// MappingHelper derives keys for the chosen direction, and they are joined with backticks
		// into one string; for example, k1 and k2 give k1`k2.
		inParams.put("lineageKeysSet", String.join("`", mHelper.getLineageKeys(lineageType, "", ApplicationUtil.splitLineageKey(lineageKey))));
		// The same search runs twice on the same inParams. With false it supplies the rows for the
		// page, and with true the first element of its result is used as the total count.
		this.request.setAttribute("columnList", new SdiClassificationService(userDetails).searchSdiAssociations(inParams, Optional.of(filters), false));
		this.request.setAttribute("totalCount", new SdiClassificationService(userDetails).searchSdiAssociations(inParams, Optional.of(filters), true).get(0));
		this.request.setAttribute("posStart", posStart);
		this.request.setAttribute("isMaster", ApplicationUtil.parseBoolean(this.request.getParameter("isMaster")));
		SdiClassificationService sdiClService = new SdiClassificationService();
		this.request.setAttribute("sdiColorsBySdiClassNames", sdiClService.getSdiClassificationJson());
		return "/sdi-bulk-update/techinicalLineageXML";
	}

	@GetMapping(value = "/loadSDIStats.erwin")
	@ResponseBody
	public String loadSDIObjectStats() throws IOException
	{
		ObjectMapper om = new ObjectMapper();
		response.setContentType("application/json");
		// statsRequest must be JSON object text, and reqObj.get("statsType") below throws
		// JSONException when that key is absent. The escaped lineageKey is added to it before
		// routing.
		JSONObject reqObj = new JSONObject(request.getParameter("statsRequest"));
		String lineageKey = ApplicationUtil.escapeHtmlChars(request.getParameter("lineageKey"));
		JSONArray respJson = null;
		Map<String, String> filters = new HashMap<String, String>();
		String filtersMapAsString = (this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}");
		filters = om.readValue(filtersMapAsString, Map.class);
		reqObj.put("lineageKey", lineageKey);
		// Lineage statistics also need the expanded key set, built as in
		// loadLinageTechinicalMetadata. This check is case-sensitive, while the MINDMAP check
		// below ignores case.
		if ("LINEAGE".equals(String.valueOf(reqObj.get("statsType"))))
		{
			String lineageTypeParam = request.getParameter("lineageType");
			APIConstants.LineageType lineageType;
			if ("1".equalsIgnoreCase(lineageTypeParam))
				lineageType = APIConstants.LineageType.FORWARD;
			else if ("2".equalsIgnoreCase(lineageTypeParam))
				lineageType = APIConstants.LineageType.REVERSE;
			else
				lineageType = APIConstants.LineageType.DUAL;

			MappingHelper mHelper = new MappingHelper();
			reqObj.put("lineageKeysSet", String.join("`", mHelper.getLineageKeys(lineageType, "", ApplicationUtil.splitLineageKey(lineageKey))));
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
		// MINDMAP requests go to MindMapService; every other statsType, LINEAGE included, goes to
		// the DAO's getSdiStats.
		if ("MINDMAP".equalsIgnoreCase(String.valueOf(reqObj.get("statsType"))))
			respJson = new MindMapService(sensitiveDataIndicatorUpdater.user).loadSDIMindMapObjectStats(reqObj, Optional.of(filters));
		else
		{
			SdiClassificationService sdiService = new SdiClassificationService(sensitiveDataIndicatorUpdater.user);
			respJson = new SdiClassificationDao(sdiService.userDetails).getSdiStats(reqObj, Optional.of(filters));
		}
		// A null result becomes the empty JSON array "[]".
		return !Objects.isNull(respJson) ? respJson.toString() : "[]";
	}

	public SensitiveDataIndicator getSensitiveDataIndicator()
	{
		return sensitiveDataIndicator;
	}

	public void setSensitiveDataIndicator(SensitiveDataIndicator sensitiveDataIndicator)
	{
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}

	public Map<Integer, List<Integer>> getObjectTypeAndIds()
	{
		return objectTypeAndIds;
	}

	public void setObjectTypeAndIds(Map<Integer, List<Integer>> objectTypeAndIds)
	{
		this.objectTypeAndIds = objectTypeAndIds;
	}

	public Map<String, String> getSearchCriteria()
	{
		return searchCriteria;
	}

	public void setSearchCriteria(Map<String, String> searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	public Map<String, String> getExtendedOptions()
	{
		return extendedOptions;
	}

	public void setExtendedOptions(Map<String, String> extendedOptions)
	{
		this.extendedOptions = extendedOptions;
	}

}
