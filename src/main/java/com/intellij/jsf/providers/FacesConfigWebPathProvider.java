/*
 * Turns the text of a context-parameter value tag into file references, one reference set for each
 * path listed in it. getReferencesByElement first checks that the parent param-name is one of the
 * names this instance was built for. It then splits the value with splitPaths and passes each
 * path, with its offset inside the tag, to FileReferenceSet. The public constructor covers
 * javax.faces.CONFIG_FILES with comma separators. Subclasses pass their own separators and names,
 * as FaceletLabrariesPathListProvider does.
 */
package com.intellij.jsf.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File references in the value of web.xml's javax.faces.CONFIG_FILES context parameter: a comma
 * separated list of web paths to faces-config files.
 */
public class FacesConfigWebPathProvider extends PsiReferenceProvider {
  /**
   * The param-name text is trimmed before it is looked up here, so white space around the name in
   * web.xml still matches.
   */
  private final List<String> myParamNames;
  /**
   * Each character is a separator on its own, not part of a multi-character delimiter; for example
   * ",;" splits at either character.
   */
  private final String mySeparators;

  public FacesConfigWebPathProvider() {
    this(",", "javax.faces.CONFIG_FILES");
  }

  protected FacesConfigWebPathProvider(String separators, String... paramNames) {
    mySeparators = separators;
    myParamNames = Arrays.asList(paramNames);
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (!(element instanceof XmlTag)) return PsiReference.EMPTY_ARRAY;
    final XmlTag paramValue = (XmlTag)element;
    final XmlTag param = paramValue.getParentTag();
    // A value tag with no parent tag, or whose parent has no param-name subtag, gets no
    // references.
    final String paramName = param == null ? null : param.getSubTagText("param-name");
    if (paramName == null || !myParamNames.contains(paramName.trim())) return PsiReference.EMPTY_ARRAY;

    final String text = paramValue.getValue().getText();
    // Offset of the value text inside the tag, added to each path's start so the references cover
    // the right characters; for <param-value>a.xml</param-value> it is 13.
    final int valueStart = paramValue.getValue().getTextRange().getStartOffset() - paramValue.getTextRange().getStartOffset();
    final List<PsiReference> references = new ArrayList<PsiReference>();
    for (int[] range : splitPaths(text, mySeparators)) {
      final String path = text.substring(range[0], range[1]);
      final FileReference[] fileReferences = new FileReferenceSet(path, paramValue, valueStart + range[0], this, true).getAllReferences();
      references.addAll(Arrays.asList(fileReferences));
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  /**
   * The start and end offsets of each path in the text: the parts between separators, without
   * surrounding white space; empty parts are left out.
   */
  static List<int[]> splitPaths(String text, String separators) {
    final List<int[]> result = new ArrayList<int[]>();
    int start = 0;
    // The loop runs one step past the end, so the last part, which has no separator after it, is
    // closed too; empty text gives an empty list.
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || separators.indexOf(text.charAt(i)) >= 0) {
        int s = start, e = i;
        while (s < e && Character.isWhitespace(text.charAt(s))) s++;
        while (e > s && Character.isWhitespace(text.charAt(e - 1))) e--;
        // Example: " a.xml, ,b.xml" with "," gives {1,6} and {9,14}; the blank middle part shrinks
        // to nothing and is dropped.
        if (s < e) result.add(new int[]{s, e});
        start = i + 1;
      }
    }
    return result;
  }
}
