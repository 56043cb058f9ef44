/*
 * Spring MVC controller for migration document records that passes data to views through the
 * inherited request and session. Create and update take a multipart upload, check its extension,
 * copy the form bean into a MigrationDocument, attach the file name and bytes, and save it through
 * a new MigrationDocumentDao with the current user id. A failed RequestStatus goes to the database
 * error view under SESSION_ERROR_OBJECT. The read-side handlers parse an id or page number from
 * request parameters and expose DAO results or that id as request attributes.
 */
package com.cs.cmm.forms.action;

import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationDocumentForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.MigrationDocumentDao;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class MigrationDocumentAction extends AbstractPermissionController {
    private static Logger logger = LogManager.getLogger(MigrationDocumentAction.class.getName());

    @PostMapping("/createMigrationDocument.erwin")
    public String create(MigrationDocumentForm formBean,
            @RequestParam(name = "upload") MultipartFile multipartRequest) throws Exception {
        RequestStatus requestStatus;
        MigrationDocument migrationDocument = new MigrationDocument();
        // A null upload maps to an empty string and skips to the generic error block below;
        // otherwise the test runs on the temp path joined with the uploaded file's original name.
        if (StringUtils.isNotEmpty(multipartRequest == null ? StringUtils.EMPTY
                : ApplicationUtil.APPLICATION_TEMP_PATH + multipartRequest.getOriginalFilename())) {
            // A rejected extension ends the request on the error view before anything is copied or
            // saved.
            if (ApplicationUtil.checkFileExtension(multipartRequest.getOriginalFilename()) == false) {
                request.setAttribute("List", "Malicious files are not allowed to upload");
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DallelorWin");
                return "error";
            } else {
                // Commons BeanUtils takes the destination first; copying the form before setting
                // the file name and bytes means the upload always wins over any same-named form
                // properties.
                BeanUtils.copyProperties(migrationDocument, formBean);
                migrationDocument.setMigrationDocumentFileName(multipartRequest.getOriginalFilename());
                migrationDocument.setMigrationDocumentFile(multipartRequest.getBytes());
                MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
                if (!(requestStatus = migrationDocumentDao.createMigrationDocument(migrationDocument,
                        ApplicationUtil.getUserObject(request).getUserId())).isRequestSuccess()) {
                    request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
                    return "/pages/util/dberror";
                }
                request.setAttribute("result", "com.ads.rm.stb.alert.formsuccescreated");
                return "/sucesspage";
            }
        }
        // Reached only when the upload test above is false; the message is resolved through
        // LanguageUtil with the session, then the /sucesspage view is returned with option and
        // flag set as in the rejection branch.
        request.setAttribute("List",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
        request.setAttribute("option", "exp");
        request.setAttribute("flag", "DallelorWin");
        return "/sucesspage";
    }

    @PostMapping("/updateMigrationDocument.erwin")
    public String update(MigrationDocumentForm formBean,
            @RequestParam(name = "upload") MultipartFile multipartRequest) throws Exception {
        RequestStatus requestStatus;
        MigrationDocument migrationDocument = new MigrationDocument();
        // The returned session is discarded; the call only makes sure a session exists, since
        // getSession() creates one when none is present.
        request.getSession();
        // Unlike create there is no null check, so this handler expects an upload to be present; a
        // null MultipartFile would throw NullPointerException here.
        if (ApplicationUtil.checkFileExtension(multipartRequest.getOriginalFilename()) == false) {
            request.setAttribute("List", "Malicious files are not allowed to upload");
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return "error";
        } else {
            BeanUtils.copyProperties(migrationDocument, formBean);
            migrationDocument.setMigrationDocumentFileName(multipartRequest.getOriginalFilename());
            migrationDocument.setMigrationDocumentFile(multipartRequest.getBytes());
            MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
            if (!(requestStatus = migrationDocumentDao.updateMigrationDocument(migrationDocument,
                    ApplicationUtil.getUserObject(request).getUserId())).isRequestSuccess()) {
                request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
                return "/pages/util/dberror";
            }
            request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesupdated");
            return "/sucesspage";
        }
    }

    /**
     * Carries no mapping annotation. Copies in the opposite direction to create, from the loaded
     * document into the form bean; a missing or non-numeric FORMID throws NumberFormatException to
     * the caller.
     */
    public String view(MigrationDocumentForm formBean) throws Exception {
        int formId = Integer.parseInt(request.getParameter("FORMID"));
        MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
        MigrationDocument migrationDocument = migrationDocumentDao.getMigrationDocumentDetails(formId);
        BeanUtils.copyProperties(formBean, migrationDocument);
        return "view";
    }

    @GetMapping("/migrationdocumentaction/listingMigrationDocument.erwin")
    public String listing(HttpServletRequest request) {
        int actiontype = 0;
        MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
        try {
            // A missing or non-numeric PAGE is logged and leaves the page at 0.
            actiontype = Integer.parseInt(request.getParameter("PAGE"));
        } catch (Exception ex) {
            LogManager.getLogger(MigrationDocumentAction.class.getName()).error("Exception Occured in method listing : {}",
                    ex.getMessage());
        }
        request.setAttribute("DOCUMENTLIST", migrationDocumentDao.getMigrationDocumentListing(actiontype,
                ApplicationUtil.getUserObject(request).getFormRowsPerPage()));
        request.setAttribute("PREVPAGE", actiontype - 1);
        // The DAO is queried again for the following page only to decide the link: with PAGE=3,
        // NEXTPAGE is 4 if page 4 has any rows and 0 otherwise, while PREVPAGE is 2; on page 0
        // PREVPAGE becomes -1.
        request.setAttribute("NEXTPAGE",
                migrationDocumentDao.getMigrationDocumentListing(actiontype + 1,
                        ApplicationUtil.getUserObject(request).getFormRowsPerPage()).size() > 0 ? actiontype + 1 : 0);
        request.setAttribute("PAGE", actiontype);
        return "../pages/forms/formslistinggrid";
    }

    @GetMapping("/editMigrationDocument.erwin")
    public String edit() {
        // FORMID is only parsed and echoed to the edit view as formId; no record is loaded here,
        // and a bad value throws NumberFormatException.
        int formid = Integer.parseInt(request.getParameter("FORMID"));
        request.setAttribute("formId", formid);
        return "/pages/forms/formsdetailsedit";
    }

    @GetMapping("/emptyMigrationDocument.erwin")
    public String empty() {
        return "pages/forms/formsentry";
    }

    @GetMapping("/deleteViewMigrationDocument.erwin")
    public String deleteview() {
        int formid = Integer.parseInt(request.getParameter("FORMID"));
        request.setAttribute("formId", formid);
        return "/pages/forms/formsdetailsdelete";
    }

    @PostMapping("/deleteMigrationDocument.erwin")
    public String delete(MigrationDocumentForm formBean) {
        RequestStatus requestStatus;
        // The id to delete comes from the posted form bean rather than a request parameter, and
        // the current user's id goes with it to the DAO.
        int formid = formBean.getMigrationDocumentId();
        MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
        if (!(requestStatus = migrationDocumentDao.deleteMigrationDocument(formid,
                ApplicationUtil.getUserObject(request).getUserId())).isRequestSuccess()) {
            request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "/pages/util/dberror";
        }
        request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesdeleted");
        return "/sucesspage";
    }

    @GetMapping("/loadFormDetails.erwin")
    public String loadFormDetails(MigrationDocumentForm model) {
        try {
            // Parse and copy failures are logged and swallowed, so the details view is still
            // returned, possibly with an unfilled model and no formMode attribute.
            int formId = Integer.parseInt(request.getParameter("formId"));
            MigrationDocumentDao migrationDocumentDao = new MigrationDocumentDao();
            MigrationDocument migrationDooment = migrationDocumentDao.getMigrationDocumentDetails(formId);
            BeanUtils.copyProperties(model, migrationDooment);
            request.setAttribute("formMode", request.getParameter("formMode"));
            request.setAttribute("MigrationDocumentForm", model);
        } catch (IllegalAccessException | NumberFormatException | InvocationTargetException e) {
            logger.error("Error Occured during method loadFormDetails()", e);
        }
        return "/pages/forms/loadFormDetailsForm";
    }

}
