/*
 * Maps the public URLs of the JSP, tag library, web-app, web-fragment and web services schemas and
 * DTDs to copies bundled under one resource folder. The bundled files are resolved relative to
 * this class.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

import org.jetbrains.annotations.NonNls;

public class WebResourcesProvider implements StandardResourceProvider
{
	@NonNls
	private static final String IBM_NS = "http://www.ibm.com/webservices/xsd/";
	/**
	 * Folder prefix shared by every bundled schema; each target path is this plus the file name.
	 */
	private static final String PATH = "/standardSchemas/";

	@Override
	public void registerResources(final ResourceRegistrar registrar)
	{
		// Each call maps a URL to a bundled path; getClass() supplies the class whose loader finds
		// that path.
		registrar.addStdResource("http://java.sun.com/dtd/jspxml.xsd", PATH + "jspxml.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/dtd/jspxml.dtd", PATH + "jspxml.dtd", getClass());
		registrar.addStdResource("http://java.sun.com/JSP/Page", PATH + "jspxml2.xsd", getClass());
		// Same URL as the line above but with the version "2.1", so that version resolves to its
		// own schema file while the unversioned form keeps the older one.
		registrar.addStdResource("http://java.sun.com/JSP/Page", "2.1", PATH + "jspxml2_1.xsd", getClass());
		// This URL and the one two lines up both resolve to the same bundled jspxml.dtd.
		registrar.addStdResource("http://java.sun.com/products/jsp/dtd/jsp_1_0.dtd", PATH + "jspxml.dtd", getClass());
		registrar.addStdResource("http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd", PATH + "web-jsptaglibrary_1_2.dtd", getClass());
		registrar.addStdResource("http://java.sun.com/dtd/web-app_2_3.dtd", PATH + "web-app_2_3.dtd", getClass());
		// The older j2ee URLs map to the same web-app DTD files as their newer counterparts, so
		// 2.3 is reachable from two URLs.
		registrar.addStdResource("http://java.sun.com/j2ee/dtds/web-app_2_2.dtd", PATH + "web-app_2_2.dtd", getClass());
		registrar.addStdResource("http://java.sun.com/j2ee/dtds/web-app_2_3.dtd", PATH + "web-app_2_3.dtd", getClass());
		registrar.addStdResource("http://www.ibm.com/webservices/xsd/j2ee_web_services_client_1_1.xsd", PATH + "j2ee_web_services_client_1_1.xsd", getClass());

		// From here on the web-app, web-common, web-fragment and web services schemas are XSD
		// files named after the last part of their URL.
		registrar.addStdResource("http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd", PATH + "web-app_2_4.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd", PATH + "web-app_2_5.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/web-app_3_0.xsd", PATH + "web-app_3_0.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/web-common_3_0.xsd", PATH + "web-common_3_0.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/web-fragment_3_0.xsd", PATH + "web-fragment_3_0.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_2.xsd", PATH + "javaee_web_services_client_1_2.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd", PATH + "javaee_web_services_1_2.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_2.xsd", PATH + "javaee_web_services_client_1_2.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd", PATH + "javaee_web_services_1_2.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_3.xsd", PATH + "javaee_web_services_client_1_3.xsd", getClass());
		registrar.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_3.xsd", PATH + "javaee_web_services_1_3.xsd", getClass());
	}
}
