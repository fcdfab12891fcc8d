/*
 * Static helpers that store, read and remove objects in the portlet session of a request, so a
 * value set during one request can be read or dropped in later requests of the same portlet.
 */
package com.welvodor.upload.documents.util;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

public interface PortletSessionUtil {
	
	static void putAttribute(PortletRequest request, String attributeName, Object object) {
		PortletSession portletSession = request.getPortletSession();
		portletSession.setAttribute(attributeName, object, PortletSession.PORTLET_SCOPE);
	}
	
	static Object getAttribute(PortletRequest request, String attributeName) {
		PortletSession portletSession = request.getPortletSession();
		// The one-argument getter reads portlet scope, which matches the scope putAttribute writes
		// to.
		return portletSession.getAttribute(attributeName);
	}
	
	static void removeAttribute(PortletRequest request, String attributeName) {
		PortletSession portletSession = request.getPortletSession();
		portletSession.removeAttribute(attributeName);
	}
	
	

}
