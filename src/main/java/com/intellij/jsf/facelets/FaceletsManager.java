/*
 * Decides, per module, whether Facelets support is on and caches that flag on the module through
 * CachedValuesManager. The cached flag depends on this manager, acting as a ModificationTracker,
 * and on the project's JsfProjectComponent, so a change to either makes it recompute. A facet
 * listener registered in the constructor raises the manager's count whenever a web or JSF facet is
 * added, removed or reconfigured. The static helpers map a file to its module and read the cached
 * flag. enableFaceletsSupport changes the project-wide setting and then posts file-type change
 * events.
 */
package com.intellij.jsf.facelets;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerAdapter;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.facelets.lang.FaceletsFileViewProvider;
import com.intellij.jsf.facet.JsfFacet;
import com.intellij.jsf.facet.JsfFacetType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;

public class FaceletsManager implements ModificationTracker {

  /**
   * One key for every module; each Module holds its own cached flag under it.
   */
  private static final Key<CachedValue<Boolean>> KEY = new Key<CachedValue<Boolean>>("faceletsEnabled");
  private int myModificationCount;
  /**
   * Created once per manager and passed to CachedValuesManager on every lookup, so it captures its
   * module.
   */
  private final CachedValueProvider<Boolean> myCachedValueProvider;

  public FaceletsManager(final Module module) {
    myCachedValueProvider = new CachedValueProvider<Boolean>() {
      public Result<Boolean> compute() {
        // A disposed module produces no result and registers no dependencies.
        if (module.isDisposed()) return null;
        final JsfProjectComponent component = JsfProjectComponent.getInstance(module.getProject());
        boolean value = false;
        // AUTO follows whether the module has a JSF facet, for example true once a JsfFacet is
        // added, while ENABLED and DISABLED fix the answer regardless of facets.
        switch (component.getState().faceletsSupport) {
          case AUTO:
            value = JsfFacet.getInstance(module) != null;
            break;
          case ENABLED:
            value = true;
            break;
          case DISABLED:
            value = false;
            break;
        }
        // Both this manager's count and the project component are dependencies, so a change in
        // either invalidates the cached flag.
        return Result.create(Boolean.valueOf(value), FaceletsManager.this, component);
      }
    };
    // Facet events come from this module's own message bus.
    module.getMessageBus().connect().subscribe(FacetManager.FACETS_TOPIC, new FacetManagerAdapter() {
      public void facetAdded(@NotNull final Facet facet) {
        facetChanged(facet);
      }

      public void facetRemoved(@NotNull final Facet facet) {
        facetChanged(facet);
      }

      public void facetConfigurationChanged(@NotNull final Facet facet) {
        facetChanged(facet);
      }

      private void facetChanged(final Facet facet) {
        // Only web and JSF facet types raise the count; other facet types leave the cached flag
        // valid.
        if (facet.getTypeId() == WebFacet.ID || facet.getTypeId() == JsfFacetType.ID) {
          myModificationCount++;
        }
      }
    });

  }

  /**
   * A file counts as Facelets by its view provider type, not by its extension.
   */
  public static boolean isFaceletFile(@NotNull final PsiFile file) {
    return file.getViewProvider() instanceof FaceletsFileViewProvider;
  }

  public static boolean isFaceletsEnabled(final Project project, VirtualFile file) {
    // An in-memory copy with an original is swapped for that original, so the module lookup uses
    // the real file's location.
    if (file instanceof LightVirtualFile && ((LightVirtualFile)file).getOriginalFile() != null) {
      file = ((LightVirtualFile)file).getOriginalFile();
    }
    final Module module = ModuleUtil.findModuleForFile(file, project);
    // A file outside any module, or in a disposed module, reports Facelets as disabled.
    if (module == null || module.isDisposed()) return false;
    return isFaceletsEnabled(module);
  }

  public static boolean isFaceletsEnabled(final Module module) {
    // One manager exists per module as a module service, and its provider is reused for the cached
    // value.
    final FaceletsManager manager = ModuleServiceManager.getService(module, FaceletsManager.class);
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, KEY, manager.myCachedValueProvider, false);
  }

  public static void enableFaceletsSupport(final JsfProjectComponent.FaceletsSupport support, final Project project) {
    // An unchanged setting is a no-op, so no file-type events are fired.
    if (JsfProjectComponent.getInstance(project).getState().faceletsSupport != support) {
      JsfProjectComponent.getInstance(project).enableFaceletsSupport(support);
      fireFaceletsSupportChanged();
    }
  }

  /**
   * Grows by one per relevant facet event and is read by the cache through the ModificationTracker
   * contract.
   */
  public long getModificationCount() {
    return myModificationCount;
  }

  private static void fireFaceletsSupportChanged() {
    // Events are posted later and fired inside a write action, with the before-change event first
    // and the change event second.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {

          @Override
          public void run() {
            ((FileTypeManagerImpl)FileTypeManager.getInstance()).fireBeforeFileTypesChanged();
            ((FileTypeManagerImpl)FileTypeManager.getInstance()).fireFileTypesChanged();
          }
        });
      }
    });
  }
}
