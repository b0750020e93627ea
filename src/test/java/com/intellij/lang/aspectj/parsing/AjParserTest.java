/*
 * Builds ASTs for AspectJ text with the registered parser definition's lexer and AjParser, then
 * checks their shape as strings of element type names. tree recurses over composite children and
 * skips leaf tokens, while members lists the first aspect's composite and error children together
 * with their text. The last two tests read the result through PSI instead, to check that pointcut
 * expressions are linked to their parents and that advices report their kind.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.impl.AjPointcutExpressionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

public class AjParserTest {
  /** The tree of the text as the host builds it: the registered definition's lexer and file node type, parsed by AjParser. */
  public static ASTNode parse(String text) {
    AjParserDefinition definition = new AjParserDefinition();
    // The definition is registered before the builder is made, so lookups of the language's parser
    // definition find this instance; each call registers it again.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(AspectJLanguage.INSTANCE, definition);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null), text);
    AjParser.INSTANCE.parse(definition.getFileNodeType(), builder);
    return builder.getTreeBuilt();
  }

  /** The composite nodes under the node as TYPE(children...), tokens left out. */
  public static String tree(ASTNode node) {
    StringBuilder sb = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Leaves with text are skipped unless they are error elements, so tokens disappear while
      // error elements (even empty ones) and zero-length nodes still print.
      if (child.getFirstChildNode() == null && child.getTextLength() > 0 && child.getElementType() != TokenType.ERROR_ELEMENT) continue;
      String inner = tree(child);
      // A separating space goes before every entry except the first, and parentheses appear only
      // when the child has printable children. An empty modifier list therefore prints as
      // MODIFIER_LIST, and one holding an annotation prints as MODIFIER_LIST(ANNOTATION(...)).
      sb.append(sb.length() == 0 ? "" : " ").append(child.getElementType()).append(inner.isEmpty() ? "" : "(" + inner + ")");
    }
    return sb.toString();
  }

  /** The members of the file's first declaration, each as TYPE:text. */
  private static List<String> members(String text) {
    List<String> result = new ArrayList<>();
    // Takes the first ASPECT child of the file; each text used with members declares one aspect.
    ASTNode aspect = parse(text).findChildByType(AspectJElementType.ASPECT);
    for (ASTNode child = aspect.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Keeps composites and error elements; an empty error element prints as "ERROR_ELEMENT:"
      // with nothing after the colon.
      if (child.getFirstChildNode() != null || child.getElementType() == TokenType.ERROR_ELEMENT) result.add(child.getElementType() + ":" + child.getText());
    }
    return result;
  }

  @Test
  void membersOfAnAspectGetTheJavaNodes() {
    ASTNode file = parse("package a;\n" +
                         "public privileged aspect Tracing extends AbstractTracing perthis(execution(* *(..))) {\n" +
                         "  @Deprecated public int Foo.count = bar;\n" +
                         "  java.lang.Object around(int x): call(* *(..)) { return proceed(); }\n" +
                         "  public a.Foo.new(int x) { }\n" +
                         "  public <T> java.util.List<T> Foo<T>.items() { return null; }\n" +
                         "  declare @type: Foo: @Marked;\n" +
                         "}");
    // The perthis clause becomes one AJ_POINTCUT_EXPRESSION inside the aspect. The advice gets
    // Java parameter and throws lists plus its own pointcut expression, and each inter-type member
    // wraps its target type in INTER_TYPE_REFERENCE.
    assertEquals("PACKAGE_STATEMENT(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST)) IMPORT_LIST " +
                 "AJ:ASPECT(MODIFIER_LIST EXTENDS_LIST(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST)) IMPLEMENTS_LIST AJ_POINTCUT_EXPRESSION " +
                 "AJ:INTER_TYPE_FIELD(MODIFIER_LIST(ANNOTATION(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST) ANNOTATION_PARAMETER_LIST)) TYPE " +
                 "AJ:INTER_TYPE_REFERENCE(TYPE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST))) REFERENCE_EXPRESSION) " +
                 "AJ:ADVICE(MODIFIER_LIST TYPE(JAVA_CODE_REFERENCE(JAVA_CODE_REFERENCE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST) " +
                 "REFERENCE_PARAMETER_LIST) REFERENCE_PARAMETER_LIST)) PARAMETER_LIST(PARAMETER(MODIFIER_LIST TYPE)) THROWS_LIST " +
                 "AJ_POINTCUT_EXPRESSION CODE_BLOCK) " +
                 "AJ:INTER_TYPE_METHOD(MODIFIER_LIST AJ:INTER_TYPE_REFERENCE(TYPE(JAVA_CODE_REFERENCE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST) " +
                 "REFERENCE_PARAMETER_LIST))) PARAMETER_LIST(PARAMETER(MODIFIER_LIST TYPE)) THROWS_LIST CODE_BLOCK) " +
                 "AJ:INTER_TYPE_METHOD(MODIFIER_LIST TYPE_PARAMETER_LIST(TYPE_PARAMETER(EXTENDS_LIST)) " +
                 "TYPE(JAVA_CODE_REFERENCE(JAVA_CODE_REFERENCE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST) REFERENCE_PARAMETER_LIST) " +
                 "REFERENCE_PARAMETER_LIST(TYPE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST))))) " +
                 "AJ:INTER_TYPE_REFERENCE(TYPE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST(TYPE(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST)))))) " +
                 "PARAMETER_LIST THROWS_LIST CODE_BLOCK) " +
                 "AJ:INTER_TYPE_TYPE_ANNOTATION(AJ_POINTCUT_EXPRESSION ANNOTATION(JAVA_CODE_REFERENCE(REFERENCE_PARAMETER_LIST) ANNOTATION_PARAMETER_LIST)))",
                 tree(file));
  }

  @Test
  void unfinishedWordsAndBareDeclareLeaveTheNextMemberAlone() {
    // The stray word foo becomes a TYPE followed by an empty error element, and declare with the
    // unknown word bar yields one error element; the method and field after them still parse as
    // members.
    assertEquals(List.of("TYPE:foo", "ERROR_ELEMENT:", "METHOD:void m() {}",
                         "ERROR_ELEMENT:bar", "FIELD:int x;"),
                 members("aspect A {\n foo\n void m() {}\n declare bar\n int x;\n}"));
  }

  @Test
  void arrayInitializerStaysInItsField() {
    // The initializer's braces stay inside field a, so the member after it is still parsed as
    // field b.
    assertEquals(List.of("FIELD:int[] a = {1, 2};", "FIELD:int b;"), members("aspect A {\n int[] a = {1, 2};\n int b;\n}"));
  }

  @Test
  void enumMembersFollowItsConstants() {
    // The expected string has no node for the constants or for B's body. The method m, after the
    // semicolon, is the only member node, and the enum appears as a CLASS node; IMPORT_LIST is
    // removed before comparing.
    assertEquals("CLASS(MODIFIER_LIST EXTENDS_LIST IMPLEMENTS_LIST METHOD(MODIFIER_LIST TYPE PARAMETER_LIST THROWS_LIST CODE_BLOCK))",
                 tree(parse("enum E { A(1), B { void n() {} }; void m() {} }")).replace("IMPORT_LIST ", ""));
  }

  @Test
  void strayTokensAtTopLevelAndAnOpenAspectAreErrors() {
    // The stray tokens before the aspect give one error element, and the aspect that lacks its
    // closing brace keeps its field and ends in an error element.
    assertEquals("ERROR_ELEMENT AJ:ASPECT(MODIFIER_LIST EXTENDS_LIST IMPLEMENTS_LIST FIELD(MODIFIER_LIST TYPE) ERROR_ELEMENT)",
                 tree(parse("; foo aspect A { int x;")).replace("IMPORT_LIST ", ""));
  }

  @Test
  void pointcutExpressionsAreLazyNodesWithTheirTokens() {
    ASTNode aspect = parse("aspect A {\n  pointcut traced(int x): execution(* *(..)) && args(x);\n" +
                           "  Object around(int x): traced(x) { return proceed(x); }\n}").findChildByType(AspectJElementType.ASPECT);
    List<String> found = new ArrayList<>();
    for (PsiElement declaration : new PsiElement[]{aspect.findChildByType(AspectJElementType.POINTCUT).getPsi(),
                                                   aspect.findChildByType(AspectJElementType.ADVICE).getPsi()}) {
      // The expression is found by class under each declaration. Its parent must be that
      // declaration, and each child's parent must be the expression, so the nodes are linked in
      // both directions.
      AjPointcutExpressionImpl expression = PsiTreeUtil.getChildOfType(declaration, AjPointcutExpressionImpl.class);
      assertSame(declaration, expression.getParent());
      StringBuilder tokens = new StringBuilder();
      for (PsiElement child : expression.getChildren()) {
        assertSame(expression, child.getParent());
        tokens.append(tokens.length() == 0 ? "" : "|").append(child.getText());
      }
      found.add(declaration.getClass().getSimpleName() + ":" + tokens);
    }
    // The children include white space tokens, which is why single spaces sit between some of the
    // bars.
    assertEquals(List.of("AjPointcutImpl:execution|(|*| |*|(|.|.|)|)| |&&| |args|(|x|)", "AjAdviceImpl:traced|(|x|)"), found);
  }

  @Test
  void advicesTellTheirKindFromTheirKeywords() {
    ASTNode aspect = parse("aspect A {\n  before(): call(* *(..)) { }\n  Object around(): call(* *(..)) { return proceed(); }\n" +
                           "  after() returning(Object o): call(* *(..)) { }\n}").findChildByType(AspectJElementType.ASPECT);
    List<String> kinds = new ArrayList<>();
    // The PSI's toString names the advice kind; after followed by returning gives AFTER_RETURNING.
    for (ASTNode advice : aspect.getChildren(TokenSet.create(AspectJElementType.ADVICE))) kinds.add(advice.getPsi().toString());
    assertEquals(List.of("AjAdvice:BEFORE", "AjAdvice:AROUND", "AjAdvice:AFTER_RETURNING"), kinds);
  }
}
