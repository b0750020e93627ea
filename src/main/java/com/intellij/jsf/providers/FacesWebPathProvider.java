package com.intellij.jsf.providers;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CustomServletReferenceProvider;
import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesWebPathProvider implements CustomServletReferenceProvider {
  /**
   * Only a servlet whose declared class equals this name exactly counts as the JSF servlet; any
   * other class name, including a subclass's, is not recognized.
   */
  private static final String FACES_DEFAULT_SERVLET_CLASSNAME = "javax.faces.webapp.FacesServlet";
  /**
   * Used when web.xml declares no non-blank javax.faces.DEFAULT_SUFFIX context parameter.
   */
  @NonNls private static final String FACES_DEFAULT_SUFFIX = ".jsp";
  @NonNls private static final String FACES_DEFAULT_SUFFIX_PARAM_NAME = "javax.faces.DEFAULT_SUFFIX";
  private static final char SEPARATOR = '/';

  /**
   * Resolution is deferred: the path is looked up among the facet's web directories only when
   * resolve() is called, not when the reference is built.
   */
  private static PathReference createWebPath(String path, final WebFacet webFacet) {
    return new PathReference(path, PathReference.NULL_ICON) {
      @Override
      public PsiElement resolve() {
        return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findFileByPath(path, webFacet);
      }
    };
  }

  @Nullable
  public PathReference createWebPath(String path, @NotNull PsiElement myElement, ServletMappingInfo info) {
    final WebFacet webFacet = WebUtil.getWebFacet(myElement);
    if(webFacet == null) {
      return null;
    }
    WebApp root = webFacet.getRoot();
    if (root != null) {
      String facesPageExtensionMapping = getFacesPageExtentionMapping(root);
      if (facesPageExtensionMapping != null && path.endsWith(facesPageExtensionMapping)) {
        return createWebPath(path.substring(0, path.length() - facesPageExtensionMapping.length()) + getFacesPagesSuffix(root), webFacet);
      }
      else {
        String facesPagePrefixMapping = getFacesPagePrefixMapping(root);
        if(facesPagePrefixMapping != null && path.startsWith(facesPagePrefixMapping)) {
          // The -1 keeps the prefix's trailing slash as the leading slash of the result, so the
          // remaining path stays absolute.
          return createWebPath(path.substring(facesPagePrefixMapping.length() -1, path.length()), webFacet);
        }
      }
    }
    return null;
  }

  /**
   * Returns an empty array when the element has no manipulator, its trimmed value is empty, it
   * lies outside a web facet, or the facet has no web.xml root. Otherwise the result holds the
   * references built by whichever mapping branch matches, or none.
   */
  @NotNull
  public PsiReference[] createReferences(@NotNull PsiElement psiElement, @Nullable ServletMappingInfo info, final boolean soft) {
    String value = getValue(psiElement);
    if (value == null) {
      return PsiReference.EMPTY_ARRAY;
    }
    
    final String path = WebUtil.trimURL(value);
    
    final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
    if(path.length() > 0 && webFacet != null) {
      WebApp root = webFacet.getRoot();
      if (root == null) {
        return PsiReference.EMPTY_ARRAY;
      }

      String facesPageExtensionMapping = getFacesPageExtentionMapping(root);
      // Stays empty when neither mapping matches, which gives an empty array below.
      List<PsiReference> references = new SmartList<PsiReference>();
      if(facesPageExtensionMapping != null && path.endsWith(facesPageExtensionMapping)) {
        String facesPagesSuffix = getFacesPagesSuffix(root);
        createReferenceForServletMappedPage(path, facesPageExtensionMapping, facesPagesSuffix, psiElement, references, soft);
      } else {
        String facesPagePrefixMapping = getFacesPagePrefixMapping(root);
        if(facesPagePrefixMapping != null && path.startsWith(facesPagePrefixMapping)) {
          createReferencesForPrefixMappedPages(path, facesPagePrefixMapping, psiElement, references, soft);
        }
      }
      return references.toArray(new PsiReference[references.size()]);
    }

    return PsiReference.EMPTY_ARRAY;
  }

  private static void createReferencesForPrefixMappedPages(final String path, final String facesPagePrefixMapping, PsiElement psiElement, final List<PsiReference> references, final boolean soft) {
    // This is the same prefix stripping as in createWebPath: with the prefix "/faces/",
    // "/faces/a/b.jsp" becomes "/a/b.jsp".
    final String pathfor = path.substring(facesPagePrefixMapping.length() -1, path.length());
    // Points the references at the prefix's closing slash inside the element text. In
    // "\"/faces/a/b.jsp\"" the prefix starts at 1, so the offset is 1 + 7 - 1 = 7, the slash
    // before "a".
    int offset = psiElement.getText().indexOf(facesPagePrefixMapping) + facesPagePrefixMapping.length() -1;
    // The anonymous subclass makes isSoft report the caller's flag, so soft references are not
    // reported as errors when they do not resolve.
    FileReferenceSet fileReferenceSet = new FileReferenceSet(pathfor, psiElement, offset, null,true, false) {
      protected boolean isSoft() {
        return soft;
      }
    };
    // Makes absolute paths evaluate from the set's top-level contexts instead of relative to the
    // containing file.
    fileReferenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, FileReferenceSet.ABSOLUTE_TOP_LEVEL);
    FileReference[] fileReferences = fileReferenceSet.getAllReferences();
    ContainerUtil.addAll(references, fileReferences);
  }

  private static void createReferenceForServletMappedPage(final String path,
                                                          final String facesPageExtensionMapping,
                                                          final String facesPagesSuffix,
                                                          PsiElement psiElement,
                                                          final List<PsiReference> references,
                                                          boolean soft) {
    // With suffix ".jsp", "/pages/home.faces" becomes "/pages/home.jsp". This rewritten path is
    // what resolves, while the reference's range covers only "home".
    final String newPath = path.substring(0, path.length() - facesPageExtensionMapping.length()) + facesPagesSuffix;
    PsiReferenceBase referenceBase =
        new PsiReferenceBase<XmlElement>((XmlElement)psiElement, getSuffixTextRange(psiElement, facesPageExtensionMapping), soft) {
          @Override
          public PsiElement resolve() {
            // Resolves the rewritten path rather than the text in the range, because the file on
            // disk carries the pages suffix, not the mapped extension.
            return new FileReferenceSet(newPath, psiElement, getRangeInElement().getStartOffset(), null, true).resolve();
          }

          @NotNull
          public Object[] getVariants() {
            // No completion variants are offered for this reference.
            return ArrayUtil.EMPTY_OBJECT_ARRAY;
          }

          public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
            // When the file moves, builds a new absolute web path from the target's directory and
            // the old file name. If that cannot be done, the element text is left as is and the
            // target is returned.
            String newPath = getNewPath(element, path);
            return newPath != null ? changeContent(getElement(), newPath) : element;
          }

          @Override
          public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
            // Renaming "home.jsp" to "main.jsp" passes "main" to the default handler. That
            // replaces only the "home" range and keeps the mapped extension, such as ".faces", in
            // the text.
            return super.handleElementRename(newElementName.endsWith(facesPagesSuffix ) ?
                                                    newElementName.substring(0, newElementName.length() - facesPagesSuffix.length()) : newElementName);
          }
          
        };
    
    references.add(referenceBase);
  }

  private static PsiElement changeContent(final PsiElement element, final String newElementName) throws IncorrectOperationException {
    // Replaces the element's whole manipulated content with the new text, and throws
    // IncorrectOperationException when the element type has no manipulator.
    ElementManipulator<PsiElement> elementManipulator = ElementManipulators.getManipulator(element);
    if (elementManipulator == null) throw new IncorrectOperationException("Manipulator not defined for: " + element);
    return elementManipulator.handleContentChange(element, newElementName);
  }
  
  /**
   * Returns null unless the element is a file in a web facet whose parent directory maps to a web
   * directory with a non-null name. Example: a file in web directory "b" under "a" under a
   * blank-named root, with path "/x/home.faces", gives "/a/b" + "/home.faces" = "/a/b/home.faces".
   */
  @Nullable
  private static String getNewPath(final PsiElement element, final String path) {
    if(element instanceof PsiFile) {
      final WebFacet webFacet = WebUtil.getWebFacet(element);
      if(webFacet != null) {
        PsiElement parent = element.getParent();
        if(parent instanceof PsiDirectory) {
          VirtualFile virtualFile = ((PsiDirectory)parent).getVirtualFile();

          WebDirectoryElement webDirectory = WebDirectoryUtil.getWebDirectoryUtil(element.getProject()).findWebDirectoryByFile(virtualFile, webFacet);
          if(webDirectory != null) {
            String newabsolutePath = webDirectory.getName();
            if(newabsolutePath != null) {
              // A blank name marks the web root, which gets no separator, so a file at the root
              // yields only the file-name part.
              if(newabsolutePath.trim().length() > 0){
                newabsolutePath = SEPARATOR + newabsolutePath;
              }
              WebDirectoryElement parentDirectory = webDirectory.getParentDirectory();
              // Walks upward, prepending each named ancestor, and stops at the first ancestor
              // whose name is null or blank.
              while (parentDirectory != null && parentDirectory.getName() != null && parentDirectory.getName().trim().length() > 0) {
                newabsolutePath = SEPARATOR + parentDirectory.getName() + newabsolutePath;
                parentDirectory = parentDirectory.getParentDirectory();
              }
              // Keeps the old file name with its mapped extension. When the only slash is at index
              // 0, the whole path is used, and it already starts with that slash.
              String filename = path.lastIndexOf(SEPARATOR) > 0 ? path.substring(path.lastIndexOf(SEPARATOR)) : path;
              return newabsolutePath + filename;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Example: in "\"/pages/home.faces\"" the value starts at 1. With the extension ".faces", the
   * start is 1 + 6 + 1 = 8 and the end is 1 + 11 = 12, which covers "home". The value must be
   * non-null, and createReferences has already checked that.
   */
  private static TextRange getSuffixTextRange(PsiElement element, String facesPageExtensionMapping) {
    String allText = element.getText();
    String str = getValue(element);
    assert str != null;
    int pos = allText.indexOf(str);
    return new TextRange(pos + str.lastIndexOf((int)SEPARATOR) + 1, pos + str.indexOf(facesPageExtensionMapping));
  }

  /**
   * Returns the text inside the manipulator's range, for example a value without its quotes, or
   * null when the element type has no manipulator.
   */
  @Nullable
  private static String getValue(PsiElement psiElement) {

    ElementManipulator<PsiElement> elementManipulator = ElementManipulators.getManipulator(psiElement);
    
    if (elementManipulator != null) {
      return elementManipulator.getRangeInElement(psiElement).substring(psiElement.getText());
    }
    return null;
  }

  /**
   * Takes the first DEFAULT_SUFFIX context parameter with a non-blank value and returns it
   * untrimmed. A blank entry is skipped, so a later non-blank one can still win; with none, the
   * default is ".jsp".
   */
  @NotNull
  private static String getFacesPagesSuffix(WebApp root) {
    for (ParamValue paramValue : root.getContextParams()) {
      if (FACES_DEFAULT_SUFFIX_PARAM_NAME.equals(paramValue.getParamName().getStringValue())) {
        String stringValue = paramValue.getParamValue().getStringValue();
        if(stringValue != null && !"".equals(stringValue.trim())) {
          return stringValue;
        }
      }
    }
    return FACES_DEFAULT_SUFFIX;
  }

  /**
   * Collects every URL pattern of each mapping whose servlet name matches the first servlet with
   * the FacesServlet class. The break stops after that servlet, so a second such declaration
   * contributes nothing. A HashSet does not keep declaration order, so when several patterns
   * qualify, the lookups below may return any of them.
   */
  private static Set<GenericDomValue<String>> getFacesServletMappings(WebApp root) {
    Set<GenericDomValue<String>> mappings = new HashSet<GenericDomValue<String>>();
    for (Servlet servlet : root.getServlets()) {
      if (isFacesServlet(servlet)) {
        for (ServletMapping servletMapping : root.getServletMappings()) {
          String servletName = servletMapping.getServletName().getStringValue();
          if (servletName != null && servletName.equals(servlet.getServletName().getStringValue())) {
            for (GenericDomValue<String> pattern : servletMapping.getUrlPatterns()) {
              mappings.add(pattern);
            }
          }
        }
        break;
      }
    }
    return mappings;
  }

  /**
   * Turns the first pattern found that starts with "*" into an extension: "*.faces" gives
   * ".faces".
   */
  @Nullable
  private static String getFacesPageExtentionMapping(WebApp webApp) {
    for (GenericDomValue<String> facesServletMapping : getFacesServletMappings(webApp)) {
      String value = facesServletMapping.getStringValue();

      if (value != null && value.startsWith("*")) {
        return value.substring(1, value.length());
      }
    }

    return null;
  }


  @Nullable
  private static String getFacesPagePrefixMapping(WebApp webApp) {
    for (GenericDomValue<String> facesServletMapping : getFacesServletMappings(webApp)) {
      String value = facesServletMapping.getStringValue();

      if (value != null && value.endsWith("*")) {
        return value.substring(0, value.length() - 1);
      }
    }
    return null;
  }
  
  private static boolean isFacesServlet(Servlet servlet) {
    return FACES_DEFAULT_SERVLET_CLASSNAME.equals(servlet.getServletClass().getStringValue());
  }
}
