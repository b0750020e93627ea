/*
 * Helpers that report whether an XML element carries EL expressions or injected-language
 * fragments. For a tag, each text element of its value is inspected first, and then the element
 * itself is checked. hasEl looks only at direct children of the host. hasInjections treats an EL
 * child as an injection, so containsInjections is true whenever containsEl is true.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;

public class JsfInjectionUtils {

  private JsfInjectionUtils() {
  }

  /**
   * Returns true on the first tag text that has injections. Otherwise it falls through to the
   * element itself. The final cast requires psiElement to implement PsiLanguageInjectionHost, or a
   * ClassCastException is thrown.
   */
  public static boolean containsInjections(@NotNull final XmlElement psiElement) {
    if (psiElement instanceof XmlTag) {
      final XmlTagValue tagValue = ((XmlTag)psiElement).getValue();
      for (final XmlText xmlText : tagValue.getTextElements()) {
        if (hasInjections((PsiLanguageInjectionHost)xmlText)) {
          return true;
        }
      }
    }
    return hasInjections((PsiLanguageInjectionHost)psiElement);
  }

  /**
   * Same traversal as containsInjections, but counts only EL expression holders. The element
   * passed in must likewise be castable to PsiLanguageInjectionHost.
   */
  public static boolean containsEl(@NotNull final XmlElement psiElement) {
    if (psiElement instanceof XmlTag) {
      final XmlTagValue tagValue = ((XmlTag)psiElement).getValue();
      for (final XmlText xmlText : tagValue.getTextElements()) {
        if (hasEl((PsiLanguageInjectionHost)xmlText)) {
          return true;
        }
      }
    }
    return hasEl((PsiLanguageInjectionHost)psiElement);
  }

  public static boolean hasInjections(final PsiLanguageInjectionHost psiLanguageInjectionHost) {
    // EL is checked first, and that check is cheap because it scans only direct children. The
    // injected-language lookup runs only when no EL child is found.
    return hasEl(psiLanguageInjectionHost) || InjectedLanguageUtil.hasInjections(psiLanguageInjectionHost);
  }

  private static boolean hasEl(final PsiLanguageInjectionHost psiLanguageInjectionHost) {
    // PsiTreeUtil.getChildOfType inspects direct children only, so EL nested deeper in the host is
    // not seen.
    return PsiTreeUtil.getChildOfType(psiLanguageInjectionHost, ELExpressionHolder.class) != null;
  }
}
