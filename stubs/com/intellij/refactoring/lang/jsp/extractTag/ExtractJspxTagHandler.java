// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.lang.jsp.extractTag.ExtractJspxTagHandler.
package com.intellij.refactoring.lang.jsp.extractTag;

public class ExtractJspxTagHandler {
}
