// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys.
package com.intellij.psi.impl.java.stubs.index;

public interface JavaStubIndexKeys {
  com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.PsiClass> CLASS_SHORT_NAMES = com.intellij.psi.stubs.StubIndexKey.createIndexKey("java.class.shortname");
  com.intellij.psi.stubs.StubIndexKey<Integer, com.intellij.psi.PsiClass> CLASS_FQN = com.intellij.psi.stubs.StubIndexKey.createIndexKey("java.class.fqn");
  com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.PsiField> FIELDS = com.intellij.psi.stubs.StubIndexKey.createIndexKey("java.field.name");
  com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.PsiMethod> METHODS = com.intellij.psi.stubs.StubIndexKey.createIndexKey("java.method.name");
}
