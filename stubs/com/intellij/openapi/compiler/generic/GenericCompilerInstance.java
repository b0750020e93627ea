// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompilerInstance.
package com.intellij.openapi.compiler.generic;

public abstract class GenericCompilerInstance<Target, Item extends CompileItem<Key, SourceState, OutputState>, Key, SourceState, OutputState> {
  protected final com.intellij.openapi.compiler.CompileContext myContext;

  protected GenericCompilerInstance(com.intellij.openapi.compiler.CompileContext context) {
    myContext = context;
  }

  protected com.intellij.openapi.project.Project getProject() {
    return myContext.getProject();
  }

  public abstract java.util.List<Target> getAllTargets();

  public abstract java.util.List<Target> getSelectedTargets();

  public abstract void processObsoleteTarget(String targetId, java.util.List<GenericCompilerCacheState<Key, SourceState, OutputState>> obsoleteItems);

  public abstract java.util.List<Item> getItems(Target target);

  public abstract void processItems(Target target, java.util.List<GenericCompilerProcessingItem<Item, SourceState, OutputState>> changedItems,
                                    java.util.List<GenericCompilerCacheState<Key, SourceState, OutputState>> obsoleteItems, OutputConsumer<Item> consumer);

  public interface OutputConsumer<Item> {
    void addFileToRefresh(java.io.File file);

    void addDirectoryToRefresh(java.io.File dir);

    void addProcessedItem(Item sourceItem);
  }
}
