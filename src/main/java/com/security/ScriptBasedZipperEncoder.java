/*
 * Compresses and decompresses data through JavaScript engines that load their scripts from the
 * class path when the class is first used. Each engine evaluates one script. compress and
 * uncompress put the input into the engine's global "content" and then call the script's function
 * by name. Each call locks only its own engine, so a compress and an uncompress can run at the
 * same time.
 */
package com.security;

import com.brivonix.util.ApplicationConstants;

import java.io.InputStreamReader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptBasedZipperEncoder {
	private static ScriptEngineManager engineManager;
	private static ScriptEngine deflateEngine;
	private static ScriptEngine inflateEngine;
	private static ScriptEngine base64Engine;
	
	private static Invocable deflateInvocable;
	private static Invocable inflateInvocable;
	
	private final static Logger logger = LogManager.getLogger(ScriptBasedZipperEncoder.class.getName());

	static {
		engineManager = new ScriptEngineManager();
		// Each call creates a separate engine, so scripts and the "content" variable are not
		// shared. If no engine is named "JavaScript", null is returned and the eval calls below
		// throw, failing class initialisation.
		deflateEngine = engineManager.getEngineByName("JavaScript");
		inflateEngine = engineManager.getEngineByName("JavaScript");
		base64Engine = engineManager.getEngineByName("JavaScript");
		deflateInvocable = (Invocable) deflateEngine;
		inflateInvocable = (Invocable) inflateEngine;

		try {
			// The resource paths are resolved relative to this class's package directory.
			deflateEngine.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./rawdeflate.js"),ApplicationConstants.CHARACTER_SET_ENCODING));
			inflateEngine.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./rawinflate.js"),ApplicationConstants.CHARACTER_SET_ENCODING));
			base64Engine.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./base64.js"),ApplicationConstants.CHARACTER_SET_ENCODING));
		} catch (ScriptException e) {
			logger.error("Exception occured in static block of ScriptBasedZipperEncoder class : "+e.getMessage(),e);
		}
	}

	/**
	 * Passes the input through the engine variable "content" and then calls the script's compress
	 * function. Calls are serialised on the engine so concurrent callers do not overwrite each other's input.
	 */
	public static Object compress(Object obj) throws NoSuchMethodException, ScriptException {
		synchronized (deflateEngine) {
			deflateEngine.put("content", obj);
			return deflateInvocable.invokeFunction("compress");
		}
	}

	public static Object uncompress(Object base64Obj) throws NoSuchMethodException, ScriptException {
		Object result;
		// The lock covers both the put and the call, so another thread cannot replace "content"
		// before the script reads it.
		synchronized (inflateEngine) {
			inflateEngine.put("content", base64Obj);
			result = inflateInvocable.invokeFunction("uncompress");
		}
		return result;
	}

}
