<%@ include file="/jsp/init.jsp" %>

<%
AdhesionModel adhesion = (AdhesionModel)portletSession.getAttribute(UploadDocumentsPortletKeys.ADHESION);
UploadDocumentsPortletConfiguration configuration = (UploadDocumentsPortletConfiguration)request.getAttribute("configuration");
%>

<liferay-ui:error key="upload-documents.general.error" message="upload-documents.general.error" />

<c:if test="<%= adhesion != null %>">
	<h2><%= HtmlUtil.escape(adhesion.getCivility() + " " + adhesion.getFirstName() + " " + adhesion.getLastName()) %></h2>

	<c:choose>
		<c:when test="<%= adhesion.isOpen() %>">
			<p>
				<liferay-ui:message key="upload-documents.help" /> <strong><%= HtmlUtil.escape(configuration.helpPhoneNumberAdhesionOpen()) %></strong> <%= configuration.helpPhoneNumberAdhesionOpenComplement() %>
			</p>

			<%
			// salaryDocsChoice -1: the CCT piece, 1: the three payslips, 0: both. Then a certificate per beneficiary.
			List<String> documentTypes = new ArrayList<>();

			if (adhesion.getSalaryDocsChoice() <= 0) {
				documentTypes.add(DocumentTypes.PIECE_CCT.name());
			}

			if (adhesion.getSalaryDocsChoice() >= 0) {
				Collections.addAll(documentTypes, DocumentTypes.ITE_ADH_BSL_1.name(), DocumentTypes.ITE_ADH_BSL_2.name(), DocumentTypes.ITE_ADH_BSL_3.name());
			}

			for (AdhesionModel.Beneficiary beneficiary : adhesion.getBeneficiaries()) {
				documentTypes.add(UploadUtil.generateDocumentCode(DocumentTypes.ITE_ADH_ATTSECU, beneficiary.getFirstName()));
			}

			for (String documentType : documentTypes) {
			%>

				<div>
					<jsp:include page="/jsp/common/generic-upload-content.jsp">
						<jsp:param name="display-mode" value='<%= adhesion.getSupportingDocuments().containsKey(documentType) ? "wait" : "upload" %>' />
						<jsp:param name="document-type" value="<%= documentType %>" />
						<jsp:param name="images-path" value="<%= themeDisplay.getPathThemeImages() %>" />
					</jsp:include>
				</div>

			<%
			}
			%>

		</c:when>
		<c:otherwise>
			<p><liferay-ui:message key="upload-documents.closed" /></p>
			<p>
				<liferay-ui:message key="upload-documents.help" /> <strong><%= HtmlUtil.escape(configuration.helpPhoneNumberAdhesionClose()) %></strong> <%= configuration.helpPhoneNumberAdhesionCloseComplement() %>
			</p>
			<a href="<%= HtmlUtil.escapeHREF(configuration.urlDevis()) %>"><liferay-ui:message key="upload-documents.quote" /></a>
		</c:otherwise>
	</c:choose>
</c:if>
