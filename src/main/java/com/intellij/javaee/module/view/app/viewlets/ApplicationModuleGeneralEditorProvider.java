/*
 * Supplies the general-properties editor for a Java EE application descriptor. The base provider
 * is set up for JavaeeApplication elements of the application facet. getEditedElement picks the
 * facet's root element, and createEditor wraps it in a DOM file editor with a captioned header and
 * the general viewlets.
 */
package com.intellij.javaee.module.view.app.viewlets;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class ApplicationModuleGeneralEditorProvider extends AbstractJavaeeFileEditorProvider<JavaeeApplication, JavaeeApplicationFacet>
{
	@Override
	protected JavaeeApplication getEditedElement(@NotNull JavaeeApplicationFacet facet, VirtualFile file)
	{
		// The file argument is ignored, so every file of the facet opens the same root element.
		return facet.getRoot();
	}

	@NotNull
	@Override
	protected PerspectiveFileEditor createEditor(@NotNull JavaeeApplication element, @NotNull JavaeeApplicationFacet facet)
	{
		// One localized title serves both as the editor name and as the caption text, so the two
		// cannot drift apart.
		String displayName = J2EEBundle.message("application.module.properties.general.tab");
		return DomFileEditor.createDomFileEditor(displayName, element, new CaptionComponent(displayName, JavaeeIcons.APP_MODULE_BIG), new ApplicationModuleGeneralViewlets(element));
	}

	public ApplicationModuleGeneralEditorProvider()
	{
		super(JavaeeApplication.class, JavaeeApplicationFacet.ID);
	}

	public double getWeight()
	{
		return 0.239d;
	}
}
