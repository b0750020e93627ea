/*
 * Loads the standard resource providers and file template groups through their extension points
 * and checks each resource they name. Schemas and DTDs are first registered into a
 * ResourceRegistrarImpl. Every location must then point into a file or jar and parse with the
 * JDK's schema factory or document builder. Template names are gathered from nested group
 * descriptors, and FileTemplateManager must find each one with non-blank text.
 */
package com.intellij.javaee;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Every schema, DTD and file template that the descriptor's providers and template groups register is bundled and reads as
 * what it is.
 */
class BundledResourcesTest {
  @Test
  void registeredSchemasAndDtdsAreBundled() throws Exception {
    final ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    final StandardResourceProvider[] providers =
      ExtensionPointName.<StandardResourceProvider>create("com.intellij.standardResourceProvider").getExtensions();
    // The lower bounds on providers, locations and groups keep the test from passing when
    // registration yields little or nothing.
    assertTrue(providers.length >= 6);
    for (StandardResourceProvider provider : providers) provider.registerResources(registrar);

    final List<String> locations = new ArrayList<String>();
    // getResources maps each resource to its versions and their locations, and the location of
    // every version is checked.
    for (Map<String, String> versions : registrar.getResources().values()) locations.addAll(versions.values());
    assertTrue(locations.size() > 50);
    for (String location : locations) {
      // Only file: and jar: URLs count as bundled. Any other location fails, and the message names
      // it.
      assertTrue(location.startsWith("file:") || location.startsWith("jar:"), "not bundled: " + location);
      if (location.endsWith(".xsd")) {
        // newSchema loads and compiles the schema from its URL, so it throws on a missing or
        // malformed file.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new URL(location));
      }
      else {
        // a document of the DTD: the parser reads the DTD and fails on a broken one
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader("<!DOCTYPE x SYSTEM \"" + location + "\"><x/>")));
      }
    }
  }

  @Test
  void everyTemplateOfTheTemplateGroupsIsBundled() throws Exception {
    ExtensionPointName.create("com.intellij.facetType").getExtensions(); // the host creates the facet types first
    final FileTemplateGroupDescriptorFactory[] groups =
      ExtensionPointName.<FileTemplateGroupDescriptorFactory>create("com.intellij.fileTemplateGroup").getExtensions();
    assertTrue(groups.length >= 2);
    final List<String> names = new ArrayList<String>();
    for (FileTemplateGroupDescriptorFactory group : groups) collect(group.getFileTemplatesDescriptor(), names);
    assertTrue(names.contains("composite_component.xhtml"));
    assertTrue(names.contains("web.2_5.xml"));
    for (String name : names) {
      final FileTemplate template = FileTemplateManager.getInstance().getJ2eeTemplate(name);
      assertNotNull(template, name);
      // The template is rendered with no properties, and a blank result fails with the template's
      // name in the message.
      assertFalse(template.getText(new Properties()).isBlank(), name);
    }
  }

  /**
   * Walks the descriptor tree depth first: groups recurse into their templates and leaves add
   * their file name. Names from every level therefore end up in one list.
   */
  private static void collect(FileTemplateDescriptor descriptor, List<String> names) {
    if (descriptor instanceof FileTemplateGroupDescriptor) {
      for (FileTemplateDescriptor child : ((FileTemplateGroupDescriptor)descriptor).getTemplates()) collect(child, names);
    }
    else {
      names.add(descriptor.getFileName());
    }
  }
}
