package com.ads.services.webservice;

import com.ads.services.webservice.rest.helper.FileResourceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.SecurityBaseUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Description: FileService uploads files to and downloads files from the documents folder of the
 * server for web service clients, as the upload-file and download-file REST calls do. In the
 * pattern of SystemManagerService, each operation signs the caller in by the Username and Password
 * headers; file contents travel Base64 encoded, and the answer is a request status in the output
 * format asked (XML or JSON): the relative path of an uploaded file, the content of a downloaded one.
 */
@WebService(serviceName = "FileService")
public class FileService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Uploads the file to a folder of its own under WebServiceUploads.
	 * @param fileName name of the file, with its extension
	 * @param fileContent content of the file, Base64 encoded
	 */
	@WebMethod(operationName = "uploadFile")
	public String uploadFile(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "fileName") String fileName, @XmlElement(required = true) @WebParam(name = "fileContent") String fileContent) {
		return call(userName, password, outputFormat, () -> {
			byte[] content = Base64.getDecoder().decode(StringUtils.defaultString(fileContent));
			if (content.length == 0) {
				return new RequestStatus(false, "Empty file");
			}
			return new FileResourceHelper().upload(new UploadedFile(fileName, content), fileName);
		});
	}

	/**
	 * Downloads the file of the path relative to the documents folder (as an upload answers it).
	 * @param fileLocation relative path of the file
	 */
	@WebMethod(operationName = "downloadFile")
	public String downloadFile(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "fileLocation") String fileLocation) {
		return call(userName, password, outputFormat, () -> {
			if (StringUtils.isBlank(FilenameUtils.getExtension(fileLocation))) {
				return new RequestStatus(false, "File extension is mandatory");
			}
			String path = ApplicationUtil.getDocumentAbsolutePath(fileLocation);
			if (StringUtils.isBlank(path) || !ApplicationUtil.isValidPath(path)) {
				return new RequestStatus(false, "Invalid File Path");
			}
			File file = SaferFile.getInstance(path);
			if (!file.exists() || file.isDirectory()) {
				return new RequestStatus(false, "The given file does not exist");
			}
			RequestStatus status = new RequestStatus(true, "File Downloaded Successfully");
			status.setUserObject(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
			return status;
		});
	}

	private String call(String userName, String password, String outputFormat, Callable<RequestStatus> operation) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, (type, token) -> new SecurityBaseUtil(token),
				util -> WebServiceSignIn.format(outputFormat, operation));
	}

	/** A file received in a SOAP message, handed to the upload as a multipart file would be. */
	private static final class UploadedFile implements MultipartFile {

		private final String name;
		private final byte[] content;

		UploadedFile(String name, byte[] content) {
			this.name = name;
			this.content = content;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getOriginalFilename() {
			return name;
		}

		@Override
		public String getContentType() {
			return null;
		}

		@Override
		public boolean isEmpty() {
			return content.length == 0;
		}

		@Override
		public long getSize() {
			return content.length;
		}

		@Override
		public byte[] getBytes() {
			return content;
		}

		@Override
		public InputStream getInputStream() {
			return new ByteArrayInputStream(content);
		}

		@Override
		public void transferTo(File dest) throws IOException {
			Files.write(dest.toPath(), content);
		}
	}
}
