/*
 * Returns a query model only for JPQL or HQL elements and null for any other language. The model
 * is built over a file: the injection host's file for injected fragments, otherwise the element's
 * context's file, or the element's own file when it has no context.
 */
package com.intellij.jpa;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQlModelProvider implements QlModelProvider {
  @Nullable
  public QlModel getQlModel(@NotNull PsiElement element) {
    final Language lang = element.getLanguage();
    if (lang == JpqlLanguage.JPQL || lang == JpqlLanguage.HQL) {
      final PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element);
      PsiElement context = host != null ? host : element.getContext();
      context = context == null ? element : context;
      final PsiFile containingFile = context.getContainingFile();
      // The boolean marks HQL, so one model class can serve both dialects.
      return new DefaultQlModel(lang == JpqlLanguage.HQL, containingFile);
    }
    return null;
  }
}
