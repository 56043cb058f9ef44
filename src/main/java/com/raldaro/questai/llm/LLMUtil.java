/*
 * Turns chat-completion responses into tool executions and a final answer. askLLM sends the
 * session history to ChatBotService, then analyzeLlmResponse reads the first choice's tool_calls,
 * and callFunction dispatches each call by name through FUNCTION_MAP, checks permissions, rewrites
 * arguments and queries a repository. Each result is wrapped as a "tool" message by
 * appendToolResponse and stored in the ChatSessionManager history, and askLLM recurses with that
 * history until a response carries no tool calls. The recursion depends on the shared session
 * history.
 */
package com.raldaro.questai.llm;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.ai.chatbot.ChatBotService;
import com.raldaro.questai.domain.businessterm.dto.BusinessTermDTO;
import com.raldaro.questai.domain.businessterm.repository.BusinessTermRepository;
import com.raldaro.questai.domain.column.dto.SMColumnDTO;
import com.raldaro.questai.domain.column.repository.ColumnRepository;
import com.raldaro.questai.domain.table.dto.SMTableDTO;
import com.raldaro.questai.domain.table.repository.TableRepository;
import com.raldaro.questai.util.ChatSessionManager;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed singleton whose instance methods share only the injected collaborators and the
 * ObjectMapper; the dispatch table and function adapters are static.
 */
@Component
public class LLMUtil {

	private static final Logger logger = LogManager.getLogger(LLMUtil.class);

	private final BusinessTermRepository businessTermRepository;
	private final ColumnRepository columnRepository;
	private final ToolsRepository toolsRepository;
	private final ChatSessionManager chatSessionManager;
	private final TableRepository tableRepository;
	private final ChatBotService chatBotService;
	/**
	 * Used only to rewrite JSON that org.json rejects; Jackson's ObjectMapper can be shared across
	 * threads once configured.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Constructor injection; every collaborator is stored unchanged and none is called here.
	 */
	@Autowired
	public LLMUtil(final ToolsRepository toolsRepository, final BusinessTermRepository businessTermRepository,
			final ChatSessionManager chatSessionManager, final ColumnRepository columnRepository,
			final TableRepository tableRepository, final ChatBotService chatBotService) {
		this.toolsRepository = toolsRepository;
		this.businessTermRepository = businessTermRepository;
		this.columnRepository = columnRepository;
		this.tableRepository = tableRepository;
		this.chatSessionManager = chatSessionManager;
		this.chatBotService = chatBotService;
	}

	/**
	 * Count adapters like this one are looked up by their "_count" key inside callFunction's count
	 * branch, not dispatched directly by the model's tool name.
	 */
	public static final BiFunction<ToolsRepository, String, Integer> BUSINESS_TERMS_COUNT_JPA_FUNCTION = ToolsRepository::countBusinessTermsByFilterJson;

	/**
	 * Fetch adapter: the arguments are the repository, the filter JSON text, the row offset and
	 * the page size, in that order.
	 */
	public static final QuadFunction<BusinessTermRepository, String, Integer, Integer, List<BusinessTermDTO>> BUSINESS_TERMS_FUNCTION_DTO = ToolsRepository::getBusinessTermsDto;

	public static final BiFunction<ToolsRepository, String, Integer> COLUMNS_COUNT_JPA_FUNCTION = ToolsRepository::countColumnsByFilterJson;

	public static final QuadFunction<ColumnRepository, String, Integer, Integer, List<SMColumnDTO>> COLUMNS_FUNCTION = ToolsRepository::getColumnsDTO;

	public static final BiFunction<ToolsRepository, String, Integer> TABLES_COUNT_JPA_FUNCTION = ToolsRepository::countTablesByFilterJson;

	public static final QuadFunction<TableRepository, String, Integer, Integer, List<SMTableDTO>> TABLES_FUNCTION = ToolsRepository::getTablesDTO;
	/**
	 * No-argument lookups: the repository is the only input, so the model's arguments are ignored
	 * for these tools.
	 */
	public static final Function<ToolsRepository, String> SDI_FUNCTION = ToolsRepository::getSDI;
	public static final Function<ToolsRepository, String> TAGS_FUNCTION = ToolsRepository::getTags;

	/**
	 * Receives the model's raw argument string as-is; callFunction does not parse or rewrite it
	 * for this tool.
	 */
	public static final BiFunction<ToolsRepository, String, String> DA_SEARCH_FUNCTION = ToolsRepository::fillDiscoverAssestJSON;
	/**
	 * The lambda discards its repository argument and calls the static method directly, so the
	 * static helper fits the same four-argument shape as the other entries.
	 */
	public static final QuadFunction<ToolsRepository, String, Integer, String, Long> EPOCH_MILLISECONDS_FUNCTION = (
			repo, type, n,
			datetime) -> ToolsRepository.get_epoch_milliseconds(type, n, datetime);

	/**
	 * Dispatch table from tool name to adapter; values are typed Object, so callFunction must cast
	 * each one back to its exact functional type. Map.ofEntries makes it immutable and would fail
	 * at class load on a duplicate key or null value.
	 */
	public static final Map<String, Object> FUNCTION_MAP = Map.ofEntries(
			Map.entry("business_glossary_terms_count", BUSINESS_TERMS_COUNT_JPA_FUNCTION),
			Map.entry("business_glossary_terms", BUSINESS_TERMS_FUNCTION_DTO),
			Map.entry("metadata_columns_count", COLUMNS_COUNT_JPA_FUNCTION),
			Map.entry("metadata_columns", COLUMNS_FUNCTION), Map.entry("metadata_tables_count", TABLES_COUNT_JPA_FUNCTION),
			Map.entry("metadata_tables", TABLES_FUNCTION), Map.entry("sdi_master", SDI_FUNCTION),
			Map.entry("tags_master", TAGS_FUNCTION),
			Map.entry("get_epoch_milliseconds", EPOCH_MILLISECONDS_FUNCTION),
			Map.entry("discover_asset_metadata", DA_SEARCH_FUNCTION));

	/**
	 * Normalises JSON through Jackson, which by default keeps the last value when a key repeats,
	 * e.g. {"a":1,"a":2} becomes {"a":2}. On any failure the input comes back unchanged.
	 */
	private String fixDuplicateKeysInJson(String jsonString) {
		try {
			Object parsed = objectMapper.readValue(jsonString, Object.class);
			return objectMapper.writeValueAsString(parsed);
		} catch (Exception e) {
			logger.error("Error fixing duplicate keys in JSON: {}", e.getMessage());
			return jsonString;
		}
	}

	/**
	 * Parses with org.json and, only when the failure is a duplicate-key error, retries once on
	 * Jackson-normalised text; any other JSONException reaches the caller.
	 */
	private JSONObject createSafeJSONObject(String jsonString) {
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			if (e.getMessage().contains("Duplicate key")) {
				logger.info("Detected duplicate keys in JSON, attempting to fix: {}", jsonString);
				String fixedJson = fixDuplicateKeysInJson(jsonString);
				logger.info("Fixed JSON: {}", fixedJson);
				// If normalising failed, this gets the original text back and throws the same
				// duplicate-key error again.
				return new JSONObject(fixedJson);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Returns the messages to append to the conversation: first an assistant message echoing the
	 * tool_calls, then one tool message per handled call. An empty array means the response held
	 * no tool calls or could not be parsed, which askLLM treats as a final answer.
	 */
	public JSONArray analyzeLlmResponse(String response, final UserDetails userDetails) {
		logger.debug("analyzeLlmResponse: {}", response);
		JSONArray array = new JSONArray();
		// Tracks the tool call being processed so the catch block can answer it by id.
		JSONObject object = new JSONObject();
		try {
			final JSONObject responseObject = createSafeJSONObject(response);
			final JSONArray choices = responseObject.optJSONArray("choices");
			if (choices != null && !choices.isEmpty()) {
				final JSONObject firstChoice = choices.getJSONObject(0);
				final JSONObject message = firstChoice.optJSONObject("message");
				// Only the first choice is inspected; an explicit JSON null for tool_calls counts
				// as absent.
				if (message != null && message.has("tool_calls") && !message.isNull("tool_calls")) {
					final JSONArray toolCalls = message.optJSONArray("tool_calls");
					if (toolCalls != null && !toolCalls.isEmpty()) {
						// The assistant message must precede the tool messages, since each tool
						// message refers back to a tool_call id listed here.
						final JSONObject assistantMessage = new JSONObject();
						assistantMessage.put("role", "assistant");
						assistantMessage.put("tool_calls", toolCalls);
						array.put(assistantMessage);
						for (int i = 0; i < toolCalls.length(); i++) {
							final JSONObject toolCall = toolCalls.getJSONObject(i);
							// Set before the call so a failure inside callFunction is attributed
							// to this call. An exception ends the loop, so later calls in the same
							// response get no tool message.
							object = toolCall;
							callFunction(array, toolCall, userDetails);
						}
					}
				}
			}
		} catch (final Exception e) {
			// Example: with two calls where the second throws, the array ends as [assistant, tool
			// result for call 1, error message for call 2]. If parsing failed before any call,
			// object has no id and nothing is added.
			if (object.has("id")) {
				JSONObject toolMessage = new JSONObject();
				toolMessage.put("role", "tool");
				toolMessage.put("tool_call_id", object.getString("id"));
				toolMessage.put("content", "Failed to process tool call: " + e.getMessage());
				array.put(toolMessage);
			}
			logger.error("Error in analyzeLlmResponse: {}", e.getMessage());
		}
		return array;
	}

	/**
	 * Returns the first choice's content, an empty string when there is none, or the whole raw
	 * response when parsing throws.
	 */
	public String analyzeToolsResponse(String response) {
		logger.debug("analyzeLlmResponse: {}", response);
		String content = "";

		try {
			final JSONObject responseObject = createSafeJSONObject(response);
			final JSONArray choices = responseObject.optJSONArray("choices");
			if (choices != null && !choices.isEmpty()) {
				final JSONObject firstChoice = choices.getJSONObject(0);
				final JSONObject message = firstChoice.optJSONObject("message");
				if (message != null && message.has("content") && !message.isNull("content")) {
					content = message.optString("content").toString();
				}
			}
		} catch (final Exception e) {
			logger.error("Error in analyzeToolsResponse: {}", e.getMessage());
			return response;
		}

		return content;
	}

	/**
	 * Appends exactly one tool message for every known function name, built from whatever result
	 * the switch left; an unknown name appends nothing. Exceptions from missing argument keys
	 * propagate to analyzeLlmResponse.
	 */
	public void callFunction(JSONArray messages, JSONObject toolCall, UserDetails userDetails) {
		JSONObject functions = toolCall.getJSONObject("function");
		String functionName = functions.getString("name");
		String result = "";
		Object pointer = FUNCTION_MAP.get(functionName);
		// No tool message is added in this case, so the returned tool_call id stays unanswered.
		if (pointer == null) {
			logger.info("Function not found: " + functionName);
			return;
		}
		// Computed for every call but only written into the arguments of the three
		// repository-backed tools.
		boolean isMaster = false;
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isMaster = true;
		}
		// A break inside any nested if leaves the switch with the current result, which is still
		// appended as the tool response.
		switch (functionName) {
		case "business_glossary_terms":
			if (chatBotService.isPermitted("BUSINESS_TERMS", userDetails)) {
				JSONObject args = createSafeJSONObject(functions.getString("arguments"));

				// Injected so the repository query can widen or narrow visibility; any value the
				// model sent for this key is overwritten.
				args.put("isMasterAccessEnabled", isMaster);

				// Forces the user filter to the caller's id. The arguments must contain
				// filter.userId as an object, or getJSONObject throws and the call is reported as
				// failed.
				args.getJSONObject("filter").getJSONObject("userId").put("value", userDetails.getUserId());

				// A missing operation means fetch; values other than count and fetch fall to the
				// last branch below.
				String operation = args.optString("operation", "fetch");

				// Whitelist for selectFields; a single unknown name rejects the whole request with
				// the canned message.
				List<String> allowedFields = List.of("id", "objectTypeId", "name", "catalogPath", "catalog",
						"definition", "description", "notes", "tags", "classifications");

				JSONArray selectFields = args.optJSONArray("selectFields");
				if (selectFields != null) {
					List<String> selectedStrings = selectFields.toList().stream().map(Object::toString).toList();

					List<String> invalidFields = selectedStrings.stream().filter(f -> !allowedFields.contains(f))
							.toList();

					if (!invalidFields.isEmpty()) {
						logger.warn("LLMUtil: Invalid business_glossary_terms selectFields requested {}",
								invalidFields);
						result = "{ \"showToUser\": true, \"displayType\": error, \"displayMessage\": \"I'm here to assist with specific topics for now. Thanks for your patience as we work to expand my knowledge and support broader questions in the future.\" }";
						break;
					}
				}

				// Defaults apply per key, so {"page":2} alone gives page 2, pageSize 10, total 0.
				JSONObject pagination = args.optJSONObject("pagination");

				int page = 0;
				int pageSize = 10;
				int total = 0;

				if (pagination != null) {
					page = pagination.optInt("page", 0);
					pageSize = pagination.optInt("pageSize", 10);
					total = pagination.optInt("total", 0);
				}

				if ("count".equals(operation)) {

					@SuppressWarnings("unchecked")
					BiFunction<ToolsRepository, String, Integer> countFn = (BiFunction<ToolsRepository, String, Integer>) FUNCTION_MAP
							.get("business_glossary_terms_count");

					// The count query receives the full rewritten arguments, including the user
					// filter and master flag; the count is returned as plain decimal text.
					int count = countFn.apply(toolsRepository, args.toString());

					result = count + "";

				}

				else if ("fetch".equals(operation)) {

					// Page sizes above 20 are refused before any query; zero and negative sizes
					// are not rejected here.
					if (pageSize > 20) {
						result = "{ \"showToUser\": true, \"displayType\": plain, \"displayMessage\": \"The result set is too big to show all at once. Try requesting fewer fields or a page size between 1 and 20\" }";
						break;
					}

					// Example: total 45 with pageSize 10 gives 5 pages (0 to 4). With pageSize 0
					// the division yields Infinity, which the int cast turns into
					// Integer.MAX_VALUE.
					int pageCount = total > 0 ? (int) Math.ceil((double) total / pageSize) : 0;

					if (page < 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You are already on the first page, Try navigating forward or searching for terms\" }";
						break;
					}

					// Skipped when total is 0, so without a known total any non-negative page is
					// queried. Example: total 45, pageSize 10, page 5 gets the end-of-results
					// message.
					if (page >= pageCount && total > 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You have reached the end of results, Try going back to previous pages\" }";
						break;
					}

					@SuppressWarnings("unchecked")
					QuadFunction<BusinessTermRepository, String, Integer, Integer, List<BusinessTermDTO>> fn = (QuadFunction<BusinessTermRepository, String, Integer, Integer, List<BusinessTermDTO>>) pointer;

					// The offset is page times pageSize, e.g. page 4 with size 10 starts at row
					// 40.
					List<BusinessTermDTO> terms = fn.apply(businessTermRepository, args.toString(), page * pageSize,
							pageSize);

					// Each DTO becomes a JSON object through its bean getters, and the list is
					// sent back as a JSON array string.
					JSONArray rows = new JSONArray();
					for (BusinessTermDTO t : terms) {
						rows.put(new JSONObject(t));
					}
					result = rows.toString();

				}

				else {
					// Only business terms distinguish fetch from other operations; the column and
					// table branches treat every non-count operation as a fetch.
					result = "Operation " + operation + ", still in progress";
				}
			} else {
				result = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";
			}
			break;
		// Same flow as business terms, with a column whitelist and column repository.
		case "metadata_columns":
			if (chatBotService.isPermitted("SYSTEM_TABLE_COLUMNS_METADATA", userDetails)) {
				JSONObject args = createSafeJSONObject(functions.getString("arguments"));

				args.put("isMasterAccessEnabled", isMaster);

				args.getJSONObject("filter").getJSONObject("userId").put("value", userDetails.getUserId());

				String operation = args.optString("operation", "fetch");

				List<String> allowedFields = List.of("id", "objectTypeId", "name", "table", "environment", "system",
						"definition", "comments", "logicalName", "tags", "classifications");

				JSONArray selectFields = args.optJSONArray("selectFields");
				if (selectFields != null) {
					List<String> selectedStrings = selectFields.toList().stream().map(Object::toString).toList();

					List<String> invalidFields = selectedStrings.stream().filter(f -> !allowedFields.contains(f))
							.toList();

					if (!invalidFields.isEmpty()) {
						logger.warn("LLMUtil: Invalid metadata_columns selectFields requested {}", invalidFields);
						result = "{ \"showToUser\": true, \"displayType\": error, \"displayMessage\": \"I'm here to assist with specific topics for now. Thanks for your patience as we work to expand my knowledge and support broader questions in the future.\" }";
						break;
					}
				}

				JSONObject pagination = args.optJSONObject("pagination");

				int page = 0;
				int pageSize = 10;
				int total = 0;

				if (pagination != null) {
					page = pagination.optInt("page", 0);
					pageSize = pagination.optInt("pageSize", 10);
					total = pagination.optInt("total", 0);
				}

				if ("count".equals(operation)) {

					@SuppressWarnings("unchecked")
					BiFunction<ToolsRepository, String, Integer> countFn = (BiFunction<ToolsRepository, String, Integer>) FUNCTION_MAP
							.get("metadata_columns_count");

					int count = countFn.apply(toolsRepository, args.toString());

					result = count + "";
				}

				else {

					// Reached for fetch and for any other non-count operation.
					if (pageSize > 20) {
						result = "{ \"showToUser\": true, \"displayType\": plain, \"displayMessage\": \"The result set is too big to show all at once. Try requesting fewer fields or a page size between 1 and 20\" }";
						break;
					}

					int pageCount = total > 0 ? (int) Math.ceil((double) total / pageSize) : 0;

					if (page < 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You are already on the first page, Try navigating forward or searching for columns\" }";
						break;
					}

					if (page >= pageCount && total > 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You have reached the end of results, Try going back to previous pages\" }";
						break;
					}

					@SuppressWarnings("unchecked")
					QuadFunction<ColumnRepository, String, Integer, Integer, List<SMColumnDTO>> fn = (QuadFunction<ColumnRepository, String, Integer, Integer, List<SMColumnDTO>>) pointer;

					List<SMColumnDTO> columns = fn.apply(columnRepository, args.toString(), page * pageSize, pageSize);

					JSONArray rows = new JSONArray();
					for (SMColumnDTO t : columns) {
						rows.put(new JSONObject(t));
					}
					result = rows.toString();
				}
			} else {
				result = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";
			}
			break;
		// Same flow as columns, using the table whitelist, which omits "table".
		case "metadata_tables":
			if (chatBotService.isPermitted("SYSTEM_TABLE_METADATA", userDetails)) {
				JSONObject args = createSafeJSONObject(functions.getString("arguments"));

				args.put("isMasterAccessEnabled", isMaster);

				args.getJSONObject("filter").getJSONObject("userId").put("value", userDetails.getUserId());

				String operation = args.optString("operation", "fetch");

				List<String> allowedFields = List.of("id", "objectTypeId", "name", "environment", "system", "definition",
						"comments", "logicalName", "tags", "classifications");

				JSONArray selectFields = args.optJSONArray("selectFields");
				if (selectFields != null) {
					List<String> selectedStrings = selectFields.toList().stream().map(Object::toString).toList();

					List<String> invalidFields = selectedStrings.stream().filter(f -> !allowedFields.contains(f))
							.toList();

					if (!invalidFields.isEmpty()) {
						logger.warn("LLMUtil: Invalid metadata_tables selectFields requested {}", invalidFields);
						result = "{  \"showToUser\": true, \"displayType\": error, \"displayMessage\": \"I'm here to assist with specific topics for now. Thanks for your patience as we work to expand my knowledge and support broader questions in the future.\" }";
						break;
					}
				}

				JSONObject pagination = args.optJSONObject("pagination");

				int page = 0;
				int pageSize = 10;
				int total = 0;

				if (pagination != null) {
					page = pagination.optInt("page", 0);
					pageSize = pagination.optInt("pageSize", 10);
					total = pagination.optInt("total", 0);
				}

				if ("count".equals(operation)) {

					@SuppressWarnings("unchecked")
					BiFunction<ToolsRepository, String, Integer> countFn = (BiFunction<ToolsRepository, String, Integer>) FUNCTION_MAP
							.get("metadata_tables_count");

					int count = countFn.apply(toolsRepository, args.toString());

					result = count + "";
				}

				else {

					// Same paging rules as the other two tools: size over 20 refused, negative
					// page warned, end checked only when total is positive.
					if (pageSize > 20) {
						result = "{ \"showToUser\": true, \"displayType\": plain, \"displayMessage\": \"The result set is too big to show all at once. Try requesting fewer fields or a page size between 1 and 20\" }";
						break;
					}

					int pageCount = total > 0 ? (int) Math.ceil((double) total / pageSize) : 0;

					if (page < 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You are already on the first page, Try navigating forward or searching for tables\" }";
						break;
					}

					if (page >= pageCount && total > 0) {
						result = "{ \"showToUser\": true, \"displayType\": warning, \"displayMessage\": \"You have reached the end of results, Try going back to previous pages\" }";
						break;
					}

					@SuppressWarnings("unchecked")
					QuadFunction<TableRepository, String, Integer, Integer, List<SMTableDTO>> fn = (QuadFunction<TableRepository, String, Integer, Integer, List<SMTableDTO>>) pointer;

					List<SMTableDTO> tables = fn.apply(tableRepository, args.toString(), page * pageSize, pageSize);

					JSONArray rows = new JSONArray();
					for (SMTableDTO t : tables) {
						rows.put(new JSONObject(t));
					}
					result = rows.toString();
				}

			} else {
				result = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";

			}
			break;
		// No permission check and no arguments are read for this tool or tags_master.
		case "sdi_master":
			@SuppressWarnings("unchecked")
			Function<ToolsRepository, String> fn1 = (Function<ToolsRepository, String>) pointer;
			final String sdi = fn1.apply(toolsRepository);
			result = sdi;
			break;
		case "tags_master":
			@SuppressWarnings("unchecked")
			Function<ToolsRepository, String> fn2 = (Function<ToolsRepository, String>) pointer;
			final String tags = fn2.apply(toolsRepository);
			result = tags;
			break;
		case "discover_asset_metadata":
			// Passed unparsed, so duplicate-key rewriting and user-id injection do not apply here.
			final String arguments = functions.getString("arguments");
			@SuppressWarnings("unchecked")
			BiFunction<ToolsRepository, String, String> fn = (BiFunction<ToolsRepository, String, String>) pointer;
			result = fn.apply(toolsRepository, arguments);
			break;
		case "get_epoch_milliseconds":
			// "type" is required and getString throws if it is absent; n defaults to 0 and
			// datetime to an empty string.
			final JSONObject args = createSafeJSONObject(functions.getString("arguments"));
			final String type = args.getString("type");
			final int n = args.optInt("n", 0);
			final String datetime = args.has("datetime") ? args.getString("datetime") : "";
			@SuppressWarnings("unchecked")
			QuadFunction<ToolsRepository, String, Integer, String, Long> fn4 = (QuadFunction<ToolsRepository, String, Integer, String, Long>) pointer;
			result = String.valueOf(fn4.apply(toolsRepository, type, n, datetime));
			break;
		// Reached for names present in FUNCTION_MAP without a case, such as the "_count" keys,
		// which then get an empty tool response.
		default:
			logger.warn("Unknown function: {}", functionName);
			break;
		}
		// Throws if the tool call has no id, which analyzeLlmResponse then reports.
		appendToolResponse(messages, toolCall.getString("id"), result);
	}

	/**
	 * Builds a role "tool" message tied to the call id; if building fails the error is logged and
	 * no message is appended.
	 */
	public static void appendToolResponse(JSONArray messages, String toolCallId, String content) {
		try {
			logger.debug("Appending tool response for toolCallId {}: {}", toolCallId, content);
			// both values are JSON-encoded so quotes in them cannot break the message
			messages.put(new JSONObject(String.format(
					"""
								{
									"role": "tool",
									"tool_call_id": %s,
									"content": %s
								}
							""",
					JSONObject.valueToString(toolCallId), JSONObject.valueToString(content))));
		} catch (Exception e) {
			logger.error("Execption in appendToolResponse", e.getMessage());
		}
	}

	/**
	 * Extracts the first choice's content without error handling, so malformed JSON throws to the
	 * caller, unlike analyzeToolsResponse.
	 */
	public String getContent(String response) {
		final JSONObject responseObject = createSafeJSONObject(response);
		final JSONArray choices = responseObject.optJSONArray("choices");
		if (choices != null && !choices.isEmpty()) {
			final JSONObject firstChoice = choices.getJSONObject(0);
			final JSONObject message = firstChoice.optJSONObject("message");
			if (message != null) {
				return message.optString("content", "");
			}
		}

		return "";
	}

	/**
	 * Stores the message and returns the entire session history as text, suitable as the messages
	 * argument of askLLM.
	 */
	public String addSystemPrompt(final String chatDialogId, final String systemMessage) {
		chatSessionManager.addMessage(chatDialogId, "system", systemMessage);
		return chatSessionManager.getHistory(chatDialogId).toString();
	}

	/**
	 * Same as addSystemPrompt but with role "user".
	 */
	public String addUserPrompt(final String chatDialogId, final String userMessage) {
		chatSessionManager.addMessage(chatDialogId, "user", userMessage);
		return chatSessionManager.getHistory(chatDialogId).toString();
	}

	/**
	 * Drives the tool loop: each round stores the assistant and tool messages in the session, then
	 * asks again with the updated history. It stops only when a response has no tool calls,
	 * returning its content after storing it as the assistant reply.
	 */
	public String askLLM(final String chatDialogId, final String messages, final UserDetails userDetails,
			final List<Map<String, Object>> toolsList) {
		final String rawResponse = chatBotService.fetchChatResponse(chatDialogId, messages, userDetails, toolsList);
		JSONArray toolResults = analyzeLlmResponse(rawResponse, userDetails);
		// Parsing messages as a JSON array happens only in this branch, so a non-array messages
		// string fails here but not on a final answer.
		if (!toolResults.isEmpty()) {
			JSONArray messagesList = new JSONArray(messages);
			for (int i = 0; i < toolResults.length(); i++) {
				JSONObject tResult = toolResults.getJSONObject(i);
				messagesList.put(tResult);
				if (tResult.getString("role").equals("assistant")) {
					logger.info("ConversationId: {}, UserId:{}, Assistant: {}", chatDialogId, userDetails.getUserId(),
							tResult);
				} else {
					logger.info("ConversationId: {}, UserId:{}, Tool: {}", chatDialogId, userDetails.getUserId(),
							tResult);
				}
				// Order matters: the assistant message with tool_calls is stored before its tool
				// results, as analyzeLlmResponse produced them.
				chatSessionManager.addMessage(chatDialogId, tResult);
			}
			// The next round sends the session history, not the messages argument, so every
			// message stored above is included.
			return askLLM(chatDialogId, chatSessionManager.getHistory(chatDialogId).toString(), userDetails, toolsList);
		} else {
			// getContent parses rawResponse again and throws if it is not valid JSON.
			final String content = getContent(rawResponse);
			final JSONObject assistantMessage = new JSONObject();
			assistantMessage.put("role", "assistant");
			assistantMessage.put("content", content);
			logger.info("ConversationId: {}, UserId:{}, Bot: {}", chatDialogId, userDetails.getUserId(), content);
			chatSessionManager.addMessage(chatDialogId, assistantMessage);
			return content;
		}
	}

	/**
	 * Compares the id's decimal text with the object-type constants and checks the matching edit
	 * permission; any other type is refused.
	 */
	public boolean isPermitted(final long objectTypeId, final UserDetails userDetails) {
		String objectTypeString = String.valueOf(objectTypeId);
		if (objectTypeString.equals(AMMObjectTypes.BGM_TERM_ID)) {
			return AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm",
					userDetails);
		}
		if (objectTypeString.equals(AMMObjectTypes.SM_TABLE_ID)) {
			return AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.edit",
					userDetails);
		}
		if (objectTypeString.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			return AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.edit",
					userDetails);
		}
		return false;
	}

	/**
	 * Three-argument counterpart of BiFunction, which java.util.function does not provide.
	 */
	@FunctionalInterface
	public interface TriFunction<T, U, V, R> {
		R apply(T t, U u, V v);
	}

	/**
	 * Four-argument function type used by the fetch and epoch adapters; having one abstract method
	 * lets it take lambdas and method references without the annotation.
	 */
	public interface QuadFunction<T, L, M, N, R> {
		R apply(T t, L l, M m, N n);
	}

}
