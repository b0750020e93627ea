/*
 * Runs the registered EJB Generate actions on a fake one-class editor and checks the source text
 * they leave behind. The fakes are built with Dom.of from maps of method name to a result, or to a
 * function of the call's arguments. The document writes into a StringBuilder and the caret is kept
 * in a one-element array, so inserts and caret moves made by the handler change the text that
 * generate returns. The file finds the class through the element at the caret, whose parent is the
 * class.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered Generate actions for EJB classes, run on a class with the caret inside it. */
class GenerateEjbMethodsTest {
  /**
   * The text is 11 characters long: '{' is at index 8, '\n' at 9 and '}' at 10.
   */
  private static final String CLASS_TEXT = "class A {\n}";

  /** Runs the action's handler on a class "class A {\n}" with the given methods and kind; gives the text afterwards. */
  private static String generate(BaseGenerateAction action, boolean anInterface, PsiMethod... methods) {
    final StringBuilder text = new StringBuilder(CLASS_TEXT);
    // The offset 10 is the closing brace, so the caret starts inside the class body. The array
    // lets the moveToOffset lambda write the value back.
    final int[] caret = {CLASS_TEXT.length() - 1};
    // insertString edits the same builder that getCharsSequence hands out, so the handler always
    // sees its own earlier inserts.
    final Document document = Dom.of(Document.class, Map.of(
      "getCharsSequence", (Function<Object[], Object>)args -> text,
      "insertString", (Function<Object[], Object>)args -> { text.insert((Integer)args[0], (CharSequence)args[1]); return null; }));
    final CaretModel caretModel = Dom.of(CaretModel.class, Map.of(
      "getOffset", (Function<Object[], Object>)args -> caret[0],
      "moveToOffset", (Function<Object[], Object>)args -> caret[0] = (Integer)args[0]));
    final Editor editor = Dom.of(Editor.class, Map.of("getDocument", document, "getCaretModel", caretModel));
    // The range 8 to 9 is where '{' sits in CLASS_TEXT, so brace-relative offsets worked out by
    // the handler land in the real text.
    final PsiElement lBrace = Dom.of(PsiElement.class, Map.of("getTextRange", new TextRange(8, 9)));
    final Project project = Dom.of(Project.class, Map.of());
    // The methods argument becomes getMethods, which lets each test say which methods the class
    // already has. No fields are given.
    final PsiClass aClass = Dom.of(PsiClass.class, Map.of("isInterface", anInterface, "getMethods", methods, "getFields", PsiField.EMPTY_ARRAY,
                                                          "getLBrace", lBrace, "getProject", project));
    // findElementAt returns this element for any offset, and its parent is the class, so the
    // handler always finds class A.
    final PsiElement atCaret = Dom.of(PsiElement.class, Map.of("getParent", aClass));
    final PsiFile file = Dom.of(PsiFile.class, Map.of("findElementAt", atCaret, "getProject", project));
    action.getHandler().invoke(project, editor, file);
    return text.toString();
  }

  /**
   * Builds a method whose modifier list returns an annotation only for the one name given and null
   * for every other name.
   */
  private static PsiMethod annotated(String annotation) {
    final PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of(
      "findAnnotation", (Function<Object[], Object>)args -> annotation.equals(args[0]) ? Dom.of(PsiAnnotation.class, Map.of()) : null));
    return Dom.of(PsiMethod.class, Map.of("getModifierList", modifiers));
  }

  @Test
  void interceptorMethodsAreAddedForTheKindsTheClassLacks() {
    // The class already has a PostConstruct method, so the expected text holds every other
    // interceptor kind and none for PostConstruct. Each kind is followed by a blank line, and all
    // of them go before the closing brace.
    assertEquals("class A {\n" +
                 "@javax.interceptor.AroundInvoke\n" +
                 "public Object aroundInvoke(javax.interceptor.InvocationContext invocationContext) throws Exception {\n" +
                 "return invocationContext.proceed();\n}\n\n" +
                 "@javax.interceptor.AroundTimeout\n" +
                 "public Object aroundTimeout(javax.interceptor.InvocationContext invocationContext) throws Exception {\n" +
                 "return invocationContext.proceed();\n}\n\n" +
                 "@javax.annotation.PreDestroy\npublic void preDestroy() {\n}\n\n" +
                 "@javax.ejb.PostActivate\npublic void postActivate() {\n}\n\n" +
                 "@javax.ejb.PrePassivate\npublic void prePassivate() {\n}\n" +
                 "\n}",
                 generate(new GenerateInterceptorMethods(), false, annotated("javax.annotation.PostConstruct")));
  }

  @Test
  void homeGetsAFinderAndTheBeanClassASelectMethod() {
    // When isInterface is true, a finder declaration is expected. When it is false, the same
    // action is expected to write an abstract ejbSelect method.
    assertEquals("class A {\njava.util.Collection findAll() throws javax.ejb.FinderException;\n\n}",
                 generate(new GenerateEJBFinderOrSelectorMethod(), true));
    assertEquals("class A {\npublic abstract java.util.Collection ejbSelectAll() throws javax.ejb.FinderException;\n\n}",
                 generate(new GenerateEJBFinderOrSelectorMethod(), false));
  }
}
