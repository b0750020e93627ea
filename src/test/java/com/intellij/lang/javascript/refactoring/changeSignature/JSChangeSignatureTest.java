package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.javaee.module.Dom;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.refactoring.JavascriptRefactoringSupportProvider;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import com.intellij.usageView.UsageInfo;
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
    // Mutable, because a parameter without an initializer gets no getInitializer entry at all.
    final Map<String, Object> answers = new HashMap<>(Map.of("getName", name, "isRest", rest));
    if (initializer != null) answers.put("getInitializer", expression(initializer));
    return Dom.of(JSParameter.class, answers);
  }

  /** What the script's parser (the host's, registered for the dialect) makes of the processor's texts: a call of "f(...)", a function of "function f(...) {}". */
  private static PsiElement parsed(String text) {
    // "function f" is 10 characters and " {}" 3, so "function f(b = 1, c) {}" gives "(b = 1, c)";
    // for a call, "f(y, null, x)" gives "(y, null, x)".
    return text.startsWith("function f")
           ? Dom.of(JSFunction.class, Map.of("getParameterList", Dom.of(JSParameterList.class, Map.of("getText", text.substring(10, text.length() - 3)))))
           : Dom.of(JSCallExpression.class, Map.of("getArgumentList", Dom.of(JSArgumentList.class, Map.of("getText", text.substring(1)))));
  }

  /** Runs the job with the script's parser registered for the dialect, making what parsed(text) makes. */
  private static void withScriptParser(Runnable job) {
    // The processor's text arrives as the contents of the view provider passed first.
    final ParserDefinition script = Dom.of(ParserDefinition.class, Map.of("createFile", (Function<Object[], Object>)args -> Dom.of(PsiFile.class,
      Map.of("getNode", Dom.of(ASTNode.class, Map.of("getPsi", parsed(((FileViewProvider)args[0]).getContents().toString())))))));
    // Registered for the dialect the function reports as its language, and removed in finally so
    // other tests never see it.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(JavaScriptSupportLoader.JAVASCRIPT_1_8, script);
    try {
      job.run();
    }
    finally {
      LanguageParserDefinitions.INSTANCE.removeExplicitExtension(JavaScriptSupportLoader.JAVASCRIPT_1_8, script);
    }
  }

  /** function f(a, b = 1, ...more) */
  private JSFunction function() {
    return function(parameter("a", null, false), parameter("b", "1", false), parameter("more", null, true));
  }

  private JSFunction function(JSParameter... parameters) {
    final JSParameterList list = Dom.of(JSParameterList.class, Map.of("getParameters", parameters, "getProject", myProject, "replace", recorded("replace")));
    final Map<String, Object> answers = new HashMap<>(Map.of("getName", "f", "getParameterList", list, "getProject", myProject,
      "getLanguage", JavaScriptSupportLoader.JAVASCRIPT_1_8, "getContainingFile", Dom.of(PsiFile.class, Map.of())));
    // Argument-less calls come with null args; methods starting with "is" answer false.
    for (String method : new String[]{"isReferencesArguments", "setName"}) {
      answers.put(method, (Function<Object[], Object>)args -> {
        myCalls.add(method + (args == null ? "" : " " + args[0]));
        return method.startsWith("is") ? false : null;
      });
    }
    return Dom.of(JSFunction.class, answers);
  }

  /** Records the call with its argument's text (an element's) or the argument. */
  private Function<Object[], Object> recorded(String method) {
    return args -> {
      // Elements are recorded by their text, so a replaced list shows as "(y, null, x)".
      myCalls.add(method + " " + (args[0] instanceof PsiElement ? ((PsiElement)args[0]).getText() : args[0]));
      return null;
    };
  }

  @Test
  void scriptRefactoringSupportOpensTheDialogOnTheFunctionAtTheCaret() {
    final JSFunction function = function();
    final PsiElement inBody = Dom.of(PsiElement.class, Map.of("getParent", function));
    final PsiFile file = Dom.of(PsiFile.class, Map.of("findElementAt", inBody));
    // Any offset works: the file answers every lookup with inBody, whose parent is the function.
    final Editor editor = Dom.of(Editor.class, Map.of("getCaretModel", Dom.of(CaretModel.class, Map.of("getOffset", 20))));

    final ChangeSignatureHandler handler = new JavascriptRefactoringSupportProvider().getChangeSignatureHandler();
    assertSame(function, handler.findTargetMember(file, editor));
    // the dialog is made for the function (it asks whether the function reads `arguments`); without a display OK is pressed on the signature as it is, which changes nothing
    handler.invoke(myProject, editor, file, null);
    assertEquals(List.of("isReferencesArguments"), myCalls);

    // the dialog starts from the function's parameters, each at its old place
    final StringBuilder parameters = new StringBuilder();
    for (JSParameterInfo info : new JSMethodDescriptor(function, false).getParameters()) {
      parameters.append(info.getOldIndex()).append(':').append(info.getTypeText()).append(info.getName()).append('=').append(info.getInitializer()).append(' ');
    }
    // A parameter without an initializer reads back an empty initializer, not null, and the rest
    // parameter's type text is "...".
    assertEquals("0:a= 1:b=1 2:...more= ", parameters.toString());
  }

  @Test
  void processorRenamesTheFunctionAndMovesTheArgumentsOfItsCalls() {
    final JSFunction function = function();
    // f(a, b = 1, ...more) becomes g(b = 1, c, a, ...more) where c is new with the default value "null"
    final JSChangeSignatureProcessor processor = new JSChangeSignatureProcessor(function, JSAttributeList.AccessType.PUBLIC, "g", "", new JSParameterInfo[]{
      new JSParameterInfo("b", "", "1", "", 1), new JSParameterInfo("c", "", "", "null", -1), new JSParameterInfo("a", "", "", "", 0),
      new JSParameterInfo("more", "...", "", "", 2)}, Set.of());

    // b (old 1) takes y, c is new and gets its default "null", a (old 0) takes x, and the rest
    // parameter more (old 2) takes 3 and every argument after it.
    assertEquals("(y, null, x, 3, 4)", processor.getNewArgumentListText(new JSExpression[]{expression("x"), expression("y"), expression("3"), expression("4")}, false));
    // in a caller chosen to take over c, c is passed on
    assertEquals("(y, c, x)", processor.getNewArgumentListText(new JSExpression[]{expression("x"), expression("y")}, true));
    // a missing argument is passed as undefined, missing ones at the end are left out
    assertEquals("(undefined, null, x)", processor.getNewArgumentListText(new JSExpression[]{expression("x")}, false));

    // a call f(x, y) as the usage: its reference takes the new name, its arguments and the declaration's parameters are rewritten
    final JSArgumentList arguments = Dom.of(JSArgumentList.class, Map.of("getArguments", new JSExpression[]{expression("x"), expression("y")},
                                                                         "getText", "(x, y)", "replace", recorded("replace")));
    // The reference's parent is the call whose argument list gets replaced.
    final JSReferenceExpression reference = Dom.of(JSReferenceExpression.class, Map.of(
      "getParent", Dom.of(JSCallExpression.class, Map.of("getArgumentList", arguments)), "handleElementRename", recorded("handleElementRename")));
    // The new argument and parameter texts are parsed, so the script's parser must be registered.
    withScriptParser(() -> processor.performRefactoring(new UsageInfo[]{new UsageInfo((PsiElement)reference)}));
    // The usage is rewritten before the declaration; c's default shows up in calls, never in the
    // declaration.
    assertEquals(List.of("handleElementRename g", "replace (y, null, x)", "setName g", "replace (b = 1, c, a, ...more)"), myCalls);
  }

  @Test
  void okRunsTheRefactoringOnceTheDialogsDataIsRight() {
    final JSFunction function = function();
    final String[] typed = {"1g"};
    final var dialog = new JSChangeSignatureDialog(function, false, function) {
      // the name as typed in the dialog
      public String getMethodName() {
        // Read through the array so the changed name is seen on the second OK.
        return typed[0];
      }

      void ok() {
        doOKAction();
      }

      // the parameter's name typed into the table's name column
      void rename(int row, String name) {
        // Column 0 holds the name.
        myParametersTableModel.setValueAt(name, row, 0);
      }
    };
    // a name that is no identifier is refused: the dialog stays open and nothing is changed
    dialog.ok();
    // "1g" starts with a digit, so it is no identifier.
    assertFalse(dialog.isOK());
    assertEquals(List.of("isReferencesArguments"), myCalls);
    typed[0] = "g";
    dialog.rename(0, "c");
    // OK runs the refactoring, which parses the new parameter list.
    withScriptParser(dialog::ok);
    assertTrue(dialog.isOK());
    // the table's parameters (the initializer and rest read from their cells) make the declaration's new list
    assertEquals(List.of("isReferencesArguments", "setName g", "replace (c, b = 1, ...more)"), myCalls);
  }
}
