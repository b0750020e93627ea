package com.intellij.javaee.web;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class WebFacetContextProviderTest {
  @Test
  void defaultContextIsTheWebUriWithoutWarExtension() {
    assertEquals("/shop", WebFacetContextProvider.getDefaultContext("shop.war"));
    assertEquals("/exploded", WebFacetContextProvider.getDefaultContext("exploded"));
  }

  @Test
  void noWebUriNoContext() {
    assertNull(WebFacetContextProvider.getDefaultContext(null));
  }
}
