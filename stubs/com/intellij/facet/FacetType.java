// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetType.
package com.intellij.facet;

public abstract class FacetType<T, U> {
  private final FacetTypeId<T> myId;
  private final String myStringId;
  private final String myPresentableName;
  private final FacetTypeId myUnderlyingFacetType;
  private static final java.util.List<FacetType> ourTypes = new java.util.concurrent.CopyOnWriteArrayList<FacetType>();
  public FacetType(FacetTypeId<T> id, String stringId, String presentableName, FacetTypeId underlyingFacetType) { myId = id; myStringId = stringId; myPresentableName = presentableName; myUnderlyingFacetType = underlyingFacetType; ourTypes.add(this); }
  public FacetType(FacetTypeId<T> id, String stringId, String presentableName) { this(id, stringId, presentableName, null); }
  public final FacetTypeId<T> getId() { return myId; }
  public final String getStringId() { return myStringId; }
  public String getPresentableName() { return myPresentableName; }
  public FacetTypeId<?> getUnderlyingFacetType() { return myUnderlyingFacetType; }
  public javax.swing.Icon getIcon() { return null; }
  /** The registered (created) instance of the facet type class. */
  public static <F extends FacetType> F findInstance(Class<F> aClass) {
    for (FacetType type : ourTypes) {
      if (aClass.isInstance(type)) return aClass.cast(type);
    }
    return null;
  }
  public abstract U createDefaultConfiguration();
  public abstract T createFacet(com.intellij.openapi.module.Module module, String name, U configuration, Facet underlyingFacet);
  public String getDefaultFacetName() { return myPresentableName; }
  /**
   * Accepts every module type here; in the IDE each facet type must decide.
   */
  public boolean isSuitableModuleType(com.intellij.openapi.module.ModuleType moduleType) { return true; }
  public boolean isOnlyOneFacetAllowed() { return true; }
  public String getHelpTopic() { return null; }
  /** The editor of the settings new facets of this type start from; none by default. */
  public com.intellij.facet.ui.DefaultFacetSettingsEditor createDefaultConfigurationEditor(com.intellij.openapi.project.Project project, U configuration) { return null; }
}
