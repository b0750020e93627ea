/*
 * Shows a list's entries as a one-column table and opens an editing form for the selected entry.
 * The table control reads its rows from getValues(), and the single column renders null items as
 * the text "Null Value". Each selected item is edited through a ListValueFormClass that is tied to
 * this table control.
 */
package com.intellij.jsf.ui.forms.managedBeans;

import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListItem;
import com.intellij.jsf.ui.forms.BasicTableWithPropertiesComponent;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomColumnInfo;

import java.util.List;

public class ListEntriesComponent extends BasicTableWithPropertiesComponent<ListEntries> {

    public ListEntriesComponent(ListEntries listEntries, boolean isVertical, boolean isSplitted) {
        super(listEntries, isVertical, isSplitted);
    }

    protected DomCollectionControl createTableControl() {
        // getCollectionElements is overridden so that the rows come from getValues(), the same
        // list that ListValueFormClass indexes into when it replaces an item.
        return new DomCollectionControl(getDomElement(), getCollectionChildDescription(), false, getColumnInfos()) {
            @Override
            public List getCollectionElements() {
                return ListEntriesComponent.this.getDomElement().getValues();
            }
        };
    }

    protected ColumnInfo[] getColumnInfos() {
        return new ColumnInfo[]{new MyValueColumnInfo()};
    }

    protected CommittablePanel getPropertyPanel(final DomElement selectedProperty) {
        // Passing the table control lets the item form register its text control as a dependency
        // of the table.
        return new ListValueFormClass((ListItem) selectedProperty, getTableControl());
    }

    protected DomCollectionChildDescription getCollectionChildDescription() {
        // Looks up the child collection named "value" in the element's generic info and uses it as
        // the table's collection description.
        return getDomElement().getGenericInfo().getCollectionChildDescription("value");
    }

    private static class MyValueColumnInfo extends DomColumnInfo<ListItem, String> {
        protected MyValueColumnInfo() {
            super("Value");
        }

        public String valueOf(final ListItem object) {
            // A null item is displayed as "Null Value" instead of its string value, for example a
            // null entry between "a" and "b" shows as that text.
            if (object.isNullValue()) return "Null Value";
            return object.getStringValue();
        }
    }
}
