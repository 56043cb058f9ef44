/*
 * Exposes codeset manager operations as SOAP methods that all go through call: each method builds
 * a function that, given the BaseUtil created for the caller, returns a Callable, and call hands
 * that Callable to WebServiceSignIn.format with the requested output format. Category, codeset and
 * code operations build a new helper from the caller's user details on each request. Every map
 * operation except publishing uses static CodesetMapHelper methods that receive no user details.
 * Add operations parse the request JSON through the shared mapper in read, then write the caller's
 * user id into the value object before the helper sees it, so creator fields sent by the client
 * are replaced.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.PublishFacade;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Description: CodesetManagerService handles the requests of web service clients on the codeset
 * manager: codeset categories, codesets and their codes, codeset maps (code mappings between
 * codesets) and their publishing. In the pattern of SystemManagerService, each operation signs the
 * caller in by the Username and Password headers and answers in the output format asked (XML or
 * JSON); objects to add come as JSON of the codeset manager's value objects.
 */
@WebService(serviceName = "CodesetManagerService")
public class CodesetManagerService {

	/**
	 * Shared by every request through read; a Jackson ObjectMapper can be shared for reading once
	 * configured. With FAIL_ON_UNKNOWN_PROPERTIES off, JSON properties the value object has no
	 * field for are ignored rather than failing the parse, so a category JSON with an extra "note"
	 * key still reads.
	 */
	private static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Lists the categories; the false flag goes unchanged to CategoryHelper.getAllCategories.
	 */
	@WebMethod(operationName = "getCategories")
	public String getCategories(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// Applying the outer lambda only builds the Callable; the helper is created and queried
		// when that Callable is invoked, not when call applies the function.
		return call(userName, password, outputFormat, util -> () -> new CategoryHelper(util.getUserDetails()).getAllCategories(false));
	}

	/**
	 * Looks up one category, whose id is passed on as the String it arrived as.
	 */
	@WebMethod(operationName = "getCategory")
	public String getCategory(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") String categoryId) {
		return call(userName, password, outputFormat, util -> () -> new CategoryHelper(util.getUserDetails()).getCategoryDetails(categoryId));
	}

	/**
	 * Adds a category parsed from categoryObjJson on behalf of the signed-in caller.
	 */
	@WebMethod(operationName = "addCategory")
	public String addCategory(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryObjJson") String categoryObjJson) {
		// A block-bodied Callable is needed here, because read throws the checked IOException and
		// only Callable.call may throw it.
		return call(userName, password, outputFormat, util -> () -> {
			// Malformed JSON makes read throw, so nothing is added and the exception leaves
			// through the Callable.
			CategoryVo category = read(categoryObjJson, CategoryVo.class);
			// Creator and last modifier are both set to the caller, overwriting any values in the
			// JSON.
			category.setCreateBy(util.getUserDetails().getUserId());
			category.setLastModifiedBy(util.getUserDetails().getUserId());
			return new CategoryHelper(util.getUserDetails()).addCategory(category);
		});
	}

	/**
	 * Deletes the category by its String id through the caller's CategoryHelper.
	 */
	@WebMethod(operationName = "deleteCategory")
	public String deleteCategory(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") String categoryId) {
		return call(userName, password, outputFormat, util -> () -> new CategoryHelper(util.getUserDetails()).deleteCategory(categoryId));
	}

	/**
	 * Lists the codesets of one category through a CodesetHelper built for the caller.
	 */
	@WebMethod(operationName = "getCodesets")
	public String getCodesets(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") String categoryId) {
		return call(userName, password, outputFormat, util -> () -> new CodesetHelper(util.getUserDetails()).getCodesetsByCategoryId(categoryId));
	}

	@WebMethod(operationName = "addCodeset")
	public String addCodeset(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") String categoryId, @XmlElement(required = true) @WebParam(name = "codesetObjJson") String codesetObjJson) {
		return call(userName, password, outputFormat, util -> () -> {
			// Only the creator is set for a codeset, unlike addCategory, which also sets the last
			// modifier.
			CodesetVo codeset = read(codesetObjJson, CodesetVo.class);
			codeset.setCreateBy(util.getUserDetails().getUserId());
			// The category comes as its own parameter rather than from the JSON and is passed next
			// to the parsed codeset.
			return new CodesetHelper(util.getUserDetails()).addCodeset(codeset, categoryId);
		});
	}

	/** Deletes every version of the codeset in its category. */
	@WebMethod(operationName = "deleteCodeset")
	public String deleteCodeset(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") String categoryId, @XmlElement(required = true) @WebParam(name = "codesetId") String codesetId) {
		// Goes through CategoryHelper, not CodesetHelper, with the codeset id first and the
		// category id second; both are Strings, so a swap would still compile.
		return call(userName, password, outputFormat, util -> () -> new CategoryHelper(util.getUserDetails()).deleteCodeset(codesetId, categoryId));
	}

	/**
	 * Lists every code of the codeset through a CodeHelper built for the caller.
	 */
	@WebMethod(operationName = "getCodes")
	public String getCodes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codesetId") String codesetId) {
		return call(userName, password, outputFormat, util -> () -> new CodeHelper(util.getUserDetails()).getAllCodes(codesetId));
	}

	/**
	 * Answers the code of the id through getCodeValue.
	 */
	@WebMethod(operationName = "getCode")
	public String getCode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codeId") String codeId) {
		return call(userName, password, outputFormat, util -> () -> new CodeHelper(util.getUserDetails()).getCodeValue(codeId));
	}

	/** Adds a code to a codeset; systemInfo is "system:environment:system id", or empty. */
	@WebMethod(operationName = "addCode")
	public String addCode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "systemInfo") String systemInfo, @XmlElement(required = true) @WebParam(name = "codeObjJson") String codeObjJson) {
		return call(userName, password, outputFormat, util -> () -> {
			CodeVo code = read(codeObjJson, CodeVo.class);
			// The field here is setCreatedBy, named differently from setCreateBy on the other
			// value objects.
			code.setCreatedBy(util.getUserDetails().getUserId());
			// A null systemInfo is turned into an empty string, so an omitted element is handled
			// like an empty one.
			return new CodeHelper(util.getUserDetails()).addNewCode(systemInfo == null ? "" : systemInfo, code);
		});
	}

	/** Deletes a code: deleteMode PURGE removes it, any other mode marks it deleted. */
	@WebMethod(operationName = "deleteCode")
	public String deleteCode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codeId") int codeId, @XmlElement(required = true) @WebParam(name = "deleteMode") String deleteMode) {
		// The mode is trimmed and upper-cased before DeleteMode.valueOf, so " purge " selects
		// PURGE; a name matching no constant throws IllegalArgumentException and a null mode
		// throws NullPointerException, both inside the Callable.
		return call(userName, password, outputFormat, util -> () -> new CodeHelper(util.getUserDetails()).deleteCode(codeId, APIConstants.DeleteMode.valueOf(deleteMode.trim().toUpperCase())));
	}

	/**
	 * Lists the maps of a category; categoryId is an int here, where the category operations take
	 * a String.
	 */
	@WebMethod(operationName = "getCodesetMaps")
	public String getCodesetMaps(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "categoryId") int categoryId) {
		// Static helper call: no user details reach CodesetMapHelper.
		return call(userName, password, outputFormat, util -> () -> CodesetMapHelper.getCodesetMapsByCategory(categoryId));
	}

	/** The map of a code mapping category with its codesets and system environments. */
	@WebMethod(operationName = "getCodesetMap")
	public String getCodesetMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") String mapId, @XmlElement(required = true) @WebParam(name = "categoryId") int categoryId) {
		// mapId stays a String while categoryId is an int; both go to the static getCodesetMap.
		return call(userName, password, outputFormat, util -> () -> CodesetMapHelper.getCodesetMap(mapId, categoryId));
	}

	/**
	 * Adds a map: the codesets ("codeset id`...") and system environments ("system:environment:system
	 * id`...") it maps from and to, in the JSON of a CodesetMapVO.
	 */
	@WebMethod(operationName = "addCodesetMap")
	public String addCodesetMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codesetMapObjJson") String codesetMapObjJson) {
		return call(userName, password, outputFormat, util -> () -> {
			CodesetMapVO map = read(codesetMapObjJson, CodesetMapVO.class);
			// Only the creator is set before the static addCodesetMap stores the map.
			map.setCreateBy(util.getUserDetails().getUserId());
			return CodesetMapHelper.addCodesetMap(map);
		});
	}

	/** The mapping rows of a map. */
	@WebMethod(operationName = "getCodeMappings")
	public String getCodeMappings(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") String mapId) {
		// Only the map id is given; the rows come from getCategoryCodesetMaps.
		return call(userName, password, outputFormat, util -> () -> CodesetMapHelper.getCategoryCodesetMaps(mapId));
	}

	/** Deletes the current version of a map. */
	@WebMethod(operationName = "deleteCodesetMap")
	public String deleteCodesetMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") String mapId) {
		// Static delete by map id, with no user details passed.
		return call(userName, password, outputFormat, util -> () -> CodesetMapHelper.deleteCodesetMap(mapId));
	}

	/**
	 * Lists the environments a map can be published to.
	 */
	@WebMethod(operationName = "getPublishEnvironments")
	public String getPublishEnvironments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// The method reference itself is the Callable, so the BaseUtil goes unused; the request
		// still goes through call like every other operation.
		return call(userName, password, outputFormat, util -> PublishFacade::getPublishEnvironments);
	}

	/**
	 * Publishes a map to the publish environments (comma separated ids in associatedEnvironemts of
	 * the CodesetMapVO JSON, with mapId, mapName, categoryId and the new mapVersion): the current
	 * version is archived read-only and a new version carries on. Answers "true`new map id" as the
	 * publish screen does.
	 */
	@WebMethod(operationName = "publishCodesetMap")
	public String publishCodesetMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codesetMapObjJson") String codesetMapObjJson) {
		return call(userName, password, outputFormat, util -> () -> {
			CodesetMapVO map = read(codesetMapObjJson, CodesetMapVO.class);
			map.setCreateBy(util.getUserDetails().getUserId());
			// Creator and last modifier are both the caller, and the same user id is also passed
			// to addMapVersion directly.
			map.setLastModifiedBy(util.getUserDetails().getUserId());
			// Unlike the other map operations, an instance helper built from the caller's user
			// details does the work.
			return new CodesetMapHelper(util.getUserDetails()).addMapVersion(map, util.getUserDetails().getUserId());
		});
	}

	/**
	 * BaseUtil::new is the factory for the per-call util; outputFormat goes both to the sign-in
	 * and to format, which renders the Callable's result.
	 */
	private String call(String userName, String password, String outputFormat, Function<BaseUtil, Callable<?>> operation) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat, operation.apply(util)));
	}

	/**
	 * Parses json into the given class with the shared mapper; the checked IOException is why
	 * every caller sits inside a Callable.
	 */
	private static <T> T read(String json, Class<T> type) throws IOException {
		return JSON.readValue(json, type);
	}
}
