/*
 * Builds Java class references from a JSP page import list, a comma-separated string such as
 * "java.util.*, static a.B.c". Leading whitespace and an optional "static " prefix are stripped
 * from each entry. The entry then goes to a JavaClassReferenceSet whose offset is the entry's
 * position in the string plus offsetInPosition.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspImportListReferenceProvider extends JavaClassReferenceProvider {
  @NonNls private static final String STATIC_PREFIX = "static ";

  /**
   * These options make the reference set resolve fully qualified class names and use advanced
   * resolution.
   */
  public JspImportListReferenceProvider() {
    Map<CustomizationKey, Object> options = new THashMap<CustomizationKey, Object>();
    options.put(RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    options.put(ADVANCED_RESOLVE, Boolean.TRUE);
    setOptions(options);
  }

  @NotNull
  public PsiReference[] getReferencesByString(final String str, @NotNull final PsiElement position, final int offsetInPosition) {
    final List<PsiReference> results = new ArrayList<PsiReference>();
    int lastReferencePosition = 0;

    // The do-while body runs at least once; an empty string takes the empty-entry branch, moves
    // the position to 1 and exits, giving an empty array.
    do {
      final int separatorIndex = str.indexOf(',', lastReferencePosition);
      final int nextReferenceStart = separatorIndex >= 0 ? separatorIndex : str.length();
      String identifierText = str.substring(lastReferencePosition, nextReferenceStart);
      if (identifierText.length() == 0) { // check for enumeration corruption
        lastReferencePosition = nextReferenceStart + 1;
        continue;
      }

      // i ends one past the first non-whitespace character
      int i = 0;
      for (; i < identifierText.length();) {
        if (!Character.isWhitespace(identifierText.charAt(i++))) {
          break;
        }
      }
      // For " java.util.List", i ends at 2, so the position advances by 1 and the text starts at
      // 'j'.
      lastReferencePosition += i - 1;
      identifierText = identifierText.substring(i - 1);

      boolean isStaticImport = false;

      if (identifierText.startsWith(STATIC_PREFIX)) {
        identifierText = identifierText.substring(STATIC_PREFIX.length());
        // The position moves past the prefix so that reference ranges stay aligned with the
        // original string.
        lastReferencePosition += STATIC_PREFIX.length();
        isStaticImport = true;
      }

      final JavaClassReferenceSet referenceSet =
        new JavaClassReferenceSet(identifierText.trim(), position, offsetInPosition + lastReferencePosition, isStaticImport, this) {
          protected boolean isStaticSeparator(final char c, final boolean hadCapitals) {
            return hadCapitals ? false : (c == '.' || c == '$');
          }

          public boolean isAllowDollarInNames() {
            return false;
          }
        };

      for (PsiReference reference : referenceSet.getAllReferences()) {
        // Wildcard segments of on-demand imports produce no reference.
        if (!"*".equals(reference.getCanonicalText())) {
          results.add(reference);
        }
      }

      // Skips the comma; the last entry ends at str.length(), which ends the loop.
      lastReferencePosition = nextReferenceStart + 1;
    }  while (lastReferencePosition < str.length());

    final PsiReference[] referenceArray = results.toArray(new PsiReference[results.size()]);
    return referenceArray;
  }

  public boolean isSoft() {
    return false;
  }
}
