/*
 * Spring MVC controller under /QuestAIBot that connects the chat front end to ChatBotHelper and to
 * the term, column and table update services. Most parameters arrive Base64-encoded and are
 * decoded before use, and the user comes from the userDetails session attribute. The search
 * endpoint turns a free-text query into search filters through the helper. The update endpoint
 * applies a JSON array of changes grouped by object type, after a permission check, and replies
 * with an HTML summary table.
 */
package com.raldaro.ai.chatbot;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.questai.domain.businessterm.service.TermUpdateService;
import com.raldaro.questai.domain.column.service.ColumnUpdateService;
import com.raldaro.questai.domain.table.service.TableUpdateService;
import com.security.AbstractPermissionController;
import com.security.AssetSearchService;
import com.security.Base64Util;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/QuestAIBot")
public class ChatBotAction extends AbstractPermissionController {
    private static final Logger logger = LogManager.getLogger(ChatBotAction.class);
    private final ChatBotHelper chatBotHelper;
    private final TermUpdateService termUpdateService;
    private final ColumnUpdateService columnUpdateService;
    private final TableUpdateService tableUpdateService;

    /**
     * Spring injects all collaborators through this constructor, and they are held in final
     * fields.
     */
    @Autowired
    public ChatBotAction(ChatBotHelper aiChatBotHelper, TermUpdateService updateService, ColumnUpdateService columnUpdateService, TableUpdateService tableUpdateService) {
        chatBotHelper = aiChatBotHelper;
        termUpdateService = updateService;
        this.columnUpdateService = columnUpdateService;
        this.tableUpdateService = tableUpdateService;
    }

    @PostMapping("/ask.erwin")
    public ResponseEntity<String> askLLM(@RequestParam(name = "fieldName") String fieldName, @RequestParam(name = "objectDetails") String objectDetails) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Both parameters are decoded from Base64 before the helper builds the reply, and its
        // ResponseEntity is returned unchanged.
        fieldName = Base64Util.decodeString(fieldName);
        objectDetails = Base64Util.decodeString(objectDetails);
        return chatBotHelper.askLLM(userDetails, fieldName, objectDetails);
    }

    @PostMapping("/chat.erwin")
    public ResponseEntity<String> getchat(@RequestParam(name = "chatDialogId") String chatDialogId, @RequestParam(name = "message") String message) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The dialog id and message are decoded here, so the helper receives plain text.
        chatDialogId = Base64Util.decodeString(chatDialogId);
        message = Base64Util.decodeString(message);
        return chatBotHelper.getchat(userDetails, chatDialogId, message);
    }

    @ResponseBody
    @PostMapping("/getGenAISearchResults.erwin")
    public String getGenAISearchResults(@RequestParam(name = "searchQuery") String searchQuery) {
        UserDetails userDetails = null;
        searchQuery = Base64Util.decodeString(searchQuery);
        userDetails = (UserDetails) session.getAttribute("userDetails");
        // search with an empty query to obtain the available filter options
        JSONObject searchResult = new AssetSearchService(userDetails).search("", null, null, 0, 1, 0, 0.0F, null, true, "likeSearch", true, "undefined");
        // These filter options are used twice: as facet values for the helper, and later, together
        // with the helper's answer, as input to buildFilters.
        JSONArray searchFilterOptions = searchResult.getJSONArray("FILTER_OPTIONS");
        JSONObject jsonOutput = new JSONObject();

        // An empty decoded query returns a neutral result (no text, no like search, object type
        // All, empty filter objects) without calling the helper, though the probe search above has
        // already run.
        if(searchQuery.isEmpty()){
            jsonOutput.put("filterText", "");
            jsonOutput.put("searchFormat", "");
            jsonOutput.put("likeSearch", false);
            jsonOutput.put("filterByOptions", new JSONObject());
            jsonOutput.put("sortBy", new JSONObject());
            jsonOutput.put("attributeFilters", new JSONObject());
            jsonOutput.put("objectType", "All");
            return jsonOutput.toString();
        }

        JSONObject facetValuesJSON = AssetSearchService.getFacetValues(searchFilterOptions);
        // Facet values go to the helper as JSON text indented by 2 spaces.
        String facetValues = facetValuesJSON.toString(2);
        JSONObject genAISearchResults = chatBotHelper.getGenAISearchResults(facetValues, searchQuery, userDetails);
        // A helper result with an error key is returned as is, so the caller gets that JSON
        // instead of filters.
        if (genAISearchResults.has("error")) {
            return genAISearchResults.toString();
        }
        JSONObject filters = new AssetSearchService(userDetails).buildFilters(genAISearchResults, searchFilterOptions);
         // The output is rebuilt from the filter map, and attributeFilters from the helper result
         // is then put over it; getJSONObject throws JSONException if that key is missing.
         jsonOutput = new JSONObject(filters.toMap());
        jsonOutput.put("attributeFilters", genAISearchResults.getJSONObject("attributeFilters"));
        return jsonOutput.toString();
    }

    /**
     * chatDialogId is used as received, not Base64-decoded, both for logging and for the session
     * call in finally.
     */
    @PostMapping("/update.erwin")
    public ResponseEntity<String> update(@RequestParam(name = "chatDialogId") String chatDialogId, @RequestParam(name = "updateJsonString") String updateJsonString) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Exceptions from decoding, parsing, a missing session user or the services end in a
        // generic failure text, still with status 200; the finally block runs on every path, early
        // returns included.
        try {
            updateJsonString = Base64Util.decodeString(updateJsonString);
            JSONArray updates = new JSONArray(updateJsonString);
            JSONArray responseArray = new JSONArray();
            String userId = userDetails.getUserId();
            // Every change object is stamped with createdByUser before grouping, so the objects
            // handed to the services carry the acting user.
            for (int i = 0; i < updates.length(); i++) {
                JSONObject object = updates.getJSONObject(i);
                object.put("createdByUser", userId);
            }
            Map<Long, JSONArray> objectGroupsByType = chatBotHelper.groupByObjectTypeId(updates);
            boolean havePermission = false;
            // A SecurityException from the check does not reach the outer catch; its message
            // becomes the reply text.
            try {
                havePermission = chatBotHelper.checkPermissionsForUpdate(objectGroupsByType.keySet(), updates, userDetails);
            } catch (SecurityException e) {
                return ResponseEntity.ok(e.getMessage());
            }
            if (!havePermission) {
                return ResponseEntity.ok("You do not have the required permission to access this feature. Please contact your administrator for any questions.");
            }
            for (Map.Entry<Long, JSONArray> entry : objectGroupsByType.entrySet()) {
                long typeId = entry.getKey();
                JSONArray objects = entry.getValue();
                try {
                    // Groups are routed by comparing the type id with the parsed term, column and
                    // table ids; a group of any other type is skipped.
                    if (typeId == Long.parseLong(AMMObjectTypes.BGM_TERM_ID)) {
                        // Terms return a list, while columns and tables return a map; only
                        // non-empty results add rows, which the helper builds from the result and
                        // the group's objects.
                        List<String> result = termUpdateService.updateTermDetails(objects, userDetails);
                        if (!result.isEmpty()) {
                            responseArray.putAll(chatBotHelper.getResponseArrayForTerms(result, objects));
                        }
                    } else if (typeId == Long.parseLong(AMMObjectTypes.SM_COLUMN_ID)) {
                        Map<String, JSONObject> result = columnUpdateService.updateColumnDetails(objects, userDetails);
                        if (!result.isEmpty()) {
                            responseArray.putAll(chatBotHelper.getResponseArrayForSMObjects(result, objects));
                        }
                    } else if (typeId == Long.parseLong(AMMObjectTypes.SM_TABLE_ID)) {
                        Map<String, JSONObject> result = tableUpdateService.updateTableDetails(objects, userDetails);
                        if (!result.isEmpty()) {
                            responseArray.putAll(chatBotHelper.getResponseArrayForSMObjects(result, objects));
                        }
                    }
                } catch (SecurityException e) {
                    return ResponseEntity.ok(e.getMessage());
                }
            }
            StringBuilder htmlResponse = new StringBuilder();
            htmlResponse.append("<div class=\"system-message success\">Execution summary.</div>");
            htmlResponse.append("<table>");
            htmlResponse.append("<thead>");
            htmlResponse.append("<tr><th></th><th>#</th><th>Name</th><th>Action Response</th><th>Link</th></tr>");
            htmlResponse.append("</thead>");
            htmlResponse.append("<tbody>");
            // One row per response item; a missing sno, name or action response renders empty, and
            // a missing link falls back to #.
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject item = responseArray.getJSONObject(i);
                htmlResponse.append("<tr>")
                        .append("<td></td>")
                        .append("<td>").append(item.optString("sno", "")).append("</td>")
                        .append("<td>").append(item.optString("name", "")).append("</td>")
                        .append("<td>").append(item.optString("actionResponse", "")).append("</td>")
                        .append("<td><a href='").append(item.optString("link", "#")).append("' target='_blank'>View</a></td>")
                        .append("</tr>");
            }
            htmlResponse.append("</tbody>");
            htmlResponse.append("</table>");

            String botMessage = htmlResponse.toString();
            // Logs the whole HTML reply with the dialog and user ids.
            logger.info("ConversationId: {}, UserId:{}, Bot: {}", chatDialogId, userDetails.getUserId(), botMessage);
            return ResponseEntity.ok(botMessage);
        } catch (Exception e) {
            logger.info("Exception in update", e.getMessage());
            return ResponseEntity.ok("Failed to update. Please try again later.");
        } finally {
            // Tells the helper this dialog had an update, whatever the outcome.
            chatBotHelper.onUpdateChatSession(userDetails, chatDialogId);
        }
    }

    @PostMapping("/stopChatSession.erwin")
    @ResponseBody
    public String stopSession() {
        // Here the dialog id is read from the raw request and passed on without Base64 decoding.
        String chatDialogId = request.getParameter("chatDialogId");
        return chatBotHelper.stopChatSession(chatDialogId);
    }

    /**
     * This and the two lookups below pass the raw id to the helper and return its string as the
     * response body.
     */
    @PostMapping("/getColumnDetailsById.erwin")
    @ResponseBody
    public String getColumnDetailsById(@RequestParam(name = "columnId") String columnId) {
        return chatBotHelper.getColumnDetailsById(columnId);
    }

    @PostMapping("/getTableDetailsById.erwin")
    @ResponseBody
    public String getTableDetailsById(@RequestParam(name = "tableId") String tableId) {
        return chatBotHelper.getTableDetailsById(tableId);
    }

    @PostMapping("/getBusinessTermDetailsById.erwin")
    @ResponseBody
    public String getBusinessTermDetailsById(@RequestParam(name = "termId") String termId) {
        return chatBotHelper.getBusinessTermDetailsById(termId);
    }
}
