// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.AsyncProcessIcon.
package com.intellij.util.ui;

import com.intellij.openapi.Disposable;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Graphics;

/**
 * Nothing animates here; resume and suspend only flip the running flag, and dispose does nothing.
 */
public class AsyncProcessIcon extends JComponent implements Disposable {
  private boolean myRunning = true;

  public AsyncProcessIcon(String name) {
    setName(name);
  }

  protected void paintIcon(Graphics g, Icon icon, int x, int y) {
    if (icon != null) icon.paintIcon(this, g, x, y);
  }

  public void resume() { myRunning = true; }
  public void suspend() { myRunning = false; }
  public boolean isRunning() { return myRunning; }
  public void dispose() { }
}
