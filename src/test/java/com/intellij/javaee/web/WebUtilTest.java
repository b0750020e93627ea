package com.intellij.javaee.web;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebUtilTest {
  @Test
  void exactPattern() {
    assertTrue(WebUtil.pathMatchesUrlPattern("/login", "/login"));
    // An exact pattern matches only the identical path, with no trailing segments.
    assertFalse(WebUtil.pathMatchesUrlPattern("/login/x", "/login"));
  }

  @Test
  void prefixPattern() {
    assertTrue(WebUtil.pathMatchesUrlPattern("/admin", "/admin/*"));
    assertTrue(WebUtil.pathMatchesUrlPattern("/admin/users", "/admin/*"));
    assertFalse(WebUtil.pathMatchesUrlPattern("/administrator", "/admin/*"));
  }

  @Test
  void extensionPattern() {
    assertTrue(WebUtil.pathMatchesUrlPattern("/a/b/page.jsp", "*.jsp"));
    assertFalse(WebUtil.pathMatchesUrlPattern("/a/b/page.jspx", "*.jsp"));
  }

  @Test
  void defaultPatternMatchesEverything() {
    assertTrue(WebUtil.pathMatchesUrlPattern("/anything", "/"));
    // The pattern is trimmed before it is compared, so " / " acts as the default pattern.
    assertTrue(WebUtil.pathMatchesUrlPattern("/x", " / "));
  }

  @Test
  void trimUrlDropsQueryAndAnchor() {
    assertEquals("/page.jsp", WebUtil.trimURL("/page.jsp?a=1#top"));
    // The cut happens at whichever of '?' and '#' comes first, so both orders give "/page.jsp".
    assertEquals("/page.jsp", WebUtil.trimURL("/page.jsp#top?a=1"));
    assertEquals("/page.jsp", WebUtil.trimURL("/page.jsp"));
  }
}
