/*
 * Parses FreeMarker text into a file and checks the shape of its tree, written as nested element
 * type names. The cases are if branches, operator priorities, macro call arguments, comment and
 * noparse directives in square syntax, and recovery from errors. The macro call tests reuse the
 * parse helper.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlParserTest {
  static FtlFile parse(String text) {
    // Registers the parser definition for the language before every parse. PsiFileFactory then
    // builds the file, named a.ftl, from the text.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(FtlLanguage.INSTANCE, new FtlParserDefinition());
    return (FtlFile)PsiFileFactory.getInstance(null).createFileFromText("a.ftl", FtlLanguage.INSTANCE, text);
  }

  /** The composite nodes under the root tag as TYPE(children...), tokens left out. */
  static String tree(String text) {
    return dump(parse(text).getNode().getFirstChildNode());
  }

  private static String dump(ASTNode node) {
    StringBuilder sb = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Leaf nodes are skipped, except error elements, which are kept even with no children so the
      // tests can see where parsing failed.
      if (child.getFirstChildNode() == null && !"ERROR_ELEMENT".equals(child.getElementType().toString())) continue;
      String inner = dump(child);
      // A node with no listed children prints as its bare type. For example, ELSE_DIRECTIVE in the
      // first test holds only text and prints without parentheses.
      sb.append(sb.length() == 0 ? "" : " ").append(child.getElementType()).append(inner.isEmpty() ? "" : "(" + inner + ")");
    }
    return sb.toString();
  }

  @Test
  void branchesAreSiblingsInsideTheIf() {
    assertEquals("IF_DIRECTIVE(REFERENCE_EXPRESSION ELSEIF_DIRECTIVE(REFERENCE_EXPRESSION) ELSE_DIRECTIVE)",
                 tree("<#if a>x<#elseif b>y<#else>z</#if>"));
  }

  @Test
  void directiveRightAfterABranchTagIsInsideTheBranch() {
    // The inner if right after <#else> becomes a child of ELSE_DIRECTIVE, not a sibling of it.
    assertEquals("IF_DIRECTIVE(REFERENCE_EXPRESSION ELSE_DIRECTIVE(IF_DIRECTIVE(REFERENCE_EXPRESSION)))", tree("<#if a>x<#else><#if b>y</#if></#if>"));
  }

  @Test
  void operatorPriorities() {
    // Unary minus and the call bind tighter than *, which binds tighter than +. The tree reads 1 +
    // ((-2) * a.b?c(3)), with the built-in ?c applied to a.b before the call with 3.
    assertEquals("INTERPOLATION(BINARY_EXPRESSION(NUMBER_LITERAL BINARY_EXPRESSION(UNARY_EXPRESSION(NUMBER_LITERAL) " +
                 "METHOD_CALL_EXPRESSION(BUILT_IN_EXPRESSION(REFERENCE_EXPRESSION(REFERENCE_EXPRESSION)) ARGUMENT_LIST(NUMBER_LITERAL)))))",
                 tree("${1 + -2 * a.b?c(3)}"));
  }

  @Test
  void macroCallArguments() {
    assertEquals("USER_DIRECTIVE(REFERENCE_EXPRESSION NAMED_PARAMETER_LIST(NAME_VALUE_PAIR(REFERENCE_EXPRESSION NUMBER_LITERAL) " +
                 "NAME_VALUE_PAIR(REFERENCE_EXPRESSION STRING_LITERAL(INTERPOLATION(REFERENCE_EXPRESSION)))))" +
                 " USER_DIRECTIVE(REFERENCE_EXPRESSION ARGUMENT_LIST(REFERENCE_EXPRESSION SEQUENCE_LITERAL(NUMBER_LITERAL)) MACRO_LOOP_VARIABLE REFERENCE_EXPRESSION)",
                 tree("<@m a=1 b=\"s${c}\"/><@n x, [1]; i>body</@n>"));
  }

  @Test
  void commentEndMarkerEndsWithItsClosingCharacter() {
    // getChildren(null) lists every child, leaves included, so index 1 is the node right after the
    // if directive. Its text ends at the ] of [/#comment], which leaves the y outside.
    assertEquals("[#comment]x[/#comment]", parse("[#if a][/#if][#comment]x[/#comment]y").getNode().getFirstChildNode().getChildren(null)[1].getText());
  }

  @Test
  void firstMarkupCommentOrNoparseFixesTheSquareSyntax() {
    // The <#if> inside noparse stays unparsed, while the [#if a] after it parses as an if. Square
    // syntax therefore holds from the leading comment onward.
    assertEquals("COMMENT_DIRECTIVE NOPARSE_DIRECTIVE IF_DIRECTIVE(REFERENCE_EXPRESSION)", tree("[#comment]x[/#comment][#noparse]<#if>[/#noparse][#if a]b[/#if]"));
  }

  @Test
  void errorsAreMarkedAndParsingGoesOn() {
    // The stray </#if> yields two error elements, and parsing resumes at the interpolation. The
    // list left open at the end gets an error element inside it.
    assertEquals("ERROR_ELEMENT ERROR_ELEMENT INTERPOLATION(REFERENCE_EXPRESSION) LIST_DIRECTIVE(RANGE_EXPRESSION(NUMBER_LITERAL NUMBER_LITERAL) ERROR_ELEMENT)",
                 tree("</#if>${a}<#list 1..3 as i>"));
  }
}
