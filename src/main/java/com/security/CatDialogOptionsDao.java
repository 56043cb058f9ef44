/*
 * Stores and reads the dialog setup of a CAT: its dialogs, each dialog's profiles, each profile's
 * tabs and each tab's options, plus the scripts, workflows and component links around them. Every
 * SQL statement is fetched by key from SqlQueryLoader or written inline, and runs on a connection
 * borrowed from ADSConnectionPool and returned in the same method's finally block. The instance
 * methods share one CommonDao and one write timestamp; the static methods share only the logger.
 * Option properties are JSON strings, and they pass through encryptPasswordInCatOptionProperties
 * before every write and decryptPasswordInCatOptionProperties after every read, so masked Text Box
 * defaults are stored encrypted. Most methods log an SQLException and return a default value such
 * as false, 0, null or a partial list, while the lookup group from getAllProjectNames onward
 * rethrows it as DaoException.
 */
package com.security;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no connection or statement open between calls, so any instance method can be called in any
 * order; the only state carried between calls is the commonDao helper and the write timestamp
 * below.
 */
public class CatDialogOptionsDao {

	/**
	 * Used by the instance methods to turn stored timestamps into display strings through
	 * formatTimestamp, and at construction to supply the write timestamp on the next line.
	 */
	private CommonDao commonDao =  new CommonDao();

	/**
	 * Read once when the instance is created and then written as the created and modified time by
	 * every insert and update of the instance methods, so all saves made through one instance
	 * carry the same time until saveCatProfileScript replaces it.
	 */
	private Timestamp currentDateTime = commonDao.getDateTime();

	/**
	 * Static so the static and instance methods log through the same logger.
	 */
	private static final Logger logger = LogManager.getLogger(CatDialogOptionsDao.class);
		
	/**
	 * Walks the dialog list depth first, going dialog, then its profiles, then each profile's
	 * tabs, then each tab's options, and at each level decides between insert and update by
	 * whether the object's id is greater than zero. The generated key of each insert becomes the
	 * parent id bound at the level below. Returns false after logging the first SQLException and
	 * true otherwise. No commit or rollback is issued here, so what happened to earlier statements
	 * depends on the connection's commit mode. Option objects in the caller's lists are changed in
	 * place when their masked default value is encrypted.
	 */
	public final boolean saveCatDialogOptions(List<CFXDialog> dialogList, int catId) {
		
		List<CFXProfile> list_CATDialogProfile = null;
		List<CFXDialogTab> list_CATDialogTab = null;
		List<CATOption> list_CATOption = null;
		CFXDialog CATDialog = null;
		CFXProfile CATDialogProfile = null;
		CFXDialogTab CATDialogTab = null;
		CATOption CATOption = null;

		Connection connection = null;
		PreparedStatement updateComponentStatement = null;
		PreparedStatement updatestatementOption = null;
		PreparedStatement insertstatementOption = null;
		PreparedStatement statement = null;
		ResultSet rsProfile = null;
		// Id of the dialog being saved; for a new dialog it is replaced by the generated key so
		// the component link and all profile rows attach to the new row.
		int catDailougeId = 0;
		// Starts as the dialog's default profile id and is overwritten by every profile handled
		// below, so after the profile loop it holds the id of the last profile processed; the
		// default-profile step at the end of each dialog depends on this.
		int profileId = 0;
		String profileName = "";
		try {
						   			
			connection = ADSConnectionPool.getConnection();
			

			// Each dialog gets its own pair of option statements and its own default-profile
			// check; nothing carries from one dialog to the next except the reused variables.
			for (Iterator iterator = dialogList.iterator(); iterator.hasNext();) {
				
				CATDialog	   	     = (CFXDialog) iterator.next();
				catDailougeId        = CATDialog.getId();
				list_CATDialogProfile = CATDialog.getCatDialogProfileList();
				profileId 			 = CATDialog.getCatDialogDefaultProfileId();

				// Both option statements are prepared once per dialog and reused for every tab
				// through addBatch and executeBatch, then released after the profile loop; the
				// finally block releases them again in case an exception ends the loops early.
				insertstatementOption = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdiaoption");
				updatestatementOption = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.updatecatdiaoption");
				// An id above zero means the dialog row already exists and is updated; zero or a
				// negative id means it is inserted.
				if(CATDialog.getId() > 0)
				{
					
					statement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogdiaid");
					statement.setString(1, CATDialog.getName());
					statement.setString(2, CATDialog.getCatDialogProperties());//CAT_DIALOG_PROPERTIES
					statement.setInt(3, CATDialog.getCatDialogDefaultProfileId());
					statement.setString(4, CATDialog.getLastModifiedBy());
					statement.setTimestamp(5, currentDateTime);
					// The dialog id is bound last, after the five column values written by the
					// update.
					statement.setInt(6, catDailougeId);

					statement.executeUpdate();
					
					
				}
				//Insert the details of Dialog
				else	
				{
					// Prepared with CAT_DIALOG_ID as the generated column so the new dialog's key
					// can be read back through getGeneratedKeys.
					statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialog",new String[] { "CAT_DIALOG_ID" });
					statement.setString(1, CATDialog.getName());
					statement.setString(2, CATDialog.getCatDialogProperties());
					statement.setInt(3, CATDialog.getCatDialogDefaultProfileId());
					statement.setString(4, CATDialog.getCreatedBy());
					statement.setTimestamp(5, currentDateTime);
					statement.setString(6, CATDialog.getLastModifiedBy());
					statement.setTimestamp(7, currentDateTime);
					// catId is bound only on insert; an existing dialog keeps its stored owning
					// CAT.
					statement.setInt(8, catId);
					int rowCount = statement.executeUpdate();
					if (rowCount > 0) {
						rsProfile = statement.getGeneratedKeys();
						if (rsProfile.next()) {
						 // The generated key replaces catDailougeId, so the component link below
						 // and every profile row inserted for this dialog point at the new row.
						 catDailougeId = rsProfile.getInt(1);
						//Register the new dialog as a component of the CAT
						updateComponentStatement = SqlQueryLoader.prepareStatementWithColumnNames(
								connection, "com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp",
								new String[] { "CATFX_CAT_COMPONENT_ID" });
                                updateComponentStatement.setInt(1, catId);
                                updateComponentStatement.setInt(2, catDailougeId);
                                // Component type D marks the linked id as a dialog; elsewhere in
                                // this class S marks a script and W a workflow.
                                updateComponentStatement.setString(3, "D");
                                updateComponentStatement.executeUpdate();
                                ADSConnectionPool.release(updateComponentStatement);
						}
				}
				}
				// Frees the dialog statement, and on the insert path the key result set, before
				// the profile statements reuse the same variables.
				ADSConnectionPool.release(rsProfile, statement);	
				// Profiles are handled one at a time; each profile's own id decides between the
				// update branch and the insert branch below.
				for (int j = 0; j < list_CATDialogProfile.size(); j++) {
					CATDialogProfile = list_CATDialogProfile.get(j);
					profileId		 = CATDialogProfile.getProfileId();					
					profileName		 =  CATDialogProfile.getProfileName();
					list_CATDialogTab = CATDialogProfile.getCatTabsList();
					
					//If Profile is already there then update the the profile and add or update the tabs in the profile
					if(profileId > 0)
					{
						
						// Only the name and modification fields are written for an existing
						// profile, so its creator fields stay as stored; the profile id and dialog
						// id are bound as the last two parameters.
						statement = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogprofile");
						statement.setString(1, profileName);
						statement.setString(2, CATDialogProfile.getLastModifiedBy());
						statement.setTimestamp(3, currentDateTime);
						statement.setInt(4, profileId);
						statement.setInt(5, catDailougeId);
						statement.executeUpdate();

						ADSConnectionPool.release(statement);
						
						//Add or update the tabs in the profile
						for (int k = 0; k < list_CATDialogTab.size(); k++) {
							CATDialogTab = list_CATDialogTab.get(k);
							// A tab with a positive id is updated in place, while any other tab is
							// inserted under the current profile and receives its id from the
							// generated key.
							if (CATDialogTab.getTabId() > 0) {

								statement = SqlQueryLoader.prepareStatement(connection,
										"com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogtab");
								statement.setString(1, CATDialogTab.getDialogTabName());
								statement.setString(2, CATDialogTab.getTabProperties());
								statement.setString(3, CATDialogTab.getLastModifiedBy());
								statement.setTimestamp(4, currentDateTime);
								statement.setInt(5, CATDialogTab.getTabId());
								// The tab update also binds the profile id after the tab id.
								statement.setInt(6, profileId);
								statement.executeUpdate();
							} else {
									// Prepared with CAT_DIALOG_TAB_ID as the generated column so
									// the new tab's key can be read back.
									statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
										"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab",
										new String[] { "CAT_DIALOG_TAB_ID" });
								statement.setInt(1, profileId);
								statement.setString(2, CATDialogTab.getDialogTabName());
								statement.setString(3, CATDialogTab.getTabProperties());
								statement.setString(4, CATDialogTab.getCreatedBy());
								statement.setTimestamp(5, currentDateTime);
								statement.setString(6, CATDialogTab.getLastModifiedBy());
								statement.setTimestamp(7, currentDateTime);

								int rowcount = statement.executeUpdate();
								if (rowcount > 0) {
									rsProfile = statement.getGeneratedKeys();
									if(rsProfile.next()){
									// Writes the generated id back onto the tab object, so the
									// option rows below bind it as their parent and the caller's
									// tab now carries its stored id.
									CATDialogTab.setTabId(rsProfile.getInt(1));
									}
								}
							}
							ADSConnectionPool.release(rsProfile, statement);
							// Set to null so later release calls, including the one in finally, do
							// not receive this already released result set.
							rsProfile = null;

							// Options of the tab just saved; both option statements bind the tab's
							// current id, which for a new tab is the key written back above.
							list_CATOption = CATDialogTab.getCatOptionsList();
							for (int l = 0; l < list_CATOption.size(); l++) {
								CATOption = list_CATOption.get(l);
								
								// Runs before the option's properties are bound, so a masked Text
								// Box default value is stored encrypted; every load path in this
								// class reverses it through decryptPasswordInCatOptionProperties.
								encryptPasswordInCatOptionProperties(CATOption);
								
								
								// Options are split by id into the update batch and the insert
								// batch; both batches are sent once per tab below.
								if (CATOption.getCatOptionId() > 0) {
									
									updatestatementOption.setString(1, CATOption.getCatOptionProperties());
									updatestatementOption.setString(2, CATOption.getCatOptionName());
									updatestatementOption.setString(3, CATOption.getLastModifiedBy());
									updatestatementOption.setTimestamp(4, currentDateTime);
									updatestatementOption.setInt(5, CATDialogTab.getTabId());
									updatestatementOption.setInt(6, CATOption.getCatOptionId());
									updatestatementOption.addBatch();
									// Resets the bound values so the next option of this tab
									// starts from an empty parameter set.
									updatestatementOption.clearParameters();

								} else {
									
									// The tab id comes first in the insert, while in the update it
									// is bound near the end, before the option id.
									insertstatementOption.setInt(1, CATDialogTab.getTabId());
									insertstatementOption.setString(2, CATOption.getCatOptionProperties());
									insertstatementOption.setString(3, CATOption.getCatOptionName());
									insertstatementOption.setString(4, CATOption.getCreatedBy());
									insertstatementOption.setTimestamp(5, currentDateTime);
									insertstatementOption.setString(6, CATOption.getLastModifiedBy());
									insertstatementOption.setTimestamp(7, currentDateTime);
									insertstatementOption.addBatch();
									insertstatementOption.clearParameters();

								}
							}
							// Both batches are executed and cleared at the end of each tab, so one
							// tab's options never mix into the next tab's batch; a batch with
							// nothing added sends no rows.
							insertstatementOption.executeBatch();
							updatestatementOption.executeBatch();

							insertstatementOption.clearBatch();
							updatestatementOption.clearBatch();
						}
					}
					//Inserting of CAT_DIALOG_PROFILE and tabs with options 
					else
					{
						// For a new profile every tab and option under it is inserted whatever ids
						// they carry, because the tabs are bound to the profile id generated here.
						statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
								"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogprofile",
								new String[] { "CAT_DIALOG_PROFILE_ID" });
						statement.setInt(1, catDailougeId);
						statement.setString(2, profileName);
						statement.setString(3, CATDialogProfile.getCreatedBy());					
						statement.setTimestamp(4, currentDateTime);
						statement.setString(5, CATDialogProfile.getLastModifiedBy());
						statement.setTimestamp(6, currentDateTime);
						
						int rowcount = statement.executeUpdate();
						if (rowcount > 0) {
							rsProfile = statement.getGeneratedKeys();							
							if(rsProfile.next())
							{
							// The generated profile id replaces profileId and becomes the parent
							// bound to every tab inserted below.
							profileId = rsProfile.getInt(1);
							}
							ADSConnectionPool.release(rsProfile, statement);
							// A new profile whose name equals the dialog's default profile name,
							// ignoring case, becomes the dialog's default at once; for example a
							// default name of Main matches a profile saved as MAIN.
							if(CATDialog.getCatDialogDefaultProfileName()!=null && CATDialog.getCatDialogDefaultProfileName().equalsIgnoreCase(profileName))
							{	
								statement = SqlQueryLoader.prepareStatement(connection,
										"com.brivonix.cat.dao.catdialogoptionsdao.updatedefaultproidcatdialog");
								statement.setInt(1, profileId);
								statement.setInt(2, catDailougeId);
								statement.executeUpdate();
								ADSConnectionPool.release(statement);
							}
							
							
							
						}
						else
						{
							// When the insert reports no row, only the statement is released, and
							// the tabs below are inserted with profileId still holding the id
							// taken from this profile object.
							ADSConnectionPool.release(statement);
						}
						
						for (int k = 0; k < list_CATDialogTab.size(); k++) {
							
							// Reset for each tab so a tab insert that returns no key binds 0 as
							// the options' parent instead of the previous tab's id.
							int dlgTabId = 0;
							CATDialogTab = list_CATDialogTab.get(k);

								statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
										"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab", new String[] { "CAT_DIALOG_TAB_ID" });
								statement.setInt(1, profileId);
								statement.setString(2, CATDialogTab.getDialogTabName());
								statement.setString(3, CATDialogTab.getTabProperties());
								statement.setString(4, CATDialogTab.getCreatedBy());
								statement.setTimestamp(5, currentDateTime);
								statement.setString(6, CATDialogTab.getLastModifiedBy());
								statement.setTimestamp(7, currentDateTime);
								// The key is read only when the insert reports at least one row.
								int rowTabcount = statement.executeUpdate();
								if (rowTabcount > 0) {

									rsProfile = statement.getGeneratedKeys();
									if(rsProfile.next()){
									dlgTabId = rsProfile.getInt(1);
									}
								}
								ADSConnectionPool.release(rsProfile, statement);

							list_CATOption = CATDialogTab.getCatOptionsList();
							for (int l = 0; l < list_CATOption.size(); l++) {
								CATOption = list_CATOption.get(l);
								
								encryptPasswordInCatOptionProperties(CATOption);
								
								
								// dlgTabId is the key generated for the tab just inserted, so
								// every option of the tab is attached to it.
								insertstatementOption.setInt(1, dlgTabId);

								insertstatementOption.setString(2, CATOption.getCatOptionProperties());

								insertstatementOption.setString(3, CATOption.getCatOptionName());
								insertstatementOption.setString(4, CATOption.getCreatedBy());
								insertstatementOption.setTimestamp(5, currentDateTime);
								insertstatementOption.setString(6, CATOption.getLastModifiedBy());
								insertstatementOption.setTimestamp(7, currentDateTime);
								insertstatementOption.addBatch();

								insertstatementOption.clearParameters();

							}

							// Sends and clears the insert batch once per tab, so each tab's
							// options go out in one round trip.
							insertstatementOption.executeBatch();
							insertstatementOption.clearBatch();
						}
					}

				}
				
				// Released here because they were prepared for this dialog at the top of the loop;
				// the next dialog prepares fresh ones.
				ADSConnectionPool.release(insertstatementOption);
				ADSConnectionPool.release(updatestatementOption);


				// If the dialog has no default profile yet, the last saved profile becomes its default

				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdefprofidfrmcatdialog");
				// Reads back the stored default profile id of the dialog just saved, after any
				// default set when a profile name matched.
				statement.setInt(1, catDailougeId);
				rsProfile = statement.executeQuery();
				if (rsProfile.next()) {

					// A stored 0 is replaced by profileId. Example: a new dialog saved with
					// profiles A then B, neither named like the dialog's default name, ends with
					// B's generated id as its default. A dialog saved with no profiles gets the
					// default id it arrived with.
					if(rsProfile.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID") == 0){
						ADSConnectionPool.release(rsProfile, statement);
						rsProfile = null;
						statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.updatedefaultproidcatdialog");						
		                statement.setInt(1, profileId);
						statement.setInt(2, catDailougeId);												
						statement.executeUpdate();
					}					
						
				}
				ADSConnectionPool.release(rsProfile, statement);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in saveUpdateCATDialogOptions", e);
			return false;
		} finally {
			// Releases whatever may still be open when an exception left the loops early; objects
			// already released inside the loops can be passed again here.
			ADSConnectionPool.release(insertstatementOption);
			ADSConnectionPool.release(updatestatementOption);
			ADSConnectionPool.release(rsProfile, statement, connection);
			ADSConnectionPool.release(updateComponentStatement);
		}

		// Reached only when every statement for every dialog ran without an SQLException.
		return true;

	}

	/**
	 * Builds the full tree for the dialogs returned by the selectfrmcatdialogwherecatdailougeid
	 * query bound with catId: each dialog gets its profiles, each profile its tabs and each tab
	 * its options, with one query per parent row. Option properties are decrypted as they are
	 * read. On SQLException it logs and returns the dialogs completed so far, since a dialog is
	 * added to the list only after its whole subtree is read.
	 */
	public final List getCatDialogOptions(int catId) {
		
		List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
		List<CFXProfile> list_ProfilesCAT = null;
		List<CFXDialogTab> list_TabCATDialog = null;
		List<CATOption> list_CATOptions = null;
		CFXDialog CATDialog = null;
		CFXProfile CATDialogProfile = null;
		CFXDialogTab CATDialogTab = null;
		CATOption CATOption = null;

		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement statementProfile = null;
		PreparedStatement statementTab = null;
		PreparedStatement statementOption = null;
		ResultSet resultSetDialog = null;
		ResultSet resultSetProfile = null;
		ResultSet resultSetTab = null;
		ResultSet resultSetOption = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatdailougeid");
			statement.setInt(1, catId);
			resultSetDialog = statement.executeQuery();
			
			// Each dialog row starts a new model object whose profiles are loaded by a nested
			// query before it is added to the result.
			while (resultSetDialog.next()) {

				CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setId(resultSetDialog.getInt("CAT_DIALOG_ID"));
				CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setCatDialogDefaultProfileId(resultSetDialog.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));
				CATDialog.setCreatedBy(resultSetDialog.getString("CREATED_BY"));
				CATDialog.setLastModifiedBy(resultSetDialog.getString("LAST_MODIFIED_BY"));
				// formatTimestamp turns each stored timestamp into the display form kept on the
				// model.
				CATDialog.setCreatedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("CREATED_DATE_TIME")));
				CATDialog.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				
				// GET Profiles of Dailouge
				list_ProfilesCAT = new ArrayList<CFXProfile>();
				statementProfile = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid");
				
					 // The profile query is bound with the dialog id just read, not with the catId
					 // argument.
					 statementProfile.setInt(1, CATDialog.getId());				
				resultSetProfile = statementProfile.executeQuery();
				while (resultSetProfile.next()) {

					CATDialogProfile = new CFXProfile();
					CATDialogProfile.setProfileId(resultSetProfile.getInt("CAT_DIALOG_PROFILE_ID"));
					CATDialogProfile.setProfileName(resultSetProfile.getString("CAT_DIALOG_PROFILE_NAME"));
					CATDialogProfile.setCreatedBy(resultSetProfile.getString("CREATED_BY"));
					CATDialogProfile.setLastModifiedBy(resultSetProfile.getString("LAST_MODIFIED_BY"));
					CATDialogProfile.setCreatedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("CREATED_DATE_TIME")));
					CATDialogProfile.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					// Starts with no tab list; it is replaced once this profile's tab query has
					// been read.
					CATDialogProfile.setCatTabsList(null);
					// When this profile is the dialog's stored default, its name is copied onto
					// the dialog, so the dialog carries both the default id and its name; with no
					// match the dialog's default name stays unset.
					if (CATDialog.getCatDialogDefaultProfileId() == CATDialogProfile.getProfileId()) {
						CATDialog.setCatDialogDefaultProfileName(CATDialogProfile.getProfileName());
					}

					// GET Tablist of Profile

					statementTab = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid");
					
					statementTab.setInt(1, CATDialogProfile.getProfileId());
					
					resultSetTab = statementTab.executeQuery();
					list_TabCATDialog = new ArrayList<CFXDialogTab>();
					// A fresh tab list per profile keeps tabs from one profile out of the next.
					while (resultSetTab.next()) {

						CATDialogTab = new CFXDialogTab();
						CATDialogTab.setTabId(resultSetTab.getInt("CAT_DIALOG_TAB_ID"));
						CATDialogTab.setTabProperties(resultSetTab.getString("CAT_DIALOG_TAB_PROPERTIES"));
						CATDialogTab.setDialogTabName(resultSetTab.getString("CAT_DIALOG_TAB_NAME"));
						CATDialogTab.setCreatedBy(resultSetTab.getString("CREATED_BY"));
						CATDialogTab.setLastModifiedBy(resultSetTab.getString("LAST_MODIFIED_BY"));
						CATDialogTab.setCreatedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("CREATED_DATE_TIME")));
						CATDialogTab.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						// GET OPTIONS of CATTAB
						statementOption = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid");

						statementOption.setInt(1, CATDialogTab.getTabId());

						resultSetOption = statementOption.executeQuery();
						list_CATOptions = new ArrayList<CATOption>();
						while (resultSetOption.next()) {

							CATOption = new CATOption();
							CATOption.setCatOptionId(resultSetOption.getInt("CAT_DIALOG_OPTION_ID"));
							CATOption.setCatOptionName(resultSetOption.getString("CAT_DIALOG_OPTION_NAME"));
							CATOption.setCatOptionProperties(resultSetOption.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							
							// Replaces an encrypted masked default value with its plain form
							// before the option is added to the result.
							decryptPasswordInCatOptionProperties(CATOption);
							
							CATOption.setCreatedBy(resultSetOption.getString("CREATED_BY"));
							CATOption.setLastModifiedBy(resultSetOption.getString("LAST_MODIFIED_BY"));
							CATOption.setCreatedDateTime(commonDao.formatTimestamp(resultSetOption.getTimestamp("CREATED_DATE_TIME")));
							CATOption.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetOption.getTimestamp("LAST_MODIFIED_DATE_TIME")));
							list_CATOptions.add(CATOption);
						}
						CATDialogTab.setCatOptionsList(list_CATOptions);
						list_TabCATDialog.add(CATDialogTab);
						// Variables are set to null after release so the finally block does not
						// release the same objects a second time.
						ADSConnectionPool.release(resultSetOption, statementOption);
						resultSetOption = null;
						statementOption = null;
					}
					CATDialogProfile.setCatTabsList(list_TabCATDialog);
					list_ProfilesCAT.add(CATDialogProfile);
					// Tab resources are freed per profile, after that profile's tab list has been
					// attached.
					ADSConnectionPool.release(resultSetTab, statementTab);
					resultSetTab = null;
					statementTab = null;
				}
				CATDialog.setCatDialogProfileList(list_ProfilesCAT);
				list_DialogCAT.add(CATDialog);
				// Profile resources are freed per dialog, after the dialog has been added to the
				// result.
				ADSConnectionPool.release(resultSetProfile, statementProfile);
				resultSetProfile = null;
				statementProfile = null;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCatDialogOptions", e);
			// Returns the partial list instead of throwing; dialogs whose subtree was not finished
			// are not in it.
			return list_DialogCAT;
		} finally {
			ADSConnectionPool.release(resultSetOption, statementOption);
			ADSConnectionPool.release(resultSetTab, statementTab);
			ADSConnectionPool.release(resultSetProfile, statementProfile);
			ADSConnectionPool.release(resultSetDialog, statement, connection);
		}

		return list_DialogCAT;

	}

	/**
	 * Builds the same dialog, profile, tab and option tree as getCatDialogOptions, including
	 * decryption of masked defaults. The top-level query key is
	 * selectfrmcatdialogwherecatdailougeForCatid, and each tab's option resources are released
	 * before the tab is added rather than after. On SQLException it returns the dialogs completed
	 * so far.
	 */
	public final List getCatDialogOptionsByCatId(int catId) {
		
		List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
		List<CFXProfile> list_ProfilesCAT = null;
		List<CFXDialogTab> list_TabCATDialog = null;
		List<CATOption> list_CATOptions = null;
		CFXDialog CATDialog = null;
		CFXProfile CATDialogProfile = null;
		CFXDialogTab CATDialogTab = null;
		CATOption CATOption = null;

		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement statementProfile = null;
		PreparedStatement statementTab = null;
		PreparedStatement statementOption = null;
		ResultSet resultSetDialog = null;
		ResultSet resultSetProfile = null;
		ResultSet resultSetTab = null;
		ResultSet resultSetOption = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(	connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatdailougeForCatid");
			statement.setInt(1, catId);
			resultSetDialog = statement.executeQuery();
			
			while (resultSetDialog.next()) {

				CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setId(resultSetDialog.getInt("CAT_DIALOG_ID"));
				CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setCatDialogDefaultProfileId(resultSetDialog.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));
				CATDialog.setCreatedBy(resultSetDialog.getString("CREATED_BY"));
				CATDialog.setLastModifiedBy(resultSetDialog.getString("LAST_MODIFIED_BY"));
				CATDialog.setCreatedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("CREATED_DATE_TIME")));
				CATDialog.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				
				// GET Profiles of Dailouge
				list_ProfilesCAT = new ArrayList<CFXProfile>();
				// Profiles are read per dialog with the dialog's own id, as in
				// getCatDialogOptions.
				statementProfile = SqlQueryLoader.prepareStatement(	connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid");
				 statementProfile.setInt(1, CATDialog.getId());				
				resultSetProfile = statementProfile.executeQuery();
				while (resultSetProfile.next()) {

					CATDialogProfile = new CFXProfile();
					CATDialogProfile.setProfileId(resultSetProfile.getInt("CAT_DIALOG_PROFILE_ID"));
					CATDialogProfile.setProfileName(resultSetProfile.getString("CAT_DIALOG_PROFILE_NAME"));
					CATDialogProfile.setCreatedBy(resultSetProfile.getString("CREATED_BY"));
					CATDialogProfile.setLastModifiedBy(resultSetProfile.getString("LAST_MODIFIED_BY"));
					CATDialogProfile.setCreatedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("CREATED_DATE_TIME")));
					CATDialogProfile.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					CATDialogProfile.setCatTabsList(null);
					if (CATDialog.getCatDialogDefaultProfileId() == CATDialogProfile.getProfileId()) {
						CATDialog.setCatDialogDefaultProfileName(CATDialogProfile.getProfileName());
					}
					// GET Tablist of Profile
					statementTab = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid");
					statementTab.setInt(1, CATDialogProfile.getProfileId());
					resultSetTab = statementTab.executeQuery();
					list_TabCATDialog = new ArrayList<CFXDialogTab>();
					while (resultSetTab.next()) {

						CATDialogTab = new CFXDialogTab();
						CATDialogTab.setTabId(resultSetTab.getInt("CAT_DIALOG_TAB_ID"));
						CATDialogTab.setTabProperties(resultSetTab.getString("CAT_DIALOG_TAB_PROPERTIES"));
						CATDialogTab.setDialogTabName(resultSetTab.getString("CAT_DIALOG_TAB_NAME"));
						CATDialogTab.setCreatedBy(resultSetTab.getString("CREATED_BY"));
						CATDialogTab.setLastModifiedBy(resultSetTab.getString("LAST_MODIFIED_BY"));
						CATDialogTab.setCreatedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("CREATED_DATE_TIME")));
						CATDialogTab.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						// GET OPTIONS of CATTAB
						statementOption = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid");
						statementOption.setInt(1, CATDialogTab.getTabId());
						resultSetOption = statementOption.executeQuery();
						list_CATOptions = new ArrayList<CATOption>();
						while (resultSetOption.next()) {

							CATOption = new CATOption();
							CATOption.setCatOptionId(resultSetOption.getInt("CAT_DIALOG_OPTION_ID"));
							CATOption.setCatOptionName(resultSetOption.getString("CAT_DIALOG_OPTION_NAME"));
							CATOption.setCatOptionProperties(resultSetOption.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							// Decrypts a masked Text Box default before the audit fields are
							// copied.
							decryptPasswordInCatOptionProperties(CATOption);
							CATOption.setCreatedBy(resultSetOption.getString("CREATED_BY"));
							CATOption.setLastModifiedBy(resultSetOption.getString("LAST_MODIFIED_BY"));
							CATOption.setCreatedDateTime(commonDao.formatTimestamp(resultSetOption.getTimestamp("CREATED_DATE_TIME")));
							CATOption.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetOption.getTimestamp("LAST_MODIFIED_DATE_TIME")));
							list_CATOptions.add(CATOption);
						}
						ADSConnectionPool.release(resultSetOption, statementOption);
						resultSetOption = null;
						statementOption = null;
						CATDialogTab.setCatOptionsList(list_CATOptions);
						list_TabCATDialog.add(CATDialogTab);
						
					}
					CATDialogProfile.setCatTabsList(list_TabCATDialog);
					list_ProfilesCAT.add(CATDialogProfile);
					ADSConnectionPool.release(resultSetTab, statementTab);
					resultSetTab = null;
					statementTab = null;
				}
				CATDialog.setCatDialogProfileList(list_ProfilesCAT);
				list_DialogCAT.add(CATDialog);
				ADSConnectionPool.release(resultSetProfile, statementProfile);
				resultSetProfile = null;
				statementProfile = null;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCatDialogOptions", e);
			return list_DialogCAT;
		} finally {
			// Passes null in the connection position, so only the last call returns the connection
			// to the pool.
			ADSConnectionPool.release(resultSetOption, statementOption, null);
			ADSConnectionPool.release(resultSetTab, statementTab, null);
			ADSConnectionPool.release(resultSetProfile, statementProfile, null);
			ADSConnectionPool.release(resultSetDialog, statement, connection);
		}

		return list_DialogCAT;
	}
	
	/**
	 * Deletes one option row matched on both the option id and the tab id. Returns true only when
	 * at least one row was deleted, and false when nothing matched or an SQLException was logged.
	 */
	public static boolean deleteCatDialogOption(int optionId, int tabId)
	{
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.delfrmcatdiaoptionwheroptionidandtabid");
		
		statement.setInt(1, optionId);
		statement.setInt(2, tabId);
		int rowCount =statement.executeUpdate();
		if(rowCount <= 0)
		{
			return false;
		}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatDialogOption", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		
		return true;
	
	}
	
	/**
	 * Joins the first two columns of each row returned for the tab as "-first:second" segments;
	 * two rows (5, Name) and (6, Size) give "-5:Name-6:Size". A tab id that is not a number, or
	 * any other exception, returns an empty string, which is also what a tab with no rows gives.
	 */
	public static String isNewCatOptionAvailable(String tabId)
	{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		StringBuilder optionStr = new StringBuilder();
		
		
		try {
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.isnewcatoptionavailable");
		
		// parseInt throws NumberFormatException for a non-numeric tab id; the catch of Exception
		// below turns it into an empty result.
		statement.setInt(1, Integer.parseInt(tabId));
		resultSet = statement.executeQuery();
		while(resultSet.next())
		{
			optionStr.append("-").append(resultSet.getString(1)).append(":").append(resultSet.getString(2));
		}
		
		
		// The finally block still runs after this return, so the resources go back to the pool
		// before the caller gets the string.
		return optionStr.toString();
		} catch (Exception e) {
			return "";
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		

	}
	
/**
 * Returns the CONNECTIONS value of the last row returned for the workflow, or 0 when there are no
 * rows. A non-numeric workflowId makes parseInt throw NumberFormatException, which is caught with
 * SQLException and also yields the count read so far.
 */
public static int getWorkflowConnectionCount(String workflowId) {
		
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int connectionCount = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.isConnectionAvailableinWorkflow");

			statement.setInt(1, Integer.parseInt(workflowId));
			resultSet = statement.executeQuery();
			while (resultSet.next()) {

				connectionCount = resultSet.getInt("CONNECTIONS");

			}
			

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in isConnectionAvailableinWorkflow", e);
			return connectionCount;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}

		return connectionCount;

	}
	
	/**
	 * Deletes a profile row matched on the given profile id and catId. Returns true only when a
	 * row was removed, and false when nothing matched or an SQLException was logged.
	 */
	public static boolean deleteCatProfile(int profileId, int catId)
	{
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.delfrmcatdialprofwhereprofidcatdiaid");
		
		statement.setInt(1, profileId);
		statement.setInt(2, catId);
		int rowCount =statement.executeUpdate();
		if(rowCount <= 0)
		{
			return false;
		}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatProfile", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		
		return true;
	
	}

	/**
	 * For each dialog returned by the selectfrmcatdialogwherecatid query bound with catDialogId,
	 * records its profiles as "id,name" strings and loads the options of its stored default
	 * profile, unpacking each option's JSON properties into typed fields with a fallback for every
	 * missing key. Any exception, including malformed option JSON, is logged and the dialogs
	 * completed so far are returned.
	 */
	public final List<CFXDialog> loadCatDialogsWithOptions(int catDialogId) {
	
	List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
	CFXDialog CATDialog = null;
	List<String> profileNames = null;

	Connection connection = null;
	PreparedStatement statement = null;
	PreparedStatement statementDetail = null;
	ResultSet resultSetDialog = null;
	ResultSet resultSetDetail = null;

	JSONObject object = null;
	try {
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatid");
		statement.setInt(1, catDialogId);
		resultSetDialog = statement.executeQuery();
		while (resultSetDialog.next()) {

			CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
			// A fresh list per dialog so profile entries never carry over between dialogs.
			profileNames = new ArrayList<String>();
			CATDialog.setId(resultSetDialog.getInt("CAT_DIALOG_ID"));
			CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
			CATDialog.setCatDialogDefaultProfileId(resultSetDialog.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
			CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));
			// GET Profiles of Dailouge
			statementDetail = SqlQueryLoader.prepareStatement(connection, 	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid");
			statementDetail.setInt(1, CATDialog.getId());
			resultSetDetail = statementDetail.executeQuery();
			while (resultSetDetail.next()) {
				// Each profile is flattened to one string, id then name, joined by a comma;
				// profile 12 named Default becomes "12,Default".
				profileNames.add(resultSetDetail.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSetDetail.getString("CAT_DIALOG_PROFILE_NAME"));
			}
			ADSConnectionPool.release(resultSetDetail, statementDetail);
			CATDialog.setCatDialogProfileIdsNamesList(profileNames);

			// GET OPTIONS of DEFAULTPROFILE
			statementDetail = SqlQueryLoader.prepareStatement(connection, 	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwhereprofid");
			// Options are read for the stored default profile only; the other profiles contribute
			// just their id and name above.
			statementDetail.setInt(1, CATDialog.getCatDialogDefaultProfileId());
			resultSetDetail = statementDetail.executeQuery();
			CATOption CATOption = null;
			List<CATOption> list_CATOptions = new ArrayList<CATOption>();
			while (resultSetDetail.next()) {

				CATOption = new CATOption();
				CATOption.setCatOptionId(resultSetDetail.getInt("CAT_DIALOG_OPTION_ID"));
				CATOption.setCatOptionName(resultSetDetail.getString("CAT_DIALOG_OPTION_NAME"));
				CATOption.setCatOptionProperties(resultSetDetail.getString("CAT_DIALOG_OPTION_PROPERTIES"));
				
				// Decryption runs before the JSON is parsed again below, so the default value
				// unpacked from it is the plain text.
				decryptPasswordInCatOptionProperties(CATOption);
				
				// A properties string that is not valid JSON throws JSONException here, which the
				// catch of Exception turns into an early return of the dialogs finished so far.
				object = new JSONObject(CATOption.getCatOptionProperties());
				CATOption.setCatOptionType(getJsonString(object, "type", ""));
				// A Check Box keeps its default as the text "true" or "false", with a missing or
				// non-boolean defaultValue giving "false"; every other type keeps the string
				// value, defaulting to empty.
				if (CATOption.getCatOptionType().equalsIgnoreCase("Check Box")) {
					CATOption.setCatOptionDefaultValue(""+getJsonBoolean(object, "defaultValue", false));
				} else {
					CATOption.setCatOptionDefaultValue(getJsonString(object, "defaultValue", ""));
				}

				CATOption.setCatOptionTitle(getJsonString(object, "title", ""));
				// The width is read from the lower-case key controlwidth, while the height below
				// uses controlHeight.
				CATOption.setCatOptionWidth(getJsonString(object, "controlwidth", ""));
				CATOption.setCatOptionControlStyle(getJsonString(object, "controlStyle", ""));
				CATOption.setCatOptionLabelStyle(getJsonString(object, "labelStyle", ""));
				CATOption.setCatOptionVisible(getJsonBoolean(object, "visible", true));
				CATOption.setCatOptionEnable(getJsonBoolean(object, "enabled", true));
				CATOption.setCatOptionList(getJsonString(object, "list", ""));
				// Order, height and file limit go through getJsonInt, so a missing or non-numeric
				// value falls back to 0, 0 and 5.
				CATOption.setCatOptionOrder(getJsonInt(object, "catOptionOrder", 0));
				CATOption.setMaskField(getJsonBoolean(object, "maskField", false));
				// The height is kept as text, so a missing controlHeight becomes "0".
				CATOption.setCatOptionHeight("" + getJsonInt(object, "controlHeight", 0));
				CATOption.setFileLimit(getJsonInt(object, "filesCount", 5));
				CATOption.setShowTimer(getJsonBoolean(object, "showTimer", false));
				// The date format default comes from the DALLELOR setting in DateFormatUtil, not
				// from a fixed pattern.
				String defaultDateFormat = DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.DALLELOR);
				CATOption.setDateFormat(getJsonString(object, "dateFormat", defaultDateFormat));
				CATOption.setShowUploadButton(getJsonBoolean(object, "buttonUpload", false));
				CATOption.setShowClearButton(getJsonBoolean(object, "buttonClear", false));
				CATOption.setEnableMultiSelection(getJsonBoolean(object, "enableMultiSelection", false));
				// Missing load, dataView and displayMode fall back to SYSTEM, ENTITY and POPUP,
				// and the three load flags after it default to true.
				CATOption.setLoadLevel(getJsonString(object, "load", "SYSTEM"));
				CATOption.setLoadTable(getJsonBoolean(object, "loadTable", true));
				CATOption.setLoadView(getJsonBoolean(object, "loadView", true));
				CATOption.setLoadSynonym(getJsonBoolean(object, "loadSynonym", true));
				CATOption.setMetaDataSelectionDataView(getJsonString(object, "dataView", "ENTITY"));
				CATOption.setDisplayMode(getJsonString(object, "displayMode", "POPUP"));
				CATOption.setMandatory(getJsonBoolean(object, "mandatory", false));
				CATOption.setFormat(getJsonString(object, "format", ""));
				// The event handler keys are read with capitalised names, OnClick through OnBlur,
				// and each defaults to an empty string.
				CATOption.setOnClick(getJsonString(object, "OnClick", ""));
				CATOption.setOnChange(getJsonString(object, "OnChange", ""));
				CATOption.setOnFocus(getJsonString(object, "OnFocus", ""));
				CATOption.setOnSelect(getJsonString(object, "OnSelect", ""));
				CATOption.setOnBlur(getJsonString(object, "OnBlur", ""));
				CATOption.setSampleRegExValue(getJsonString(object, "sampleRegExValue", ""));
				
				

				list_CATOptions.add(CATOption);
			}
			CATDialog.setCatOptionsList(list_CATOptions);
			list_DialogCAT.add(CATDialog);
			// The option cursor is freed per dialog, after the dialog has been added to the
			// result.
			ADSConnectionPool.release(resultSetDetail, statementDetail);
		}
	} catch (Exception e) {
		logger.error("Exception Occured in getCatProfileOptions", e);
		return list_DialogCAT;
	} finally {
		ADSConnectionPool.release(resultSetDetail, statementDetail);
		ADSConnectionPool.release(resultSetDialog, statement, connection);
	}
	return list_DialogCAT;
}



/**
 * Unpacks options the same way as loadCatDialogsWithOptions, with the same fallbacks. It differs
 * in three ways: the dialog query is selfrmcatdialogwherecatdiaid, the returned dialog's id comes
 * from the argument rather than the row, and options are read for the given profileId. On any
 * exception it returns the dialogs completed so far.
 */
public final List<CFXDialog> loadCatDialogsWithOptionsForProfile(int catDialogId,int profileId) {
	
	List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
	CFXDialog CATDialog = null;
	List<String> profileNames = null;

	Connection connection = null;
	PreparedStatement statement = null;
	PreparedStatement statementDetail = null;
	ResultSet resultSetDialog = null;
	ResultSet resultSetDetail = null;

	JSONObject object = null;
	try {
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdialogwherecatdiaid");
		statement.setInt(1, catDialogId);
		resultSetDialog = statement.executeQuery();
		while (resultSetDialog.next()) {
				
			CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
			profileNames = new ArrayList<String>();
			// The id comes from the argument, so every row returned by the dialog query gets the
			// same id and the same profile list.
			CATDialog.setId(catDialogId);
			CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
			// The requested profile is recorded as the default on the returned object only, so
			// callers can see which profile the options belong to; nothing is written to the
			// database.
			CATDialog.setCatDialogDefaultProfileId(profileId);
			CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));

			// GET Profiles of Dailouge
			statementDetail = SqlQueryLoader.prepareStatement(connection, 	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid");
			statementDetail.setInt(1, CATDialog.getId());
			resultSetDetail = statementDetail.executeQuery();
			while (resultSetDetail.next()) {
				profileNames.add(resultSetDetail.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSetDetail.getString("CAT_DIALOG_PROFILE_NAME"));
			}
			ADSConnectionPool.release(resultSetDetail, statementDetail);
			CATDialog.setCatDialogProfileIdsNamesList(profileNames);

			// GET OPTIONS of the given profile
			statementDetail = SqlQueryLoader.prepareStatement(connection, 	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwhereprofid");
			// Binds the profile id stored just above, which is the profileId argument.
			statementDetail.setInt(1, CATDialog.getCatDialogDefaultProfileId());
			resultSetDetail = statementDetail.executeQuery();
			CATOption CATOption = null;
			List<CATOption> list_CATOptions = new ArrayList<CATOption>();
			while (resultSetDetail.next()) {

				CATOption = new CATOption();
				CATOption.setCatOptionId(resultSetDetail.getInt("CAT_DIALOG_OPTION_ID"));
				CATOption.setCatOptionName(resultSetDetail.getString("CAT_DIALOG_OPTION_NAME"));
				CATOption.setCatOptionProperties(resultSetDetail.getString("CAT_DIALOG_OPTION_PROPERTIES"));
				decryptPasswordInCatOptionProperties(CATOption);
								
				object = new JSONObject(CATOption.getCatOptionProperties());
				CATOption.setCatOptionType(getJsonString(object, "type", ""));
				CATOption.setCatOptionTitle(getJsonString(object, "title", ""));

				// The same Check Box rule as in loadCatDialogsWithOptions: a boolean default as
				// "true" or "false", otherwise the string value.
				if (CATOption.getCatOptionType().equalsIgnoreCase("Check Box")) {
					CATOption.setCatOptionDefaultValue(""+getJsonBoolean(object, "defaultValue", false));
				} else {
					CATOption.setCatOptionDefaultValue(getJsonString(object, "defaultValue", ""));
				}
				
				CATOption.setCatOptionControlStyle(getJsonString(object, "controlStyle", ""));
				CATOption.setCatOptionLabelStyle(getJsonString(object, "labelStyle", ""));
				CATOption.setCatOptionVisible(getJsonBoolean(object, "visible", true));
				CATOption.setCatOptionWidth(getJsonString(object,"controlwidth",""));
				CATOption.setCatOptionEnable(getJsonBoolean(object, "enabled", true));
				CATOption.setCatOptionList(getJsonString(object, "list", ""));
				CATOption.setCatOptionOrder(getJsonInt(object, "catOptionOrder", 0));
				CATOption.setMaskField(getJsonBoolean(object, "maskField", false));
				CATOption.setCatOptionHeight("" + getJsonInt(object, "controlHeight", 0));
				CATOption.setFileLimit(getJsonInt(object, "filesCount", 5));
				CATOption.setShowTimer(getJsonBoolean(object, "showTimer", false));
				// The date format fallback comes from the same DateFormatUtil setting as in
				// loadCatDialogsWithOptions.
				String defaultDateFormat = DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.DALLELOR);
				CATOption.setDateFormat(getJsonString(object, "dateFormat", defaultDateFormat));
				CATOption.setShowUploadButton(getJsonBoolean(object, "buttonUpload", false));
				CATOption.setShowClearButton(getJsonBoolean(object, "buttonClear", false));
				CATOption.setEnableMultiSelection(getJsonBoolean(object, "enableMultiSelection", false));
				CATOption.setLoadLevel(getJsonString(object, "load", "SYSTEM"));
				CATOption.setLoadTable(getJsonBoolean(object, "loadTable", true));
				CATOption.setLoadView(getJsonBoolean(object, "loadView", true));
				CATOption.setLoadSynonym(getJsonBoolean(object, "loadSynonym", true));
				CATOption.setMetaDataSelectionDataView(getJsonString(object, "dataView", "ENTITY"));
				CATOption.setDisplayMode(getJsonString(object, "displayMode", "POPUP"));
				CATOption.setMandatory(getJsonBoolean(object, "mandatory", false));
				CATOption.setFormat(getJsonString(object, "format", ""));
				CATOption.setOnClick(getJsonString(object, "OnClick", ""));
				CATOption.setOnChange(getJsonString(object, "OnChange", ""));
				CATOption.setOnFocus(getJsonString(object, "OnFocus", ""));
				CATOption.setOnSelect(getJsonString(object, "OnSelect", ""));
				CATOption.setOnBlur(getJsonString(object, "OnBlur", ""));
				CATOption.setSampleRegExValue(getJsonString(object, "sampleRegExValue", ""));
				
				list_CATOptions.add(CATOption);
			}
			ADSConnectionPool.release(resultSetDetail, statementDetail);
			CATDialog.setCatOptionsList(list_CATOptions);
			list_DialogCAT.add(CATDialog);
		}
	} catch (Exception e) {
		logger.error("Exception Occured in getCatProfileOptions", e);
		return list_DialogCAT;
	} finally {
		// Releases the detail statement alone; inside the loop its result set is released together
		// with it after each dialog.
		ADSConnectionPool.release(statementDetail);
		ADSConnectionPool.release(resultSetDialog, statement, connection);
	}
	return list_DialogCAT;
}

	
	/**
	 * Returns the value stored under key, or defaultVal when org.json throws JSONException because
	 * the key is absent or its value cannot be read as the requested type. getJsonInt and
	 * getJsonBoolean below use the same fallback: org.json converts a numeric string such as "30"
	 * to an int, and accepts true, false or their string forms ignoring case as booleans.
	 */
	private static String getJsonString(JSONObject json, String key, String defaultVal){
		try{
			return json.getString(key);
		}catch(JSONException je){
			return defaultVal;
		}		
	}
	
	private static int getJsonInt(JSONObject json, String key, int defaultVal){
		try{
			return json.getInt(key);
		}catch(JSONException je){
			return defaultVal;
		}		
	}
	
	private static boolean getJsonBoolean(JSONObject json, String key, boolean defaultVal){
		try{
			return json.getBoolean(key);
		}catch(JSONException je){
			return defaultVal;
		}		
	}
	/**
	 * Lists the PROJ_NAME of every row returned by the selectallproject query. An SQLException is
	 * logged and rethrown as DaoException, and SneakyThrows lets that exception leave the method
	 * without a throws clause.
	 */
	@SneakyThrows
	public static ArrayList<String> getAllProjectNames() {
		ArrayList<String> listOfProjectNames = new ArrayList<String>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.dwr.dwrmanager.selectallproject");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String projectName = resultSet.getString("PROJ_NAME");
				listOfProjectNames.add(projectName);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getAllProjectsAsString method",e);
			throw new DaoException("Exception Occured during getAllProjectsAsString method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return listOfProjectNames;

	}
	
/**
 * Resolves the project name to its id through ProjectDao.getProjectIdByName, then lists the
 * SUBJECT_NAME rows bound with that id. An SQLException is logged and rethrown as DaoException.
 */
@SneakyThrows
@SuppressWarnings("boxing")
public static ArrayList<String> getSubjects(String projectName) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<String> listOfSubjects = new ArrayList<String>();
		try {
			new ProjectDao();
			String projectId=ProjectDao.getProjectIdByName(projectName);
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getSubjects");
			// A fetch size of 1000 asks the driver to pull the rows in blocks of that size.
			statement.setFetchSize(1000);
			statement.setString(1, projectId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				listOfSubjects.add(resultSet.getString("SUBJECT_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getSubjects method",e);
			throw new DaoException("Exception Occured during getSubjects method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return listOfSubjects;
		
	}
	
	/**
	 * Lists the MAP_NAME rows for the given subject name, bound as a string. An SQLException is
	 * logged and rethrown as DaoException.
	 */
	@SneakyThrows
	public static ArrayList<String> getSubjectMappings(String subject_name) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		ArrayList<String> subjectMapList = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getSubjectMappings");
			statement.setFetchSize(1000);
			statement.setString(1, subject_name);

			resultSet = statement.executeQuery();
			while(resultSet.next()){
				subjectMapList.add(resultSet.getString("MAP_NAME"));
			}
			
			// Returning inside the try still runs the finally block, so the resources are released
			// before the list reaches the caller.
			return subjectMapList;
		} catch(SQLException e) {
			logger.error("Exception Occured during getSubjectMappings method",e);
			throw new DaoException("Exception Occured during getSubjectMappings method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		
	}
	
	/**
	 * Resolves the project name to its id through ProjectDao.getProjectIdByName, then lists the
	 * MAP_NAME rows bound with that id. An SQLException is logged and rethrown as DaoException.
	 */
	@SneakyThrows
	@SuppressWarnings("boxing")
	public static ArrayList<String> getProjectMappings(String project_name) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		ArrayList<String> projMapList = new ArrayList<String>();
		try {
			new ProjectDao();
			String projectId = ProjectDao.getProjectIdByName(project_name);
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getProjectMappings");
			statement.setFetchSize(1000);
			statement.setString(1, projectId);

			resultSet = statement.executeQuery();
			while(resultSet.next()){
				projMapList.add(resultSet.getString("MAP_NAME"));
			}
			
			return projMapList;
		} catch(SQLException e) {
			logger.error("Exception Occured during getProjectMappings method",e);
			throw new DaoException("Exception Occured during getProjectMappings method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		
	}
	
	/**
	 * Lists every system name from the getSystems query with surrounding whitespace trimmed. A
	 * null name throws NullPointerException from trim, which is not an SQLException and so passes
	 * the catch below.
	 */
	@SneakyThrows
	public static ArrayList<String> getSystemNames(){
		ArrayList<String> systemNames = new ArrayList<String>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			connection = ADSConnectionPool.getConnection();
			
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getSystems");
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				systemNames.add(resultSet.getString("SYSTEM_NAME").trim());
			}			
		} catch (SQLException e) {
			logger.error("Exception Occured during getSystems method",e);
			throw new DaoException("Exception Occured during getSystems method");
		} finally {
			ADSConnectionPool.release(resultSet, statement,connection);
		}
		return systemNames;
	}
	
	/**
	 * Lists the trimmed environment names bound with the system name. An SQLException is logged
	 * and rethrown as DaoException.
	 */
	@SneakyThrows
	public static ArrayList<String> getEnvironmentNames(String SystemName){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<String> environmentNames = new ArrayList<String>(); 
		
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getEnvironments");
			statement.setFetchSize(1000);
			statement.setString(1, SystemName);
			resultSet = statement.executeQuery();
			while(resultSet.next()){
				environmentNames.add(resultSet.getString("SYSTEM_ENVIRONMENT_NAME").trim());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getEnvironments method",e);
			throw new DaoException("Exception Occured during getEnvironments method");
		} finally {
			ADSConnectionPool.release(resultSet, statement,connection);
		}		
		return environmentNames;
	}
	/**
	 * Lists trimmed table names. The query binds the schema first and the environment second, the
	 * reverse of the argument order.
	 */
	@SneakyThrows
	public static ArrayList<String> getTableNames(String EnvironmentName,String SchemaName){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<String> tableNames = new ArrayList();
		
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getTables");		
			statement.setString(1, SchemaName);
			statement.setString(2, EnvironmentName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				tableNames.add(resultSet.getString("TABLE_NAME").trim());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getTables method",e);
			throw new DaoException("Exception Occured during getTables method");
		} finally {
			ADSConnectionPool.release(resultSet, statement,connection);
		}		
		return tableNames;
	}
	/**
	 * Lists trimmed column names. The query binds schema, table and environment in that order,
	 * which differs from the argument order.
	 */
	@SneakyThrows
	public static ArrayList<String> getColumnNames(String EnvironmentName,String SchemaName,String TableName){
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<String> columnNames = new ArrayList();
		
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.getColumns");
			statement.setFetchSize(1000);
			statement.setString(1, SchemaName);
			statement.setString(2, TableName);
			statement.setString(3, EnvironmentName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				columnNames.add(resultSet.getString("COLUMN_NAME").trim());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getColumns method",e);
			throw new DaoException("Exception Occured during getColumns method");
		} finally {
			ADSConnectionPool.release(resultSet, statement,connection);
		}		
		return columnNames;
	}
	
	/**
	 * Returns the profile name of the first row returned for the id, bound as a string, or "" when
	 * there is no row. getDialogsForCatId uses it to fill in default profile names. An
	 * SQLException is rethrown as DaoException.
	 */
	@SneakyThrows
	public static String getProfileNameForProfileId(String profileId) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String profileName = "";
		
		try {
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.getProfileNameForProfileId");
		statement.setString(1, profileId);
		resultSet = statement.executeQuery();
		if(resultSet.next()) {
			profileName = resultSet.getString("CAT_DIALOG_PROFILE_NAME");
		}
		}catch (SQLException e) {
			logger.error("Exception Occured during getCatOptionsOnTabId method",e);
			throw new DaoException("Exception Occured during getCatOptionsOnTabId method");
		} finally {
			ADSConnectionPool.release(resultSet, statement,connection);
		}	
		return profileName;
	}

	
	/**
	 * Builds dialogs, their profiles and each profile's tabs the same way as getCatDialogOptions
	 * but stops at tabs and reads no options. The top-level query binds both catId and dialogId.
	 * On SQLException it logs and returns the dialogs completed so far.
	 */
	public final List getCatDialogsWithTabs(int catId,int dialogId) {
		
		List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
		List<CFXProfile> list_ProfilesCAT = null;
		List<CFXDialogTab> list_TabCATDialog = null;		
		CFXDialog CATDialog = null;
		CFXProfile CATDialogProfile = null;
		CFXDialogTab CATDialogTab = null;		

		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement statementProfile = null;
		PreparedStatement statementTab = null;		
		ResultSet resultSetDialog = null;
		ResultSet resultSetProfile = null;
		ResultSet resultSetTab = null;		

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(	connection,"com.brivonix.cat.dao.catdialogoptionsdao.catdialogtabspropertiesnew");
			statement.setInt(1, catId);
			statement.setInt(2, dialogId);
			resultSetDialog = statement.executeQuery();
			
			while (resultSetDialog.next()) {

				CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setId(resultSetDialog.getInt("CAT_DIALOG_ID"));
				CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setCatDialogDefaultProfileId(resultSetDialog.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));
				CATDialog.setCreatedBy(resultSetDialog.getString("CREATED_BY"));
				CATDialog.setLastModifiedBy(resultSetDialog.getString("LAST_MODIFIED_BY"));
				CATDialog.setCreatedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("CREATED_DATE_TIME")));
				CATDialog.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetDialog.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				
				// GET Profiles of Dailouge
				list_ProfilesCAT = new ArrayList<CFXProfile>();
				statementProfile = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid");
				
					 statementProfile.setInt(1, CATDialog.getId());				
				resultSetProfile = statementProfile.executeQuery();
				while (resultSetProfile.next()) {

					CATDialogProfile = new CFXProfile();
					CATDialogProfile.setProfileId(resultSetProfile.getInt("CAT_DIALOG_PROFILE_ID"));
					CATDialogProfile.setProfileName(resultSetProfile.getString("CAT_DIALOG_PROFILE_NAME"));
					CATDialogProfile.setCreatedBy(resultSetProfile.getString("CREATED_BY"));
					CATDialogProfile.setLastModifiedBy(resultSetProfile.getString("LAST_MODIFIED_BY"));
					CATDialogProfile.setCreatedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("CREATED_DATE_TIME")));
					CATDialogProfile.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetProfile.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					CATDialogProfile.setCatTabsList(null);
					// Copies the default profile's name onto the dialog when this profile's id
					// matches the stored default.
					if (CATDialog.getCatDialogDefaultProfileId() == CATDialogProfile.getProfileId()) {
						CATDialog.setCatDialogDefaultProfileName(CATDialogProfile.getProfileName());
					}

					// GET Tablist of Profile

					statementTab = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid");
					
					statementTab.setInt(1, CATDialogProfile.getProfileId());
					
					resultSetTab = statementTab.executeQuery();
					list_TabCATDialog = new ArrayList<CFXDialogTab>();
					while (resultSetTab.next()) {

						CATDialogTab = new CFXDialogTab();
						CATDialogTab.setTabId(resultSetTab.getInt("CAT_DIALOG_TAB_ID"));
						CATDialogTab.setTabProperties(resultSetTab.getString("CAT_DIALOG_TAB_PROPERTIES"));
						CATDialogTab.setDialogTabName(resultSetTab.getString("CAT_DIALOG_TAB_NAME"));
						CATDialogTab.setCreatedBy(resultSetTab.getString("CREATED_BY"));
						CATDialogTab.setLastModifiedBy(resultSetTab.getString("LAST_MODIFIED_BY"));
						CATDialogTab.setCreatedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("CREATED_DATE_TIME")));
						CATDialogTab.setLastModifiedDateTime(commonDao.formatTimestamp(resultSetTab.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						
						list_TabCATDialog.add(CATDialogTab);
						
					}
					CATDialogProfile.setCatTabsList(list_TabCATDialog);
					list_ProfilesCAT.add(CATDialogProfile);
					// Tab resources are released per profile; the finally block releases the last
					// ones again if an exception ends the loops early.
					ADSConnectionPool.release(resultSetTab, statementTab);
					
				}
				CATDialog.setCatDialogProfileList(list_ProfilesCAT);
				list_DialogCAT.add(CATDialog);
				ADSConnectionPool.release(resultSetProfile, statementProfile);
				
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getCatDialogOptions", e);
			return list_DialogCAT;
		} finally {
			ADSConnectionPool.release(resultSetTab, statementTab);
			ADSConnectionPool.release(resultSetProfile, statementProfile);
			ADSConnectionPool.release(resultSetDialog, statement, connection);
			
			
		}

		return list_DialogCAT;

	}

	
	/**
	 * For each dialog of the CAT, collects the profiles as "id,name" strings, then loads the
	 * options of the single tab CATDialogTabId rather than of a profile. The same tab's options
	 * are therefore attached to every dialog returned. profileId is only stored as the default on
	 * the returned objects. Any exception returns the dialogs completed so far.
	 */
	public final List<CFXDialog> getCatDialogsWithOptionsForTab(int catId, int profileId, int CATDialogTabId) {
	
		List<CFXDialog> list_DialogCAT = new ArrayList<CFXDialog>();
		CFXDialog CATDialog = null;
		List<String> profileNames = null;

		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement statementDetail = null;
		ResultSet resultSetDialog = null;
		ResultSet resultSetDetail = null;

		JSONObject object = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdialogwherecatid");
			statement.setInt(1, catId);
			resultSetDialog = statement.executeQuery();
			while (resultSetDialog.next()) {

				CATDialog = new CFXDialog(resultSetDialog.getString("CAT_DIALOG_NAME"));
				profileNames = new ArrayList<String>();
				CATDialog.setId(resultSetDialog.getInt("CAT_DIALOG_ID"));
				CATDialog.setName(resultSetDialog.getString("CAT_DIALOG_NAME"));
				CATDialog.setCatDialogDefaultProfileId(profileId);
				CATDialog.setCatDialogProperties(resultSetDialog.getString("CAT_DIALOG_PROPERTIES"));

				// GET Profiles of Dailouge
				statementDetail = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid");
				statementDetail.setInt(1, CATDialog.getId());
				resultSetDetail = statementDetail.executeQuery();
				while (resultSetDetail.next()) {
					profileNames.add(resultSetDetail.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSetDetail.getString("CAT_DIALOG_PROFILE_NAME"));
				}
				ADSConnectionPool.release(resultSetDetail, statementDetail);
				CATDialog.setCatDialogProfileIdsNamesList(profileNames);

				// GET OPTIONS of the tab
				statementDetail = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwheretabid");
				// The tab id argument is bound directly, not any id read from the dialog rows.
				statementDetail.setInt(1, CATDialogTabId);
				resultSetDetail = statementDetail.executeQuery();
				CATOption CATOption = null;
				List<CATOption> list_CATOptions = new ArrayList<CATOption>();
				while (resultSetDetail.next()) {

					CATOption = new CATOption();
					CATOption.setCatOptionId(resultSetDetail.getInt("CAT_DIALOG_OPTION_ID"));
					CATOption.setCatOptionName(resultSetDetail.getString("CAT_DIALOG_OPTION_NAME"));
					CATOption.setCatOptionProperties(resultSetDetail.getString("CAT_DIALOG_OPTION_PROPERTIES"));
					decryptPasswordInCatOptionProperties(CATOption);
					object = new JSONObject(CATOption.getCatOptionProperties());
					CATOption.setCatOptionType(getJsonString(object, "type", ""));
					CATOption.setCatOptionTitle(getJsonString(object, "title", ""));

					if (CATOption.getCatOptionType().equalsIgnoreCase("Check Box")) {
						CATOption.setCatOptionDefaultValue(""+getJsonBoolean(object, "defaultValue", false));
					} else {
						CATOption.setCatOptionDefaultValue(getJsonString(object, "defaultValue", ""));
					}
															
					CATOption.setCatOptionControlStyle(getJsonString(object, "controlStyle", ""));
					CATOption.setCatOptionLabelStyle(getJsonString(object, "labelStyle", ""));
					CATOption.setCatOptionVisible(getJsonBoolean(object, "visible", true));
					CATOption.setCatOptionWidth(getJsonString(object,"controlwidth",""));
					CATOption.setCatOptionEnable(getJsonBoolean(object, "enabled", true));
					CATOption.setCatOptionList(getJsonString(object, "list", ""));
					CATOption.setCatOptionOrder(getJsonInt(object, "catOptionOrder", 0));
					CATOption.setMaskField(getJsonBoolean(object, "maskField", false));
					CATOption.setCatOptionHeight("" + getJsonInt(object, "controlHeight", 0));
					CATOption.setFileLimit(getJsonInt(object, "filesCount", 5));
					CATOption.setShowTimer(getJsonBoolean(object, "showTimer", false));
					// Unlike the profile loaders, a missing dateFormat here falls back to the
					// fixed pattern %d/%m/%Y instead of the DateFormatUtil setting.
					CATOption.setDateFormat(getJsonString(object, "dateFormat", "%d/%m/%Y"));
					CATOption.setShowUploadButton(getJsonBoolean(object, "buttonUpload", false));
					CATOption.setShowClearButton(getJsonBoolean(object, "buttonClear", false));
					CATOption.setEnableMultiSelection(getJsonBoolean(object, "enableMultiSelection", false));
					CATOption.setLoadLevel(getJsonString(object, "load", "SYSTEM"));
					CATOption.setLoadTable(getJsonBoolean(object, "loadTable", true));
					CATOption.setLoadView(getJsonBoolean(object, "loadView", true));
					CATOption.setLoadSynonym(getJsonBoolean(object, "loadSynonym", true));
					CATOption.setMetaDataSelectionDataView(getJsonString(object, "dataView", "ENTITY"));
					CATOption.setDisplayMode(getJsonString(object, "displayMode", "POPUP"));
					CATOption.setMandatory(getJsonBoolean(object, "mandatory", false));
					CATOption.setFormat(getJsonString(object, "format", ""));
					CATOption.setOnClick(getJsonString(object, "OnClick", ""));
					CATOption.setOnChange(getJsonString(object, "OnChange", ""));
					CATOption.setOnFocus(getJsonString(object, "OnFocus", ""));
					CATOption.setOnSelect(getJsonString(object, "OnSelect", ""));
					CATOption.setOnBlur(getJsonString(object, "OnBlur", ""));
					CATOption.setSampleRegExValue(getJsonString(object, "sampleRegExValue", ""));
					
				

					list_CATOptions.add(CATOption);
				}
				CATDialog.setCatOptionsList(list_CATOptions);				
				list_DialogCAT.add(CATDialog);
				ADSConnectionPool.release(resultSetDetail, statementDetail);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getCatProfileOptions", e);
			return list_DialogCAT;
		} finally {
			ADSConnectionPool.release(resultSetDetail, statementDetail);
			ADSConnectionPool.release(resultSetDialog, statement, connection);
		}
		return list_DialogCAT;
	}
	/**
	 * Lists the option ids of a tab as strings, with the tab id bound as a string. An SQLException
	 * is logged and rethrown as DaoException.
	 */
	@SneakyThrows
	public static ArrayList<String> getCatOptionIdsOnTabId(String TabId) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList<String> listOfCatOptionIds = new ArrayList<String>();
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.CATDialogOptionsDao.getCatOptionsOnTabId");
            statement.setString(1, TabId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				listOfCatOptionIds.add(resultSet.getString("CAT_DIALOG_OPTION_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getCatOptionsOnTabId method",e);
			throw new DaoException("Exception Occured during getCatOptionsOnTabId method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return listOfCatOptionIds;
		
	}
	/**
	 * Deletes every listed option id through one batched statement. Success means the batch
	 * returned any result entries, which happens whenever the list is non-empty, whatever the
	 * per-row counts; an empty list returns false.
	 */
	@SneakyThrows
	public static boolean deleteCatDialogProfileTabOptions(ArrayList<String>catOptionIdAL) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean isDeleteSuccessful = false;
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.CATDialogOptionsDao.deleteCatDialogProfileTabOptions");
            
			// One batch entry is added per id, so the result array below has one count per listed
			// id.
			for(String catOptionId: catOptionIdAL) {
            statement.setString(1, catOptionId);
            statement.addBatch();
			}
			int[] rowCount=statement.executeBatch();
			
			if(rowCount.length>0)
				isDeleteSuccessful = true;
		} catch (SQLException e) {
			logger.error("Exception Occured during deleteCatDialogProfileTabOptions method",e);
			throw new DaoException("Exception Occured during deleteCatDialogProfileTabOptions method");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		
		return isDeleteSuccessful;
	}
	
/**
 * Deletes the tab matched by its id, bound as a string. Returns true only when at least one row
 * was removed, and false when nothing matched or an SQLException was logged.
 */
public static boolean deleteCatDialogProfileTab(String catDialogTabId){
		
		Connection connection = null;
		PreparedStatement statement = null;
		boolean deleteCATDialogProfileTab = false;
				
		try {
				connection = ADSConnectionPool.getConnection();
				statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deleteCatDialogProfileTab");
				
				statement.setString(1, catDialogTabId);
				
				int updateTabCount =statement.executeUpdate();				
				if(updateTabCount > 0)
				{
					deleteCATDialogProfileTab = true;
				}
				else
				{
					deleteCATDialogProfileTab = false;
				}
				
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatDialogProfileTab", e);
			return deleteCATDialogProfileTab;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
			
		return deleteCATDialogProfileTab;
	}

/**
 * Inserts a tab with parent profile id 0 through the same insertcatdialogtab query that
 * saveCatDialogOptions uses, with userName as creator and modifier and the instance timestamp for
 * both times. Returns the generated tab id, or 0 when no key came back or an SQLException was
 * logged.
 */
public final int saveCatTabDialog(String dialogTabProperties,String catDailougeTabName, String userName) {

	Connection connection = null;
	ResultSet insertedId = null;
	PreparedStatement statement = null;
	int insCounts = 0;

	try {

		connection = ADSConnectionPool.getConnection();

			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab", new String[] { "CAT_DIALOG_TAB_ID" });
			statement.setInt(1, 0);
			statement.setString(2, catDailougeTabName);
			statement.setString(3, dialogTabProperties);
			statement.setString(4, userName);
			statement.setTimestamp(5, currentDateTime);
			statement.setString(6, userName);
			statement.setTimestamp(7, currentDateTime);

			int rowcount = statement.executeUpdate();
			if (rowcount > 0) {

				insertedId = statement.getGeneratedKeys();
				if (insertedId.next()) {
					insCounts = insertedId.getInt(1);
				}
			}
		
	} catch (SQLException e) {
		logger.error("Exception Occured in saveCATTabDialog", e);
		return insCounts;
	} finally {
		ADSConnectionPool.release(insertedId, statement, connection);
	}

	return insCounts;

}

	/**
	 * Joins the profile to its dialog with inline SQL and returns the CAT id, dialog id and dialog
	 * name. With several rows the last one read wins, and with none the result is null. On any
	 * exception it returns whatever was read before the failure.
	 */
	public static String[] getDialogDetailsForProfileId(int profileId) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String[] details = null;
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement("SELECT CD.CAT_DIALOG_ID,CAT_ID,CAT_DIALOG_NAME FROM CAT_DIALOG_PROFILE CDP INNER JOIN CAT_DIALOG CD ON CDP.CAT_DIALOG_ID=CD.CAT_DIALOG_ID WHERE CDP.CAT_DIALOG_PROFILE_ID = ?");
			statement.setInt(1, profileId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) 
			{
				// The array order is CAT id, dialog id, name, which differs from the column order
				// in the SELECT.
				details = new String[] { resultSet.getString("CAT_ID"), resultSet.getString("CAT_DIALOG_ID"),
						resultSet.getString("CAT_DIALOG_NAME") };
			}			

		} catch (Exception e) {
			logger.error("Exception Occured in getCatDetailsforProfileId", e);
			return details;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return details;
	}
	
	/**
	 * Loads the dialogs of a CAT, formatting their date strings through
	 * DateFormatUtil.getFormattedDate, then fills in each dialog's default profile name in a
	 * second pass. Any exception returns the dialogs read so far.
	 */
	public final List<CFXDialog> getDialogsForCatId(String catid) {

		List<CFXDialog> dialogsForCat = new ArrayList<CFXDialog>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			connection=ADSConnectionPool.getConnection();
			statement=SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.getDialougeForCatId");
			statement.setString(1, catid);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				CFXDialog catDialog = new CFXDialog(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setId(resultSet.getInt("CAT_DIALOG_ID"));
				catDialog.setName(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(resultSet.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(resultSet.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(resultSet.getString("CREATED_BY"));
				catDialog.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				catDialog.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				catDialog.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
				
				dialogsForCat.add(catDialog);
			}
			
			// Each getProfileNameForProfileId call borrows its own pooled connection while this
			// method's connection and result set are still held. An id with no profile row gives
			// an empty name, and the null check only skips a null name column.
			for (Iterator iterator = dialogsForCat.iterator(); iterator.hasNext();) {
				CFXDialog cfxDialog = (CFXDialog) iterator.next();
				String profileName = getProfileNameForProfileId("" + cfxDialog.getCatDialogDefaultProfileId());
				if(profileName != null) {
					cfxDialog.setCatDialogDefaultProfileName(profileName);
				}
				
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getDialougeForCatId", e);
			return dialogsForCat;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return dialogsForCat;

	}
	
	/**
	 * Updates a dialog's name, properties and modification time by dialog id. Returns true only
	 * when a row changed, and false when nothing matched or an SQLException was logged.
	 */
	public final boolean saveCatDialogName(int dialogId,String dialogName,String properties) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		boolean updateCatDailougeName = false;
				
		try {
				connection=ADSConnectionPool.getConnection();
				statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.SaveCatDailougeName");
				
				statement.setString(1,dialogName);				
				statement.setString(2, properties);
				statement.setTimestamp(3, currentDateTime);								
				statement.setInt(4, dialogId);
				int updateTabCount =statement.executeUpdate();				
				if(updateTabCount > 0)
				{
					updateCatDailougeName = true;
				}
				else
				{
					updateCatDailougeName = false;
				}
				
		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
			return updateCatDailougeName;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
			
		return updateCatDailougeName;
	}

	/**
	 * Deletes a dialog by its name. Only when a row was deleted and the profile id list is
	 * non-empty does it also remove those profiles' script rows and folders through
	 * deleteDialogProfileScripts, which uses its own connection. The returned value reflects the
	 * dialog delete alone.
	 */
	public final boolean deleteCatDialog(String catDailougeName,ArrayList profileIdAl){
		
		Connection connection = null;
		PreparedStatement statement = null;
		boolean deleteCATDialog = false;
				
		try {
				connection = ADSConnectionPool.getConnection();
				statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deleteCatDailouge");
				
				statement.setString(1, catDailougeName);
				
				int updateCount =statement.executeUpdate();	
				if(updateCount > 0)
				{
					if(profileIdAl.size()>0)
					{	
					deleteDialogProfileScripts(profileIdAl);
					}
					deleteCATDialog = true;
				}
				else
				{
					deleteCATDialog = false;
				}
				
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatDailouge", e);
			return deleteCATDialog;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
			
		return deleteCATDialog;
	}

	/**
	 * Returns the default profile id, dialog id and dialog name of the first row, in that order,
	 * as strings. Returns null when there is no row or on any exception.
	 */
	public static String[] getCatDefaultDialogDetails(int catDialogId) {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String[] details = null;
		try {
			
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.getcatdeafultdialogdetails");
			
			statement.setInt(1, catDialogId);
			
			resultSet = statement.executeQuery();
			if (resultSet.next()) 
			{
				details = new String[3];
				
				details[0]= resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID");
				details[1]= resultSet.getString("CAT_DIALOG_ID");
				details[2]= resultSet.getString("CAT_DIALOG_NAME");
			}			

			} catch (Exception e) {
				logger.error("Exception Occured in getCatDeafultDialogDetails", e);
				return null;
			} finally {
				ADSConnectionPool.release(resultSet, statement, connection);
			}
			return details;
	}
	
	/**
	 * Creates a script under a CAT after two name checks. Returns -2 when a dialog of the CAT
	 * already has the name ignoring case, -1 when a script with the name already exists, and
	 * otherwise the generated script id, which is also linked to the CAT as component type S.
	 * Returns 0 when no key came back or an SQLException was logged. For example, saving Load in a
	 * CAT with a dialog named LOAD returns -2 before the script table is touched.
	 */
	public final int saveCatConditionalScriptName(String workFlowScptName, int catId, String user_name) {
		
		Connection connection = null;
		ResultSet insertedId = null;
		ResultSet rs2 = null;
		PreparedStatement statement = null;
		PreparedStatement selStatement=null;
		PreparedStatement catworkFlowcomp = null;
		int insCounts = 0;
		String wfsNameFromDb = null;

		try {
			connection = ADSConnectionPool.getConnection();
			selStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname");
			selStatement.setInt(1, catId);
			// The lookup binds the trimmed name; the name it returns is then compared with the
			// argument ignoring case.
			selStatement.setString(2, workFlowScptName.trim());
			rs2 = selStatement.executeQuery();
			if (rs2.next()) {
				String resultString = rs2.getString("CAT_DIALOG_NAME");
				if (resultString.equalsIgnoreCase(workFlowScptName)) {
					ADSConnectionPool.release(rs2, selStatement);

					// The finally block still releases the connection after this early return.
					return -2;
				}
			}

			ADSConnectionPool.release(rs2, selStatement);
			selStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatidandscptname");

			selStatement.setInt(1, catId);
			selStatement.setString(2, workFlowScptName);

			rs2 = selStatement.executeQuery();
			if (rs2.next()) {
				wfsNameFromDb = rs2.getString("SCRIPT_NAME");
			}
			// equalsIgnoreCase returns false for a null argument, so when no script row was found
			// the insert goes ahead.
			if (workFlowScptName.equalsIgnoreCase(wfsNameFromDb)) {
				return -1;
			}

			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid", new String[] { "CATFX_SCRIPT_ID" });
			statement.setInt(1, catId);
			statement.setString(2, workFlowScptName);
			statement.setString(3, user_name);
			statement.setTimestamp(4, currentDateTime);
			statement.setString(5, user_name);
			statement.setTimestamp(6, currentDateTime);
			// The last column of a new script is bound to an empty string.
			statement.setString(7, "");

			int rowcount = statement.executeUpdate();
			if (rowcount > 0) {

				insertedId = statement.getGeneratedKeys();
				if (insertedId.next()) {
					insCounts = insertedId.getInt(1);

					catworkFlowcomp = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp",
							new String[] { "CATFX_CAT_COMPONENT_ID" });
					catworkFlowcomp.setInt(1, catId);
					catworkFlowcomp.setInt(2, insCounts);
					catworkFlowcomp.setString(3, "S");
					// The link uses the generated script id as the component id, tagged S.
					catworkFlowcomp.executeUpdate();

				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in saveCatConditionalScriptName", e);
			return insCounts;
		} finally {
			ADSConnectionPool.release(rs2, selStatement);
			ADSConnectionPool.release(catworkFlowcomp);
			ADSConnectionPool.release(insertedId, statement, connection);
		}

		return insCounts;
	}
	
	
	/**
	 * Renames a script after the same two checks as saveCatConditionalScriptName. Returns -2 for a
	 * clashing dialog name, -1 for a clashing script name, otherwise the number of rows updated,
	 * and 0 when nothing changed or an SQLException was logged. All ids are bound as strings.
	 */
	public static int updateCatConditionalScriptName(String workFlowScptName, String catId, String workFlowScptId) {

		Connection connection = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		PreparedStatement statement = null;
		PreparedStatement selStatement = null;
		int updateScptCount = 0;
		String wfsNameFromDb = null;
		

		try {
			connection = ADSConnectionPool.getConnection();
			selStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname");
			
			selStatement.setString(1, catId);
			selStatement.setString(2, workFlowScptName.trim());

			rs = selStatement.executeQuery();
			if (rs.next()) {
				String resultString = rs.getString("CAT_DIALOG_NAME");
				if (resultString.equalsIgnoreCase(workFlowScptName)) {
					ADSConnectionPool.release(rs, selStatement);
					return -2;
				}
			}

			ADSConnectionPool.release(rs, selStatement);

			selStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatidandscptname");
			selStatement.setString(1, catId);
			selStatement.setString(2, workFlowScptName);

			rs2 = selStatement.executeQuery();
			if (rs2.next()) {
				wfsNameFromDb = rs2.getString("SCRIPT_NAME");
			}

			if (workFlowScptName.equalsIgnoreCase(wfsNameFromDb)) {
				return -1;
			}

			// The rename binds the new name, then the script id, then the CAT id.
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdialogoptionsdao.updatecatwfscriptwrscrptid");

			statement.setString(1, workFlowScptName);
			statement.setString(2, workFlowScptId);
			statement.setString(3, catId);

			int updateCompCount = statement.executeUpdate();
			if (updateCompCount > 0) {

				updateScptCount = updateCompCount;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in updateCatConditionalScriptName", e);
			return updateScptCount;
		} finally {
			ADSConnectionPool.release(rs2, selStatement);
			ADSConnectionPool.release(rs, statement, connection);
		}
		return updateScptCount;
	}

	/**
	 * Returns one array per script of the CAT holding its name, script id and tab id in that
	 * order; any exception returns the rows read so far.
	 */
	public static List<String[]> getScriptNames(int catId) {
		List<String[]> scriptList = new ArrayList<String[]>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatid");

			statement.setInt(1, catId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				scriptList.add(new String[] { resultSet.getString("CATFX_SCRIPT_NAME"), resultSet.getString("CATFX_SCRIPT_ID"),resultSet.getString("CATFX_TAB_ID")});
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getScriptNames", e);
			return scriptList;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return scriptList;
	}
	
	/**
	 * Deletes the script row and, when a row was removed, its folder at the documents base path
	 * followed by CATFX, SCRIPTS and the script id, joined with AMM_FILE_SEPERATOR; for script 42
	 * the last segment is 42. deleteFolder runs only when the folder exists, and a missing folder
	 * still counts as success.
	 */
	public static boolean deleteCatWorkFlowScript(int ins_scpt_Id) {

		Connection connection = null;
		PreparedStatement statement = null;
		boolean deletedCatWFSScript = false;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deletecatwfscriptwrcatid");

			statement.setInt(1, ins_scpt_Id);

			int updateScptCount = statement.executeUpdate();
			if (updateScptCount > 0) {

				String documentsPath = ApplicationUtil.getDocumentsBasePath();
				String relativePath = "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR;
				final String filePath = documentsPath + ApplicationUtil.AMM_FILE_SEPERATOR	+ relativePath + ins_scpt_Id;

				File scptDirectory = new File(filePath);

				if (scptDirectory.exists()) {
					ApplicationUtil.deleteFolder(filePath);
				}

				deletedCatWFSScript = true;
			} else {
				deletedCatWFSScript = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatWorkFlowScript", e);
			return deletedCatWFSScript;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return deletedCatWFSScript;
	}
	
	/**
	 * Binds all profile ids as one comma-separated string: a list [3, 7, 9] prints as "[3, 7, 9]"
	 * and becomes "3,7,9" once the brackets and spaces are stripped. When any row is deleted, the
	 * folder named after each profile id under CATFX and SCRIPTS in the documents base path is
	 * removed. Returns false when nothing was deleted, and then no folder is touched.
	 */
	private static boolean deleteDialogProfileScripts(ArrayList profileIdAl) {

		Connection connection = null;
		PreparedStatement statement = null;
		boolean deletedCatWFSScript = false;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");
			statement.setString(1, profileIdAl.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));

			int updateScptCount = statement.executeUpdate();
			if (updateScptCount > 0) {

				for (int i = 0; i < profileIdAl.size(); i++) {

					StringBuilder sb = new StringBuilder();
					sb.append(ApplicationUtil.getDocumentsBasePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR)
							.append("CATFX").append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SCRIPTS")
							.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(profileIdAl.get(i));
					String filePath = sb.toString();

					File scptDirectory = new File(filePath);
					if (scptDirectory.exists()) {
						ApplicationUtil.deleteFolder(filePath);
					}
				}

				deletedCatWFSScript = true;
			} else {
				deletedCatWFSScript = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatWorkFlowScript", e);
			return deletedCatWFSScript;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return deletedCatWFSScript;
	}

	/**
	 * Deletes a component row matched on two ids and a profile name. Returns true only when a row
	 * was removed, and false when nothing matched or an SQLException was logged.
	 */
	public static boolean deleteCatfxComponent(int catWflId, int scptId,String profname) {

		Connection connection = null;
		PreparedStatement statement = null;
		boolean deletedScriptComp = false;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deleteCatfxComponentOnComponetId");

			statement.setInt(1, catWflId);
			statement.setInt(2, scptId);
			statement.setString(3, profname);
			
			int updateScptCount = statement.executeUpdate();
			if (updateScptCount > 0) {

				deletedScriptComp = true;
					
			} else {
				deletedScriptComp = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCatWorkFlowScript", e);
			return deletedScriptComp;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return deletedScriptComp;
	}

	
	/**
	 * Returns one array per dialog of the CAT holding its name, dialog id and default profile id
	 * in that order; any exception returns the rows read so far.
	 */
	public static List<String[]> getDialogNames(int catId) {
		List<String[]> scriptList = new ArrayList<String[]>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatid");

			statement.setInt(1, catId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				scriptList.add(new String[] { resultSet.getString("CAT_DIALOG_NAME"), resultSet.getString("CAT_DIALOG_ID"),resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID")});
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDialogNames", e);
			return scriptList;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return scriptList;
	}
	
	/**
	 * Inserts a workflow for the CAT and returns its generated id. Returns 0 when no key came back
	 * or on any failure, since both catch blocks only log.
	 */
	public final int addNewDialogWorkflow(int catId,String name, String user_name) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		int workFlowId = 0;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.cat.dao.catdao.insertnewcatworkflow", new String[] { "CATFX_WORKFLOW_ID" });

			statement.setInt(1, catId);
			statement.setString(2, name);
			statement.setString(3, user_name);
			statement.setTimestamp(4,currentDateTime);
			statement.setString(5, user_name);
			statement.setTimestamp(6,currentDateTime);
			// The description joins the name, user and timestamp, so name Flow1 and user user1
			// give "Flow1 is added by user1 On " followed by the Timestamp's text.
			statement.setString(7, name + " is added by "+ user_name+" On "+currentDateTime);
			statement.setString(8, "0"); // not run on start-up or shutdown, as CatWorkflowDao adds a workflow
			statement.setString(9, "0");

			int rowcount = statement.executeUpdate();
			if (rowcount > 0) {

				resultSet = statement.getGeneratedKeys();
				// With more than one generated key row the last one wins.
				while (resultSet.next()) {
					workFlowId = resultSet.getInt(1);
				}

			} 

		} catch (SQLException e) {
			logger.error("Exception Occured in addNewDialogWorkflow", e);
		} catch (Exception e) {
			logger.error("Exception Occured in addNewDialogWorkflow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}

		return workFlowId;
	}
	
	/**
	 * Replaces the stored properties of a workflow with the nodes and links of a JSON document
	 * holding nodeDataArray and linkDataArray. It finds the child workflow whose parent is
	 * wflowId, counts that child's property rows, deletes them, and inserts one row per node and
	 * per link only when the delete count equals the earlier count. Returns false on malformed
	 * JSON, a count mismatch or any exception.
	 */
	public final boolean saveAndUpdateWorkFlow(String wflowJsonData,int wflowId, String user_name) {

		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		JSONArray nodes;
		JSONArray links;

		try {
			JSONObject jsonObject = new JSONObject(wflowJsonData);
			nodes = jsonObject.getJSONArray("nodeDataArray");
			links = jsonObject.getJSONArray("linkDataArray");

		} catch (JSONException e) {
			return false;
		}

		int wfcpordId = 0;
		String totalRows = "TOTAL_ROWS";
		Boolean returnValue = true;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement("SELECT * FROM CAT_WORKFLOWS WHERE WFLOW_PARENT_ID=? ");
			statement.setInt(1, wflowId);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				// With several children the last WFLOW_ID read wins; with none, wfcpordId stays 0
				// and the count, delete and insert steps run against id 0.
				wfcpordId = resultSet.getInt("WFLOW_ID");

			}
			ADSConnectionPool.release(resultSet, statement);

			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdao.getwfpropidcountbywfid");
			statement.setInt(1, wfcpordId);

			resultSet = statement.executeQuery();
			// The count query is expected to return one row, and its TOTAL_ROWS value is compared
			// with the delete count below.
			resultSet.next();
			int noOfRows = resultSet.getInt(totalRows);
			ADSConnectionPool.release(statement);

			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdao.deletecatworkflowpropsbyid");

			statement.setInt(1, wfcpordId);
			int count = statement.executeUpdate();
			ADSConnectionPool.release(statement);

			statement = SqlQueryLoader.prepareStatement(connection,	"com.brivonix.cat.dao.catdao.getwfpropidcountbywfpropid");

			// Save the workflow properties only if all old ones were deleted
			if (noOfRows == count) {
				ADSConnectionPool.release(statement);
				statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.cat.dao.catdao.insertnewcatworkflowprops");
				// With no nodes, two placeholder rows holding {} are stored, one per array name,
				// and any links are not written. Example: 3 nodes and 2 links instead give five
				// batch rows, three tagged nodeDataArray and two tagged linkDataArray.
				if (nodes.length() == 0) {
					statement.setInt(1, wfcpordId);
					statement.setString(2, "nodeDataArray");
					statement.setString(3, "{}");
					statement.setString(4, user_name);
					statement.setTimestamp(5,currentDateTime);
					statement.addBatch();

					statement.setInt(1, wfcpordId);
					statement.setString(2, "linkDataArray");
					statement.setString(3, "{}");
					statement.setString(4, user_name);
					statement.setTimestamp(5,currentDateTime);
					statement.addBatch();
				} else {
					for (int i = 0; i < nodes.length(); i++)

					{

						statement.setInt(1, wfcpordId);
						statement.setString(2, "nodeDataArray");
						// Each array element is read through getString and stored as one property
						// value.
						statement.setString(3, nodes.getString(i));
						statement.setString(4, user_name);
						statement.setTimestamp(5,currentDateTime);
						statement.addBatch();

					}

					for (int i = 0; i < links.length(); i++) {

						statement.setInt(1, wfcpordId);
						statement.setString(2, "linkDataArray");
						statement.setString(3, links.getString(i));
						statement.setString(4, user_name);
						statement.setTimestamp(5,currentDateTime);

						statement.addBatch();
					}

				}

			
				int[] result = statement.executeBatch();

				if (result.length <= 0) {
					returnValue = false;
				}

			} else {
				returnValue = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveAndUpdateWorkFlow", e);
			return false;
		} catch (JSONException e) {
			logger.error("Exception Occured in SaveAndUpdateWorkFlow", e);
			return false;
		} catch (Exception e) {
			logger.error("Exception Occured in SaveAndUpdateWorkFlow", e);
			return false;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return returnValue;
	}
	
	/**
	 * Returns the workflow id of the last row returned for the tab, or 0 when there is no row or
	 * an SQLException was logged.
	 */
	public static int getCatWorkflowIdByTabId(int CatTabId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int return_wflowId = 0;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatfxworkflowwrcattabid");

			statement.setInt(1, CatTabId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				return_wflowId = resultSet.getInt("CATFX_WORKFLOW_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveAndUpdateWorkFlow", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}

		return return_wflowId;
	}
	
	/**
	 * Inserts a script with CAT id 0, then links the new script id to the profile named toProfName
	 * as component type S. Returns the generated script id, or 0 when no key came back or an
	 * SQLException was logged.
	 */
	public final int saveCatProfileScript(String toProfName,String workFlowScptName, String user_name) {
		 
		Connection connection = null;
		ResultSet insertedId = null;
		PreparedStatement statement = null;
		PreparedStatement pstmt1 = null;
		int insCounts = 0;
		// Refreshes the instance timestamp before writing, and it stays on the instance, so later
		// saves through the same object use this newer time.
		currentDateTime = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid", new String[] { "CATFX_SCRIPT_ID" });
			statement.setInt(1, 0);
			statement.setString(2, workFlowScptName);
			statement.setString(3, user_name);
			statement.setTimestamp(4, currentDateTime);
			statement.setString(5, user_name);
			statement.setTimestamp(6, currentDateTime);
			statement.setString(7, "");

			int rowcount = statement.executeUpdate();
			if (rowcount > 0) {

				insertedId = statement.getGeneratedKeys();
				if (insertedId.next()) {
					insCounts = insertedId.getInt(1);

					// The link is made only after a key was returned, so a failed script insert
					// leaves no component row.
					pstmt1 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.insertcatprofilescript");
					pstmt1.setString(1, toProfName);
					pstmt1.setInt(2, insCounts);
					pstmt1.setString(3, "S");
					pstmt1.setString(4, user_name);
					pstmt1.setTimestamp(5, currentDateTime);
					pstmt1.setString(6, user_name);
					pstmt1.setTimestamp(7, currentDateTime);

					pstmt1.executeUpdate();

				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
			return insCounts;
		} finally {
			ADSConnectionPool.release(insertedId, pstmt1, connection);
			ADSConnectionPool.release(pstmt1);
			ADSConnectionPool.release(statement);
		}

		return insCounts;
	}
	
	/**
	 * Returns the CAT_COMPONENT_ID of the last row returned for the script id, or 0 when there is
	 * no row or an SQLException was logged.
	 */
	public static int getProfileScriptComponentId(int scptId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		int return_CatCompId = 0;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript");

			statement.setInt(1, scptId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				return_CatCompId = resultSet.getInt("CAT_COMPONENT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return return_CatCompId;
	}
	
	/**
	 * Runs the same query and mapping as getProfileScriptComponentId and returns the same value
	 * for the same script id.
	 */
	public static int getProfileScriptComponentIdCopy(int scptId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		int return_CatCompId = 0;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript");

			statement.setInt(1, scptId);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				return_CatCompId = resultSet.getInt("CAT_COMPONENT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return return_CatCompId;
	}
	
	/**
	 * Deletes the component row matched on the component id and script id. Returns true only when
	 * a row was removed, and false otherwise or after a logged SQLException.
	 */
	public static boolean deleteProfileComponent(int catComId, int scptId) {

		Connection connection = null;
		PreparedStatement statement = null;

		boolean deletedProfileComp = false;

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.deleteProfileComponentOnComponentId");

			statement.setInt(1, catComId);
			statement.setInt(2, scptId);

			int updateScptCount = statement.executeUpdate();
			if (updateScptCount > 0) {

				deletedProfileComp = true;
			} else {
				deletedProfileComp = false;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
			return deletedProfileComp;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}

		return deletedProfileComp;
	}
	
	/**
	 * Returns the script ids linked to a component as Integer values in a raw ArrayList; an
	 * SQLException returns the ids read so far.
	 */
	public static ArrayList getScriptIdsFromProfileComponent(int catCompId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		ArrayList<Integer> deleteScptIdList = new ArrayList<Integer>();

		try {

			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.getScriptsIdFromProfileComponet");

			statement.setInt(1, catCompId);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				deleteScptIdList.add(resultSet.getInt("CATFX_SCRIPT_ID"));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in SaveCatDailougeName", e);
			return deleteScptIdList;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}

		return deleteScptIdList;
	}

	/**
	 * Looks up the CAT's component of type W and returns the CAT_COMPONENT_ID of the last matching
	 * row, or 0 when there is none or an SQLException was logged.
	 */
	public static int getWorkflowIdByCatId(int catId) {

		Connection connection = null;
		PreparedStatement statement = null;
		int wflowId = 0;

		try {
			connection=ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.getworkflowIdbycatid");
			statement.setInt(1, catId);
			statement.setString(2, "W");

			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {

				wflowId = resultSet.getInt("CAT_COMPONENT_ID");

			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCatWorkflowIDbyCatID", e);
			return wflowId;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return wflowId;
	}


	/**
	 * Links a component id to a CAT with a type letter; this class passes D for dialogs and S for
	 * scripts, and getWorkflowIdByCatId reads W. Returns true only when a row was inserted.
	 */
	public static boolean addNewCatfxCatComponent(int catfxCatId, int CatfxWflowId,String cat_Component_Type) {

		Connection connection = null;
		PreparedStatement statement = null;
		boolean isNewCATComponenetAdded = false;

		try {
			connection=ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp");
			statement.setInt(1, catfxCatId);
			statement.setInt(2, CatfxWflowId);
			statement.setString(3, cat_Component_Type);

			int result = statement.executeUpdate();
			if (result > 0) {
				isNewCATComponenetAdded = true;

			}

		} catch (SQLException e) {
			logger.error("Exception Occured in addNewCATFXCATComponent", e);
			return isNewCATComponenetAdded;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return isNewCATComponenetAdded;
	}
	
	/**
	 * Returns the dialog's default profile id as a string, "" when the dialog has no row, and null
	 * after any exception.
	 */
	public static String getDefaultProfileIdByDialogId(int dialogId) {
		String deafultProfileId = "";
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement("SELECT CAT_DIALOG_DEFAULT_PROFILE_ID FROM CAT_DIALOG where CAT_DIALOG_ID = ?");
			statement.setInt(1, dialogId);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				deafultProfileId = resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID");	
			}
			
		}
		catch (Exception e) {
			logger.error("Exception Occured in getDeafultProfileByDialogId", e);
			return null;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return deafultProfileId;
	}
	
	
	/**
	 * Decrypts defaultValue in place only when type is Text Box, maskField is true, both compared
	 * ignoring case, and the default is not empty by ApplicationUtil.isNullOrEmpty. maskField may
	 * be the boolean true or the string "true", since both print as "true". JSONObject.get throws
	 * when type or maskField is absent, so such options, like malformed JSON, are logged and left
	 * unchanged. The properties are rewritten through JSONObject.toString, which need not keep the
	 * original key order.
	 */
	private static void decryptPasswordInCatOptionProperties(CATOption CATOption) {
		try {
			JSONObject optionJson = new JSONObject(CATOption.getCatOptionProperties());
			if ("Text Box".equalsIgnoreCase(String.valueOf(optionJson.get("type")))
					&& "true".equalsIgnoreCase(String.valueOf(optionJson.get("maskField")))
					&& !ApplicationUtil.isNullOrEmpty(optionJson.getString("defaultValue"), true)) {

				CryptoLibrary cLib = new CryptoLibrary();
				optionJson.put("defaultValue", cLib.decrypt(optionJson.getString("defaultValue")));
				CATOption.setCatOptionProperties((optionJson.toString()));
			}
		} catch (SecurityException | JSONException e) {
			logger.error("Exception Occured in decryptPasswordInCatDialogProperties", e);

		}
	}


	/**
	 * Applies the same three conditions as decryptPasswordInCatOptionProperties, so a default
	 * encrypted on save is exactly the one decrypted on load. Options that fail the conditions, or
	 * whose JSON cannot be read, keep their properties unchanged after a logged error.
	 */
	private static void encryptPasswordInCatOptionProperties(CATOption CATOption) {
		try {
			JSONObject optionJson = new JSONObject(CATOption.getCatOptionProperties());
			if ("Text Box".equalsIgnoreCase(String.valueOf(optionJson.get("type")))
					&& "true".equalsIgnoreCase(String.valueOf(optionJson.get("maskField")))
					&& !ApplicationUtil.isNullOrEmpty(optionJson.getString("defaultValue"), true)) {

				CryptoLibrary cLib = new CryptoLibrary();
				optionJson.put("defaultValue", cLib.encrypt(optionJson.getString("defaultValue")));
				CATOption.setCatOptionProperties((optionJson.toString()));
			}
		} catch (SecurityException | JSONException e) {
			logger.error("Exception Occured in encryptPasswordInCatDialogProperties", e);
		}
		
	}

	/**
	 * Reads the query text with SqlQueryLoader.getQuery and prepares it directly on the
	 * connection, binding catId and the profile name as strings. Returns the first profile id
	 * found, or 0 when there is none or an SQLException was logged.
	 */
	public static int getProfileIdOnCatIdAndProfileName(String catId, String profileName) {
		Connection connection = null;
		PreparedStatement statement = null;
		int profileId = 0;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.cat.dao.getprofileidoncatidandprofilename"));
			statement.setString(1, catId);
			statement.setString(2, profileName);
			
			resultSet = statement.executeQuery();
			if(resultSet.next()) {
				profileId = resultSet.getInt("CAT_DIALOG_PROFILE_ID");
			}
			
		} catch (SQLException e) {
			logger.error("Exception Occured in getProfileIdOnCatIdAndProfileName", e);
		}finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return profileId;
	}
	


}
