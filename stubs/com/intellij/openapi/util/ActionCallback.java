// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.ActionCallback.
package com.intellij.openapi.util;

public class ActionCallback {
  private boolean myDone;
  private final java.util.List<Runnable> myWhenDone = new java.util.ArrayList<Runnable>();

  public ActionCallback doWhenDone(Runnable runnable) {
    if (myDone) runnable.run();
    else myWhenDone.add(runnable);
    return this;
  }

  public void setDone() {
    myDone = true;
    for (Runnable runnable : myWhenDone) {
      runnable.run();
    }
    myWhenDone.clear();
  }

  public boolean isDone() {
    return myDone;
  }
  /** A callback that is done from the start. */
  public static class Done extends ActionCallback {
    public Done() {
      setDone();
    }
  }
}
