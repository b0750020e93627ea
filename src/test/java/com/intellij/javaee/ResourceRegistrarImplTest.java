/*
 * Checks how ResourceRegistrarImpl stores and finds locations. Lookup is by URI and version, and
 * an unknown version falls back to the first one registered. Internal resources are placed in
 * standard folders by extension, and an unknown URI gives null. Only the recorded location strings
 * are compared.
 */
package com.intellij.javaee;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ResourceRegistrarImplTest {
  private static final String URI = "http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd";

  @Test
  void resourceIsFoundByVersion() {
    ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    registrar.addStdResource(URI, "2.5", "no-such-file-25.xsd", null);
    registrar.addStdResource(URI, "3.0", "no-such-file-30.xsd", null);
    assertEquals("no-such-file-25.xsd", registrar.getResourceLocation(URI, "2.5"));
    assertEquals("no-such-file-30.xsd", registrar.getResourceLocation(URI, "3.0"));
  }

  @Test
  void unknownVersionFallsBackToTheFirstRegistered() {
    ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    registrar.addStdResource(URI, "2.5", "first.xsd", null);
    registrar.addStdResource(URI, "3.0", "second.xsd", null);
    // Version 9.9 was never registered, so the lookup returns the location added first, the one
    // for 2.5.
    assertEquals("first.xsd", registrar.getResourceLocation(URI, "9.9"));
  }

  @Test
  void internalResourcesLiveInTheStandardFolders() {
    ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    registrar.addInternalResource("a.dtd", "no-such.dtd", null);
    registrar.addInternalResource("b.xsd", "no-such.xsd", null);
    // A location that already starts with / comes back unchanged. Bare names get the dtds or
    // schemas folder by their extension.
    registrar.addInternalResource("c.xsd", "/own/path.xsd", null);
    assertEquals("/resources/dtds/no-such.dtd", registrar.getResourceLocation("a.dtd", null));
    assertEquals("/resources/schemas/no-such.xsd", registrar.getResourceLocation("b.xsd", null));
    assertEquals("/own/path.xsd", registrar.getResourceLocation("c.xsd", null));
  }

  @Test
  void unregisteredResourceHasNoLocation() {
    assertNull(new ResourceRegistrarImpl().getResourceLocation(URI, null));
  }
}
