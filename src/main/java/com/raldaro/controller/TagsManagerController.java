package com.raldaro.controller;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.AbstractPermissionController;
import com.security.AbstractTagsUpdate;
import com.security.BusinessPolicyTagsUpdate;
import com.security.BusinessRuleTagsUpdate;
import com.security.BusinessTermTagsUpdate;
import com.security.CustomObjectTagsUpdate;
import com.security.SmColumnTagsUpdate;
import com.security.TagDataAccess;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The tags screen: the tags there are, and the bulk update of the tags of the objects a search
 * selects, by the tags update of the request's object type (terms, tables and columns, policies,
 * rules, custom objects). Tags named in the request that do not exist yet are created by it.
 */
@Controller
public class TagsManagerController extends AbstractPermissionController {

	@GetMapping("/tagsManager.erwin")
	public String tagsManager() {
		request.setAttribute("tags", new TagDataAccess(null).getAllTags(0, 0));
		return "TagsManager/TagsManager";
	}

	/** The bulk update (a TagsBulkUpdateRequest as JSON); idsToRemove: a JSON array of the ids of the tags to take off. */
	@PostMapping("/tagsManager/applyTags.erwin")
	@ResponseBody
	public RequestStatus applyTags(@RequestParam("bulkUpdateRequest") String bulkUpdateRequest,
			@RequestParam(name = "idsToRemove", defaultValue = "[]") String idsToRemove) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		// Malformed JSON in either parameter throws JsonProcessingException out of the handler
		// before any tag is changed.
		TagsBulkUpdateRequest bulkUpdate = mapper.readValue(bulkUpdateRequest, TagsBulkUpdateRequest.class);
		String typeId = String.valueOf(bulkUpdate.getObjectTypeId());
		// The object type id is compared as a string, so a numeric id of 5 is checked as "5".
		// Tables and columns share SmColumnTagsUpdate. Any id that matches none of the listed
		// types falls through to CustomObjectTagsUpdate.
		AbstractTagsUpdate update = AMMObjectTypes.BGM_TERM_ID.equals(typeId) ? new BusinessTermTagsUpdate()
				: AMMObjectTypes.SM_TABLE_ID.equals(typeId) || AMMObjectTypes.SM_COLUMN_ID.equals(typeId) ? new SmColumnTagsUpdate()
				: AMMObjectTypes.BGM_POLICY_ID.equals(typeId) ? new BusinessPolicyTagsUpdate()
				: AMMObjectTypes.BGM_RULE_ID.equals(typeId) ? new BusinessRuleTagsUpdate() : new CustomObjectTagsUpdate();
		return update.applyTags(bulkUpdate, mapper.readValue(idsToRemove, new TypeReference<List<Integer>>() {
		}), (UserDetails) session.getAttribute("userDetails"));
	}
}
