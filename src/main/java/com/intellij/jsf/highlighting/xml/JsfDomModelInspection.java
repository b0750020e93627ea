/*
 * Declares the faces-config model inspection, which checks FacesConfig roots through
 * BasicDomElementsInspection. It takes its group and display names from FacesBundle and has a
 * fixed short name, which FacesElementsAnnotator uses to look up its enabled state and level.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfDomModelInspection extends BasicDomElementsInspection<FacesConfig> {

    public JsfDomModelInspection() {
        super(FacesConfig.class);
    }

    @Override
    @NotNull
    public String getGroupDisplayName() {
        return FacesBundle.message("model.inspection.group.name");
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return FacesBundle.message("model.inspection.display.name");
    }

    @Override
    @NonNls
    @NotNull
    public String getShortName() {
        // Inspection profiles store this tool's settings under this key.
        return "FacesModelInspection";
    }

}
