/*
 * Recognises web deployment descriptors and turns each into web facet settings. The file pattern
 * accepts a file whose name matches the web descriptor metadata and that either has a `web-app`
 * root tag or lies in a `WEB-INF` directory. For each matched descriptor, `setupConfiguration`
 * derives one web root from where the file sits. `setupFacet` fills the facet's source roots from
 * the module's root model.
 */
package com.intellij.javaee.web.framework;

import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkDetector;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class WebFrameworkDetector extends JavaeeFrameworkDetector<WebFacet, WebFacetConfiguration> {
  public WebFrameworkDetector() {
    super("web");
  }

  @NotNull
  public ElementPattern<FileContent> createSuitableFilePattern() {
    return FileContentPattern.fileContent().withName(DeploymentDescriptorsConstants.WEB_XML_META_DATA.getFileName()).
      andOr(FileContentPattern.fileContent().xmlWithRootTag("web-app"), FileContentPattern.fileContent().inDirectory("WEB-INF"));
  }

  public WebFacetType getFacetType() {
    return WebFacetType.getInstance();
  }

  public void setupFacet(@NotNull final WebFacet facet, final ModifiableRootModel model) {
    // Passing false leaves test source roots out, so the facet gets only the module's production
    // source root URLs.
    String[] webRoots = model.getSourceRootUrls(false);
    // The cast assumes the facet's configuration is the `WebFacetConfigurationImpl`
    // implementation, since that type holds the setters.
    final WebFacetConfigurationImpl configuration = ((WebFacetConfigurationImpl)facet.getConfiguration());
    configuration.setSourceRoots(Arrays.asList(webRoots));
  }

  protected void setupConfiguration(final WebFacetConfiguration facetConfiguration, final VirtualFile webXml) {
    final WebFacetConfigurationImpl configuration = ((WebFacetConfigurationImpl)facetConfiguration);
    final VirtualFile webXmlDir = webXml.getParent();
    // A descriptor with no parent directory adds no web root at all.
    if (webXmlDir != null) {
      final VirtualFile webRootDir = webXmlDir.getParent();
      final String weibInfPath = DeploymentDescriptorsConstants.WEB_XML_META_DATA.getDirectoryPath();
      final WebRootData webRoot;
      // Standard layout: when the descriptor's folder has the descriptor directory's name and a
      // parent, the parent is the web root, mapped to "/". For example, `site/<dir>/web.xml` makes
      // `site` the root at "/".
      if (webRootDir != null && weibInfPath.equals(webXmlDir.getName())) {
        webRoot = new WebRootData(webRootDir.getUrl(), "/");
      }
      else {
        // Otherwise the descriptor's own folder becomes the root, mapped to "/" plus the directory
        // path, so the descriptor still resolves under its usual path.
        webRoot = new WebRootData(webXmlDir.getUrl(), "/" + weibInfPath);
      }
      configuration.addWebRoot(webRoot);
    }
  }
}
