package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;
import com.security.Tab;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains all attributes of a component for a catType.
 *
 */
public class CFXCat extends CFXComponent {
	private String createdBy = "";
	private String lastModifiedBy = "";
	private String createdDateTime;
	private String modifiedBy;
	private String modifiedDateTime;
	private String description2;
	private String stockImageRef;
	private String enabled;
	private String encrypted;
	private String isCatTabSystemBased;
	private String tempOrder;
	private String imageContent;
	private String systemBased;
	private String script;
	private String actionUrl;
	private String scriptLang;
	private String outputContentType;
	private String outputFileExt;
	private String uploadXml;
	private String multiMapping;
	private String multiMetadata;
	private String mappingLevel ="0";
	private String metadataLevel ="0";
	private String imported;
	private String tabName;
	private String tabId;
	private String defaultWorkflowId;
	
	private static final Logger logger = LogManager.getLogger(CFXCat.class);

	/**
	 * Constructor with name is given as parameter.
	 *
	 * @param name the name of tat catType.
	 */
	public CFXCat(String name) {
		// Every instance built here is typed CAT, so it is filed under CAT when added to another
		// component.
		super(name, Type.CAT);
	}

	/**
	 * Constructor with CatForm is given as parameter.
	 *
	 * @param form the CatForm object from GUI.
	 */
	public CFXCat(CATForm form) {
		this(form.getCatName());
		setScriptLang(form.getCatScriptLang());
		setDescription(form.getCatDesc());
		setImageContent(form.getCatImg());
		setStockImageRef(form.getCatStockImg());
		setEnabled(form.getCatEnabled());
		// The form's system-based flag is stored in systemBased, not in isCatTabSystemBased, which
		// this constructor leaves null.
		setSystemBased(form.getIsCatTabSystemBased());
		setScript(form.getCatScript());
		setActionUrl(form.getCatAction());
		setCreatedBy(form.getCreatedBy());
		setCreatedDateTime(form.getCreatedDateTime());
		setModifiedBy(form.getModifiedBy());
		setLastModifiedBy(form.getLastModifiedBy());
		setModifiedDateTime(form.getModifiedDateTime());
		setTempOrder(form.getCatTempOrder());
		setOutputContentType(form.getOutputContentType());
		setOutputFileExt(form.getOutputFileExt());
		setUploadXml(form.getCatUploadXml());
		setMultiMapping(form.getCatMultiMapping());
		setMultiMetadata(form.getCatMultiMetadata());
		setMappingLevel(form.getCatMappingLevel());
		setMetadataLevel(form.getCatMetadataLevel());
		setEncrypted(form.getCatEncrypted());
		setImported(form.getCatImported());
		setTabName(form.getCatTabName());
		setTabId(form.getCatTabId());
		setDefaultWorkflowId(form.getDefaultWorkflowId());
		Tab tab = new Tab(form.getCatTabName());
		// The tab id must be a decimal integer string; a null or non-numeric value throws
		// NumberFormatException and no object is built.
		tab.setId(Integer.parseInt(form.getCatTabId()));
		setParentTab(tab);
	}

	/**
	 * Gets the created by.
	 *
	 * @return the created by
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Set the created by.
	 *
	 * @param createdBy the new created by
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Gets the last modified by.
	 *
	 * @return the last modified by
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * Set the last modified by.
	 *
	 * @param lastModifiedBy the new last modified by
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Gets the created date time.
	 *
	 * @return the created date time
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * Set the created date time.
	 *
	 * @param createdDateTime the new created date time
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * Gets the modified by.
	 *
	 * @return the modified by
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * Set the modified by.
	 *
	 * @param modifiedBy the new modified by
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * Gets the modified date time.
	 *
	 * @return the modified date time
	 */
	public String getModifiedDateTime() {
		return modifiedDateTime;
	}

	/**
	 * Set the modified date time.
	 *
	 * @param modifiedDateTime the new modified date time
	 */
	public void setModifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	@Override
	public String getDescription() {
		// This override reads description2, so the description field in CFXComponent is never used
		// by a CFXCat.
		return description2;
	}

	/**
	 * Sets the description.
	 *
	 * @param description2 the description to set
	 */
	@Override
	public void setDescription(String description2) {
		this.description2 = description2;
	}

	/**
	 * Gets the stock image ref.
	 *
	 * @return the stockImageRef
	 */
	public String getStockImageRef() {
		return stockImageRef;
	}

	/**
	 * Sets the stock image ref.
	 *
	 * @param stockImageRef the stockImageRef to set
	 */
	public void setStockImageRef(String stockImageRef) {
		this.stockImageRef = stockImageRef;
	}

	/**
	 * Gets the enabled.
	 *
	 * @return the enabled
	 */
	public String getEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled the enabled to set
	 */
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * Gets the encrypted.
	 *
	 * @return the encrypted
	 */
	public String getEncrypted() {
		return encrypted;
	}

	/**
	 * Sets the encrypted.
	 *
	 * @param encrypted the encrypted to set
	 */
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}

	/**
	 * Gets the checks if is cat tab system based.
	 *
	 * @return the isCatTabSystemBased
	 */
	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}

	/**
	 * Sets the checks if is cat tab system based.
	 *
	 * @param isCatTabSystemBased the isCatTabSystemBased to set
	 */
	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}

	/**
	 * Gets the temp order.
	 *
	 * @return the tempOrder
	 */
	public String getTempOrder() {
		return tempOrder;
	}

	/**
	 * Sets the temp order.
	 *
	 * @param tempOrder the tempOrder to set
	 */
	public void setTempOrder(String tempOrder) {
		this.tempOrder = tempOrder;
	}

	/**
	 * Gets the image content.
	 *
	 * @return the imageContent
	 */
	public String getImageContent() {
		return imageContent;
	}

	/**
	 * Sets the image content.
	 *
	 * @param imageContent the imageContent to set
	 */
	public void setImageContent(String imageContent) {
		this.imageContent = imageContent;
	}

	/**
	 * Gets the system based.
	 *
	 * @return the systemBased
	 */
	public String getSystemBased() {
		return systemBased;
	}

	/**
	 * Sets the system based.
	 *
	 * @param systemBased the systemBased to set
	 */
	public void setSystemBased(String systemBased) {
		this.systemBased = systemBased;
	}

	/**
	 * Gets the script.
	 *
	 * @return the script
	 */
	public String getScript() {
		return script;
	}

	/**
	 * Sets the script.
	 *
	 * @param script the script to set
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * Gets the action url.
	 *
	 * @return the actionUrl
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * Sets the action url.
	 *
	 * @param actionUrl the actionUrl to set
	 */
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * Gets the script lang.
	 *
	 * @return the scriptLang
	 */
	public String getScriptLang() {
		return scriptLang;
	}

	/**
	 * Sets the script lang.
	 *
	 * @param scriptLang the scriptLang to set
	 */
	public void setScriptLang(String scriptLang) {
		this.scriptLang = scriptLang;
	}

	/**
	 * Gets the output content type. 
	 *
	 * @return the outputContentType
	 */
	public String getOutputContentType() {
		return outputContentType;
	}

	/**
	 * Sets the output content type. 
	 *
	 * @param outputContentType the outputContentType to set
	 */
	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}

	/**
	 * Gets the output file ext.
	 *
	 * @return the outputFileExt
	 */
	public String getOutputFileExt() {
		return outputFileExt;
	}

	/**
	 * Sets the output file ext.
	 *
	 * @param outputFileExt the outputFileExt to set
	 */
	public void setOutputFileExt(String outputFileExt) {
		this.outputFileExt = outputFileExt;
	}

	/**
	 * Gets the upload xml.
	 *
	 * @return the uploadXml
	 */
	public String getUploadXml() {
		return uploadXml;
	}

	/**
	 * Sets the upload xml.
	 *
	 * @param uploadXml the uploadXml to set
	 */
	public void setUploadXml(String uploadXml) {
		this.uploadXml = uploadXml;
	}

	/**
	 * Gets the multi mapping.
	 *
	 * @return the multiMapping
	 */
	public String getMultiMapping() {
		return multiMapping;
	}

	/**
	 * Sets the multi mapping.
	 *
	 * @param multiMapping the multiMapping to set
	 */
	public void setMultiMapping(String multiMapping) {
		this.multiMapping = multiMapping;
	}

	/**
	 * Gets the multi metadata.
	 *
	 * @return the multiMetadata
	 */
	public String getMultiMetadata() {
		return multiMetadata;
	}

	/**
	 * Sets the multi metadata.
	 *
	 * @param multiMetadata the multiMetadata to set
	 */
	public void setMultiMetadata(String multiMetadata) {
		this.multiMetadata = multiMetadata;
	}

	/**
	 * Gets the mapping level.
	 *
	 * @return the mappingLevel
	 */
	public String getMappingLevel() {
		return mappingLevel;
	}

	/**
	 * Sets the mapping level.
	 *
	 * @param mappingLevel the mappingLevel to set
	 */
	public void setMappingLevel(String mappingLevel) {
		this.mappingLevel = mappingLevel;
	}

	/**
	 * Gets the metadata level.
	 *
	 * @return the metadataLevel
	 */
	public String getMetadataLevel() {
		return metadataLevel;
	}

	/**
	 * Sets the metadata level.
	 *
	 * @param metadataLevel the metadataLevel to set
	 */
	public void setMetadataLevel(String metadataLevel) {
		this.metadataLevel = metadataLevel;
	}

	/**
	 * Gets the imported.
	 *
	 * @return the imported
	 */
	public String getImported() {
		return imported;
	}

	/**
	 * Sets the imported.
	 *
	 * @param imported the imported to set
	 */
	public void setImported(String imported) {
		this.imported = imported;
	}

	/**
	 * Gets the tab name.
	 *
	 * @return the tabName
	 */
	public String getTabName() {
		return tabName;
	}

	/**
	 * Sets the tab name.
	 *
	 * @param tabName the tabName to set
	 */
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * Gets the tab id.
	 *
	 * @return the tabId
	 */
	public String getTabId() {
		return tabId;
	}

	/**
	 * Sets the tab id.
	 *
	 * @param tabId the tabId to set
	 */
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * Gets the default workflow id.
	 *
	 * @return the defaultWorkflowId
	 */
	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}

	/**
	 * Sets the default workflow id.
	 *
	 * @param defaultWorkflowId the defaultWorkflowId to set
	 */
	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	/**
	 * cat absoulte path will be C:\AMMROOOT\DOCUMENTS\SAMPLE_TEMPLATE\CATFX\CATS.
	 *
	 * @return the string
	 */
	public static String CATAbsoultePath() {
		// The result has no trailing separator, so callers add one before appending a file or
		// folder name.
		String docBasePath = ApplicationUtil.getDocumentsBasePath();
		String catsFilesPath = docBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		return catsFilesPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS";
	}

	/**
	 * CAT_FOLDER_PATH_WITH_EXTENSION will be C:\AMMROOT\DOCUMENTS\SAMPLE_TEMPLATE\CATFX\CATS\CATNUMBER.cat.
	 *
	 * @param CatId the cat id
	 * @return the string
	 */
	public static String CATFolderPathWithExtension(int CatId) {
		// On any exception the empty string is returned, so callers must treat "" as a failed
		// path.
		String scriptFilePath = "";
		try {
			// For example, id 12 gives the CATS folder path followed by the separator and
			// "12.cat".
			scriptFilePath = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + CatId + ".cat";
		} catch (Exception ex) {
			logger.error("Exception Occured in CATFolderPathWithExtension:", ex);
		}
		return scriptFilePath;
	}

	/**
	 * writes script content to scriptFile of cat.
	 *
	 * @param catId the CAT id
	 * @param scriptContent the script content
	 */
	public static void writeScriptContent(int catId, String scriptContent) {
		String catFxFilesPath = CATAbsoultePath();
		File moduleFolder = new File(catFxFilesPath);
		// A failed mkdirs is only logged; the write below is still tried and its IOException is
		// what gets logged then.
		if (!moduleFolder.exists()) {
			if (!moduleFolder.mkdirs()) {
				logger.debug("Failed to create directory");
			}
		}
		String scriptFilePath = catFxFilesPath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
		try {
			// This writes to the same path that CATFolderPathWithExtension and readScriptContent
			// build for the id.
			ApplicationUtil.writeContentToFile(scriptFilePath, scriptContent);
		} catch (IOException ex) {
			logger.error("Exception Occured in writeContentToFile:" + catId, ex);
		}
	}

	/**
	 * read script content of given catId.
	 *
	 * @param catId the CAT id
	 * @return the string
	 */
	public static String readScriptContent(int catId) {
		// A missing script file and a read failure both return the empty string, so callers cannot
		// tell them apart.
		String scriptContent = "";
		String scriptFilePath = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId
				+ ".cat";
		try {
			File scriptFile = new File(scriptFilePath);
			if (scriptFile.exists()) {
				scriptContent = ApplicationUtil.readFileContent(scriptFilePath);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in readScriptContent ", ex);
		}
		return scriptContent;
	}

	/**
	 * script path will be C:\AMMROOT\DOCUMENTS\SAMPLE_TEMPLATE\CATFX\CATS\CATNUMBER\, created if missing.
	 *
	 * @param CatId the cat id
	 * @return the string
	 */
	public static String scriptPath(int CatId) {
		String scriptPathLoc = "";
		try {
		// For ids of zero or less no folder is made and the empty string is returned.
		if (CatId > 0) {
			// Unlike CATAbsoultePath, this path ends with a separator.
			scriptPathLoc = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ CatId + ApplicationUtil.AMM_FILE_SEPERATOR;
			File moduleFolder = new File(scriptPathLoc);
			if (!moduleFolder.exists()) {
				if (!moduleFolder.mkdirs()) {
					logger.debug("Failed to create directory");
				}
			}
		}
		} catch (Exception ex) {
			logger.error("Exception Occured in scriptPath:" + CatId, ex);
		}
		return scriptPathLoc;
	}

	/**
	 * files path will be C:\AMMROOT\DOCUMENTS\SAMPLE_TEMPLATE\CATFX\CATS\CATNUMBER\Files.
	 *
	 * @param CatId the cat id
	 * @return the string
	 */
	public static String filesPath(int CatId) {
		String filesPathLoc = "";
		try {
		// For ids of zero or less the empty string is returned; this method does not create the
		// folder.
		if (CatId > 0) {
			filesPathLoc = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ CatId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		}
		} catch (Exception ex) {
			logger.error("Exception Occured in filesPath:" + CatId, ex);
		}
		return filesPathLoc;
	}
	
	/**
	 * CAT history path C:\AMMROOT\DOCUMENTS\SAMPLE_TEMPLATE\CATFX\CATS\HISTORY\.
	 *
	 * @return the string
	 */
	public static String CATHistoryPath() {
		String docBasePath = ApplicationUtil.getDocumentsBasePath();
		String catsFilesPath = docBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		// This path ends with a separator, unlike CATAbsoultePath.
		return catsFilesPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + "HISTORY" + ApplicationUtil.AMM_FILE_SEPERATOR; 
	}
}
