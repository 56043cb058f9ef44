/*
 * Stores uploaded multipart files in a fresh timestamped folder under the documents base path, and
 * returns stored documents as attachments. uploadFile checks the caller through
 * ApplicationUtil.getUtilObject and rejects files without an extension or content. It then hands
 * off to upload, which validates the target name, creates WebServiceUploads/<millis>/ and returns
 * the document-relative path of the written file. downloadFile makes the same caller check, turns
 * its location into an absolute path, validates it and reads the whole file into memory for the
 * response. When the caller check fails, both entry points throw rather than return a failed
 * status.
 */
package com.ads.services.webservice.rest.helper;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.ResponseLogHelper;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;

public class FileResourceHelper {

	/**
	 * Passed to getUtilObject by both public entry points; the no-argument constructor leaves it
	 * null.
	 */
	private final HttpServletRequest request;
	
	private static final Logger LOGGER = LogManager.getLogger(FileResourceHelper.class);
	
	public FileResourceHelper() {
		this(null);
	}
	
	public FileResourceHelper(HttpServletRequest request) {
		if(Objects.isNull(request)) {
			this.request = null;
		}
		else {
			this.request = request;
		}
	}
	
	/**
	 * This API will upload the given file(MultipartFile) to the  webserviceuploads folder in server. Once completed, 
	 * it returns the relative path of the file uploaded.
	 * @param multipartFile
	 * @return
	 */
	@SneakyThrows
	public ResponseEntity<RequestStatus> uploadFile(MultipartFile multipartFile) {
		// Only requestSuccess is checked here; the user object is not needed for file operations.
		RequestStatus requestObject = ApplicationUtil.getUtilObject(request, "FileResource");
		if(requestObject.isRequestSuccess()) {
			// The extension comes from the client's original filename, e.g. report.csv gives csv,
			// while a name like README gives an empty string and is refused.
			String fileExt = FilenameUtils.getExtension(multipartFile.getOriginalFilename());
			if(StringUtils.isBlank(fileExt)) {
				requestObject.setRequestSuccess(false);
				requestObject.setStatusMessage("File extension is mandatory");
				return ResponseEntity.ok().body(requestObject);
			}
			if (!multipartFile.isEmpty()) {
				// The client's original filename becomes the stored name, so upload's name and
				// path checks apply to it.
				RequestStatus requestStatus =  upload(multipartFile, multipartFile.getOriginalFilename());
				return ResponseEntity.ok().body(requestStatus);
			}
			else {
				// A fresh RequestStatus replaces the one from getUtilObject, so the empty-file
				// response carries none of its fields.
				requestObject = new RequestStatus();
				requestObject.setRequestSuccess(false);
				requestObject.setStatusMessage("Empty file");
				return ResponseEntity.ok().body(requestObject);
			}
		}
		else {
			// SneakyThrows lets this checked Exception leave without a throws clause; the caller
			// gets an exception instead of a RequestStatus.
			throw new Exception("Login Failed Unauthorized User Access"); 
		}
	}

	/**
	 * This API will upload the given file(MultipartFile) to the  webserviceuploads folder in server. Once completed, 
	 * it returns the relative path of the file uploaded.
	 * @param multipartFile
	 * @param outputFileName Format => xyz.xpl
	 * @return
	 */
	public RequestStatus upload(MultipartFile multipartFile, String outputFileName) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			// upload is public and repeats these checks because it can be called with any
			// outputFileName, not only one already checked by uploadFile.
			if(StringUtils.isBlank(outputFileName)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("outputFileName is mandatory");
				return requestStatus;
			}
			String fileExt = FilenameUtils.getExtension(outputFileName);
			if(StringUtils.isBlank(fileExt)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("outputFileName extension is mandatory");
				return requestStatus;
			}
			String basePath = ApplicationUtil.getDocumentsBasePath();

			Date date = new Date();
			Timestamp timestamp = new Timestamp(date.getTime());
			// The layout is basePath/WebServiceUploads/<epoch millis>/<outputFileName>, joined
			// with ApplicationUtil.AMM_FILE_SEPERATOR.
			String webServiceUploadsPath = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "WebServiceUploads";
			File webServiceUploadsFile = new File(webServiceUploadsPath);
			// mkdir creates one level only, and a failure is just logged; the upload then relies
			// on transferTo, whose exceptions the catch below reports.
			if (!webServiceUploadsFile.exists()) {
				if (webServiceUploadsFile.mkdir()) {
				} else {
					LOGGER.debug("Failed to create WebServiceUploads directory");
				}
			}

			// The folder name is the current time in milliseconds, so two uploads in the same
			// millisecond share one folder; the exists check lets the second reuse it.
			String tempPath = webServiceUploadsPath + ApplicationUtil.AMM_FILE_SEPERATOR + timestamp.getTime();
			File tempFile = new File(tempPath);
			if (!tempFile.exists()) {
				if (tempFile.mkdir()) {
				} else {
					LOGGER.debug("Failed to create Temp directory");
				}
			}

			String outputFilePath = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + outputFileName;
			File outputFile = new File(outputFilePath);
			// Both paths are made absolute and normalized so .. segments resolve before
			// comparison: ../x.txt normalizes to WebServiceUploads/x.txt, outside the timestamp
			// folder, and is refused; a name resolving to the folder itself is refused too.
			Path tempDirPath = tempFile.toPath().toAbsolutePath().normalize();
			Path outputPath = outputFile.toPath().toAbsolutePath().normalize();
			if (!outputPath.startsWith(tempDirPath) || outputPath.equals(tempDirPath)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid outputFileName");
				return requestStatus;
			}
			multipartFile.transferTo(outputFile);
			// The exists check turns a transfer that wrote nothing into a failed status instead of
			// reporting success.
			if (outputFile.exists()) {
				String relativePath = ApplicationUtil.getDocumentRelativePath(outputFilePath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("File uploaded successfully");
				requestStatus.setUserObject(relativePath);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to upload the file");
			}
		} catch (IOException | IllegalArgumentException | IllegalStateException ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to upload the file");
			requestStatus.setStatusDescription(ex.getMessage());
			LOGGER.debug("Exception Occured", ex);
		}
		return requestStatus;
	}
	
	/**
	 * Downloads the document stored at the given location.
	 * 
	 * @param fileLocation
	 * @return ResponseEntity<Resource>
	 * @throws Exception
	 */
	@SneakyThrows
	public ResponseEntity<Resource> downloadFile(String fileLocation) {
		// Collects progress messages through ResponseLogHelper.appendLog; the text is not part of
		// the response.
		StringBuilder log = new StringBuilder();
		ByteArrayResource resource = null;
		HttpHeaders headers = new HttpHeaders();
		RequestStatus requestObject = ApplicationUtil.getUtilObject(request, "FileResource");
		if(requestObject.isRequestSuccess()) {
			// The extension check runs before the blank check, so a blank location already throws
			// here.
			String fileExt = FilenameUtils.getExtension(fileLocation);
			if(StringUtils.isBlank(fileExt)) {
				throw new Exception("File extension is mandatory");
			}
			ResponseLogHelper logUpdater = new ResponseLogHelper();
			if (StringUtils.isNotBlank(fileLocation)) {
				// The location is converted with getDocumentAbsolutePath and then checked with
				// isValidPath; a path that fails the check returns null instead of a
				// ResponseEntity.
				fileLocation = ApplicationUtil.getDocumentAbsolutePath(fileLocation);
				if (StringUtils.isNotBlank(fileLocation) && !ApplicationUtil.isValidPath(fileLocation)) {
					logUpdater.appendLog(log, "Invalid File Path : " + fileLocation);
					LOGGER.error("Invalid File Path");
					return null;
				}
				File file = SaferFile.getInstance(fileLocation);
				// Directories and missing files leave resource null, so the response is still 200
				// with an octet-stream type, no body and none of the download headers.
				if (file.exists() && !file.isDirectory()) {
					// The download is named by the file's last path segment; the three cache
					// headers ask clients not to keep a copy.
					headers.add("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
					headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
					headers.add("Pragma", "no-cache");
					headers.add("Expires", "0");
					Path path = Paths.get(fileLocation);
					// readAllBytes loads the whole file into memory, so the largest file that can
					// be served is bounded by available heap.
					resource = new ByteArrayResource(Files.readAllBytes(path));
					logUpdater.appendLog(log, "File Downloaded Successfully");
				} else {
					logUpdater.appendLog(log, "The given file does not exists  : " + file.getPath());
					LOGGER.error("The gven file does not exists");
				}
			} else {
				logUpdater.appendLog(log, "Invalid File Path");
				LOGGER.error("Invalid File Path");
			}
			return (ResponseEntity.ok().headers(headers).contentType(MediaType.APPLICATION_OCTET_STREAM).body(resource));
		}
		else {
			throw new Exception("Login Failed Unauthorized User Access");  
		}
	}
}
