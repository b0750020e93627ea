// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.ILightStubElementType.
package com.intellij.psi.stubs;

public abstract class ILightStubElementType<S extends StubElement, P extends com.intellij.psi.PsiElement> extends IStubElementType<S, P> {
  public ILightStubElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  public abstract S createStub(com.intellij.lang.LighterAST tree, com.intellij.lang.LighterASTNode node, StubElement parentStub);
}
