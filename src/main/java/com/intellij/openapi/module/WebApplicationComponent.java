/*
 * An application-level component that runs the plugin verifier when constructed and, as a consumer
 * of the DOM UI factory, registers a WebPathControl as the editor for PathReference values. Its
 * init and dispose hooks do nothing, so all of its work happens in the constructor and in consume.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.web.ui.WebPathControl;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.paths.PathReference;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.xml.ui.BaseControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.DomWrapper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebApplicationComponent implements ApplicationComponent, Consumer<DomUIFactory> {

  @NonNls
  @NotNull
  public String getComponentName() {
    // The name is the runtime class name, so a subclass registers under its own name.
    return this.getClass().getName();
  }

  public void initComponent() {
  }

  public void disposeComponent() {
  }

  public WebApplicationComponent(final UltimateVerifier verifier) {
    // The verifier runs once, when the component is built, before initComponent is called.
    PluginVerifier.verifyUltimatePlugin(verifier);
  }

  public void consume(final DomUIFactory t) {
    // Every DOM value typed as PathReference is edited with a new WebPathControl built on that
    // value's wrapper.
    t.registerCustomControl(PathReference.class, new Function<DomWrapper<String>, BaseControl>() {
      public BaseControl fun(final DomWrapper<String> wrapper) {
        return new WebPathControl(wrapper, false);
      }
    });
  }
}
