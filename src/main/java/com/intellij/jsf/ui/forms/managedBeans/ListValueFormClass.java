/*
 * Edits a single list item as either a text value or a null marker. The value is shown through a
 * text control that always wraps the form's current element. Switching between null and value
 * replaces the item in its parent ListEntries at the same position inside a write command, then
 * points myDomElement at the new item.
 */
package com.intellij.jsf.ui.forms.managedBeans;

import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListItem;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomFixedWrapper;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;

import java.util.List;

public class ListValueFormClass extends BasicValuableFormClass<ListItem> {

    private final ListEntries myListEntries;

    public ListValueFormClass(ListItem listItem, DomCollectionControl list) {
        // The superclass constructor calls isNullValue and createValueTextControl before
        // myListEntries is assigned; neither of them reads it.
        super(listItem);

        if (getDomElement() != null) {
            list.addDependency(getControl());
            myListEntries = (ListEntries) listItem.getParent();
        } else {
            // Without an element the setters are never reached, because the radio listeners that
            // call them are only added when an element exists.
            myListEntries = null;
        }
    }

    protected DomUIControl createValueTextControl() {
        return DomUIFactory.createTextControl(new DomFixedWrapper<String>(getDomElement()) {
            // Reads getDomElement() on each call, so after myDomElement is swapped the control
            // follows the replacement item instead of the one passed at construction.
            public DomElement getWrappedElement() {
                return ListValueFormClass.this.getDomElement();
            }
        });
    }

    protected boolean isNullValue() {
        return getDomElement().isNullValue();
    }

    protected void setNullValue() {
        final List<ListItem> list = myListEntries.getValues();
        // The index is taken before the write. For example, an item at position 2 is undefined and
        // a new null element is inserted at index 2, so the list order is kept.
        final int index = list.indexOf(getDomElement());

        new WriteCommandAction(getProject()) {
            protected void run(final Result result) throws Throwable {
                getDomElement().undefine();
                // Reassigning myDomElement makes later getDomElement calls, and the text control's
                // wrapper, see the new item.
                myDomElement = myListEntries.addNullElement(index);
            }
        }.execute();
    }

    protected void setValue() {
        final List<ListItem> list = myListEntries.getValues();
        // The same index rule applies here: the value item is inserted where the old null item
        // was.
        final int index = list.indexOf(getDomElement());

        new WriteCommandAction(getProject()) {
            protected void run(final Result result) throws Throwable {
                getDomElement().undefine();
                myDomElement = myListEntries.addElement(index);
            }
        }.execute();
    }
}
