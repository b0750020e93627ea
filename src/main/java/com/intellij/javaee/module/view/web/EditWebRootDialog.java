/*
 * Edits one web resource directory entry: a local folder path plus a relative path in the
 * deployment directory. The constructor builds the form, fills it from the given WebRootData or
 * sets the relative path to "/" for a new entry, and calls init. On OK, doOKAction resolves the
 * path and offers to create the folder if it is missing. It then rejects folders outside the
 * module's content roots and folders nested with an existing root in either direction, and the
 * dialog closes only if every check passes. Callers then read the result with saveWebRoot, which
 * resolves the path again.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FieldPanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.PathUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class EditWebRootDialog extends DialogWrapper {
  private JPanel myPanel;
  private FieldPanel myRootField;
  /**
   * Roots already configured; OK is refused if the chosen folder contains, or lies inside, any of
   * them that still resolves to a file.
   */
  private final List<WebRootData> myExistingRoots;
  private JTextField myURI;
  private JLabel myURILabel;
  private final Project myProject;
  private final Module myModule;

  /**
   * webRoot is null for a new entry; with enablePathField false the folder is read-only and only
   * the relative path can change.
   */
  public EditWebRootDialog(Project project, WebRootData webRoot, boolean enablePathField, final Module module, List<WebRootData> existingRoots) {
    super(project, false);
    myProject = project;
    myModule = module;
    myExistingRoots = existingRoots;
    // Must run before myRootField or myURI is used, because it creates them.
    $$$setupUI$$$();

    ActionListener browseButtonActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        descriptor.setTitle(J2EEBundle.message("dialog.title.web.resource.directory"));
        descriptor.setDescription(J2EEBundle.message("dialog.description.web.resource.directory"));
        // Browsing is limited to the module's content roots, which matches the check made on OK.
        descriptor.setRoots(ModuleRootManager.getInstance(module).getContentRoots());
        final String oldPath = myRootField.getText();
        final VirtualFile initialDir;
        // An empty field opens the chooser with nothing preselected; a path that no longer exists
        // also gives a null initialDir.
        if (oldPath == null || oldPath.length() == 0) {
          initialDir = null;
        }
        else {
          File oldFile = new File(oldPath);
          initialDir = LocalFileSystem.getInstance().findFileByIoFile(oldFile);
        }
        final VirtualFile file = FileChooser.chooseFile(project, descriptor, initialDir);
        // A cancelled chooser leaves the field unchanged.
        if (file == null) {
          return;
        }
        myRootField.setText(FileUtil.toSystemDependentName(file.getPath()));
      }
    };
    myRootField.setLabelText(J2EEBundle.message("label.new.web.root.web.resource.directory.path"));
    myRootField.setBrowseButtonActionListener(browseButtonActionListener);

    myRootField.createComponent();
    if (webRoot != null) {
      // The stored URL is shown as a platform-specific path; getFile converts the text back with
      // toSystemIndependentName.
      myRootField.setText(FileUtil.toSystemDependentName(PathUtil.toPresentableUrl(webRoot.getUrl())));
      myURI.setText(webRoot.getRelativePath());
    }
    else {
      myURI.setText("/");
    }
    myURILabel.setLabelFor(myURI);
    myRootField.setEnabled(enablePathField);
    setTitle(J2EEBundle.message("dialog.title.web.resource.directory.path"));
    // Called last, after every field is filled, so the panel that createNorthPanel returns is
    // already complete.
    init();
  }

  /**
   * The form goes in the north panel and an empty panel fills the center.
   */
  protected JComponent createNorthPanel() {
    return myPanel;
  }

  protected JComponent createCenterPanel() {
    return new JPanel();
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("project.creatingModules.resourceWeb");
  }

  protected void doOKAction() {
    // One-element array so the anonymous Runnable below can store the newly created directory.
    final VirtualFile[] file = {getFile()};
    if (file[0] == null) {
      final String path = myRootField.getText();
      final int ret = Messages.showYesNoDialog(J2EEBundle.message("confirmation.text.create.directory", path),
                                               J2EEBundle.message("message.title.directory.not.found"), Messages.getQuestionIcon());
      // Any answer other than Yes (0) keeps the dialog open without creating anything.
      if (ret != 0) {
        return;
      }
      // Holds an IOException from inside the write action, because compute cannot throw it.
      final IOException[] exception = {null};
      // The folder is created inside a write action, wrapped in a command named by the bundle
      // message.
      CommandProcessor.getInstance().executeCommand(myProject, new Runnable() {
        public void run() {
          file[0] = ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {
            public VirtualFile compute() {
              try {
                File ioFile = new File(path);
                // Missing parents are created on disk through java.io, and
                // refreshAndFindFileByIoFile then makes them visible to the virtual file system.
                // For /p/web/pages with only /p present, /p/web is created on disk, refreshed, and
                // pages is created as its child.
                FileUtil.createParentDirs(ioFile);
                final File parentFile = ioFile.getParentFile();
                // A path with no parent component yields null and ends in the error dialog below.
                if (parentFile == null) {
                  return null;
                }
                VirtualFile parent = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(parentFile);
                if (parent == null) {
                  return null;
                }

                return parent.createChildDirectory(this, ioFile.getName());
              }
              catch (IOException e) {
                exception[0] = e;
                return null;
              }
            }
          });
        }
      }, J2EEBundle.message("command.name.creating.web.root.dir"), this);
      // A null file with no exception means the parent could not be found; the message part is
      // then empty.
      if (exception[0] != null || file[0] == null) {
        String message = exception[0] == null ? "" : exception[0].getMessage();
        Messages.showErrorDialog(J2EEBundle.message("message.text.error.creating.directory", message), J2EEBundle.message("message.title.error"));
        return;
      }
    }
    final VirtualFile[] contentRoots = ModuleRootManager.getInstance(myModule).getContentRoots();
    // isAncestor with strict=false, so a content root itself is accepted as the web root.
    if (!isFileUnder(file[0], contentRoots)) {
      Messages.showErrorDialog(J2EEBundle.message("message.text.web.resource.directory.should.be.located.under.module.root"),
                               J2EEBundle.message("message.title.directory.not.in.module"));
      return;
    }

    for (WebRootData existingRoot : myExistingRoots) {
      final VirtualFile existingFile = existingRoot.findFile();
      // Existing roots whose folder no longer resolves are skipped.
      if (existingFile == null) {
        continue;
      }

      // With strict=false this also matches the same folder, so picking an existing root again
      // shows this first message.
      if (VfsUtil.isAncestor(existingFile, file[0], false)) {
        Messages.showErrorDialog(J2EEBundle.message("message.text.existing.web.resource.directory.configured.in.dir.which.includes.dir", FileUtil.toSystemDependentName(existingFile.getPath()),
                                                                                                             FileUtil.toSystemDependentName(file[0].getPath())), J2EEBundle.message("message.title.conflicting.directory.found"));
        return;
      }
      if (VfsUtil.isAncestor(file[0], existingFile, false)) {
        Messages.showErrorDialog(J2EEBundle.message("message.text.existing.web.resource.directory.configured.in.dir.which.will.be.included.in.dir", FileUtil.toSystemDependentName(existingFile.getPath()),
                                                                                                             FileUtil.toSystemDependentName(file[0].getPath())), J2EEBundle.message("message.title.conflicting.directory.found"));
        return;
      }
    }
    // Reached only after every check passes; only here does the dialog close with OK.
    super.doOKAction();
  }

  /**
   * True when file equals any root or lies under one; false for an empty array.
   */
  private static boolean isFileUnder(final VirtualFile file, final VirtualFile[] roots) {
    for (VirtualFile root : roots) {
      if (VfsUtil.isAncestor(root, file, false)) return true;
    }
    return false;
  }

  @Nullable
  public WebRootData saveWebRoot() {
    // Resolves the field text again instead of reusing the result from doOKAction; if the folder
    // has vanished it shows an error and returns null.
    VirtualFile file = getFile();
    if (file == null) {
      Messages.showErrorDialog(J2EEBundle.message("message.text.cannot.find.file", FileUtil.toSystemDependentName(myRootField.getText())),
                               J2EEBundle.message("message.title.file.not.found"));
      return null;
    }
    else {
      // The relative path is stored exactly as typed, with no checks.
      return new WebRootData(file.getUrl(), myURI.getText());
    }
  }

  @Nullable
  private VirtualFile getFile() {
    // The field shows platform separators, but the lookup by path needs forward slashes.
    String path = FileUtil.toSystemIndependentName(myRootField.getText());
    return LocalFileSystem.getInstance().findFileByPath(path);
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.javaee.module.view.web.EditWebRootDialog";
  }

  public JComponent getPreferredFocusedComponent() {
    // When the folder field is disabled, focus starts in the relative path field.
    return myRootField.isEnabled() ? myRootField.getTextField() : myURI;
  }

  /**
   * Builds the form as a three-row grid: the folder field in row 0 and, in row 1, a nested panel
   * holding the relative path label and its text field.
   */
  private void $$$setupUI$$$() {
    JPanel panel1 = new JPanel();
    myPanel = panel1;
    panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final FieldPanel fieldPanel1 = new FieldPanel();
    myRootField = fieldPanel1;
    panel1.add(fieldPanel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label1 = new JLabel();
    myURILabel = label1;
    // The bundle text may contain an ampersand mnemonic marker, which $$$loadLabelText$$$ removes.
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.web.root.dialog.relative.path.in.deployment.directory"));
    panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextField textField1 = new JTextField();
    myURI = textField1;
    panel2.add(textField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                               GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                               GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Strips ampersand markers. The first '&' followed by another character makes that character
    // the mnemonic, and "&&" gives one literal '&'. For example, "&Relative path" becomes
    // "Relative path" with mnemonic 'R' at index 0, and "A&&B" becomes "A&B" with no mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A trailing '&' is dropped and ends the scan.
        if (i == text.length()) break;
        // Markers after the first are still removed but set no mnemonic.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is a position in the stripped text, not in the original string.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
