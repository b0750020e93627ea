/*
 * Shows the navigation cases of one navigation rule as a table whose rows come from the rule's
 * navigation-case collection. The table has a single To View column read from each case's
 * to-view-id child. getPropertyPanel builds a NavigationCaseComponent for the chosen case and
 * passes it the table control, so the case form's to-view control is linked to the table.
 */
package com.intellij.jsf.ui.forms.navigationRules;

import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.ui.forms.BasicTableWithPropertiesComponent;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.JComponent;

public class NavigationCasesComponent<T extends NavigationRule> extends BasicTableWithPropertiesComponent {

    public NavigationCasesComponent(final NavigationRule navigationRule) {
        super(navigationRule);
    }

    protected ColumnInfo[] getColumnInfos() {
        // The column reads the to-view-id fixed child described by the NavigationCase type info,
        // looked up through the rule element's manager.
        return new ColumnInfo[]{new MyChildGenericValueColumnInfo("To View",
                getDomElement().getManager().getGenericInfo(NavigationCase.class).getFixedChildDescription("to-view-id"))};
    }

    protected CommittablePanel getPropertyPanel(final DomElement selectedProperty) {
        // The cast is unchecked. A null selection passes it and yields a disabled, empty case
        // form.
        return new NavigationCaseComponent((NavigationCase) selectedProperty, getTableControl());
    }

    protected DomCollectionChildDescription getCollectionChildDescription() {
        return getDomElement().getGenericInfo().getCollectionChildDescription("navigation-case");
    }

    /**
     * Narrows the stored element; the only constructor takes a NavigationRule, so the cast holds.
     */
    public NavigationRule getDomElement() {
        return (NavigationRule) super.getDomElement();
    }

    public JComponent getComponent() {
        return super.getComponent();
    }
}
