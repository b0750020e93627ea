/*
 * Lists JSF converters for a module in the same way as the components node. Annotated converters
 * come from JsfJamModel, and declared ones come from every faces-config model the base class
 * selects.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamConverter;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ConvertersNode extends AbstractJsfTypeNode {

  public ConvertersNode(Module module, JsfModuleNode jsfModuleNode, boolean showFromLibraries) {
    super(jsfModuleNode, module, JsfNodeTypes.CONVERTER, showFromLibraries);
    setUniformIcon(FacesIcons.CONVERTER_ICON);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("converters.node.name"));
  }

  @Override
  protected void addAnnotatedNodes(Collection<JsfModelElementNode> nodes) {
    // isShowFromLibraries widens the JAM lookup to include converters from libraries.
    List<JsfJamConverter> jamElements = JsfJamModel.getModel(getModule()).getConverters(isShowFromLibraries());
    for (JsfJamConverter jamManagedBean : jamElements) {
      nodes.add(new AnnotatedMembersNode(getModule(), jamManagedBean.getPsiElement(), this));
    }
  }

  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel model) {
    final Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();
    final List<JsfDomConverter> converters = model.getFacesConfig().getConverters();
    for (final JsfDomConverter converter : converters) {
      // Each declared converter is labeled with its converter-class string and shows its
      // converter-for-class string as extension text, both taken as written in the XML.
      nodes.add(new JsfDomModelElementNode<JsfDomConverter>(getProject(), this, converter, FacesIcons.CONVERTER_ICON) {
        @Override
        protected String getActualNodeName() {
          return converter.getConverterClass().getStringValue();
        }

        @Override
        protected String getNodeTextExt() {
          return converter.getConverterForClass().getStringValue();
        }
      });
    }
    return nodes;
  }

}
