/*
 * Holds a project's ajc settings and persists them through IntelliJ's state mechanism, in the
 * project file or in compiler.xml for directory-based projects. The public fields are what gets
 * serialized; getState hands out this instance and loadState copies loaded values into it, so the
 * instance returned by getInstance stays current.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.google.common.collect.Lists;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@State(
  name = "AjcSettings",
  storages = {
    @Storage(file = "$PROJECT_FILE$"),
    @Storage(file = "$PROJECT_CONFIG_DIR$/compiler.xml", scheme = StorageScheme.DIRECTORY_BASED)
  }
)
public class AjcSettings implements PersistentStateComponent<AjcSettings> {
  // Jar name shown in the options panel's prompt for choosing the compiler path.
  public static final String AJ_COMPILER_JAR = "aspectjtools.jar";

  public String ajcPath = "";
  public String heapSize = "";
  public String cmdLineParams = "";
  public boolean explicitAspectPath = false;
  // Entries are written directly under the settings element without a wrapping tag; listing the
  // element types lets the serializer rebuild each concrete entry subclass.
  @AbstractCollection(
    surroundWithTag = false,
    elementTypes = {
      AjClassPathEntries.AppLibraryEntry.class,
      AjClassPathEntries.ProjectLibraryEntry.class,
      AjClassPathEntries.ModuleEntry.class,
    }
  )
  public List<AjClassPathEntries.Entry> aspectPath = Lists.newArrayList();

  public AjcSettings() {
  }

  public synchronized static AjcSettings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, AjcSettings.class);
  }

  @Override
  public AjcSettings getState() {
    return this;
  }

  @Override
  public void loadState(AjcSettings state) {
    // Copies into the existing object rather than replacing it, so code that already holds this
    // instance sees the loaded values.
    XmlSerializerUtil.copyBean(state, this);
  }
}
