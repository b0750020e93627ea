/*
 * Settings contract of a web facet: its web root entries and source root URLs.
 */
package com.intellij.javaee.web.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

import java.util.List;

public interface WebFacetConfiguration extends JavaeeFacetConfiguration {
  List<WebRootData> getWebRoots();

  List<String> getSourceRoots();
}
