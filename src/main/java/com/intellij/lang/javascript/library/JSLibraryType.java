/*
 * Defines the file-based JavaScript library kind, with CLASSES and SOURCES as external roots and
 * DOCUMENTATION as an additional root. New libraries are built by the platform's library type
 * service from files chosen through a fresh JSLibraryRootsComponentDescriptor. The single instance
 * comes from the library type extension point and is looked up lazily through a holder class, and
 * this type is never offered as suitable for a module.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.library.icons.JSLibraryIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.LibraryKind;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.LibraryTypeService;
import com.intellij.openapi.roots.libraries.NewLibraryConfiguration;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.ScriptingLibraryProperties;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryType extends LibraryType<ScriptingLibraryProperties> {
  /**
   * Returned as is by getExternalRootTypes, so callers share this array.
   */
  private static final OrderRootType[] EXTERNAL_ROOT_TYPES = new OrderRootType[]{OrderRootType.CLASSES, OrderRootType.SOURCES};
  /**
   * Also appended to the root types listed by the roots component descriptor.
   */
  private static final OrderRootType[] ADDITIONAL_ROOT_TYPES = new OrderRootType[]{OrderRootType.DOCUMENTATION};

  private static final LibraryKind<ScriptingLibraryProperties> JS_LIB_KIND = LibraryKind.create("javaScript");

  /**
   * Instances are meant to be made through extension registration; getInstance returns the
   * registered one, not a new object.
   */
  protected JSLibraryType() {
    super(JS_LIB_KIND);
  }

  public static JSLibraryType getInstance() {
    return JSLibraryTypeHolder.ourInstance;
  }

  @NotNull
  public String getCreateActionName() {
    return "JavaScript";
  }

  public NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent, @Nullable final VirtualFile contextDirectory,
                                                  @NotNull final Project project) {
    LibraryTypeService service = LibraryTypeService.getInstance();
    // A new descriptor per call means its cached documentation URL starts empty for each created
    // library.
    return service.createLibraryFromFiles(createLibraryRootsComponentDescriptor(), parentComponent, contextDirectory, this, project);
  }

  @NotNull
  public ScriptingLibraryProperties createDefaultProperties() {
    return new ScriptingLibraryProperties();
  }

  public boolean isSuitableModule(@NotNull Module module, @NotNull FacetsProvider facetsProvider) {
    // Returns false for every module regardless of its facets.
    return false;
  }

  @NotNull
  public LibraryRootsComponentDescriptor createLibraryRootsComponentDescriptor() {
    return new JSLibraryRootsComponentDescriptor();
  }

  public LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent<ScriptingLibraryProperties> component) {
    // No properties editor is offered, so the default properties created above are never edited
    // here.
    return null;
  }


  public Icon getIcon() {
    return JSLibraryIcons.LIBRARY_ICON;
  }

  public OrderRootType[] getExternalRootTypes() {
    return EXTERNAL_ROOT_TYPES;
  }

  public OrderRootType[] getAdditionalRootTypes() {
    return ADDITIONAL_ROOT_TYPES;
  }

  public boolean isFileBased() {
    return true;
  }

  /**
   * The extension lookup runs once, when getInstance first touches this holder, and JVM class
   * initialization makes that single lookup thread-safe.
   */
  private static class JSLibraryTypeHolder {
    private static final JSLibraryType ourInstance = LibraryType.EP_NAME.findExtension(JSLibraryType.class);
  }
}
