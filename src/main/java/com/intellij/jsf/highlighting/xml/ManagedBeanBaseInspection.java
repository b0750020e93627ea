/*
 * Base for faces-config inspections. For a file whose root FacesConfig is valid, it passes each
 * managed bean returned by getManagedBeans to checkManagedBean, together with the root and the
 * annotation holder. The default checkManagedBean does nothing, so subclasses override it to
 * report problems, and all of them share the model inspection group name.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import org.jetbrains.annotations.NotNull;

public abstract class ManagedBeanBaseInspection extends DomElementsInspection<FacesConfig> {
    public ManagedBeanBaseInspection() {
        super(FacesConfig.class);
    }

    @NotNull
    @Override
    public String getGroupDisplayName() {
        return FacesBundle.message("model.inspection.group.name");
    }

    @Override
    public void checkFileElement(DomFileElement<FacesConfig> domFileElement, DomElementAnnotationHolder holder) {
        final FacesConfig facesConfig = domFileElement.getRootElement();
        // An invalid root skips every bean, so such a file produces no problems from this
        // inspection.
        if (facesConfig.isValid()) {
            for (ManagedBean managedBean : facesConfig.getManagedBeans()) {
                checkManagedBean(managedBean, facesConfig, holder);
            }
        }
    }

    protected void checkManagedBean(ManagedBean managedBean, final FacesConfig facesConfig, DomElementAnnotationHolder holder) {

    }
}
