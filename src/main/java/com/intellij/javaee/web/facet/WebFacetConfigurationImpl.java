package com.intellij.javaee.web.facet;

public class WebFacetConfigurationImpl {
}
