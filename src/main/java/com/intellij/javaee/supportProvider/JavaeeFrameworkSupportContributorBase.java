/*
 * Lets a Java EE framework contributor adjust a new module's artifacts, facets, deployment
 * descriptors and server run configuration through overridable hooks. setupFrameworkSupport first
 * checks isApplicable. It then passes each exploded WAR, EJB and EAR artifact the model offers to
 * its hook, then each web, EJB and application facet, then the run configuration if there is one.
 * The hooks for the web, EJB and application descriptor roots are queued until the project is
 * initialized, so they may run after the other hooks have returned. Every hook is empty by
 * default, and a null artifact, facet, root or run configuration skips its hook.
 */
package com.intellij.javaee.supportProvider;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.packaging.artifacts.ModifiableArtifact;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFrameworkSupportContributorBase extends JavaeeFrameworkSupportContributor {
  /**
   * Returning false makes setupFrameworkSupport skip every hook for this model.
   */
  protected boolean isApplicable(JavaeeFrameworkSupportContributionModel model) {
    return true;
  }

  protected void setupWebXml(WebApp webApp, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupEjbJarXml(EjbJar ejbJar, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupApplicationXml(JavaeeApplication application, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupExplodedWarArtifact(@NotNull ModifiableArtifact artifact, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupExplodedEarArtifact(@NotNull ModifiableArtifact artifact, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupExplodedEjbArtifact(@NotNull ModifiableArtifact artifact, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupServerRunConfiguration(@NotNull CommonModel commonModel, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupAppFacet(JavaeeApplicationFacet appFacet, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupEjbFacet(EjbFacet ejbFacet, JavaeeFrameworkSupportContributionModel model) {

  }

  protected void setupWebFacet(WebFacet webFacet, JavaeeFrameworkSupportContributionModel model) {
  }

  /**
   * Artifact hooks run first, then facet hooks, then the run configuration hook, all on the
   * calling thread; only the descriptor hooks queued inside setupFacets may come later.
   */
  public void setupFrameworkSupport(final JavaeeFrameworkSupportContributionModel model) {
    if (!isApplicable(model)) {
      return;
    }
    setupArtifacts(model);
    setupFacets(model);
    final CommonModel runConfiguration = model.getRunConfiguration();
    if (runConfiguration != null) {
      setupServerRunConfiguration(runConfiguration, model);
    }
  }

  private void setupFacets(final JavaeeFrameworkSupportContributionModel model) {
    // Each facet is looked up once here, and the same instances are used by the queued descriptor
    // step below.
    final WebFacet webFacet = model.getFacet(WebFacet.ID);
    if (webFacet != null) {
      setupWebFacet(webFacet, model);
    }
    final EjbFacet ejbFacet = model.getFacet(EjbFacet.ID);
    if (ejbFacet != null) {
      setupEjbFacet(ejbFacet, model);
    }
    final JavaeeApplicationFacet appFacet = model.getFacet(JavaeeApplicationFacet.ID);
    if (appFacet != null) {
      setupAppFacet(appFacet, model);
    }

    // The captured facets are read again only when the project is initialized, so a subclass must
    // not expect setupWebXml, setupEjbJarXml or setupApplicationXml to have run when
    // setupFrameworkSupport returns.
    StartupManager.getInstance(model.getProject()).runWhenProjectIsInitialized(new Runnable() {
      public void run() {
        if (webFacet != null) {
          // A facet without a descriptor root gets no descriptor hook, even though its facet hook
          // already ran.
          final WebApp webApp = webFacet.getRoot();
          if (webApp != null) {
            setupWebXml(webApp, model);
          }
        }
        if (ejbFacet != null) {
          final EjbJar ejbJar = ejbFacet.getXmlRoot();
          if (ejbJar != null) {
            setupEjbJarXml(ejbJar, model);
          }
        }
        if (appFacet != null) {
          final JavaeeApplication root = appFacet.getRoot();
          if (root != null) {
            setupApplicationXml(root, model);
          }
        }
      }
    });
  }

  /**
   * Artifacts are offered in the order WAR, EJB, EAR, and each may be absent from the model.
   */
  private void setupArtifacts(JavaeeFrameworkSupportContributionModel model) {
    final ModifiableArtifact warArtifact = model.getModifiableExplodedWarArtifact();
    if (warArtifact != null) {
      setupExplodedWarArtifact(warArtifact, model);
    }
    final ModifiableArtifact ejbArtifact = model.getModifiableExplodedEjbArtifact();
    if (ejbArtifact != null) {
      setupExplodedEjbArtifact(ejbArtifact, model);
    }
    final ModifiableArtifact earArtifact = model.getModifiableExplodedEarArtifact();
    if (earArtifact != null) {
      setupExplodedEarArtifact(earArtifact, model);
    }
  }
}
