/*
 * Table editor for the filter-mapping entries of a web app descriptor, one row per FilterMapping.
 * Rows have three columns: the filter name picked from a combo of the root's filters, the URL
 * patterns, and the servlet names picked from a combo of the root's servlets. The root is kept so
 * that filters and servlets are read again each time a combo, the empty-pane text or the add
 * action needs them, which keeps them in step with the descriptor. A mapping can only be added
 * while at least one filter exists; the new row is pre-filled with the first filter, and the URL
 * pattern column opens for editing.
 */
package com.intellij.javaee.module.view.web.filter;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.FilterMapping;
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

import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

public class FilterMappingView extends DomCollectionControlWithDeploymentDescriptor<FilterMapping> {
  /**
   * Source of the filter and servlet lists used by the combos, the empty text and the add action.
   */
  private final WebApp myRoot;

  public FilterMappingView(final WebApp root) {
    super(root, "filter-mapping");
    myRoot = root;
  }

  protected String getHelpId() {
    return "j2ee.jsp.webModuleEditor.filterMapping";
  }

  protected String getEmptyPaneText() {
    // Gives two different hints: one when no filter exists at all, another when filters exist but
    // have no mappings.
    if (getFilters().size() == 0) return J2EEBundle.message("message.text.no.filters.configured");
    return J2EEBundle.message("message.text.no.filter.mappings.configured");
  }

  private List<Filter> getFilters() {
    return myRoot.getFilters();
  }

  /**
   * Column order matters: index 1 is the URL pattern column that getColumnToEditAfterAddition
   * returns.
   */
  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo<FilterMapping>(J2EEBundle.message("column.name.filter.mapping.properties.filter"),
                              parent.getManager().getGenericInfo(FilterMapping.class).getFixedChildDescription("filter-name"),
                              new ComboTableCellEditor(ComboControl.createPresentationFunction(new Factory<Collection<? extends Object>>() {
                                // The factory is queried on each use, so a filter added after the
                                // table was built still appears in the combo.
                                public Collection<? extends Object> create() {
                                 return getFilters();
                                }
                              }), false)
      ),
      new FirstCollectionChildColumnInfo<FilterMapping>(J2EEBundle.message("column.name.filter.mapping.properties.url.pattern")) {
        // A mapping holds a list of URL patterns; this method and getList give the column that
        // list and a way to add to it.
        protected GenericDomValue addNewElement(FilterMapping filterMapping) {
          return filterMapping.addUrlPattern();
        }

        protected List getList(FilterMapping filterMapping) {
          return filterMapping.getUrlPatterns();
        }
      },
      new FirstCollectionChildColumnInfo<FilterMapping>(J2EEBundle.message("column.name.filter.mapping.properties.servlet")) {
        // A new servlet combo editor is built on each call, so it lists the servlets the root
        // holds at that moment.
        public TableCellEditor getEditor(FilterMapping item) {
          return new ComboTableCellEditor(ComboControl.createPresentationFunction(new Factory<Collection<? extends Object>>() {
                        public Collection<? extends Object> create() {
                          return myRoot.getServlets();
                        }
                      }), false);
        }

        protected GenericDomValue addNewElement(FilterMapping filterMapping) {
          return filterMapping.addServletName();
        }

        protected List getList(FilterMapping filterMapping) {
          return filterMapping.getServletNames();
        }
      }
    };
  }

  @NotNull
  protected AnAction[] createAdditionActions() {
    return new AnAction[]{new ControlAddAction(this, J2EEBundle.message("action.name.create.filter.mapping")) {
       public void update(AnActionEvent e) {
         super.update(e);
         // Disabled while there are no filters, which keeps tuneNewValue's get(0) from running on
         // an empty list.
         e.getPresentation().setEnabled(!getFilters().isEmpty());
       }

      protected void tuneNewValue(FilterMapping filterMapping) {
        // Every new mapping starts with the first filter in descriptor order; the user can change
        // it in the combo.
        filterMapping.getFilterName().setValue(getFilters().get(0));
      }

      // Editing starts in column 1, the URL pattern column, because the filter name is already
      // filled in.
      protected int getColumnToEditAfterAddition() { return 1; }
    }};
  }
}
