// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlSchemaProvider.
package com.intellij.xml;

/** Answers the schema of a namespace in the files it is available for (the extension point xml.schemaProvider). */
public abstract class XmlSchemaProvider {
  public abstract com.intellij.psi.xml.XmlFile getSchema(String url, com.intellij.openapi.module.Module module, com.intellij.psi.PsiFile baseFile);

  public boolean isAvailable(com.intellij.psi.xml.XmlFile file) {
    return false;
  }
}
