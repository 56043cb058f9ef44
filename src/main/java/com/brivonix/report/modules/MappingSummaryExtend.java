/*
 * Fills the extended mapping summary Jasper report for one mapping and one subject. Both fill
 * methods take the same path: load the compiled report file named by reportDescription from the
 * servlet context's /reports directory, run a series of keyed SQL queries bound to the mapping id,
 * and copy subject values, label values and localized captions into a map. The open result sets
 * are then handed to JasperFillManager as JRResultSetDataSource parameters, and statements and
 * result sets are released in each method's finally block after the fill returns. getJasperPrint
 * reads the ids from request parameters, while getJasperPrintReport takes them from a
 * ReportHelper.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.LanguageProperties;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report module with no state of its own; it relies on ReportModule for the identity fields set in
 * the constructor and for the logger used in both catch blocks.
 */
public class MappingSummaryExtend extends ReportModule {
	/**
	 * Shared instance created eagerly when the class loads; the constructor stays public, so
	 * further instances can be made, each with the same field values.
	 */
	private static MappingSummaryExtend instance = new MappingSummaryExtend();
	public static MappingSummaryExtend getInstance(){
		return instance;
	}
	/**
	 * Sets the inherited identity fields; reportDescription is also the compiled report file name
	 * that both fill methods look up under /reports/, so a renamed file has to be renamed here
	 * too.
	 */
	public MappingSummaryExtend(){
		reportName="REPORTMAPPINGSUMMARYEXTEND";
		reportFriendlyName="Report_Mapping_Summary_Extend";
		downloadFileName="Mapping_Report_Extend";
		reportDescription="MappingReportExtend.jasper";
	}
	
	/**
	 * Returns an empty string, so this module adds no option controls for any tab.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String currentTabSelectedID) {
		
		return "";
	}
	
	/**
	 * Builds the report from request parameters and the session language bundle. The session must
	 * already exist: getSession(false) is used without a null check, and that happens outside the
	 * try. Any failure inside the try is logged at error level and the method returns null.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext,
			Connection con) {
		
		// Both ids come straight from the request and may be null; they are bound with setString,
		// so a missing parameter binds SQL NULL.
		String mappingId = request.getParameter("mappingId");
		String subjectId = request.getParameter("subjectId");
		HttpSession session= request.getSession(false);
		// With no bundle stored in the session, English_en_US is used; this bundle name picks the
		// caption from each per-language table further down.
		String selBundleName = (String)session.getAttribute("languageBundle"); 
		if(selBundleName == null){
			selBundleName = "English_en_US";
		}
		

		// All statements and result sets are declared outside the try so that the finally block
		// can release whichever ones were opened before a failure.
		PreparedStatement pstmtGetMappingReportSpec = null;
		PreparedStatement pstmtGetMappingReportInf = null;
		PreparedStatement pstmtGetMapAssignment = null;
		PreparedStatement pstmtGetMapTest = null;
		PreparedStatement pstmtGetMapDoc = null;
		PreparedStatement pstmtGetMapReptSrcTbl = null;
		PreparedStatement pstmtGetMapReptTgtTbl = null;
		PreparedStatement pstmtGetMapSrcTables = null;
		PreparedStatement pstmtGetSrcTarExtract =null;
		PreparedStatement pstmtGetMapTblCol = null;
		PreparedStatement pstmtGetSubjectUserData = null;
		PreparedStatement pstmtGetLabels = null;
		ResultSet rsGetMappingReportInf = null;
		ResultSet rsGetMappingReportSpec = null;
		ResultSet rsGetMapAssignment = null;
		ResultSet rsGetMapTest = null;
		ResultSet rsGetMapDoc = null;
		ResultSet rsGetMapReptSrcTbl = null;
		ResultSet rsGetMapReptTgtTbl = null;
		ResultSet rsGetMapSrcTables = null;
		ResultSet rsGetSrcTarExtract = null;
		ResultSet rsGetMapTblCol = null;
		ResultSet rsGetSubjectUserData =null;
		ResultSet rsGetMapTblColCur = null;
		ResultSet rsGetLabels = null;
		// Collects subject values, label values and localized captions; merged into the fill
		// parameters just before the fill.
		Map map = new HashMap();

		
		// A mapping id of "0" means no mapping: it becomes null, so every mapping query below
		// binds NULL and MAPID is passed as null.
		if(mappingId!=null && "0".equals(mappingId)){
			mappingId = null;
		}
		
		File reportFile;
		JasperReport jasperReport;
		try {

			// getRealPath turns /reports/ plus the report file name into a disk path; the parent
			// directory of this file later becomes SUBREPORT_DIR.
			reportFile = new File(servletContext.getRealPath("/reports/"+reportDescription));
			if(!reportFile.exists()){
				// The message wraps the file name in two localized fragments; the exception is
				// caught below, so the caller only receives null.
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+reportDescription+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}
			
			// Loads an already compiled report object from disk; no report compilation happens
			// here.
			jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

			// Each query is looked up by key through SqlQueryLoader and takes the mapping id as
			// its only parameter; the result set is left open because it becomes a data source for
			// the fill.
			pstmtGetMappingReportSpec = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
			pstmtGetMappingReportSpec.setString(1, mappingId); 
			rsGetMappingReportSpec = pstmtGetMappingReportSpec.executeQuery();
			
			pstmtGetMappingReportInf = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
			pstmtGetMappingReportInf.setString(1, mappingId); 
			rsGetMappingReportInf = pstmtGetMappingReportInf.executeQuery();
			
			// Unlike the other queries, this one is bound to the subject id rather than the
			// mapping id.
			pstmtGetSubjectUserData = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary");
			pstmtGetSubjectUserData.setString(1, subjectId); 
			rsGetSubjectUserData = pstmtGetSubjectUserData.executeQuery();
			// Each row overwrites the same six keys, so with several rows the last row wins, and
			// with no rows the keys are simply absent from the map.
			while (rsGetSubjectUserData.next()) {
			  map.put("USER_FIELD1_VALUE",rsGetSubjectUserData.getString("USER_FIELD1_VALUE"));
			  map.put("USER_FIELD2_VALUE",rsGetSubjectUserData.getString("USER_FIELD2_VALUE"));
			  map.put("USER_FIELD3_VALUE",rsGetSubjectUserData.getString("USER_FIELD3_VALUE"));
			  map.put("USER_FIELD4_VALUE",rsGetSubjectUserData.getString("USER_FIELD4_VALUE"));
			  map.put("USER_FIELD5_VALUE",rsGetSubjectUserData.getString("USER_FIELD5_VALUE"));
			  map.put("USER_FIELD6_VALUE",rsGetSubjectUserData.getString("USER_FIELD6_VALUE"));
	        }
			// These rows are fully copied into the map, so the set can be released at once; the
			// finally block repeats the release in case an exception skips this line.
			ADSConnectionPool.release(rsGetSubjectUserData, pstmtGetSubjectUserData);
			// The all-languages table maps each key to a map from bundle name to text; the text
			// for the selected bundle is stored under the key itself, and a bundle without an
			// entry stores null.
			List userFieldkeys=LanguageProperties.getSubjectUserFieldKeys();
			HashMap all=LanguageUtil.getAllLanguageProperties();
			for(Iterator k=userFieldkeys.iterator();k.hasNext();){
			   String key=(String)k.next();	
			   HashMap<String, String> currentHash = (HashMap<String, String>)all.get(key);
			   String Value=currentHash.get(selBundleName);
			   map.put(key,Value);
			}
			// The next seven queries are executed and kept open, one for each sub-report data
			// source parameter set below.
			pstmtGetMapAssignment = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
			pstmtGetMapAssignment.setString(1 , mappingId);
			rsGetMapAssignment = pstmtGetMapAssignment.executeQuery();
			
			pstmtGetMapTest = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptestingsummery");
			pstmtGetMapTest.setString(1 , mappingId);
			rsGetMapTest = pstmtGetMapTest.executeQuery();
			
			pstmtGetMapDoc = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapdocsummery");
			pstmtGetMapDoc.setString(1 , mappingId);
			rsGetMapDoc = pstmtGetMapDoc.executeQuery();
			
			pstmtGetMapReptSrcTbl = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
			pstmtGetMapReptSrcTbl.setString(1 , mappingId);
			rsGetMapReptSrcTbl = pstmtGetMapReptSrcTbl.executeQuery();
			
			pstmtGetMapReptTgtTbl = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
			pstmtGetMapReptTgtTbl.setString(1 , mappingId);
			rsGetMapReptTgtTbl = pstmtGetMapReptTgtTbl.executeQuery();
			
			pstmtGetMapSrcTables = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
			pstmtGetMapSrcTables.setString(1 , mappingId);
			rsGetMapSrcTables = pstmtGetMapSrcTables.executeQuery();
			
			pstmtGetSrcTarExtract = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
			pstmtGetSrcTarExtract.setString(1 , mappingId);
			rsGetSrcTarExtract = pstmtGetSrcTarExtract.executeQuery();
			
			
			pstmtGetLabels = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptgttablenotes");
			pstmtGetLabels.setString(1, mappingId); 
			rsGetLabels = pstmtGetLabels.executeQuery();
			// As with the subject rows, the last row overwrites the five label keys, and no rows
			// leaves them unset.
			while (rsGetLabels.next()) {
			 map.put("USER_DEFINED_FIELD1",rsGetLabels.getString("USER_DEFINED_FIELD1"));
			 map.put("USER_DEFINED_FIELD2",rsGetLabels.getString("USER_DEFINED_FIELD2"));
			 map.put("USER_DEFINED_FIELD3",rsGetLabels.getString("USER_DEFINED_FIELD3"));
			 map.put("USER_DEFINED_FIELD4",rsGetLabels.getString("USER_DEFINED_FIELD4"));
			 map.put("USER_DEFINED_FIELD5",rsGetLabels.getString("USER_DEFINED_FIELD5"));
	        }
			ADSConnectionPool.release(rsGetLabels, pstmtGetLabels);
		        // Label captions are resolved the same way as the subject field captions, from the
		        // table loaded earlier.
		        List labelKeys=LanguageProperties.getLabelUserDefinedKeys();
				for(Iterator k=labelKeys.iterator();k.hasNext();){
					String key=(String)k.next();
					HashMap<String, String> currentHash = (HashMap<String, String>)all.get(key);
					String labelValue=currentHash.get(selBundleName);
					map.put(key,labelValue);
				}
			// The table-column query is prepared and bound before the database type decides how
			// its rows are obtained.
			pstmtGetMapTblCol = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptblcolsummery");
			pstmtGetMapTblCol.setString(1 , mappingId);
			// Oracle returns the rows through a cursor column
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				rsGetMapTblColCur = pstmtGetMapTblCol.executeQuery();
				// With several outer rows only the cursor from the last row is kept, and with none
				// rsGetMapTblCol stays null; the outer set is released separately in finally.
				while(rsGetMapTblColCur.next()) {
					rsGetMapTblCol = (ResultSet) rsGetMapTblColCur.getObject(1);
				}
			}else {
				rsGetMapTblCol = pstmtGetMapTblCol.executeQuery();
			}
			// Fill parameters: directory, mapping id, one data source per query, then the
			// collected map and fixed values.
			Map params = new HashMap();
			// The trailing slash lets the report append sub-report file names directly to this
			// directory.
			params.put("SUBREPORT_DIR", reportFile.getParentFile()+"/");
			params.put("MAPID", mappingId); 
			// Each data source wraps a live result set that the fill reads, so none of these may
			// be released before fillReport returns.
			params.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsGetMappingReportSpec));
			params.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsGetMappingReportInf));
			params.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsGetMapAssignment));
			params.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsGetMapTest));
			params.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsGetMapDoc));
			params.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsGetMapReptSrcTbl));
			params.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsGetMapReptTgtTbl));
			params.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsGetMapSrcTables));
			params.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsGetSrcTarExtract));
			// Merged after the query data sources, so a map entry with the same key replaces the
			// earlier value; MAP_TBLCOL_SUMMERY_RS is put afterwards and cannot be replaced this
			// way.
			params.putAll(map);
			params.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsGetMapTblCol));
			params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Sample Software Ltd. All rights reserved");
			// The pagination flag is computed from the request by ReportModuleManager.
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Writes the whole parameter map, including the data source objects, to standard
			// output after a localized prefix.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+params);
			// The connection is passed as well, so queries inside the report run on it too; the
			// finally block runs only once this fill has returned.
			return JasperFillManager.fillReport(jasperReport, params , con );
			
		} catch (Exception e) {
			this.logger.error("Exception Occured ",e);
		}finally{
			// The outer cursor set has no statement of its own; its statement is released together
			// with rsGetMapTblCol below.
			ADSConnectionPool.release(rsGetMapTblColCur);
			ADSConnectionPool.release(rsGetMapAssignment, pstmtGetMapAssignment);
			ADSConnectionPool.release(rsGetMapDoc, pstmtGetMapDoc);
			ADSConnectionPool.release(rsGetSrcTarExtract, pstmtGetSrcTarExtract);
			ADSConnectionPool.release(rsGetMappingReportInf, pstmtGetMappingReportInf);
			ADSConnectionPool.release(rsGetMappingReportSpec, pstmtGetMappingReportSpec);
			ADSConnectionPool.release(rsGetMapReptSrcTbl, pstmtGetMapReptSrcTbl);
			ADSConnectionPool.release(rsGetMapSrcTables, pstmtGetMapSrcTables);
			ADSConnectionPool.release(rsGetMapTblCol, pstmtGetMapTblCol);
			ADSConnectionPool.release(rsGetMapTest,pstmtGetMapTest);
			ADSConnectionPool.release(rsGetMapReptTgtTbl, pstmtGetMapReptTgtTbl);
			// The subject and label sets were already released in the try; these calls cover a
			// failure between their query and that in-line release.
			ADSConnectionPool.release(rsGetSubjectUserData, pstmtGetSubjectUserData);
			ADSConnectionPool.release(rsGetLabels,pstmtGetLabels);
		}
		// Reached only when an exception was caught, since a successful fill returns from inside
		// the try.
		return null;
	}

	/**
	 * Same fill as getJasperPrint, but the mapping and subject ids come from the ReportHelper, and
	 * the parameter map is not printed. The session must exist, because getSession(false) is
	 * dereferenced outside the try; any exception inside the try is logged and turns into a null
	 * return.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request,
			ServletContext context, Connection con) {
		// Loaded once and reused by both caption loops below.
		HashMap allLanguageProperties=LanguageUtil.getAllLanguageProperties();
		HttpSession session= request.getSession(false);
		String selBundleName = (String)session.getAttribute("languageBundle"); 
		if(selBundleName == null){
			selBundleName = "English_en_US";
		}
		
		// The helper's mapping id follows the same rule as the request value: "0" is turned into
		// null just below.
		String mappingId = helper.mappingId;

		// Here the subject-data result set and the label statement and result set are declared
		// inside the try, so the finally block cannot reach them and they are released only
		// in-line.
		PreparedStatement pstmtGetMappingReportSpec = null;
		PreparedStatement pstmtGetMappingReportInf = null;
		PreparedStatement pstmtGetMapAssignment = null;
		PreparedStatement pstmtGetMapTest = null;
		PreparedStatement pstmtGetMapDoc = null;
		PreparedStatement pstmtGetMapReptSrcTbl = null;
		PreparedStatement pstmtGetMapReptTgtTbl = null;
		PreparedStatement pstmtGetMapSrcTables = null;
		PreparedStatement pstmtGetSrcTarExtract =null;
		PreparedStatement pstmtGetMapTblCol = null;
		ResultSet rsGetMappingReportInf = null;
		ResultSet rsGetMappingReportSpec = null;
		ResultSet rsGetMapAssignment = null;
		ResultSet rsGetMapTest = null;
		ResultSet rsGetMapDoc = null;
		ResultSet rsGetMapReptSrcTbl = null;
		ResultSet rsGetMapReptTgtTbl = null;
		ResultSet rsGetMapSrcTables = null;
		ResultSet rsGetSrcTarExtract = null;
		ResultSet rsGetMapTblCol = null;
		ResultSet rsGetMapTblColCur = null;
		PreparedStatement pstmtGetSubjectUserData = null;
		Map map = new HashMap();

		
		if(mappingId!=null && "0".equals(mappingId)){
			mappingId = null;
		}
		
		File reportFile;
		JasperReport jasperReport;
		try {

			reportFile = new File(context.getRealPath("/reports/"+reportDescription));
			if(!reportFile.exists()){
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+reportDescription+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}
			
			jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

			// Query order and bindings match the request-driven method; each result set stays open
			// for the fill.
			pstmtGetMappingReportSpec = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
			pstmtGetMappingReportSpec.setString(1, mappingId); 
			rsGetMappingReportSpec = pstmtGetMappingReportSpec.executeQuery();
			
			pstmtGetMappingReportInf = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
			pstmtGetMappingReportInf.setString(1, mappingId); 
			rsGetMappingReportInf = pstmtGetMappingReportInf.executeQuery();

			pstmtGetSubjectUserData = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary");
			// The subject query takes the helper's subject id instead of a request parameter.
			pstmtGetSubjectUserData.setString(1, helper.subjectId); 
			ResultSet rsGetSubjectUserData = pstmtGetSubjectUserData.executeQuery();
			// Last row wins for the six user field keys; no rows leaves them unset.
			while (rsGetSubjectUserData.next()) {
			  map.put("USER_FIELD1_VALUE",rsGetSubjectUserData.getString("USER_FIELD1_VALUE"));
			  map.put("USER_FIELD2_VALUE",rsGetSubjectUserData.getString("USER_FIELD2_VALUE"));
			  map.put("USER_FIELD3_VALUE",rsGetSubjectUserData.getString("USER_FIELD3_VALUE"));
			  map.put("USER_FIELD4_VALUE",rsGetSubjectUserData.getString("USER_FIELD4_VALUE"));
			  map.put("USER_FIELD5_VALUE",rsGetSubjectUserData.getString("USER_FIELD5_VALUE"));
			  map.put("USER_FIELD6_VALUE",rsGetSubjectUserData.getString("USER_FIELD6_VALUE"));
	        }
			ADSConnectionPool.release(rsGetSubjectUserData, pstmtGetSubjectUserData);
			
				
				// Same caption lookup as above: the selected bundle's text is stored under each
				// subject field key, or null when that bundle has no entry.
				List subjectfieldKeys=LanguageProperties.getSubjectUserFieldKeys();
				
				for(Iterator k=subjectfieldKeys.iterator();k.hasNext();){
				   String key=(String)k.next();	
				   HashMap<String, String> currentHash = (HashMap<String, String>)allLanguageProperties.get(key);
				   String Value=currentHash.get(selBundleName);
				   map.put(key,Value);
				}
				
				
			
			pstmtGetMapAssignment = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
			pstmtGetMapAssignment.setString(1 , mappingId);
			rsGetMapAssignment = pstmtGetMapAssignment.executeQuery();
			
			pstmtGetMapTest = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptestingsummery");
			pstmtGetMapTest.setString(1 , mappingId);
			rsGetMapTest = pstmtGetMapTest.executeQuery();
			
			pstmtGetMapDoc = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapdocsummery");
			pstmtGetMapDoc.setString(1 , mappingId);
			rsGetMapDoc = pstmtGetMapDoc.executeQuery();
			
			pstmtGetMapReptSrcTbl = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
			pstmtGetMapReptSrcTbl.setString(1 , mappingId);
			rsGetMapReptSrcTbl = pstmtGetMapReptSrcTbl.executeQuery();
			
			pstmtGetMapReptTgtTbl = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
			pstmtGetMapReptTgtTbl.setString(1 , mappingId);
			rsGetMapReptTgtTbl = pstmtGetMapReptTgtTbl.executeQuery();
			
			pstmtGetMapSrcTables = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
			pstmtGetMapSrcTables.setString(1 , mappingId);
			rsGetMapSrcTables = pstmtGetMapSrcTables.executeQuery();
			
			pstmtGetSrcTarExtract = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
			pstmtGetSrcTarExtract.setString(1 , mappingId);
			rsGetSrcTarExtract = pstmtGetSrcTarExtract.executeQuery();
			
			PreparedStatement pstmtGetLabels;
			pstmtGetLabels = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptgttablenotes");
			pstmtGetLabels.setString(1, mappingId); 
			// Unlike rsGetSubjectUserData in the other method, this set and its statement exist
			// only inside the try.
			ResultSet rsGetLabels = pstmtGetLabels.executeQuery();
			while (rsGetLabels.next()) {
			 map.put("USER_DEFINED_FIELD1",rsGetLabels.getString("USER_DEFINED_FIELD1"));
			 map.put("USER_DEFINED_FIELD2",rsGetLabels.getString("USER_DEFINED_FIELD2"));
			 map.put("USER_DEFINED_FIELD3",rsGetLabels.getString("USER_DEFINED_FIELD3"));
			 map.put("USER_DEFINED_FIELD4",rsGetLabels.getString("USER_DEFINED_FIELD4"));
			 map.put("USER_DEFINED_FIELD5",rsGetLabels.getString("USER_DEFINED_FIELD5"));
			}
			ADSConnectionPool.release(rsGetLabels, pstmtGetLabels);
			
				// Label captions use the same all-languages table as the subject captions.
				List labelKeys=LanguageProperties.getLabelUserDefinedKeys();	
				for(Iterator k=labelKeys.iterator();k.hasNext();){
					String key=(String)k.next();
					HashMap<String, String> currentHash = (HashMap<String, String>)allLanguageProperties.get(key);
					String labelValue=currentHash.get(selBundleName);
					map.put(key,labelValue);
				}
		
			
			pstmtGetMapTblCol = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.mappingsummery.maptblcolsummery");
			pstmtGetMapTblCol.setString(1 , mappingId);
			// Oracle returns the rows through a cursor column
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				rsGetMapTblColCur = pstmtGetMapTblCol.executeQuery();
				// Only the cursor from the last outer row is kept; with no rows the data source
				// wraps null.
				while(rsGetMapTblColCur.next()) {
					rsGetMapTblCol = (ResultSet) rsGetMapTblColCur.getObject(1);
				}
			}else {
				rsGetMapTblCol = pstmtGetMapTblCol.executeQuery();
			}
			Map params = new HashMap();
			params.put("SUBREPORT_DIR", reportFile.getParentFile()+"/");
			params.put("MAPID", mappingId); 
			params.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsGetMappingReportSpec));
			params.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsGetMappingReportInf));
			params.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsGetMapAssignment));
			params.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsGetMapTest));
			params.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsGetMapDoc));
			params.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsGetMapReptSrcTbl));
			params.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsGetMapReptTgtTbl));
			params.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsGetMapSrcTables));
			params.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsGetSrcTarExtract));
			// Put before the merge here, so a map entry with the same key would replace this data
			// source.
			params.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsGetMapTblCol));	
			// Entries from map override any earlier parameter with the same key.
			params.putAll(map);
			params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Sample Software Ltd. All rights reserved");
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Fills with the same connection; the result sets wrapped above are released only
			// after this returns.
			return JasperFillManager.fillReport(jasperReport, params , con );
			
		} catch (Exception e) {
			this.logger.error("Exception Occured",e);
		}finally{
			// pstmtGetSubjectUserData was already released in-line after its rows were read; this
			// call covers a failure before that point, and the outer cursor set rides along in the
			// same call.
			ADSConnectionPool.release(rsGetMapTblColCur,pstmtGetSubjectUserData);
			ADSConnectionPool.release(rsGetMapAssignment, pstmtGetMapAssignment);
			ADSConnectionPool.release(rsGetMapDoc, pstmtGetMapDoc);
			ADSConnectionPool.release(rsGetSrcTarExtract, pstmtGetSrcTarExtract);
			ADSConnectionPool.release(rsGetMappingReportInf, pstmtGetMappingReportInf);
			ADSConnectionPool.release(rsGetMappingReportSpec, pstmtGetMappingReportSpec);
			ADSConnectionPool.release(rsGetMapReptSrcTbl, pstmtGetMapReptSrcTbl);
			ADSConnectionPool.release(rsGetMapSrcTables, pstmtGetMapSrcTables);
			ADSConnectionPool.release(rsGetMapTblCol, pstmtGetMapTblCol);
			ADSConnectionPool.release(rsGetMapTest,pstmtGetMapTest);
			ADSConnectionPool.release(rsGetMapReptTgtTbl, pstmtGetMapReptTgtTbl);
		}
		// Returned only after an exception was logged in the catch block.
		return null;
	}
}
