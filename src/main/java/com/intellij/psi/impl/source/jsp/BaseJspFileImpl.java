/*
 * Holds the JSP tree of one page, built on a JspxFileViewProvider. The provider supplies the
 * manager, virtual file, language and text. Directive lookups collect tags with
 * JspDirectiveCollector, taken first from this file and then, if requested, from included files
 * walked by the subclass. Page properties such as error page and session are read from page
 * directives. New directive tags are named to suit JSPX or JSP syntax and tag files. Renaming is
 * refused, and the file acts as its own containing and original file.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.jsp.impl.FileSubtypeSpecificElementDescriptor;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSP tree of a page (JSP or JSPX syntax, pages and tag files): its directives, taken from its own tags and,
 * when asked, from the files it includes.
 */
public abstract class BaseJspFileImpl extends PsiFileImpl implements BaseJspFile {
  /**
   * Backs getManager, getVirtualFile, getLanguage and getText, so those values follow the provider
   * rather than this tree.
   */
  private final JspxFileViewProvider myViewProvider;

  protected BaseJspFileImpl(JspxFileViewProvider viewProvider) {
    myViewProvider = viewProvider;
  }

  public JspxFileViewProvider getViewProvider() {
    return myViewProvider;
  }

  /**
   * Subclasses walk the files included by baseJspFile, handing each one to the processor.
   */
  protected abstract <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T baseJspFile, Processor<T> processor);

  public XmlTag[] getDirectiveTags(final JspDirectiveKind directiveKind, boolean searchInIncludes) {
    // Copied into a new list so directives from included files can be appended after this file's
    // own.
    final List<XmlTag> directives = new ArrayList<XmlTag>(JspDirectiveCollector.collectDirectives(this, directiveKind));
    if (searchInIncludes) {
      visitAllIncludedFilesRecursively((BaseJspFile)this, new Processor<BaseJspFile>() {
        public boolean process(BaseJspFile file) {
          directives.addAll(JspDirectiveCollector.collectDirectives(file, directiveKind));
          // Returning true keeps the walk going through every included file.
          return true;
        }
      });
    }
    return directives.toArray(new XmlTag[directives.size()]);
  }

  public boolean isTagPage() {
    return FileSubtypeSpecificElementDescriptor.isInTagFile(this);
  }

  public boolean isErrorPage() {
    for (XmlTag page : getDirectiveTagsInContext(JspDirectiveKind.PAGE)) {
      // Only the exact value "true" counts. Any other value, or a missing attribute, does not make
      // the page an error page.
      if ("true".equals(page.getAttributeValue("isErrorPage"))) return true;
    }
    return false;
  }

  /** A page has a session unless a page directive says session="false". */
  public boolean isSessionPage() {
    for (XmlTag page : getDirectiveTagsInContext(JspDirectiveKind.PAGE)) {
      // Only the exact value "false" turns the session off.
      if ("false".equals(page.getAttributeValue("session"))) return false;
    }
    return true;
  }

  /**
   * A new directive tag of the kind under the context tag: {@code jsp:directive.kind} in JSPX, {@code kind} in JSP; a tag
   * file's PAGE directive is its tag directive.
   */
  public XmlTag createDirective(XmlTag context, JspDirectiveKind directiveKind) {
    // PAGE in a tag file becomes "tag"; otherwise the kind's lowercase name is used, e.g. INCLUDE
    // gives "include".
    final String name = directiveKind == JspDirectiveKind.PAGE && isTagPage() ? "tag" : directiveKind.name().toLowerCase();
    // JSPX gets "directive.page" in the JSP namespace; plain JSP gets an unprefixed "page" with an
    // empty namespace.
    return getLanguage() == StdLanguages.JSPX
           ? context.createChildTag("directive." + name, BaseJspUtil.JSP_URI, null, false)
           : context.createChildTag(name, "", null, false);
  }

  public XmlDocument getDocument() {
    for (PsiElement child : getChildren()) {
      // The first XmlDocument child wins; null if there is none.
      if (child instanceof XmlDocument) return (XmlDocument)child;
    }
    return null;
  }

  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  public FileType getFileType() {
    final VirtualFile file = getVirtualFile();
    // Without a virtual file, the type falls back to JSPX or JSP according to the base language.
    return file != null ? file.getFileType() : getLanguage() == StdLanguages.JSPX ? StdFileTypes.JSPX : StdFileTypes.JSP;
  }

  public Language getLanguage() {
    return myViewProvider.getBaseLanguage();
  }

  public String getText() {
    // Text comes from the provider's contents, not from the parsed tree.
    return myViewProvider.getContents().toString();
  }

  public String getName() {
    final VirtualFile file = getVirtualFile();
    return file == null ? null : file.getName();
  }

  public PsiElement setName(String name) throws IncorrectOperationException {
    // Renaming always fails, whatever the name.
    throw new IncorrectOperationException("Cannot rename " + getName());
  }

  public PsiFile getContainingFile() {
    return this;
  }

  public PsiFile getOriginalFile() {
    return this;
  }

  public PsiDirectory getContainingDirectory() {
    final VirtualFile file = getVirtualFile();
    final VirtualFile parent = file == null ? null : file.getParent();
    // Null when there is no file, no parent folder, or no manager.
    return parent == null || getManager() == null ? null : getManager().findDirectory(parent);
  }

  public boolean isDirectory() {
    return false;
  }
}
