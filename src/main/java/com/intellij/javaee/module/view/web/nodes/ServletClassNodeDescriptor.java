/*
 * Tree node for a servlet's implementation class, placed under a servlet node. It is always a
 * leaf, uses the class icon and has a tooltip naming the servlet.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

public class ServletClassNodeDescriptor extends JavaeeClassNodeDescriptor {
    public static final Icon ICON = PlatformIcons.CLASS_ICON;

    public ServletClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, Object parameters) {
        super(aClass, parentDescriptor, parameters);
    }

    public String getNewTooltip() {
        // The parent must be a ServletNodeDescriptor; the servlet-name value put into the tooltip
        // may be null.
        String name = ((ServletNodeDescriptor)getParentDescriptor()).getElement().getServletName().getValue();
        return J2EEBundle.message("tooltip.text.servlet.class", new Object[]{name});
    }

    public Icon getNewOpenIcon() {
        return ICON;
    }

    public Icon getNewClosedIcon() {
        return ICON;
    }

    /**
     * Returning true keeps this node from ever showing children.
     */
    public boolean isAlwaysLeaf() {
        return true;
    }
}
