/*
 * Acts as a progress indicator and as a small component: a legend icon is shown while idle, and
 * between start and stop or cancel it is swapped for a panel with a spinning icon, a status label,
 * a progress bar and a cancel button. The label and bar are not updated when progress values
 * change. They are refreshed each time the animated icon repaints, which reads the current text
 * and fraction. Visibility changes are run on the Swing event thread, so the view can be flipped
 * from any thread.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.ui.popup.IconButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.InplaceButton;
import com.intellij.util.ui.AsyncProcessIcon;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows a legend icon, replaced by a cancellable progress panel while the indicator is running.
 */
public class LegendStatusAndProgressIcon extends ProgressIndicatorBase implements Disposable {

  private final JPanel myPanel;

  private final JPanel myProgressPanel;
  private final JProgressBar myProgressBar;
  private final JLabel myLabel;
  /**
   * The spinner's paint callback drives refreshing: every repaint of the animated icon calls
   * update(), so the status follows the animation rate.
   */
  private final AsyncProcessIcon myProgressIcon = new AsyncProcessIcon("Progress") {

    protected void paintIcon(Graphics g, Icon icon, int x, int y) {
      super.paintIcon(g, icon, x, y);
      LegendStatusAndProgressIcon.this.update();
    }
  };

  private final JLabel myLegendLabel;

  public LegendStatusAndProgressIcon(Icon legend) {

    myPanel = new JPanel(new BorderLayout());
    myProgressPanel = new JPanel(new BorderLayout(5, 2));
    myProgressBar = new JProgressBar();
    myLabel = new JLabel();
    myProgressPanel.add(myProgressIcon, BorderLayout.WEST);
    myProgressPanel.add(myLabel, BorderLayout.CENTER);
    final JPanel progressBarPanel = new JPanel(new BorderLayout());
    myProgressPanel.add(progressBarPanel, BorderLayout.EAST);
    progressBarPanel.add(myProgressBar, BorderLayout.CENTER);
    progressBarPanel.add(
      new InplaceButton(
        new IconButton(
          JpaMessages.message("button.text.cancel"),
          IconLoader.getIcon("/process/stop.png"),
          IconLoader.getIcon("/process/stopHovered.png")
        ),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            cancel();
          }
        }
      ).setFillBg(true),
      BorderLayout.EAST
    );

    // Hidden until start() shows it in place of the legend.
    myProgressPanel.setVisible(false);
    // The bar runs from 0 to 1000, so a fraction of 0.25 shows as 250.
    myProgressBar.setMaximum(1000);

    myLegendLabel = new JLabel(legend);

    myPanel.add(myLegendLabel, BorderLayout.NORTH);
    myPanel.add(myProgressPanel, BorderLayout.SOUTH);

    // Ties the spinner's lifetime to this indicator, so disposing this object also disposes the
    // icon.
    Disposer.register(this, myProgressIcon);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void start() {
    super.start();
    // The view is shown first, and then the animation is resumed, which starts the update() calls.
    flipView(true);
    myProgressIcon.resume();
  }

  public void stop() {
    super.stop();
    // Suspending the spinner stops the refreshes before the progress panel is hidden.
    myProgressIcon.suspend();
    flipView(false);
  }

  public void cancel() {
    // Reached from the cancel button as well as from callers, and brings the legend back.
    super.cancel();
    flipView(false);
  }

  private void flipView(final boolean start) {
    // Runs the flip at once on the event thread, or queues it there otherwise.
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      public void run() {
        myProgressPanel.setVisible(start);
        myLegendLabel.setVisible(!start);
      }
    });
  }

  private void update() {
    // For example, text "Scanning" with text2 "Foo.java" gives "Scanning: Foo.java", and an empty
    // text2 gives just "Scanning".
    final String newText = getText() + (StringUtil.isNotEmpty(getText2()) ? ": " + getText2() : "");
    myLabel.setText(newText);
    myLabel.setToolTipText(newText);
    myProgressBar.setValue((int)(getFraction() * 1000));
    // Repaints the label and bar at once during the icon's paint, instead of waiting for a queued
    // repaint.
    myLabel.paintImmediately(0, 0, myLabel.getWidth(), myLabel.getHeight());
    myProgressBar.paintImmediately(0, 0, myProgressBar.getWidth(), myProgressBar.getHeight());
  }

  /**
   * Nothing to release here, because the spinner is disposed through the Disposer registration.
   */
  public void dispose() {
  }
}
