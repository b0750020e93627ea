// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefClassImpl.
package com.intellij.codeInspection.reference;

public abstract class RefClassImpl implements RefClass {
  private int myFlags;

  public abstract RefManagerImpl getRefManager();

  public void setFlag(boolean value, int mask) {
    myFlags = value ? myFlags | mask : myFlags & ~mask;
  }

  public boolean checkFlag(int mask) {
    return (myFlags & mask) != 0;
  }
}
