package com.raldaro.questai.util;

import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads prompts directly from filesystem and caches them.
 * Content is preserved 100% exactly as typed.
 */
public class PromptUtil {
	
    private static final Logger logger = LogManager.getLogger(PromptUtil.class);
    private static final String BASE_PATH = ApplicationUtil.APP_PATH
            + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "questai" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "llm_prompts" + ApplicationUtil.AMM_FILE_SEPERATOR;

    private static final Map<String, String> PROMPT_FILES = Map.ofEntries(
            Map.entry("questai_copilot_system_prompt", "questai_copilot_system_prompt.ftl"),
            Map.entry("questai_copilot_system_logic_engine_rules", "questai_copilot_system_logic_engine_rules.ftl"),
            Map.entry("discover_assets_prompt", "discover_assets_prompt.ftl")
    );

    // Cache for loaded prompts — eliminates file I/O on every call
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    // Runs ONCE when the class is first used in this application
    private static final Path PROMPTS_DIR;

    static {
        PROMPTS_DIR = initPromptsDir();
    }

    /**
     * Any key maps to some file; unknown keys fall back to the system prompt file but are cached
     * under their own key.
     */
    public static String getPrompt(String ruleType) {
        // Returns from cache if available — reads the file from disk only once per prompt
        return cache.computeIfAbsent(ruleType, PromptUtil::loadPromptFromDisk);
    }

    private static Path initPromptsDir() {
        // Normalizes path (fixes // and resolves any relative segments)
        Path dir = Paths.get(BASE_PATH).normalize();

        // Ensures the directory exists, otherwise creates it
        try {
            // Runs in the static initializer, so a failure here makes every later use of the class
            // fail with a class initialization error.
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create/access prompts directory: " + dir, e);
        }

        logger.info("[PromptUtil] Using filesystem prompts directory: " + dir);
        return dir;
    }

    private static String loadPromptFromDisk(String ruleType) {
        // Unlisted rule types silently load questai_copilot_system_prompt.ftl rather than failing.
        String fileName = PROMPT_FILES.getOrDefault(
                ruleType,
                "questai_copilot_system_prompt.ftl"
        );
        Path file = PROMPTS_DIR.resolve(fileName);

        try {
            // A read failure is thrown out of computeIfAbsent, so nothing is cached and the next
            // call retries the disk.
            String content = Files.readString(file); // exact, no alterations
            logger.info("[PromptUtil] Loaded prompt: {}", ruleType);
            return content;
        } catch (IOException e) {
            throw new RuntimeException("Failed to read prompt file: " + file, e);
        }
    }

}
