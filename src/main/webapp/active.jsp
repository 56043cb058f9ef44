<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" %><%-- The session and user are valid (WorkFlowManagerAction.validateSessionAndUser). --%>active
