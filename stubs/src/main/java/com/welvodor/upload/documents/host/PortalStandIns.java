package com.welvodor.upload.documents.host;

import com.liferay.portal.kernel.module.configuration.ConfigurationException;
import com.liferay.portal.kernel.module.configuration.ConfigurationProvider;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.servlet.PortletServlet;
import com.liferay.portal.kernel.settings.definition.ConfigurationBeanDeclaration;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.RegistryUtil;

import aQute.bnd.annotation.metatype.Configurable;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * Plain stand-ins for what Liferay Portal, which cannot run here (see README.md), gives the kernel's utilities.
 */
public class PortalStandIns {

	/** Sets them behind PortalUtil, PropsUtil, FileUtil and ConfigurationProviderUtil, in a new registry. */
	public static void install() {
		new PortalUtil().setPortal(standIn(Portal.class, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getHttpServletRequest":
					return servletRequest((PortletRequest) args[0]);
				case "getOriginalServletRequest":
					// Returns the request unchanged, unlike Liferay, which unwraps servlet request
					// wrappers down to the original request.
					return args[0];
				case "getLiferayPortletRequest":
					return liferayPortletRequest((PortletRequest) args[0]);
				case "getUploadPortletRequest":
					return uploadPortletRequest((PortletRequest) args[0]);
				default:
					throw new UnsupportedOperationException(method.toString());
			}
		}));
		// Every property reads as null in this stub, unlike Liferay, which returns the portal's
		// configured value.
		PropsUtil.setProps(standIn(Props.class, (proxy, method, args) -> null));
		// Every File method here deletes its first argument, taken as a java.io.File, unlike
		// Liferay's FileUtil, where only delete deletes.
		new FileUtil().setFile(standIn(com.liferay.portal.kernel.util.File.class, (proxy, method, args) -> ((File) args[0]).delete()));
		RegistryUtil.setRegistry(new BasicRegistryImpl());
		RegistryUtil.getRegistry().registerService(ConfigurationProvider.class, configurationProvider());
	}

	/** Builds a declared configuration from a portlet instance's saved values over its @Meta.AD defaults. */
	private static ConfigurationProvider configurationProvider() {
		Map<Object, Dictionary<?, ?>> portletInstanceValues = new HashMap<>();
		return standIn(ConfigurationProvider.class, (proxy, method, args) -> {
			if (RegistryUtil.getRegistry().getServices(ConfigurationBeanDeclaration.class, null).stream()
					.noneMatch(declaration -> declaration.getConfigurationBeanClass() == args[0])) {
				throw new ConfigurationException("Not declared: " + args[0]);
			}
			if (method.getName().equals("savePortletInstanceConfiguration")) {
				// Saved values live only in this in-memory map, unlike Liferay, which persists
				// portlet instance settings.
				return portletInstanceValues.put(args[1], (Dictionary<?, ?>) args[2]);
			}
			return Configurable.createConfigurable((Class<?>) args[0], portletInstanceValues.getOrDefault(args[2], new Hashtable<>()));
		});
	}

	private static HttpServletRequest servletRequest(PortletRequest portletRequest) {
		return (HttpServletRequest) portletRequest.getAttribute(PortletServlet.PORTLET_SERVLET_REQUEST);
	}

	/** Names the portlet and page from the ThemeDisplay, as SessionErrors asks. */
	private static LiferayPortletRequest liferayPortletRequest(PortletRequest portletRequest) {
		ThemeDisplay themeDisplay = (ThemeDisplay) portletRequest.getAttribute(WebKeys.THEME_DISPLAY);
		return standIn(LiferayPortletRequest.class, (proxy, method, args) -> method.getName().equals("getPlid") ? themeDisplay.getPlid()
				: themeDisplay.getPortletDisplay().getPortletName());
	}

	/** Reads the multipart request as the portal does: file parts into temporary files, other parts as parameters. */
	private static UploadPortletRequest uploadPortletRequest(PortletRequest portletRequest) throws Exception {
		// getFile, getFileName and getParameter answer by method and parameter name.
		Map<String, Object> answers = new HashMap<>();
		for (Part part : servletRequest(portletRequest).getParts()) {
			if (part.getSubmittedFileName() == null) {
				answers.put("getParameter" + part.getName(), StringUtil.read(part.getInputStream()));
			} else {
				File file = File.createTempFile("upload-", ".tmp");
				Files.copy(part.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				answers.put("getFile" + part.getName(), file);
				answers.put("getFileName" + part.getName(), part.getSubmittedFileName());
			}
		}
		return standIn(UploadPortletRequest.class, (proxy, method, args) -> answers.get(method.getName() + args[0]));
	}

	private static <T> T standIn(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
