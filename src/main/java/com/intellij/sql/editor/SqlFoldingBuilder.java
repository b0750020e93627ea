/*
 * Builds editor fold regions for SQL files and the short text shown when a region is collapsed.
 * buildLanguageFoldRegions walks every element of an SqlFile and picks candidate kinds.
 * addFoldingDescriptor filters each one through shouldFold and trims a trailing newline before
 * adding the region. getLanguagePlaceholderText then summarises a collapsed region. Integer
 * literals are regrouped with underscores, and other regions show their leading keywords and
 * tokens up to a fixed width, followed by an ellipsis, a count of remaining items or a table name.
 * All helpers are static and share no mutable state.
 */
package com.intellij.sql.editor;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlNAryExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements DumbAware, so folding is also computed while indexes are being built.
 */
public class SqlFoldingBuilder extends CustomFoldingBuilder implements DumbAware {
  /**
   * An expression list needs at least this many items to fold, so a list of two expressions never
   * folds.
   */
  private static final int EXPRESSION_LIST_FOLD_MIN = 3;
  /**
   * Non-literal regions of 12 characters or fewer never fold. The same width bounds how far
   * appendPlaceholder copies ordinary tokens past the region start.
   */
  private static final int RANGE_LENGTH_TO_FOLD = 12;
  /**
   * Digits left after removing prefix and suffix; "123456" folds, "12345" does not.
   */
  private static final int MIN_FOLDABLE_NUMBER_LENGTH = 6;

  @Override
  protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors, @NotNull PsiElement root, @NotNull Document document, boolean quick) {
    // Roots that are not SqlFile contribute no regions.
    if (!(root instanceof SqlFile)) {
      return;
    }
    CharSequence charSequence = document.getCharsSequence();
    // The traversal reaches nested elements, so a statement inside a block gets its own region as
    // well as the block.
    for (PsiElement e : SqlImplUtil.sqlTraverser(root)) {
      // SELECT statements and parenthesized result sets are skipped themselves. Integer literals
      // pass here and are filtered later by digit count.
      if ((e instanceof SqlStatement && !(e instanceof SqlSelectStatement)) ||
          (e instanceof SqlProcedureDefinitionImpl) ||
          (e instanceof SqlNamedQueryDefinitionImpl) ||
          (e instanceof SqlLazyParseablePsiElement) ||
          (e instanceof SqlResultSetExpression) && !(e instanceof SqlParenthesizedExpression) ||
          (e instanceof PsiComment) && ((PsiComment)e).getTokenType() == SqlTokens.SQL_BLOCK_COMMENT ||
          (e instanceof SqlExpressionList) || (e instanceof SqlLiteralExpression)
        ) {
        addFoldingDescriptor(e, charSequence, descriptors);
      }
    }
  }

  private static void addFoldingDescriptor(@NotNull PsiElement o,
                                           @NotNull CharSequence charSequence,
                                           @NotNull List<FoldingDescriptor> result) {
    TextRange range = o.getTextRange();
    if (!shouldFold(o, range, charSequence)) {
      return;
    }
    // Clamps the end to the document length, e.g. range [10,30) in a 25-character document gives
    // index 24.
    int lastCharIndex = Math.min(range.getEndOffset(), charSequence.length()) - 1;
    // Only logs diagnostics; execution continues afterwards.
    checkLastIndexInRange(o, charSequence, range, lastCharIndex);
    // If the element text ends in '\n', the region stops before it so the line break stays
    // visible, e.g. [10,30) with '\n' at 29 becomes [10,29).
    boolean leaveLastNewLine = '\n' == charSequence.charAt(lastCharIndex);
    range = leaveLastNewLine ? new TextRange(range.getStartOffset(), lastCharIndex) : range;

    // For block statements, the region covers the block's content element with its own full range,
    // so the newline trim above does not apply.
    if (PsiUtilCore.getElementType(o) == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT) {
      PsiElement content = SqlImplUtil.getBlockContentElement(o);
      if (content != null) result.add(new FoldingDescriptor(content, content.getTextRange()));
      else {
        // Without a content element, the region spans from the first child's text offset to the
        // end of the last child.
        PsiElement[] children = o.getChildren();
        if (children.length > 0) {
          PsiElement firstItem = children[0];
          PsiElement lastItem = children[children.length - 1];
          if (firstItem != null && lastItem != null) {
            result.add(new FoldingDescriptor(o, new TextRange(firstItem.getTextOffset(), lastItem.getTextRange().getEndOffset())));
          }
        }
      }
    }
    else {
      result.add(new FoldingDescriptor(o, range));
    }
  }

  private static boolean shouldFold(@NotNull final PsiElement element,
                                    @NotNull TextRange range,
                                    @NotNull CharSequence charSequence) {
    // Literals are judged only by digit count, bypassing the length threshold and the line-break
    // check.
    if (element instanceof SqlLiteralExpression) {
      return canFoldLiteral(element);
    }

    if (range.getLength() <= RANGE_LENGTH_TO_FOLD) {
      return false;
    }

    // Lists must also have enough items; a multi-line list of two still does not fold.
    if (element instanceof SqlExpressionList) {
      return ((SqlExpressionList)element).getExpressionList().size() >= EXPRESSION_LIST_FOLD_MIN;
    }

    // Other elements fold when their text spans a line break (either '\r' or '\n').
    if (StringUtil.indexOfAny(charSequence, "\r\n", range.getStartOffset(), range.getEndOffset()) != -1) {
      return true;
    }

    // Single-line text inside injected-language text can still fold when it is longer than the
    // threshold.
    if (InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element) != null) {
      return true;
    }
    return false;
  }

  /**
   * Only literals whose first child is an integer token qualify. For example, "0x1A2B3C" has
   * prefix 2 and suffix 0, leaving "1A2B3C" of length 6, so it folds.
   */
  private static boolean canFoldLiteral(@NotNull PsiElement element) {
    PsiElement integerToken = element.getFirstChild();
    if (PsiUtilCore.getElementType(integerToken) != SqlTokens.SQL_INTEGER_TOKEN) {
      return false;
    }
    String literalText = element.getText().trim();
    int prefixSize = getIntPrefixSize(literalText);
    int postfixSize = getIntPostfixSize(literalText);
    String value = literalText.substring(prefixSize, literalText.length() - postfixSize);
    return value.length() >= MIN_FOLDABLE_NUMBER_LENGTH;
  }

  /**
   * Logs lengths, the range and the document commit state when the last index lies outside the
   * text or not after the region start.
   */
  private static void checkLastIndexInRange(@NotNull PsiElement o,
                                            @NotNull CharSequence charSequence,
                                            TextRange range,
                                            int lastCharIndex) {
    boolean inRange = lastCharIndex >= 0 && lastCharIndex < charSequence.length() && lastCharIndex > range.getStartOffset();
    if (!inRange) {
      PsiFile containingFile = o.getContainingFile();
      FileViewProvider viewProvider = containingFile.getViewProvider();

      String docInfo = "";
      if (containingFile.isValid()) {
        PsiDocumentManager docManager = PsiDocumentManager.getInstance(containingFile.getProject());
        Document document = docManager.getDocument(containingFile);
        boolean committed = document != null && docManager.isCommitted(document);
        docInfo = (document != null ? "Committed: " + committed +
                                      ", doc.length: " + document.getTextLength() + ", " : "") +
                  "document: " + document + ",\n";
      }

      SqlDialectImplUtil.LOG.error("Length: " + charSequence.length() +
                ", Range: " + range +
                ",\n" + docInfo +
                "element: " + o.getClass() +
                ",\ncontainingFile: " + containingFile +
                ", file.length: " + containingFile.getText().length() +
                ", valid: " + containingFile.isValid() +
                ",\nviewProvider: " + viewProvider);
    }
  }

  /**
   * The result is trimmed, so a trailing space from "... " is dropped.
   */
  @NotNull
  @Override
  protected String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
    final StringBuilder sb = new StringBuilder();
    if (node.getPsi() instanceof SqlLiteralExpression) {
      appendIntLiteral(node, sb);
    }
    else {
      // Ordinary tokens are copied only within the window from the region start to start plus 12.
      appendPlaceholder(node, range.getStartOffset(), range.getStartOffset() + RANGE_LENGTH_TO_FOLD, sb);
    }
    return sb.toString().trim();
  }

  /**
   * Returns 2 for "0x", "0X" or "0b". Otherwise it counts leading non-digit characters, e.g.
   * "1234" gives 0 and a text with no digits gives its whole length.
   */
  private static int getIntPrefixSize(@NotNull String value) {
    boolean startsWithPrefix =
      value.startsWith("0x") || value.startsWith("0X") || value.startsWith("0b");
    if (startsWithPrefix) {
      return 2;
    }
    else {
      int length = 0;
      for (int i = 0; i < value.length() && !StringUtil.isDecimalDigit(value.charAt(i)); i++) {
        length++;
      }
      return length;
    }
  }

  /**
   * Counts trailing characters that are not digits: "123456L" gives 1 and "0x1F" gives 0. For hex,
   * letters A to F count as digits. "0b" literals use the decimal check.
   */
  private static int getIntPostfixSize(@NotNull String value) {
    boolean isHex = value.startsWith("0x") || value.startsWith("0X");
    int length = 0;
    for (int i = value.length() - 1; i >= 0; i--) {
      char c = value.charAt(i);
      if (isHex && StringUtil.isHexDigit(c) || !isHex && StringUtil.isDecimalDigit(c)) {
        break;
      }
      length++;
    }
    return length;
  }

  /**
   * "1234567" has head size 1 and becomes "1_234_567"; "0x12345" has value "12345", group 4 and
   * head 1, and becomes "0x1_2345".
   */
  private static void appendIntLiteral(@NotNull ASTNode node, @NotNull StringBuilder builder) {
    String literalText = node.getText().trim();
    int prefixSize = getIntPrefixSize(literalText);
    int postfixSize = getIntPostfixSize(literalText);
    String value = literalText.substring(prefixSize, literalText.length() - postfixSize);
    String prefix = literalText.substring(0, prefixSize);
    String postfix = literalText.substring(literalText.length() - postfixSize);

    // hex and binary digits are grouped by four, decimal ones by three
    int groupSize = prefix.equalsIgnoreCase("0x") || prefix.equals("0b") ? 4 : 3;
    if (!prefix.isEmpty()) builder.append(prefix);
    int headSize = value.length() % groupSize;
    if (headSize > 0) builder.append(value, 0, headSize);
    for (int i = headSize; i < value.length(); i += groupSize) {
      // Skips the separator when the head is empty, so "123456" becomes "123_456" with no leading
      // underscore.
      if (i > 0) builder.append('_');
      builder.append(value, i, i + groupSize);
    }
    if (!postfix.isEmpty()) builder.append(postfix);
  }

  /**
   * Walks leaves depth-first. Comments are skipped, and the walk stops at the first leaf that is
   * not a LeafPsiElement. Whitespace becomes one space, but only after some token, so leading
   * whitespace is dropped.
   */
  private static void appendPlaceholder(@NotNull ASTNode node, int startOffset, int limitOffset, @NotNull StringBuilder builder) {
    final PsiElement psi = node.getPsi();

    JBIterable<PsiElement> leaves = SqlImplUtil.sqlTraverser(psi).traverse(TreeTraversal.LEAVES_DFS);
    boolean hadNonWs = false;
    boolean keywordsDone = false;
    boolean hadFrom = false;
    PsiElement last = null;
    PsiElement first = null;
    for (PsiElement leaf : leaves) {
      if (leaf instanceof PsiComment) continue;
      if (!(leaf instanceof LeafPsiElement)) break;
      if (leaf instanceof PsiWhiteSpace) {
        if (hadNonWs) builder.append(' ');
        continue;
      }
      hadNonWs = true;
      IElementType elementType = ((LeafPsiElement)leaf).getElementType();
      if (elementType == SqlCommonKeywords.SQL_FROM) hadFrom = true;
      // Leading keyword tokens and asterisks are copied even past the window, so a long "CREATE OR
      // REPLACE ..." header appears in full.
      if (!keywordsDone && (elementType == SqlTokens.SQL_KEYWORD_TOKEN || elementType == SqlCommonTokens.SQL_ASTERISK)) {
        // leading keywords are always appended, regardless of the limit
      }
      else {
        keywordsDone = true;
        TextRange textRange = leaf.getTextRange();
        // The first ordinary token outside the window ends copying. If that token is FROM in a
        // query expression, "from <name>" is appended instead.
        if (textRange.getEndOffset() < startOffset || textRange.getStartOffset() > limitOffset) {
          if (elementType == SqlCommonKeywords.SQL_FROM && psi instanceof SqlQueryExpression) {
            appendQueryName(builder, findNameElement(psi));
          }
          break;
        }
      }
      builder.append(leaf.getText());
      last = leaf;
      if (first == null) {
        first = leaf;
      }
    }

    // lastLeave is the element's last leaf, which may lie well past the copied tokens.
    PsiElement lastLeave = leaves.last();
    String ellipsis = getEllipsis(psi, last);
    boolean hadEllipsis = false;
    boolean endsWithClosingElement = isClosingElement(first, lastLeave);
    // A leading '(' is removed when the element does not end in a matching ')', since no closing
    // parenthesis will follow.
    if (!endsWithClosingElement && builder.length() > 0 && builder.charAt(0) == '(') {
      builder.replace(0, 1, "");
    }
    // A paired element shows its closer after the ellipsis, e.g. "(a, b...[2 more])".
    if (endsWithClosingElement) {
      builder.append(ellipsis);
      builder.append(lastLeave.getText());
    }

    NavigationItem nameElement = findNameElement(psi);
    if (nameElement instanceof SqlElement) {
      // A query whose FROM was never reached gets an ellipsis (unless the closer already follows)
      // and then "from <name>".
      if (psi instanceof SqlQueryExpression && !hadFrom) {
        if (!endsWithClosingElement) {
          builder.append(ellipsis);
          hadEllipsis = true;
        }
        appendQueryName(builder, nameElement);
      }
      else if (((SqlElement)nameElement).getTextOffset() >= limitOffset) {
        builder.append(getQueryName(nameElement));
      }
      // A name reaching the element's end counts as closing, which suppresses the trailing
      // ellipsis.
      if (((SqlElement)nameElement).getTextRange().getEndOffset() >= psi.getTextRange().getEndOffset()) {
        endsWithClosingElement = true;
      }
    }
    if (!endsWithClosingElement && !hadEllipsis) {
      builder.append(ellipsis);
    }

    if (psi instanceof SqlNAryExpression) {
      PsiElement singleSign = ((SqlNAryExpression)psi).getOpSignElement();
      // For n-ary expressions, an operator past the window is shown followed by "... ".
      if (singleSign != null && singleSign.getTextOffset() >= limitOffset) {
        builder.append(singleSign.getText());
        builder.append("... ");
      }
    }
  }

  private static String getQueryName(@NotNull NavigationItem nameElement) {
    String name = nameElement.getName();
    // Aliases are shown in brackets, e.g. "[t]".
    return nameElement instanceof SqlAsExpression ? "[" + name + "]" : name;
  }

  private static void appendQueryName(@NotNull StringBuilder builder, NavigationItem nameElement) {
    if (nameElement != null) {
      builder.append("from ").append(getQueryName(nameElement));
    }
  }

  /**
   * Both arguments may be null; any non-leaf yields false.
   */
  private static boolean isClosingElement(PsiElement first, PsiElement lastLeave) {
    if (!(lastLeave instanceof LeafPsiElement) || !(first instanceof LeafPsiElement)) {
      return false;
    }
    IElementType lastElementType = ((LeafPsiElement)lastLeave).getElementType();
    IElementType firstElementType = ((LeafPsiElement)first).getElementType();
    if (lastElementType == SqlCommonTokens.SQL_RIGHT_PAREN) return firstElementType == SqlCommonTokens.SQL_LEFT_PAREN;
    // END closes only when the first copied token is one of SqlCodeBlockProvider's block starters.
    if (lastElementType == SqlCommonKeywords.SQL_END) return SqlCodeBlockProvider.STARTERS.contains(firstElementType);
    return false;
  }

  @NotNull
  private static String getEllipsis(@Nullable PsiElement psi, @Nullable PsiElement last) {
    // Expression lists and declare statements report how many items remain after the last copied
    // token. Other elements use "... ".
    if (last != null && psi instanceof SqlExpressionList) {
      return getMoreText(SqlImplUtil.sqlChildren(psi).filter(SqlExpression.class), last);
    }
    if (last != null && psi instanceof SqlDeclareStatement) {
      return getMoreText(SqlImplUtil.sqlChildren(psi).filter(SqlDefinition.class), last);
    }
    return "... ";
  }

  @NotNull
  private static String getMoreText(@NotNull JBIterable<? extends PsiElement> items, @NotNull PsiElement last) {
    // Counts items starting strictly after the last copied token. In list a,b,c,d,e with the copy
    // ending in b, this gives "...[3 more]". The result is empty when none remain.
    TextRange lastTextRange = last.getTextRange();
    long count = items.filter(item -> item.getTextRange().getStartOffset() > lastTextRange.getEndOffset()).size();
    String s = count == 0 ? "" : "...[" + count + " more]";
    return s;
  }

  @Nullable
  private static NavigationItem findNameElement(@Nullable PsiElement psi) {
    // N-ary expressions are named by their left operand, searched recursively.
    if (psi instanceof SqlNAryExpression) return findNameElement(((SqlNAryExpression)psi).getLOperand());
    if (psi instanceof SqlDefinition) return ((SqlDefinition)psi).getNameElement();
    if (psi instanceof SqlAlterStatement) return ((SqlAlterStatement)psi).getAlterTargetReference();
    if (psi instanceof SqlQueryExpression) {
      SqlQueryExpression queryExpression = (SqlQueryExpression)psi;
      SqlTableExpression tableExpression = queryExpression.getTableExpression();
      // Queries take their name from the table expression.
      return findNameNode(tableExpression);
    }
    return null;
  }

  @Nullable
  private static NavigationItem findNameNode(@Nullable PsiElement element) {
    // Prefers the first AS alias in the FROM clause, then falls back to the first name element
    // anywhere inside.
    if (element instanceof SqlTableExpression) {
      SqlFromClause fromClause = ((SqlTableExpression)element).getFromClause();
      SqlAsExpression asExpression = SyntaxTraverser.psiTraverser(fromClause).filter(SqlAsExpression.class).first();
      if (asExpression != null) return asExpression;
    }
    return SyntaxTraverser.psiTraverser(element).filter(SqlNameElement.class).first();
  }

  @Override
  protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
    // Only long-number regions can start collapsed, controlled by the COLLAPSE_LONG_NUMBERS
    // setting; every other region starts expanded.
    if (node.getPsi() instanceof SqlLiteralExpression) {
      return SqlFoldingSettings.getInstance().COLLAPSE_LONG_NUMBERS;
    }
    return false;
  }

  @Override
  protected boolean isCustomFoldingRoot(@NotNull ASTNode node) {
    // SQL file nodes are the roots searched for custom region comments.
    return node.getElementType() instanceof SqlFileElementType;
  }
}
