/*
 * Swing form that edits a DeploymentModel through a combo box of DeploymentMethods, with an
 * optional SettingsEditor from the provider embedded below it. The constructor builds the
 * component tree, installs a renderer, asks the DeploymentProvider for the extra editor and then
 * fills the combo box. loadFrom and applyTo copy the chosen method and the extra editor's state
 * between model and UI. updateDeploymentMethods can be called again to refilter the methods for a
 * changed configuration while keeping the old choice where it still applies.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Disposer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class DeploymentModelSettingsPanel implements Disposable {
    private JPanel myMainPanel;
    private JComboBox myDeploymentMethodComboBox;
    private JPanel myDeploymentPropertiesPanel;
    private JLabel myDeploymentMethodLabel;

    /**
     * Null when the provider offers no extra settings, and every use checks for that.
     */
    private final SettingsEditor<DeploymentModel> myAdditionalEditor;

    public DeploymentModelSettingsPanel(@NotNull DeploymentModel model, @NotNull CommonStrategy configuration, @NotNull DeploymentProvider deploymentProvider) {
        // This must run first, because the Swing fields are assigned only inside $$$setupUI$$$ and
        // the renderer call below would otherwise throw a NullPointerException.
        $$$setupUI$$$();
        myDeploymentMethodComboBox.setRenderer(new DeploymentMethodListCellRenderer());

        myAdditionalEditor = deploymentProvider.createAdditionalDeploymentSettingsEditor(configuration, model.getDeploymentSource());

        if (myAdditionalEditor != null) {
            // Registering with Disposer ties the editor's lifetime to this panel, so disposing the
            // panel through Disposer also disposes the editor, even though dispose() itself is
            // empty.
            Disposer.register(this, myAdditionalEditor);
            // Placing the editor in the CENTER of the BorderLayout panel lets it fill the grid row
            // that grows in both directions.
            myDeploymentPropertiesPanel.add(myAdditionalEditor.getComponent(), BorderLayout.CENTER);
        }

        updateDeploymentMethods(configuration, model);
    }

    public void loadFrom(final DeploymentModel model) {
        // If the model's method was filtered out of the list, a non-editable JComboBox ignores
        // this call and the previous item stays selected.
        myDeploymentMethodComboBox.setSelectedItem(model.getDeploymentMethod());

        if (myAdditionalEditor != null) {
            myAdditionalEditor.resetFrom(model);
        }
    }

    public JPanel getMainPanel() {
        return myMainPanel;
    }

    public void applyTo(final DeploymentModel model) throws ConfigurationException {
        // Only DeploymentMethod instances are ever added, so the cast holds, and when no method
        // applies the selection is null and null is stored.
        model.setDeploymentMethod((DeploymentMethod)myDeploymentMethodComboBox.getSelectedItem());

        if (myAdditionalEditor != null) {
            myAdditionalEditor.applyTo(model);
        }
    }


    /**
     * Shows a method's own name and icon in place of its toString, and any other value keeps the
     * default rendering.
     */
    private static class DeploymentMethodListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The super call sets colours, border and toString text first, and the branch below
            // replaces only the text and icon.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof DeploymentMethod) {
                final DeploymentMethod deploymentMethod = (DeploymentMethod)value;
                setText(deploymentMethod.getName());
                setIcon(deploymentMethod.getIcon());
            }
            return this;
        }
    }

    /**
     * Rebuilds the list from the model's available methods, keeping those whose isApplicable
     * accepts the configuration. For example, with three available methods where two apply and one
     * of those was selected, both are added, the label and combo stay visible and the old choice
     * is restored. With a single applicable method, the chooser and its label are hidden because
     * there is nothing to choose.
     */
    public void updateDeploymentMethods(CommonStrategy configuration, DeploymentModel deploymentModel) {
        final Object oldSelectedValue = myDeploymentMethodComboBox.getSelectedItem();

        // removeAllItems clears the selection, which is why the old value was captured before this
        // call.
        myDeploymentMethodComboBox.removeAllItems();
        int length = 0;
        boolean selectOldValue = false;
        for (DeploymentMethod deploymentMethod : deploymentModel.getAvailableMethods()) {
            if (deploymentMethod.isApplicable(configuration)) {
                length++;
                myDeploymentMethodComboBox.addItem(deploymentMethod);

                if (deploymentMethod.equals(oldSelectedValue)) {
                    selectOldValue = true;
                }
            }
        }

        myDeploymentMethodComboBox.setVisible(length > 1);
        myDeploymentMethodLabel.setVisible(length > 1);
        // Without this step, the combo box keeps the selection that addItem made on the first item
        // added.
        if (selectOldValue) myDeploymentMethodComboBox.setSelectedItem(oldSelectedValue);       
    }

    /**
     * The additional editor is released through its Disposer registration, so nothing else needs
     * releasing here.
     */
    public void dispose() {
    }

    /**
     * Builds the form's component tree.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myMainPanel = new JPanel();
        // Four rows in one column, holding the label, the combo box, the properties panel and a
        // vertical spacer.
        myMainPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myDeploymentMethodLabel = new JLabel();
        // The bundle text may carry an ampersand marking the mnemonic, which $$$loadLabelText$$$
        // strips out.
        this.$$$loadLabelText$$$(myDeploymentMethodLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.deployment.settings.deployment.method"));
        myMainPanel.add(myDeploymentMethodLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        myMainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        myDeploymentMethodComboBox = new JComboBox();
        myMainPanel.add(myDeploymentMethodComboBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myDeploymentPropertiesPanel = new JPanel();
        myDeploymentPropertiesPanel.setLayout(new BorderLayout(0, 0));
        myMainPanel.add(myDeploymentPropertiesPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Linking the label to the combo box lets the label's mnemonic move focus to it.
        myDeploymentMethodLabel.setLabelFor(myDeploymentMethodComboBox);
    }

    /**
     * Load label text, taking the first single '&' as the mnemonic marker.
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(final JLabel component, final String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // For example, "&Deployment method" yields "Deployment method" with mnemonic 'D' at index
        // 0, while "A&&B" yields "A&B" with no mnemonic, since a doubled ampersand stands for a
        // literal one.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone ampersand at the very end is dropped and ends the loop.
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        // Only the first single ampersand sets the mnemonic, and any later ones are removed from
        // the text without effect.
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myMainPanel;
    }

}
