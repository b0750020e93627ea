package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.javaee.module.Dom;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.refactoring.JavascriptRefactoringSupportProvider;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Change Signature of a JavaScript function, as the script's refactoring support hands it out. */
class JSChangeSignatureTest {
  private final Project myProject = Dom.of(Project.class, Map.of());
  /** The names of the function's methods that were called, with setName's argument. */
  private final List<String> myCalls = new ArrayList<>();

  private static JSExpression expression(String text) {
    return Dom.of(JSExpression.class, Map.of("getText", text));
  }

  private static JSParameter parameter(String name, String initializer, boolean rest) {
    final Map<String, Object> answers = new HashMap<>(Map.of("getName", name, "isRest", rest));
    if (initializer != null) answers.put("getInitializer", expression(initializer));
    return Dom.of(JSParameter.class, answers);
  }

  /** function f(a, b = 1, ...more) */
  private JSFunction function() {
    final JSParameterList list = Dom.of(JSParameterList.class, Map.of(
      "getParameters", new JSParameter[]{parameter("a", null, false), parameter("b", "1", false), parameter("more", null, true)},
      "getProject", myProject));
    final Map<String, Object> answers = new HashMap<>(Map.of("getName", "f", "getParameterList", list, "getProject", myProject));
    for (String method : new String[]{"isReferencesArguments", "setName"}) {
      answers.put(method, (Function<Object[], Object>)args -> {
        myCalls.add(method + (args == null ? "" : " " + args[0]));
        return method.startsWith("is") ? false : null;
      });
    }
    return Dom.of(JSFunction.class, answers);
  }

  @Test
  void scriptRefactoringSupportOpensTheDialogOnTheFunctionAtTheCaret() {
    final JSFunction function = function();
    final PsiElement inBody = Dom.of(PsiElement.class, Map.of("getParent", function));
    final PsiFile file = Dom.of(PsiFile.class, Map.of("findElementAt", inBody));
    final Editor editor = Dom.of(Editor.class, Map.of("getCaretModel", Dom.of(CaretModel.class, Map.of("getOffset", 20))));

    final ChangeSignatureHandler handler = new JavascriptRefactoringSupportProvider().getChangeSignatureHandler();
    assertSame(function, handler.findTargetMember(file, editor));
    // the dialog is made for the function (it asks whether the function reads `arguments`); without a display it is not shown
    handler.invoke(myProject, editor, file, null);
    assertEquals(List.of("isReferencesArguments"), myCalls);

    // the dialog starts from the function's parameters, each at its old place
    final StringBuilder parameters = new StringBuilder();
    for (JSParameterInfo info : new JSMethodDescriptor(function, false).getParameters()) {
      parameters.append(info.getOldIndex()).append(':').append(info.getTypeText()).append(info.getName()).append('=').append(info.getInitializer()).append(' ');
    }
    assertEquals("0:a= 1:b=1 2:...more= ", parameters.toString());
  }

  @Test
  void processorRenamesTheFunctionAndMovesTheArgumentsOfItsCalls() {
    final JSFunction function = function();
    // f(a, b = 1, ...more) becomes g(b = 1, c, a, ...more) where c is new with the default value "null"
    final JSChangeSignatureProcessor processor = new JSChangeSignatureProcessor(function, JSAttributeList.AccessType.PUBLIC, "g", "", new JSParameterInfo[]{
      new JSParameterInfo("b", "", "1", "", 1), new JSParameterInfo("c", "", "", "null", -1), new JSParameterInfo("a", "", "", "", 0),
      new JSParameterInfo("more", "...", "", "", 2)}, Set.of());

    assertEquals("(y, null, x, 3, 4)", processor.getNewArgumentListText(new JSExpression[]{expression("x"), expression("y"), expression("3"), expression("4")}, false));
    // in a caller chosen to take over c, c is passed on
    assertEquals("(y, c, x)", processor.getNewArgumentListText(new JSExpression[]{expression("x"), expression("y")}, true));
    // a missing argument is passed as undefined, missing ones at the end are left out
    assertEquals("(undefined, null, x)", processor.getNewArgumentListText(new JSExpression[]{expression("x")}, false));

    // the stand-in host finds no calls; the parameter list, unchanged here, is not touched
    new JSChangeSignatureProcessor(function, JSAttributeList.AccessType.PUBLIC, "g", "",
                                   new JSMethodDescriptor(function, false).getParameters().toArray(new JSParameterInfo[0]), Set.of()).run();
    assertEquals(List.of("setName g"), myCalls);
  }
}
