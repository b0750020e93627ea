/*
 * Offers bold AspectJ keywords in basic completion inside AspectJ files, choosing the keyword set
 * by where the identifier at the caret sits in the tree. Three patterns each add the AspectJ-file
 * check to one position: a stray word at file level or in the import list, a word parsed as a
 * member type in an aspect body, or a word right after "declare" in an aspect. The constructor
 * binds each pattern to a provider built from a fixed keyword list.
 */
package com.intellij.lang.aspectj.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class AspectJKeywordCompletionContributor extends CompletionContributor {

  private static final ElementPattern<? extends PsiElement> AJ = PlatformPatterns.psiElement().inside(PsiAspectJFile.class);

  /**
   * Matches an identifier the parser wrapped in an error element whose parent is the file itself
   * or its import list, where a top-level declaration could start.
   */
  private static final ElementPattern<? extends PsiElement> AT_TOP_LEVEL =
    StandardPatterns.and(AJ, StandardPatterns.or(
      PlatformPatterns.psiElement(PsiIdentifier.class).withParent(PsiErrorElement.class).withSuperParent(2, PsiAspectJFile.class),
      PlatformPatterns.psiElement(PsiIdentifier.class).withParent(PsiErrorElement.class).withSuperParent(2, PsiImportList.class)
    ));

  /**
   * A bare word in an aspect body parses as the type of a member being declared, so the chain
   * identifier, reference, type element, aspect marks the place where a nested aspect or a declare
   * statement may begin.
   */
  private static final ElementPattern<? extends PsiElement> IN_ASPECT =
    StandardPatterns.and(AJ, PlatformPatterns.psiElement(PsiIdentifier.class).withParent(PsiJavaCodeReferenceElement.class).withSuperParent(2, PsiTypeElement.class).withSuperParent(3, PsiAspect.class));

  /**
   * Matches only the identifier right after "declare" when it landed in an error element directly
   * under an aspect.
   */
  private static final ElementPattern<? extends PsiElement> IN_DECLARE =
    StandardPatterns.and(AJ, PlatformPatterns.psiElement(PsiIdentifier.class).afterLeaf("declare").withParent(PsiErrorElement.class).withSuperParent(2, PsiAspect.class));

  public AspectJKeywordCompletionContributor() {
    extend(CompletionType.BASIC, AT_TOP_LEVEL, provider("privileged", "aspect"));
    extend(CompletionType.BASIC, IN_ASPECT, provider("privileged", "aspect", "declare"));
    extend(CompletionType.BASIC, IN_DECLARE,
           provider("parents", "warning", "error", "soft", "precedence", "@type", "@method", "@constructor", "@field"));
  }

  /**
   * Adds each keyword in the given order as a bold lookup item, ignoring the parameters, so
   * matching against the typed prefix is left to the result set.
   */
  private static CompletionProvider<CompletionParameters> provider(@NotNull final String... keywords) {
    return new CompletionProvider<CompletionParameters>() {
      protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
        for (final String keyword : keywords) {
          result.addElement(LookupElementBuilder.create(keyword).setBold());
        }
      }
    };
  }

}
