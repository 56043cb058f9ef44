/*
 * Exercises file upload and download through the REST helper, and the SOAP file service. Setup
 * creates a temporary application folder that holds only a copy of the database properties, points
 * APP_PATH at it so that uploads land there, and registers a user under a token. The helper is
 * built on a proxy request that answers only the Authorization header. A CSV file is uploaded,
 * downloaded by its returned path and compared byte for byte, and an upload without an extension
 * is refused. The SOAP upload is checked to fail at sign-in.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.services.webservice.rest.helper.FileResourceHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SessionRegistry;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;

/**
 * Files over the APIs: the REST upload-file and download-file calls from their helper, the first class
 * behind the REST sign-in; the SOAP FileService, whose sign-in the expired licence refuses.
 */
class FileServiceTest {

	private static FileResourceHelper helper;

	@BeforeAll
	static void documents() throws Exception {
		// A temporary folder per run keeps uploaded files out of the source tree; the trailing
		// slash is added because APP_PATH is set as a folder prefix.
		Path app = Files.createTempDirectory("file-service");
		Files.createDirectories(app.resolve("WEB-INF/database"));
		Files.copy(Path.of("src/test/resources/webapp/WEB-INF/database/database.properties"), app.resolve("WEB-INF/database/database.properties"));
		ApplicationUtil.APP_PATH = app + "/";
		UserDetails user = new UserDetails();
		user.setUserId("uploader");
		SessionRegistry.addUserDetails("file-test", user);
		// The proxy returns null for every method except getHeader("Authorization"), which gives
		// the token type and token; a method with a primitive return type would throw a
		// NullPointerException when called through this proxy.
		helper = new FileResourceHelper((HttpServletRequest) Proxy.newProxyInstance(FileServiceTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getHeader".equals(method.getName()) && "Authorization".equals(args[0])
						? "USER_DETAILS file-test" : null));
	}

	@Test
	void anUploadedFileIsDownloadedByItsPath() throws Exception {
		byte[] content = "id;name\n1;Customer\n".getBytes(StandardCharsets.UTF_8);
		// The response body is a RequestStatus whose user object holds the stored file's path.
		RequestStatus uploaded = helper.uploadFile(new FileService.UploadedFile("customers.csv", content)).getBody();
		assertTrue(uploaded.isRequestSuccess(), uploaded.getStatusMessage());
		String path = (String) uploaded.getUserObject();
		// The path is under the WebServiceUploads folder and ends with the original file name.
		assertTrue(path.startsWith("WebServiceUploads") && path.endsWith("customers.csv"), path);

		// The download takes the returned path, gives back the same bytes, and names the file in
		// Content-Disposition.
		ResponseEntity<Resource> downloaded = helper.downloadFile(path);
		assertArrayEquals(content, downloaded.getBody().getContentAsByteArray());
		assertTrue(downloaded.getHeaders().getFirst("Content-Disposition").contains("customers.csv"));

		// a name without extension is refused
		RequestStatus refused = helper.uploadFile(new FileService.UploadedFile("customers", content)).getBody();
		assertFalse(refused.isRequestSuccess());
		assertEquals("File extension is mandatory", refused.getStatusMessage());
	}

	@Test
	void theSoapServiceRefusesTheSignInWhileTheLicenceIsExpired() {
		// The SOAP call takes the user name, password, answer format, file name and file content
		// as a string; only the failure and the word "license" are checked.
		JSONObject answer = new JSONObject(new FileService().uploadFile("Administrator", "admin123", "JSON", "notes.txt", "aGVsbG8="));
		assertFalse(answer.getBoolean("requestSuccess"));
		assertTrue(answer.getString("statusMessage").contains("license"), answer.toString());
	}
}
