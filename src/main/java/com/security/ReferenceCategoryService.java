/*
 * Declares the operations on reference categories: inserting, updating, copying, activating,
 * deactivating, archiving and deleting them, checking names and duplicates, finding a parent, and
 * looking up names and labels by a String key. Most methods take a whole ReferenceCategory.
 * Insert, update, activate, archive and deleteCategoryUsers return a RequestStatus, while delete
 * and deactivate return only a boolean.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.RequestStatus;

import java.util.List;

public interface ReferenceCategoryService {
	public RequestStatus insertCategory(ReferenceCategory referenceCategory);

	public List<ReferenceCategory> getAllCategories();

	/**
	 * The only lookup keyed by an int, a parent category id, and it returns a list rather than a
	 * single category.
	 */
	public List<ReferenceCategory> getCategoriesById(int parentCategoryId);

	public boolean deleteCategory(ReferenceCategory rCategory);

	public ReferenceCategory getCategory(ReferenceCategory rCategory);

	public boolean deactivateCategory(ReferenceCategory rCategory);

	public boolean checkCategoryName(ReferenceCategory refcategoryList, String categoryName);

	public RequestStatus updateCategory(ReferenceCategory referenceCategory);

	public boolean checkCategoryDuplicate(ReferenceCategory referenceCategory);

	public RequestStatus deleteCategoryUsers(ReferenceCategory referenceCategory);

	public RequestStatus activateCategory(ReferenceCategory referenceCategory);

	public ReferenceCategory loadCategory(ReferenceCategory referenceCategory);

	public ReferenceCategory copyCategory(ReferenceCategory referenceCategory);

	public RequestStatus archiveCategory(ReferenceCategory referenceCategory);

	public ReferenceCategory findParentCategory(ReferenceCategory referenceCategory);
	
	public List<ReferenceCategory> getCategoryNames();
	
	public String getCategoryNameForKey(String categoryKey);
	
	public String getCategoryLabel(String catKey);
}
