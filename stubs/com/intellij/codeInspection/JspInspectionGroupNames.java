// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.JspInspectionGroupNames.
package com.intellij.codeInspection;

public interface JspInspectionGroupNames {
  String JSP_INSPECTIONS = "JSP Inspections";
}
