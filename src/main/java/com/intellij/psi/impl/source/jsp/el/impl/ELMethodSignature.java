/*
 * Parses a method signature string of the form return type, a space, then parameter types in
 * parentheses. It can then render that signature as a public method declaration under any chosen
 * name, with generated parameter names.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jetbrains.annotations.Nullable;

public class ELMethodSignature {
  private final String myReturnType;
  private final ArrayList<String> myParameters;
  private final int myParamStartIndex;
  private final String mySignature;

  public ELMethodSignature(String methodSignature) {
    mySignature = methodSignature;
    // return type ends at the first space; parameter types follow in parentheses
    int returnType = methodSignature.indexOf(' ');
    // Without a space the whole string is the return type, and the parenthesis search below starts
    // at the end, so no parameters are found.
    if (returnType == -1) returnType = methodSignature.length();

    myReturnType = methodSignature.substring(0, returnType);
    myParameters = new ArrayList<String>(1);

    // The search starts at the space, so a parenthesis inside the return type part is never taken
    // as the parameter start.
    myParamStartIndex = methodSignature.indexOf('(', returnType);
    if (myParamStartIndex != -1) {
      int paramEnd = methodSignature.indexOf(')', myParamStartIndex);
      // A missing closing parenthesis makes the rest of the string the parameter list.
      if (paramEnd == -1) paramEnd = methodSignature.length();

      final String params = methodSignature.substring(myParamStartIndex + 1, paramEnd);
      // Spaces, tabs and commas all separate tokens, so "int, long" yields the two entries int and
      // long.
      final StringTokenizer paramTokenizer = new StringTokenizer(params," \t,");
      while(paramTokenizer.hasMoreElements()) {
        myParameters.add(paramTokenizer.nextToken());
      }
    }
  }

  /**
   * Example: for "String foo(int, long)" the return type is String, the parameters are int and
   * long, and name bar gives "public String bar(int p0, long p1)"; null when the signature had no
   * opening parenthesis.
   */
  @Nullable
  public String getSignatureForMethodName(String methodName) {
    if (myParamStartIndex != -1 && myReturnType != null) {
      final StringBuilder buf = new StringBuilder();
      buf.append("public ").append(myReturnType).append(' ').append(methodName).append('(');
      for(int i = 0, myParametersSize = myParameters.size(); i < myParametersSize; i++) {
        final String param = myParameters.get(i);
        if (i > 0) buf.append(", ");
        buf.append(param).append(" p").append(i);
      }
      buf.append(')');
      return buf.toString();
    }
    return null;
  }

  public String getReturnType() {
    return myReturnType;
  }

  /**
   * Returns the internal list itself, so a caller's changes alter this signature's parameters.
   */
  public ArrayList<String> getParameters() {
    return myParameters;
  }

  public String getSignature() {
    return mySignature;
  }
}
