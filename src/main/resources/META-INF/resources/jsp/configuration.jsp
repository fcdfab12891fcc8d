<%@ include file="/jsp/init.jsp" %>

<%
UploadDocumentsPortletConfiguration configuration = (UploadDocumentsPortletConfiguration)request.getAttribute("configuration");
%>

<liferay-portlet:actionURL portletConfiguration="<%= true %>" var="configurationActionURL" />

<aui:form action="<%= configurationActionURL %>" method="post" name="fm">
	<aui:input name="<%= Constants.CMD %>" type="hidden" value="<%= Constants.UPDATE %>" />
	<aui:input label="helpPhoneNumberAdhesionOpen" name="preferences--helpPhoneNumberAdhesionOpen--" value="<%= configuration.helpPhoneNumberAdhesionOpen() %>" />
	<aui:input label="helpPhoneNumberAdhesionOpenComplement" name="preferences--helpPhoneNumberAdhesionOpenComplement--" value="<%= configuration.helpPhoneNumberAdhesionOpenComplement() %>" />
	<aui:input label="helpPhoneNumberAdhesionClose" name="preferences--helpPhoneNumberAdhesionClose--" value="<%= configuration.helpPhoneNumberAdhesionClose() %>" />
	<aui:input label="helpPhoneNumberAdhesionCloseComplement" name="preferences--helpPhoneNumberAdhesionCloseComplement--" value="<%= configuration.helpPhoneNumberAdhesionCloseComplement() %>" />
	<aui:input label="urlDevis" name="preferences--urlDevis--" value="<%= configuration.urlDevis() %>" />

	<aui:button type="submit" />
</aui:form>
