/*
 * Provides the table editor for a web application's servlet mappings, with one column for the
 * first URL pattern of each mapping and one for the servlet it names, picked from a combo box. The
 * servlet list is read from the model on each use, so the empty-pane text, the combo options and
 * whether the add action is enabled all follow the current set of servlets. A new mapping starts
 * out pointing at the first servlet.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.DomCollectionControlWithDeploymentDescriptor;
import com.intellij.javaee.module.view.FirstCollectionChildColumnInfo;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.Factory;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboControl;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.DomCollectionControl;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ServletMappingView extends DomCollectionControlWithDeploymentDescriptor<ServletMapping> {
  /**
   * Kept so the servlet list can be read again each time it is needed.
   */
  private final WebApp myModel;

  public ServletMappingView(final WebApp model) {
    super(model, "servlet-mapping");
    myModel = model;
  }

  protected String getHelpId() {
    return "j2ee.jsp.webModuleEditor.servletMapping";
  }

  /**
   * The two messages tell "nothing to map yet" (zero servlets) apart from "servlets exist but none
   * is mapped".
   */
  protected String getEmptyPaneText() {
    if (getServlets().size() == 0) {
      return J2EEBundle.message("message.text.no.servlets.configured");
    }
    else {
      return J2EEBundle.message("message.text.no.servlet.mappings.configured");
    }
  }

  @SuppressWarnings({"unchecked"})
  private List<Servlet> getServlets() {
    return myModel.getServlets();
  }

  protected ColumnInfo[] createColumnInfos(final DomElement parent) {
    return new ColumnInfo[]{
      new FirstCollectionChildColumnInfo<ServletMapping>(J2EEBundle.message("column.name.servlet.mapping.properties.url.pattern")) {
        // Called when the column edits a mapping that has no URL pattern yet, so the first one can
        // be created.
        protected GenericDomValue addNewElement(final ServletMapping servletMapping) {
          return servletMapping.addUrlPattern();
        }

        @SuppressWarnings({"unchecked"})
        protected List getList(ServletMapping servletMapping) {
          return servletMapping.getUrlPatterns();
        }
      },
      new ChildGenericValueColumnInfo<ServletMapping>(J2EEBundle.message("column.name.servlet.mapping.properties.servlet"),
                                                      parent.getManager().getGenericInfo(ServletMapping.class)
                                                        .getFixedChildDescription("servlet-name"),
                                                      new ComboTableCellEditor(ComboControl.createPresentationFunction(new Factory<Collection<? extends Object>>() {
        // Called when the combo needs its options, so servlets added after the table was built
        // still appear.
        public Collection<? extends Object> create() {
          return getServlets();
        }
      }), false)

      )
    };
  }

  @NotNull
  protected AnAction[] createAdditionActions() {
    DomCollectionControl.ControlAddAction action = new ControlAddAction(this) {
      public void update(AnActionEvent event) {
        super.update(event);
        // The add action is enabled only when at least one servlet exists, because a new mapping
        // is given a servlet at once.
        event.getPresentation().setEnabled(getServlets().size() != 0);
      }

      protected void tuneNewValue(ServletMapping servletMapping) {
        // Takes the first servlet in document order, so this relies on the list not being empty,
        // which the update above checks.
        servletMapping.getServletName().setValue(getServlets().get(0));
      }
    };
    return new AnAction[]{action};
  }
}
