/*
 * Marker type for the application facet's settings, adding nothing of its own.
 */
package com.intellij.javaee.application.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

public interface JavaeeApplicationFacetConfiguration extends JavaeeFacetConfiguration {
}
