/*
 * Builds references for the value of a JSF "action" attribute. A value starting with "/" is handed
 * to PathReferenceManager with two providers: file references whose last segment resolves with
 * ".xhtml" appended, and a reference on the text after "?" that completes redirect flags. Any
 * other value gets a soft outcome reference plus the optional redirect reference. The outcome
 * reference resolves to a matching from-outcome in the merged faces-config navigation rules for
 * this view. Under JSF 2.0 it can also resolve to a sibling page with that base name, including
 * siblings of pages that pull this one in via facelets ui:include src. The myIncludesSearch flag
 * couples the include search with isReferenceTo.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.XmlAttributeValuePattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.containers.HashSet;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfActionXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String JSF_ACTION_ATTR_NAME = "action";
  @NonNls private static final String UI_INCLUDE_ATTR_NAME = "include";
  /**
   * Completion variants offered for the query part after "?" in the value.
   */
  private static final String[] myParamVariants = new String[]{"faces-redirect=true", "faces-redirect=false"};
  /**
   * Matches a "src" attribute value whose grandparent (value, then attribute, then tag) is a
   * facelets "include" tag, i.e. the file named by a ui:include.
   */
  private static final XmlAttributeValuePattern INCLUDE_SRC_PATTERN =
          XmlPatterns.xmlAttributeValue()
          .withLocalName("src")
          .withSuperParent(2, XmlPatterns.xmlTag()
            .withLocalName("include")
            .withNamespace("http://java.sun.com/jsf/facelets")
          );

  /**
   * True only while collectUIIncludeContainers runs its reference search;
   * SimpleAttributeValueReference.isReferenceTo reads it, so it is shared by all outcome
   * references of this provider instance.
   */
  private boolean myIncludesSearch;

  public String[] getAttributeNames() {
    return new String[]{JSF_ACTION_ATTR_NAME};
  }

  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue,
                                            ProcessingContext context) {
      String value = xmlAttributeValue.getValue();
      // Empty or whitespace-only values get no references at all.
      if (StringUtil.isEmptyOrSpaces(value)) {
          return PsiReference.EMPTY_ARRAY;
      } else if (value.trim().startsWith("/")) {
        // parse as PathReference
        return PathReferenceManager.getInstance().createCustomReferences(xmlAttributeValue, true,
                    new PathReferenceProvider[] { new CustomReferneceProvider(), new RedirectParamPathReferenceProvider()});
      } else {
          // outcome reference plus optional redirect parameter reference
          PsiReference simpleAttributeValueReference = new SimpleAttributeValueReference(xmlAttributeValue);
          // Null when the value has no "?", so only the outcome reference is returned.
          PsiReference redirectParamPathReference = createRedirectParamPathReference(xmlAttributeValue);
          if (redirectParamPathReference != null) {
              return new PsiReference[] { simpleAttributeValueReference, redirectParamPathReference };
          } else {
              return new PsiReference[] { simpleAttributeValueReference };
          }
      }
    }

  @Nullable
  private static String getValue(PsiElement element) {
      ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(element);
      if (manipulator != null) {
          // The manipulator's range excludes the quotes, so for element text
          // "\"home?faces-redirect=true\"" this returns home?faces-redirect=true; elements without
          // a manipulator give null.
          return manipulator.getRangeInElement(element).substring(element.getText());
      }
      return null;
  }

  private static boolean isJSF_2_0(@NotNull PsiElement context) {
    return JsfCommonUtils.isJsf_2_0(ModuleUtil.findModuleForPsiElement(context));
  }
  /**
   * Collects xhtml files from the directory of the given file.
   * Files from the directories of files that include the given file via ui:include src are collected as well.
   */
  private Set<PsiFile> collectXhtmlNeighbours(@Nullable PsiFile root) {
    // Siblings of the file itself are collected first, then siblings of every file that includes
    // it.
    Set<PsiFile> files = new HashSet<PsiFile>();
    collectNeighbours(root, files);
    collectUIIncludeContainers(root, files);
    return files;
  }

  private void collectNeighbours(@Nullable PsiFile root, @NotNull Set<PsiFile> files) {
    if (root != null) {
      // The file itself is excluded and only files of the Jspx file type count, so for an
      // including page only its directory neighbours are added, never the page itself.
      for (PsiFile file : root.getContainingDirectory().getFiles()) {
        if (root != file && file.getFileType() instanceof JspxFileType) {
          files.add(file);
        }
      }
    }
  }

  private void collectUIIncludeContainers(@NotNull final PsiFile root, @NotNull final Set<PsiFile> files) {
    // Set before the search and cleared in finally so an exception during the search cannot leave
    // outcome references permanently unable to match.
    myIncludesSearch = true;
    try {
      // While the flag is up, outcome references answer false to isReferenceTo, so the search
      // neither reports them nor resolves them, which would start another include search from
      // inside this one.
      ReferencesSearch.search(root).forEach(new Processor<PsiReference>() {
        public boolean process(PsiReference psiReference) {
          PsiElement element = psiReference.getElement();
          if (INCLUDE_SRC_PATTERN.accepts(element, new ProcessingContext())) {
            PsiFile containingFile = element.getContainingFile();
            // A containing file already in the set is a neighbour of the root, so its directory
            // has been collected already.
            if (containingFile != root && !files.contains(containingFile)) {
              collectNeighbours(containingFile, files);
            }
          }
          // Returning true keeps the search going over every reference.
          return true;
        }
      });
    } finally {
      myIncludesSearch = false;
    }
  }

  private static List<GenericDomValue<String>> getNonEmptyFromOutcomes(PsiElement element) {
      final List<GenericDomValue<String>> fromActions = new ArrayList<GenericDomValue<String>>();
      final PsiFile psiFile = getPsiFile(element);
      FacesConfig mergedFacesConfig = getMergedFacesConfig(psiFile);
      if (mergedFacesConfig != null) {
          for (NavigationRule rule : mergedFacesConfig.getNavigationRules()) {
              final GenericDomValue<PathReference> fromViewId = rule.getFromViewId();
              // Only rules whose from-view-id applies to this file contribute their outcomes.
              if (acceptFromViewId(psiFile, fromViewId)) {
                  for (NavigationCase aCase : rule.getNavigationCases()) {
                      GenericDomValue<String> fromOutcomes = aCase.getFromOutcome();
                      String value = fromOutcomes.getStringValue();
                      // Outcomes that are null or whitespace-only are dropped, so callers never
                      // see blank entries.
                      if ( value != null && value.trim().length() > 0) {
                          fromActions.add(fromOutcomes);
                      }
                  }
              }
          }
      }
      return fromActions;
  }

  private static boolean acceptFromViewId(PsiFile file, GenericDomValue<PathReference> fromViewId) {
    // A missing from-view-id or "*" applies the rule to every view.
    if (fromViewId.getStringValue() == null || fromViewId.getStringValue().trim().equals("*")) {
      return true; // accepts all
    } else {
      PathReference webPath = fromViewId.getValue();
      if (webPath == null) {
        return false; // 'null' path 
      } else {
        PsiElement element = webPath.resolve();
        // Matches when the path resolves to the file itself or to its parent directory; a
        // from-view-id resolving to the directory "/pages" accepts any file directly inside it.
        return file.equals(element) || (element instanceof PsiDirectory && element.equals(file.getParent()));
      }
    }
  }

  @Nullable
  private static FacesConfig getMergedFacesConfig(@Nullable PsiFile psiFile) {
      // Any missing link (file, virtual file, web facet, combined model) yields null, which leaves
      // the outcome list empty.
      if ( psiFile == null ) return null;

      VirtualFile virtualFile = psiFile.getVirtualFile();
      if ( virtualFile == null ) return null;

      WebFacet webFacet = WebUtil.getWebFacet(virtualFile, psiFile.getProject());
      if ( webFacet == null ) return null;

      FacesDomModel combinedModel =
              FacesDomModelManager.getInstance(psiFile.getProject()).getCombinedModel(webFacet);
      if (combinedModel == null) return null;
      
      return combinedModel.getFacesConfig();
  }

  @Nullable
  private static PsiFile getPsiFile(PsiElement element) {
    // Uses the original file so that completion in a copied file still finds the real directory
    // and config.
    return element.getContainingFile().getOriginalFile();
  }

  @Nullable
  public static PsiReference createRedirectParamPathReference(@NotNull final PsiElement psiElement) {
        // Parse redirectparam url
        final String value = getValue(psiElement);
        if (value != null && value.contains("?")) {
              // paramValue starts at "?", so its length minus one is the length after it; for text
              // "\"home?faces-redirect=true\"" the "?" sits at index 5, giving a range from 6 of
              // length 19.
              final String paramValue = value.substring(value.indexOf("?"));
              return new PsiReferenceBase<PsiElement>(psiElement,
                    TextRange.from(psiElement.getText().indexOf("?") + 1, paramValue.length() - 1), false) {
              @Override
              public PsiElement resolve() {
                  // Resolves to its own element, so the parameter text is never reported as
                  // unresolved; it exists to offer the redirect variants.
                  return psiElement;
              }

              @NotNull
              public Object[] getVariants() {
                  return myParamVariants;
              }
          };
      }
      return null;
  }

  private class SimpleAttributeValueReference extends BasicAttributeValueReference {
    private final PsiElement myElement;

    public SimpleAttributeValueReference(PsiElement element) {
      super(element);
      myElement = element;
    }

    @Nullable
    public PsiElement resolve() {
      // The cast holds because instances are created only in createReferences with an
      // XmlAttributeValue.
      String actionValue = ((XmlAttributeValue) myElement).getValue();
      if (StringUtil.isEmptyOrSpaces(actionValue)) {
        return null;
      }
      List<GenericDomValue<String>> fromActions = getNonEmptyFromOutcomes(myElement);
      for (GenericDomValue<String> fromAction : fromActions) {
        // The first navigation case with an equal outcome wins, and the reference points at that
        // from-outcome's XML element.
        if (actionValue.equals(fromAction.getStringValue())) {
          return fromAction.getXmlElement();
        }
      }
      // Only reached when no navigation outcome matches; under JSF 2.0 an outcome may name a page
      // directly.
      if (isJSF_2_0(myElement)) {
        // resolve xhtml files for JSF 2. action="registration"
        Set<PsiFile> files = collectXhtmlNeighbours(getPsiFile(myElement));
        for (PsiFile file : files) {
          // For action "registration" a neighbour named registration.xhtml matches; the set is a
          // HashSet, so among several pages sharing a base name the one chosen has no defined
          // order.
          if (actionValue.equals(FileUtil.getNameWithoutExtension(file.getName()))) {
            return file;
          }
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      List<LookupElement> result = new ArrayList<LookupElement>();
      List<GenericDomValue<String>> fromActions = getNonEmptyFromOutcomes(myElement);
      for (GenericDomValue<String> fromAction : fromActions) {
        String action = fromAction.getStringValue();
        if (!StringUtil.isEmptyOrSpaces(action)) {
          // Outcomes are not de-duplicated, so the same outcome in several rules appears more than
          // once.
          result.add(LookupElementBuilder.create(action));
        }
      }

      if (isJSF_2_0(myElement)) {
        // lookup xhtml files for JSF 2. action="registration"
        Set<PsiFile> files = collectXhtmlNeighbours(getPsiFile(myElement));
        for (PsiFile file : files) {
          String nameWithoutExtension = FileUtil.getNameWithoutExtension(file.getName());
          // The base name is what gets inserted, matching how resolve compares names; the full
          // file name is shown as type text.
          result.add(LookupElementBuilder.create(nameWithoutExtension)
                .setIcon(file.getIcon(0))
                .setTypeText(file.getName()));
        }
      }

      return result.toArray(new LookupElement[result.size()]);
    }

    public boolean isReferenceTo(PsiElement element) {
      // See myIncludesSearch: during the include search this reference never matches.
      return !myIncludesSearch && super.isReferenceTo(element);
    }

    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      if (isJSF_2_0(myElement)) {
        // strip the file extension from the new name
        if (newElementName.contains(".")) {
          // Keeps everything before the first dot, so renaming the target to "login.xhtml" writes
          // "login", and "a.b.xhtml" writes "a".
          newElementName = newElementName.substring(0, newElementName.indexOf("."));
        }
      }
      return super.handleElementRename(newElementName);
    }

    public boolean isSoft() {
      // Soft, so an outcome that resolves to nothing is not flagged as an error.
      return true;
    }
  }
  
  private class CustomReferneceProvider implements PathReferenceProvider {
      public boolean createReferences(@NotNull final PsiElement psiElement,  @NotNull List<PsiReference> list, final boolean soft) {
          final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
          // The start offset places the file references inside the attribute text rather than at
          // the quote.
          final TextRange range = manipulator.getRangeInElement(psiElement);
          final int offset = range.getStartOffset();
          final String text = range.substring(psiElement.getText());
          final String trimedUrl = WebUtil.trimURL(text);

          final FileReferenceSet fileReferenceSet = new FileReferenceSet(trimedUrl, psiElement, offset, null, true, true) {
              protected boolean isSoft() {
                  return true;
              }

              public FileReference createFileReference(TextRange range, int index, String text) {
                  return new ActionAttrFileReference(range, index, text, this);
              }

              // Completion offers only web directories and files of the Jspx file type.
              protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
                  return new Condition<PsiFileSystemItem>() {
                        public boolean value(final PsiFileSystemItem element) {
                              return element instanceof WebDirectoryElement || (element instanceof PsiFile && ((PsiFile)element).getFileType() instanceof JspxFileType);
                        }
                  };
              }
          };

          Collections.addAll(list, fileReferenceSet.getAllReferences());
          return false;
      }

      @Nullable
      public PathReference getPathReference(@NotNull String path, @NotNull PsiElement psiElement) {
          // This provider contributes references only and never a PathReference.
          return null;
      }

      public class ActionAttrFileReference extends FileReference {
          public ActionAttrFileReference(final TextRange range, final int idx, final String text, final FileReferenceSet set) {
              super(set, range, idx, text);
          }

          public void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
              // Only the last segment gets ".xhtml" appended, so "/pages/login" resolves the
              // directory pages, then the file login.xhtml.
              if (isLast()) text = text + ".xhtml";
              super.innerResolveInContext(text, context, result, caseSensitive);
          }

          protected Object createLookupItem(final PsiElement candidate) {
              if (candidate instanceof PsiFile) {
                  PsiFile file = (PsiFile)candidate;
                  String nameWithoutExtension = FileUtil.getNameWithoutExtension(file.getName());
                  // Completion inserts the name without extension, which is the form the resolve
                  // rule above expects.
                  return LookupElementBuilder.create(nameWithoutExtension).setIcon(file.getIcon(0)).setTypeText(file.getName());
              }
              return super.createLookupItem(candidate);
          }

          public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
              if(newElementName.contains("."))
                  newElementName = newElementName.substring(0, newElementName.indexOf("."));

              return super.handleElementRename(newElementName);
          }

          /**
           * Same extension stripping as handleElementRename, so both rename paths leave the path
           * without an extension.
           */
          protected PsiElement rename(final String newName) throws IncorrectOperationException {
              String newElementName = newName;
              if(newElementName.contains("."))
                  newElementName = newElementName.substring(0, newElementName.indexOf("."));

              return super.rename(newElementName);
          }
      }
  }

/**
 * Adds the "?" parameter reference to values starting with "/", so they get the same redirect-flag
 * completion as plain outcomes.
 */
private static class RedirectParamPathReferenceProvider implements PathReferenceProvider {
    @Nullable
    public PathReference getPathReference(@NotNull final String path, @NotNull final PsiElement psiElement) {
        return null;
    }

    public boolean createReferences(@NotNull final PsiElement psiElement, @NotNull List<PsiReference> list, final boolean soft) {
        PsiReference pathReference = createRedirectParamPathReference(psiElement);
        if (pathReference != null) {
            list.add(pathReference);
        }
        return false;
    }
  }
}
