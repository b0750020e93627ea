// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubBase.
package com.intellij.psi.stubs;

public abstract class StubBase<T extends com.intellij.psi.PsiElement> implements StubElement<T> {
  private final StubElement myParent;
  private final IStubElementType myElementType;
  private final java.util.List<StubElement> myChildren = new java.util.ArrayList<StubElement>();
  private T myPsi;

  @SuppressWarnings("unchecked")
  protected StubBase(StubElement parent, IStubElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent instanceof StubBase) ((StubBase)parent).myChildren.add(this);
  }

  public StubElement getParentStub() {
    return myParent;
  }

  public java.util.List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  public IStubElementType getStubType() {
    return myElementType;
  }

  /**
   * Gives null until setPsi is called, unlike the platform, which creates the element on demand.
   */
  public T getPsi() {
    return myPsi;
  }

  public void setPsi(T psi) {
    myPsi = psi;
  }
}
