/*
 * Serves the proposed-asset HTTP POST endpoints for listing, saving, updating, approving,
 * rejecting and deleting assets. Each handler reads the UserDetails stored under "userDetails" in
 * the inherited session and builds a new ProposedAssetService from it. Listing, deletion and
 * rejection pass that service's userDetails to a new ProposedAssetDao. Save, update and approve
 * call the service directly. Listing returns JSON text as the response body. The other handlers
 * put a backtick-joined status string in the request attribute "responseText" and return the view
 * name "../responsePage".
 */
package com.raldaro.proposedassets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;
import com.security.AbstractPermissionController;
import com.security.Base64Util;
import com.security.HistoryDao;
import com.security.ProposedAssetDao;
import com.security.ProposedAssetService;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Class defines all the ProposedAssets related http posts
 *
 */
@Controller
@RequestMapping("/ProposedAssets")
public class ProposedAssetsAction extends AbstractPermissionController {

	
	private static final Logger logger = LogManager.getLogger(ProposedAssetsAction.class);

	/**
	 * Returns the DAO's JSON array as raw response text. pageSize and pageNo go through
	 * Integer.parseInt, so a non-numeric value such as "abc" throws NumberFormatException and no
	 * result is returned.
	 */
	@ResponseBody
	@PostMapping("/getProposedAssets.erwin")
	public String getProposedAssets(
	        @RequestParam(name = "pageSize") String pagesize,
	        @RequestParam(name = "pageNo") String pageNo,
	        @RequestParam(name = "sortBy") String sortByJsonStr,
	        @RequestParam(name = "searchParams") String searchParams
	) throws JsonProcessingException {
	    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

	    // The anonymous subclass keeps the generic type, so Jackson builds a
	    // HashMap<String,String> rather than a raw map.
	    TypeReference<HashMap<String, String>> TypeRef = new TypeReference<>() {};
	    ObjectMapper objectMapper = new ObjectMapper();

	    HashMap<String, String> sortBy = null;
	    // A blank sort string or the literal "{}" leaves sortBy null, so the DAO gets no sort map.
	    // For example, {"a":"b"} becomes a map with one entry.
	    if (StringUtils.isNotBlank(sortByJsonStr) && !"{}".equals(sortByJsonStr)) {
	        sortBy = objectMapper.readValue(sortByJsonStr, TypeRef);
	    }

	    JSONObject searchParamsObj;
	    // The text "null" in any letter case is handled like a Java null, and both give an empty
	    // filter object.
	    if (searchParams != null && !searchParams .equalsIgnoreCase("null")) {
	        searchParamsObj = new JSONObject(searchParams);
	    } else {
	        searchParamsObj = new JSONObject();
	    }

	    ProposedAssetService svc = new ProposedAssetService(userDetails);
	    // The DAO gets the userDetails held by the service, not the session value itself.
	    ProposedAssetDao dao = new ProposedAssetDao(svc.userDetails);

	    JSONArray array = dao.getProposedAssets(
	            searchParamsObj,
	            sortBy,
	            Integer.parseInt(pagesize),
	            Integer.parseInt(pageNo)
	    );
	    return array.toString();
	}


	
	@PostMapping("/saveProposedAsset.erwin")
	public String saveProposedAsset(ProposedAsset assetToBeSaved) {		
		// Name, description and path go through Base64Util.decodeString before the service
		// receives the asset. The other bound fields are used as sent.
		assetToBeSaved.setName(Base64Util.decodeString(assetToBeSaved.getName()));
		assetToBeSaved.setDescription(Base64Util.decodeString(assetToBeSaved.getDescription()));
		assetToBeSaved.setPath(Base64Util.decodeString(assetToBeSaved.getPath()));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    ProposedAssetService svc = new ProposedAssetService(userDetails);		
		RequestStatus status= svc.saveAsset(assetToBeSaved);
		// responseText joins the success flag, the status message and the user object with
		// backticks, for example "true`<message>`<object>". String concatenation turns a null user
		// object into the text "null".
		request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage()+"`"+status.getUserObject());  

		return "../responsePage";
	}
	@PostMapping("/deleteProposedAsset.erwin")
	public String deleteProposedAsset(
	        @RequestParam(name = "id") String idStr
	) {
	    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

	    ProposedAssetService svc = new ProposedAssetService(userDetails);
	    // A non-numeric id throws NumberFormatException before any DAO call is made.
	    Integer id = Integer.parseInt(idStr);

	    ProposedAssetDao dao = new ProposedAssetDao(svc.userDetails);
	    // Deletion goes straight to the DAO, not through the service.
	    RequestStatus status = dao.deleteAsset(id);

	    JSONObject json = new JSONObject();
	    json.put("Status", status.isRequestSuccess());

	    request.setAttribute(
	            "responseText",
	            status.isRequestSuccess() + "`" +
	            status.getStatusMessage() + "`" +
	            status.getUserObject()
	    );

	    return "../responsePage";
	}

	@PostMapping("/updateProposedAsset.erwin")
	public String updateProposedAsset(ProposedAsset assetToBeUpdated) {		
		// Uses the same decoding as saving, so the three text fields must arrive in the same
		// encoded form.
		assetToBeUpdated.setName(Base64Util.decodeString(assetToBeUpdated.getName()));
		assetToBeUpdated.setDescription(Base64Util.decodeString(assetToBeUpdated.getDescription()));
		assetToBeUpdated.setPath(Base64Util.decodeString(assetToBeUpdated.getPath()));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    ProposedAssetService svc = new ProposedAssetService(userDetails);			
		RequestStatus status= svc.updateAsset(assetToBeUpdated);
		request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage()+"`"+status.getUserObject());  

		return "../responsePage";
	}

	@PostMapping("/approveProposedAsset.erwin")
	public String approveProposedAsset(ProposedAsset assetToBeApproved) {	
		// Decodes the same three fields as save and update before approveAsset is called.
		assetToBeApproved.setName(Base64Util.decodeString(assetToBeApproved.getName()));
		assetToBeApproved.setDescription(Base64Util.decodeString(assetToBeApproved.getDescription()));
		assetToBeApproved.setPath(Base64Util.decodeString(assetToBeApproved.getPath()));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    ProposedAssetService svc = new ProposedAssetService(userDetails);		
		RequestStatus status= svc.approveAsset(assetToBeApproved);
		request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage()+"`"+status.getUserObject());  

		return "../responsePage";		
	}

	@PostMapping("/rejectProposedAsset.erwin")
	public String rejectProposedAsset(ProposedAsset proposedAsset) {
	    // Only name and path are decoded here; the description is passed on as received.
	    proposedAsset.setName(Base64Util.decodeString(proposedAsset.getName()));
	    proposedAsset.setPath(Base64Util.decodeString(proposedAsset.getPath()));

	    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	    ProposedAssetService svc = new ProposedAssetService(userDetails);

	    ProposedAssetDao dao = new ProposedAssetDao(svc.userDetails);
	    RequestStatus status = dao.rejectAsset(proposedAsset);

	    // A history event is written only when the DAO reports success. Its text is the asset's
	    // toString with every "null" substring removed, and the object type id is parsed from a
	    // String constant.
	    if (status.isRequestSuccess()) {
	        HistoryDao.insertHistoryEvent(
	                DatabaseUtil.historyTypeStatusChange,
	                proposedAsset.toString().replaceAll("null", ""),
	                proposedAsset.getId(),
	                Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID),
	                svc.userDetails.getUserId()
	        );
	    }
	    request.setAttribute(
	            "responseText",
	            status.isRequestSuccess() + "`" +
	            status.getStatusMessage() + "`" +
	            status.getUserObject());

	    return "../responsePage";
	}
}
