/*
 * Warns when a persistence.xml DOM file is not registered as a persistence descriptor in any JPA
 * facet of the relevant modules. Those modules are the ones JamCommonUtil.getAllDependentModules
 * returns for the file's module, or every project module if the file has none. With no JPA facet
 * at all, the problem offers AddFacetFix; otherwise it offers AddToFacetConfigurationFix. Both
 * fixes run doFix, which either applies directly or shows a popup of modules and facets to pick
 * from. doAddToFacet writes the file URL into the chosen facet's configuration, creating a facet
 * first if needed, then drops the DOM annotation cache and restarts the daemon so the warning is
 * re-evaluated.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.components.JBList;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDomFacetInspection extends BasicDomElementsInspection<Persistence> {
  public JpaDomFacetInspection() {
    super(Persistence.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.persistence.xml.facet");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaConfigDomFacetInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  public void checkFileElement(final DomFileElement<Persistence> element, final DomElementAnnotationHolder holder) {
    Module elementModule = element.getModule();
    VirtualFile virtualFile = element.getFile().getVirtualFile();
    // The DOM file must have a backing virtual file, because the match below compares descriptor
    // files against it.
    assert virtualFile != null;
    boolean found = false;
    final Project project = element.getManager().getProject();
    Module[] modulesToLookAt = elementModule == null? ModuleManager.getInstance(project).getModules() : JamCommonUtil.getAllDependentModules(elementModule);
    // With no modules to look at, no warning is reported.
    if (modulesToLookAt.length == 0) {
      return;
    }
    final List<JpaFacet> facets = collectFacets(modulesToLookAt);
    for (JpaFacet facet : facets) {
      final List<ConfigFile> descriptors = java.util.Arrays.asList(facet.getDescriptors());
      for (ConfigFile descriptor : descriptors) {
        // A descriptor matches only if its metadata is the persistence.xml metadata object itself
        // (compared with ==) and its file equals this one. found is never reset, so one match in
        // any facet suppresses the warning.
        if (JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA == descriptor.getMetaData() && virtualFile.equals(descriptor.getVirtualFile())) {
          found = true;
        }
      }
    }
    // Both branches use the same message; they differ only in the fix offered. No facets anywhere
    // leads to creating one, while facets that lack this file lead to adding it to one of them.
    if (facets.isEmpty()) {
      holder.createProblem(element, HighlightSeverity.WARNING, JpaMessages.message("warning.cfg.xml.not.in.any.facet"), createAddFacetQuickFix(modulesToLookAt));
    } else if (!found) {
      holder.createProblem(element, HighlightSeverity.WARNING, JpaMessages.message("warning.cfg.xml.not.in.any.facet"), new AddToFacetConfigurationFix(modulesToLookAt));
    }
  }

  /**
   * Concatenates the JPA facets of each module in array order. A module with several JPA facets
   * contributes all of them.
   */
  private static List<JpaFacet> collectFacets(Module[] modulesToLookAt) {
    return ContainerUtil.concat(modulesToLookAt, new Function<Module, Collection<? extends JpaFacet>>() {
      public Collection<? extends JpaFacet> fun(Module module) {
        return FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID);
      }
    });
  }

  public static LocalQuickFix[] createAddFacetQuickFix(Module[] modules) {
    return new LocalQuickFix[]{new AddFacetFix(modules)};
  }

  /**
   * Keeps the modules seen at check time, but collects their facets again when the fix is applied,
   * so facets added in between are taken into account.
   */
  private static class AddToFacetConfigurationFix extends IntentionAndQuickFixAction {

    private final Module[] myModules;

    public AddToFacetConfigurationFix(final Module[] modules) {
      myModules = modules;
    }

    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.add.to.facet.configuration");
    }

    @NotNull
    public String getFamilyName() {
      return JpaMessages.message("jpa.quickfix.family");
    }

    /**
     * Runs outside a write action because doFix may show a popup. The actual change is made in
     * doAddToFacet's own WriteCommandAction.
     */
    @Override
    public boolean startInWriteAction() {
      return false;
    }

    public void applyFix(final Project project, final PsiFile file, @Nullable final Editor editor) {
      doFix(project, file.getVirtualFile(), editor);
    }

    private void doFix(Project project, final VirtualFile file, Editor editor) {
      final String url = file.getUrl();
      final List<JpaFacet> facets = collectFacets(myModules);
      // Applies directly when there is one module with zero or one facet. Zero facets passes null,
      // which makes doAddToFacet create a facet; one facet is used as is.
      if (myModules.length == 1 && (facets.isEmpty() || facets.size() == 1)) {
        doAddToFacet(myModules[0], facets.isEmpty()? null : facets.get(0), url);
      }
      else {
        // The list starts with all modules, adds all facets, then removes each facet's module, so
        // a module that already has a facet is offered only through its facets. Example: modules A
        // and B with facet F in A give [A, B, F], then [B, F].
        final List<Object> items = new ArrayList<>();
        ContainerUtil.addAll(items, myModules);
        items.addAll(facets);
        for (JpaFacet facet : facets) {
          items.remove(facet.getModule());
        }
        // Items are sorted by display name. Module "B" and facet "A/F" sort as "A/F", "B".
        Collections.sort(items, new Comparator<Object>() {
          public int compare(Object obj1, Object obj2) {
            return Comparing.compare(getItemName(obj1), getItemName(obj2));
          }
        });
        final JBList list = new JBList(items.toArray());
        list.setCellRenderer(new ColoredListCellRenderer() {
          protected void customizeCellRenderer(final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
            // Modules show their module-type icon; every other item is cast to Facet and shows its
            // facet-type icon.
            setIcon(value instanceof Module ? ModuleType.get(((Module)value)).getNodeIcon(false) : ((Facet)value).getType().getIcon());
            append(getItemName(value));
          }
        });
        new PopupChooserBuilder(list).setTitle(JpaMessages.message("popup.title.choose.module.and.facet")).setMovable(true).setItemChoosenCallback(new Runnable() {
          public void run() {
            Object value = list.getSelectedValue();
            // Picking a module passes a null facet, so a new facet is created in it; picking a
            // facet passes that facet and its own module.
            Module module = value instanceof Module ? ((Module)value) : ((Facet)value).getModule();
            final JpaFacet facet = value instanceof Module ? null : ((JpaFacet)value);
            doAddToFacet(module, facet, url);
          }
        }).setFilteringEnabled(new Function<Object, String>() {
          public String fun(Object o) {
            return getItemName(o);
          }
        }
        ).createPopup().showCenteredInCurrentWindow(project);
      }
    }

    /**
     * Modules are shown by name; facets as "module/facet", for example "core/JPA".
     */
    private static String getItemName(final Object obj) {
      return obj instanceof Module ? ((Module)obj).getName() : (((Facet)obj).getModule().getName() + "/" + ((Facet)obj).getName());
    }

    private void doAddToFacet(@NotNull final Module module, @Nullable final JpaFacet facet, final String url) {
      new WriteCommandAction.Simple(module.getProject(), getName()) {
        protected void run() {
          // A null facet means a new JPA facet is added to the module with the type's default name
          // and no underlying facet.
          final JpaFacet jpaFacet = facet != null ? facet : FacetManager.getInstance(module).addFacet(JpaFacetType.getInstance(), JpaFacetType.getInstance().getDefaultFacetName(), null);
          // Registers the file URL under the persistence.xml descriptor metadata through
          // replaceConfigFile, which is the entry checkFileElement matches against.
          jpaFacet.getConfiguration().getDescriptorsConfiguration().replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, url);
        }
      }.execute();
      final Project project = module.getProject();
      // Dropping the cached DOM annotations and restarting the daemon makes the inspection run
      // again, so the warning clears once the file is registered.
      DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(project).restart();
    }

  }

  /**
   * Behaves like its parent and differs only in the fix name. It is offered when no JPA facet
   * existed at check time, in which case doFix takes the create path.
   */
  private static class AddFacetFix extends AddToFacetConfigurationFix {
    public AddFacetFix(final Module[] modules) {
      super(modules);
    }

    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.create.facet.and.add.to.facet.configuration");
    }
  }

}
