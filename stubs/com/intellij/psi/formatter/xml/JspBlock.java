// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.JspBlock.
package com.intellij.psi.formatter.xml;

public class JspBlock {
}
