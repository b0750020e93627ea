package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.changeSignature.MethodDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature of a JavaScript or ActionScript function as the change-signature dialog starts
 * from: its name, its parameters in order, its visibility and return type.
 */
public class JSMethodDescriptor implements MethodDescriptor<JSParameterInfo> {
  private final JSFunction myMethod;
  /**
   * When true, isConstructor reports a constructor whatever the function is.
   */
  private final boolean myForceConstructor;

  public JSMethodDescriptor(JSFunction method, boolean forceConstructor) {
    myMethod = method;
    myForceConstructor = forceConstructor;
  }

  public JSFunction getMethod() {
    return myMethod;
  }

  public String getName() {
    // A nameless function gets "".
    return StringUtil.notNullize(myMethod.getName());
  }

  /**
   * The function's parameters, each with its old index: a rest parameter's type is "..." (the
   * dialog writes it before the name), an initializer is the text of the default value.
   */
  public List<JSParameterInfo> getParameters() {
    final List<JSParameterInfo> result = new ArrayList<JSParameterInfo>();
    final JSParameterList parameterList = myMethod.getParameterList();
    // A function with no parameter list has no parameters, and getParametersCount agrees with 0.
    if (parameterList == null) return result;
    final JSParameter[] parameters = parameterList.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      final JSParameter parameter = parameters[i];
      // A rest parameter's declared type is dropped in favour of "...", which the processor looks
      // for as a prefix to find rest parameters.
      final String type = parameter.isRest() ? "..." : StringUtil.notNullize(parameter.getTypeString());
      final JSExpression initializer = parameter.getInitializer();
      // An existing parameter has no default value for calls, and its old index is its position.
      result.add(new JSParameterInfo(parameter.getName(), type, initializer == null ? "" : initializer.getText(), "", i));
    }
    return result;
  }

  public int getParametersCount() {
    final JSParameterList parameterList = myMethod.getParameterList();
    return parameterList == null ? 0 : parameterList.getParameters().length;
  }

  /** The name of the function's access type (JSAttributeList.AccessType); public without modifiers. */
  public String getVisibility() {
    final JSAttributeList attributeList = myMethod.getAttributeList();
    // The enum constant's name. The processor turns it back with AccessType.valueOf.
    return (attributeList == null ? JSAttributeList.AccessType.PUBLIC : attributeList.getAccessType()).name();
  }

  /** Only ActionScript functions declare a return type and a visibility. */
  public ReadWriteOption canChangeReturnType() {
    return isActionScript() ? ReadWriteOption.ReadWrite : ReadWriteOption.None;
  }

  public boolean canChangeVisibility() {
    return isActionScript();
  }

  public boolean canChangeParameters() {
    return true;
  }

  public boolean canChangeName() {
    return true;
  }

  public boolean isConstructor() {
    return myForceConstructor || myMethod.isConstructor();
  }

  public boolean isActionScript() {
    return myMethod.getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_L4;
  }

  public boolean isEcmaScript6() {
    return myMethod.getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_6;
  }

  public String getReturnType() {
    // A plain JavaScript function always reports "".
    return isActionScript() ? StringUtil.notNullize(myMethod.getReturnTypeString()) : "";
  }
}
