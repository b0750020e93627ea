/*
 * Decides whether to highlight a faces-config DOM tree by checking the project's current
 * inspection profile. Unless that profile turns the highlighting off, it walks the tree with a
 * FacesHighlightingVisitor that writes problems into the given annotation holder. The lookup uses
 * the short name of JsfDomModelInspection as its key, so enabling, disabling or changing the level
 * of that inspection in the profile controls this annotator.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.jsf.highlighting.FacesHighlightingVisitor;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

public class FacesElementsAnnotator implements DomElementsAnnotator {

    public void annotate(final DomElement facesConfigElement, DomElementAnnotationHolder facesElementAnnotationHolder) {
        final HighlightDisplayLevel highlightDisplayLevel = getHighlightDisplayLevel(DomUtil.getFile(facesConfigElement));
        // Only DO_NOT_SHOW stops the walk; any other level still runs the full visitor, and the
        // level itself is not passed on to it.
        if (highlightDisplayLevel.equals(HighlightDisplayLevel.DO_NOT_SHOW)) {
            return;
        }

        facesConfigElement.accept(new FacesHighlightingVisitor(facesElementAnnotationHolder));
    }

    private static HighlightDisplayLevel getHighlightDisplayLevel(XmlFile psiFile) {
        // A new instance is built only to read its short name, which is the key the profile stores
        // the tool's settings under.
        JsfDomModelInspection inspectionTool = new JsfDomModelInspection();
        HighlightDisplayKey inspectionKey = HighlightDisplayKey.find(inspectionTool.getShortName());
        InspectionProfile currentProfile = InspectionProjectProfileManager.getInstance(psiFile.getProject()).getInspectionProfile();

        HighlightDisplayLevel highlightDisplayLevel;
        // A disabled tool maps to DO_NOT_SHOW instead of its configured level, so a level left set
        // on a disabled tool has no effect.
        if (!currentProfile.isToolEnabled(inspectionKey, psiFile)) {
            highlightDisplayLevel = HighlightDisplayLevel.DO_NOT_SHOW;
        } else {
            highlightDisplayLevel = currentProfile.getErrorLevel(inspectionKey, psiFile);
        }
        return highlightDisplayLevel;
    }

}
