// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.EmptyProgressIndicator.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  public void setIndeterminate(boolean indeterminate) {
  }
  public void setText(String text) {
  }
  public void setText2(String text) {
  }
  public void setFraction(double fraction) {
  }
  public void checkCanceled() {
  }
}
