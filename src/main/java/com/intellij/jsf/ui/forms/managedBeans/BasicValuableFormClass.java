/*
 * Lays out a two-choice editor in which a radio button pair picks between a null value and a
 * concrete value of a DOM element, and swaps the visible editor to match. The constructor builds
 * the Swing tree first; only when a DOM element is present does it wire the radio buttons and
 * install a card layout on the value panel. That layout holds the subclass's text control and a
 * disabled placeholder field. Subclasses supply the text control and the read and write of the
 * null state, and each radio click calls the matching write hook, then reset, then
 * updateValuePanel, so the shown card follows the element's new state.
 */
package com.intellij.jsf.ui.forms.managedBeans;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public abstract class BasicValuableFormClass<T extends DomElement> extends BasicDomElementComponent<T> {
    private JPanel myRootPanel;
    private JPanel myValuePanel;
    /**
     * Shown as the "null-value" card and disabled each time that card is shown, so it serves as an
     * empty placeholder that cannot be edited.
     */
    final JTextField myFooTextField = new JTextField();
    protected JRadioButton myNullValueOption;
    protected JRadioButton myValueOption;
    protected TextPanel myValue;

    /**
     * Shared by initValuePanel, which installs it, and updateValuePanel, which switches cards by
     * the names "value" and "null-value".
     */
    private final CardLayout myCardLayout = new CardLayout();

    /**
     * Assigned once in initValuePanel; it stays null when the form is built without a DOM element.
     */
    private DomUIControl myControl;

    public BasicValuableFormClass(T domElement) {
        super(domElement);
        $$$setupUI$$$();
        // With a null element the listeners and the value panel are skipped, so myControl stays
        // null and getComponent later disables the whole root panel.
        if (getDomElement() == null) return;
        // The abstract hooks called from here and from initValuePanel run inside the superclass
        // constructor, before any subclass field is assigned, so their implementations must not
        // depend on subclass fields.
        initRadioButtons();

        initValuePanel();
    }

    private void initValuePanel() {
        myValuePanel.setLayout(myCardLayout);

        myControl = createValueTextControl();

        doBind(myControl, myValue);

        // Reset once here so the control reflects the element's current state before it is shown.
        myControl.reset();

        // These card names must match the strings used in updateValuePanel, or CardLayout.show
        // finds no card to switch to.
        myValuePanel.add(myControl.getComponent(), "value");
        myValuePanel.add(myFooTextField, "null-value");

        updateValuePanel();
    }

    public DomUIControl getControl() {
        return myControl;
    }

    /**
     * Picks the card from the element's current state: a null element shows "null-value" with the
     * placeholder disabled; otherwise the text control's card is shown.
     */
    private void updateValuePanel() {
        if (isNullValue()) {
            myCardLayout.show(myValuePanel, "null-value");
            myFooTextField.setEnabled(false);
        } else {
            myCardLayout.show(myValuePanel, "value");
        }
    }

    protected abstract DomUIControl createValueTextControl();

    protected abstract boolean isNullValue();

    protected abstract void setNullValue();

    protected abstract void setValue();

    /**
     * Each listener acts only if its own button ended up selected. It then changes the element,
     * reloads bound controls with reset, and switches the card, in that order, so the card is
     * chosen from the updated element.
     */
    private void initRadioButtons() {
        myNullValueOption.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myNullValueOption.isSelected()) {
                    setNullValue();
                    reset();
                    updateValuePanel();
                }
            }
        });
        myValueOption.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myValueOption.isSelected()) {
                    setValue();
                    reset();
                    updateValuePanel();
                }
            }
        });

        // The initial selection mirrors the element's state, overriding the default selection of
        // myNullValueOption set while building the tree.
        myNullValueOption.setSelected(isNullValue());
        myValueOption.setSelected(!isNullValue());
    }

    @Override
    public JComponent getComponent() {
        // Without an element the root panel is disabled every time the component is fetched, since
        // no listeners or value editor were set up.
        if (getDomElement() == null) {
            setEnabled(myRootPanel, false);
        }
        return myRootPanel;
    }

    /**
     * Builds the form's component tree.
     */
    private void $$$setupUI$$$() {
        myRootPanel = new JPanel();
        // A 3-by-4 grid: row 0 holds the Value option and the value panel spanning columns 1 to 3,
        // row 1 holds the Null Value option, and row 2 holds a vertical spacer that pushes both
        // rows to the top.
        myRootPanel.setLayout(new GridLayoutManager(3, 4, new Insets(5, 0, 5, 5), -1, -1, false, false));
        myValueOption = new JRadioButton();
        myValueOption.setText("Value:");
        myRootPanel.add(myValueOption, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false));
        myNullValueOption = new JRadioButton();
        myNullValueOption.setSelected(true);
        myNullValueOption.setAlignmentY(0.0f);
        myNullValueOption.setText("Null Value");
        myRootPanel.add(myNullValueOption, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        myRootPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        myValuePanel = new JPanel();
        myValuePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myRootPanel.add(myValuePanel, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
        myValue = new TextPanel();
        myValue.setEnabled(false);
        // Preferred width 100 with unspecified height; only horizontal growth is allowed, so the
        // row keeps a fixed height.
        myValuePanel.add(myValue, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, new Dimension(100, -1), null, 0, false));
        final ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        // Grouping makes the two options mutually exclusive, so selecting one deselects the other.
        buttonGroup.add(myValueOption);
        buttonGroup.add(myNullValueOption);
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPanel;
    }
}
