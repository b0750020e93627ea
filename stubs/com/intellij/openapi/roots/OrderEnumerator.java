// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderEnumerator.
package com.intellij.openapi.roots;

public class OrderEnumerator {
  private final java.util.List<OrderEntry> myEntries;
  private boolean myProductionOnly;
  private boolean myRuntimeOnly;

  public OrderEnumerator() { this(new OrderEntry[0]); }

  /** The entries of a root model, in order. */
  public OrderEnumerator(OrderEntry[] entries) { myEntries = java.util.Arrays.asList(entries == null ? new OrderEntry[0] : entries); }

  /** The order entries of the module's root model (an empty module's have no roots). */
  public static OrderEnumerator orderEntries(com.intellij.openapi.module.Module module) {
    final OrderEnumerator entries = ModuleRootManager.getInstance(module).orderEntries();
    return entries != null ? entries : new OrderEnumerator();
  }

  /** The stand-in host keeps no libraries or SDKs: no roots. */
  public com.intellij.openapi.vfs.VirtualFile[] getAllLibrariesAndSdkClassesRoots() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }

  /** Leaves out test dependencies. */
  public OrderEnumerator productionOnly() { myProductionOnly = true; return this; }

  /** Leaves out dependencies provided at run time. */
  public OrderEnumerator runtimeOnly() { myRuntimeOnly = true; return this; }

  /**
   * Ignored here, as are withoutSdk, recursively and the filters below; the IDE narrows the
   * entries.
   */
  public OrderEnumerator compileOnly() { return this; }

  public OrderEnumerator withoutSdk() { return this; }

  public OrderEnumerator recursively() { return this; }

  public void forEach(com.intellij.util.Processor<OrderEntry> processor) {
    for (OrderEntry entry : myEntries) {
      final DependencyScope scope = entry instanceof ExportableOrderEntry ? ((ExportableOrderEntry)entry).getScope() : DependencyScope.COMPILE;
      if (myProductionOnly && scope == DependencyScope.TEST || myRuntimeOnly && scope == DependencyScope.PROVIDED) continue;
      if (!processor.process(entry)) return;
    }
  }
  public OrderEnumerator using(com.intellij.openapi.roots.ui.configuration.ModulesProvider provider) { return this; }
  public OrderEnumerator librariesOnly() { return this; }
  public OrderEnumerator exportedOnly() { return this; }
  public OrderEnumerator satisfying(com.intellij.openapi.util.Condition<OrderEntry> condition) { return this; }
  /**
   * Empty whatever the entries, unlike the IDE.
   */
  public OrderRootsEnumerator classes() { return new OrderRootsEnumerator(); }
}
