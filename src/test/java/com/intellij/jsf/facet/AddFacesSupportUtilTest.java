package com.intellij.jsf.facet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class AddFacesSupportUtilTest {
  @Test
  void configFileIsAppendedToTheListOnce() {
    assertEquals("/WEB-INF/a.xml", AddFacesSupportUtil.addConfigFile("  ", "/WEB-INF/a.xml"));
    assertEquals("/WEB-INF/a.xml,/WEB-INF/b.xml", AddFacesSupportUtil.addConfigFile(" /WEB-INF/a.xml ", "/WEB-INF/b.xml"));
    assertNull(AddFacesSupportUtil.addConfigFile("/WEB-INF/a.xml, /WEB-INF/b.xml", "/WEB-INF/b.xml"));
  }
}
