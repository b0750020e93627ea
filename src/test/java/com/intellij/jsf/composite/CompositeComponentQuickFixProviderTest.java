/*
 * Checks how getCompositeText turns a property map into composite component markup: each name in
 * the ATTRIBUTES list gets one composite:attribute tag, and an IMPLEMENTATION string is placed on
 * its own lines inside composite:implementation.
 */
package com.intellij.jsf.composite;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CompositeComponentQuickFixProviderTest {
  @Test
  void newComponentDeclaresEachAttributeOfTheTag() {
    final Map<String, Object> props = new HashMap<String, Object>();
    props.put("ATTRIBUTES", Arrays.asList("value", "label"));
    final String text = CompositeComponentQuickFixProvider.getCompositeText(props);
    assertNotNull(text);
    assertTrue(text.contains("<composite:attribute name=\"value\"/>") && text.contains("<composite:attribute name=\"label\"/>"), text);
    // With no IMPLEMENTATION key in the map, the key's name must not be left in the output.
    assertFalse(text.contains("IMPLEMENTATION"), text);
  }

  @Test
  void extractedMarkupBecomesTheImplementation() {
    // the map ExtractFaceletsComponentHandler.getTagFileText hands over: the page's selected text
    final Map<String, Object> props = new HashMap<String, Object>();
    props.put("IMPLEMENTATION", "<h:outputText value=\"#{bean.name}\"/>");
    final String text = CompositeComponentQuickFixProvider.getCompositeText(props);
    assertNotNull(text);
    // The expected text fixes the layout: a newline after the opening tag and another before the
    // closing tag.
    assertTrue(text.contains("<composite:implementation>\n<h:outputText value=\"#{bean.name}\"/>\n</composite:implementation>"), text);
  }
}
