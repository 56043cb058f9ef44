/*
 * Streams one image of an already filled report back to the browser. service takes the image name
 * from the request, gets the report pages from the existing session through getJasperPrintList,
 * has HtmlExporter find the image element with that name, renders it to bytes, works out the MIME
 * type from those bytes and writes them out. A session holding a print list or a single print must
 * exist before any image is requested, because this servlet never creates one.
 */
package com.raldaro.jasperreport;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.util.JRTypeSniffer;
import net.sf.jasperreports.renderers.DataRenderable;
import net.sf.jasperreports.renderers.Renderable;
import net.sf.jasperreports.renderers.util.RendererUtil;

/**
 * Serves, on "/image?image=NAME", the images of the report last filled into the session, as the
 * HTML export of that report names them (the Jakarta form of the JasperReports image servlet).
 */
public class ImageServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String IMAGE_NAME_REQUEST_PARAMETER = "image";
	/**
	 * Read first; the single-print attribute below is used only when this list attribute is
	 * absent.
	 */
	public static final String JASPER_PRINT_LIST_SESSION_ATTRIBUTE = "net.sf.jasperreports.j2ee.jasper_print_list";
	public static final String JASPER_PRINT_SESSION_ATTRIBUTE = "net.sf.jasperreports.j2ee.jasper_print";

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// A missing parameter gets a 400 before the session is touched.
		String imageName = request.getParameter(IMAGE_NAME_REQUEST_PARAMETER);
		if (imageName == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No image name");
			return;
		}
		// getSession(false) returns null rather than creating an empty session, and that null ends
		// in the ServletException below.
		List<JasperPrint> jasperPrintList = getJasperPrintList(request.getSession(false));
		if (jasperPrintList == null) {
			throw new ServletException("No JasperPrint documents found on the HTTP session.");
		}
		JasperReportsContext jasperReportsContext = DefaultJasperReportsContext.getInstance();
		byte[] imageData;
		try {
			JRPrintImage image = HtmlExporter.getImage(jasperPrintList, imageName);
			Renderable renderer = image.getRenderer();
			// The element's own width and height set the render size; a background colour is
			// passed only for OPAQUE elements, and transparent ones get null.
			DataRenderable dataRenderable = RendererUtil.getInstance(jasperReportsContext).getDataRenderable(renderer,
					new Dimension(image.getWidth(), image.getHeight()),
					ModeEnum.OPAQUE == image.getModeValue() ? image.getBackcolor() : null);
			imageData = dataRenderable.getData(jasperReportsContext);
		} catch (JRException e) {
			// Render failures surface as a servlet error, not as a 404.
			throw new ServletException(e);
		}
		// A null or empty render answers 404 instead of an empty 200.
		if (imageData == null || imageData.length == 0) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// SVG is checked first by content; other bytes go to the type sniffer.
		String mimeType = RendererUtil.getInstance(jasperReportsContext).isSvgData(imageData) ? "image/svg+xml"
				: JRTypeSniffer.getImageTypeValue(imageData).getMimeType();
		// If the sniffed type has no MIME type, no Content-Type header is set.
		if (mimeType != null) {
			response.setContentType(mimeType);
		}
		response.setContentLength(imageData.length);
		try (OutputStream out = response.getOutputStream()) {
			out.write(imageData);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<JasperPrint> getJasperPrintList(HttpSession session) {
		if (session == null) {
			return null;
		}
		// Unchecked cast: whatever is stored under this attribute is assumed to be a list of
		// JasperPrint.
		List<JasperPrint> list = (List<JasperPrint>) session.getAttribute(JASPER_PRINT_LIST_SESSION_ATTRIBUTE);
		if (list == null) {
			JasperPrint jasperPrint = (JasperPrint) session.getAttribute(JASPER_PRINT_SESSION_ATTRIBUTE);
			if (jasperPrint != null) {
				// A lone print is wrapped in an immutable one-element list, so the lookup code
				// handles a single case.
				list = Collections.singletonList(jasperPrint);
			}
		}
		return list;
	}
}
