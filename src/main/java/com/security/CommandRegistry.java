/*
 * Fills a static map from lowercased command name to one instance of each listed Command subclass
 * when the class is initialized. Each instance comes from its no-argument constructor; any
 * exception is logged at debug level and that command is left out.
 */
package com.security;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandRegistry {
	
	private static final HashMap<String,Command> commands = new HashMap<String, Command>();
	private static final Logger logger = LogManager.getLogger(CommandRegistry.class);
	
	public CommandRegistry() {
	}
	
	static {
		registerCommand(CreateMmProjectCommand.class);
		registerCommand(AntCommand.class);
		registerCommand(LsCommand.class);
		registerCommand(CdCommand.class);
		registerCommand(TraceCommand.class);
		registerCommand(CreateMapCommand.class);
		registerCommand(MappingManagerCommand.class);
		registerCommand(ExportCommand.class);
		registerCommand(ListCommand.class);
		registerCommand(RunCommand.class);
	}
	
	private static void registerCommand(Class<? extends Command> clazz) {
		try {
			Command obj = clazz.newInstance();
			if (obj.name != null){
				// A later class whose lowercased name matches an earlier one replaces that entry.
				commands.put(obj.name.toLowerCase(), obj);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ",e);
		}
	}
}
