package com.intellij.javaee.web;

/**
 * The servlet mapping a URL resolves to, and the pattern (of which type) that matched.
 */
public class ServletMappingInfo {
  /**
   * The pattern that matched, as written in the mapping.
   */
  private final String myUrlPattern;
  private final CommonServletMapping<CommonServlet> myMapping;
  /**
   * Kind of the matched pattern; createMappingInfo passes its own constant here.
   */
  private final ServletMappingType myType;

  public ServletMappingInfo(String urlPattern, CommonServletMapping<CommonServlet> mapping, ServletMappingType type) {
    myUrlPattern = urlPattern;
    myMapping = mapping;
    myType = type;
  }

  public String getUrlPattern() {
    return myUrlPattern;
  }

  public CommonServletMapping<CommonServlet> getMapping() {
    return myMapping;
  }

  public ServletMappingType getType() {
    return myType;
  }
}
