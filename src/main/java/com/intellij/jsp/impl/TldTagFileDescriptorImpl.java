package com.intellij.jsp.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.impl.source.jsp.TagdirSupport;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.PathUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;

/**
 * Describes a tag implemented by a tag file: a tag-file entry of a TLD, or a file of a tag directory (whose implicit
 * TLD lists them as tag-file entries). Its attributes are the attribute directives of the tag file.
 */
public class TldTagFileDescriptorImpl extends CustomTagDescriptorBaseImpl implements TldTagFileDescriptor {
  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName() {
    return myName;
  }

  public void init(PsiElement element) {
    // Only the name is read here. The attributes come from the tag file itself, found through
    // getRealDeclaration when they are first needed.
    myTag = (XmlTag)element;
    myName = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "name");
    myAttributeDescriptors = null;
  }

  /** The attribute directives of the tag file; a tag directive with dynamic-attributes lets it take any other attribute. */
  protected XmlAttributeDescriptor[] doCalculateAttributes() {
    final XmlTag root = getRealDeclaration();
    final JspFile tagFile = root == null ? null : JspPsiUtil.getJspFile(root);
    if (tagFile == null) return XmlAttributeDescriptor.EMPTY;
    // Tag directives are found among the page-kind directives by their local name: "tag" in JSP
    // syntax and "directive.tag" in XML syntax.
    for (XmlTag directive : tagFile.getDirectiveTags(JspDirectiveKind.PAGE, false)) {
      final String name = directive.getLocalName();
      // Only the presence of dynamic-attributes counts, not its value. The flag is set here but
      // never cleared.
      if (("tag".equals(name) || "directive.tag".equals(name)) && directive.getAttributeValue("dynamic-attributes") != null) {
        myDynamicAttributes = true;
      }
    }
    final XmlTag[] attributeTags = tagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false);
    final XmlAttributeDescriptor[] result = new XmlAttributeDescriptor[attributeTags.length];
    for (int i = 0; i < attributeTags.length; i++) {
      result[i] = new TldAttributeDescriptorImpl(attributeTags[i], CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR);
    }
    return result;
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    return myAttributeDescriptorsCache.get(this);
  }

  /** A tag file has no extra info class. */
  public TagExtraInfo getExtraInfo(Module module) {
    return null;
  }

  /**
   * The root tag of the tag file named by the entry's "path" (e.g. /WEB-INF/tags/a.tag), which is relative to the
   * root (web root or jar) holding the TLD: the nearest folder above the TLD where that path exists. The implicit TLD
   * of a tag directory (see TagdirSupport) has no file of its own: its tag files are looked up in its directories.
   */
  public XmlTag getRealDeclaration() {
    final String path = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "path");
    final PsiFile tld = myTag.getContainingFile();
    if (path == null) return null;
    final List<VirtualFile> tagDirectories = tld instanceof XmlFile ? TagdirSupport.getTagFiles((XmlFile)tld) : null;
    if (tagDirectories != null) {
      // For a tag directory only the file name of the path is used. The first directory holding
      // that name wins.
      final String name = PathUtil.getFileName(path);
      for (VirtualFile directory : tagDirectories) {
        final VirtualFile tagFile = directory.findChild(name);
        if (tagFile != null) return getRootTag(tld, tagFile);
      }
      return null;
    }
    final VirtualFile tldFile = tld.getVirtualFile();
    if (tldFile == null) return null;
    for (VirtualFile dir = tldFile.getParent(); dir != null; dir = dir.getParent()) {
      // The leading slash is dropped so the path resolves below each folder in turn. For example,
      // with /WEB-INF/tags/a.tag and a TLD in /web/WEB-INF, /web/WEB-INF is tried first, then
      // /web, where the file is found.
      final VirtualFile tagFile = dir.findFileByRelativePath(path.startsWith("/") ? path.substring(1) : path);
      if (tagFile != null) return getRootTag(tld, tagFile);
    }
    return null;
  }

  private static XmlTag getRootTag(PsiFile tld, VirtualFile tagFile) {
    final PsiFile psiFile = tld.getManager().findFile(tagFile);
    // A tag file not parsed as XML gives no root tag.
    final XmlDocument document = psiFile instanceof XmlFile ? ((XmlFile)psiFile).getDocument() : null;
    return document == null ? null : document.getRootTag();
  }

  public Object[] getDependences() {
    return new Object[]{myTag};
  }
}
