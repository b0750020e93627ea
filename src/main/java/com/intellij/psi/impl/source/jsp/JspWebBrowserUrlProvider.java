/*
 * Builds the browser URL for a JSP, JSPX or web HTML file, and decides which files the
 * open-in-browser action covers. getUrl maps the file to its web facet and a path relative to the
 * deployment target. It then scans running server processes for one whose server has a deployment
 * model for that facet, and asks the server integration for the deployed file's URL. The first
 * non-null URL is returned; any other outcome ends in a BrowserException. canHandleElement accepts
 * files with a JSP or JSPX base language, and HTML files only when they belong to a web facet.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.xml.util.HtmlUtil;

import org.jetbrains.annotations.NotNull;

public class JspWebBrowserUrlProvider extends WebBrowserUrlProvider implements DumbAware {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.JspWebBrowserUrlProvider");

  @NotNull
  public String getUrl(@NotNull PsiElement element) throws BrowserException {
    // The element may be the file itself or anything inside it.
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    LOG.assertTrue(file != null);
    final VirtualFile virtualFile = file.getVirtualFile();
    LOG.assertTrue(virtualFile != null);
    final Project project = file.getProject();
    WebFacet webFacet = WebUtil.getWebFacet(virtualFile, project);
    // Without a web facet there is no deployment to map the file to.
    if (webFacet == null)  throw new BrowserException(J2EEBundle.message("browser.web.faced.not.configured"));
    JspDeploymentManager deploymentManager = JspDeploymentManager.getInstance();
    String relativePath = deploymentManager.computeRelativeTargetPath(file, webFacet);

    // A null relative path skips the process search and ends in the exception below.
    if (relativePath != null) {
      ExecutionManager executionManager = ExecutionManager.getInstance(project);
      ProcessHandler[] handlers = executionManager.getRunningProcesses();

      for (final ProcessHandler processHandler : handlers) {
        // Only processes whose start has been notified and that are neither terminated nor
        // terminating are asked; the first one yielding a URL wins, in the order the execution
        // manager lists them.
        if (!processHandler.isProcessTerminated() && !processHandler.isProcessTerminating() ) {
          if (processHandler.isStartNotified()) {
            if (processHandler instanceof J2EEProcess) {
              final J2EEServerInstance serverInstance = ((J2EEProcess) processHandler).getServerInstance();
              final CommonModel commonModel = serverInstance.getCommonModel();
              DeploymentModel deploymentModel = DeploymentManagerEx.getInstanceEx( project).getModelForFacet(commonModel, webFacet);

              // A running server that has no deployment of this facet is skipped.
              if (deploymentModel != null) {
                final AppServerDeployedFileUrlProvider deployedFileUrlProvider = commonModel.getIntegration().getDeployedFileUrlProvider();
                String urlForDeployedFile;

                // URL mappings also receive the web facet; other providers get only the server,
                // model and relative path.
                if (deployedFileUrlProvider instanceof ApplicationServerUrlMapping) {
                  urlForDeployedFile = ((ApplicationServerUrlMapping)deployedFileUrlProvider).getUrlForDeployedFile(
                  serverInstance,
                  deploymentModel,
                  webFacet,
                  relativePath);
                } else {
                  urlForDeployedFile = deployedFileUrlProvider.getUrlForDeployedFile(serverInstance, deploymentModel, relativePath);
                }
                if (urlForDeployedFile != null) return urlForDeployedFile;
              }
            }
          }
        }
      }
    }
    // Reached when there is no relative path, no suitable running server, or every provider
    // returned null.
    throw new BrowserException(J2EEBundle.message("browser.no.suitable.configuration.running"));
  }

  public boolean canHandleElement(@NotNull PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    if (file == null) return false;
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return false;
    FileViewProvider fileViewProvider = file.getViewProvider();
    final Language language = fileViewProvider.getBaseLanguage();

    // Non-JSP files are accepted only if they are HTML and inside a web facet; JSP and JSPX files
    // are accepted without a facet check, and getUrl then reports a missing facet.
    if(StdLanguages.JSP != language && JSPXLanguage.INSTANCE != language){
      if (HtmlUtil.isHtmlFile(file))
        return WebUtil.getWebFacet(virtualFile, file.getProject()) != null;
      return false;
    }
    return true;
  }

  public String getOpenInBrowserActionDescription(@NotNull PsiFile file) {
    FileType fileType = file.getFileType();
    // Other file types, including HTML files that canHandleElement accepts, get no description
    // here.
    if (fileType != StdFileTypes.JSP && fileType != StdFileTypes.JSPX) return null;
    return J2EEBundle.message("action.open.jsp.file.in.browser.description");
  }
}
