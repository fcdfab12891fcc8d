/*
 * Plays the portal in plain Java: it builds the view command, the upload command and the
 * configuration action, fills their service fields by type, and calls them with mock requests. All
 * requests share one portlet session and one ThemeDisplay, so an adhesion stored by a view is
 * there for the next upload. Views and configuration screens leave their JSP path, configuration
 * and session error keys in public fields. The static block sets what PortalUtil, PropsUtil,
 * FileUtil and ConfigurationProviderUtil answer with before any component runs.
 */
package com.welvodor.upload.documents.example;

import com.welvodor.tunnels.adhesion.service.InMemoryAdhesionService;
import com.welvodor.upload.documents.command.action.UploadDocumentsConfigurationAction;
import com.welvodor.upload.documents.command.action.UploadFileActionCommand;
import com.welvodor.upload.documents.command.render.ViewRenderCommand;
import com.welvodor.upload.documents.configuration.UploadDocumentsPortletConfiguration;
import com.welvodor.upload.documents.configuration.definition.UploadDocumentsPortletConfigurationBeanDeclaration;
import com.welvodor.upload.documents.constants.UploadDocumentsPortletKeys;
import com.welvodor.upload.documents.handler.AdhesionHandler;
import com.welvodor.upload.documents.host.PortalStandIns;
import com.welvodor.upload.documents.model.AdhesionModel;
import com.liferay.portal.kernel.module.configuration.ConfigurationProviderUtil;
import com.liferay.portal.kernel.servlet.PortletServlet;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.settings.definition.ConfigurationBeanDeclaration;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletConfig;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletSession;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderResponse;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceResponse;
import com.liferay.registry.RegistryUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Set;

import javax.portlet.ResourceResponse;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;
import org.springframework.mock.web.MockServletContext;

/**
 * Does the portal's part (README.md): it creates the components and the stubs/ AdhesionService, sets their @Reference
 * fields as the OSGi runtime does, and calls them as the portal does. Arguments: a token, DOCUMENT_TYPE=FILE uploads,
 * name=value settings.
 */
public class PortalExample {

	static {
		// install() replaces the registry, so the declaration must be registered after it. The
		// configuration provider throws ConfigurationException for any configuration class that no
		// registered declaration names.
		PortalStandIns.install();
		RegistryUtil.getRegistry().registerService(ConfigurationBeanDeclaration.class, new UploadDocumentsPortletConfigurationBeanDeclaration());
	}

	public final InMemoryAdhesionService adhesionService = new InMemoryAdhesionService();
	/**
	 * Every request built here gets this session, which is how the adhesion stored by view reaches
	 * upload and sessionAdhesion.
	 */
	private final MockPortletSession portletSession = new MockPortletSession();
	/**
	 * Its theme image path appears as images-path in the upload's included URL, and its portlet
	 * instance id selects the saved settings.
	 */
	private final ThemeDisplay themeDisplay = new ThemeDisplay();
	private final ViewRenderCommand viewRenderCommand = new ViewRenderCommand();
	private final UploadFileActionCommand uploadFileActionCommand = new UploadFileActionCommand();
	private final UploadDocumentsConfigurationAction configurationAction = new UploadDocumentsConfigurationAction();

	/** What the last view or configuration screen handed on. */
	public String jspPath;
	/**
	 * Cast from the request attribute the component set; it is null when the component set none.
	 */
	public UploadDocumentsPortletConfiguration configuration;
	public Set<String> errors;

	/** A new placement of the portlet, with its own portlet instance and session. */
	public PortalExample() throws IllegalAccessException {
		// The handler and the upload command take the service, and the view command takes the
		// handler. Fields are matched by type, not by name.
		AdhesionHandler adhesionHandler = new AdhesionHandler();
		bind(adhesionHandler, adhesionService);
		bind(uploadFileActionCommand, adhesionService);
		bind(viewRenderCommand, adhesionHandler);
		configurationAction.setServletContext(new MockServletContext());
		themeDisplay.setPathThemeImages("/images");
		themeDisplay.getPortletDisplay().setPortletName(UploadDocumentsPortletKeys.UploadDocuments);
		// The identity hash code adds an instance suffix to the id. Saved settings are kept per id
		// in one map shared by every PortalExample in the JVM.
		themeDisplay.getPortletDisplay().setId(UploadDocumentsPortletKeys.UploadDocuments + "_INSTANCE_" + hashCode());
	}

	/** Sets the component's fields that take the service, as the OSGi runtime does for a @Reference. */
	private static void bind(Object component, Object service) throws IllegalAccessException {
		// getDeclaredFields includes private fields but not inherited ones.
		for (Field field : component.getClass().getDeclaredFields()) {
			if (field.getType().isInstance(service)) {
				field.setAccessible(true);
				field.set(component, service);
			}
		}
	}

	/** The page opened with ?token=... (none when null), rendered by the "/" render command. */
	public void view(String token) throws Exception {
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		servletRequest.setParameter("token", token);
		MockRenderRequest renderRequest = portletRequest(new MockRenderRequest(), servletRequest);
		// Records the path the command returned and the configuration attribute it set on the
		// render request.
		handedOn(viewRenderCommand.render(renderRequest, new MockRenderResponse()), renderRequest.getAttribute("configuration"), servletRequest);
	}

	/** The upload form, sent to the /upload-file resource command. */
	public MockResourceResponse upload(String documentType, String fileName, byte[] content) throws Exception {
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		// The upload request built by PortalStandIns reads this part as a parameter, because it
		// has no file name, and reads the file part below into a temporary file.
		servletRequest.addPart(new MockPart(UploadDocumentsPortletKeys.DOCUMENT_TYPE, documentType.getBytes("UTF-8")));
		servletRequest.addPart(new MockPart(UploadDocumentsPortletKeys.FILE_DATA, fileName, content));
		MockResourceResponse resourceResponse = new MockResourceResponse();
		uploadFileActionCommand.serveResource(portletRequest(new MockResourceRequest("/upload-file"), servletRequest), resourceResponse);
		return resourceResponse;
	}

	/** The configuration screen of this portlet instance. */
	public void configurationScreen() throws Exception {
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		// portletResource names the portlet instance whose settings the configuration screen
		// loads.
		servletRequest.setParameter("portletResource", themeDisplay.getPortletDisplay().getId());
		servletRequest.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		MockHttpServletResponse servletResponse = new MockHttpServletResponse();
		configurationAction.include(new MockPortletConfig(), servletRequest, servletResponse);
		// The mock response records the JSP that include dispatched to instead of rendering it.
		handedOn(servletResponse.getIncludedUrl(), servletRequest.getAttribute("configuration"), servletRequest);
	}

	/** What the saved configuration form leaves: this portlet instance's settings. */
	public void saveSettings(Hashtable<String, Object> settings) throws Exception {
		// Goes straight into the provider's map under this instance's id, where later views and
		// configuration screens find it in place of the defaults.
		ConfigurationProviderUtil.savePortletInstanceConfiguration(UploadDocumentsPortletConfiguration.class,
				themeDisplay.getPortletDisplay().getId(), settings);
	}

	public AdhesionModel sessionAdhesion() {
		return (AdhesionModel) portletSession.getAttribute(UploadDocumentsPortletKeys.ADHESION);
	}

	public static String status(MockResourceResponse resourceResponse) {
		String status = resourceResponse.getProperty(ResourceResponse.HTTP_STATUS_CODE);
		// The property is present only when the command set a status, so its absence reads as 200,
		// the default HTTP status.
		return status == null ? "200" : status;
	}

	private void handedOn(String jspPath, Object configuration, MockHttpServletRequest servletRequest) {
		this.jspPath = jspPath;
		this.configuration = (UploadDocumentsPortletConfiguration) configuration;
		errors = SessionErrors.keySet(servletRequest);
	}

	private <T extends MockPortletRequest> T portletRequest(T portletRequest, MockHttpServletRequest servletRequest) {
		// PortalStandIns finds the servlet request under PORTLET_SERVLET_REQUEST for
		// getHttpServletRequest and the upload request, and uses the ThemeDisplay for the portlet
		// name and page of session errors.
		portletRequest.setSession(portletSession);
		portletRequest.setAttribute(PortletServlet.PORTLET_SERVLET_REQUEST, servletRequest);
		portletRequest.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		return portletRequest;
	}

	public static void main(String[] args) throws Exception {
		PortalExample portal = new PortalExample();
		Hashtable<String, Object> settings = new Hashtable<>();
		portal.view(args[0]);
		portal.print("1. View for token " + args[0]);
		for (int i = 1; i < args.length; i++) {
			// Limit 2 keeps any later "=" in the value, so "PIECE_CCT=/tmp/a=b.pdf" gives type
			// PIECE_CCT and path /tmp/a=b.pdf. An argument with no "=" throws on pair[1].
			String[] pair = args[i].split("=", 2);
			// A lower-case first letter marks a setting name and anything else a document type to
			// upload; an empty name throws on charAt.
			if (Character.isLowerCase(pair[0].charAt(0))) {
				settings.put(pair[0], pair[1]);
				continue;
			}
			File file = new File(pair[1]);
			MockResourceResponse response = portal.upload(pair[0], file.getName(), Files.readAllBytes(file.toPath()));
			System.out.println("2. Upload of " + file + " as " + pair[0] + ": HTTP status " + status(response) + ", body \""
					+ response.getContentAsString() + "\", included JSP " + response.getIncludedUrl());
		}
		portal.view(args[0]);
		portal.print("3. View again");
		// The screen is shown before the settings are saved, so step 4 has the previous values and
		// the last view has the new ones.
		portal.configurationScreen();
		portal.print("4. Configuration screen");
		portal.saveSettings(settings);
		portal.view(args[0]);
		portal.print("   Saved " + settings + ", then view");
	}

	private void print(String step) throws ReflectiveOperationException {
		AdhesionModel adhesion = sessionAdhesion();
		System.out.println(step + ": JSP " + jspPath + ", errors " + errors + (adhesion == null ? ", no adhesion" : "\n   adhesion "
				+ adhesion.getReference() + " " + adhesion.getFirstName() + " " + adhesion.getLastName() + ", open " + adhesion.isOpen()
				+ ", salaryDocsChoice " + adhesion.getSalaryDocsChoice() + ", documents " + adhesion.getSupportingDocuments().values()));
		// Calls each declared method of the configuration interface on the object recorded by the
		// last view.
		for (Method method : UploadDocumentsPortletConfiguration.class.getDeclaredMethods()) {
			System.out.println("   configuration " + method.getName() + " = " + method.invoke(configuration));
		}
	}
}
