/*
 * Declares the Spring-WS servlet context parameters known when editing web.xml, each with an
 * optional value converter and a default value, read from one static map shared by all instances.
 * The names, converters and defaults are the same for every module, since the module argument is
 * ignored.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.javaee.model.xml.converters.ContextParamsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.spring.model.converters.SpringResourceConverter;
import com.intellij.util.containers.HashMap;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.converters.values.BooleanValueConverter;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesContextParamsProvider extends ContextParamsProvider {
  private static Converter PATH_CONVERTER = new SpringResourceConverter();

  private static Converter BOOLEAN_CONVERTER = new BooleanValueConverter(false);

  public static String CONTEXT_CONFIGURATION_PARAM_NAME = "contextConfigLocation";

  private static Map<String, Pair<Converter, String>> myParams = new HashMap<String, Pair<Converter, String>>();

  static {
    // namespace has no converter and an empty default, so getContextParamValueConverter returns
    // null for it just as it does for an unknown name.
    myParams.put("namespace", Pair.<Converter, String>create(null, ""));
    myParams.put("transformWsdlLocations", Pair.create(BOOLEAN_CONVERTER, "false"));
  }

  @NotNull
  public Set<String> getContextParamNames(@Nullable final Module module) {
    final Set<String> keys = myParams.keySet();
    return keys;
  }

  public Converter getContextParamValueConverter(@NotNull final String paramName, @Nullable final Module module) {
    return myParams.containsKey(paramName) ? myParams.get(paramName).getFirst() : null;
  }

  @Nullable
  public String getContextParamDefaultValue(@NotNull final String paramName, @Nullable final Module module) {
    // Unknown names give null, while namespace gives an empty string.
    return myParams.containsKey(paramName) ? myParams.get(paramName).getSecond() : null;
  }

}
