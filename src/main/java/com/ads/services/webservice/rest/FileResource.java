/*
 * Moves files over HTTP under /api/miscellaneous, with one multipart upload endpoint and one GET
 * download endpoint. Each builds a FileResourceHelper from the current request and returns its
 * response unchanged. The upload reply carries the stored file's relative path, which is the value
 * download expects as fileLocation, so a client uploads first and then fetches by that path.
 */
package com.ads.services.webservice.rest;

import com.ads.services.webservice.rest.helper.FileResourceHelper;
import com.brivonix.util.RequestStatus;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * KeyValueResource uses the same /api/miscellaneous prefix, so these two controllers stay apart
 * only through their sub-paths. A new mapping here must not reuse a path and method already taken
 * there.
 */
@RestController
@RequestMapping("/api/miscellaneous")
@SecurityScheme(
        type = SecuritySchemeType.APIKEY,
        name = "ApiKeyAuth",
        in = SecuritySchemeIn.HEADER,
        paramName = HttpHeaders.AUTHORIZATION
)
@SecurityRequirement(name = "ApiKeyAuth")
public class FileResource {
    /**
     * Per-thread request proxy, so each helper sees the call that is in progress.
     */
    @Autowired
    private HttpServletRequest request;
    /**
     * This function is used to upload the specified file, the path will be accessible via the userObject at the returned {@link RequestStatus}
     * @param file the uploaded file
     * @return Response Entity
     */
    @Operation(summary = "Uploads the file", tags = "File Resource",
            description = "This function is used to upload the specified file to the server and return the file's relative path. The path will be accessible via the user object of the returned requestStatus object.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @PostMapping(path = "/upload-file", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ResponseEntity<RequestStatus> uploadFile(@RequestParam("file") MultipartFile file){
        // The multipart part must be named file. The parameter is required by default, so Spring
        // answers a request without that part with 400 before this line runs.
        return new FileResourceHelper(request).uploadFile(file);
    }

    /**
     * This function is used to download the given file
     * @param fileLocation the relative path of the file on the server
     * @return Response Entity
     */
    @Operation(summary = "Downloads the file", tags = "File Resource",
            description = "Downloads the file from the given file location on the server, specifying the file location is mandatory, and the input file path should be relative path only.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = { @Content(mediaType = "application/json")}) })
    @GetMapping(path = "/download-file")
    public ResponseEntity<Resource> downloadFile(@RequestParam("fileLocation") String fileLocation){
        // The path comes from the query string and reaches the helper untouched. Because the body
        // is a Spring Resource, the content type and download headers are whatever the helper sets
        // on the ResponseEntity.
        return new FileResourceHelper(request).downloadFile(fileLocation);
    }

}
