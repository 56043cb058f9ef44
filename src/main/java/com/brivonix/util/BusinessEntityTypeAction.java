/*
 * Spring MVC controller that lists, adds, updates and deletes business entity types and streams
 * their icons, using the request, response and session inherited from
 * AbstractPermissionController. Add and update read an icon file whose path is held in the session
 * attribute BUSINESS_ENTITY_TYPES. They Base64-encode that file into the JSON's ICON field, save
 * through BusinessEntityTypeDao, and on success write a history event with the icon removed;
 * delete removes the entity's history event instead. On success, each of these three endpoints
 * returns the refreshed full list as JSON text; on failure, it returns "statusNumber
 * statusMessage".
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.BusinessEntityTypeDao;
import com.security.BusinessEntityTypeIcons;
import com.security.HistoryDao;

import jakarta.servlet.ServletOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/businessentitytype")
public class BusinessEntityTypeAction extends AbstractPermissionController {
	@PostMapping(value = "/listing.erwin")
	@ResponseBody
	public String listing(@RequestParam(name = "filterData", required = false) String filterData) {
		// An absent filterData gives a null filter, which lists every type. Malformed JSON makes
		// the JSONObject constructor throw before any lookup.
		JSONObject filterJsonObj = filterData == null ? null : new JSONObject(filterData);
		return BusinessEntityTypeIcons.getBusinessEntityTypeList(filterJsonObj).toString();
	}
	
	@SneakyThrows
	@PostMapping(value = "/add.erwin")
	@ResponseBody
	public String add() {
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject jsonObject = new JSONObject(request.getParameter("json"));
		// FilenameUtils.normalize collapses "." and ".." segments before the path is opened. The
		// try-with-resources closes the stream even if encoding fails.
		try (InputStream is = Files.newInputStream(
				Paths.get(FilenameUtils.normalize((String) session.getAttribute("BUSINESS_ENTITY_TYPES"))))) {
			jsonObject.put("ICON", Base64.encodeBase64(IOUtils.toByteArray(is)));
		}
		BusinessEntityTypeIcons obj = new BusinessEntityTypeIcons(userDetails);
		// The same BusinessEntityTypeIcons object supplies the user details to the DAO and, below,
		// the user id for the history event.
		if ((requestStatus = new BusinessEntityTypeDao(obj.userDetails).addBusinessEntityType(jsonObject))
				.isRequestSuccess()) {
			// ICON is dropped so the history text holds no image bytes. replaceAll then blanks the
			// JSON null literals, so {"DESC":null} is recorded as {"DESC":}.
			jsonObject.remove("ICON");
			// The (int) cast unboxes getUserObject, which must therefore be an Integer holding the
			// saved entity's id; anything else throws ClassCastException.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd,
					jsonObject.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID), obj.userDetails.getUserId());
		}
		if (requestStatus.isRequestSuccess()) {
			new BusinessEntityTypeIcons();
			return BusinessEntityTypeIcons.getBusinessEntityTypeList(null).toString();
		} else {
			return requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage();
		}
	}

	@PostMapping(value = "/update.erwin")
	@ResponseBody
	public String update() {
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject jsonObject = new JSONObject(request.getParameter("json"));
		// The icon is optional on update. With no session path the file read is skipped, and an
		// IOException while reading is swallowed, so the update goes ahead without an ICON field.
		if (((String) session.getAttribute("BUSINESS_ENTITY_TYPES")) != null) {
			try (InputStream is = Files.newInputStream(
					Paths.get(FilenameUtils.normalize((String) session.getAttribute("BUSINESS_ENTITY_TYPES"))))) {
				jsonObject.put("ICON", Base64.encodeBase64(IOUtils.toByteArray(is)));
			} catch (IOException e) {
			}
		}
		BusinessEntityTypeIcons obj = new BusinessEntityTypeIcons(userDetails);
		if ((requestStatus = new BusinessEntityTypeDao(obj.userDetails).updateBusinessEntityType(jsonObject))
				.isRequestSuccess()) {
			jsonObject.remove("ICON");
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit,
					jsonObject.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID), obj.userDetails.getUserId());
		}
		if (requestStatus.isRequestSuccess()) {
			new BusinessEntityTypeIcons();
			return BusinessEntityTypeIcons.getBusinessEntityTypeList(null).toString();
		} else {
			return requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage();
		}
	}

	@PostMapping(value = "/delete.erwin")
	@ResponseBody
	public String delete(@RequestParam(name = "businessEntityTypeId") String businessEntityTypeId) {
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessEntityTypeIcons obj = new BusinessEntityTypeIcons(userDetails);
		// The history event is removed using the id returned in requestStatus.getUserObject(), not
		// the businessEntityTypeId request parameter.
		if ((requestStatus = new BusinessEntityTypeDao(obj.userDetails)
				.deleteBusinessEntityType(businessEntityTypeId)).isRequestSuccess()) {
			HistoryDao.deleteHistoryEvent((int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
		}
		if (requestStatus.isRequestSuccess()) {
			new BusinessEntityTypeIcons();
			return BusinessEntityTypeIcons.getBusinessEntityTypeList(null).toString();
		} else {
			return requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage();
		}
	}

	@GetMapping(value = "/getBusinessEntityTypeImage.erwin")
	@ResponseBody
	public String getBusinessEntityTypeImage(@RequestParam(name = "businessEntityTypeId") String businessEntityTypeId)
			throws IOException {
		// When no icon bytes are found, a RuntimeException is thrown inside the try, after the
		// output stream has been obtained. Returning null with @ResponseBody adds nothing after
		// the bytes already written.
		byte[] outImageBytes = BusinessEntityTypeIcons.getBusinessEntityTypeIcon(businessEntityTypeId);
		try (ServletOutputStream out = response.getOutputStream()) {
			if (outImageBytes == null) {
				throw new RuntimeException("Invalid outImageBytes");
			}
			out.write(outImageBytes);
			out.flush();
			out.close();
		}
		return null;
	}

	@GetMapping(value = "/getMetadataTreeIcon.erwin")
	public String getMetadataTreeIcon(@RequestParam(name = "imagePath", required = false) String imagePath,
			@RequestParam(name = "businessEntityType", required = false) String businessEntityType,
			@RequestParam(name = "objectTypeId", required = false) String objectTypeId) throws IOException {
		// Unlike getBusinessEntityTypeImage, a missing icon is not an error here. The response
		// gets an empty Content-length header and no body.
		ServletOutputStream out = response.getOutputStream();
		byte[] outImageBytes = new BusinessEntityTypeIcons().getBusinessEntityIcon(imagePath, businessEntityType,
				objectTypeId);
		response.setContentType("application/octet-stream");
		response.setHeader("Content-length", outImageBytes != null ? "" + outImageBytes.length : "");
		if (outImageBytes != null) {
			out.write(outImageBytes);
		}
		out.flush();
		out.close();
		return "../responsePage";
	}

}
