/*
 * Maps the public DTD and XSD locations of the Java EE connector, application, application-client
 * and shared schemas to resource files loaded relative to this class, so that those locations
 * resolve to local copies. The registrar is cast to ResourceRegistrarImpl to reach
 * addInternalResource, so any other ResourceRegistrar fails with a ClassCastException.
 */
package com.intellij.javaee;

public class JavaeeResourceProvider implements StandardResourceProvider {
  public void registerResources(ResourceRegistrar rr) {
    ResourceRegistrarImpl r = (ResourceRegistrarImpl)rr;
    // Each call pairs one public location with one resource name looked up through this class; for
    // example, the connector 1.0 DTD location maps to connector_1_0.dtd.
    r.addInternalResource("http://java.sun.com/dtd/connector_1_0.dtd", "connector_1_0.dtd", getClass());
    r.addInternalResource("http://java.sun.com/dtd/application-client_1_3.dtd", "application-client_1_3.dtd", getClass());
    r.addInternalResource("http://java.sun.com/dtd/application_1_3.dtd", "application_1_3.dtd", getClass());
    r.addInternalResource("http://java.sun.com/dtd/logger.dtd", "logger.dtd", getClass());

    // version 1.2
    r.addInternalResource("http://java.sun.com/j2ee/dtds/application-client_1_2.dtd", "application-client_1_2.dtd", getClass());
    r.addInternalResource("http://java.sun.com/j2ee/dtds/application_1_2.dtd", "application_1_2.dtd", getClass());

    // version 1.5 1.6.
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd", "connector_1_5.xsd", getClass());
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_6.xsd", "connector_1_6.xsd", getClass());

    // version 1.4
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/j2ee_1_4.xsd", "j2ee_1_4.xsd", getClass());

    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd", "application-client_1_4.xsd", getClass());
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/application_1_4.xsd", "application_1_4.xsd", getClass());

    // The shared Java EE 5 schema is registered along with the version 5 application schemas that
    // follow, just as j2ee_1_4.xsd is registered with the 1.4 ones and javaee_6.xsd with those of
    // version 6.
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_5.xsd", "javaee_5.xsd", getClass());

    // version 1.5
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/application_5.xsd", "application_5.xsd", getClass());
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_5.xsd", "application-client_5.xsd", getClass());

    // version 6
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_6.xsd", "javaee_6.xsd", getClass());
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/application_6.xsd", "application_6.xsd", getClass());
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_6.xsd",
                          "application-client_6.xsd",
                          getClass());
  }
}
