/*
 * Prepares a script engine by loading Nashorn's Mozilla compatibility script and defining global
 * print and println functions.
 */
package com.security;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class ScriptEngineConfigurer {
    public static void configure(ScriptEngine engine) throws ScriptException {
        engine.eval("load(\"nashorn:mozilla_compat.js\");"); // This is for importPackage.
        // Both write to the JVM's System.out, not the engine's own writer; println adds a line
        // break.
        engine.eval("importPackage(java.lang);"
                + "function print(val) {"
                + "    System.out.print(val);"
                + "}"
                + "function println(val) {"
                + "    System.out.println(val);"
                + "}");
    }

}
