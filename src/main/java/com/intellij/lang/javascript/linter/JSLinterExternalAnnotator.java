/*
 * Base external annotator for JavaScript linters. Its collection step turns a file into a
 * JSLinterInput holding the file text and the current linter state. Subclasses supply the
 * configuration and inspection classes that step uses. Static helpers turn a comma-separated
 * option string into a name-to-boolean map, then into a Rhino object of read-only properties.
 */
package com.intellij.lang.javascript.linter;

import com.google.common.collect.Maps;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.psi.PsiFile;

import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.mozilla.javascript.NativeObject;

public abstract class JSLinterExternalAnnotator<T extends JSLinterState<T>>
  extends ExternalAnnotator<JSLinterInput<T>, JSLinterAnnotationResult<T>> {

  protected abstract Class<? extends JSLinterConfiguration<T>> getConfigurationClass();

  protected abstract Class<? extends JSLinterInspection> getInspectionClass();

  @Override
  public final JSLinterInput<T> collectionInformation(@NotNull PsiFile file) {
    // Only JavaScript files with a null context qualify; any other file yields null and so no
    // input.
    if (file instanceof JSFile && JSUtils.isJavaScriptFile(file) && file.getContext() == null) {
      // Checked before the state is read, so a disabled inspection skips the configuration lookup.
      boolean enabled = JSLinterInspection.isToolEnabled(file.getProject(), getInspectionClass());
      if (!enabled) {
        return null;
      }
      JSLinterConfiguration<T> configuration = JSLinterConfiguration.getInstance(file.getProject(), getConfigurationClass());
      T state = configuration.getLinterState();
      return JSLinterInput.create(file.getText(), state);
    } else {
      return null;
    }
  }

  // Parses a comma-separated list of "name" or "name:true|false" entries.
  protected static Map<String, Boolean> convertPredefToStructure(@NotNull final String predef) {
    // Pattern.quote keeps the comma literal. Each entry is trimmed only as a whole, so "a, b:true,
    // c: true" gives a=false, b=true and a key "c: true" with false.
    String[] array = predef.split(Pattern.quote(","));
    Map<String, Boolean> map = Maps.newHashMap();
    for (String s : array) {
      final String option = s.trim();
      int ind = option.indexOf(':');
      String name = option;
      boolean readonly = false;
      if (ind >= 0) {
        final String value = option.substring(ind + 1);
        if ("true".equals(value) || "false".equals(value)) {
          name = option.substring(0, ind);
          readonly = Boolean.parseBoolean(value);
        }
      }
      // A name that appears more than once keeps its last value.
      map.put(name, readonly);
    }
    return map;
  }

  protected static Object convertPredefToNativeObj(@NotNull final String predef) {
    final NativeObject object = new NativeObject();
    final Map<String, Boolean> structure = convertPredefToStructure(predef);

    for (Map.Entry<String, Boolean> entry : structure.entrySet()) {
      // Each key becomes a read-only property holding its boolean.
      object.defineProperty(entry.getKey(), entry.getValue(), NativeObject.READONLY);
    }

    return object;
  }
}
