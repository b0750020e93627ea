// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.IStubElementType.
package com.intellij.psi.stubs;

public abstract class IStubElementType<S extends StubElement, P extends com.intellij.psi.PsiElement> extends com.intellij.psi.tree.IElementType {
  public IStubElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  public abstract P createPsi(S stub);

  public abstract void serialize(S stub, StubOutputStream dataStream) throws java.io.IOException;

  public abstract S deserialize(StubInputStream dataStream, StubElement parentStub) throws java.io.IOException;

  public abstract void indexStub(S stub, IndexSink sink);

  /** The id the stub is serialized under: by default the element type's name. */
  public String getId(S stub) {
    return getExternalId();
  }

  public String getExternalId() {
    return getLanguage() == null ? toString() : getLanguage().getID() + "." + toString();
  }
}
