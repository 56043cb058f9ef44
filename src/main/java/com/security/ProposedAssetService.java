package com.security;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Proposing assets for the glossary, changing the proposals and approving them: an approved
 * proposal becomes a business asset of its type in the catalog at its path.
 */
public class ProposedAssetService {

	public final UserDetails userDetails;

	public ProposedAssetService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Why the proposal can't be stored, or null: a name and an asset type are needed, and the name must be new. */
	private String check(ProposedAsset asset, ProposedAssetDao dao) {
		if (StringUtils.isBlank(asset.getName())) {
			return "Name is mandatory";
		}
		CustomTypeForm type = new CustomTypeService().getCustomTypeForm(asset.getObjectTypeId());
		// A form returned for a different type id is rejected as well as a missing one.
		if (type == null || type.getObjectTypeId() != asset.getObjectTypeId()) {
			return "Invalid asset type " + asset.getObjectTypeId();
		}
		// A matching row with the proposal's own id is skipped, so an update that keeps its name
		// passes. Any other match blocks the save.
		for (Map<String, Object> row : dao.findProposed(asset)) {
			if (((Number) row.get("ID")).intValue() != asset.getId()) {
				return "An asset named " + asset.getName().trim() + " is already proposed";
			}
		}
		return null;
	}

	/** Stores a new proposal; the user object is its id. */
	public RequestStatus saveAsset(ProposedAsset asset) {
		ProposedAssetDao dao = new ProposedAssetDao(userDetails);
		String error = check(asset, dao);
		if (error != null) {
			return new RequestStatus(false, error);
		}
		RequestStatus status = dao.insert(asset);
		if (status.isRequestSuccess()) {
			// Every "null" substring is removed from the history text, inside words too:
			// "nullable" becomes "able". The object id is the new id returned by the insert.
			// userDetails must not be null here.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, asset.toString().replaceAll("null", ""), (Integer) status.getUserObject(),
					Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID), userDetails.getUserId());
		}
		return status;
	}

	/** Changes a proposal that is still waiting. */
	public RequestStatus updateAsset(ProposedAsset asset) {
		ProposedAssetDao dao = new ProposedAssetDao(userDetails);
		ProposedAsset stored = dao.getAsset(asset.getId());
		// Only a proposal still in PROPOSED status may change, and the check runs before
		// validation.
		if (stored == null || !ProposedAssetDao.PROPOSED.equals(stored.getStatus())) {
			return new RequestStatus(false, "No proposed asset " + asset.getId() + " is waiting");
		}
		String error = check(asset, dao);
		if (error != null) {
			return new RequestStatus(false, error);
		}
		RequestStatus status = dao.update(asset);
		if (status.isRequestSuccess()) {
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, asset.toString().replaceAll("null", ""), asset.getId(),
					Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID), userDetails.getUserId());
		}
		return status;
	}

	/**
	 * Approves a waiting proposal: the asset is created in the catalog at the proposal's path
	 * (which must exist) with the proposal's name and description; the user object is its id.
	 */
	public RequestStatus approveAsset(ProposedAsset asset) {
		ProposedAssetDao dao = new ProposedAssetDao(userDetails);
		ProposedAsset stored = dao.getAsset(asset.getId());
		if (stored == null || !ProposedAssetDao.PROPOSED.equals(stored.getStatus())) {
			return new RequestStatus(false, "No proposed asset " + asset.getId() + " is waiting");
		}
		CustomTypeForm type = new CustomTypeService().getCustomTypeForm(stored.getObjectTypeId());
		if (type == null) {
			return new RequestStatus(false, "Invalid asset type " + stored.getObjectTypeId());
		}
		// A null path becomes "", and surrounding spaces are dropped before the catalog lookup.
		String path = StringUtils.trimToEmpty(stored.getPath());
		// The result is keyed by the upper-cased path, so the lookup upper-cases the path too.
		String catalogId = CacheEntry.resolveIds(null, true, Collections.singletonList(path), 0, type.getCatalogTypeId(), userDetails, null, true)
				.get(path.toUpperCase());
		if (catalogId == null) {
			return new RequestStatus(false, "Catalog " + path + " not found");
		}
		Node.NodeType nodeType = Node.NodeType.getNodeType(stored.getObjectTypeId());
		BusinessObject created = BusinessGlossaryOperations.newAsset(BusinessGlossaryOperations.kindOf(stored.getObjectTypeId()));
		// Only custom objects carry an asset type; other kinds are saved without one.
		if (created instanceof CustomObject) {
			created.setAssetType(BusinessGlossaryOperations.toAssetType(type));
		}
		created.setName(stored.getName());
		created.setDescription(stored.getDescription());
		// The resolved catalog id must parse as an integer.
		created.setCatalogId(Integer.parseInt(catalogId));
		RequestStatus status = new BusinessGlossaryOperations(userDetails).saveAsset(nodeType, created, false);
		if (!status.isRequestSuccess()) {
			return status;
		}
		// The proposal is marked APPROVED with the new asset's id only after the asset is saved.
		dao.setStatus(stored.getId(), "APPROVED", created.getId());
		HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeStatusChange, stored.toString().replaceAll("null", ""), stored.getId(),
				Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID), userDetails.getUserId());
		RequestStatus approved = new RequestStatus(true, "Proposed asset approved");
		approved.setUserObject(created.getId());
		return approved;
	}
}
