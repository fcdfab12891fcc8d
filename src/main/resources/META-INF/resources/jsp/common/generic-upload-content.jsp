<%@ include file="/jsp/init.jsp" %>

<%
String documentType = ParamUtil.getString(request, "document-type");
%>

<c:choose>
	<c:when test='<%= ParamUtil.getString(request, "display-mode").equals("wait") %>'>

		<%
		AdhesionModel adhesion = (AdhesionModel)portletSession.getAttribute(UploadDocumentsPortletKeys.ADHESION);
		DocumentModel document = adhesion.getSupportingDocuments().get(documentType);
		%>

		<p>
			<img alt="" src="<%= HtmlUtil.escapeAttribute(ParamUtil.getString(request, "images-path")) %>/common/time.png" />
			<%= HtmlUtil.escape(document.getName()) %> : <liferay-ui:message key="upload-documents.document.wait" />
		</p>
	</c:when>
	<c:otherwise>
		<form enctype="multipart/form-data" id="<portlet:namespace /><%= HtmlUtil.escapeAttribute(documentType) %>" method="post">
			<input name="<portlet:namespace /><%= UploadDocumentsPortletKeys.DOCUMENT_TYPE %>" type="hidden" value="<%= HtmlUtil.escapeAttribute(documentType) %>" />
			<input accept=".pdf,.png,.jpeg,.jpg" name="<portlet:namespace /><%= UploadDocumentsPortletKeys.FILE_DATA %>" required type="file" />
			<button type="submit"><liferay-ui:message key="upload-documents.send" /></button>
		</form>

		<script>
			document.getElementById('<portlet:namespace /><%= HtmlUtil.escapeJS(documentType) %>').addEventListener('submit', function(event) {
				var form = event.target;

				event.preventDefault();
				fetch('<portlet:resourceURL id="/upload-file" />', {body: new FormData(form), method: 'POST'}).then(function(response) {
					if (response.ok) {
						return response.text().then(function(html) {
							form.parentNode.innerHTML = html;
						});
					}
					alert(response.status === 406 ? '<liferay-ui:message key="upload-documents.not-accepted" />' : '<liferay-ui:message key="upload-documents.general.error" />');
				});
			});
		</script>
	</c:otherwise>
</c:choose>
