/*
 * Checks that the directories info is cached per editor context, and that a URL already held by
 * one web facet configuration comes back unchanged for that owner but gets a number appended when
 * a second configuration asks for it.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.module.view.web.viewlets.WebResourceDirectoriesInfo;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WebResourceDirectoriesInfoTest {
  @Test
  void aDirectoryTakenByAnotherFacetIsNumbered() {
    final FacetEditorContext context = new FacetEditorContext() {};
    final WebResourceDirectoriesInfo info = WebResourceDirectoriesInfo.getDirectoriesInfo(context);
    // The same context gives the same instance on a second lookup; a new context gives a different
    // one.
    assertSame(info, WebResourceDirectoriesInfo.getDirectoriesInfo(context));
    final WebFacetConfigurationImpl first = new WebFacetConfigurationImpl(null);
    final WebFacetConfigurationImpl second = new WebFacetConfigurationImpl(null);

    assertEquals("file:///m/web", info.suggestUrl("file:///m/web", first));
    assertEquals("file:///m/web", info.suggestUrl("file:///m/web", first));
    // The second configuration asks for the URL the first one holds, so the suggestion becomes web
    // with 1 appended.
    assertEquals("file:///m/web1", info.suggestUrl("file:///m/web", second));
    assertNotSame(info, WebResourceDirectoriesInfo.getDirectoriesInfo(new FacetEditorContext() {}));
  }
}
