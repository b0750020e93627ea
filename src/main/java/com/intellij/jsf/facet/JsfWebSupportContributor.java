/*
 * Contributes JSF setup to a new Java EE web module when the JSF facet framework is selected in
 * the wizard. If the wizard produced an index JSP, its text is replaced with the faces.jsp
 * template. When a run configuration is also present, its browser URL is pointed at index.faces.
 */
package com.intellij.jsf.facet;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

public class JsfWebSupportContributor extends JavaeeFrameworkSupportContributorBase {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jsf.facet.JsfWebSupportContributor");

  protected boolean isApplicable(final JavaeeFrameworkSupportContributionModel model) {
    return model.isFacetFrameworkSelected(JsfFacetType.ID);
  }

  protected void setupWebFacet(final WebFacet webFacet, final JavaeeFrameworkSupportContributionModel model) {
    final VirtualFile indexJspFile = model.getIndexJspFile();
    if (indexJspFile != null) {
      final FileTemplate fileTemplate = FileTemplateManager.getInstance().getJ2eeTemplate("faces.jsp");
      try {
        // Overwrites the whole file with the template rendered from the default template
        // properties; a failed write is only logged at info level, and setup continues with the
        // run configuration.
        VfsUtil.saveText(indexJspFile, fileTemplate.getText(FileTemplateManager.getInstance().getDefaultProperties()));
      }
      catch (IOException e) {
        LOG.info(e);
      }
      // This step is reached only when an index JSP exists, since it sits inside that check.
      CommonModel runConfiguration = model.getRunConfiguration();
      if (runConfiguration != null) {
        String baseUrl = runConfiguration.getUrlToOpenInBrowser();
        // A null or empty URL falls back to the server model's default browser URL before
        // index.faces is appended.
        if (StringUtil.isEmpty(baseUrl)) {
          baseUrl = runConfiguration.getServerModel().getDefaultUrlForBrowser();
        }
        runConfiguration.setUrlToOpenInBrowser(DeploymentUtil.appendToPath(baseUrl, "index.faces"));
      }
    }
  }
}
