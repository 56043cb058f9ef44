/*
 * Builds prompts for a language model, sends them with chat history and tool definitions, and
 * turns the replies into JSON or text responses for inline field generation, the copilot chat and
 * asset search. askLLM makes a one-shot request keyed by objectType and fieldName and passes it
 * through determineUserIntent. getchat, generateResponseAftersave and onUpdateChatSession share a
 * conversation stored in ChatSessionManager under a caller-supplied chatDialogId.
 * getGenAISearchResults uses a temporary session that it removes when it finishes. The rest are
 * helpers for permission checks before updates, grouping updates by type, fetching object details
 * and adding links to saved objects.
 */
package com.raldaro.ai.chatbot;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.raldaro.questai.domain.shared.entity.TagEntity;
import com.raldaro.questai.domain.shared.repository.TagRepository;
import com.raldaro.questai.llm.LLMUtil;
import com.raldaro.questai.llm.PromptRegistry;
import com.raldaro.questai.util.ChatSessionManager;
import com.raldaro.questai.util.PromptUtil;
import com.raldaro.questai.util.ToolRegistry;
import com.security.CustomTypeService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ChatBotHelper {
	/**
	 * Every public entry point logs its exceptions here before it turns them into a user-facing
	 * message.
	 */
	private static final Logger logger = LogManager.getLogger(ChatBotHelper.class);

	/**
	 * Fields 39 to 43 are injected through the constructor and never reassigned.
	 */
	private final LLMUtil llmUtil;
	private final TagRepository tagRepository;
	private final ChatBotService chatBotService;
	private final ChatSessionManager chatSessionManager;
	private final ToolRegistry toolRegistry;

	@Autowired
	public ChatBotHelper(LLMUtil llmUtil, TagRepository tagRepository, ChatBotService chatBotService,
			ChatSessionManager chatSessionManager, ToolRegistry toolRegistry) {
		this.llmUtil = llmUtil;
		this.tagRepository = tagRepository;
		this.chatBotService = chatBotService;
		this.toolRegistry = toolRegistry;
		this.chatSessionManager = chatSessionManager;
	}

	/**
	 * Holds the most recent joined tag list. It is rewritten by askLLM whenever the system prompt
	 * contains {mastertags}.
	 */
	private volatile String masterTags;
	/**
	 * Holds the most recent joined list of classification names. It is rewritten by askLLM
	 * whenever the system prompt contains {sdiClassNames}.
	 */
	private volatile String sdiClassNames;

	/**
	 * Generates one field value for one object and always answers HTTP 200. The body holds the
	 * generated key, "tags" or "classification", or "error". mode_ObjectDetails must be a JSON
	 * object string, or the parse fails and the catch block writes the busy message.
	 */
	public ResponseEntity<String> askLLM(UserDetails userDetails, String fieldName, String mode_ObjectDetails) {
		JSONObject finalResponse = new JSONObject();
		try {
			// The id is unique per call, so each inline request starts with no history.
			String chatDialogId = "ask_inline" + System.currentTimeMillis();
			JSONObject objectDetails = new JSONObject(mode_ObjectDetails);
			String objectType = objectDetails.optString("objectType", "");
			String message = "";
			// The key joins objectType with the upper-cased field name. For example, objectType
			// "SM_TABLE" with fieldName "logical_name" gives "SM_TABLE_LOGICAL_NAME". Any key not
			// listed below leaves message empty.
			String context = objectDetails.optString("objectType", "") + "_" + fieldName.toUpperCase();
			switch (context) {
			case "BGM_TERM_DEFINITION":
			case "BGM_TERM_DESCRIPTION":
			case "BGM_TERM_NOTES":
			case "BGM_TERM_TAGS":
			case "BGM_TERM_CLASSIFICATION":
				message = String.format("Generate the %s for Domain:'%s', Catalog:'%s', BusinessEntityName:'%s'",
						fieldName, objectDetails.optString("domain", ""),
						objectDetails.optString("catalogName", ""), objectDetails.optString("objectName", ""));
				break;
			case "BGM_CUSTOM_NOTES":
			case "BGM_CUSTOM_DEFINITION":
			case "BGM_CUSTOM_TAGS":
			case "BGM_CUSTOM_DESCRIPTION":
			case "BGM_CUSTOM_CLASSIFICATION":
				message = String.format("Generate the %s for Domain:'%s', Catalog:'%s', BusinessEntityName:'%s'",
						fieldName, objectDetails.optString("domain", ""), objectDetails.optString("catalogName", ""),
						objectDetails.optString("objectName", ""));
				break;
			case "SM_TABLE_DEFINITION":
			case "SM_TABLE_LOGICAL_NAME":
			case "SM_TABLE_COMMENTS":
			case "SM_TABLE_TAGS":
			case "SM_TABLE_CLASSIFICATION":
				message = String.format("Generate the %s for Schema:'%s', Table:'%s'", fieldName,
						objectDetails.optString("schemaName", ""), objectDetails.optString("tableName", ""));
				break;
			case "SM_COLUMN_DEFINITION":
			case "SM_COLUMN_LOGICAL_NAME":
			case "SM_COLUMN_COMMENTS":
			case "SM_COLUMN_TAGS":
			case "SM_COLUMN_CLASSIFICATION":
				message = String.format("Generate the %s for Schema:'%s', Table:'%s', Column:'%s'", fieldName,
						objectDetails.optString("schemaName", ""), objectDetails.optString("tableName", ""),
						objectDetails.optString("columnName", ""));
				break;
			}
			// Escapes double quotes so the text can sit inside the JSON message array built below.
			message = sanitizeUserMessage(message);
			logger.info("ConversationId: {}, UserId:{}, User: {}", chatDialogId, userDetails.getUserId(), message);
			String userMessageContent = message;
			//get system prompt for AI based on objectType and fieldName
			String systemPromptContent = PromptRegistry.getPrompt(fieldName, objectType);
			// Placeholders are filled only when the prompt asks for them, so tag and
			// classification lookups are skipped otherwise.
			if (systemPromptContent.contains("{mastertags}")) {
				masterTags = tagRepository.findAllByOrderByNameAsc().stream().map(TagEntity::getName)
						.collect(Collectors.joining(", "));
				systemPromptContent = systemPromptContent.replace("{mastertags}", masterTags);
			}
			if (systemPromptContent.contains("{sdiClassNames}")) {
				sdiClassNames = String
						.join(", ", MastersBag
								.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME")
								.keySet());
				systemPromptContent = systemPromptContent.replace("{sdiClassNames}", sdiClassNames);
			}
			// The conversation is just the system prompt plus one user message. Nothing is read
			// from or written to the session manager here.
			JSONArray keepMessages = new JSONArray();
			keepMessages.put(new JSONObject().put("role", "system").put("content", systemPromptContent));
			keepMessages.put(new JSONObject().put("role", "user").put("content", userMessageContent));
			// Analyze response for user intent
			String response = determineUserIntent(chatDialogId, keepMessages.toString(), userDetails,
					new ArrayList<>());
			logger.info("ConversationId: {}, UserId:{}, User: {}", chatDialogId, userDetails.getUserId(), response);
			// The model reply must be a JSON object. Otherwise the parse throws and the caller
			// gets the busy message.
			JSONObject jsonObject = new JSONObject(response.trim());
			
			if (jsonObject.has("definition") || jsonObject.has("description") || jsonObject.has("notes") || jsonObject.has("comments") || jsonObject.has("logical_name")) {
			    // Keys are checked in this order, so a reply holding both "definition" and "notes"
			    // returns only "definition".
			    String key = findFirstKey(jsonObject, "definition", "description", "notes", "comments", "logical_name");		    
			    String aiResponse = jsonObject.optString(key, "");
			    // Only glossary terms and custom objects get the attribution text. It is empty if
			    // buildDefinitionMessage fails.
			    if(objectType.equals("BGM_TERM") || objectType.equals("BGM_CUSTOM"))
			    	aiResponse += buildDefinitionMessage(fieldName, userDetails);
			    finalResponse.put(key, aiResponse);
			} else if (jsonObject.has("tags") || jsonObject.has("classification")) {
			    if (jsonObject.has("tags")) {
			        // getJSONArray throws if the value is not an array. The catch block then
			        // reports the busy message.
			        finalResponse.put("tags", jsonObject.getJSONArray("tags"));
			    } else if (jsonObject.has("classification")) {
			        finalResponse.put("classification", jsonObject.getJSONArray("classification"));
			    }
			}
			 else {
				if (jsonObject.has("error")) {
					finalResponse.put("error", jsonObject.get("error"));
				} else {
					finalResponse.put("error",
							"The server is temporarily busy. Please try again in a few moments.");

				}
			}
		} catch (Exception e) {
			logger.error("Exception in askLLM method", e);
			String error = "";
			// String.valueOf guards against a null exception message. Any message containing
			// "unauthorized" in any case, or "403", is treated as a credentials problem.
			if (String.valueOf(e.getMessage()).toLowerCase().contains("unauthorized")
					|| String.valueOf(e.getMessage()).contains("403"))
				error = "Please verify the authentication server URL and GEN AI credentials, then try again.";
			else
				error = "The server is temporarily busy. Please try again in a few moments.";
			finalResponse.put("error", error);
		}
		return ResponseEntity.ok(finalResponse.toString());
	}

	/**
	 * Continues the copilot conversation for chatDialogId and returns the model's raw reply, or a
	 * plain error string, always with HTTP 200.
	 */
	public ResponseEntity<String> getchat(UserDetails userDetails, String chatDialogId, String message) {
		try {
			// An empty history marks the first turn. The two system prompts are added once, before
			// the first user message, and later turns only append the user message.
			if (chatSessionManager.getHistory(chatDialogId).isEmpty()) {
				String systemPromptContent = PromptUtil.getPrompt("questai_copilot_system_prompt");
				// Fills the {userId} placeholder so the system prompt names the current user.
				systemPromptContent = systemPromptContent.replace("{userId}", userDetails.getUserId());
				llmUtil.addSystemPrompt(chatDialogId, systemPromptContent);
				String systemLogicPrompt = PromptUtil.getPrompt("questai_copilot_system_logic_engine_rules");
				llmUtil.addSystemPrompt(chatDialogId, systemLogicPrompt);
				llmUtil.addUserPrompt(chatDialogId, message);
			} else {
				chatSessionManager.addMessage(chatDialogId, "user", message);
			}
			
			
			List<Map<String, Object>> toolsList = getTools();

			logger.info("ConversationId: {}, UserId:{}, User: {}", chatDialogId, userDetails.getUserId(), message);
			// The history is read after the new message is added, so the model sees the current
			// turn.
			JSONArray keepMessages = chatSessionManager.getHistory(chatDialogId);

			// makes call to the AI chatbot including conversation history in arguments
			String response = llmUtil.askLLM(chatDialogId, keepMessages.toString(), userDetails, toolsList);
		

			return ResponseEntity.ok(response);
		} catch (Exception e) {
			logger.error("Exception in getchat method", e);
			String error = "";
			if (String.valueOf(e.getMessage()).toLowerCase().contains("unauthorized")
					|| String.valueOf(e.getMessage()).contains("403"))
				error = "Please verify the authentication server URL and GEN AI credentials, then try again.";
			else
				error = "The server is temporarily busy. Please try again in a few moments.";
			// Unlike askLLM, the error is returned as plain text, not wrapped in JSON.
			return ResponseEntity.ok(error);
		}
	}

	/**
	 * Looks up a fixed set of five tool names and keeps only those the registry returns.
	 * Unregistered tools are skipped, so the list can be shorter or empty.
	 */
	private List<Map<String, Object>> getTools() {
		List<Map<String, Object>> toolsList = new ArrayList<>();
		String[] tools = { "business_glossary_terms", "metadata_columns", "metadata_tables", "sdi_master",
				"tags_master" };

		for (String tool : tools) {
			Map<String, Object> toolDefinition = toolRegistry.getToolByName(tool);
			if (toolDefinition != null) {
				toolsList.add(toolDefinition);
			}
		}
		return toolsList;
	}

	/**
	 * Determines the user's intent by sending the conversation history to the AI
	 * model
	 * 
	 * @param chatDialogId - The chat session identifier
	 * @param keepMessages - The conversation messages as a JSON array string
	 * @param userDetails  - The user details
	 * @param toolsList    - The tool definitions offered to the AI model
	 * @return String : The analyzed response of the AI model
	 */
	public String determineUserIntent(String chatDialogId, String keepMessages, UserDetails userDetails,
			List<Map<String, Object>> toolsList) {

		// Call the chatbot service to analyze the user's messages
		String aiResponse = chatBotService.fetchChatResponse(chatDialogId, keepMessages, userDetails, toolsList);
		// The raw model reply goes through analyzeToolsResponse before it reaches the caller.
		return llmUtil.analyzeToolsResponse(aiResponse);
	}
	
	/**
	 * Returns the first given key present in json, checked in argument order. Callers test that at
	 * least one key exists first, so the empty result is not reached from askLLM.
	 */
	private static String findFirstKey(JSONObject json, String... keys) {
	    for (String key : keys) {
	        if (json.has(key)) {
	            return key;
	        }
	    }
	    return ""; // Empty string if none found
	}

	/**
	 * Copies the tail of full into context, starting at the second-to-last assistant message that
	 * has tool_calls. For example, with six messages and tool_calls at indices 1 and 4, the
	 * backward scan counts index 4 and then stops at 1, so indices 1 to 5 are appended.
	 */
	public void summarizePrimaryConversation(JSONArray full, JSONArray context) {
		int toolCallIndex = -1;
		int toolCallCount = 0;

		for (int i = full.length() - 1; i >= 0; i--) {
			JSONObject message = full.getJSONObject(i);
			if ("assistant".equals(message.optString("role")) && message.has("tool_calls")) {
				toolCallCount++;
				if (toolCallCount == 2) {
					toolCallIndex = i;
					break;
				}
			}
		}

		// With fewer than two tool-calling assistant messages, the whole conversation is copied.
		if (toolCallIndex == -1)
			toolCallIndex = 0;

		for (int i = toolCallIndex; i < full.length(); i++) {
			context.put(full.getJSONObject(i));
		}
	}

	/**
	 * Null input becomes an empty string. Only double quotes are escaped.
	 */
	public String sanitizeUserMessage(String message) {
		if (message == null) {
			return "";
		}
		return message.replace("\"", "\\\"");
	}

	/**
	 * Fills {fieldName}, {userName} and {timestamp} in the attribution template. Any failure,
	 * including a missing user name, yields an empty string so the generated text is still
	 * returned.
	 */
	private static String buildDefinitionMessage(String fieldName, UserDetails userDetails) {
		String formattedDate = "";
		try {

			formattedDate = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE.replace("{fieldName}", fieldName)
					.replace("{userName}", userDetails.getUserFullName());
			CommonDao dao = new CommonDao();
			formattedDate = formattedDate.replace("{timestamp}", dao.formatTimestamp(dao.getDateTime()));
		} catch (Exception e) {
			return "";
		}
		return formattedDate;
	}

	/**
	 * Builds the JSON shape {"status":"error","message":...}.
	 */
	public JSONObject createErrorResponse(String message) {
		return new JSONObject().put("status", "error").put("message", message);
	}

	/**
	 * Runs one asset-discovery request and returns the model reply parsed as a JSON object, or an
	 * object holding only "error".
	 */
	public JSONObject getGenAISearchResults(String dataContent, String userMessageContent, UserDetails userDetails) {
		JSONObject finalResponse = new JSONObject();
		// The timestamp keeps each search in its own temporary session.
		String chatDialogId = "inline_discover_assets_" + System.currentTimeMillis();

		try {

			String systemPromptContent = PromptUtil.getPrompt("discover_assets_prompt");
			systemPromptContent = systemPromptContent.replace("{userId}", userDetails.getUserId());
			JSONArray keepMessages = new JSONArray();
			keepMessages.put(new JSONObject().put("role", "system").put("content", systemPromptContent));
			// Each message is both added to the local array sent to the model and recorded in the
			// session manager under the temporary id.
			chatSessionManager.addMessage(chatDialogId, "system", systemPromptContent);
			keepMessages.put(
					new JSONObject().put("role", "developer").put("content", "Master data / reference knowledge +/n /n" + dataContent));
			chatSessionManager.addMessage(chatDialogId, "developer", 			"Master data / reference knowledge +/n /n" + dataContent);
			keepMessages.put(new JSONObject().put("role", "user").put("content", userMessageContent));
			chatSessionManager.addMessage(chatDialogId, "user", userMessageContent);

			logger.info("ConversationId: {}, UserId:{}, User: {}", chatDialogId, userDetails.getUserId(),
					userMessageContent);

			// Only the discovery and epoch tools are offered, and each is added only if the
			// registry knows it.
			List<Map<String, Object>> toolsList = new ArrayList<>();
			Map<String, Object> toolDefinition = toolRegistry.getToolByName("discover_asset_metadata");
			if (toolDefinition != null) {
				toolsList.add(toolDefinition);
			}

			toolDefinition = toolRegistry.getToolByName("epoch");
			if (toolDefinition != null) {
				toolsList.add(toolDefinition);
			}
			// makes call to the AI chatbot including conversation history in arguments
			String response = llmUtil.askLLM(chatDialogId, keepMessages.toString(), userDetails, toolsList);
		
			// The reply must be a JSON object. Otherwise the parse error is caught and reported as
			// busy.
			finalResponse = new JSONObject(response);

		} catch (Exception e) {
			logger.error("Exception in getGenAISearchResults", e);
			String error = "";
			if (String.valueOf(e.getMessage()).toLowerCase().contains("unauthorized")
					|| String.valueOf(e.getMessage()).contains("403"))
				error = "Please verify the authentication server URL and GEN AI credentials, then try again.";
			else if (String.valueOf(e.getMessage()).toLowerCase().contains("azure openai's content management policy")) {
				error = "Please provide a valid input for DataBot to process your request.";
			} else
				error = "The server is temporarily busy. Please try again in a few moments.";
			finalResponse.put("error", error);
		} finally {
			// Runs on success and on failure, so the temporary session never outlives the call.
			chatSessionManager.removeSession(chatDialogId);
		}
		return finalResponse;
	}

	/**
	 * Groups update items by objectTypeId, keeping their original order within each group. Items
	 * without a numeric objectTypeId fall under key 0.
	 */
	public Map<Long, JSONArray> groupByObjectTypeId(JSONArray updateJsonArray) {
		Map<Long, JSONArray> groupedMap = new HashMap<>();

		// Iterate through the JSONArray and group objects by objectTypeId
		for (int i = 0; i < updateJsonArray.length(); i++) {
			JSONObject obj = updateJsonArray.getJSONObject(i);
			long objectTypeId = obj.optLong("objectTypeId", 0); // Using optLong with a default value of 0

			if (!groupedMap.containsKey(objectTypeId)) {
				groupedMap.put(objectTypeId, new JSONArray());
			}
			groupedMap.get(objectTypeId).put(obj);
		}

		return groupedMap;
	}

	/**
	 * Returns false on the first type the user may not update. Otherwise it returns true, unless
	 * business-term classifications are being set while that feature is turned off, in which case
	 * it throws SecurityException.
	 */
	public boolean checkPermissionsForUpdate(Set<Long> objectTypeIds, JSONArray updateJsonArray,
			UserDetails userDetails) {
		for (Long objectTypeId : objectTypeIds) {
			boolean hasUpdatePermission = llmUtil.isPermitted(objectTypeId, userDetails);

			if (!hasUpdatePermission) {
				return false;
			}
		}

		// If we reach this point, all permissions were granted
		boolean hasClassification = false;
		// Stops at the first business-term item whose "classifications" value is present.
		// optString with a null default returns null only when the key is missing.
		for (int i = 0; i < updateJsonArray.length() && !hasClassification; i++) {
			JSONObject item = updateJsonArray.optJSONObject(i);
			hasClassification = item != null && item.optLong("objectTypeId", 0) == Long.parseLong(AMMObjectTypes.BGM_TERM_ID)
					&& item.optString("classifications", null) != null;
		}
        //Check if sensitivity fields are enabled for Business Terms before allowing updates
		if (objectTypeIds.contains(Long.parseLong(AMMObjectTypes.BGM_TERM_ID)) && hasClassification) {
			logger.info("Checking if sensitivity fields are enabled for Business Terms");
			int customTypeIdInt = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
			CustomTypeForm customTypeForm = new CustomTypeService().getCustomTypeForm(customTypeIdInt);
			
			// A missing form does not block the update.
			if (customTypeForm == null) {
				logger.warn("CustomTypeForm not found for Business Terms");
				return true; // Continue with update if custom type not found
			}
			
			boolean sdiEnabled = customTypeForm.isSdiEnabled();
			logger.info("Business Terms sdiEnabled status: {}", sdiEnabled);
			if (!sdiEnabled) {
				logger.info("Sensitivity fields are disabled for Business Terms, throwing exception");
				throw new SecurityException(
						"Failed to update: Sensitive Data Classification is not enabled for Business Terms.");
			}
		}

		return true;
	}

	/**
	 * Removes the session and always returns the same confirmation, whether or not the session
	 * existed.
	 */
	public String stopChatSession(String chatDialogId) {
		// Stop the chat session by removing it from the session manager
		chatSessionManager.removeSession(chatDialogId);
		return "Chat Session stopped successfully.";
	}

	/**
	 * Wraps the id in a one-element array of {"objectId": id} for the DAO. On any exception it
	 * logs and returns an empty string.
	 */
	public String getColumnDetailsById(String objectId) {
		try {
			JSONArray objectArray = new JSONArray();
			JSONObject object = new JSONObject();
			object.put("objectId", objectId);
			objectArray.put(object);
			JSONObject columnDetails = new ChatBotDao().getColumnDetails(objectArray);
			return columnDetails.toString();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getColumnDetailsById : {}", e.getMessage());
		}
		return "";
	}

	/**
	 * Returns the DAO result as JSON text, or an empty string on any exception.
	 */
	public String getTableDetailsById(String objectId) {
		try {
			JSONObject tableDetails = new ChatBotDao().getTableDetailsById(objectId);
			return tableDetails.toString();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getColumnDetailsById : {}", e.getMessage());
		}
		return "";
	}

	/**
	 * Returns the term details as JSON text, or an empty string on any exception.
	 */
	public String getBusinessTermDetailsById(String objectId) {
		try {
			JSONObject bgmters = new ChatBotDao().getBusinessTermDetailsById(objectId);
			return bgmters.toString();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getColumnDetailsById : {}", e.getMessage());
		}
		return "";
	}

	/**
	 * Records the save confirmation and the saved items as two assistant messages, then asks the
	 * model for a follow-up using the full history and the standard tool list.
	 */
	public ResponseEntity<String> generateResponseAftersave(JSONArray updateJsonArray, String chatDialogId,
			UserDetails userDetails) {
		try {
			chatSessionManager.addMessage(chatDialogId, "assistant", "The changes have been saved successfully");
			chatSessionManager.addMessage(chatDialogId, "assistant", updateJsonArray.toString());
			List<Map<String, Object>> toolsList = getTools();
			JSONArray keepMessages = chatSessionManager.getHistory(chatDialogId);

			// makes call to the AI chatbot including conversation history in arguments
			String response = llmUtil.askLLM(chatDialogId, keepMessages.toString(), userDetails, toolsList);		

			return ResponseEntity.ok(response);
		} catch (Exception e) {
			logger.error("Exception in getchat method", e);
			return ResponseEntity.ok(new JSONObject()
					.put("error", "The server is temporarily busy. Please try again in a few moments.").toString());
		}
	}

	/**
	 * Adds "link" and "actionResponse" to every element of bgmtermsArray, which changes the
	 * caller's objects in place. Only terms whose name is in distinctNames are returned.
	 * getString("id") throws if an element has no id.
	 */
	public JSONArray getResponseArrayForTerms(List<String> distinctNames, JSONArray bgmtermsArray) {
		JSONArray response = new JSONArray();
		for (int i = 0; i < bgmtermsArray.length(); i++) {
			JSONObject terms = bgmtermsArray.getJSONObject(i);
			String termName = terms.optString("name");
			terms.put("link", "businessGlossaryManager.erwin?assetId=" + terms.getString("id") + "&assetTypeId="
					+ AMMObjectTypes.BGM_TERM_ID);
			terms.put("actionResponse", "Updated successfully");
			if (distinctNames.contains(termName)) {
				response.put(terms);
			}
		}
		return response;
	}

	/**
	 * Returns only objects whose id is a key in objectMap, each marked "Updated successfully".
	 * Tables and columns also get a link, and other types get no link.
	 */
	public JSONArray getResponseArrayForSMObjects(Map<String, JSONObject> objectMap, JSONArray smArray) {
		JSONArray response = new JSONArray();
		for (int i = 0; i < smArray.length(); i++) {
			JSONObject sm = smArray.getJSONObject(i);
			String objId = sm.optString("id");
			if (objectMap.containsKey(objId)) {
				JSONObject data = objectMap.get(objId);
				if (sm.optString("objectTypeId").equals(AMMObjectTypes.SM_TABLE_ID)) {
					// A table's node id joins systemId, systemName, envName, table name and id
					// with colons, and the result is URL-encoded.
					sm.put("link",
							"systemManager.erwin?shareNodeId=" + URLEncoder.encode(data.optString("systemId") + ":"
									+ sm.optString("systemName") + ":" + sm.optString("envName") + ":"
									+ sm.optString("name") + ":" + sm.optString("id")) + "&mdObjId="
									+ sm.optString("id") + "&mdObjTypeId=" + AMMObjectTypes.SM_TABLE_ID);
				} else if (sm.optString("objectTypeId").equals(AMMObjectTypes.SM_COLUMN_ID)) {
					// A column's node id uses the table name and stmId in place of the table's own
					// name and id, then adds the column name.
					sm.put("link",
							"systemManager.erwin?shareNodeId=" + URLEncoder.encode(data.optString("systemId") + ":"
									+ sm.optString("systemName") + ":" + sm.optString("envName") + ":"
									+ sm.optString("tableName") + ":" + data.optString("stmId") + ":"
									+ sm.optString("name")) + "&mdObjId=" + sm.optString("id") + "&mdObjTypeId="
									+ AMMObjectTypes.SM_COLUMN_ID);
				}
				sm.put("actionResponse", "Updated successfully");
				response.put(sm);
			}
		}
		return response;
	}
	
	/**
	 * Sends a fixed follow-up request through getchat under the same session and discards the
	 * reply. Its errors are already handled inside getchat.
	 */
	public void onUpdateChatSession(UserDetails ud, String chatDialogId)
	{
		String message= "trigger the count operation with same filters";
		getchat(ud, chatDialogId, message);
	}

}
