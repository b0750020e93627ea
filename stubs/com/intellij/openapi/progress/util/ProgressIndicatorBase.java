// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.util.ProgressIndicatorBase.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

public class ProgressIndicatorBase implements ProgressIndicator {
  private volatile String myText = "";
  private volatile String myText2 = "";
  private volatile double myFraction;
  private volatile boolean myRunning;
  private volatile boolean myCanceled;

  public void start() { myRunning = true; myCanceled = false; }
  public void stop() { myRunning = false; }
  public void cancel() { myCanceled = true; }
  public boolean isRunning() { return myRunning; }
  public boolean isCanceled() { return myCanceled; }
  public void checkCanceled() throws ProcessCanceledException { if (myCanceled) throw new ProcessCanceledException(); }
  /**
   * Ignored here; the IDE class stores the flag and reports it through isIndeterminate.
   */
  public void setIndeterminate(boolean indeterminate) { }
  public void setText(String text) { myText = text; }
  public String getText() { return myText; }
  public void setText2(String text) { myText2 = text; }
  public String getText2() { return myText2; }
  public void setFraction(double fraction) { myFraction = fraction; }
  public double getFraction() { return myFraction; }
}
