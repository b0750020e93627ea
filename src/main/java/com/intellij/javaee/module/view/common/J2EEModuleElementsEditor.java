/*
 * Settings tab for a Java EE facet that leaves the actual viewlets to subclasses. createComponent
 * builds the UI once through createComponentImpl, which gets the viewlets from createViewlets and
 * keeps them. apply, saveData, isModified and disposeUIResources all act on those stored viewlets.
 * Until the component exists, they do nothing or report no modification. Entering the tab runs
 * validation through the validators manager.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.impl.ui.FacetContextChangeListener;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class J2EEModuleElementsEditor<F extends JavaeeFacet & JavaeeFacetEx> extends FacetEditorTab
{
	protected final F myFacet;
	/**
	 * Stays null until createComponentImpl runs, which is why every user below checks for null
	 * first.
	 */
	private J2EEGeneralModuleViewlets myViewlets;
	/**
	 * Cached so that repeated createComponent calls return one instance instead of rebuilding the
	 * viewlets.
	 */
	private JComponent myComponent;
	private final FacetEditorContext myContext;
	private final FacetValidatorsManager myValidatorsManager;

	protected J2EEModuleElementsEditor(F facet, FacetEditorContext context, FacetValidatorsManager validatorsManager)
	{
		myContext = context;

		myFacet = facet;
		myValidatorsManager = validatorsManager;

		((FacetEditorContextBase) myContext).addFacetContextChangeListener(new FacetContextChangeListener()
		{
			public void moduleRootsChanged(ModifiableRootModel model)
			{
			}

			public void facetModelChanged(@NotNull Module module)
			{
			}
		});
	}

	public void disposeUIResources()
	{
		if(myViewlets != null)
		{
			myViewlets.dispose();
		}
	}

	public String getDisplayName()
	{
		return getEditorName(((Facet) myFacet).getType());
	}

	/**
	 * The facet type's presentable name is inserted into a bundle message, so each facet type gets
	 * its own tab title.
	 */
	public static String getEditorName(final FacetType type)
	{
		//noinspection HardCodedStringLiteral
		return J2EEBundle.message("javaee.facet.settings.display.name", type.getPresentableName());
	}

	public Icon getIcon()
	{
		return ((Facet) myFacet).getType().getIcon();
	}

	public void apply()
	{
		// apply wraps saveData in a WriteAction so the save runs with write access; calling
		// saveData directly skips that wrapper.
		new WriteAction()
		{
			protected void run(final Result result)
			{
				saveData();
			}
		}.execute();
	}

	public void saveData()
	{
		if(myViewlets != null)
		{
			myViewlets.saveData();
		}
	}

	public boolean isModified()
	{
		// An edit still in progress counts as a modification, so uncommitted cell edits are
		// reported as unsaved changes.
		return myViewlets != null && (myViewlets.isModified() || myViewlets.isEditing());
	}

	/**
	 * Each direct call builds and stores fresh viewlets; createComponent is the cached entry
	 * point.
	 */
	public JComponent createComponentImpl()
	{
		myViewlets = createViewlets(myContext);
		return myViewlets.createComponent();
	}

	protected abstract J2EEGeneralModuleViewlets createViewlets(FacetEditorContext context);

	public JComponent createComponent()
	{
		if(myComponent == null)
		{
			myComponent = createComponentImpl();
		}
		return myComponent;
	}

	public void reset()
	{
	}

	public void onFacetInitialized(@NotNull Facet facet)
	{
	}

	public String getHelpTopic()
	{
		return "reference.settings.modules.facet.web.ejb.jee.settings";
	}

	public void onTabEntering()
	{
		// Validation reruns every time the tab is entered, not only once on creation.
		myValidatorsManager.validate();
	}
}
