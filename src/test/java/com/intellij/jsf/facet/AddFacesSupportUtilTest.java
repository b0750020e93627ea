/*
 * Tests the faces-config handling used when JSF support is added to a module. The first part
 * covers the pure string helper that extends a comma-separated list of config paths. The second
 * part runs the registered framework support provider on a mocked module with a web facet rooted
 * in a temporary folder, then reads the faces-config it writes from disk.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.FacetManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddFacesSupportUtilTest {
  @Test
  void configFileIsAppendedToTheListOnce() {
    // A list of only spaces counts as empty, so the result is just the new path.
    assertEquals("/WEB-INF/a.xml", AddFacesSupportUtil.addConfigFile("  ", "/WEB-INF/a.xml"));
    // The existing entry is trimmed and the new path is appended after a comma with no space: "
    // /WEB-INF/a.xml " plus b gives "/WEB-INF/a.xml,/WEB-INF/b.xml".
    assertEquals("/WEB-INF/a.xml,/WEB-INF/b.xml", AddFacesSupportUtil.addConfigFile(" /WEB-INF/a.xml ", "/WEB-INF/b.xml"));
    // The path is already present once the list is split and trimmed, so null signals that the
    // list needs no change.
    assertNull(AddFacesSupportUtil.addConfigFile("/WEB-INF/a.xml, /WEB-INF/b.xml", "/WEB-INF/b.xml"));
  }

  /** The registered JSF framework support, added to a module with a web facet, writes the faces-config of its default version from the template. */
  @Test
  void frameworkSupportWritesFacesConfigUnderTheWebRoot(@TempDir Path dir) throws IOException {
    ExtensionPointName.create("com.intellij.facetType").getExtensions(); // the host creates the facet types first
    final FrameworkSupportProvider provider =
      ExtensionPointName.<FrameworkSupportProvider>create("com.intellij.frameworkSupport").findExtension(JsfFacetFrameworkSupportProvider.class);
    // The module answers only getProject, with a project that answers nothing, and getName as
    // "web".
    final Module module = Dom.of(Module.class, Map.of("getProject", Dom.of(Project.class, Map.of()), "getName", "web"));
    final WebFacetImpl webFacet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(WebFacetType.getInstance(), "Web", null);
    // Backslashes are turned into slashes so that a Windows temp path still forms a file URL; the
    // folder is mapped to the web path "/".
    webFacet.addWebRootNoFire("file://" + dir.resolve("web").toString().replace('\\', '/'), "/");

    // The model overrides nothing, and addSupport gets null for its other two arguments.
    provider.createConfigurable(new FrameworkSupportModel() {}).addSupport(module, null, null);
    // The file must appear under the web root's WEB-INF folder, that is
    // dir/web/WEB-INF/faces-config.xml.
    final String text = Files.readString(dir.resolve("web/WEB-INF/faces-config.xml"), StandardCharsets.UTF_8);
    assertTrue(text.contains("<faces-config") && text.contains("version=\"2.0\""), text);
  }
}
