// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.JVMNameUtil.
package com.intellij.debugger.engine;

public class JVMNameUtil {
  /** The JVM name of a class, counting from its nearest named class ("a.b.Outer$Inner"). */
  public static String getNonAnonymousClassName(com.intellij.psi.PsiClass aClass) {
    final com.intellij.psi.PsiClass outer = aClass.getContainingClass();
    if (outer != null) {
      final String outerName = getNonAnonymousClassName(outer);
      return outerName == null ? null : outerName + "$" + aClass.getName();
    }
    return aClass.getQualifiedName();
  }

  /** The method's JVM descriptor; the stand-in resolves no types, so its parameters are erased to their text. */
  public static JVMName getJVMSignature(final com.intellij.psi.PsiMethod method) {
    return new JVMName() {
      public String getName(DebugProcessImpl process) {
        final StringBuilder signature = new StringBuilder("(");
        if (method.getParameterList() != null) {
          for (com.intellij.psi.PsiParameter parameter : method.getParameterList().getParameters()) signature.append(parameter.getType().getCanonicalText());
        }
        // No return type is added, unlike a JVM descriptor such as "(I)V".
        return signature.append(")").toString();
      }
    };
  }

  /** The class whose code holds the position. */
  public static com.intellij.psi.PsiClass getClassAt(com.intellij.debugger.SourcePosition position) {
    final com.intellij.psi.PsiElement element = position.getFile().findElementAt(position.getOffset());
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.psi.PsiClass.class, false);
  }
}
