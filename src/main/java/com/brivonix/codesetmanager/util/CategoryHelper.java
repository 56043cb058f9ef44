package com.brivonix.codesetmanager.util;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.CategoryDao;
import com.security.CodeIdResolver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * This class interacts with CategoryDao for get/set operations
 *
 */
public class CategoryHelper {

	private static final Logger logger = LogManager.getLogger(CategoryHelper.class.getName());
	/**
	 * Stays null when the no-argument constructor is used; methods that create a CategoryDao with
	 * it, or read the language from it, depend on the first constructor.
	 */
	private UserDetails userDetails = null;

	/**
	 * Constructor to initialize UserDetails Object
	 * 
	 * @param userDetails
	 */
	public CategoryHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}


	public CategoryHelper() {
	}

	/**
	 * @param categoryDetails
	 * @return status of the Category Creation
	 */
	public RequestStatus addCategory(CategoryVo categoryDetails) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		try {
			return categoryDao.createCategory(categoryDetails);
		} catch (DaoException e) {
			// Any DAO failure is reported with a fixed message; the cause is not logged.
			return new RequestStatus(false, "Operation Failed");
		}
	}

	/**
	 * @param editCategory CategoryVo to be edited
	 * @return true after Edit is Successful
	 */
	public boolean editCategory(CategoryVo editCategory) {
		CategoryDao cdao = new CategoryDao();
		try {
			return cdao.updateCategory(editCategory);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Method To Fetch All Category And Corresponding SubCategory
	 * @return List<CategoryVO>- List of all active and Inactive categories and subcategories
	 */
	public List<CategoryVo> getAllCategories(boolean isRetiredCSTree) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		try {
			return categoryDao.listCategories(isRetiredCSTree);
		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}


	/**
	 * Method to delete category associated with category_id
	 * @param category_id
	 * @return
	 */
	public boolean deleteCategory(String category_id) {
		CategoryDao categoryDao = new CategoryDao();
		try {
			return categoryDao.deleteCategory(category_id);
		} catch (DaoException e) {
			return false;
		}
	}
	/**
	 * Method to delete codeset associated with catId and codeSetId
	 * @param codeSetId
	 * @param catId
	 * @return boolean as true if delete successful else return false
	 */
	public boolean deleteCodeset(String codeSetId,String catId) {
		CategoryDao cdao = new CategoryDao();
		try {
			return cdao.deleteCodeset(codeSetId, catId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Method to return a single Category and its details
	 * @param categoryId
	 * @return
	 */
	public CategoryVo getCategoryDetails(String categoryId) {
		CategoryDao categoryDao = new CategoryDao();
		try {
			return categoryDao.getCategory(categoryId);
		} catch (DaoException e) {
			return new CategoryVo();
		}
	}


	public Workbook exportCategoriesToExcel() {
		CategoryDao cdao=new CategoryDao();
		try {
			return cdao.exportCategoriesToExcel();
		}
		catch(Exception expObj) {
			// Returns null on any failure, so callers must check before writing the workbook.
			return null;
		}
		
	}

	/**
	 * 
	 * Method To fetch all SubCategory list
	 * @return List
	 */
	public List getSubCategories() {
		CategoryDao cdao=new CategoryDao();
		try {
			return cdao.getSubCategoryRows();
		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}

	/**
	 * 
	 * Method To fetch all Category and their SubCategory list
	 * @return List
	 */
	public List<CategoryVo> getParentAndSubCategories() {
		CategoryDao cdao=new CategoryDao();
		try {
			return cdao.getParentAndSubCategories();
		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}

	/**
	 * 
	 * Method To validate whether category is eligible for codeset mapping metaTree
	 * @return boolean
	 */
	public boolean isCategoryEligibleForCodesetmapMetaTree(String categoryId) {
		CategoryDao cdao=new CategoryDao();
		try {
			return cdao.isCategoryEligibleForMetaTree(categoryId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * 
	 * Method To fetch the SubCategories of the given category
	 * @return List<CategoryVo>
	 */
	public List<CategoryVo> getSubCategories(String categoryId,boolean isRetiredCSExist) {
		CategoryDao cdao=new CategoryDao();
		try {
			return cdao.getSubCategoriesForCategory(categoryId,isRetiredCSExist);
		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}


	/**
	 * 
	 * @param categoryName
	 * @param mode :Show or Edit mode
	 * @param oldName
	 * @param parentCatId
	 * @return    categoryName validation 
	 */
	public boolean validateCategory(String categoryName, String mode, String oldName, int parentCatId) {
		CategoryDao cdao = new CategoryDao();
		try {
			//get List category names with same Parent ID.
			List categoryList = cdao.getCategoryNamesByParentId(parentCatId);
			if("show".equalsIgnoreCase(mode)) {
				// The list holds names already in upper case, so the candidate is trimmed and
				// upper-cased to match; a null categoryName throws and is caught below, giving
				// false.
				if(categoryList.contains(categoryName.trim().toUpperCase()))
					return false;
				else
					return true;
			}
			else if("edit".equalsIgnoreCase(mode)) {
				//Remove the existing name in edit mode to avoid conflict
				if(null==oldName) {
					oldName="";
				}else {
					oldName=oldName.trim().toUpperCase();
				}
				// Drops the category's own current name so that saving an unchanged name is not
				// reported as a duplicate; with a null oldName the empty string is removed, which
				// leaves the list as it was.
				categoryList.remove(oldName);
				
				if(!categoryList.contains(categoryName.trim().toUpperCase()))
					return true;
				else
					return false;
			}else {
				// Any mode other than show or edit, including null, passes validation without
				// checking names.
				return true;
			}
		} catch (Exception e) {
			// A lookup failure counts as invalid, so the caller cannot tell a duplicate from a
			// database error.
			return false;
		}
	}
	/**
	 * Method to delete codeset current version associated with catId and codeSetId
	 * @param codeSetId
	 * @param catId
	 * @return status of the delete operation
	 */
	public RequestStatus deleteCodesetCurrentVer(String codeSetId, String catId) {
		CategoryDao cdao = new CategoryDao();
		try {
			return cdao.deleteCodesetAndActivate(codeSetId, catId);
		} catch (DaoException e) {
			// On failure a default RequestStatus is returned; the cause is not logged.
			return new RequestStatus();
		}
	}

	/**
	 * 
	 * Method to fetch category search details 
	 * @return List<CategoryVo>
	 */
	public List<CategoryVo> getCategorySearchResults(CategoryVo categoryVo) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		try {
			return categoryDao.searchCategories(categoryVo);
		} catch (DaoException e) {
			return new ArrayList<CategoryVo>();
		}
	}
	/**
	 * 
	 * @param categoryId
	 * @return list of user Ids based on the given category Id
	 */
	public List<String> getCategoryUsersById(String categoryId) {
		 List<String> listOfIds=new ArrayList<>();
			CategoryDao cdao = new CategoryDao();
			try {
				// A non-numeric id throws here and is turned into an empty list, the same as a
				// category with no users.
				listOfIds=cdao.getCategoryUserIds(Integer.parseInt(categoryId));
			} catch (Exception e) {
				return new ArrayList<>();
			}
			return listOfIds;	
	}

	public boolean addUsertoCategory(CategoryVo obj) {
		CategoryDao categoryDao = new CategoryDao();
		// Selected users arrive as one comma-separated string; empty tokens are skipped, so "a,,b"
		// gives two users. A null string throws before the try block and is not caught.
		StringTokenizer st = new StringTokenizer(obj.getSelectedUsers(), ",");
		List<String> userlist = new ArrayList<>();
	        while (st.hasMoreTokens()) {
	            String token = st.nextToken();
	            userlist.add(token);
	        }
	        obj.setSelectedUsersList(userlist);	
		try {
		return categoryDao.insertUsersToCategory(obj);
		} catch (DaoException e) {
			return false;
		}
	}
	/**
	 * True when the category's creator is among its assigned users, compared ignoring case.
	 */
	public boolean isUserAssigned(CategoryVo category) {
		List<String> categoryUsersIds = getCategoryUsersById(category.getCategoryId());
		for(String usersIds : categoryUsersIds) {
			if(usersIds.equalsIgnoreCase(category.getCreateBy())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 
	 * @param categoryId
	 * @return boolean value of success or failure based on the category id
	 */
	public boolean retractUsersFromCategory(String categoryId) {
		try {
			return CategoryDao.retractUsersFromCategory(categoryId);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 
	 * Method to generate tree XML for publish codeset categories
	 * @return String(metaTree)
	 */
	public String getPublishCodesetCategoryTree(String objectId,String objectType) {
		StringBuilder builder = new StringBuilder();
		try {
			List<CategoryVo> categoriesVo = getPublishedCategories(objectId, objectType);
			// If building fails midway, the partial XML built so far is still returned after the
			// error is logged, so callers may receive unclosed tags.
			builder.append("\n<tree id=\"0\">");
			builder.append("\n<item text='Enterprise Codesets' id='ENTERPRISECODESETS' call='1' child='1' open='1'  im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Codesets'>");
			builder.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");
			//Codesets Node
			builder.append("\n<item text='Codesets' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='Codesets'>");
			builder.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");
			builder.append(getCategoriesTreeXml( categoriesVo, true));
			builder.append("\n</item>");
			builder.append("\n</item>");
			builder.append("\n</tree>");
		} catch(Exception e) {
			logger.error("Exception occured in method getPublishCodesetCategoryTree "+e.getMessage(), e);
		}
		return builder.toString();
	}

	/**
	 * Method to generate MetaTree XML
	 * @param categories
	 * @param isCategory 
	 * @return
	 */
	public String getCategoriesTreeXml(List<CategoryVo> categories,boolean isCategory){
		StringBuilder builder = new StringBuilder();
		String icon = "projectIcon.png";
		if(categories!=null){
			if (isCategory) {
				icon = "projectIcon.png";
			} else {
				icon = "newSubject.png";
			}
			for(CategoryVo categoryVo:categories) {
				builder.append("\n<item text='").append(ApplicationUtil.toValidXML(categoryVo.getCategoryName())).append("' id='")
				.append(categoryVo.getCategoryId()).append("' call='1' child='1'  im0='").append(icon)
				.append("' im1='").append(icon).append("' im2='")
				.append(icon).append("' >");
				builder.append("\n<userdata name='TYPE'>").append(isCategory?"CATEGORY":"SUBCATEGORY").append("</userdata>");
				builder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(categoryVo.getCategoryName())).append("</userdata>");
				if (null != categoryVo.getCodesetList() && !categoryVo.getCodesetList().isEmpty()) {
					// The language comes from userDetails, so this path needs the constructor that
					// takes UserDetails; the no-argument constructor leaves it null and this line
					// then throws.
					builder.append("\n<item text='" + LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.codesets")+ "' id='Codesets:").append(categoryVo.getCategoryId()).append("' call='1' child='1' ")
							.append(" im0='cs.png' im1='cs.png' im2='cs.png' tooltip='" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.codesets") + "'>");
					builder.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
					builder.append(getCategoryCodesetsTreeXml(categoryVo.getCodesetList(), true));
					builder.append("\n</item>");
				}
			// Recursion renders child categories inside the parent item, always with the
			// subcategory icon and type; it ends when a level has a null or empty list.
			builder.append(getCategoriesTreeXml(categoryVo.getSubcategoryslist(),false));
				builder.append("\n</item>");  
			}
		}
		return builder.toString();
	}

	/**
	 * Method to generate MetaTree XML
	 * @param categories
	 * @return
	 */
	public String getSubCategoriesTreeXml(List<CategoryVo> categories){
		StringBuilder builder = new StringBuilder();
		if(categories!=null){
			for(CategoryVo category:categories) {
				//maintaining same icon for SubCategory
				builder.append("\n<item text='").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("' id='").append(category.getCategoryId())
				.append("' call='1' child='1'  im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip='").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("'>");
				builder.append("\n<userdata name='TYPE'>SUBCATEGORY</userdata>");
				builder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("</userdata>");
				//adding one more node for Codesets
				builder.append("\n<item text='Codesets' id='Codesets:").append(category.getCategoryId()).append("' call='1' child='1'  im0='cs.png' im1='cs.png' im2='cs.png' tooltip='Codesets'>");
				builder.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
				builder.append(getCategoryCodesetsTreeXml(category.getCodesetList(), true));
				builder.append("\n</item>");
				builder.append("\n</item>");   
			}
		}
		return builder.toString();
	}


	/**
	 * Method to generate MetaTree XML
	 * @param codesets
	 * @return
	 */
	public String getCategoryCodesetsTreeXml(List<CodesetVo> codesets, boolean isActive){
		StringBuilder builder = new StringBuilder();
		String codesetIcon = "";
		if (codesets != null) {
			for (CodesetVo codesetVo : codesets) {
				codesetIcon = "mapping.png";
				if ("Y".equalsIgnoreCase(codesetVo.getCodesetpublishflag())) {
					codesetIcon = "Publish2.png";
				}
				String check = "";
				if (codesetVo.getConfigurationId() != null) {
					// A non-null configuration id marks the codeset as already bound, which shows
					// as a checked node.
					check = "checked='1'";
				}
				//Setting CodesetId as CategoryId:CodesetId
				String id = codesetVo.getCategoryId() + ":" + codesetVo.getCodesetId();
				builder.append("\n<item text='").append(ApplicationUtil.toValidXML(codesetVo.getCodesetName())).append('(')
						.append(codesetVo.getCodesetversion()).append(")" + "' id='").append(id)
						.append("' call='1' child='1' ").append(check).append(" im0='").append(codesetIcon).append("' im1='").append(codesetIcon)
						.append("' im2='").append(codesetIcon).append("' >");

				builder.append("\n<userdata name='TYPE'>").append(isActive?"ACTIVECODESET":"PASSIVECODESET").append("</userdata>");
				builder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(codesetVo.getCodesetName())).append("</userdata>");
				builder.append("\n<userdata name='ISARCHIVE'>").append(isActive).append("</userdata>");
				//Added one more node for Archive
				if (isActive && codesetVo.getCodesetList() != null && !codesetVo.getCodesetList().isEmpty()) {
					builder.append("\n<item text='Archive' id='Archive:").append(id)
							.append("' call='1' child='1'  im0='archives.png' im1='archives.png' im2='archives.png'>");
					builder.append("\n<userdata name='TYPE'>ARCHIVENODE</userdata>");
					builder.append(getCategoryCodesetsTreeXml(codesetVo.getCodesetList(), false));
					builder.append("\n</item>");
				}
				builder.append("\n</item>");
			}
		}
		return builder.toString();
	}


	/**
	 * 
	 * Method to fetch all Published Category and their SubCategory list
	 * @return List
	 */
	public List<CategoryVo> getPublishedCategories(String objectId,String objectType) {
		List<CategoryVo> categories =null;
		try {
			CategoryDao categoryDao=new CategoryDao();
			//to get Categories and their SubCategory
			Map<String, List<CategoryVo>> categoryMap=categoryDao.getPublishedCategories();
			// Both keys must be present; a missing list makes the stream below throw, the error is
			// logged and categories is returned as it stood at that point, possibly with no
			// children set.
			categories=categoryMap.get("CATEGORIES");
			List<CategoryVo> subCategories=categoryMap.get("SUBCATEGORIES");

			//get published codesets for the given object
			new CodeIdResolver();
			List<CodesetVo> bindingCodesetList=CodeIdResolver.getPublishedCodesets(objectId, objectType);
			
			//Setting SubCategories and Codeset mapped inside each subCategory
			subCategories.stream().forEach((subCategory)->{
				// Subcategories are filled first so each one already carries its own children
				// before it is attached to a top-level category; the lists are built by parent id,
				// so nesting of any depth is wired through the shared objects.
				subCategory.setSubcategoryslist(getSubCategories(subCategories, subCategory.getCategoryId()));
				subCategory.setCodesetList(getCodesets(bindingCodesetList,subCategory.getCategoryId()));
				});
			
			//Setting Categories and SubCategories, Codesets list along with Codeset Mapped to each Category 
			categories.stream().forEach((category)->{
				category.setSubcategoryslist(getSubCategories(subCategories, category.getCategoryId()));
				category.setCodesetList(getCodesets(bindingCodesetList,category.getCategoryId()));
				});
			
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishedCategories "+e.getMessage(), e);
		}

		// Returns null when the lookup failed before categories was assigned; getCategoriesTreeXml
		// treats null as an empty tree.
		return categories;
	}
	/**
	 * Method to get subCategories using Streams
	 * @param categoriesVo
	 * @param categoryId
	 * @return
	 */
	public List<CategoryVo> getSubCategories(List<CategoryVo> categoriesVo,String categoryId){
		List<CategoryVo> subCategoriesList = null;
		try {
			// A category with a null parent id makes equals throw; the error is logged and null is
			// returned, which the tree builder renders as no children.
			subCategoriesList = categoriesVo.stream().filter((categoryVo	)->categoryVo.getParentCategoryId().equals(categoryId)).collect(Collectors.toList());
		}catch(Exception expObj) {
			logger.error("Exception occured in method getSubCategories "+expObj.getMessage(),expObj);
		}
		return subCategoriesList;
	}

	/**
	 * Method to get Codesets using Streams
	 * @param codesets
	 * @param categoryId
	 * @return
	 */
	public List<CodesetVo> getCodesets(List<CodesetVo> codesets,String categoryId){
		List<CodesetVo> codeList = null;
		try {
			// Matches codesets by category id with String equality, so ids must be in the same
			// textual form on both sides; a null category id on a codeset yields null for the
			// whole list.
			codeList = codesets.stream().filter((codesetVo)->codesetVo.getCategoryId().equals(categoryId)).collect(Collectors.toList());
		}catch(Exception expObj) {
			logger.error("Exception occured in method getSubCategories "+expObj.getMessage(),expObj);
		}
		return codeList;
	}
	/**
	 * 
	 * Method to generate tree XML for publish codeset categories based on Object Type Id
	 * @return String(metaTree)
	 */
	public String getPublishCodesetCategoryTreeByObjectTypeId(String objectId,String objectTypeId) {
		StringBuilder builder = new StringBuilder();
		try {
			List<CategoryVo> categoriesVo = getPublishedCategoriesByObjectTypeId(objectId,objectTypeId);
			builder.append("\n<tree id=\"0\">");
			// Language strings are unescaped before insertion and are not passed through
			// toValidXML, so a quote in a translation ends the attribute early.
			builder.append("\n<item text='"+ApplicationUtil.unescapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.enterprisecodesets"))+"' id='ENTERPRISECODESETS' call='1' child='1' open='1' ").append(" im0='project.png' im1='project.png' im2='project.png'").append(" tooltip='"+ApplicationUtil.unescapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.enterprisecodesets"))+"'>");
			builder.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");
			builder.append("\n<item text='"+ApplicationUtil.unescapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.codesets"))+"' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='"+ApplicationUtil.unescapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.codesets"))+"'>");
			builder.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");
			builder.append(getCategoriesTreeXml( categoriesVo, true));
			builder.append("\n</item>");
			builder.append("\n</item>");
			builder.append("\n</tree>");
		} catch(Exception e) {
			logger.error("Exception occured in method getPublishCodesetCategoryTreeByObjectTypeId "+e.getMessage(), e);
		}
	return builder.toString();}
	
	/**
	 * 
	 * Method to fetch all Published Category and their SubCategory list
	 * Based on Object Type Id
	 * @return List
	 */
	public List<CategoryVo> getPublishedCategoriesByObjectTypeId(String objectId,String objectTypeId) {
		List<CategoryVo> categories =null;
		try {
			CategoryDao categoryDao=new CategoryDao(userDetails);
			Map<String, List<CategoryVo>> categoryMap=categoryDao.getPublishedCategories();
			categories=categoryMap.get("CATEGORIES");
			List<CategoryVo> subCategories=categoryMap.get("SUBCATEGORIES");
			
			//fetch published codesets as per Object Type Id
			new CodeIdResolver();
			List<CodesetVo> bindingCodesetList=CodeIdResolver.getPublishedCodesetsByObjectTypeId(objectId, objectTypeId);
			
			//Setting SubCategories and Codeset mapped inside each subCategory
			subCategories.stream().forEach((subCategory)->{
				subCategory.setSubcategoryslist(getSubCategories(subCategories, subCategory.getCategoryId()));
				subCategory.setCodesetList(getCodesets(bindingCodesetList,subCategory.getCategoryId()));
			});
			
			//Setting Categories and SubCategories, Codesets list along with Codeset Mapped to each Category 
			categories.stream().forEach((category)->{
				category.setSubcategoryslist(getSubCategories(subCategories, category.getCategoryId()));
				category.setCodesetList(getCodesets(bindingCodesetList,category.getCategoryId()));
				});
			
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishedCategoriesByObjectTypeId "+e.getMessage(), e);
		}

		return categories;
	}
	/**
	 * 
	 * @param categoryDetails
	 * @return status of the Categories Creation
	 */
	public RequestStatus addCategories(List<CategoryVo> categoryDetails, Connection con, boolean useConnection) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		 try {
			 return categoryDao.createCategories(categoryDetails, con, useConnection);
		} catch (DaoException de) {
			logger.debug("Exception Occured ", de);
		}
		// Reached only when the DAO threw; the exception is logged at debug level only.
		return new RequestStatus();
	}
	/**
	 * 
	 * @param codesetCategories
	 * @param con
	 * @param useConnection
	 * @return Status of the Update Operation 
	 */
	public RequestStatus updateCategories(List<Category> codesetCategories, Connection con, boolean useConnection) {
		CategoryDao cdao = new CategoryDao();
		return cdao.updateCategories(codesetCategories, con, useConnection);
	}


	public int getCategoryId(int parentCategoryId, String categoryName) {
		CategoryDao cdao = new CategoryDao();
		return cdao.getInsertedCategoryId(parentCategoryId, categoryName);
	}
	/**
	 * @Method to Delete Categories using categoryIds
	 * @param categoryIds
	 * @return Status of the delete operation
	 */
	public RequestStatus deleteCategories(List<Integer> categoryIds) {
		CategoryDao cdao = new CategoryDao();
		return cdao.deleteCategoriesByIds(categoryIds);
	}
	/**
	 * @Method to fetch the Categories for update
	 * @param categoryIds
	 * @return
	 */
	public List<Category> getCategories(List<Integer> categoryIds) {

		CategoryDao cdao = new CategoryDao();
		return cdao.getCategoriesByIds(categoryIds);
	}
}
