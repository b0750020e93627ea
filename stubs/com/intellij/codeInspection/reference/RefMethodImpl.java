// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefMethodImpl.
package com.intellij.codeInspection.reference;

public abstract class RefMethodImpl implements RefMethod {
  private int myFlags;

  public abstract RefManagerImpl getRefManager();

  public abstract void removeUnThrownExceptions(com.intellij.psi.PsiClass unThrownException);

  public abstract void addSuperMethod(RefMethodImpl refSuperMethod);

  public abstract void markExtended(RefMethodImpl method);

  public abstract void setLibraryOverride(boolean libraryOverride);

  public abstract void setBodyEmpty(boolean bodyEmpty);

  public abstract void updateThrowsList(com.intellij.psi.PsiClassType exceptionType);

  public void setFlag(boolean value, int mask) {
    myFlags = value ? myFlags | mask : myFlags & ~mask;
  }

  public boolean checkFlag(int mask) {
    return (myFlags & mask) != 0;
  }
}
