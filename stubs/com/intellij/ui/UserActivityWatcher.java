// Stand-in for the host IDE (not rebuilt): com.intellij.ui.UserActivityWatcher.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

/**
 * Tells its listeners when the user edits any text field, check box or combo box below the
 * registered components.
 */
public class UserActivityWatcher {
  private final List<UserActivityListener> myListeners = new CopyOnWriteArrayList<UserActivityListener>();

  public void addUserActivityListener(UserActivityListener listener) {
    myListeners.add(listener);
  }

  public void removeUserActivityListener(UserActivityListener listener) {
    myListeners.remove(listener);
  }

  private void fireStateChanged() {
    for (UserActivityListener listener : myListeners) {
      listener.stateChanged();
    }
  }

  /**
   * Only the children present at this call are walked; the IDE's watcher also follows components
   * added to these containers later.
   */
  public void register(Component component) {
    if (component instanceof JTextComponent) {
      ((JTextComponent)component).getDocument().addDocumentListener(new DocumentAdapter() {
        protected void textChanged(DocumentEvent e) {
          fireStateChanged();
        }
      });
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton)component).addActionListener(e -> fireStateChanged());
    }
    else if (component instanceof JComboBox) {
      ((JComboBox)component).addActionListener(e -> fireStateChanged());
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        register(child);
      }
    }
  }
}
