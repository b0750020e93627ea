/*
 * Maps standard schema URLs for faces-config, facelet tag libraries, UI components, partial
 * responses and supporting Java EE schemas to XSD copies bundled as classpath resources.
 */
package com.intellij.jsf;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

public class JsfResourceProvider implements StandardResourceProvider {
  public void registerResources(ResourceRegistrar r) {
    // Each call pairs a schema URL with a bundled path, and getClass() is passed as the class used
    // to load that resource.
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-facesconfig_2_0.xsd", "/resources/schemas/web-facesconfig_2_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-facesconfig_1_2.xsd", "/resources/schemas/web-facesconfig_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-facesconfig_1_1.xsd", "/resources/schemas/web-facesconfig_1_1.xsd", getClass());

    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-facelettaglibrary_2_0.xsd", "/resources/schemas/web-facelettaglibrary_2_0.xsd", getClass());
    // This is the only registration with an extra argument, "5", placed between the URL and the
    // path, unlike the other two-string calls.
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_5.xsd", "5", "/resources/schemas/javaee_5.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd", "/resources/schemas/javaee_web_services_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_2.xsd", "/resources/schemas/javaee_web_services_client_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-facesuicomponent_2_0.xsd", "/resources/schemas/web-facesuicomponent_2_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-partialresponse_2_0.xsd", "/resources/schemas/web-partialresponse_2_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/xml.xsd", "/resources/schemas/xml.xsd", getClass());
  }
}
