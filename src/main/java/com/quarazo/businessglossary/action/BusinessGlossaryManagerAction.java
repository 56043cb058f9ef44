/*
 * Serves two GET routes with one method: the servlet path picks the module, then each enabled
 * asset type of that module contributes its catalogs and matching assets to three lists that, with
 * the module name, are set as request attributes for one shared view.
 */
package com.quarazo.businessglossary.action;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.BusinessGlossaryOperations;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Opens the business glossary manager and the data marketplace: the enabled asset types of the
 * module with their catalogs and assets.
 */
@Controller
public class BusinessGlossaryManagerAction extends AbstractPermissionController {

	@GetMapping({ "/businessGlossaryManager.erwin", "/dataMarketplace.erwin" })
	public String openModule() {
		// Any path starting with /dataMarketplace selects the marketplace; every other path
		// selects the glossary manager.
		APIConstants.Module module = request.getServletPath().startsWith("/dataMarketplace") ? APIConstants.Module.DATA_MARKETPLACE
				: APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;
		BusinessGlossaryOperations operations = new BusinessGlossaryOperations((UserDetails) session.getAttribute("userDetails"));
		List<AssetType> assetTypes = new ArrayList<>();
		List<Catalog> catalogs = new ArrayList<>();
		List<BusinessObject> assets = new ArrayList<>();
		for (AssetType type : operations.getAssetTypes(0, 0)) {
			// Types of the other module and disabled types are skipped, so their catalogs and
			// assets never reach the view.
			if (type.getModule() != module || !type.isEnabled()) {
				continue;
			}
			assetTypes.add(type);
			catalogs.addAll(operations.getCatalogsByAssetId(type.getId(), 0, 0, 0));
			for (BusinessObject asset : operations.getBusinessAssets(Node.NodeType.getNodeType(type.getObjectTypeId()), null, 0, 0)) {
				// Assets fetched by node type are kept only when their object type id equals this
				// type's, so each asset is listed under its own type.
				if (asset.getObjectTypeId() == type.getObjectTypeId()) {
					assets.add(asset);
				}
			}
		}
		request.setAttribute("module", module.toString());
		request.setAttribute("assetTypes", assetTypes);
		request.setAttribute("catalogs", catalogs);
		request.setAttribute("assets", assets);
		return "BusinessGlossaryManager/BusinessGlossaryManager";
	}
}
