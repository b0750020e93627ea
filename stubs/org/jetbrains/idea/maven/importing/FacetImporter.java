// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.importing.FacetImporter.
package org.jetbrains.idea.maven.importing;

public abstract class FacetImporter<FACET_TYPE extends com.intellij.facet.Facet, FACET_CONFIG_TYPE extends com.intellij.facet.FacetConfiguration,
  FACET_TYPE_TYPE extends com.intellij.facet.FacetType<FACET_TYPE, FACET_CONFIG_TYPE>> {
  protected final String myPluginGroupID;
  protected final String myPluginArtifactID;
  protected final FACET_TYPE_TYPE myFacetType;
  protected final String myDefaultFacetName;

  public FacetImporter(String pluginGroupId, String pluginArtifactId, FACET_TYPE_TYPE type, String defaultFacetName) {
    myPluginGroupID = pluginGroupId;
    myPluginArtifactID = pluginArtifactId;
    myFacetType = type;
    myDefaultFacetName = defaultFacetName;
  }

  public void resolve(com.intellij.openapi.project.Project project, org.jetbrains.idea.maven.project.MavenProject mavenProject,
                      org.jetbrains.idea.maven.server.NativeMavenProjectHolder nativeMavenProject,
                      org.jetbrains.idea.maven.server.MavenEmbedderWrapper embedder)
    throws org.jetbrains.idea.maven.utils.MavenProcessCanceledException {
  }

  /** The stand-in host creates no facets: a facet found on the module would be set up and reimported. */
  public void process(MavenModifiableModelsProvider modifiableModelsProvider, com.intellij.openapi.module.Module module,
                      MavenRootModelAdapter rootModel, org.jetbrains.idea.maven.project.MavenProjectsTree mavenModel,
                      org.jetbrains.idea.maven.project.MavenProject mavenProject, org.jetbrains.idea.maven.project.MavenProjectChanges changes,
                      java.util.Map<org.jetbrains.idea.maven.project.MavenProject, String> mavenProjectToModuleName,
                      java.util.List<org.jetbrains.idea.maven.project.MavenProjectsProcessorTask> postTasks) {
  }

  protected abstract void setupFacet(FACET_TYPE facet, org.jetbrains.idea.maven.project.MavenProject mavenProject);

  protected abstract void reimportFacet(MavenModifiableModelsProvider modelsProvider, com.intellij.openapi.module.Module module,
                                        MavenRootModelAdapter rootModel, FACET_TYPE facet, org.jetbrains.idea.maven.project.MavenProjectsTree mavenTree,
                                        org.jetbrains.idea.maven.project.MavenProject mavenProject,
                                        org.jetbrains.idea.maven.project.MavenProjectChanges changes,
                                        java.util.Map<org.jetbrains.idea.maven.project.MavenProject, String> mavenProjectToModuleName,
                                        java.util.List<org.jetbrains.idea.maven.project.MavenProjectsProcessorTask> postTasks);
}
