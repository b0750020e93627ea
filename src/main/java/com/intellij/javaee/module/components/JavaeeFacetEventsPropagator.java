/*
 * A module component that, from initComponent to disposeComponent, listens on the module's message
 * bus for facet configuration changes. It forwards each change on a JavaEE facet to that facet's
 * common part, which fires its own change event. The lifecycle callbacks other than init and
 * dispose do nothing.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerAdapter;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleComponent;
import com.intellij.util.messages.MessageBusConnection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeFacetEventsPropagator implements ModuleComponent {
  private final Module myModule;
  private MessageBusConnection myConnection;

  public JavaeeFacetEventsPropagator(final Module module) {
    myModule = module;
  }

  public void projectOpened() {
  }

  public void projectClosed() {
  }

  public void moduleAdded() {
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "JavaeeFacetEventsPropagator";
  }

  public void initComponent() {
       // The connection has no parent disposable, so it stays open until disposeComponent
       // disconnects it explicitly.
       myConnection = myModule.getMessageBus().connect();
       myConnection.subscribe(FacetManager.FACETS_TOPIC, new FacetManagerAdapter() {
         public void facetConfigurationChanged(@NotNull final Facet facet) {
           // Changes to other kinds of facet are ignored.
           if (facet instanceof JavaeeFacetEx) {
             ((JavaeeFacetEx)facet).getCommonPart().fireFacetChanged();
           }
         }
       });
  }

  public void disposeComponent() {
   // The null check covers disposal without a prior initComponent.
   if (myConnection != null) myConnection.disconnect();
  }
}
