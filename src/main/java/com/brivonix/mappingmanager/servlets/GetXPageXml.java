/*
 * Servlet that returns one page of a mapping's specification rows as XML. doGet reads project id,
 * map id, page number and page length, loads that page through MappingHelper, and writes a rows
 * element with one row per record keyed by its sequence id. Each row holds eleven cells in fixed
 * order, the source system, environment, table, column and type, then the same five for the
 * target, then the business rule. doPost does nothing.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;

import jakarta.servlet.Servlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetXPageXml extends HttpServlet implements Servlet {
	
	static final long serialVersionUID = 1;
	private static final Logger LOGGER = LogManager.getLogger(GetXPageXml.class);

	protected void doPost(HttpServletRequest request, HttpServletResponse response) {

	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
       
    	String projectId = request.getParameter("projID");
		String mapId = request.getParameter("mapID");
		// Both numbers are parsed before the try, so a missing or non-numeric pageNumber or length
		// throws before any output is written.
		int pageNumber = Integer.parseInt(request.getParameter("pageNumber"));
		int totalRows = Integer.parseInt(request.getParameter("length"));
		MappingHelper obj = new MappingHelper();
		List<MappingSpecificationVo> rows = obj.loadPage(projectId,mapId,pageNumber,totalRows);
		response.setContentType("text/xml;charset=UTF-8");
	    PrintWriter	out = response.getWriter();
		try {
			
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.write("<rows>");
			for (MappingSpecificationVo row : rows) {
				// The row id is escaped as well, so quotes or markup in a sequence id stay inside
				// the attribute.
				out.write("<row id=\"" + StringEscapeUtils.escapeXml10(row.getMapSequenceId()) + "\">");
				for (String cell : new String[] { row.getSrcSystemName(), row.getSrcEnvName(), row.getSourceTable(), row.getSourceColumn(),
						row.getSrcColDataType(), row.getTgtSystemName(), row.getTgtEnvName(), row.getTargetTable(), row.getTargetColumn(),
						row.getTgtColDataType(), row.getBusinessRule() }) {
					// Null values become empty cells so every row keeps eleven cells, and each
					// value is XML-escaped before writing.
					out.write("<cell>" + StringEscapeUtils.escapeXml10(cell == null ? "" : cell) + "</cell>");
				}
				out.write("</row>");
			}
			out.write("</rows>");
			out.close();
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ",e);
			response.getWriter().write("<rows></rows>");
		}
		
	
	}
   }
