// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderEnumerator.
package com.intellij.openapi.roots;

public class OrderEnumerator {
  /** The order entries of the module's root model (an empty module's have no roots). */
  public static OrderEnumerator orderEntries(com.intellij.openapi.module.Module module) {
    final OrderEnumerator entries = ModuleRootManager.getInstance(module).orderEntries();
    return entries != null ? entries : new OrderEnumerator();
  }

  /** The stand-in host keeps no libraries or SDKs: no roots. */
  public com.intellij.openapi.vfs.VirtualFile[] getAllLibrariesAndSdkClassesRoots() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }

  public OrderEnumerator productionOnly() { return this; }

  public OrderEnumerator runtimeOnly() { return this; }

  public OrderEnumerator compileOnly() { return this; }

  public OrderEnumerator withoutSdk() { return this; }

  public OrderEnumerator recursively() { return this; }

  public void forEach(com.intellij.util.Processor<OrderEntry> processor) { }
  public OrderEnumerator using(com.intellij.openapi.roots.ui.configuration.ModulesProvider provider) { return this; }
  public OrderEnumerator librariesOnly() { return this; }
  public OrderEnumerator exportedOnly() { return this; }
  public OrderEnumerator satisfying(com.intellij.openapi.util.Condition<OrderEntry> condition) { return this; }
  public OrderRootsEnumerator classes() { return new OrderRootsEnumerator(); }
}
