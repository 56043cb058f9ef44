<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The upload step of the forms that attach a file (FileUploadAction): the file uploaded here is the one the form's save then takes. --%>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/uploadFile.erwin?${_csrf.parameterName}=${_csrf.token}">
	<p>File <input type="file" name="upload"> <input type="submit" value="Upload"></p>
</form>
