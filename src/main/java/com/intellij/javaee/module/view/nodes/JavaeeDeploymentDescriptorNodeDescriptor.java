/*
 * A leaf node for a deployment descriptor held as a ConfigFile. The base class keeps the element
 * it was given at construction, but this node reads the PSI file from the ConfigFile again on
 * every update. Its tooltip is the descriptor metadata's title, its weight is 0, and both its
 * icons come from the XML file with flags 2, falling back to the base icon.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;

import javax.swing.Icon;

public class JavaeeDeploymentDescriptorNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
    private final ConfigFile myDeploymentDescriptor;

    public JavaeeDeploymentDescriptorNodeDescriptor(ConfigFile deploymentDescriptor, NodeDescriptor parentDescriptor, final Object parameters) {
        super(deploymentDescriptor.getPsiFile(), parentDescriptor, parameters);
        myDeploymentDescriptor = deploymentDescriptor;
    }

    /**
     * Re-reads the PSI file instead of reusing the element stored at construction.
     */
    public PsiFile updateElement() {
        return myDeploymentDescriptor.getPsiFile();
    }

    public String getNewTooltip() {
        return myDeploymentDescriptor.getMetaData().getTitle();
    }

    public int getWeight() {
        return 0;
    }

    protected Icon getNewOpenIcon() {
        final PsiFile psiFile = getElement();
        // The icon is taken from the file only while it is a valid XmlFile; otherwise the base
        // class decides.
        if (psiFile instanceof XmlFile && psiFile.isValid()) {
            final XmlFile file = (XmlFile) psiFile;
            return file.getIcon(2);
        }

        return super.getNewOpenIcon();
    }

    public Icon getNewClosedIcon() {
        return getNewOpenIcon();
    }

    public boolean isAlwaysLeaf() {
        return true;
    }
}
