/*
 * Spring MVC controller whose handlers map request paths to view names; each reads the logged-in
 * user and other state from the session inherited from the base controller, places values on
 * request attributes for the view, and returns the view name. The export handler writes a workbook
 * straight to the response instead of naming a view.
 */
package com.raldaro.controller;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.AbstractPermissionController;
import com.security.AssetSearchService;
import com.security.Base64Util;
import com.security.CatFormLoader;
import com.security.ChatDao;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ModulesController extends AbstractPermissionController {

    private static final Logger logger = LogManager.getLogger(ModulesController.class);

    /**
     * Expects a "userDetails" attribute in the session, since getUserId is called on it directly.
     * Every optional parameter is passed through unchanged as a request attribute, so it is null
     * when absent.
     */
    @GetMapping("/systemManager.erwin")
    public String systemManager(@RequestParam(name = "shareNodeId", required = false) String shareNodeId, 
            @RequestParam(name = "operation", required = false) String operation,
            @RequestParam(name = "objectId", required = false) String objectId,
            @RequestParam(name = "objectTypeId", required = false) String objectTypeId,
            @RequestParam(name = "mdObjId", required = false) String mdObjId,
            @RequestParam(name = "mdObjTypeId", required = false) String mdObjTypeId) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // setAppSettingsVo changes the UserDetails object held in the session, not a copy made for
        // this request.
        userDetails.setAppSettingsVo(databaseUtilDAO.getApplicationSettings(userId));
        CatFormLoader catFormLoader = new CatFormLoader();
        Map catFormMap = catFormLoader.load("MM");
        request.setAttribute("systemCodeGenTemphMap", catFormMap);
        request.setAttribute("operation", operation);
        request.setAttribute("objectId", objectId);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("mdObjId", mdObjId);
        request.setAttribute("mdObjTypeId", mdObjTypeId);
        request.setAttribute("shareNodeId", shareNodeId);
        return "SystemManager";
    }

    @GetMapping("/myactioncenter.erwin")
    public String myActionCenter(@RequestParam(name = "tabFilter", required = false) String tabFilterFlag) {
        request.setAttribute("tabFilter", tabFilterFlag);
        // The user's tasks on the tab (all when none is named) and the counts of the tabs.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Only the "tasks" array of the returned JSON reaches the view, turned into a List; the
        // statistics object is likewise turned into a Map so the view reads plain collections.
        request.setAttribute("tasks", new ChatDao().getAllTasksJson(1, userDetails, tabFilterFlag == null ? "all" : tabFilterFlag, "", new JSONArray(),
                "", "", false, 1000000, "", "", false).getJSONArray("tasks").toList());
        request.setAttribute("statistics", ChatDao.getTasksStatisticsJson(userDetails.getUserId(), "all", "createdbyMe", "assigned").toMap());
        return "/DiscoverAssets/MyActionCenter";
    }

    /**
     * The method parameter named request shadows the inherited request field here. A value stored
     * in the session under "data" wins and is cleared, so it is used once and passed on as is.
     * Otherwise the view gets the Base64 text of the JSON built below.
     */
    @GetMapping("/discoverAssets.erwin")
    public String discoverAssetsManager(HttpServletRequest request, @RequestParam(name = "data", required = false) String data) {
        Object obj = session.getAttribute("data");
        if (obj != null) {
            request.setAttribute("data", obj);
            session.setAttribute("data", null);
        } else {
            String objectId = request.getParameter("objectId");
            String objectType = request.getParameter("objectTypeId");
            // The fallback happens only when objectId is missing, and then objectTypeId is taken
            // from the session too, replacing any request value; both session entries are removed
            // so they apply once.
            if (objectId == null) {
                objectId = (String) session.getAttribute("objectId");
                objectType = (String) session.getAttribute("objectTypeId");
                session.removeAttribute("objectId");
                session.removeAttribute("objectTypeId");
            }
            JSONObject dataObj = null;
            if (data == null) {
                dataObj = new JSONObject();
            } else {
                // data must be JSON object text, or the JSONObject constructor throws
                // JSONException.
                dataObj = new JSONObject(data);
            }
            // org.json drops a key whose value is null, so with no data and no object ids anywhere
            // the encoded text is "{}"; with objectId 5 and objectTypeId 3 it is
            // {"objectId":"5","objectTypeId":"3"}.
            dataObj.put("objectId", objectId);
            dataObj.put("objectTypeId", objectType);
            request.setAttribute("data", Base64Util.encodeString(dataObj.toString()));
        }
        return "/DiscoverAssets/DiscoverAssets";
    }

    /** The Discover Assets search results of the text (all assets when it is empty) as a workbook. */
    @PostMapping("/exportDiscoverAssets.erwin")
    @ResponseBody
    public String exportDiscoverAssets(@RequestParam(name = "searchString", defaultValue = "") String searchString) throws IOException {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        Workbook workbook = new AssetSearchService(userDetails).exportToExcel(searchString, userDetails);
        // A null workbook gives a text body of the form "failure`message" instead of a file.
        if (workbook == null) {
            return "failure`The search results could not be exported";
        }
        // The content type and header must be set before the write below, since headers can't
        // change once the servlet output stream is committed.
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Discover_Assets_Search_Results.xlsx");
        workbook.write(response.getOutputStream());
        return null;
    }

    @GetMapping("/transformationErrorPage.erwin")
    public String errorPage() {
        try {
            // getSession(false) returns null when there is no session instead of creating one. The
            // message is HTML-escaped before it reaches the view.
            request.setAttribute("List", LanguageUtil.getLangPropertyescapeHtmlChars(request.getSession(false), "com.ads.mm.stb.alert.userpermissionmsg"));
            request.setAttribute("preview", "default");
        } catch (Exception ex) {
            logger.error("Exception at getToolTip Method - {}", ex.getMessage());
        }
        return "Errorpage";
    }
}
