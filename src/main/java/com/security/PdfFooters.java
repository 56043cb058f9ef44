/*
 * Draws a bar on each page through an iText page event. It is a three-cell table at a fixed
 * position showing the footer text, "Page N of", and a template that holds the total page count.
 * The template is created in onOpenDocument and embedded as an image on every page, then written
 * once in onCloseDocument. This puts the final total on all pages, although it is only known at
 * the end. PageNumberFooter is a non-static inner class, so creating it needs an enclosing
 * PdfFooters instance.
 */
package com.security;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.logging.log4j.LogManager;

public class PdfFooters {

    static {
        LogManager.getLogger(PdfFooters.class);
    }

    class PageNumberFooter extends PdfPageEventHelper {

        private PdfTemplate pageTotalTemplate;
        private String footerText;

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // The 30 by 16 point template must exist before the first onEndPage, because every
            // page embeds it.
            pageTotalTemplate = writer.getDirectContent().createTemplate(30, 16);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {

            PdfPTable header = new PdfPTable(3);
            try {
                // Relative widths 24:24:2 over a locked total of 527 points give about 253, 253
                // and 21 points per cell.
                header.setWidths(new int[]{24, 24, 2});
                header.setTotalWidth(527);
                header.setLockedWidth(true);
                header.getDefaultCell().setMinimumHeight(20f);
                header.getDefaultCell().setBorder(Rectangle.BOTTOM);
                header.addCell(footerText);
                header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                header.addCell(String.format("Page %d of", writer.getPageNumber()));

                // the total page count is filled into this template when the document closes
                PdfPCell cell = new PdfPCell(Image.getInstance(pageTotalTemplate));
                cell.setBorder(Rectangle.BOTTOM);
                header.addCell(cell);

                // Rows 0 to -1 means all rows, drawn with the table's top-left corner at x 34 and
                // y 803 in page coordinates.
                header.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            int align = Element.ALIGN_LEFT;
            // At close the writer's page number is one past the last page, so 1 is subtracted.
            // After 5 pages it reports 6, and the template shows "5".
            Phrase phrase = new Phrase(String.valueOf(writer.getPageNumber() - 1));
            float x = 2;
            float y = 2;
            float rotation = 0;
            // The text is drawn at offset 2,2 inside the template, not on the page, so it shows on
            // every page that embeds the template.
            ColumnText.showTextAligned(pageTotalTemplate, align, phrase, x, y, rotation);
        }
    }
}
