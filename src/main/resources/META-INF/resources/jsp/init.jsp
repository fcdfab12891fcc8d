<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %><%@
taglib uri="http://liferay.com/tld/aui" prefix="aui" %><%@
taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %><%@
taglib uri="http://liferay.com/tld/theme" prefix="liferay-theme" %><%@
taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<%@ page import="com.welvodor.tunnels.adhesion.model.DocumentTypes" %><%@
page import="com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration" %><%@
page import="com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys" %><%@
page import="com.welvodor.upload.documents.model.AdhesionModel" %><%@
page import="com.welvodor.upload.documents.model.DocumentModel" %><%@
page import="com.welvodor.upload.documents.util.UploadUtil" %><%@
page import="com.liferay.portal.kernel.util.Constants" %><%@
page import="com.liferay.portal.kernel.util.HtmlUtil" %><%@
page import="com.liferay.portal.kernel.util.ParamUtil" %>

<%@ page import="java.util.ArrayList" %><%@
page import="java.util.Collections" %><%@
page import="java.util.List" %>

<liferay-theme:defineObjects />

<portlet:defineObjects />
