/*
 * Runs user-written scripts in JavaScript (Nashorn), R (Renjin) or Ruby (JRuby), or an XSLT
 * stylesheet, for a CATForm or for raw script text, and returns either the updated form or the
 * script's own value. Each public runner first stores a random token in SessionRegistry against
 * the caller's HttpSession or UserDetails, then exposes it to the script as AUTH_TOKEN and
 * AUTH_TOKEN_TYPE. The language name picks the engine through CATForm.ScriptingLanguages.valueOf.
 * The chosen method copies the globals into the engine, decrypts the script when the encrypted
 * flag is "1", evaluates it and, for form runs, hands the result to handleScriptResult. Nashorn
 * and JRuby runs load jars from the CAT's lib folder through a ChildFirstClassLoader that is
 * closed after each run. Most failures inside a run are recorded on the form's error fields or
 * returned as a failed RequestStatus instead of being thrown.
 */
package com.security;

import com.ads.api.util.BaseUtil;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;

import jakarta.servlet.http.HttpSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jruby.embed.ScriptingContainer;
import org.json.JSONObject;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * All members are static and the class keeps no state of its own; token state lives in
 * SessionRegistry, and every engine or container is created fresh for each call.
 */
public class CatScriptExecutor {

	/**
	 * Used only by populateGlobals and toFileUrl, which log failures instead of reporting them on
	 * a form.
	 */
	private static final Logger logger = LogManager.getLogger(CatScriptExecutor.class);
	
	/**
	 * Runs a script based on user chosen language [javascript, R, ruby or xslt]
	 * 
	 * @param catForm
	 * @param customGlobals
	 * @param sessionRequest
	 * @param userDetailsRequest
	 * @return
	 */
	@SneakyThrows
	public static CATForm runCatForm(CATForm catForm, HashMap<String, String> customGlobals,
			HttpSession sessionRequest, UserDetails userDetailsRequest) {
		// A session or user details are required
		if (sessionRequest == null && null == userDetailsRequest) {
			// This check sits outside the try block, so @SneakyThrows lets the exception reach the
			// caller instead of recording it on the form.
			throw new Exception("Valid session or user details are required, API level failure");
		}

		// The caller's customGlobals map is changed in place, and any values already held under
		// AUTH_TOKEN, AUTH_TOKEN_TYPE or the USER_* keys are overwritten.
		String authToken = ApplicationUtil.generateRandomString(9);
		customGlobals.put("AUTH_TOKEN", authToken);

		if (sessionRequest != null) {
			SessionRegistry.addSession(authToken, sessionRequest);
			// With a session, the user comes from its "userDetails" attribute and replaces any
			// UserDetails passed in. If that attribute is missing, the getUserId call below throws
			// outside the try block.
			userDetailsRequest = (UserDetails) sessionRequest.getAttribute("userDetails");
			customGlobals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
		} else {
			SessionRegistry.addUserDetails(authToken, userDetailsRequest);
			customGlobals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
		}
		customGlobals.put("USER_ID", userDetailsRequest.getUserId());
		customGlobals.put("USER_FULL_NAME", userDetailsRequest.getUserFullName());
		customGlobals.put("USER_EMAIL", userDetailsRequest.getUserEmailAddress());

		try {
			MMMapping mapping = null;
			// The mapping is loaded only for a positive mapping id. Otherwise MAPPING is null, and
			// an XSLT run then fails inside runXsltTransform when it reads the mapping id, which
			// records the error on the form.
			if (catForm.getMappingId() > 0) {
				MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
				util.setGenerateUniqueId(true);
				util.setGenerateGUID(true);
				// These setters are called on the classes rather than on util, and they run before
				// fillMappings.
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				util.setTreatLengthAsPrecision(true);
				// Prefixing the int id with "" turns it into the String key that fillMappings and
				// getMapping expect.
				util.fillMappings("" + catForm.getMappingId());
				mapping = util.getMapping("" + catForm.getMappingId());
			}

			HashMap<String, Object> globals = buildScriptGlobals(mapping, catForm);
			CATForm output = null;
			// valueOf needs the exact constant name, such as "Javascript", "R", "JRuby" or "XSLT".
			// An unknown name throws IllegalArgumentException and a null name throws
			// NullPointerException, and both are caught below and recorded on the form.
			switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang())) {
			case Javascript:
				output = runNashornCatScript(catForm, globals, customGlobals);
				break;
			case R:
				output = runRenjinCatScript(catForm, globals, customGlobals);
				break;
			case JRuby:
				output = runJRubyCatScript(catForm, globals, customGlobals);
				break;
			case XSLT:
				// XSLT gets the mapping directly and ignores both the globals and customGlobals.
				output = runXsltTransform(mapping, catForm);
				break;
			}
			
			// The per-form upload folder under <documents base>/Temp/Uploads/<uniqueId> is removed
			// after every dispatch that returns. The per-language runners catch their own
			// exceptions, so this cleanup also runs when the script itself failed.
			String deletePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Uploads" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ catForm.getUniqueId();
			ApplicationUtil.deleteFolder(deletePath);
			// The token is removed from the same registry it was added to, chosen by whether a
			// session was supplied.
			if (sessionRequest != null) {
				SessionRegistry.removeSession(authToken);
			} else {
				SessionRegistry.removeUserDetails(authToken);
			}
			return output;
		} catch (Exception e) {
			// Only failures outside the runners reach here, for example an unknown language or a
			// mapping load error. They are recorded on the incoming form, which is then returned.
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	/**
	 * Builds global variables which would be added to script context
	 * 
	 * @param mapping
	 * @param catForm
	 * @return globailMap
	 */
	private static HashMap<String, Object> buildScriptGlobals(MMMapping mapping, CATForm catForm) {

		// Builds the fixed set of names every CAT script can read. populateGlobals fills the same
		// keys into a caller's map.
		HashMap<String, Object> globailMap = new HashMap<String, Object>();
		String suppFiles = CFXCat.filesPath(catForm.getCatId());
		// The path is joined with AMM_FILE_SEPERATOR and has no trailing separator, while
		// populateGlobals appends "/lib/". The runners read LIBPATH back through listJarUrls to
		// find jars.
		String libPath = suppFiles + ApplicationUtil.AMM_FILE_SEPERATOR + "lib";
		globailMap.put("MAPPING", mapping);
		globailMap.put("PROJECTID", catForm.getProjectId());
		globailMap.put("SUBJECTID", catForm.getSubjectId());
		// MAPPINGID and MAPID both hold getMapId(). The mapping loaded from getMappingId() is
		// exposed only as the MAPPING object.
		globailMap.put("MAPPINGID", catForm.getMapId());
		globailMap.put("UPLOADEDFILEPATH", catForm.getUploadedFilePath());
		globailMap.put("SYSTEMNAME", catForm.getSystemName());
		globailMap.put("ENVIRONMENTNAME", catForm.getEnvName());
		globailMap.put("TABLENAME", catForm.getTableName());
		globailMap.put("COLUMNNAME", catForm.getColumnName());
		globailMap.put("SYSTEMARRAY", catForm.getSystemArray());
		globailMap.put("ENVIRONMENTARRAY", catForm.getEnvArray());
		globailMap.put("TABLEARRAY", catForm.getTableArray());
		globailMap.put("COLUMNARRAY", catForm.getColumnArray());
		globailMap.put("MAPIDSARRAY", catForm.getMapIdsArray());
		globailMap.put("SYSTEMID", catForm.getSystemId());
		// No separator is inserted after APP_PATH, so these paths are well formed only when
		// APP_PATH already ends with one.
		globailMap.put("METADATAJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers"
				+ File.separator + "catmetadata.js");
		globailMap.put("MAPPINGJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers"
				+ File.separator + "catmapping.js");
		// Only this key is converted with getDocumentRelativePath; LIBPATH keeps the unconverted
		// path so the jars can be listed on disk.
		globailMap.put("SUPPORTFILESPATH", ApplicationUtil.getDocumentRelativePath(suppFiles));
		globailMap.put("LIBPATH", libPath);
		globailMap.put("MAPID", catForm.getMapId());
		// Each flag is true only for the exact text "1"; null, "true" or " 1" all give false.
		globailMap.put("RUNONAPPLICATIONSTARTUP", ("1".equals(catForm.getRunOnStartUp())));
		globailMap.put("RUNONAPPLICATIONSHUTDOWN", ("1".equals(catForm.getRunOnShutDown())));
		// The script receives the same form object that is later passed to handleScriptResult and
		// returned.
		globailMap.put("CAT", catForm);
		globailMap.put("CAT_ID", catForm.getCatId());
		return globailMap;
	}

	/**
	 * Executes an xslt transformation
	 * 
	 * @param mapping
	 * @param catForm
	 * @return
	 */
	private static CATForm runXsltTransform(MMMapping mapping, CATForm catForm) {
		try {

			// The mapping is reloaded from the database by id and serialised to XML in memory, and
			// that XML becomes the transform input.
			Mapping qmap = DatabaseUtil.loadMapping(mapping.getMappingInfo().getMappingId());
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			MappingProjectStore.saveMapping(qmap, bo);
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			StreamSource xmlSource = new StreamSource(bi);
			String catsecriptData = catForm.getCatScript();
			// Decryption happens only when the flag is "1", ignoring case: the stored text is
			// decrypted and then Base64-decoded. A null script is decrypted as "".
			if (null != catForm.getCatEncrypted() && "1".equalsIgnoreCase(catForm.getCatEncrypted())) {
				CryptoLibrary crpytoLibrary = new CryptoLibrary();
				catsecriptData = Base64Util
						.decodeString(crpytoLibrary.decrypt((catForm.getCatScript() == null ? "" : catForm.getCatScript())));
			}
			StreamSource xslSource = new StreamSource(new StringReader(catsecriptData));
			StringWriter transOutputStringWriter = new StringWriter();
			StreamResult xmlOut = new StreamResult(transOutputStringWriter);
			// The factory implementation is named by class, and passing null as the loader makes
			// the lookup use the thread's context class loader. If the class cannot be found, a
			// TransformerFactoryConfigurationError is thrown; it is an Error, not an Exception.
			TransformerFactory factory = TransformerFactory.newInstance("oracle.xml.jaxp.JXSAXTransformerFactory", null);
			// Secure processing is set before newTransformer, so it already applies while the
			// stylesheet is compiled.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Transformer transformer = factory.newTransformer(xslSource);
			transformer.transform(xmlSource, xmlOut);
			// The StringWriter is passed as the result, and its toString in handleScriptResult
			// yields the transformed text.
			catForm = handleScriptResult(catForm, transOutputStringWriter);
		} catch (Exception e) {
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;

	}

	/**
	 * Executes javascript
	 * 
	 * @param globals
	 * @param catForm
	 * @param customGlobals
	 * @return
	 */
	private static CATForm runNashornCatScript(CATForm catForm, HashMap<String, Object> globals,
			HashMap<String, String> customGlobals) {

		// If globals has no LIBPATH entry, the concatenation yields the text "null", which
		// listJarUrls then treats as a path.
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		// try-with-resources closes the loader only after eval, the execute call and
		// handleScriptResult have all finished inside the block.
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			 ) {
			NashornScriptEngineFactory engineFactory = new NashornScriptEngineFactory();
			ScriptEngine engine = engineFactory.getScriptEngine(classLoader);

			// Globals go in first and customGlobals second, so on a shared key the custom value
			// overwrites the built-in one.
			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				engine.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}

			Invocable invocable = (Invocable) engine;

			// Configuration runs after all variables are set and before any script code is
			// evaluated.
			ScriptEngineConfigurer.configure(engine);
			
			String catsecriptData = catForm.getCatScript();
			// Only a flag equal to "1", ignoring case, triggers decryption; any other value, or
			// null, evaluates the stored text as it is.
			if (null != catForm.getCatEncrypted() && null != catForm.getCatEncrypted()) {
				if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
					CryptoLibrary crpytoLibrary = new CryptoLibrary();
					catsecriptData = Base64Util
							.decodeString(crpytoLibrary.decrypt((catForm.getCatScript() == null ? "" : catForm.getCatScript())));
				}
			}
			// Evaluating the script only defines its functions. The result comes from a top-level
			// execute() called with no arguments, and if that function is missing, the
			// NoSuchMethodException is recorded on the form.
			engine.eval(catsecriptData);
			Object resultObject = invocable.invokeFunction("execute");
			catForm = handleScriptResult(catForm, resultObject);
		} catch (Exception e) {
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	/**
	 * Process script output
	 * 
	 * @param catForm
	 * @param resultObject
	 * @return
	 */
	private static CATForm handleScriptResult(CATForm catForm, Object resultObject) {
		// Works in two stages. The first stores the result text and picks an output handler; the
		// second lets that handler act on the parsed JSON. Each stage records its own failure, so
		// scriptOutput is set even when the handler fails.
		OutputHandler createOutputHandler = null;
		JSONObject resultObjjson = null;
		try {
			// A null result makes toString throw. The catch then stores the exception's message as
			// the output, and both handler and JSON stay null.
			String result = resultObject.toString();
			catForm.setScriptOutput(result);
			// For these two modules, compared ignoring case, the result must be JSON text, and its
			// "target" value picks the handler. For example, {"target":"x"} leads to create("x"),
			// while non-JSON text or a missing "target" leaves the handler null.
			if (catForm.getModuleName().equalsIgnoreCase("Code Automation Templates")) {
				resultObjjson = new JSONObject(result);
				OutputHandlerFactory objOutputHandlerFactory = new OutputHandlerFactory();
				createOutputHandler = objOutputHandlerFactory.create(String.valueOf(resultObjjson.get("target")));
			} else if (catForm.getModuleName().equalsIgnoreCase("Terminal")) {
				resultObjjson = new JSONObject(result);
				OutputHandlerFactory objOutputHandlerFactory = new OutputHandlerFactory();
				createOutputHandler = objOutputHandlerFactory.create(String.valueOf(resultObjjson.get("target")));
			} else {
				// Every other module gets the "download" handler with an empty JSON object,
				// whatever the script returned.
				resultObjjson = new JSONObject();
				OutputHandlerFactory objOutputHandlerFactory = new OutputHandlerFactory();
				createOutputHandler = objOutputHandlerFactory.create("download");
				
			}

		} catch (Exception e) {
			// The raw result text overwrites scriptOutput. Because the handler or JSON is still
			// null here, the parse2 stage below is skipped.
			catForm.setScriptOutput(resultObject != null ? resultObject.toString() : e.getMessage());
		}

		try {
			// Both must be set, which happens only when the first stage completed without an
			// exception.
			if (createOutputHandler != null && resultObjjson != null) {
				createOutputHandler.parse2(resultObjjson, catForm);
			}
		} catch (Exception e) {
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	/**
	 * Executes R Script
	 * 
	 * @param catForm
	 * @param globals
	 * @param customGlobals
	 * @return
	 */
	private static CATForm runRenjinCatScript(CATForm catForm, HashMap<String, Object> globals, HashMap<String, String> customGlobals) {
		try {
			
			ScriptEngineManager manager = new ScriptEngineManager();
			// If no engine is registered under "Renjin", getEngineByName returns null. The first
			// put then throws a NullPointerException, which is caught below and recorded on the
			// form.
			ScriptEngine engine = manager.getEngineByName("Renjin");
			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				engine.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}
			Object resultObject = null;
			String catsecriptData = catForm.getCatScript();
			if (null != catForm.getCatEncrypted() && null != catForm.getCatEncrypted()) {
				if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
					CryptoLibrary crpytoLibrary = new CryptoLibrary();
					catsecriptData = Base64Util
							.decodeString(crpytoLibrary.decrypt((catForm.getCatScript() == null ? "" : catForm.getCatScript())));
					
					// In R the value of the last evaluated expression is the result; no named
					// function is called, unlike the Nashorn runner.
					resultObject = engine.eval(catsecriptData);
				} else {
					resultObject = engine.eval(catForm.getCatScript());
				}

			} else {
				resultObject = engine.eval(catForm.getCatScript());
			}
			
			catForm = handleScriptResult(catForm, resultObject);
		} catch (Exception e) {
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	/**
	 * Loads a CAT by id and invokes the given function of its script
	 * 
	 * @param catId
	 * @param functionName
	 * @param globals
	 * @param userDetail
	 * @return
	 */
	public static Object runCatById(int catId, String functionName, HashMap<String, Object> globals,
			UserDetails userDetail) {
		// No session is passed, so userDetail must be non-null, or executeScriptFunction returns a
		// failed RequestStatus. The stored script text is used as is, without the decryption the
		// form runners apply.
		CatFormLoader catFormLoader = new CatFormLoader();
		CATForm catForm = catFormLoader.loadForm(catId);
		String scriptLang = catForm.getCatScriptLang();
		String script = catForm.getCatScript();
		return executeScriptFunction(scriptLang, script, functionName, globals, null, userDetail);
	}

	/**
	 * Javascript invocation of a function
	 * 
	 * @param script
	 * @param functionName
	 * @param globals
	 * @return
	 */
	public static Object invokeNashornFunction(String script, String functionName, HashMap<String, Object> globals) {
		// Unlike the public runners, this method registers no token. Any failure, including a
		// missing function, returns RequestStatus(false) carrying the exception message instead of
		// throwing.
		Object result = null;
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			 ) {
			NashornScriptEngineFactory engineFactory = new NashornScriptEngineFactory();
			ScriptEngine engine = engineFactory.getScriptEngine(classLoader);

			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			Invocable invocable = (Invocable) engine;
			ScriptEngineConfigurer.configure(engine);
			engine.eval(script);
			// The function is called with no arguments; scripts read their inputs from the globals
			// put above.
			result = invocable.invokeFunction(functionName);
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			result = responseStatus;

		}
		return result;
	}

	/**
	 * Javascript eval
	 * 
	 * @param script
	 * @param globals
	 */
	private static Object evalNashornScript(String script, HashMap<String, Object> globals) {
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			) {
			NashornScriptEngineFactory engineFactory = new NashornScriptEngineFactory();
			ScriptEngine engine = engineFactory.getScriptEngine(classLoader);

			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			ScriptEngineConfigurer.configure(engine);
			// The value of the script's last expression is returned.
			return engine.eval(script);
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
	}

	/**
	 * JRuby eval
	 * 
	 * @param catForm
	 * @param globals
	 * @param customGlobals
	 * @return
	 */
	private static CATForm runJRubyCatScript(CATForm catForm, HashMap<String, Object> globals,
			HashMap<String, String> customGlobals) {
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			) {
			// A new ScriptingContainer is created per run, so variables and definitions from one
			// run do not carry over to the next. The container uses the child-first loader for the
			// lib jars.
			ScriptingContainer container = new ScriptingContainer();
			container.setClassLoader(classLoader);
			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				container.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				container.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}
			String catsecriptData = catForm.getCatScript();
			if (null != catForm.getCatEncrypted() && null != catForm.getCatEncrypted()) {
				if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
					CryptoLibrary crpytoLibrary = new CryptoLibrary();
					catsecriptData = Base64Util
							.decodeString(crpytoLibrary.decrypt((catForm.getCatScript() == null ? "" : catForm.getCatScript())));
				}
			}
			// runScriptlet returns the value of the last Ruby expression. A null value skips
			// handleScriptResult and leaves scriptOutput as it was.
			Object resultObject = container.runScriptlet(catsecriptData);
			if (resultObject != null) {
				catForm = handleScriptResult(catForm, resultObject);
			}
		} catch (Exception e) {
			catForm.setErrorHit(true);
			catForm.setErrorOutput(e.getMessage());
		}
		return catForm;
	}

	/**
	 * Reads script from database field or cat file
	 * 
	 * @param catForm
	 * @return
	 */
	public static String readCatScriptText(CATForm catForm) {
		// A null form gives "". A form whose getCatSystemBased parses as true is looked up in
		// CatScriptRegistry by its name, and a missing entry also gives "". Other forms are read
		// from the file at CFXCat.CATFolderPathWithExtension.
		if (null == catForm)
			return "";

		if (ApplicationUtil.parseBoolean(catForm.getCatSystemBased())) {
			String fetchScript = CatScriptRegistry.getScript(catForm.getCatName());
			return (null == fetchScript) ? "" : fetchScript;
		} else {
			return ApplicationUtil.readFileContent(CFXCat.CATFolderPathWithExtension(catForm.getCatId()));
		}

	}

	/**
	 * Populates options arrayList with custom options or defaults if not provided
	 * 
	 * @param catForm
	 * @param options
	 * @return
	 */
	public static List<CATOption> fetchCatOptions(CATForm catForm, List<CATOption> options,
			HttpSession sessionRequest, UserDetails userDetailsRequest) {

		// A fresh map is used, and only the token keys are added. Unlike runCatForm, no USER_*
		// keys are set, and no check requires a session or user details.
		HashMap<String, String> customGlobals = new HashMap<>();
		String authToken = ApplicationUtil.generateRandomString(9);
		customGlobals.put("AUTH_TOKEN", authToken);

		if (sessionRequest != null) {
			SessionRegistry.addSession(authToken, sessionRequest);
			customGlobals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
		} else {
			SessionRegistry.addUserDetails(authToken, userDetailsRequest);
			customGlobals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
		}

		try {
			// Javascript, R and JRuby return straight from their runner. XSLT breaks out to the
			// token removal below and returns the options unchanged.
			switch (CATForm.ScriptingLanguages.valueOf(catForm.getCatScriptLang())) {
			case Javascript:
				return runNashornOptions(catForm, options, customGlobals);
			case R:
				return runRenjinOptions(catForm, options, customGlobals);
			case XSLT:
				break;
			case JRuby:
				return runJRubyOptions(catForm, options, customGlobals);
			}

		} catch (Exception e) {
			// An unknown or null language name ends here and returns the caller's list as given.
			return options;
		}
		if (sessionRequest != null) {
			SessionRegistry.removeSession(authToken);
		} else {
			SessionRegistry.removeUserDetails(authToken);
		}
		return options;
	}

	/**
	 * Executes js to override options
	 * 
	 * @param catForm
	 * @param options
	 * @param customGlobals
	 * @return
	 */
	private static List<CATOption> runNashornOptions(CATForm catForm, List<CATOption> options,
			HashMap<String, String> customGlobals) {
		// No mapping is loaded for option scripts, so MAPPING is null. The script text is
		// evaluated as stored, without decryption.
		HashMap<String, Object> globals = buildScriptGlobals(null, catForm);
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			) {
			NashornScriptEngineFactory engineFactory = new NashornScriptEngineFactory();
			ScriptEngine engine = engineFactory.getScriptEngine(classLoader);

			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				engine.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}

			// The incoming list is exposed as CATOPTIONS, so init() can read or change it before
			// returning a list.
			engine.put("CATOPTIONS", options);

			Invocable invocable = (Invocable) engine;

			ScriptEngineConfigurer.configure(engine);
			engine.eval(catForm.getCatScript());
			Object output = invocable.invokeFunction("init");
			// Only a List return replaces the options, and its elements are not checked to be
			// CATOption. Any other value, and any exception, falls back to the incoming list.
			if (output instanceof List) {
				return (List<CATOption>) output;
			}
		} catch (Exception e) {
		}
		return options;
	}

	/**
	 * Executes R script to override options
	 * 
	 * @param catForm
	 * @param options
	 * @param customGlobals
	 * @return
	 */
	private static List<CATOption> runRenjinOptions(CATForm catForm, List<CATOption> options,
			HashMap<String, String> customGlobals) {
		try {
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByName("Renjin");
			HashMap<String, Object> globals = buildScriptGlobals(null, catForm);
			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				engine.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				engine.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}
			// The R script sees the same CATOPTIONS list and must define init(), called with no
			// arguments; any failure returns the incoming list.
			engine.put("CATOPTIONS", options);
			Invocable invocable = (Invocable) engine;
			engine.eval(catForm.getCatScript());
			Object output = invocable.invokeFunction("init");
			if (output instanceof List) {
				return (List<CATOption>) output;
			}
		} catch (Exception e) {
		}
		return options;
	}

	/**
	 * Excutes jruby script to override options
	 * 
	 * @param catForm
	 * @param options
	 * @param customGlobals
	 * @return
	 */
	private static List<CATOption> runJRubyOptions(CATForm catForm, List<CATOption> options,
			HashMap<String, String> customGlobals) {

		HashMap<String, Object> globals = buildScriptGlobals(null, catForm);
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
			) {
			ScriptingContainer container = new ScriptingContainer();
			container.setClassLoader(classLoader);
			for (Map.Entry<String, Object> entry : globals.entrySet()) {
				container.put(entry.getKey(), globals.get(entry.getKey()));
			}
			for (Map.Entry<String, String> entry : customGlobals.entrySet()) {
				container.put(entry.getKey(), customGlobals.get(entry.getKey()));
			}
			container.put("CATOPTIONS", options);
			// The script is parsed and init is then called with List.class as the requested return
			// type. Only a List result replaces the options.
			Object resultObject = container.callMethod(container.parse(catForm.getCatScript()), "init", List.class);
			if (resultObject instanceof List) {
				return (List<CATOption>) resultObject;
			}
		} catch (Exception e) {
		}
		return options;
	}

	/**
	 * Populates global custom variables
	 * 
	 * @param catForm
	 * @param globalMap
	 */
	public static void populateGlobals(CATForm catForm, HashMap globalMap) {

		// Fills a caller-supplied raw map with the same keys as buildScriptGlobals. Here LIBPATH
		// ends with "/lib/", and a mapping load failure is logged and leaves MAPPING null instead
		// of failing.
		String suppFiles = CFXCat.filesPath(catForm.getCatId());
		String libPath = suppFiles + "/lib/";
		MMMapping mapping = null;

		if (catForm.getMappingId() > 0) {
			try {
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
				util.setGenerateUniqueId(true);
				util.setGenerateGUID(true);
				util.setTreatLengthAsPrecision(true);
				util.fillMappings("" + catForm.getMappingId());
				mapping = util.getMapping("" + catForm.getMappingId());
			} catch (Exception e) {
				logger.error("Exception Occured in genrateGlobalVariables ", e);
			}
		}

		globalMap.put("MAPPING", mapping);
		globalMap.put("PROJECTID", catForm.getProjectId());
		globalMap.put("SUBJECTID", catForm.getSubjectId());
		globalMap.put("MAPPINGID", catForm.getMapId());
		globalMap.put("UPLOADEDFILEPATH", catForm.getUploadedFilePath());
		globalMap.put("SYSTEMNAME", catForm.getSystemName());
		globalMap.put("ENVIRONMENTNAME", catForm.getEnvName());
		globalMap.put("TABLENAME", catForm.getTableName());
		globalMap.put("COLUMNNAME", catForm.getColumnName());
		globalMap.put("SYSTEMARRAY", catForm.getSystemArray());
		globalMap.put("ENVIRONMENTARRAY", catForm.getEnvArray());
		globalMap.put("TABLEARRAY", catForm.getTableArray());
		globalMap.put("COLUMNARRAY", catForm.getColumnArray());
		globalMap.put("MAPIDSARRAY", catForm.getMapIdsArray());
		globalMap.put("SYSTEMID", catForm.getSystemId());
		globalMap.put("METADATAJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers"
				+ File.separator + "catmetadata.js");
		globalMap.put("MAPPINGJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers"
				+ File.separator + "catmapping.js");
		globalMap.put("SUPPORTFILESPATH", ApplicationUtil.getDocumentRelativePath(suppFiles));
		globalMap.put("LIBPATH", libPath);
		globalMap.put("MAPID", catForm.getMapId());
		globalMap.put("RUNONAPPLICATIONSTARTUP", ("1".equals(catForm.getRunOnStartUp())));
		globalMap.put("RUNONAPPLICATIONSHUTDOWN", ("1".equals(catForm.getRunOnShutDown())));
		globalMap.put("CAT", catForm);
		globalMap.put("CAT_ID", catForm.getCatId());

	}

	/**
	 * Executes a function in a script
	 * 
	 * @param languageId
	 * @param script
	 * @param functionName
	 * @param globals
	 * @param sessionRequest
	 * @param userDetailsRequest
	 * @return
	 */
	public static Object executeScriptFunction(String languageId, String script, String functionName,
			HashMap<String, Object> globals, HttpSession sessionRequest, UserDetails userDetailsRequest) {
		// Here the session check sits inside the try, so a missing session and user comes back as
		// a failed RequestStatus instead of being thrown.
		try {
			// A session or user details are required
			if (sessionRequest == null && null == userDetailsRequest) {
				throw new Exception("Valid session or user details are required, API level failure");
			}

			String authToken = ApplicationUtil.generateRandomString(9);
			// The caller's globals map is changed in place and keeps the token and USER_* entries
			// after the call.
			globals.put("AUTH_TOKEN", authToken);
			if (sessionRequest != null) {
				SessionRegistry.addSession(authToken, sessionRequest);
				globals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
				userDetailsRequest = (UserDetails) sessionRequest.getAttribute("userDetails");
			} else {
				SessionRegistry.addUserDetails(authToken, userDetailsRequest);
				globals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}
			globals.put("USER_ID", userDetailsRequest.getUserId());
			globals.put("USER_FULL_NAME", userDetailsRequest.getUserFullName());
			globals.put("USER_EMAIL", userDetailsRequest.getUserEmailAddress());

			// For JRuby the whole script is run as a scriptlet and functionName is not passed on;
			// the value of the last expression is returned.
			switch (CATForm.ScriptingLanguages.valueOf(languageId)) {
			case Javascript:
				return invokeNashornFunction(script, functionName, globals);
			case R:
				return runRenjinFunction(script, functionName, globals);
			case JRuby:
				return runJRubyExpression(script, globals);
			// Any other language, XSLT for example, removes the token and falls through to
			// RequestStatus(false, "Unable to find engine for XSLT").
			default:
				if (sessionRequest != null) {
					SessionRegistry.removeSession(authToken);
				} else {
					SessionRegistry.removeUserDetails(authToken);
				}
				break;
			}
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
		return new RequestStatus(false, "Unable to find engine for " + languageId);

	}

	/**
	 * Eval an script based on the given languageId
	 * 
	 * @param languageId
	 * @param script
	 * @param globals
	 * @return
	 */
	public static Object executeScript(String languageId, String script, HashMap<String, Object> globals,
			HttpSession sessionRequest, UserDetails userDetailsRequest) {
		// Same token and user setup as executeScriptFunction, but the script is evaluated as a
		// whole and no named function is called.
		try {
			// A session or user details are required
			if (sessionRequest == null && null == userDetailsRequest) {
				throw new Exception("Valid session or user details are required, API level failure");
			}

			String authToken = ApplicationUtil.generateRandomString(9);
			globals.put("AUTH_TOKEN", authToken);

			if (sessionRequest != null) {
				SessionRegistry.addSession(authToken, sessionRequest);
				globals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
				userDetailsRequest = (UserDetails) sessionRequest.getAttribute("userDetails");
			} else {
				SessionRegistry.addUserDetails(authToken, userDetailsRequest);
				globals.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());				
			}
			globals.put("USER_ID", userDetailsRequest.getUserId());
			globals.put("USER_FULL_NAME", userDetailsRequest.getUserFullName());
			globals.put("USER_EMAIL", userDetailsRequest.getUserEmailAddress());
			
			switch (CATForm.ScriptingLanguages.valueOf(languageId)) {
			case Javascript:
				return evalNashornScript(script, globals);
			case JRuby:
				return runJRubyExpression(script, globals);
			case R:
				// R returns the value of the last expression in the script.
				return runRenjinExpression(script, globals);
			default:
				if (sessionRequest != null) {
					SessionRegistry.removeSession(authToken);
				} else {
					SessionRegistry.removeUserDetails(authToken);
				}
				break;
			}
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
		return new RequestStatus(false, "Unable to find engine for " + languageId);
	}

	/**
	 * Executes R function
	 * 
	 * @param script
	 * @param functionName
	 * @param globals
	 * @return
	 */
	private static Object runRenjinFunction(String script, String functionName, HashMap<String, Object> globals) {
		try {
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByName("Renjin");
			globals.keySet().stream().forEach(key -> engine.put(key, globals.get(key)));
			Invocable renJinObject = (Invocable) engine;
			engine.eval(script);
			// Each global is already set as an R variable, and the whole map is also passed as the
			// function's single argument.
			return renJinObject.invokeFunction(functionName, globals);
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
	}

	/**
	 * Eval script using jruby container
	 * 
	 * @param script2
	 * @param globals
	 * @return
	 */
	private static Object runJRubyExpression(String script2, HashMap<String, Object> globals) {
		URL[] jarUrls = listJarUrls("" + globals.get("LIBPATH"));
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (
				ChildFirstClassLoader classLoader = new ChildFirstClassLoader(jarUrls, parent);
		) {
			ScriptingContainer container = new ScriptingContainer();
			container.setClassLoader(classLoader);

			globals.keySet().stream().forEach(key -> container.put(key, globals.get(key)));
			// Returns the value of the last Ruby expression. Any failure, including a class that
			// cannot be loaded from the lib jars, becomes a failed RequestStatus.
			return container.runScriptlet(script2);
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
	}

	/**
	 * Eval script using renjin
	 * 
	 * @param script
	 * @param globals
	 * @return
	 */
	private static Object runRenjinExpression(String script, HashMap<String, Object> globals) {
		try {
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByName("Renjin");
			globals.keySet().stream().forEach(key -> engine.put(key, globals.get(key)));
			// Each call builds a new ScriptEngineManager and engine, so nothing persists between
			// runs.
			return engine.eval(script);
		} catch (Exception e) {
			RequestStatus responseStatus = new RequestStatus(false);
			responseStatus.setStatusMessage(e.getMessage());
			return responseStatus;
		}
	}

	/**
	 * Lists jars url to initialize classloader
	 * 
	 * @param sPath
	 * @return
	 */

	private static URL[] listJarUrls(String sPath) {
		// A null or empty path gives no jars, so the loader falls back entirely to its parent.
		if (ApplicationUtil.isNullOrEmpty(sPath, true)) {
			return new URL[0];
		}
		// The path is normalised before listing. A null listing gives an empty array, and only
		// names ending in ".jar" are kept; the match is case-sensitive, so ".JAR" files are
		// skipped. For example, a folder holding a.jar and b.txt yields one URL.
		return Optional
				.ofNullable(SaferFile.getInstance(FilenameUtils.normalize(sPath))
						.listFiles(pathname -> pathname.getAbsolutePath().endsWith(".jar")))
				.map(Arrays::stream).orElseGet(Stream::empty).map(CatScriptExecutor::toFileUrl).toArray(URL[]::new);
	}

	/**
	 * Turns a jar file into a file: URL for the class loader. On a MalformedURLException the error
	 * is logged at FATAL and null is returned, and that null becomes an element of the URL array.
	 */
	private static URL toFileUrl(File f) {
		try {
			return f.toURI().toURL();
		} catch (MalformedURLException e) {
			logger.log(Level.FATAL, e.getMessage());
		}
		return null;
	}

}
