// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnAction.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(String text) {
    this(text, null, null);
  }

  public AnAction(String text, String description, javax.swing.Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  /** Brings the event's presentation up to date; enabled unless a subclass says otherwise. */
  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
  /** Keys that run the action while the component has the focus; the stand-in host binds none. */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    myShortcutSet = shortcutSet;
  }

  private ShortcutSet myShortcutSet = new ShortcutSet() { };

  /** The keys of the action: the last set registered, none at first. */
  public final ShortcutSet getShortcutSet() {
    return myShortcutSet;
  }
  /** Takes the other action's text, description and icon. */
  public final void copyFrom(AnAction sourceAction) {
    final Presentation source = sourceAction.getTemplatePresentation();
    myTemplatePresentation.setText(source.getText());
    myTemplatePresentation.setDescription(source.getDescription());
    myTemplatePresentation.setIcon(source.getIcon());
  }
  /**
   * As above, the keys are only stored.
   */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    myShortcutSet = shortcutSet;
  }
}
