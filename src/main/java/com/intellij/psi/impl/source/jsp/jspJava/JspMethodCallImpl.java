/*
 * Represents a JSP method call, for example the output of a `<%= ... %>` expression, as a Java
 * method call expression of type void whose first child is its argument list. It has no method
 * reference in its own tree, so getMethodExpression builds one by parsing `out.print(<arguments>)`
 * in this element's context. That reference is stored in myExpression and reused until clearCaches
 * drops it. Resolution and type arguments are all taken from that built reference, and Java
 * visitors see the node as an ordinary method call.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaResolveResult;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.tree.java.ExpressionPsiElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JspMethodCallImpl extends ExpressionPsiElement implements JspMethodCall {
  /**
   * Holds the built method reference; null until the first getMethodExpression call and again
   * after clearCaches. Being volatile, a reference built on one thread is seen whole by others.
   */
  private volatile PsiReferenceExpression myExpression = null;

  public JspMethodCallImpl() {
    super(JspElementType.JSP_METHOD_CALL);
  }

  @NotNull
  public PsiReferenceExpression getMethodExpression() {
    PsiReferenceExpression methodExpression = myExpression;
    if(methodExpression == null) {
      PsiElementFactory factory = JavaPsiFacade.getInstance(getProject()).getElementFactory();
      try {
        final PsiExpressionList argumentList = getArgumentList();
        String argText = argumentList != null ? argumentList.getText() : "";
        // Strips the JSP expression delimiters so only the Java text stays, e.g. argument text
        // `<%= user.name %>` becomes ` user.name ` and the parsed text becomes `out.print(
        // user.name )`.
        if (argText.startsWith("<%=")) {
          argText = argText.substring(3);
        }
        if (argText.endsWith("%>")) {
          argText = argText.substring(0, argText.length() - 2);
        }
        // Parsing with this element as context lets names in the arguments resolve against the
        // surrounding JSP Java scope. Text such as `a) + (b` parses as `out.print(a) + (b)`, a
        // binary expression, so the cast fails and the fallback below is used.
        final PsiMethodCallExpression outPrint = (PsiMethodCallExpression)factory.createExpressionFromText("out.print(" + argText + ")", this);
        methodExpression = outPrint.getMethodExpression();
      }
      catch (ClassCastException ex) {
      }
      catch (IncorrectOperationException ioe) {}
      // If the arguments could not be parsed as one call, a bare `out.println()` still gives
      // callers a non-null reference, though it resolves without the real arguments.
      if (methodExpression == null) {
        try {
          PsiMethodCallExpression ref = (PsiMethodCallExpression)factory.createExpressionFromText("out.println()", this);
          methodExpression = ref.getMethodExpression();
        }
        catch (IncorrectOperationException ignored) {}
      }
      // The fallback result is cached too, so a bad argument text is not reparsed on each call
      // until clearCaches.
      myExpression = methodExpression;
    }
    // Reached only when both parses failed; the method is declared never to return null.
    if (methodExpression == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.getMethodExpression must not return null");
    }
    return methodExpression;
  }

  @NotNull
  public PsiReferenceParameterList getTypeArgumentList(){
    // Type arguments come from the built reference, so they are whatever the parsed `out.print`
    // text has, normally none.
    PsiReferenceParameterList parameterList = getMethodExpression().getParameterList();
    if (parameterList == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.getTypeArgumentList must not return null");
    }
    return parameterList;
  }

  @NotNull
  public PsiType[] getTypeArguments(){
    PsiType[] EMPTY_ARRAY = PsiType.EMPTY_ARRAY;
    if (EMPTY_ARRAY == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.getTypeArguments must not return null");
    }
    return EMPTY_ARRAY;
  }

  /**
   * Always void, whatever method the reference resolves to.
   */
  public PsiType getType() {
    return PsiType.VOID;
  }

  @NotNull
  public PsiExpressionList getArgumentList(){
    // The argument list must be the first child; any other first child throws ClassCastException,
    // and a childless node throws below.
    final PsiExpressionList child = (PsiExpressionList)getFirstChild();
    if (child == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.getArgumentList must not return null");
    }
    return child;
  }

  public PsiMethod resolveMethod(){
    // Resolves the built `out.print(...)` reference, so the overload is picked by the argument
    // types; the result may be null if nothing resolves.
    return (PsiMethod)getMethodExpression().resolve();
  }

  @NotNull
  public JavaResolveResult resolveMethodGenerics(){
    // Passing false resolves as complete code rather than tolerating incomplete code.
    final JavaResolveResult result = getMethodExpression().advancedResolve(false);
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.resolveMethodGenerics must not return null");
    }
    return result;
  }

  public String toString() {
    return "JspMethodCall";
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspMethodCallImpl.accept must not be null");
    }
    // Java visitors get visitMethodCallExpression, so Java inspections treat this node like any
    // method call; other visitors fall back to visitElement.
    if (visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitMethodCallExpression(this);
    }
    else{
      visitor.visitElement(this);
    }
  }

  /**
   * Dropping the cached reference makes the next getMethodExpression reparse from the current
   * argument text after the tree changes.
   */
  public void clearCaches() {
    super.clearCaches();
    myExpression = null;
  }
}
