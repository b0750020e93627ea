/*
 * Callback that is given the facet whose web roots changed.
 */
package com.intellij.javaee.web.facet;

import java.util.EventListener;

public interface WebRootListener extends EventListener {
  void webRootsChanged(WebFacet facet);
}
