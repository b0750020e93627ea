/*
 * Supplies XML schema information for JSP documents by delegating each query to the project's
 * JspManager. Tag library descriptor files are found by URI for the JSP file behind the base file.
 * Candidate namespaces are the possible TLD URIs plus a tag directory URN, filtered by tag name.
 * Default prefixes come from the prefixes declared in the JSP file. Availability depends only on
 * the XML file's view provider being a JspxFileViewProvider.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.DefaultXmlExtension;
import com.intellij.xml.XmlSchemaProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspSchemaProvider extends XmlSchemaProvider {

  public XmlFile getSchema(@NotNull @NonNls String url,
                           @Nullable Module module,
                           @NotNull PsiFile baseFile){
    final JspFile jspFile = JspPsiUtil.getJspFile(baseFile);
    // A base file with no JSP file behind it resolves no schema, so null is returned.
    if(jspFile != null) {
      JspManager jspManager = JspManager.getInstance(baseFile.getProject());
      return jspManager.getTldFileByUri( url, module, jspFile );
    }

    return null;
  }

  public boolean isAvailable(@NotNull final XmlFile file) {
    return file.getViewProvider() instanceof JspxFileViewProvider;
  }

  @NotNull
  public Set<String> getAvailableNamespaces(@NotNull final XmlFile file, final String tagName) {
    final JspFile jspFile = JspPsiUtil.getJspFile(file);
    final JspManager jspManager = JspManager.getInstance(file.getProject());
    final String[] possibleUris = jspManager.getPossibleTldUris(jspFile);
    // The set drops duplicate URIs before the tag directory URN is added.
    Set<String> set = new HashSet<String>(Arrays.asList(possibleUris));
    // Makes tag files under /WEB-INF/tags completable even when no TLD URI covers them.
    set.add("urn:jsptagdir:/WEB-INF/tags");
    return DefaultXmlExtension.filterNamespaces(set, tagName, file);
  }

  public String getDefaultPrefix(@NotNull @NonNls final String namespace, @NotNull final XmlFile context) {
    final JspFile jspFile = JspPsiUtil.getJspFile(context);
    final JspManager jspManager = JspManager.getInstance(context.getProject());
    final String prefix = jspManager.getPrefixForNamespace(namespace, jspFile);
    // A null prefix stays null; any other is returned as declared.
    return prefix;
  }
}
