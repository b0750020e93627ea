package com.intellij.jsp.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/**
 * Describes a tag-file entry of a TLD (a tag implemented by a tag file), by its name.
 */
public class TldTagFileDescriptorImpl implements TldTagFileDescriptor, PsiMetaData {
  private XmlTag myTag;
  private String myName;

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    return myName;
  }

  public void init(PsiElement element) {
    myTag = (XmlTag)element;
    myName = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "name");
  }

  /**
   * The root tag of the tag file named by the entry's "path" (e.g. /WEB-INF/tags/a.tag), which is relative to the
   * root (web root or jar) holding the TLD: the nearest folder above the TLD where that path exists.
   */
  public XmlTag getRealDeclaration() {
    final String path = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "path");
    final PsiFile tld = myTag.getContainingFile();
    final VirtualFile tldFile = tld.getVirtualFile();
    if (path == null || tldFile == null) return null;
    for (VirtualFile dir = tldFile.getParent(); dir != null; dir = dir.getParent()) {
      final VirtualFile tagFile = dir.findFileByRelativePath(path.startsWith("/") ? path.substring(1) : path);
      if (tagFile != null) {
        final PsiFile psiFile = tld.getManager().findFile(tagFile);
        final XmlDocument document = psiFile instanceof XmlFile ? ((XmlFile)psiFile).getDocument() : null;
        return document == null ? null : document.getRootTag();
      }
    }
    return null;
  }

  public Object[] getDependences() {
    return new Object[]{myTag};
  }
}
