/*
 * Turns project, release and migration object records into an in-memory Excel workbook through
 * Apache POI, one sheet per kind of record. Each public builder puts a fresh XSSFWorkbook in the
 * shared workbook field, makes a header style and a body style on it with the private helpers,
 * then fills sheets cell by cell without writing the workbook anywhere. buildAllSheets lays each
 * list out as a table, one record per row; buildSelectedSheets shows one project or release as a
 * label and value sheet followed by tables of related records. Any exception is logged and
 * swallowed, and the builder returns whatever the field then holds.
 */
package com.security;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The only instance state is the workbook field; styles, fonts, sheets and cells all live inside
 * that workbook, so nothing else carries over from one build to the next.
 */
public class WorkbookExporter {

	/**
	 * Replaced by a new workbook at the start of each build and returned at its end. If a build
	 * throws before that assignment, as buildSelectedSheets does when entities is null, has fewer
	 * than three items or holds a non-Project at index 0, the return value is the workbook from
	 * the previous call on this instance, or null on the first call.
	 */
	private Workbook workbook = null;
	/**
	 * Shared by all instances; it receives every exception the two builders catch, with its stack
	 * trace.
	 */
	private static final Logger logger = LogManager.getLogger(WorkbookExporter.class);

	/**
	 * Writes up to three table sheets in the fixed order projects, releases, migration objects,
	 * one per non-null list. A null list leaves its sheet out, so later sheets move down one
	 * index, while an empty list still yields a sheet with only its header row. The header arrays
	 * decide only the header row: data columns are fixed at 11, 21 and 13 per record, so headers
	 * line up with the data only when the arrays have those lengths.
	 */
	public final Workbook buildAllSheets(java.util.List<Project> projects, java.util.List<Release> releases,
			java.util.List<MigrationObject> migrationObjects, String[] projectHeaders, String[] releaseHeaders,
			String[] objectHeaders) {

		try {

			// Created before the styles because POI styles and fonts belong to the workbook that
			// made them and can only be applied to that workbook's cells.
			workbook = new XSSFWorkbook();

			// Both styles are made once and shared by every cell, so the workbook gains just two
			// styles however many rows are written; POI workbooks hold a limited number of styles,
			// and one per cell would use them up on large exports.
			CellStyle style = createHeaderStyle(workbook);
			CellStyle style1 = createBodyStyle(workbook);

			if (projects != null) {

				// Sheet names must be unique within a workbook; each name here is created at most
				// once per call because each list is handled once.
				Sheet sheet = workbook.createSheet("Project_Details");

				// The width is in characters and applies to every column without an explicit
				// width; this sheet never sets one, so all its columns are 25 characters wide.
				sheet.setDefaultColumnWidth(25);

				// Row 0 is reserved for headers, which is why every record below is written one
				// row lower than its list index.
				Row row1 = sheet.createRow((short) 0);

				// One header cell per projectHeaders entry, whatever its length. A null array
				// throws here, so the workbook comes back with an empty Project_Details sheet and
				// neither of the later sheets.
				for (int i = 0; i < projectHeaders.length; i++) {
					Cell cell = row1.createCell(i);
					cell.setCellStyle(style);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(projectHeaders[i]);
				}

				// Records keep list order. Project i lands in row i + 1, so three projects fill
				// rows 1 to 3, and columns 0 to 10 hold name, description, five resource fields,
				// then created by, created date, modified by and modified date.
				for (int i = 0; i < projects.size(); i++) {

					Project project = projects.get(i);

					Row row = sheet.createRow(i + 1);

					Cell cell0 = row.createCell(0);
					cell0.setCellStyle(style1);
					// POI sets the stored cell type from the setCellValue overload that the
					// getter's return type selects, so the setCellType call just before it does
					// not decide the final type of the cell.
					cell0.setCellType(CellType.STRING);
					cell0.setCellValue(project.getProjectName());

					Cell cell1 = row.createCell(1);
					cell1.setCellStyle(style1);
					cell1.setCellType(CellType.STRING);
					cell1.setCellValue(project.getProjectDescription());

					Cell cell2 = row.createCell(2);
					cell2.setCellStyle(style1);
					cell2.setCellType(CellType.STRING);
					// getResourceDetails() is used without a check and is called once per cell. A
					// project without resource details throws at this cell, and because the catch
					// ends the whole build, the sheet finishes with a row holding only that
					// project's name and description.
					cell2.setCellValue(project.getResourceDetails().getResourceName());

					Cell cell3 = row.createCell(3);
					cell3.setCellStyle(style1);
					cell3.setCellType(CellType.STRING);
					cell3.setCellValue(project.getResourceDetails().getResourceDescription());

					Cell cell4 = row.createCell(4);
					cell4.setCellStyle(style1);
					cell4.setCellType(CellType.STRING);
					cell4.setCellValue(project.getResourceDetails().getResourceCellPhone());

					Cell cell5 = row.createCell(5);
					cell5.setCellStyle(style1);
					cell5.setCellType(CellType.STRING);
					cell5.setCellValue(project.getResourceDetails().getResourceHomePhone());

					Cell cell6 = row.createCell(6);
					cell6.setCellStyle(style1);
					cell6.setCellType(CellType.STRING);
					cell6.setCellValue(project.getResourceDetails().getResourceEmail());

					Cell cell7 = row.createCell(7);
					cell7.setCellStyle(style1);
					cell7.setCellType(CellType.STRING);
					cell7.setCellValue(project.getCreatedBy());

					Cell cell8 = row.createCell(8);
					cell8.setCellStyle(style1);
					cell8.setCellType(CellType.STRING);
					cell8.setCellValue(project.getCreatedDate());

					Cell cell9 = row.createCell(9);
					cell9.setCellStyle(style1);
					cell9.setCellType(CellType.STRING);
					cell9.setCellValue(project.getModifiedBy());

					Cell cell10 = row.createCell(10);
					cell10.setCellStyle(style1);
					cell10.setCellType(CellType.STRING);
					cell10.setCellValue(project.getLastModifiedDate());
				}

			}

			// Reached only if nothing in the project sheet threw, since any exception jumps
			// straight to the catch; a null list skips this sheet without affecting the object
			// sheet that follows.
			if (releases != null) {

				Sheet sheet1 = workbook.createSheet("Release_Details");

				// Release and object sheets use 23-character default columns, two narrower than
				// the project sheet.
				sheet1.setDefaultColumnWidth(23);

				Row row11 = sheet1.createRow((short) 0);

				// Headers again follow the array length; 21 entries are needed for them to sit
				// over columns 0 to 20 of the data.
				for (int j = 0; j < releaseHeaders.length; j++) {
					Cell cell = row11.createCell(j);
					cell.setCellStyle(style);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(releaseHeaders[j]);
				}

				// Each release fills 21 cells: project name, release name, description, date,
				// change control number, status name, owner, ten user-defined fields in columns 7
				// to 16, then created by, created date, modified by and modified date in columns
				// 17 to 20.
				for (int i = 0; i < releases.size(); i++) {

					Release release = releases.get(i);

					Row row2 = sheet1.createRow(i + 1);

					Cell cell0 = row2.createCell(0);
					cell0.setCellStyle(style1);
					cell0.setCellType(CellType.STRING);
					cell0.setCellValue(release.getProjectName());

					Cell cell1 = row2.createCell(1);
					cell1.setCellStyle(style1);
					cell1.setCellType(CellType.STRING);
					cell1.setCellValue(release.getReleaseName());

					Cell cell2 = row2.createCell(2);
					cell2.setCellStyle(style1);
					cell2.setCellType(CellType.STRING);
					cell2.setCellValue(release.getReleaseDescription());

					Cell cell3 = row2.createCell(3);
					cell3.setCellStyle(style1);
					// This is the only column in the sheet marked NUMERIC; as with every cell, the
					// overload picked by getReleaseDate's return type decides what POI finally
					// stores.
					cell3.setCellType(CellType.NUMERIC);
					cell3.setCellValue(release.getReleaseDate());

					Cell cell4 = row2.createCell(4);
					cell4.setCellStyle(style1);
					cell4.setCellType(CellType.STRING);
					cell4.setCellValue(release.getChangeControllNumber());

					Cell cell5 = row2.createCell(5);
					cell5.setCellStyle(style1);
					cell5.setCellType(CellType.STRING);
					// getMigrationStatus() must be non-null for every release; a null status
					// throws here and stops the build with this row half written.
					cell5.setCellValue(release.getMigrationStatus().getMigrationStatusName());

					Cell cell6 = row2.createCell(6);
					cell6.setCellStyle(style1);
					cell6.setCellType(CellType.STRING);
					cell6.setCellValue(release.getReleaseOwner());

					Cell cell7 = row2.createCell(7);
					cell7.setCellStyle(style1);
					cell7.setCellType(CellType.STRING);
					cell7.setCellValue(release.getUserDefinedField1());

					Cell cell8 = row2.createCell(8);
					cell8.setCellStyle(style1);
					cell8.setCellType(CellType.STRING);
					cell8.setCellValue(release.getUserDefinedField2());

					Cell cell9 = row2.createCell(9);
					cell9.setCellStyle(style1);
					cell9.setCellType(CellType.STRING);
					cell9.setCellValue(release.getUserDefinedField3());

					Cell cell10 = row2.createCell(10);
					cell10.setCellStyle(style1);
					cell10.setCellType(CellType.STRING);
					cell10.setCellValue(release.getUserDefinedField4());

					Cell cell11 = row2.createCell(11);
					cell11.setCellStyle(style1);
					cell11.setCellType(CellType.STRING);
					cell11.setCellValue(release.getUserDefinedField5());

					Cell cell12 = row2.createCell(12);
					cell12.setCellStyle(style1);
					cell12.setCellType(CellType.STRING);
					cell12.setCellValue(release.getUserDefinedField6());

					Cell cell13 = row2.createCell(13);
					cell13.setCellStyle(style1);
					cell13.setCellType(CellType.STRING);
					cell13.setCellValue(release.getUserDefinedField7());

					Cell cell14 = row2.createCell(14);
					cell14.setCellStyle(style1);
					cell14.setCellType(CellType.STRING);
					cell14.setCellValue(release.getUserDefinedField8());

					Cell cell15 = row2.createCell(15);
					cell15.setCellStyle(style1);
					cell15.setCellType(CellType.STRING);
					cell15.setCellValue(release.getUserDefinedField9());

					Cell cell16 = row2.createCell(16);
					cell16.setCellStyle(style1);
					cell16.setCellType(CellType.STRING);
					cell16.setCellValue(release.getUserDefinedField10());

					Cell cell17 = row2.createCell(17);
					cell17.setCellStyle(style1);
					cell17.setCellType(CellType.STRING);
					cell17.setCellValue(release.getCreatedBy());

					Cell cell18 = row2.createCell(18);
					cell18.setCellStyle(style1);
					cell18.setCellType(CellType.STRING);
					cell18.setCellValue(release.getCreatedDate());

					Cell cell19 = row2.createCell(19);
					cell19.setCellStyle(style1);
					cell19.setCellType(CellType.STRING);
					cell19.setCellValue(release.getModifiedBy());

					Cell cell20 = row2.createCell(20);
					cell20.setCellStyle(style1);
					cell20.setCellType(CellType.STRING);
					cell20.setCellValue(release.getLastModifiedDate());
				}

			}

			// This sheet is named Release_Objects_Details, while buildSelectedSheets names its
			// object sheet Release_Object_Details; code that finds sheets by name has to use the
			// name matching the builder that produced the workbook.
			if (migrationObjects != null) {

				Sheet sheet2 = workbook.createSheet("Release_Objects_Details");

				sheet2.setDefaultColumnWidth(23);

				Row row20 = sheet2.createRow((short) 0);

				for (int j = 0; j < objectHeaders.length; j++) {
					Cell cell = row20.createCell(j);
					cell.setCellStyle(style);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objectHeaders[j]);
				}

				// Objects come straight from the flat list passed in rather than from any release,
				// so this sheet has no release column. Columns 0 to 12 hold name, version, status
				// name, type, live date, migration date, migrated from, migrated to, owner, then
				// the four audit fields.
				for (int i = 0; i < migrationObjects.size(); i++) {

					MigrationObject migrationObject = migrationObjects.get(i);

					// Same offset as the other tables: object i goes to row i + 1 below the header
					// row.
					Row row3 = sheet2.createRow(i + 1);

					Cell cell0 = row3.createCell(0);
					cell0.setCellStyle(style1);
					cell0.setCellType(CellType.STRING);
					cell0.setCellValue(migrationObject.getMigrationObjectName());

					Cell cell1 = row3.createCell(1);
					cell1.setCellStyle(style1);
					cell1.setCellType(CellType.STRING);
					cell1.setCellValue(migrationObject.getVersion());
					cell1.setCellStyle(style1);

					Cell cell2 = row3.createCell(2);
					cell2.setCellType(CellType.STRING);
					cell2.setCellValue(migrationObject.getMigrationStatus().getMigrationStatusName());

					Cell cell3 = row3.createCell(3);
					cell3.setCellStyle(style1);
					cell3.setCellType(CellType.STRING);
					cell3.setCellValue(migrationObject.getMigrationObjectType());

					Cell cell4 = row3.createCell(4);
					cell4.setCellStyle(style1);
					cell4.setCellType(CellType.STRING);
					cell4.setCellValue(migrationObject.getMigrationObjectLiveDate());

					Cell cell5 = row3.createCell(5);
					cell5.setCellStyle(style1);
					cell5.setCellType(CellType.STRING);
					cell5.setCellValue(migrationObject.getMigrationObjectMigrationDate());

					Cell cell6 = row3.createCell(6);
					cell6.setCellStyle(style1);
					cell6.setCellType(CellType.STRING);
					cell6.setCellValue(migrationObject.getMigrationObjectMigrationFrom());

					Cell cell7 = row3.createCell(7);
					cell7.setCellStyle(style1);
					cell7.setCellType(CellType.STRING);
					cell7.setCellValue(migrationObject.getMigrationObjectMigrationTo());

					Cell cell8 = row3.createCell(8);
					cell8.setCellStyle(style1);
					cell8.setCellType(CellType.STRING);
					cell8.setCellValue(migrationObject.getMigrationObjectOwner());

					Cell cell9 = row3.createCell(9);
					cell9.setCellStyle(style1);
					cell9.setCellType(CellType.STRING);
					cell9.setCellValue(migrationObject.getCreatedBy());

					Cell cell10 = row3.createCell(10);
					cell10.setCellStyle(style1);
					cell10.setCellType(CellType.STRING);
					cell10.setCellValue(migrationObject.getCreatedDate());

					Cell cell11 = row3.createCell(11);
					cell11.setCellStyle(style1);
					cell11.setCellType(CellType.STRING);
					cell11.setCellValue(migrationObject.getModifiedBy());

					Cell cell12 = row3.createCell(12);
					cell12.setCellStyle(style1);
					cell12.setCellType(CellType.STRING);
					cell12.setCellValue(migrationObject.getLastModifiedDate());

				}

			}

		} catch (Exception e) {
			// Catches any Exception, logs it with its stack trace and falls through to the return,
			// so a failed build reaches the caller as a workbook missing the sheets or rows after
			// the failure point rather than as an exception.
			logger.error("Exception Occured in buildExcelSheet method ", e);
		}

		return workbook;

	}

	/**
	 * Exports one selected project or one selected release, chosen by listType. entities must hold
	 * at least three items: a Project at index 0, a list of Project objects each carrying one
	 * Release through getRelease() at index 1, and a list of Release objects whose migration
	 * objects are exported at index 2. The raw casts are unchecked, so a wrong element type
	 * surfaces only when that element is read, as a ClassCastException caught at the end.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Workbook buildSelectedSheets(java.util.List entities, String[] projectHeaders, String[] releaseHeaders,
			String[] objectHeaders, String listType) {

		Font headerFont = null;

		try {

			// Read only by the project view, but the cast runs on both paths, so index 0 must be a
			// Project or null even when listType selects the release view.
			Project project = (Project) entities.get(0);
			// Typed as a list of Project although it feeds release sheets: each element gives the
			// project name directly and one release's fields through getRelease().
			List<Project> releases = (List) entities.get(1);
			// Every Release here contributes all entries of its own getMigrationObjects() list to
			// the object sheet.
			List<Release> releaseObjects = (List) entities.get(2);

			workbook = new XSSFWorkbook();

			CellStyle style = createHeaderStyle(workbook);
			CellStyle style1 = createBodyStyle(workbook);
			style.setFont(headerFont);

			// Matches project in any letter case; any other value, including null, goes to the
			// release view because equalsIgnoreCase returns false for null.
			if ("project".equalsIgnoreCase(listType)) {

				// Project view: column 0 holds labels in the header style and column 1 the
				// project's values in the default style, one field per row. Row 2's label is the
				// literal Owner with getCreatedBy() as value, the same value row 8 shows, so from
				// row 3 on each row k takes label projectHeaders[k - 1]; row 5, for example, reads
				// projectHeaders[4]. projectHeaders therefore needs at least 11 entries, or the
				// build stops at the first missing one.
				Sheet projectSheet = workbook.createSheet("Project_Details");
				projectSheet.setDefaultColumnWidth(25);

				Row projectHeader = projectSheet.createRow((short) 0);

				Cell projectHeaderRow = projectHeader.createCell(0);
				projectHeaderRow.setCellStyle(style);
				projectHeaderRow.setCellType(CellType.STRING);
				projectHeaderRow.setCellValue(projectHeaders[0]);

				Cell projectHeaderColumn = projectHeader.createCell(1);
				projectHeaderColumn.setCellType(CellType.STRING);
				projectHeaderColumn.setCellValue(project.getProjectName());

				Row projectDescription = projectSheet.createRow((short) 1);

				Cell projectDescriptionRow = projectDescription.createCell(0);
				projectDescriptionRow.setCellStyle(style);
				projectDescriptionRow.setCellType(CellType.STRING);
				projectDescriptionRow.setCellValue(projectHeaders[1]);

				Cell projectDescriptionColumn = projectDescription.createCell(1);
				projectDescriptionColumn.setCellType(CellType.STRING);
				projectDescriptionColumn.setCellValue(project.getProjectDescription());

				Row projectOwner = projectSheet.createRow((short) 2);

				Cell projectOwnerRow = projectOwner.createCell(0);
				projectOwnerRow.setCellStyle(style);
				projectOwnerRow.setCellType(CellType.STRING);
				projectOwnerRow.setCellValue("Owner");

				Cell projectOwnerColumn = projectOwner.createCell(1);
				projectOwnerColumn.setCellType(CellType.STRING);
				projectOwnerColumn.setCellValue(project.getCreatedBy());

				Row projectResourceName = projectSheet.createRow((short) 3);

				Cell projectResourceNameRow = projectResourceName.createCell(0);
				projectResourceNameRow.setCellStyle(style);
				projectResourceNameRow.setCellType(CellType.STRING);
				projectResourceNameRow.setCellValue(projectHeaders[2]);

				Cell projectResourceNameColumn = projectResourceName.createCell(1);
				projectResourceNameColumn.setCellType(CellType.STRING);
				// Resource details must be non-null here too; a null one throws after rows 0 to 2
				// and the label of row 3 are written.
				projectResourceNameColumn.setCellValue(project.getResourceDetails().getResourceName());

				Row projectResourceDescription = projectSheet.createRow((short) 4);

				Cell projectResourceDescriptionRow = projectResourceDescription.createCell(0);
				projectResourceDescriptionRow.setCellStyle(style);
				projectResourceDescriptionRow.setCellType(CellType.STRING);
				projectResourceDescriptionRow.setCellValue(projectHeaders[3]);

				Cell projectResourceDescriptionColumn = projectResourceDescription.createCell(1);
				projectResourceDescriptionColumn.setCellType(CellType.STRING);
				projectResourceDescriptionColumn.setCellValue(project.getResourceDetails().getResourceDescription());

				Row projectCellPhone = projectSheet.createRow((short) 5);

				Cell projectCellPhoneRow = projectCellPhone.createCell(0);
				projectCellPhoneRow.setCellStyle(style);
				projectCellPhoneRow.setCellType(CellType.STRING);
				projectCellPhoneRow.setCellValue(projectHeaders[4]);

				Cell projectCellPhoneColumn = projectCellPhone.createCell(1);
				projectCellPhoneColumn.setCellType(CellType.STRING);
				projectCellPhoneColumn.setCellValue(project.getResourceDetails().getResourceCellPhone());

				Row projectHomePhone = projectSheet.createRow((short) 6);

				Cell projectHomePhoneRow = projectHomePhone.createCell(0);
				projectHomePhoneRow.setCellStyle(style);
				projectHomePhoneRow.setCellType(CellType.STRING);
				projectHomePhoneRow.setCellValue(projectHeaders[5]);

				Cell projectHomePhoneColumn = projectHomePhone.createCell(1);
				projectHomePhoneColumn.setCellType(CellType.STRING);
				projectHomePhoneColumn.setCellValue(project.getResourceDetails().getResourceHomePhone());

				Row projectEmail = projectSheet.createRow((short) 7);

				Cell projectEmailRow = projectEmail.createCell(0);
				projectEmailRow.setCellStyle(style);
				projectEmailRow.setCellType(CellType.STRING);
				projectEmailRow.setCellValue(projectHeaders[6]);

				Cell projectEmailColumn = projectEmail.createCell(1);
				projectEmailColumn.setCellType(CellType.STRING);
				projectEmailColumn.setCellValue(project.getResourceDetails().getResourceEmail());

				Row projectCreatedBy = projectSheet.createRow((short) 8);

				Cell projectCreatedByRow = projectCreatedBy.createCell(0);
				projectCreatedByRow.setCellStyle(style);
				projectCreatedByRow.setCellType(CellType.STRING);
				projectCreatedByRow.setCellValue(projectHeaders[7]);

				Cell projectCreatedByColumn = projectCreatedBy.createCell(1);
				projectCreatedByColumn.setCellType(CellType.STRING);
				projectCreatedByColumn.setCellValue(project.getCreatedBy());

				Row projectCreatedDate = projectSheet.createRow((short) 9);

				Cell projectCreatedDateRow = projectCreatedDate.createCell(0);
				projectCreatedDateRow.setCellStyle(style);
				projectCreatedDateRow.setCellType(CellType.STRING);
				projectCreatedDateRow.setCellValue(projectHeaders[8]);

				Cell projectCreatedDateColumn = projectCreatedDate.createCell(1);
				projectCreatedDateColumn.setCellType(CellType.STRING);
				projectCreatedDateColumn.setCellValue(project.getCreatedDate());

				Row projectModiffiedBy = projectSheet.createRow((short) 10);

				Cell projectModifiedByRow = projectModiffiedBy.createCell(0);
				projectModifiedByRow.setCellStyle(style);
				projectModifiedByRow.setCellType(CellType.STRING);
				projectModifiedByRow.setCellValue(projectHeaders[9]);

				Cell projectModiffiedByColumn = projectModiffiedBy.createCell(1);
				projectModiffiedByColumn.setCellType(CellType.STRING);
				projectModiffiedByColumn.setCellValue(project.getModifiedBy());

				Row projectModifiedDate = projectSheet.createRow((short) 11);

				Cell projectModifedDateRow = projectModifiedDate.createCell(0);
				projectModifedDateRow.setCellStyle(style);
				projectModifedDateRow.setCellType(CellType.STRING);
				projectModifedDateRow.setCellValue(projectHeaders[10]);

				Cell projectModifedDateColumn = projectModifiedDate.createCell(1);
				projectModifedDateColumn.setCellType(CellType.STRING);
				projectModifedDateColumn.setCellValue(project.getLastModifiedDate());

				// Runs after all twelve rows exist because autoSizeColumn measures only the
				// content present when it is called; it gives both columns an explicit width
				// fitted to their widest text, replacing the default width of 25 for them.
				projectSheet.autoSizeColumn(0);
				projectSheet.autoSizeColumn(1);

				// In this view the release table depends on the list being non-null, and the
				// object sheet is nested inside this check, so a null release list also drops the
				// object sheet even when releaseObjects has items.
				if (releases != null) {

					Sheet releaseSheet = workbook.createSheet("Release_Details");

					releaseSheet.setDefaultColumnWidth(23);

					Row releaseHeader = releaseSheet.createRow((short) 0);

					for (int i = 0; i < releaseHeaders.length; i++) {
						Cell releaseHeaderCell = releaseHeader.createCell(i);
						releaseHeaderCell.setCellStyle(style);
						releaseHeaderCell.setCellType(CellType.STRING);
						releaseHeaderCell.setCellValue(releaseHeaders[i]);
					}

					// Each element is a Project: its name fills column 0 and getRelease() fills
					// columns 1 to 20 in the same order as the release table of buildAllSheets, so
					// both produce the same 21-column layout under the same headers.
					for (int i = 0; i < releases.size(); i++) {

						Project pro = releases.get(i);

						Row releaseData = releaseSheet.createRow(i + 1);

						Cell releaseNameCell = releaseData.createCell(0);
						releaseNameCell.setCellStyle(style1);
						releaseNameCell.setCellType(CellType.STRING);
						releaseNameCell.setCellValue(pro.getProjectName());

						Cell release = releaseData.createCell(1);
						release.setCellStyle(style1);
						release.setCellType(CellType.STRING);
						// getRelease() is called again for every cell and must be non-null; a
						// project without a release throws here, leaving a row that holds only its
						// project name.
						release.setCellValue(pro.getRelease().getReleaseName());

						Cell releaseDescriptionCell = releaseData.createCell(2);
						releaseDescriptionCell.setCellStyle(style1);
						releaseDescriptionCell.setCellType(CellType.STRING);
						releaseDescriptionCell.setCellValue(pro.getRelease().getReleaseDescription());

						Cell releaseDateCell = releaseData.createCell(3);
						releaseDateCell.setCellStyle(style1);
						releaseDateCell.setCellType(CellType.NUMERIC);
						// Marked NUMERIC like the release date in buildAllSheets; the stored type
						// still follows the setCellValue overload chosen by the getter.
						releaseDateCell.setCellValue(pro.getRelease().getReleaseDate());

						Cell changeCell = releaseData.createCell(4);
						changeCell.setCellStyle(style1);
						changeCell.setCellType(CellType.STRING);
						changeCell.setCellValue(pro.getRelease().getChangeControllNumber());

						Cell releaseStatusCell = releaseData.createCell(5);
						releaseStatusCell.setCellStyle(style1);
						releaseStatusCell.setCellType(CellType.STRING);
						releaseStatusCell.setCellValue(pro.getRelease().getMigrationStatus().getMigrationStatusName());

						Cell releaseOwnerCell = releaseData.createCell(6);
						releaseOwnerCell.setCellStyle(style1);
						releaseOwnerCell.setCellType(CellType.STRING);
						releaseOwnerCell.setCellValue(pro.getRelease().getReleaseOwner());

						Cell releaseUser1Cell = releaseData.createCell(7);
						releaseUser1Cell.setCellStyle(style1);
						releaseUser1Cell.setCellType(CellType.STRING);
						releaseUser1Cell.setCellValue(pro.getRelease().getUserDefinedField1());

						Cell releaseUser2Cell = releaseData.createCell(8);
						releaseUser2Cell.setCellStyle(style1);
						releaseUser2Cell.setCellType(CellType.STRING);
						releaseUser2Cell.setCellValue(pro.getRelease().getUserDefinedField2());

						Cell releaseUserField3Cell = releaseData.createCell(9);
						releaseUserField3Cell.setCellStyle(style1);
						releaseUserField3Cell.setCellType(CellType.STRING);
						releaseUserField3Cell.setCellValue(pro.getRelease().getUserDefinedField3());

						Cell releaseUserField4Cell = releaseData.createCell(10);
						releaseUserField4Cell.setCellStyle(style1);
						releaseUserField4Cell.setCellType(CellType.STRING);
						releaseUserField4Cell.setCellValue(pro.getRelease().getUserDefinedField4());

						Cell releaseUserField5Cell = releaseData.createCell(11);
						releaseUserField5Cell.setCellStyle(style1);
						releaseUserField5Cell.setCellType(CellType.STRING);
						releaseUserField5Cell.setCellValue(pro.getRelease().getUserDefinedField5());

						Cell releaseUserField6Cell = releaseData.createCell(12);
						releaseUserField6Cell.setCellStyle(style1);
						releaseUserField6Cell.setCellType(CellType.STRING);
						releaseUserField6Cell.setCellValue(pro.getRelease().getUserDefinedField6());

						Cell releaseUserField7Cell = releaseData.createCell(13);
						releaseUserField7Cell.setCellStyle(style1);
						releaseUserField7Cell.setCellType(CellType.STRING);
						releaseUserField7Cell.setCellValue(pro.getRelease().getUserDefinedField7());

						Cell releaseUserField8Cell = releaseData.createCell(14);
						releaseUserField8Cell.setCellStyle(style1);
						releaseUserField8Cell.setCellType(CellType.STRING);
						releaseUserField8Cell.setCellValue(pro.getRelease().getUserDefinedField8());

						Cell releaseUserField9Cell = releaseData.createCell(15);
						releaseUserField9Cell.setCellStyle(style1);
						releaseUserField9Cell.setCellType(CellType.STRING);
						releaseUserField9Cell.setCellValue(pro.getRelease().getUserDefinedField9());

						Cell releaseUserField10Cell = releaseData.createCell(16);
						releaseUserField10Cell.setCellStyle(style1);
						releaseUserField10Cell.setCellType(CellType.STRING);
						releaseUserField10Cell.setCellValue(pro.getRelease().getUserDefinedField10());

						Cell releaseCreatedByCell = releaseData.createCell(17);
						releaseCreatedByCell.setCellStyle(style1);
						releaseCreatedByCell.setCellType(CellType.STRING);
						releaseCreatedByCell.setCellValue(pro.getRelease().getCreatedBy());

						Cell releaseCreatedDateCell = releaseData.createCell(18);
						releaseCreatedDateCell.setCellStyle(style1);
						releaseCreatedDateCell.setCellType(CellType.STRING);
						releaseCreatedDateCell.setCellValue(pro.getRelease().getCreatedDate());

						Cell releaseModifiedByCell = releaseData.createCell(19);
						releaseModifiedByCell.setCellStyle(style1);
						releaseModifiedByCell.setCellType(CellType.STRING);
						releaseModifiedByCell.setCellValue(pro.getRelease().getModifiedBy());

						Cell releaseModifiedDateCell = releaseData.createCell(20);
						releaseModifiedDateCell.setCellStyle(style1);
						releaseModifiedDateCell.setCellType(CellType.STRING);
						releaseModifiedDateCell.setCellValue(pro.getRelease().getLastModifiedDate());

					}

					// Project-view object sheet: column 0 repeats the owning release's name and
					// columns 1 to 13 hold the object's fields, one column to the right of the
					// layout buildAllSheets uses.
					if (releaseObjects != null) {

						Sheet releaseObjectSheet = workbook.createSheet("Release_Object_Details");

						releaseObjectSheet.setDefaultColumnWidth(23);

						Row releaseObjectHeader = releaseObjectSheet.createRow((short) 0);

						Cell releaseNameHeader = releaseObjectHeader.createCell(0);
						releaseNameHeader.setCellStyle(style);
						releaseNameHeader.setCellType(CellType.STRING);
						releaseNameHeader.setCellValue("Release Name");

						// Shifted by one so objectHeaders[0] sits over column 1 beside the literal
						// Release Name header; with 13 entries the header row spans columns 0 to
						// 13, matching the 14 data cells per row.
						for (int j = 0; j < objectHeaders.length; j++) {
							Cell releaseObjectHeaderCell = releaseObjectHeader.createCell(j + 1);
							releaseObjectHeaderCell.setCellStyle(style);
							releaseObjectHeaderCell.setCellType(CellType.STRING);
							releaseObjectHeaderCell.setCellValue(objectHeaders[j]);
						}

						// There is one row per migration object. Each row shows the release name
						// together with one entry of that release's own migration object list.
						int objectRow = 1;
						// objectRow counts across releases instead of using i, so rows stay
						// contiguous: a first release with two objects fills rows 1 and 2 and a
						// second with three fills rows 3 to 5. A release with an empty object list
						// adds no row, so its name never appears on this sheet.
						for (int i = 0; i < releaseObjects.size(); i++) {

							Release migrationObject = releaseObjects.get(i);

							// Elements are iterated as raw Objects and cast only after the row and
							// its release name cell exist, so an element of another type leaves a
							// row with just the release name before the exception ends the build.
							// A null list from getMigrationObjects() throws before any row for
							// that release.
							for (Object element : migrationObject.getMigrationObjects()) {
							Row releaseObjectData = releaseObjectSheet.createRow(objectRow++);

							Cell releaseNameData = releaseObjectData.createCell(0);
							releaseNameData.setCellStyle(style1);
							releaseNameData.setCellType(CellType.STRING);
							releaseNameData.setCellValue(migrationObject.getReleaseName());

							MigrationObject objectData = (MigrationObject) element;

							Cell objectNameData = releaseObjectData.createCell(1);
							objectNameData.setCellStyle(style1);
							objectNameData.setCellType(CellType.STRING);
							objectNameData.setCellValue(objectData.getMigrationObjectName());

							Cell versionData = releaseObjectData.createCell(2);
							versionData.setCellStyle(style1);
							versionData.setCellType(CellType.STRING);
							versionData.setCellValue(objectData.getVersion());

							Cell objectStatusData = releaseObjectData.createCell(3);
							objectStatusData.setCellStyle(style1);
							objectStatusData.setCellType(CellType.STRING);
							// Each object's migration status must be non-null; a null one stops
							// the build after columns 0 to 2 of the row are written.
							objectStatusData.setCellValue(objectData.getMigrationStatus().getMigrationStatusName());

							Cell objectTypeData = releaseObjectData.createCell(4);
							objectTypeData.setCellStyle(style1);
							objectTypeData.setCellType(CellType.STRING);
							objectTypeData.setCellValue(objectData.getMigrationObjectType());

							Cell objectLiveDateData = releaseObjectData.createCell(5);
							objectLiveDateData.setCellStyle(style1);
							objectLiveDateData.setCellType(CellType.STRING);
							objectLiveDateData.setCellValue(objectData.getMigrationObjectLiveDate());

							Cell objectMigrationDateData = releaseObjectData.createCell(6);
							objectMigrationDateData.setCellStyle(style1);
							objectMigrationDateData.setCellType(CellType.STRING);
							objectMigrationDateData.setCellValue(objectData.getMigrationObjectMigrationDate());

							Cell objectMigrationFrom = releaseObjectData.createCell(7);
							objectMigrationFrom.setCellStyle(style1);
							objectMigrationFrom.setCellType(CellType.STRING);
							objectMigrationFrom.setCellValue(objectData.getMigrationObjectMigrationFrom());

							Cell objectMigrationTo = releaseObjectData.createCell(8);
							objectMigrationTo.setCellStyle(style1);
							objectMigrationTo.setCellType(CellType.STRING);
							objectMigrationTo.setCellValue(objectData.getMigrationObjectMigrationTo());

							Cell objectOwner = releaseObjectData.createCell(9);
							objectOwner.setCellStyle(style1);
							objectOwner.setCellType(CellType.STRING);
							objectOwner.setCellValue(objectData.getMigrationObjectOwner());

							Cell objectCreatedBy = releaseObjectData.createCell(10);
							objectCreatedBy.setCellStyle(style1);
							objectCreatedBy.setCellType(CellType.STRING);
							objectCreatedBy.setCellValue(objectData.getCreatedBy());

							Cell objectCreatedDate = releaseObjectData.createCell(11);
							objectCreatedDate.setCellStyle(style1);
							objectCreatedDate.setCellType(CellType.STRING);
							objectCreatedDate.setCellValue(objectData.getCreatedDate());

							Cell objectModifiedBy = releaseObjectData.createCell(12);
							objectModifiedBy.setCellStyle(style1);
							objectModifiedBy.setCellType(CellType.STRING);
							objectModifiedBy.setCellValue(objectData.getModifiedBy());

							Cell objectModifiedDate = releaseObjectData.createCell(13);
							objectModifiedDate.setCellStyle(style1);
							objectModifiedDate.setCellType(CellType.STRING);
							objectModifiedDate.setCellValue(objectData.getLastModifiedDate());
							}
						}

					}

				}

			} else {

				// Release view. Only the first element of the release list is shown, and a null or
				// empty list throws here before any sheet exists, so the returned workbook then
				// has no sheets at all.
				Project release1 = releases.get(0);

				// Same label and value layout as the project view but with 21 rows and no
				// fixed-text label: row k takes label releaseHeaders[k], so releaseHeaders needs
				// at least 21 entries. Row 0's value is the project name; rows 1 to 20 come from
				// release1.getRelease(), which must be non-null.
				Sheet releaseSheet = workbook.createSheet("Release_Details");

				releaseSheet.setDefaultColumnWidth(23);

				Row projectNameHeader = releaseSheet.createRow((short) 0);

				Cell projectNameHeaderHeaderRow = projectNameHeader.createCell(0);
				projectNameHeaderHeaderRow.setCellStyle(style);
				projectNameHeaderHeaderRow.setCellType(CellType.STRING);
				projectNameHeaderHeaderRow.setCellValue(releaseHeaders[0]);

				Cell projectNameHeaderHeaderColumn = projectNameHeader.createCell(1);
				projectNameHeaderHeaderColumn.setCellType(CellType.STRING);
				projectNameHeaderHeaderColumn.setCellValue(release1.getProjectName());

				Row projectReleaseName = releaseSheet.createRow((short) 1);

				Cell projectReleaseNameRow = projectReleaseName.createCell(0);
				projectReleaseNameRow.setCellStyle(style);
				projectReleaseNameRow.setCellType(CellType.STRING);
				projectReleaseNameRow.setCellValue(releaseHeaders[1]);

				Cell projectReleaseNameColumn = projectReleaseName.createCell(1);
				projectReleaseNameColumn.setCellType(CellType.STRING);
				projectReleaseNameColumn.setCellValue(release1.getRelease().getReleaseName());

				Row releaseDescription = releaseSheet.createRow((short) 2);

				Cell desciptionHeaderRow = releaseDescription.createCell(0);
				desciptionHeaderRow.setCellStyle(style);
				desciptionHeaderRow.setCellType(CellType.STRING);
				desciptionHeaderRow.setCellValue(releaseHeaders[2]);

				Cell descriptionHeaderColumn = releaseDescription.createCell(1);
				descriptionHeaderColumn.setCellType(CellType.STRING);
				descriptionHeaderColumn.setCellValue(release1.getRelease().getReleaseDescription());

				Row releaseDate = releaseSheet.createRow((short) 3);

				Cell releaseDateHeaderRow = releaseDate.createCell(0);
				releaseDateHeaderRow.setCellStyle(style);
				releaseDateHeaderRow.setCellType(CellType.STRING);
				releaseDateHeaderRow.setCellValue(releaseHeaders[3]);

				Cell releaseDateHeaderColumn = releaseDate.createCell(1);
				releaseDateHeaderColumn.setCellType(CellType.STRING);
				releaseDateHeaderColumn.setCellValue(release1.getRelease().getReleaseDate());

				Row releaseChange = releaseSheet.createRow((short) 4);

				Cell releaseChangeHeaderRow = releaseChange.createCell(0);
				releaseChangeHeaderRow.setCellStyle(style);
				releaseChangeHeaderRow.setCellType(CellType.STRING);
				releaseChangeHeaderRow.setCellValue(releaseHeaders[4]);

				Cell releaseChangeHeaderColumn = releaseChange.createCell(1);
				releaseChangeHeaderColumn.setCellType(CellType.STRING);
				releaseChangeHeaderColumn.setCellValue(release1.getRelease().getChangeControllNumber());

				Row releaseStatus = releaseSheet.createRow((short) 5);

				Cell releaseStatusHeaderRow = releaseStatus.createCell(0);
				releaseStatusHeaderRow.setCellStyle(style);
				releaseStatusHeaderRow.setCellType(CellType.STRING);
				releaseStatusHeaderRow.setCellValue(releaseHeaders[5]);

				Cell releaseStatusHeaderColumn = releaseStatus.createCell(1);
				releaseStatusHeaderColumn.setCellType(CellType.STRING);
				// Both the release and its migration status must be non-null; either missing
				// throws and the sheet ends with the label of row 5 and no value.
				releaseStatusHeaderColumn.setCellValue(release1.getRelease().getMigrationStatus().getMigrationStatusName());

				Row releaseOwner = releaseSheet.createRow((short) 6);

				Cell releaseOnerHeaderRow = releaseOwner.createCell(0);
				releaseOnerHeaderRow.setCellStyle(style);
				releaseOnerHeaderRow.setCellType(CellType.STRING);
				releaseOnerHeaderRow.setCellValue(releaseHeaders[6]);

				Cell releaseOnerHeaderColumn = releaseOwner.createCell(1);
				releaseOnerHeaderColumn.setCellType(CellType.STRING);
				releaseOnerHeaderColumn.setCellValue(release1.getRelease().getReleaseOwner());

				Row userField1 = releaseSheet.createRow((short) 7);

				Cell userField1HeaderRow = userField1.createCell(0);
				userField1HeaderRow.setCellStyle(style);
				userField1HeaderRow.setCellType(CellType.STRING);
				userField1HeaderRow.setCellValue(releaseHeaders[7]);

				Cell userField1HeaderColumn = userField1.createCell(1);
				userField1HeaderColumn.setCellType(CellType.STRING);
				userField1HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField1());

				Row userField2 = releaseSheet.createRow((short) 8);

				Cell userField2HeaderRow = userField2.createCell(0);
				userField2HeaderRow.setCellStyle(style);
				userField2HeaderRow.setCellType(CellType.STRING);
				userField2HeaderRow.setCellValue(releaseHeaders[8]);

				Cell userField2HeaderColumn = userField2.createCell(1);
				userField2HeaderColumn.setCellType(CellType.STRING);
				userField2HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField2());

				Row userField3 = releaseSheet.createRow((short) 9);

				Cell userField3HeaderRow = userField3.createCell(0);
				userField3HeaderRow.setCellStyle(style);
				userField3HeaderRow.setCellType(CellType.STRING);
				userField3HeaderRow.setCellValue(releaseHeaders[9]);

				Cell userField3HeaderColumn = userField3.createCell(1);
				userField3HeaderColumn.setCellType(CellType.STRING);
				userField3HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField3());

				Row userField4 = releaseSheet.createRow((short) 10);

				Cell userField4HeaderRow = userField4.createCell(0);
				userField4HeaderRow.setCellStyle(style);
				userField4HeaderRow.setCellType(CellType.STRING);
				userField4HeaderRow.setCellValue(releaseHeaders[10]);

				Cell userField4HeaderColumn = userField4.createCell(1);
				userField4HeaderColumn.setCellType(CellType.STRING);
				userField4HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField4());

				Row userField5 = releaseSheet.createRow((short) 11);

				Cell userField5HeaderRow = userField5.createCell(0);
				userField5HeaderRow.setCellStyle(style);
				userField5HeaderRow.setCellType(CellType.STRING);
				userField5HeaderRow.setCellValue(releaseHeaders[11]);

				Cell userField5HeaderColumn = userField5.createCell(1);
				userField5HeaderColumn.setCellType(CellType.STRING);
				userField5HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField5());

				Row userField6 = releaseSheet.createRow((short) 12);

				Cell userField6HeaderRow = userField6.createCell(0);
				userField6HeaderRow.setCellStyle(style);
				userField6HeaderRow.setCellType(CellType.STRING);
				userField6HeaderRow.setCellValue(releaseHeaders[12]);

				Cell userField6HeaderColumn = userField6.createCell(1);
				userField6HeaderColumn.setCellType(CellType.STRING);
				userField6HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField6());

				Row userField7 = releaseSheet.createRow((short) 13);

				Cell userField7HeaderRow = userField7.createCell(0);
				userField7HeaderRow.setCellStyle(style);
				userField7HeaderRow.setCellType(CellType.STRING);
				userField7HeaderRow.setCellValue(releaseHeaders[13]);

				Cell userField7HeaderColumn = userField7.createCell(1);
				userField7HeaderColumn.setCellType(CellType.STRING);
				userField7HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField7());

				Row userField8 = releaseSheet.createRow((short) 14);

				Cell userField8HeaderRow = userField8.createCell(0);
				userField8HeaderRow.setCellStyle(style);
				userField8HeaderRow.setCellType(CellType.STRING);
				userField8HeaderRow.setCellValue(releaseHeaders[14]);

				Cell userField8HeaderColumn = userField8.createCell(1);
				userField8HeaderColumn.setCellType(CellType.STRING);
				userField8HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField8());

				Row userField9 = releaseSheet.createRow((short) 15);

				Cell userField9HeaderRow = userField9.createCell(0);
				userField9HeaderRow.setCellStyle(style);
				userField9HeaderRow.setCellType(CellType.STRING);
				userField9HeaderRow.setCellValue(releaseHeaders[15]);

				Cell userField9HeaderColumn = userField9.createCell(1);
				userField9HeaderColumn.setCellType(CellType.STRING);
				userField9HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField9());

				Row userField10 = releaseSheet.createRow((short) 16);

				Cell userField10HeaderRow = userField10.createCell(0);
				userField10HeaderRow.setCellStyle(style);
				userField10HeaderRow.setCellType(CellType.STRING);
				userField10HeaderRow.setCellValue(releaseHeaders[16]);

				Cell userField10HeaderColumn = userField10.createCell(1);
				userField10HeaderColumn.setCellType(CellType.STRING);
				userField10HeaderColumn.setCellValue(release1.getRelease().getUserDefinedField10());

				Row createdBy = releaseSheet.createRow((short) 17);

				Cell createdByHeaderRow = createdBy.createCell(0);
				createdByHeaderRow.setCellStyle(style);
				createdByHeaderRow.setCellType(CellType.STRING);
				createdByHeaderRow.setCellValue(releaseHeaders[17]);

				Cell createdByHeaderColumn = createdBy.createCell(1);
				createdByHeaderColumn.setCellType(CellType.STRING);
				createdByHeaderColumn.setCellValue(release1.getRelease().getCreatedBy());

				Row createdDate = releaseSheet.createRow((short) 18);

				Cell createdDateHeaderRow = createdDate.createCell(0);
				createdDateHeaderRow.setCellStyle(style);
				createdDateHeaderRow.setCellType(CellType.STRING);
				createdDateHeaderRow.setCellValue(releaseHeaders[18]);

				Cell createdDateHeaderColumn = createdDate.createCell(1);
				createdDateHeaderColumn.setCellType(CellType.STRING);
				createdDateHeaderColumn.setCellValue(release1.getRelease().getCreatedDate());

				Row modifiedBy = releaseSheet.createRow((short) 19);

				Cell modifiedByHeaderRow = modifiedBy.createCell(0);
				modifiedByHeaderRow.setCellStyle(style);
				modifiedByHeaderRow.setCellType(CellType.STRING);
				modifiedByHeaderRow.setCellValue(releaseHeaders[19]);

				Cell modifiedByHeaderColumn = modifiedBy.createCell(1);
				modifiedByHeaderColumn.setCellType(CellType.STRING);
				modifiedByHeaderColumn.setCellValue(release1.getRelease().getModifiedBy());

				Row modifiedDate = releaseSheet.createRow((short) 20);

				Cell modiiedDateHeaderRow = modifiedDate.createCell(0);
				modiiedDateHeaderRow.setCellStyle(style);
				modiiedDateHeaderRow.setCellType(CellType.STRING);
				modiiedDateHeaderRow.setCellValue(releaseHeaders[20]);

				Cell modifiedDateHeaderColumn = modifiedDate.createCell(1);
				modifiedDateHeaderColumn.setCellType(CellType.STRING);
				modifiedDateHeaderColumn.setCellValue(release1.getRelease().getLastModifiedDate());

				// Sized only after all 21 rows exist, for the same reason as in the project view.
				releaseSheet.autoSizeColumn(0);
				releaseSheet.autoSizeColumn(1);

				// In this view the object sheet depends only on releaseObjects being non-null. It
				// has no release name column, so objectHeaders start at column 0 and data fills
				// columns 0 to 12, the same layout as the object sheet of buildAllSheets.
				if (releaseObjects != null) {

					Sheet releaseObjectSheet = workbook.createSheet("Release_Object_Details");

					releaseObjectSheet.setDefaultColumnWidth(23);

					Row releaseObjectHeader = releaseObjectSheet.createRow((short) 0);

					for (int i = 0; i < objectHeaders.length; i++) {
						Cell releaseObjectHeaderCell = releaseObjectHeader.createCell(i);
						releaseObjectHeaderCell.setCellStyle(style);
						releaseObjectHeaderCell.setCellType(CellType.STRING);
						releaseObjectHeaderCell.setCellValue(objectHeaders[i]);
					}

					// Every entry of every release's object list gets its own row, in list order.
					int objectRow = 1;
					// The row counter works as in the project view: rows are numbered across all
					// releases in list order, and a release with no objects adds none.
					for (int i = 0; i < releaseObjects.size(); i++) {

						Release release = releaseObjects.get(i);

						for (Object element : release.getMigrationObjects()) {
						Row releaseObjectData = releaseObjectSheet.createRow(objectRow++);

						// The cast runs after the row is created, so an element of another type
						// leaves an empty row as the last row before the exception ends the build.
						MigrationObject object = (MigrationObject) element;
						Cell objectNameData = releaseObjectData.createCell(0);
						objectNameData.setCellStyle(style1);
						objectNameData.setCellType(CellType.STRING);
						objectNameData.setCellValue(object.getMigrationObjectName());

						Cell objectVersion = releaseObjectData.createCell(1);
						objectVersion.setCellStyle(style1);
						objectVersion.setCellType(CellType.STRING);
						objectVersion.setCellValue(object.getVersion());

						Cell objectStatus = releaseObjectData.createCell(2);
						objectStatus.setCellStyle(style1);
						objectStatus.setCellType(CellType.STRING);
						// The object's migration status must be non-null; a null one stops the
						// build with columns 0 and 1 of this row written.
						objectStatus.setCellValue(object.getMigrationStatus().getMigrationStatusName());

						Cell objectType = releaseObjectData.createCell(3);
						objectType.setCellStyle(style1);
						objectType.setCellType(CellType.STRING);
						objectType.setCellValue(object.getMigrationObjectType());

						Cell objectliveDate = releaseObjectData.createCell(4);
						objectliveDate.setCellStyle(style1);
						objectliveDate.setCellType(CellType.STRING);
						objectliveDate.setCellValue(object.getMigrationObjectLiveDate());

						Cell objectMigrationDate = releaseObjectData.createCell(5);
						objectMigrationDate.setCellStyle(style1);
						objectMigrationDate.setCellType(CellType.STRING);
						objectMigrationDate.setCellValue(object.getMigrationObjectMigrationDate());

						Cell objectMigrationFrom = releaseObjectData.createCell(6);
						objectMigrationFrom.setCellStyle(style1);
						objectMigrationFrom.setCellType(CellType.STRING);
						objectMigrationFrom.setCellValue(object.getMigrationObjectMigrationFrom());

						Cell objectMigrationTo = releaseObjectData.createCell(7);
						objectMigrationTo.setCellStyle(style1);
						objectMigrationTo.setCellType(CellType.STRING);
						objectMigrationTo.setCellValue(object.getMigrationObjectMigrationTo());

						Cell objectOwner = releaseObjectData.createCell(8);
						objectOwner.setCellStyle(style1);
						objectOwner.setCellType(CellType.STRING);
						objectOwner.setCellValue(object.getMigrationObjectOwner());

						Cell objectCreatedBy = releaseObjectData.createCell(9);
						objectCreatedBy.setCellStyle(style1);
						objectCreatedBy.setCellType(CellType.STRING);
						objectCreatedBy.setCellValue(object.getCreatedBy());

						Cell objectCreatedDate = releaseObjectData.createCell(10);
						objectCreatedDate.setCellStyle(style1);
						objectCreatedDate.setCellType(CellType.STRING);
						objectCreatedDate.setCellValue(object.getCreatedDate());

						Cell objectModifiedBy = releaseObjectData.createCell(11);
						objectModifiedBy.setCellStyle(style1);
						objectModifiedBy.setCellType(CellType.STRING);
						objectModifiedBy.setCellValue(object.getModifiedBy());

						Cell objectModifiedDate = releaseObjectData.createCell(12);
						objectModifiedDate.setCellStyle(style1);
						objectModifiedDate.setCellType(CellType.STRING);
						objectModifiedDate.setCellValue(object.getLastModifiedDate());
						}
					}
				}
			}

		} catch (Exception e) {
			// Same handling as in buildAllSheets: logged with its stack trace, swallowed, and
			// followed by returning the workbook field, which may be the previous call's workbook
			// if the failure came before a new one was assigned.
			logger.error("Exception Occured in buildExcelSheet method ", e);
		}

		return workbook;

	}

	/**
	 * Header look: white text on a solid light blue fill, thick black borders on all four sides,
	 * left aligned. The font is created on the same workbook as the style, since a style can only
	 * use fonts from its own workbook.
	 */
	private static CellStyle createHeaderStyle(Workbook workbook) {

		CellStyle style = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		style.setFont(font);
		style.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		// The fill colour is drawn only with a fill pattern set; SOLID_FOREGROUND paints the whole
		// cell in the foreground colour chosen above.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderBottom(BorderStyle.THICK);
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderLeft(BorderStyle.THICK);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderRight(BorderStyle.THICK);
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderTop(BorderStyle.THICK);
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);

		return style;
	}

	/**
	 * Body look: thin black borders on all four sides and left alignment, with no fill and no font
	 * of its own, so body text uses the workbook's default font.
	 */
	private static CellStyle createBodyStyle(Workbook workbook) {

		CellStyle style = workbook.createCellStyle();
		style.setBorderBottom(BorderStyle.THIN);
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderLeft(BorderStyle.THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderRight(BorderStyle.THIN);
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderTop(BorderStyle.THIN);
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);

		return style;
	}
}
