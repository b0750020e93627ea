// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetBasedFrameworkSupportProvider.
package com.intellij.facet.ui;

public abstract class FacetBasedFrameworkSupportProvider<T> extends com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider implements com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase {
  private final com.intellij.facet.FacetType myFacetType;

  protected FacetBasedFrameworkSupportProvider(com.intellij.facet.FacetType facetType) {
    super(getProviderId(facetType.getId()), facetType.getPresentableName());
    myFacetType = facetType;
  }

  public com.intellij.facet.FacetType getFacetType() {
    return myFacetType;
  }

  /** Whether the module already has a facet of this type. */
  public boolean isSupportAlreadyAdded(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ui.configuration.FacetsProvider facetsProvider) {
    return !facetsProvider.getFacetsByType(module, myFacetType.getId()).isEmpty();
  }

  protected abstract void setupConfiguration(T facet, com.intellij.openapi.roots.ModifiableRootModel rootModel, com.intellij.ide.util.frameworkSupport.FrameworkVersion version);

  protected void onFacetCreated(T facet, com.intellij.openapi.roots.ModifiableRootModel rootModel, com.intellij.ide.util.frameworkSupport.FrameworkVersion version) {
  }

  /** Adds a facet of the type under the module's facet of its underlying type, set up for the version. */
  @SuppressWarnings("unchecked")
  public void addSupport(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ModifiableRootModel rootModel, com.intellij.ide.util.frameworkSupport.FrameworkVersion version, com.intellij.openapi.roots.libraries.Library library) {
    final com.intellij.facet.FacetManager facetManager = com.intellij.facet.FacetManager.getInstance(module);
    final com.intellij.facet.ModifiableFacetModel model = facetManager.createModifiableModel();
    final com.intellij.facet.FacetTypeId<?> underlyingType = myFacetType.getUnderlyingFacetType();
    final com.intellij.facet.Facet underlying = underlyingType == null ? null : (com.intellij.facet.Facet)facetManager.getFacetByType(underlyingType);
    final T facet = (T)facetManager.createFacet(myFacetType, myFacetType.getDefaultFacetName(), underlying);
    setupConfiguration(facet, rootModel, version);
    model.addFacet(facet);
    model.commit();
    onFacetCreated(facet, rootModel, version);
  }

  public java.lang.String getGroupId() { return null; }
  public java.util.List<com.intellij.ide.util.frameworkSupport.FrameworkVersion> getVersions() { return new java.util.ArrayList<com.intellij.ide.util.frameworkSupport.FrameworkVersion>(); }
  public java.lang.String getTitle() { return myFacetType.getPresentableName(); }
  /**
   * Gives null, so no settings panel is built, where the IDE's provider makes one that offers a
   * choice of version.
   */
  public com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase createConfigurable(com.intellij.ide.util.frameworkSupport.FrameworkSupportModel model) { return null; }
  /** The id of the framework support provider of a facet type. */
  public static String getProviderId(com.intellij.facet.FacetTypeId<?> typeId) {
    return "facet:" + typeId.toString();
  }
  public String[] getPrecedingFrameworkProviderIds() { return new String[0]; }
  protected String getVersionLabelText() { return "Version:"; }
}
