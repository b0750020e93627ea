/*
 * Edits one configured application server in a settings panel: its name, the roots of the library
 * that the servers model keeps for it, and any settings that its integration's helper supplies.
 * The constructor builds the form and takes the helper's editor, or an editor that does nothing.
 * reset copies the server's name and persistent data into the form. apply writes the root changes,
 * commits the library inside a write action, then copies the editor's state into the persistent
 * data. isModified combines a flag set by listeners and cleared by reset and apply with the
 * library editor's own pending changes.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.ExistingLibraryEditor;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryRootsComponent;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.Nullable;

public class ApplicationServerConfigurable implements UnnamedConfigurable {
  private final ApplicationServerImpl myAppServerInstallation;

  private JPanel myPanel;
  private JTextField myName;
  private boolean myIsModified = false;
  private JPanel myServerSpecificSettings;
  private final ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> myServerEditor;
  /**
   * True only while reset runs, so change events that resetFrom fires in the helper editor do not
   * mark the form modified.
   */
  private boolean myIsInUpdating = false;
  private JLabel myNameLabel;
  private final ApplicationServersModelProvider myAppServersModelProvider;
  private final LibraryRootsComponent myLibraryRootsComponent;
  private final ExistingLibraryEditor myLibraryEditor;
  private JPanel myLibrariesPanel;

  public ApplicationServerConfigurable(final ApplicationServerImpl applicationServer,
                                       final ApplicationServersModelProvider appServersModelProvider) {
    myAppServersModelProvider = appServersModelProvider;
    // Creates myPanel, the name field and label, and both sub-panels; it must run before any of
    // them is touched, including the setLabelFor call below.
    $$$setupUI$$$();
    myNameLabel.setLabelFor(myName);

    // Must be assigned before createServerConfigurable and getLibrary, both of which read it; the
    // model provider was stored earlier for getLibrary as well.
    myAppServerInstallation = applicationServer;

    myServerEditor = createServerConfigurable ();

    final Library library = getLibrary();
    myLibraryEditor = new ExistingLibraryEditor(library, null);
    // Registering under the helper's editor ties the library editor's and the roots component's
    // lifetimes to it, so disposing myServerEditor releases all three.
    Disposer.register(myServerEditor, myLibraryEditor);
    myLibraryRootsComponent = new LibraryRootsComponent (null, myLibraryEditor);
    Disposer.register(myServerEditor, myLibraryRootsComponent);

    myServerEditor.addSettingsEditorListener(new SettingsEditorListener<ApplicationServerPersistentData>() {
      public void stateChanged(final SettingsEditor<ApplicationServerPersistentData> settingsEditor) {
        // Ignores events fired while reset loads the persistent data into the editor.
        if (myIsInUpdating) return;
        myIsModified = true;
      }
    });

    myServerSpecificSettings.setLayout(new BorderLayout());
    final JComponent specificComponent = myServerEditor.getComponent();
    // The server-specific panel is shown only when the editor supplies a component; otherwise it
    // stays hidden.
    if (specificComponent != null) {
      myServerSpecificSettings.add(specificComponent);
      myServerSpecificSettings.setVisible(true);
    } else {
      myServerSpecificSettings.setVisible(false);
    }

    // The designer grid set during setup is replaced by BorderLayout so that the roots component
    // fills the titled libraries panel.
    myLibrariesPanel.setLayout(new BorderLayout());
    myLibrariesPanel.add(myLibraryRootsComponent.getComponent(), BorderLayout.CENTER);
    // This listener does not check myIsInUpdating, so the setText in reset sets the flag; reset
    // clears it again afterwards.
    myName.getDocument().addDocumentListener(
      new DocumentAdapter() {
        public void textChanged(final DocumentEvent documentEvent) {
          myIsModified = true;
        }
      }
    );
    // Keeps the library's name in step with the field on every edit of the text.
    myName.getDocument().addDocumentListener(
      new DocumentAdapter() {
        public void textChanged(final DocumentEvent documentEvent) {
          updateName();
        }
      }
    );
  }

  /**
   * Reads the name back from the library editor, which follows the field through updateName, not
   * from the server's stored name.
   */
  public String getCurrentServerName () {
    return myLibraryEditor.getName();
  }

  private void updateName () {
    myLibraryRootsComponent.renameLibrary(myName.getText());
  }

  /**
   * Looks up the library that the shared servers model keeps for this server; the constructor uses
   * it once to build the library editor.
   */
  private Library getLibrary() {
    return myAppServersModelProvider.getApplicationServersModel().getLibrary(myAppServerInstallation);
  }

  @Nullable
  private ApplicationServerHelper getHelper() {
    // Null when the server has no source integration or the integration gives no helper.
    final AppServerIntegration integration = myAppServerInstallation.getSourceIntegration();
    return integration != null ? integration.getApplicationServerHelper() : null;
  }

  /**
   * Falls back to an editor that does nothing when there is no helper or the helper creates no
   * editor, so myServerEditor is never null.
   */
  private ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> createServerConfigurable() {
    final ApplicationServerHelper helper = getHelper();
    if (helper == null) return new NullApplicationServerPersistentDataEditor();
    final ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> result = helper.createConfigurable();
    if (result == null) {
      return new NullApplicationServerPersistentDataEditor();
    }
    return result;
  }

  public JComponent createComponent() {
    return myPanel;
  }

  public boolean isModified() {
    // Pending library edits count as modifications even when neither the name nor the server
    // settings changed.
    return myIsModified || myLibraryEditor.hasChanges ();
  }

  public void apply() throws ConfigurationException {
    // Root edits are pushed into the library editor first so that the commit below includes them.
    myLibraryRootsComponent.applyProperties();

    // Committing changes the library model, which the platform allows only inside a write action.
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            myLibraryEditor.commit();
          }
        }
    );
    // Server-specific settings are copied into the server's persistent data after the library has
    // been committed.
    myServerEditor.applyTo(myAppServerInstallation.getPersistentData());
    myIsModified = false;
  }

  public void reset() {
    try {
      // Set before anything is loaded so that the helper editor's listener ignores the events
      // resetFrom fires; the finally block clears it even if a step throws.
      myIsInUpdating = true;
      myName.setText(myAppServerInstallation.getName());
      myLibraryRootsComponent.resetProperties();
      myServerEditor.resetFrom(myAppServerInstallation.getPersistentData());
      // Cleared last because the setText above has already set the flag through the name field's
      // listener.
      myIsModified = false;
    }
    finally {
      myIsInUpdating = false;
    }
  }

  public void disposeUIResources() {
    // Disposes the helper editor and, through the registrations made in the constructor, the
    // library editor and the roots component.
    Disposer.dispose(myServerEditor);
  }

  /** @noinspection ALL */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Three rows by two columns: the name label and field go on row 0, server-specific settings on
    // row 1, and libraries on row 2; rows 1 and 2 span both columns.
    myPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    myName = new JTextField();
    myPanel.add(myName, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, 20), null));
    myNameLabel = new JLabel();
    loadLabelText(myNameLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.application.server.name"));
    myPanel.add(myNameLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myLibrariesPanel = new JPanel();
    myLibrariesPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1));
    myLibrariesPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndentWithoutInsets");
    myPanel.add(myLibrariesPanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myLibrariesPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndentWithoutInsets.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("label.application.server.containing.libraries"), 0, 0, (Font)null, (Color)null));
    myServerSpecificSettings = new JPanel();
    myPanel.add(myServerSpecificSettings, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Strips '&' markers from text and uses the character after the first single '&' as the
   * mnemonic; "&&" gives a literal '&'. For example "Server &name:" becomes "Server name:" with
   * mnemonic 'n' at index 7.
   */
  private void loadLabelText(final JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the end marks no character, so parsing stops and the '&' is dropped.
        if (i == text.length()) break;
        // Only the first marker sets the mnemonic; when the '&' escapes another '&', that '&' is
        // appended as text.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index counts positions in the stripped result rather than in text, since earlier
          // markers were removed.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Used when no helper editor exists: it reads and writes nothing, and createEditor returns null.
   */
  private static class NullApplicationServerPersistentDataEditor extends ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> {
    public void resetEditorFrom(final ApplicationServerPersistentData applicationServerPersistentData) {
    }

    public void applyEditorTo(final ApplicationServerPersistentData applicationServerPersistentData) {

    }

    public JComponent createEditor() {
      return null;
    }

    public void disposeEditor() {
    }
  }
}
