// Stand-in for the host IDE (not rebuilt): com.intellij.facet.Facet.
package com.intellij.facet;

public class Facet<C> implements com.intellij.openapi.util.UserDataHolder, com.intellij.openapi.Disposable {
  public static final Facet[] EMPTY_ARRAY = new Facet[0];
  private final FacetType myFacetType;
  private final com.intellij.openapi.module.Module myModule;
  private String myName;
  private final C myConfiguration;
  private final Facet myUnderlyingFacet;
  private boolean myDisposed;
  private final java.util.Map<com.intellij.openapi.util.Key, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<com.intellij.openapi.util.Key, Object>();
  public Facet(FacetType facetType, com.intellij.openapi.module.Module module, String name, C configuration, Facet underlyingFacet) { myFacetType = facetType; myModule = module; myName = name; myConfiguration = configuration; myUnderlyingFacet = underlyingFacet; }
  public FacetType getType() { return myFacetType; }
  public FacetTypeId getTypeId() { return myFacetType.getId(); }
  public com.intellij.openapi.module.Module getModule() { return myModule; }
  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  public C getConfiguration() { return myConfiguration; }
  @SuppressWarnings("unchecked") public <F extends Facet> F getUnderlyingFacet() { return (F)myUnderlyingFacet; }
  public boolean isDisposed() { return myDisposed; }
  public void initFacet() { }
  public void disposeFacet() { }
  public void dispose() { myDisposed = true; disposeFacet(); }
  @SuppressWarnings("unchecked") public <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return (T)myUserData.get(key); }
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) { if (value == null) myUserData.remove(key); else myUserData.put(key, value); }
  public String toString() { return getName() + " (" + (myModule == null ? "" : myModule.getName()) + ")"; }
}
