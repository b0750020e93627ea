// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;

/** References to classes from the text of an element (a dotted class name), tuned by options. */
public class JavaClassReferenceProvider extends PsiReferenceProvider implements CustomizableReferenceProvider {
  /**
   * This stub's reference set reads only ALLOW_DOLLAR_NAMES; IntelliJ also honours the other
   * options.
   */
  public static final CustomizationKey<Boolean> RESOLVE_QUALIFIED_CLASS_NAME = new CustomizationKey<Boolean>("RESOLVE_QUALIFIED_CLASS_NAME");
  public static final CustomizationKey<Boolean> ADVANCED_RESOLVE = new CustomizationKey<Boolean>("ADVANCED_RESOLVE");
  public static final CustomizationKey<Boolean> ALLOW_DOLLAR_NAMES = new CustomizationKey<Boolean>("ALLOW_DOLLAR_NAMES");
  public static final CustomizationKey<String[]> EXTEND_CLASS_NAMES = new CustomizationKey<String[]>("EXTEND_CLASS_NAMES");

  private Map<CustomizationKey, Object> myOptions;

  public <T> void setOption(CustomizationKey<T> option, T value) {
    if (myOptions == null) myOptions = new HashMap<CustomizationKey, Object>();
    option.putValue(myOptions, value);
  }

  public <T> T getOption(CustomizationKey<T> option) {
    return option.getValue(myOptions);
  }

  public void setOptions(Map<CustomizationKey, Object> options) {
    myOptions = options;
  }

  public Map<CustomizationKey, Object> getOptions() {
    return myOptions;
  }

  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    String text = element.getText();
    if (range.getEndOffset() > text.length()) return PsiReference.EMPTY_ARRAY;
    return getReferencesByString(text.substring(range.getStartOffset(), range.getEndOffset()), element, range.getStartOffset());
  }

  public PsiReference[] getReferencesByString(String str, PsiElement position, int offsetInPosition) {
    return new JavaClassReferenceSet(str, position, offsetInPosition, false, this).getAllReferences();
  }
}
