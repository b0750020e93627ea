// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.PsiClassConverter.
package com.intellij.util.xml;

public class PsiClassConverter {
}
