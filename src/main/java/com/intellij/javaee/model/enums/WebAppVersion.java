package com.intellij.javaee.model.enums;

import com.intellij.lang.jsp.JspVersion;
import com.intellij.util.xml.NamedEnum;

/**
 * Versions of the web application descriptor (web.xml), each with the JSP version it comes with.
 */
public enum WebAppVersion implements NamedEnum {
  /**
   * 2.2 and 2.3 share JSP 1.2, and each later version moves to a newer JSP version.
   */
  WebAppVersion_2_2("2.2", JspVersion.JSP_1_2),
  WebAppVersion_2_3("2.3", JspVersion.JSP_1_2),
  WebAppVersion_2_4("2.4", JspVersion.JSP_2_0),
  WebAppVersion_2_5("2.5", JspVersion.JSP_2_1),
  WebAppVersion_3_0("3.0", JspVersion.JSP_2_2);

  private final String myValue;
  private final JspVersion myJspVersion;

  WebAppVersion(String value, JspVersion jspVersion) {
    myValue = value;
    myJspVersion = jspVersion;
  }

  public String getValue() {
    return myValue;
  }

  /**
   * The JSP version is fixed per constant and paired with this descriptor version.
   */
  public JspVersion getJspVersion() {
    return myJspVersion;
  }
}
