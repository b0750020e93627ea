/*
 * Holds a staging target between reset and apply. resetEditorFrom reads it from the model through
 * the subclass's getTargetModelEditor, and applyEditorTo writes the same object back. The panel
 * carries only the titled border; subclasses supply getKind.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportManagerConfigurable;
import com.intellij.javaee.transport.TransportTarget;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits the staging target of a remote server model, on the host chosen in the configurable.
 */
public abstract class RemoteStagingTargetEditor<M> {
  private final TransportManagerConfigurable myTransportManagerConfigurable;
  private final JPanel myPanel = new JPanel();

  protected RemoteStagingTargetEditor(TransportManagerConfigurable transportManagerConfigurable, String caption) {
    myTransportManagerConfigurable = transportManagerConfigurable;
    myPanel.setBorder(BorderFactory.createTitledBorder(caption));
  }

  /**
   * Null until resetEditorFrom runs; if applyEditorTo comes first, it writes null.
   */
  private TransportTarget myTarget;

  public void resetEditorFrom(M model) {
    myTarget = getTargetModelEditor(model).getStagingTarget();
  }

  public void applyEditorTo(M model) {
    getTargetModelEditor(model).setStagingTarget(myTarget);
  }

  protected abstract RemoteStagingTarget getTargetModelEditor(M model);

  protected abstract TransportTargetKind getKind();

  /**
   * Gives the titled panel as the editor's root component.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
