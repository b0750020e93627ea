/*
 * Maps a URL back to a local source file by asking running JavaEE server processes to resolve it.
 * Only processes that are J2EEProcess instances, and whose integration's deployed-file URL
 * provider is an ApplicationServerUrlMapping, are asked; the first non-null file returned wins.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.fileEditor.impl.http.LocalFileFinder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeLocalFileFinder extends LocalFileFinder {
  
  @Override
  public VirtualFile findLocalFile(@NotNull final String url, @NotNull final Project project) {
    final ProcessHandler[] processes = ExecutionManager.getInstance(project).getRunningProcesses();
    // Processes are tried in the order the execution manager returns them, so when two deployments
    // can resolve the same URL the earlier process decides.
    for (ProcessHandler process : processes) {
      if (process instanceof J2EEProcess) {
        final J2EEProcess j2EEProcess = (J2EEProcess)process;
        final J2EEServerInstance javaeeServerInstance = j2EEProcess.getServerInstance();
        final AppServerDeployedFileUrlProvider integration = javaeeServerInstance.getIntegration().getDeployedFileUrlProvider();
        if (integration instanceof ApplicationServerUrlMapping) {
          final CommonModel model = j2EEProcess.getCommonStrategy();
          final VirtualFile virtualFile = ((ApplicationServerUrlMapping)integration).findSourceFile(javaeeServerInstance, model, url);
          if (virtualFile != null) {
            return virtualFile;
          }
        }
      }
    }

    // Reached when nothing is running or no mapping-capable server resolves the URL.
    return null;
  }
}
