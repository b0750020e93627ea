/*
 * Tests CommittableViewletsPanel with a form that holds two editor viewlets, keyed GENERAL and
 * OTHER, in a split pane. The setup step adds one counting panel under GENERAL. Repeated
 * getComponent calls must run the setup only once and place the panel in the GENERAL viewlet.
 * Commit and reset on the outer panel must reach the added panel.
 */
package com.intellij.javaee.module.view;

import com.intellij.util.xml.ui.CommittablePanel;
import org.junit.jupiter.api.Test;

import javax.swing.*;
import java.awt.*;

import static org.junit.jupiter.api.Assertions.*;

class CommittableViewletsPanelTest {
  /**
   * Counts commit and reset calls and always returns the same label, so the test can see where the
   * label was placed.
   */
  private static class Part implements CommittablePanel {
    final JLabel myComponent = new JLabel();
    int myCommits;
    int myResets;

    public JComponent getComponent() {
      return myComponent;
    }

    public void commit() {
      myCommits++;
    }

    public void reset() {
      myResets++;
    }

    public void dispose() {
    }
  }

  private final EditorViewlet myGeneral = viewlet("GENERAL");
  private final EditorViewlet myOther = viewlet("OTHER");
  private final Part myPart = new Part();
  private int mySetUps;
  /**
   * The form built in the initializer holds both viewlets; setupViewlets counts its runs and
   * registers myPart under the GENERAL key.
   */
  private final CommittableViewletsPanel myPanel = new CommittableViewletsPanel(null) {
    private final JPanel myForm = new JPanel();

    {
      final JSplitPane split = new JSplitPane();
      split.setLeftComponent(myGeneral);
      split.setRightComponent(myOther);
      myForm.add(split);
    }

    protected void setupViewlets() {
      mySetUps++;
      addComponentForViewlet("GENERAL", myPart);
    }

    public JComponent createComponent() {
      return myForm;
    }
  };

  private static EditorViewlet viewlet(String key) {
    final EditorViewlet viewlet = new EditorViewlet();
    viewlet.setViewKey(key);
    return viewlet;
  }

  @Test
  void panelGoesIntoTheViewletOfItsKeyOnce() {
    myPanel.getComponent();
    myPanel.getComponent();
    // The second getComponent must not run setupViewlets again.
    assertEquals(1, mySetUps);
    // The part's label ends up inside the GENERAL viewlet, and OTHER stays empty.
    assertSame(myGeneral, myPart.myComponent.getParent());
    assertEquals(0, myOther.getComponentCount());
    // Building the component resets the part once.
    assertEquals(1, myPart.myResets);
  }

  @Test
  void commitAndResetReachTheAddedPanels() {
    myPanel.getComponent();
    myPanel.commit();
    myPanel.reset();
    assertEquals(1, myPart.myCommits);
    // One reset comes from building the component and one from the explicit reset, which makes
    // two; the commit count is one.
    assertEquals(2, myPart.myResets);
  }
}
