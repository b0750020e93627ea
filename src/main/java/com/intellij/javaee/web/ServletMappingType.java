package com.intellij.javaee.web;

/**
 * The kinds of servlet URL patterns: "/" (default), "/path/*", "*.ext" and exact paths.
 */
public enum ServletMappingType {
  EXACT, EXTENSION, PATH, DEFAULT;

  public static ServletMappingType getPatternType(String urlPattern) {
    if ("/".equals(urlPattern)) return DEFAULT;
    if (urlPattern.startsWith("*.")) return EXTENSION;
    if (urlPattern.startsWith("/") && urlPattern.endsWith("/*")) return PATH;
    return EXACT;
  }

  public ServletMappingInfo createMappingInfo(String urlPattern, CommonServletMapping<CommonServlet> mapping) {
    return new ServletMappingInfo(urlPattern, mapping, this);
  }
}
