package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.documentation.DocumentationProvider;

/**
 * Documentation of JSPX elements: the JSP model carries no documentation texts of its own, so each
 * lookup answers null and {@link JspDocumentationProvider} falls back to the XML provider.
 */
public class JspXmlDocumentationProvider implements DocumentationProvider {
}
