/*
 * Shows a render kit's renderers in a table whose columns are the Component Family, Type and Class
 * children of each renderer, beside a property area. The base table component does the display;
 * this subclass supplies the columns, the collection to list and the panel for each selected row.
 */
package com.intellij.jsf.ui.forms.renderer;

import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.ui.forms.BasicTableWithPropertiesComponent;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.AbstractDomElementComponent;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class RenderersComponent<T extends RenderKit> extends BasicTableWithPropertiesComponent {
    public RenderersComponent(T domElement) {
        super(domElement, true, false);

        // Gives the first part of the splitter a quarter of the space.
        getSplitter().setProportion(0.25f);
    }

    protected ColumnInfo[] getColumnInfos() {
        // Each column reads a fixed child of Renderer, looked up by tag name through the generic
        // info of the manager that owns the kit.
        return new ColumnInfo[] {
            new MyChildGenericValueColumnInfo("Component Family", getDomElement().getManager().getGenericInfo(Renderer.class).getFixedChildDescription("component-family")),
            new MyChildGenericValueColumnInfo("Type", getDomElement().getManager().getGenericInfo(Renderer.class).getFixedChildDescription("renderer-type")),
            new MyChildGenericValueColumnInfo("Class", getDomElement().getManager().getGenericInfo(Renderer.class).getFixedChildDescription("renderer-class"))
        };
    }

    protected CommittablePanel getPropertyPanel(DomElement selectedProperty) {
        // Selecting a row shows a blank panel, and commit, reset and dispose do nothing for it.
        return new AbstractDomElementComponent(selectedProperty) {
            public JComponent getComponent() {
                return new JPanel();
            }

            public void commit() {
            }

            public void reset() {
            }

            public void dispose() {
            }
        };
    }

    protected DomCollectionChildDescription getCollectionChildDescription() {
        return getDomElement().getGenericInfo().getCollectionChildDescription("renderer");
    }

    public T getDomElement() {
        // The unchecked cast holds because the constructor accepts only a T.
        return (T)super.getDomElement();
    }

    public JComponent getComponent() {
        return super.getComponent();
    }
}
