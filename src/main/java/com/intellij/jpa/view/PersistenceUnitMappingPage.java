/*
 * A committable page that shows a diagram for one persistence unit, with the graph view in the
 * centre and a toolbar above it. The constructor builds the graph through the persistence helper
 * using JPA diagram support, initializes it, hooks it to facet changes, and registers it to be
 * disposed along with the page. reset redraws the graph only while the unit is still valid and the
 * facet still has at least one unit.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.jpa.JpaDiagramSupport;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PersistenceUnitMappingPage extends CompositeCommittable implements CommittablePanel {
	private final GraphBuilder myBuilder;
	private final JPanel myPanel = new JPanel(new BorderLayout());
	private final PersistencePackage myUnit;
	private final PersistenceFacet myFacet;

	public PersistenceUnitMappingPage(final PersistencePackage root, final PersistenceFacet facetBase) {
		myUnit = root;
		myFacet = facetBase;
		final DefaultDiagramSupport support = new JpaDiagramSupport(facetBase);
		// The JpaDiagramSupport is passed on as a PersistenceDiagramSupport, the type that
		// createGraphBuilder takes here, for this page's unit and the facet's project.
		myBuilder = PersistenceHelper.getHelper().createGraphBuilder(facetBase.getModule().getProject(), root, (PersistenceDiagramSupport) support);
		// Initialized before anything reads the view, because the next lines hook up updates and
		// embed getView()'s component.
		myBuilder.initialize();
		DefaultDiagramSupport.initUpdateListenerOnFacet(myBuilder, (Facet) myFacet);
		myPanel.add(myBuilder.getView().getJComponent(), BorderLayout.CENTER);
		final JComponent toolbar = createToolbar();
		myPanel.add(toolbar, BorderLayout.NORTH);
		// The builder's lifetime is bound to this page, so disposing the page also disposes the
		// graph.
		Disposer.register(this, myBuilder);
	}

	public GraphBuilder getBuilder() {
		return myBuilder;
	}

	private JComponent createToolbar() {
		// Starts from the graph's basic toolbar actions and appends a separator after them.
		final DefaultActionGroup actionGroup = GraphViewUtil.getBasicToolbar(myBuilder);
		actionGroup.addSeparator();

		final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", actionGroup, true);
		final JComponent component = toolbar.getComponent();
		// The matte border draws only a top and a bottom gray line, one pixel each, separating the
		// toolbar from what is above and below it.
		component.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
		return component;
	}

	@Override
	public void reset() {
		// Committables added to the composite are reset first; the graph is refreshed afterwards.
		super.reset();
		// Skips the redraw when the unit has become invalid or the facet has no units left, for
		// example after the unit has been deleted.
		if (myUnit.isValid() && !myFacet.getPersistenceUnits().isEmpty()) {
			myBuilder.updateGraph();
		}
	}

	public JComponent getComponent() {
		return myPanel;
	}

	public PersistencePackage getUnit() {
		return myUnit;
	}

}
