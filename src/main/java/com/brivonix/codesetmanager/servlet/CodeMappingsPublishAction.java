/*
 * Serves the code map part of the publish screen under /codemappingspublishaction. In each handler
 * Spring binds the request onto a CodesetMapForm, and BeanUtils.copyProperties copies it into a
 * new CodesetMapVO. The two load handlers fetch code maps through PublishFacade and forward to the
 * shared publish tree view. They set loadFlag OLDPUBLISHED or RECENTPUBLISHED so that view knows
 * which list it has. The publish handler stamps the session user onto the VO and adds a map
 * version through CodesetMapHelper, then returns the JavaScript-encoded message as the body.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.forms.CodesetMapForm;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.PublishFacade;
import com.security.BaseBean;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>Servlet which loads Codeset Maps related details for the CodeMap PUBLISH Screen.
 */
@Controller
@RequestMapping(value = "/codemappingspublishaction")
public class CodeMappingsPublishAction extends BaseBean {
	
	
	/**
	 * Uses a facade built without a user and calls findCodesetMaps. loadPublishedCodemaps instead
	 * builds it with the session user and calls getCodesetMaps.
	 */
	@GetMapping(value = "/loadOldPublishedCodemaps.erwin")
	public String loadOldPublishedCodemaps(CodesetMapForm codesetMapForm) 
			throws IllegalAccessException, InvocationTargetException
	{
		PublishFacade pFacade = new PublishFacade();
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		
		request.setAttribute("loadFlag", "OLDPUBLISHED");
		// Copies the raw "id" parameter into request scope unchanged for the tree view.
		request.setAttribute("id", request.getParameter("id"));
		
		List publishedCodemapsList = pFacade.findCodesetMaps(codesetMapVO);
		request.setAttribute("publishedCodemapsList", publishedCodemapsList);
		
		return "../loadCodemapPublishTree";
	}
	
	@GetMapping(value = "/loadPublishedCodemaps.erwin")
	public String loadPublishedCodemaps(CodesetMapForm codesetMapForm) 
			throws IllegalAccessException, InvocationTargetException
	{
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		PublishFacade pFacade = new PublishFacade(userDetails);
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		
		request.setAttribute("loadFlag", "RECENTPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		
		List publishedCodemapsList = pFacade.getCodesetMaps(codesetMapVO);
		request.setAttribute("publishedCodemapsList", publishedCodemapsList);
		
		return "../loadCodemapPublishTree";
	}
	
	
	@PostMapping(value = "/publishCodemap.erwin")
	@ResponseBody
	public String publishCodemap(CodesetMapForm codesetMapForm) 
			throws IllegalAccessException, InvocationTargetException
	{
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		
		// These two are set after the copy so the session user's id replaces any createBy or
		// lastModifiedBy the request bound into the form. Setting them before copyProperties would
		// let the form values overwrite them.
		codesetMapVO.setCreateBy(userDetails.getUserId());
		codesetMapVO.setLastModifiedBy(userDetails.getUserId());
		// The user id is also passed separately to addMapVersion. The helper's message is encoded
		// with ESAPI for JavaScript because @ResponseBody sends it straight back to the calling
		// Ajax code.
		String responseMessage = codesetMapHelper.addMapVersion(codesetMapVO, userDetails.getUserId());

		// the response goes directly back to the calling Ajax method instead of the responsePage
		return ESAPI.encoder().encodeForJavaScript(responseMessage);
	}
	
	
}
