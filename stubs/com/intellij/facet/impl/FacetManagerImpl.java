// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetManagerImpl, the facets of one module.
package com.intellij.facet.impl;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;

/** Holds the facets added to its module, a module starting with none. */
public class FacetManagerImpl implements FacetManager {
  private static final java.util.Map<Module, FacetManagerImpl> ourManagers = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<Module, FacetManagerImpl>());
  private final Module myModule;
  private final java.util.List<Facet> myFacets = new java.util.concurrent.CopyOnWriteArrayList<Facet>();

  private FacetManagerImpl(Module module) { myModule = module; }

  public static FacetManager getInstance(Module module) { return ourManagers.computeIfAbsent(module, FacetManagerImpl::new); }

  public <F> F getFacetByType(FacetTypeId<F> typeId) {
    final java.util.Collection<F> facets = getFacetsByType(typeId);
    return facets.isEmpty() ? null : facets.iterator().next();
  }

  @SuppressWarnings("unchecked")
  public <F> java.util.Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    final java.util.List<F> result = new java.util.ArrayList<F>();
    for (Facet facet : myFacets) if (facet.getTypeId() == typeId) result.add((F)facet);
    return result;
  }

  public Facet[] getAllFacets() { return myFacets.toArray(Facet.EMPTY_ARRAY); }

  /** Facets added to the model join the module on commit. */
  public ModifiableFacetModel createModifiableModel() {
    final java.util.List<Facet> added = new java.util.ArrayList<Facet>();
    return new ModifiableFacetModel() {
      public void addFacet(Object facet) { added.add((Facet)facet); }
      // This stub only adds the facets; IntelliJ's commit also initializes them and publishes to
      // FACETS_TOPIC.
      public void commit() { myFacets.addAll(added); added.clear(); }
    };
  }

  public <F> F findFacet(FacetTypeId<F> type, String name) {
    for (F facet : getFacetsByType(type)) if (((Facet)facet).getName().equals(name)) return facet;
    return null;
  }

  public <F, C> F addFacet(FacetType<F, C> type, String name, Facet underlying) {
    final F facet = createFacet(type, name, underlying);
    final ModifiableFacetModel model = createModifiableModel();
    model.addFacet(facet);
    model.commit();
    return facet;
  }

  /** A facet of the type with its default configuration, not yet added to the module. */
  public <F, C> F createFacet(FacetType<F, C> type, String name, Facet underlying) {
    return type.createFacet(myModule, name, type.createDefaultConfiguration(), underlying);
  }
}
