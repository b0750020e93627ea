package com.intellij.psi.jsp;

/**
 * The kinds of JSP directives (page, include, taglib, attribute, variable) a file can be searched for; a tag file's
 * tag directive is of kind PAGE.
 */
public enum JspDirectiveKind {
  PAGE, INCLUDE, TAGLIB, ATTRIBUTE, VARIABLE
}
