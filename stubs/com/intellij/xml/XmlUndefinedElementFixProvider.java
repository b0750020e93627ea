// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlUndefinedElementFixProvider.
package com.intellij.xml;

public interface XmlUndefinedElementFixProvider {
  com.intellij.codeInsight.intention.IntentionAction[] createFixes(com.intellij.psi.xml.XmlElement element);
}
