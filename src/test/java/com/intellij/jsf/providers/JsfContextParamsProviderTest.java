/*
 * Checks that JsfContextParamsProvider knows no context parameters when it is given null in place
 * of what it looks a JSF facet up from.
 */
package com.intellij.jsf.providers;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsfContextParamsProviderTest {
  @Test
  void withoutJsfFacetNoParameterIsKnown() {
    final JsfContextParamsProvider provider = new JsfContextParamsProvider();
    // With null the name list is empty rather than null, and the converter and default value
    // lookups below answer null even for standard JSF parameter names.
    assertTrue(provider.getContextParamNames(null).isEmpty());
    assertNull(provider.getContextParamValueConverter("javax.faces.CONFIG_FILES", null));
    assertNull(provider.getContextParamDefaultValue("com.sun.faces.numberOfViewsInSession", null));
  }
}
