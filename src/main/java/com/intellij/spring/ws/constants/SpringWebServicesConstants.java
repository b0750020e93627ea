/*
 * Shared string constants: the Spring WS and OXM schema namespaces with their schema locations,
 * the WSDL, WS-Addressing and SOAP namespaces, and the pieces of a servlet context file name under
 * WEB-INF.
 */
package com.intellij.spring.ws.constants;

import org.jetbrains.annotations.NonNls;

public interface SpringWebServicesConstants {
  @NonNls String WS_NAMESPACE_KEY = "Spring WS namespace key";
  @NonNls String WS_NAMESPACE = "http://www.springframework.org/schema/web-services";

  @NonNls String WS_SCHEMA_1_5 = "http://www.springframework.org/schema/web-services/web-services-1.5.xsd";

  @NonNls String OXM_NAMESPACE_KEY = "Spring WS OXM namespace key";
  @NonNls String OXM_NAMESPACE = "http://www.springframework.org/schema/oxm";

  @NonNls String OXM_SCHEMA_3_0 = "http://www.springframework.org/schema/oxm/spring-oxm-3.0.xsd";

  @NonNls String WEB_INF = "WEB-INF";

  @NonNls String APP_CONTEXT_SUFFIX = "-servlet";
  /**
   * Concatenates to "-servlet.xml".
   */
  @NonNls String APP_CONTEXT_SUFFIX_EXTENSION = APP_CONTEXT_SUFFIX + ".xml";

	// web services namespaces

	@NonNls static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
	/**
	 * Fields declared in an interface are implicitly public static final, so the explicit static
	 * final on this field and its neighbours changes nothing.
	 */
	@NonNls static final String WEB_SERVICE_ADDRESSING_NAMESPACE = "http://www.w3.org/2006/05/addressing/wsdl";

	@NonNls static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/soap/";

}
