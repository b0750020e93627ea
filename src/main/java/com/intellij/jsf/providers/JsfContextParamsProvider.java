/*
 * Supplies the known JSF web.xml context parameters, each with an optional value converter and a
 * default text, to the ContextParamsProvider lookups. A static initializer fills one shared
 * name-keyed map once per class load. The public lookups read that map only for a module where
 * JsfCommonUtils.isJsfFacetDefined holds, and see an empty map otherwise. Names without a
 * converter are plain text, and a missing default is stored as "".
 */
package com.intellij.jsf.providers;

import com.intellij.javaee.model.xml.converters.ContextParamsProvider;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.HashMap;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.converters.values.BooleanValueConverter;
import com.intellij.util.xml.converters.values.NumberValueConverter;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfContextParamsProvider extends ContextParamsProvider {
  /**
   * Maps each name to a pair of converter (or null) and default text (never null). It is shared by
   * every instance and caller and is filled only by the static block below.
   */
  private static Map<String, Pair<Converter, String>> jsfParams = new HashMap<String, Pair<Converter, String>>();

  /**
   * Declared above the static block because static initializers run in textual order; below it,
   * these fields would still be null when the block registers parameters with them.
   */
  private static BooleanValueConverter myBooleanValueConverter = new BooleanValueConverter(true);
  private static NumberValueConverter myNumberValueConverter = new NumberValueConverter(Integer.class, true);

  /**
   * Stores the default as "true" or "false" via Boolean.toString, with the shared boolean
   * converter.
   */
  private static void addBooleanInitParam(final String name, boolean defaultVal){
    addInitParam(name, myBooleanValueConverter, Boolean.toString(defaultVal));
  }

  /**
   * Registers a name with no converter and an empty default.
   */
  private static void addInitParam(@NotNull final String name){
    addInitParam(name, null, "");
  }

  private static void addInitParam(@NotNull final String name, @Nullable final Converter valueConverter, @Nullable final String initialValue){
    // put replaces any earlier entry, so a name registered twice keeps its last converter and
    // default. A null initial value is stored as "".
    jsfParams.put(name, Pair.create(valueConverter, initialValue == null ? "" : initialValue));
  }

  static {
    // Registration order does not affect lookups; it would only decide which entry wins if a name
    // were repeated.
    addInitParam("com.sun.faces.managedBeanFactoryDecoratorClass");
    addInitParam("javax.faces.STATE_SAVING_METHOD", null, "server");
    addInitParam("javax.faces.DEFAULT_SUFFIX", null, ".jsp");
    addInitParam("javax.faces.CONFIG_FILES");
    addInitParam("javax.faces.PROJECT_STAGE", null, "Production");
    addInitParam("javax.faces.LIFECYCLE_ID");
    addInitParam("javax.faces.RESOURCE_EXCLUDES", null, ".class .jsp .jspx .properties .xhtml .groovy");
    // Numeric defaults are kept as text such as "15"; only the attached Integer converter
    // interprets them.
    addInitParam("com.sun.faces.numberOfViewsInSession", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.NUMBER_OF_VIEWS_IN_SESSION", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.numberOfLogicalViews", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.NUMBER_OF_VIEWS_IN_LOGICAL_VIEW_IN_SESSION", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.numberOfConcerrentFlashUsers", myNumberValueConverter, "5000");
    addInitParam("com.sun.faces.numberOfFlashesBetweenFlashReapings", myNumberValueConverter, "5000");
    addInitParam("com.sun.faces.injectionProvider");
    addInitParam("com.sun.faces.serializationProvider");
    addInitParam("com.sun.faces.responseBufferSize", myNumberValueConverter, "1024");
    addInitParam("javax.faces.FACELETS_BUFFER_SIZE", myNumberValueConverter, "1024");
    addInitParam("facelets.BUFFER_SIZE",myNumberValueConverter, "1024");
    addInitParam("com.sun.faces.clientStateWriteBufferSize", myNumberValueConverter, "8192");
    addInitParam("com.sun.faces.resourceBufferSize", myNumberValueConverter, "2048");
    addInitParam("com.sun.faces.expressionFactory", null, "com.sun.el.ExpressionFactoryImpl");
    // An explicit "" default ends up the same as a one-argument registration.
    addInitParam("com.sun.faces.clientStateTimeout", null, "");
    addInitParam("com.sun.faces.defaultResourceMaxAge", myNumberValueConverter, "604800000");
    addInitParam("com.sun.faces.resourceUpdateCheckPeriod", myNumberValueConverter, "5");
    addInitParam("com.sun.faces.compressableMimeTypes", null, "");
    addInitParam("com.sun.faces.disableUnicodeEscaping", null, "auto");
    addInitParam("javax.faces.FACELETS_REFRESH_PERIOD", myNumberValueConverter, "2");
    addInitParam("facelets.REFRESH_PERIOD",myNumberValueConverter, "2");
    addInitParam("javax.faces.FACELETS_RESOURCE_RESOLVER", null, "");
    addInitParam("facelets.RESOURCE_RESOLVER", null, "");
    addInitParam("facelets.VIEW_MAPPING", null, "");
    addInitParam("javax.faces.FACELETS_LIBRARIES", null, "");
    addInitParam("facelets.LIBRARIES", null, "");
    addInitParam("javax.faces.FACELETS_DECORATORS", null, "");
    addInitParam("facelets.DECORATORS", null, "");
    addInitParam("com.sun.faces.duplicateJARPattern", null, "");
    addInitParam("javax.faces.VALIDATE_EMPTY_FIELDS", null, "auto");
    addInitParam("com.sun.faces.annotationScanPackages", null, "");
    addInitParam("com.sun.faces.faceletFactory", null, "");
    addBooleanInitParam("com.sun.faces.displayConfiguration", false);
    addBooleanInitParam("com.sun.faces.validateXml", false);
    addBooleanInitParam("com.sun.faces.verifyObjects", false);
    addBooleanInitParam("com.sun.faces.forceLoadConfiguration", false);
    addBooleanInitParam("com.sun.faces.disableVersionTracking", false);
    addBooleanInitParam("com.sun.faces.enableHtmlTagLibValidator", false);
    addBooleanInitParam("com.sun.faces.enableCoreTagLibValidator", false);
    addBooleanInitParam("com.sun.faces.preferXHTML", false);
    // This differs from the previous name only in letter case; map keys are case-sensitive, so
    // both names are offered.
    addBooleanInitParam("com.sun.faces.PreferXHTML", false);
    addBooleanInitParam("com.sun.faces.compressViewState", true);
    addBooleanInitParam("com.sun.faces.COMPRESS_STATE", true);
    addBooleanInitParam("com.sun.faces.compressJavaScript", true);
    addBooleanInitParam("com.sun.faces.externalizeJavaScript", true);
    addBooleanInitParam("com.sun.faces.sendPoweredByHeader", true);
    addBooleanInitParam("com.sun.faces.enableJSStyleHiding", false);
    addBooleanInitParam("com.sun.faces.enableScriptsInAttributeValues", true);
    addBooleanInitParam("com.sun.faces.writeStateAtFormEnd", true);
    addBooleanInitParam("com.sun.faces.enableLazyBeanValidation", true);
    addBooleanInitParam("com.sun.faces.enabledLoadBundle11Compatibility", false);
    addBooleanInitParam("com.sun.faces.enableRestoreView11Compatibility", false);
    addBooleanInitParam("com.sun.faces.serializeServerState", false);
    addBooleanInitParam("com.sun.faces.enableViewStateIdRendering", true);
    addBooleanInitParam("com.sun.faces.registerConverterPropertyEditors", false);
    addBooleanInitParam("com.sun.faces.enableGroovyScripting", false);
    addBooleanInitParam("javax.faces.DISABLE_FACELET_JSF_VIEWHANDLER", false);
    addBooleanInitParam("javax.faces.validator.DISABLE_DEFAULT_BEAN_VALIDATOR", false);
    addBooleanInitParam("javax.faces.DATETIMECONVERTER_DEFAULT_TIMEZONE_IS_SYSTEM_TIMEZONE", false);
    addBooleanInitParam("javax.faces.FACELETS_SKIP_COMMENTS", false);
    addBooleanInitParam("facelets.SKIP_COMMENTS", false);
    addBooleanInitParam("com.sun.faces.generateUniqueServerStateIds", true);
    addBooleanInitParam("com.sun.faces.autoCompleteOffOnViewState", true);
    addBooleanInitParam("com.sun.faces.enableThreading", false);
    addBooleanInitParam("com.sun.faces.allowTextChildren", false);
  }

  /**
   * Returns the key set of the shared map when the module has a JSF facet, and an empty set
   * otherwise.
   */
  @NotNull
  public Set<String> getContextParamNames(@Nullable Module module) {
    return getJsfContextParams(module).keySet();
  }

  /**
   * Returns the shared static map itself, not a copy, so every caller sees the same entries.
   */
  @NotNull
  // if facet is not defined empty map will be returned
  private static Map<String, Pair<Converter, String>> getJsfContextParams(@Nullable Module module) {
    final Map<String, Pair<Converter, String>> map = JsfCommonUtils.isJsfFacetDefined(module) ? jsfParams : Collections.<String, Pair<Converter, String>>emptyMap();
    return map;
  }
  
  /**
   * Returns null for unknown names, for names registered without a converter such as
   * javax.faces.STATE_SAVING_METHOD, and for every name when the module lacks a JSF facet.
   */
  @Override
  public Converter getContextParamValueConverter(@NotNull final String paramName, @Nullable final Module module) {
    final Map<String,Pair<Converter, String>> params = getJsfContextParams(module);
    return params.containsKey(paramName) ? params.get(paramName).getFirst() : null;
  }

  /**
   * Gives "" for names registered without a default, such as javax.faces.CONFIG_FILES, and "15"
   * for com.sun.faces.numberOfViewsInSession. Gives null for unknown names, or for any name when
   * the module lacks a JSF facet.
   */
  @Nullable
  public String getContextParamDefaultValue(@NotNull final String paramName, @Nullable final Module module) {
    final Map<String,Pair<Converter, String>> params = getJsfContextParams(module);
    return params.containsKey(paramName) ? params.get(paramName).getSecond() : null;
  }

}
