/*
 * Builds the validators node of the JSF tree for one module, whose children come from two sources:
 * validators found through annotations in the JAM model, and validator entries declared in a
 * faces-config DOM model. The constructor fixes the node type and icon, doUpdate sets the
 * localized label, and each of the two hook methods turns one source into child nodes.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.JsfJamValidator;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ValidatorsNode extends AbstractJsfTypeNode {
    public ValidatorsNode(Module module, JsfModuleNode jsfModuleNode, boolean fromLibraries) {
        super(jsfModuleNode, module, JsfNodeTypes.VALIDATOR, fromLibraries);
        setUniformIcon(FacesIcons.VALIDATOR_ICON);
    }

    protected void doUpdate() {
        setPlainText(FacesUIBundle.message("validators.node.name"));
    }

    protected void addAnnotatedNodes(Collection<JsfModelElementNode> list) {
        // isShowFromLibraries() is passed straight to the model query, so the constructor's
        // fromLibraries flag decides which validators are listed. Each returned validator becomes
        // one AnnotatedMembersNode wrapping its PSI element.
        final List<JsfJamValidator> jamElements = JsfJamModel.getModel(getModule()).getValidators(isShowFromLibraries());
        for (JsfJamValidator jamValidator : jamElements) {
            list.add(new AnnotatedMembersNode(getModule(), jamValidator.getPsiElement(), this));
        }

    }

    @NotNull
    protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel domModel) {
        final Collection<SimpleNode> result = new ArrayList<SimpleNode>();
        final List<Validator> validators = domModel.getFacesConfig().getValidators();
        for (final Validator validator : validators) {
            // One child per validator entry in the config. The label is the validator id and the
            // extra text is the validator class, each read as a raw string value when the node
            // asks for its text, not when it is built.
            result.add(new JsfDomModelElementNode<Validator>(getProject(), this, validator, FacesIcons.VALIDATOR_ICON) {
                protected String getActualNodeName() {
                    return validator.getValidatorId().getStringValue();
                }

                protected String getNodeTextExt() {
                    return validator.getValidatorClass().getStringValue();
                }
            });
        }
        return result;
    }
}
