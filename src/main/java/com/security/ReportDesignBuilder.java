/*
 * Builds JasperReports designs in code by adding fields, a column header, detail cells and a
 * summary line to a JasperDesign. Two layouts exist. The fixed layout (addFields, addColumnHeader,
 * addDetailFields) places 100-pixel cells with inline styles. The grid layout (addColumns,
 * addDetailBand, addSummaryBand) shares the design's column width equally and refers to named
 * styles. addColumnHeader reads the fields already in the design, so fields must be added first.
 * The grid styles must be added to the design before their cells can find them by name.
 */
package com.security;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.EvaluationTimeEnum;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;

public class ReportDesignBuilder {

	/**
	 * Each new line in a name becomes a space. JasperDesign.addField throws JRException when a
	 * field of the same name is already declared.
	 */
	public static void addFields(JasperDesign jDesign, List<String> abacFields) throws JRException {
		if (!abacFields.isEmpty()) {
			for (String newField : abacFields) {
				JRDesignField currentField = new JRDesignField();
				currentField.setName(newField.replaceAll("\n", " "));
				currentField.setValueClass(String.class);

				jDesign.addField(currentField);
			}
		}
	}

	/**
	 * The frame width is columnCount * 100, while one cell is placed per declared field.
	 * columnCount should therefore equal the field count: 3 fields give cells at x 0, 100 and 200
	 * over a 300-pixel frame.
	 */
	public static void addColumnHeader(JasperDesign jDesign, int columnCount) {
		int xPos = 0;
		JRDesignBand headerBand = new JRDesignBand();
		headerBand.setHeight(27);

		JRDesignFrame frame = new JRDesignFrame();
		frame.setX(0);
		frame.setY(5);
		frame.setWidth(columnCount * 100);
		frame.setHeight(20);
		frame.setForecolor(new Color(51, 51, 51));
		frame.setBackcolor(new Color(51, 51, 51));
		frame.setMode(ModeEnum.OPAQUE);

		headerBand.addElement(frame);

		int firstField = 0;
		for (JRField field : jDesign.getFields()) {
			String fieldName = field.getName();
			int elemLength = fieldName.length();

			// The first cell stays at 0 and each later one moves 100 to the right, so x equals
			// index * 100.
			xPos = (firstField == 0) ? xPos : xPos + 100;

			JRDesignStaticText staticText = new JRDesignStaticText();
			staticText.setX(xPos);
			staticText.setY(0);
			staticText.setWidth(100);
			staticText.setHeight(20);
			staticText.setText(fieldName);
			staticText.setPrintRepeatedValues(true);
			staticText.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			staticText.setFontSize(8f);
			staticText.setForecolor(Color.BLACK);
			staticText.setBackcolor(new Color(251, 176, 64));
			staticText.setMode(ModeEnum.OPAQUE);
			staticText.setStyle(centuryBoldStyle());
			staticText.setBold(Boolean.TRUE);
			staticText.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
			staticText.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
			staticText.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
			staticText.setMarkup("html");
			staticText.getLineBox().setLeftPadding(2);
			staticText.getLineBox().setRightPadding(2);

			firstField++;
			headerBand.addElement(staticText);
		}

		jDesign.setColumnHeader(headerBand);
	}

	/**
	 * The list is untyped, and each element's toString is used as a field name without the
	 * new-line replacement that addFields applies. It must therefore match the name as it was
	 * declared.
	 */
	public static void addDetailFields(JasperDesign jDesign, List abacFields) {
		int xPos = 0;
		JRDesignBand headerBand = new JRDesignBand();
		headerBand.setHeight(20);

		int count = 0;
		for (Object obj : abacFields) {
			// For example, "Name" becomes the expression $F{Name}.
			String fieldName = "$F{".concat(obj.toString()).concat("}");
			int elemLength = fieldName.length();

			xPos = (count == 0) ? xPos : xPos + 100;

			JRDesignTextField txtField = new JRDesignTextField();
			txtField.setX(xPos);
			txtField.setY(0);
			txtField.setWidth(100);
			txtField.setHeight(18);
			txtField.setPrintRepeatedValues(true);
			txtField.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			txtField.setFontSize(8f);
			txtField.setForecolor(new Color(38, 34, 98));
			txtField.setBackcolor(new Color(230, 230, 232));
			txtField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
			txtField.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
			txtField.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
			txtField.setStretchWithOverflow(true);
			txtField.setStyle(centuryNormalStyle());
			txtField.setBlankWhenNull(true);
			txtField.setEvaluationTime(EvaluationTimeEnum.NOW);
			// Replaces the FIX_RELATIVE_TO_TOP set above; FLOAT is the position the field keeps.
			txtField.setPositionType(PositionTypeEnum.FLOAT);

			JRDesignExpression expression = new JRDesignExpression();
			expression.setValueClass(String.class);
			expression.setText(fieldName);
			txtField.setExpression(expression);

			count++;
			headerBand.addElement(txtField);
		}

		((JRDesignSection) jDesign.getDetailSection()).addBand(headerBand);
	}

	/*
	 * =====================STYLES===========================
	 */
	public static JRDesignStyle centuryBoldStyle() {
		// Each call returns a new style instance. PDF output uses Helvetica-Bold with the Cp1252
		// encoding, not embedded.
		JRDesignStyle style = new JRDesignStyle();
		style.setName("Century_Bold");
		style.setFontName("Century Gothic");
		style.setFontSize(12f);
		style.setBold(Boolean.TRUE);
		style.setPdfFontName("Helvetica-Bold");
		style.setPdfEncoding("Cp1252");
		style.setPdfEmbedded(Boolean.FALSE);

		return style;
	}

	public static JRDesignStyle centuryNormalStyle() {
		JRDesignStyle style = new JRDesignStyle();
		style.setName("Century_Normal");
		// Marked as the default style. createDefaultStyle keeps this flag and createDetailStyle
		// clears it.
		style.setDefault(true);
		style.setFontName("Century Gothic");
		style.setFontSize(12f);
		style.setPdfFontName("Helvetica");
		style.setPdfEncoding("Cp1252");
		style.setPdfEmbedded(Boolean.FALSE);

		return style;
	}

	public static JRDesignStyle centuryItalicStyle() {
		JRDesignStyle style = new JRDesignStyle();
		style.setName("Century_Italic");
		style.setFontName("Century Gothic");
		style.setFontSize(12f);
		style.setItalic(Boolean.TRUE);
		style.setPdfFontName("Helvetica-Oblique");
		style.setPdfEncoding("Cp1252");
		style.setPdfEmbedded(Boolean.FALSE);

		return style;
	}

	/*
	 * =====================GRID REPORTS===========================
	 * A grid of any columns (e.g. the rows of a query): one String field per column, a header cell
	 * and a detail cell per column, the columns sharing the report's column width equally. The
	 * cells take the styles below by name, so add those styles to the design first.
	 */
	public static final String DEFAULT_STYLE = "Grid_Default";
	/**
	 * Used both by createHeaderStyle and by the header cells in addColumns, so the name must be
	 * the same in both places.
	 */
	public static final String HEADER_STYLE = "Grid_Header";
	public static final String DETAIL_STYLE = "Grid_Detail";

	/**
	 * The normal style renamed and set to 8 point; it keeps the default flag.
	 */
	public static JRDesignStyle createDefaultStyle() {
		JRDesignStyle style = centuryNormalStyle();
		style.setName(DEFAULT_STYLE);
		style.setFontSize(8f);
		return style;
	}

	public static JRDesignStyle createHeaderStyle() {
		JRDesignStyle style = centuryBoldStyle();
		style.setName(HEADER_STYLE);
		style.setFontSize(8f);
		style.setForecolor(Color.BLACK);
		style.setBackcolor(new Color(251, 176, 64));
		style.setMode(ModeEnum.OPAQUE);
		return style;
	}

	public static JRDesignStyle createDetailStyle() {
		JRDesignStyle style = centuryNormalStyle();
		style.setName(DETAIL_STYLE);
		// Cleared so that, of the grid styles, only Grid_Default carries the default flag.
		style.setDefault(false);
		style.setFontSize(8f);
		style.setForecolor(new Color(38, 34, 98));
		style.setBackcolor(new Color(230, 230, 232));
		style.setMode(ModeEnum.OPAQUE);
		return style;
	}

	/**
	 * Integer division rounds down, and both Math.max calls keep the result at least 1. For
	 * example, 555 / 4 gives 138, zero columns give 555 / 1 = 555, and 3 / 10 gives 0, raised to
	 * 1.
	 */
	private static int gridColumnWidth(JasperDesign jDesign, int columnCount) {
		return Math.max(1, jDesign.getColumnWidth() / Math.max(1, columnCount));
	}

	/**
	 * Adds a String field per column (new lines in a name become spaces) and the column header: one
	 * cell per column, in the order given.
	 */
	public static void addColumns(JasperDesign jDesign, List<String> columns) throws JRException {
		// Declares the fields first, under the same names that the detail expressions in
		// addDetailBand refer to.
		addFields(jDesign, columns);
		int width = gridColumnWidth(jDesign, columns.size());
		JRDesignBand band = new JRDesignBand();
		band.setHeight(20);
		for (int i = 0; i < columns.size(); i++) {
			JRDesignStaticText staticText = new JRDesignStaticText();
			// With a 555-pixel column width and 4 columns, cells start at 0, 138, 276 and 414,
			// leaving 3 pixels empty.
			staticText.setX(i * width);
			staticText.setY(0);
			staticText.setWidth(width);
			staticText.setHeight(20);
			staticText.setText(columns.get(i).replaceAll("\n", " "));
			// Resolved by name, so the header style must be in the design for this formatting to
			// apply.
			staticText.setStyleNameReference(HEADER_STYLE);
			staticText.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
			staticText.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
			staticText.getLineBox().setLeftPadding(2);
			staticText.getLineBox().setRightPadding(2);
			band.addElement(staticText);
		}
		jDesign.setColumnHeader(band);
	}

	/**
	 * Adds the detail band: one cell per column showing that column's field; a null value prints
	 * blank and long values make the row taller.
	 */
	public static void addDetailBand(JasperDesign jDesign, List<String> columns) {
		int width = gridColumnWidth(jDesign, columns.size());
		JRDesignBand band = new JRDesignBand();
		band.setHeight(18);
		for (int i = 0; i < columns.size(); i++) {
			JRDesignTextField txtField = new JRDesignTextField();
			txtField.setX(i * width);
			txtField.setY(0);
			txtField.setWidth(width);
			txtField.setHeight(18);
			txtField.setStyleNameReference(DETAIL_STYLE);
			txtField.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
			txtField.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
			txtField.setStretchWithOverflow(true);
			txtField.setBlankWhenNull(true);
			txtField.getLineBox().setLeftPadding(2);
			txtField.getLineBox().setRightPadding(2);
			// Applies the same new-line replacement as addFields, so the $F{} name matches the
			// declared field.
			txtField.setExpression(new JRDesignExpression("$F{" + columns.get(i).replaceAll("\n", " ") + "}"));
			band.addElement(txtField);
		}
		((JRDesignSection) jDesign.getDetailSection()).addBand(band);
	}

	/**
	 * Adds the summary band: a line closing the grid under its last row, as wide as its columns.
	 */
	public static void addSummaryBand(JasperDesign jDesign, int columnCount) {
		JRDesignBand band = new JRDesignBand();
		band.setHeight(5);
		JRDesignLine line = new JRDesignLine();
		line.setX(0);
		line.setY(0);
		// Spans the cells exactly: 138 * 4 = 552 in the example above. With zero columns it spans
		// the whole column width.
		line.setWidth(gridColumnWidth(jDesign, columnCount) * Math.max(1, columnCount));
		line.setHeight(1);
		line.setForecolor(new Color(51, 51, 51));
		band.addElement(line);
		jDesign.setSummary(band);
	}

}
