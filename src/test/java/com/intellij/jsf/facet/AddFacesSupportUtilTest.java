package com.intellij.jsf.facet;

import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddFacesSupportUtilTest {
  @Test
  void configFileIsAppendedToTheListOnce() {
    assertEquals("/WEB-INF/a.xml", AddFacesSupportUtil.addConfigFile("  ", "/WEB-INF/a.xml"));
    assertEquals("/WEB-INF/a.xml,/WEB-INF/b.xml", AddFacesSupportUtil.addConfigFile(" /WEB-INF/a.xml ", "/WEB-INF/b.xml"));
    assertNull(AddFacesSupportUtil.addConfigFile("/WEB-INF/a.xml, /WEB-INF/b.xml", "/WEB-INF/b.xml"));
  }

  /** What the JSF framework support writes when its facet is created: the faces-config of the chosen version, from its template. */
  @Test
  void frameworkSupportWritesFacesConfigFromTheTemplateOfTheVersion(@TempDir Path dir) throws IOException {
    final Path path = dir.resolve("web/WEB-INF/faces-config.xml");
    final VirtualFile config = AddFacesSupportUtil.createFacesConfig("1.2", path.toString());
    assertNotNull(config);
    final String text = Files.readString(path, StandardCharsets.UTF_8);
    assertTrue(text.contains("<faces-config") && text.contains("version=\"1.2\""), text);

    final Path old = dir.resolve("old/faces-config.xml");
    AddFacesSupportUtil.createFacesConfig("1.1", old.toString());
    assertTrue(Files.readString(old, StandardCharsets.UTF_8).contains("DTD JavaServer Faces Config 1.1"));
  }
}
