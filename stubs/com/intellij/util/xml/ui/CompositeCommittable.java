// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CompositeCommittable.
package com.intellij.util.xml.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A committable made of others: commit and reset reach each component added.
 */
public class CompositeCommittable implements Committable {
  private final List<Committable> myComponents = new ArrayList<Committable>();

  public final <T extends Committable> T addComponent(T panel) {
    myComponents.add(panel);
    com.intellij.openapi.util.Disposer.register(this, panel);
    return panel;
  }

  public void commit() {
    for (Committable component : myComponents) {
      component.commit();
    }
  }

  public void reset() {
    for (Committable component : myComponents) {
      component.reset();
    }
  }

  public List<Committable> getComponents() {
    return myComponents;
  }

  public void dispose() {
  }
}
