// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CaptionComponent.
package com.intellij.util.xml.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * The caption line of a DOM editor: a text and an icon.
 */
public class CaptionComponent extends JPanel implements Committable {
  private final JLabel myLabel = new JLabel();

  public CaptionComponent() {
    this(null, null);
  }

  public CaptionComponent(String text) {
    this(text, null);
  }

  public CaptionComponent(String text, Icon icon) {
    super(new BorderLayout());
    myLabel.setText(text);
    myLabel.setIcon(icon);
    add(myLabel, BorderLayout.CENTER);
  }

  public String getText() {
    return myLabel.getText();
  }

  public void setText(String text) {
    myLabel.setText(text);
  }
  public void setDescriptionText(String text) {
    myLabel.setToolTipText(text);
  }
  public void setBordered(boolean bordered) {
    setBorder(bordered ? javax.swing.BorderFactory.createEtchedBorder() : null);
  }
  /** Binds the caption's error panel to the elements; the stand-in host shows no errors. */
  public void initErrorPanel(com.intellij.util.xml.DomElement... elements) {
  }
  public void commit() {
  }
  public void reset() {
  }
  public void dispose() {
  }
  public void setIcon(Icon icon) {
    myLabel.setIcon(icon);
  }
}
