// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.index.JavaMethodNameIndex.
package com.intellij.psi.impl.java.stubs.index;

public class JavaMethodNameIndex extends com.intellij.psi.stubs.StringStubIndexExtension<com.intellij.psi.PsiMethod> {
  private static final JavaMethodNameIndex ourInstance = new JavaMethodNameIndex();

  public static JavaMethodNameIndex getInstance() {
    return ourInstance;
  }

  public com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.PsiMethod> getKey() {
    return JavaStubIndexKeys.METHODS;
  }
}
