/*
 * Applies a batch of term changes, each a JSON object keyed by term id, inside one transaction
 * that rolls back on any exception. Classifications and tags go first to their own services. Then
 * the objects with a positive id are mapped by id, the matching terms are loaded in one query, and
 * their description, definition and notes are rewritten with an attribution message; a
 * classifications key sets the SDI flag. After saving, the whole batch is logged, role groups and
 * the data value score are refreshed per term, and the names of all loaded terms are returned.
 */
package com.raldaro.questai.domain.businessterm.service;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.raldaro.ai.chatbot.ChatBotDao;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.questai.domain.businessterm.entity.BusinessTerm;
import com.raldaro.questai.domain.businessterm.repository.BusinessTermRepository;
import com.raldaro.questai.domain.shared.service.SDIService;
import com.raldaro.questai.domain.shared.service.TagsService;
import com.security.RoleGroupCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TermUpdateService {

    @Autowired
    private BusinessTermRepository businessTermRepository;

    @Autowired
    private SDIService sdiService;

    @Autowired
    private TagsService tagsService;

    @Autowired
    private ChatBotDao chatBotDao;

    @Transactional(rollbackFor = Exception.class)
    public List<String> updateTermDetails(JSONArray affectedEntities, UserDetails userDetails) {
        List<String> changedTerms = new ArrayList<>();

        // An empty or null batch returns before either service is called.
        if (affectedEntities == null || affectedEntities.isEmpty()) {
            return changedTerms;
        }

        // Each service takes only the entities that carry its field (classifications, tags).
        sdiService.updateSdiClassifications(affectedEntities, userDetails);
        tagsService.updateTagsList(affectedEntities, userDetails);

        // Create a map of IDs to JSONObjects for easier processing
        Map<Long, JSONObject> affectedEntitiesMap = new HashMap<>();

        for (int i = 0; i < affectedEntities.length(); i++) {
            JSONObject affectedEntity = affectedEntities.getJSONObject(i);
            // Entries with a missing, zero or negative id are dropped here. If an id appears
            // twice, the later object replaces the earlier one.
            long entityId = affectedEntity.optLong("id", 0);
            if (entityId > 0) {
                affectedEntitiesMap.put(entityId, affectedEntity);
            }
        }

        if (affectedEntitiesMap.isEmpty()) {
            return changedTerms;
        }

        // Fetch all terms in a single query
        List<BusinessTerm> businessTerms = businessTermRepository.findAllById(new ArrayList<>(affectedEntitiesMap.keySet()));
        if (businessTerms.isEmpty()) {
            return changedTerms;
        }

        // Process each term
        for (BusinessTerm businessTerm : businessTerms) {
            JSONObject affectedEntity = affectedEntitiesMap.get(businessTerm.getId());

            for (String key : affectedEntity.keySet()) {
                // JSON null values are skipped; other values are used in their string form. Keys
                // that match no case below, such as "id", have no effect.
                String value = affectedEntity.optString(key, null);
                if (value == null) {
                    continue;
                }
                switch (key) {
                    case "description":
                        // The text is rewritten only when the current text does not already
                        // contain the incoming value, trimmed and with a trailing "..." or "…"
                        // removed. Example: incoming "Net revenue…" against a stored "Net revenue
                        // for the quarter" matches, so the field stays. Otherwise the untrimmed
                        // value is stored with the message appended, its user name, field name and
                        // timestamp placeholders filled in.
                        if (businessTerm.getDescription() == null || !businessTerm.getDescription().contains(value.trim().replaceAll("(\\.\\.\\.|\u2026)$", ""))) {
                            String descriptionMessage = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE.replace("{userName}", userDetails.getUserFullName()).replace("{fieldName}", "description");
                            businessTerm.setDescription(value.concat(descriptionMessage.replace("{timestamp}", new CommonDao().formatTimestamp(CommonDao.getDateTime()))));
                        }
                        break;

                    case "definition":
                        // Same containment check and attribution as description, applied to the
                        // definition field.
                        if (businessTerm.getDefinition() == null || !businessTerm.getDefinition().contains(value.trim().replaceAll("(\\.\\.\\.|\u2026)$", ""))) {
                            String definitionMessage = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE.replace("{userName}", userDetails.getUserFullName()).replace("{fieldName}", "definition");
                            businessTerm.setDefinition(value.concat(definitionMessage.replace("{timestamp}", new CommonDao().formatTimestamp(CommonDao.getDateTime()))));
                        }
                        break;

                    case "notes":
                        // Same containment check and attribution as description, applied to the
                        // notes field.
                        if (businessTerm.getNotes() == null || !businessTerm.getNotes().contains(value.trim().replaceAll("(\\.\\.\\.|\u2026)$", ""))) {
                            String notesMessage = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE.replace("{userName}", userDetails.getUserFullName()).replace("{fieldName}", "notes");
                            businessTerm.setNotes(value.concat(notesMessage.replace("{timestamp}", new CommonDao().formatTimestamp(CommonDao.getDateTime()))));
                        }
                        break;

                    case "classifications":
                        // Any non-null classifications value sets the flag to "Y"; the
                        // classifications themselves were already handed to sdiService above.
                        businessTerm.setSdiFlag("Y");
                        break;
                }
            }
        }

        // Save all updated terms
        businessTermRepository.saveAll(businessTerms);

        // Save activity log for all updated terms
        chatBotDao.saveActivityHistoryLog(affectedEntities);

        // Add role groups for all terms and compute DVS
        for (BusinessTerm term : businessTerms) {
            // Math.toIntExact throws ArithmeticException for ids outside the int range, and the
            // rollback rule then undoes the whole batch.
            if (term.getId() != null) {
                new RoleGroupCache(userDetails).addRoleGroups(
                    Integer.valueOf(Math.toIntExact(term.getId())),
                    Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
                    WorkflowNode.ActionPerformed.UPDATED,
                    null, false
                );
                DataValueScoreService.computeAndUpdateDataValueScore(
                    Math.toIntExact(term.getId()),
                    Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)
                );
            }
        }

        // Add all term names to the result list
        changedTerms = businessTerms.stream()
                .map(BusinessTerm::getName)
                .collect(Collectors.toList());

        return changedTerms;
    }
}
