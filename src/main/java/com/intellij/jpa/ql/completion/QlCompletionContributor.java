/*
 * Supplies keyword completion for query files by reparsing the text before the caret in a
 * throwaway file. It then returns the items held by a completion state that was attached to that
 * file before parsing. Basic completion turns those strings into keyword lookup items and
 * class-name completion is stopped outright. beforeCompletion decides whether a dummy identifier
 * is inserted into the copy.
 */
package com.intellij.jpa.ql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.GeneratedParserUtilBase;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.impl.QlReferenceImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCompletionContributor extends CompletionContributor {

  public QlCompletionContributor() {
    // The pattern matches any element inside a QlFile, so all three dialects share these
    // providers.
    extend(CompletionType.BASIC, (ElementPattern) PlatformPatterns.psiElement().inFile((ElementPattern) StandardPatterns.instanceOf(QlFile.class)),
           new CompletionProvider<CompletionParameters>() {
             protected void addCompletions(@NotNull final CompletionParameters parameters,
                                           final ProcessingContext matchingContext,
                                           @NotNull final CompletionResultSet result) {
               final PsiElement pos = parameters.getPosition();

               final Collection<String> keywords = suggestKeywords(pos);

               for (String keyword : keywords) {
                 result.addElement(QlReferenceImpl.createKeywordLookupItem(keyword));
               }
             }
           });

    extend(CompletionType.CLASS_NAME, (ElementPattern) PlatformPatterns.psiElement().inFile((ElementPattern) StandardPatterns.instanceOf(QlFile.class)),
           new CompletionProvider<CompletionParameters>() {
             protected void addCompletions(@NotNull final CompletionParameters parameters,
                                           final ProcessingContext matchingContext,
                                           @NotNull final CompletionResultSet result) {
               // Stopping here keeps later contributors from adding class-name suggestions inside
               // query files.
               result.stopHere();
             }
           });
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    if (context.getCompletionType() == CompletionType.SMART) return;

    final PsiFile psiFile = context.getFile();
    if (!(psiFile instanceof QlFile)) return;

    final int offset = context.getStartOffset();
    PsiElement element = psiFile.findElementAt(offset);
    if (element != null) {
      final ASTNode node = element.getNode();
      final IElementType type = node != null ? node.getElementType() : null;
      // Keyword detection matches the token type's string form against the dialect's keyword map,
      // so optional keywords are still patched like identifiers.
      boolean doNotPatch = type != null && QlLexer.getKeywordMap(psiFile.getLanguage()).containsKey(type.toString()) && !QlLexer.isOptionalKeyword(type.toString());

      // The parentheses group the offset and identifier checks before the reference check. For
      // example, with the caret mid-word inside a resolvable reference, the start offset differs
      // and a reference is found, so nothing is patched.
      doNotPatch = doNotPatch || (element.getTextRange().getStartOffset() != offset || element.getParent() instanceof QlIdentifier)
                    && psiFile.findReferenceAt(offset) != null;
      if (doNotPatch) {
        // An empty dummy identifier means nothing is inserted at the caret in the copy used for
        // completion.
        context.setDummyIdentifier("");
      }
    }
  }

  public static Collection<String> suggestKeywords(@NotNull PsiElement position) {
    QlFile file = (QlFile) position.getContainingFile();
    Language language = file.getLanguage();
    // Its length later serves as the completion offset, so the text must end at the caret element.
    String text = InjectedLanguageUtil.getUnescapedText(file, null, position);

    boolean isEmpty = StringUtil.isEmptyOrSpaces(text);
    // Blank text is replaced by a placeholder word with offset 0, so the parser still sees a
    // token. For example, "  " gives offset 0 while "SELECT " gives offset 7.
    String modText = isEmpty ? "IntellijIdeaRulezzz " : text;
    int offset = isEmpty ? 0 : text.length();
    PsiFile dummyFile = PsiFileFactory.getInstance(file.getProject()).createFileFromText("a.ql", language, modText, true, false);

    final GeneratedParserUtilBase.CompletionState state = new GeneratedParserUtilBase.CompletionState(offset) {
      @Override
      public @Nullable
      String convertItem(Object o) {
        if (o instanceof IElementType[]) {
          return super.convertItem(o);
        }
        // String, number and identifier tokens are dropped. Any other item is kept only if it
        // starts like a Java identifier, which filters out punctuation such as "(" or ",".
        String keyword = o == QlTypes.QL_STRING || o == QlTypes.QL_NUMBER || o == QlLexer.QL_IDENTIFIER ? null : o.toString();
        return keyword != null && keyword.length() > 0 && StringUtil.isJavaIdentifierStart(keyword.charAt(0)) ? keyword : null;
      }
    };

    // The state is attached before the tree is built so it is present under this key when
    // ensureParsed runs the parser.
    dummyFile.putUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY, state);

    TreeUtil.ensureParsed(dummyFile.getNode());
    return state.items;
  }
  
}
