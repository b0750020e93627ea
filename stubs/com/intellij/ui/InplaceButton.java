// Stand-in for the host IDE (not rebuilt): com.intellij.ui.InplaceButton.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.IconButton;

import javax.swing.JComponent;
import java.awt.event.ActionListener;

public class InplaceButton extends JComponent {
  private final IconButton mySource;
  /**
   * Never called here; the host button runs it on a click.
   */
  private final ActionListener myListener;
  private boolean myFillBg;

  public InplaceButton(IconButton source, ActionListener listener) {
    mySource = source;
    myListener = listener;
    setToolTipText(source.getTooltip());
  }

  public InplaceButton setFillBg(boolean fillBg) {
    myFillBg = fillBg;
    return this;
  }
}
