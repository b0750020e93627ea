// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILightStubFileElementType.
package com.intellij.psi.tree;

public class ILightStubFileElementType<T extends com.intellij.psi.stubs.StubElement> extends IStubFileElementType<T> {
  public ILightStubFileElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  public com.intellij.psi.stubs.LightStubBuilder getBuilder() {
    return new com.intellij.psi.stubs.LightStubBuilder();
  }
}
