// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.IStubFileElementType.
package com.intellij.psi.tree;

public class IStubFileElementType<T extends com.intellij.psi.stubs.StubElement> extends IFileElementType {
  public IStubFileElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  public int getStubVersion() {
    return 0;
  }

  public void indexStub(T stub, com.intellij.psi.stubs.IndexSink sink) {
  }
}
