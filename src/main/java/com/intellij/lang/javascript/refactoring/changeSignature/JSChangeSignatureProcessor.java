package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Changes the signature of a JavaScript function as the dialog describes it: the function's name
 * and parameter list, and at each call the name and the arguments, which follow the parameters to
 * their new places (a new parameter is passed its default value). The callers chosen to propagate
 * the new parameters to get them too, and pass them on to their calls of the function.
 * ActionScript's visibility and return type are left as they are.
 */
public class JSChangeSignatureProcessor extends BaseRefactoringProcessor {
  /**
   * The function being changed. Its calls are found from it, and its parameter count is read again
   * while the arguments are rewritten.
   */
  private final JSFunction myMethod;
  private final String myNewName;
  private final JSParameterInfo[] myParameters;
  private final Set<JSFunction> myMethodsToPropagate;

  public JSChangeSignatureProcessor(JSFunction method, JSAttributeList.AccessType visibility, String methodName, String returnType,
                                    JSParameterInfo[] parameters, Set<JSFunction> methodsToPropagate) {
    super(method.getProject());
    myMethod = method;
    myNewName = methodName;
    myParameters = parameters;
    // Every processor made for a propagated caller gets this same set, so a call made inside any
    // chosen caller passes the new parameters on.
    myMethodsToPropagate = methodsToPropagate;
  }

  /** The arrow token (=>) of an arrow function, or null for any other function. */
  @Nullable
  public static IElementType isArrowFunction(JSFunction function) {
    final ASTNode node = function.getNode();
    // The node can be null. A function counts as an arrow function when its node holds the =>
    // token directly.
    return node != null && node.findChildByType(JSTokenTypes.EQGT) != null ? JSTokenTypes.EQGT : null;
  }

  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    return new UsageViewDescriptor() {
      public PsiElement[] getElements() {
        return new PsiElement[]{myMethod};
      }

      public String getProcessedElementsHeader() {
        return RefactoringBundle.message("changeSignature.refactoring.name");
      }

      public String getCodeReferencesText(int usagesCount, int filesCount) {
        return usagesCount + " call(s) in " + filesCount + " file(s)";
      }

      public String getCommentReferencesText(int usagesCount, int filesCount) {
        return null;
      }
    };
  }

  /**
   * The references to the function, or to the variable, assigned definition or property holding a
   * function expression: a reference that is called stands for its call.
   */
  protected UsageInfo[] findUsages() {
    final List<UsageInfo> result = new ArrayList<UsageInfo>();
    // A function expression's references point at what holds it, not at the expression. For `a.b =
    // function() {}` that is the left operand `a.b`.
    PsiElement target = myMethod instanceof JSFunctionExpression ? myMethod.getParent() : myMethod;
    if (target instanceof JSAssignmentExpression) target = ((JSAssignmentExpression)target).getLOperand();
    // All references are collected before any of them is changed.
    for (PsiReference reference : ReferencesSearch.search(target).findAll()) {
      result.add(new UsageInfo(reference.getElement()));
    }
    return result.toArray(new UsageInfo[result.size()]);
  }

  /**
   * The function's own calls and declaration are changed first, then each caller chosen for
   * propagation.
   */
  protected void performRefactoring(UsageInfo[] usages) {
    changeSignature(usages);
    for (JSFunction caller : myMethodsToPropagate) {
      final JSMethodDescriptor descriptor = new JSMethodDescriptor(caller, false);
      // The caller keeps its name, visibility and return type; only its parameter list gains the
      // new parameters.
      final JSChangeSignatureProcessor processor = new JSChangeSignatureProcessor(
        caller, JSAttributeList.AccessType.valueOf(descriptor.getVisibility()), descriptor.getName(), descriptor.getReturnType(),
        getPropagatedParameters(descriptor.getParameters()), myMethodsToPropagate);
      // This calls changeSignature, not run, so no second usage view or command is opened. The
      // caller's own calls are rewritten too.
      processor.changeSignature(processor.findUsages());
    }
  }

  /** A caller's parameters with the function's new ones added (before a rest parameter). */
  private JSParameterInfo[] getPropagatedParameters(List<JSParameterInfo> parameters) {
    int index = parameters.size();
    // A trailing rest parameter stays last. For a caller (a, ...rest) and a new parameter x, the
    // result is (a, x, ...rest).
    if (index > 0 && parameters.get(index - 1).getTypeText().startsWith("...")) index--;
    for (JSParameterInfo parameter : myParameters) {
      if (parameter.getOldIndex() < 0) {
        // Old index -1 marks the parameter as new for the caller's processor. Its type and default
        // value are kept and its initializer is empty. index++ keeps the new parameters in their
        // order.
        parameters.add(index++, new JSParameterInfo(parameter.getName(), parameter.getTypeText(), "", parameter.getDefaultValue(), -1));
      }
    }
    return parameters.toArray(new JSParameterInfo[parameters.size()]);
  }

  private void changeSignature(UsageInfo[] usages) {
    try {
      // A nameless function counts as named "", so any non-empty new name counts as a rename.
      final boolean renamed = !myNewName.equals(StringUtil.notNullize(myMethod.getName()));
      for (UsageInfo usage : usages) {
        final PsiElement element = usage.getElement();
        // A usage whose element is gone is skipped.
        if (element == null) continue;
        if (renamed && element instanceof PsiReference) ((PsiReference)element).handleElementRename(myNewName);
        final PsiElement parent = element.getParent();
        // Only a callee reference has the call as its parent. A reference passed as an argument
        // sits in the argument list, and its call is left alone.
        if (parent instanceof JSCallExpression && ((JSCallExpression)parent).getArgumentList() != null) {
          changeArguments(((JSCallExpression)parent).getArgumentList());
        }
      }
      if (renamed) myMethod.setName(myNewName);
      // The parameters must be replaced last. getNewArgumentListText reads the old parameter count
      // from myMethod, and the argument rewriting above depends on it.
      changeParameters();
    }
    catch (IncorrectOperationException e) {
      // Failures are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /** True when the parameters keep their order, names, types and initializers. */
  private boolean isParameterListUnchanged() {
    final List<JSParameterInfo> old = new JSMethodDescriptor(myMethod, false).getParameters();
    // Any added or removed parameter counts as a change.
    if (old.size() != myParameters.length) return false;
    for (int i = 0; i < myParameters.length; i++) {
      final JSParameterInfo parameter = myParameters[i];
      // An old index other than i means the parameter moved or is new. Old values are never null
      // (the descriptor uses ""), so the new ones are notNullized before comparing.
      if (parameter.getOldIndex() != i || !parameter.getName().equals(old.get(i).getName()) ||
          !StringUtil.notNullize(parameter.getTypeText()).equals(old.get(i).getTypeText()) ||
          !StringUtil.notNullize(parameter.getInitializer()).equals(old.get(i).getInitializer())) {
        return false;
      }
    }
    return true;
  }

  /** The function's parameter list is replaced by one parsed from the new parameters' text. */
  private void changeParameters() throws IncorrectOperationException {
    // When nothing changed, the list is not replaced, which keeps its formatting.
    if (isParameterListUnchanged()) return;
    // A throwaway function is parsed only to obtain a parameter list node.
    final StringBuilder text = new StringBuilder("function f(");
    for (int i = 0; i < myParameters.length; i++) {
      final JSParameterInfo parameter = myParameters[i];
      if (i > 0) text.append(", ");
      final String type = StringUtil.notNullize(parameter.getTypeText());
      // A rest parameter is written as its "..." type followed by its name, with no type or
      // initializer. For example: "function f(a:int = 1, ...rest) {}".
      if (type.startsWith("...")) {
        text.append(type).append(parameter.getName());
        continue;
      }
      text.append(parameter.getName());
      if (type.length() > 0) text.append(":").append(type);
      if (StringUtil.isNotEmpty(parameter.getInitializer())) text.append(" = ").append(parameter.getInitializer());
    }
    text.append(") {}");
    final PsiElement tree = parse(text.toString());
    // The parse result may be the function itself or a tree that holds it.
    final JSFunction parsed = tree instanceof JSFunction ? (JSFunction)tree : PsiTreeUtil.findChildOfType(tree, JSFunction.class);
    myMethod.getParameterList().replace(parsed.getParameterList());
  }

  /** The call's argument list is replaced by one parsed from the new arguments' text. */
  private void changeArguments(JSArgumentList argumentList) throws IncorrectOperationException {
    // a caller that takes over the new parameters passes them on
    final JSFunction caller = PsiTreeUtil.getParentOfType(argumentList, JSFunction.class);
    // passedOn is true only when the nearest enclosing function is a chosen caller, which then
    // passes its new parameters by name.
    final String text = getNewArgumentListText(argumentList.getArguments(), caller != null && myMethodsToPropagate.contains(caller));
    // An argument list whose text is already right is not touched.
    if (text.equals(argumentList.getText())) return;
    // For example "f(2, 0, 1)" parses as a call whose argument list is reused.
    final PsiElement tree = parse("f" + text);
    final JSCallExpression parsed = tree instanceof JSCallExpression ? (JSCallExpression)tree : PsiTreeUtil.findChildOfType(tree, JSCallExpression.class);
    argumentList.replace(parsed.getArgumentList());
  }

  /**
   * The text of a call's argument list in the new parameter order: an old parameter's argument
   * moves along, a new parameter gets its default value (its own name when passedOn, in a caller
   * that takes it over), and arguments past the old parameters stay at the end (a rest parameter
   * takes all from its old place on). An argument missing in the
   * middle is passed as undefined; trailing missing ones are left out.
   */
  String getNewArgumentListText(JSExpression[] arguments, boolean passedOn) {
    // A null entry marks an argument that is missing.
    final List<String> values = new ArrayList<String>();
    boolean rest = false;
    for (JSParameterInfo parameter : myParameters) {
      final int oldIndex = parameter.getOldIndex();
      if (StringUtil.notNullize(parameter.getTypeText()).startsWith("...")) {
        // A rest parameter takes every argument from its old index to the end. A new rest
        // parameter (old index -1) takes none. Parameters listed after it are not looked at.
        for (int i = oldIndex; oldIndex >= 0 && i < arguments.length; i++) values.add(arguments[i].getText());
        // This flag keeps the extra arguments from being added a second time below.
        rest = true;
        break;
      }
      // Example: old (a, b), new (b, a); the call f(1) gives [null, "1"], written "(undefined,
      // 1)".
      if (oldIndex >= 0) values.add(oldIndex < arguments.length ? arguments[oldIndex].getText() : null);
      else if (passedOn) values.add(parameter.getName());
      else values.add(StringUtil.isEmpty(parameter.getDefaultValue()) ? null : parameter.getDefaultValue());
    }
    // This is the declaration's current count, read before changeParameters replaces the list.
    // Example: old (a, b), new (b, x = 0, a); f(1, 2, 3) gives "(2, 0, 1, 3)".
    final int oldCount = new JSMethodDescriptor(myMethod, false).getParametersCount();
    for (int i = oldCount; i < arguments.length && !rest; i++) values.add(arguments[i].getText());
    while (!values.isEmpty() && values.get(values.size() - 1) == null) values.remove(values.size() - 1);

    final StringBuilder text = new StringBuilder("(");
    for (int i = 0; i < values.size(); i++) {
      if (i > 0) text.append(", ");
      // Only gaps in the middle reach this line, because trailing nulls were removed above.
      text.append(values.get(i) == null ? "undefined" : values.get(i));
    }
    return text.append(")").toString();
  }

  /** The text parsed as the function's language (dialect) would parse it. */
  private PsiElement parse(String text) {
    // The function's own dialect is used, so that, for example, ActionScript type annotations
    // parse.
    final Language dialect = myMethod.getLanguage();
    return JSChangeUtil.createJSTreeFromText(myProject, text, dialect).getPsi();
  }

  protected String getCommandName() {
    return RefactoringBundle.message("changeSignature.refactoring.name");
  }
}
