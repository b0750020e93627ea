/*
 * A toolbar button that lets the user pick external files, and directories if allowed, and adds
 * each pick to the deployment settings panel as an external-file deployment source. The provider
 * supplies a file filter and a directories-allowed flag. A custom chooser descriptor applies the
 * filter to which plain files are shown and selectable. It applies the flag only to whether
 * folders can be chosen.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.util.PlatformIcons;

import java.io.FileFilter;

import org.jetbrains.annotations.NotNull;

public class AddExternalFileToDeployAction extends AnActionButton{
  private final DeploymentSettingsPanel myPanel;
  private ExternalFileDeploymentProvider myExternalFileDeploymentProvider;

  public AddExternalFileToDeployAction(@NotNull final DeploymentSettingsPanel panel, @NotNull final ExternalFileDeploymentProvider externalFileDeploymentProvider) {
    super("External Source...", null, PlatformIcons.JAR_ICON);
    myPanel = panel;
    myExternalFileDeploymentProvider = externalFileDeploymentProvider;
  }

  public void actionPerformed(final AnActionEvent e) {

    final FileFilter fileFilter = myExternalFileDeploymentProvider.getDeployableFileFilter();
    // The flags allow choosing files, folders and jars treated as files, several at once, but not
    // jar contents. The overrides below narrow this further.
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, true, true, false, true){
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (!super.isFileVisible(file, showHiddenFiles)) {
          return false;
        }
        // Directories always stay visible so the user can browse into them, even when they cannot
        // be selected.
        if (file.isDirectory()) {
          return true;
        }
        return fileFilter.accept(VfsUtil.virtualToIoFile(file));
      }

      public boolean isFileSelectable(VirtualFile file) {
        if (!super.isFileSelectable(file)) {
          return false;
        }
        if (file.isDirectory()) {
          return myExternalFileDeploymentProvider.isDirectoriesAllowed();
        }
        return fileFilter.accept(VfsUtil.virtualToIoFile(file));
      }
    };
    // The title mentions directories only when the provider allows them; for example, it reads
    // "Select files to deploy" when it does not.
    descriptor.setTitle("Select files " + (myExternalFileDeploymentProvider.isDirectoriesAllowed() ? "or directories " : "")
                        + "to deploy");
    final VirtualFile[] files = FileChooser.chooseFiles(myPanel.getProject(), descriptor);
    final JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();
    // Each chosen entry becomes its own deployment source, converted to an IO file; an empty
    // result adds nothing.
    for (VirtualFile file : files) {
      myPanel.addDeploymentModel(deploymentUtil.createExternalFileDeploymentSource(VfsUtil.virtualToIoFile(file)));
    }
  }
}
