/*
 * Tree node for one web filter. Its label is the filter name, its extra text lists its mappings,
 * and its only possible child is its implementation class. Its weight of 11 equals that of
 * listener nodes and is one above the servlet nodes' 10.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class FilterNodeDescriptor extends JavaeeObjectDescriptor<CommonFilter> {
  public static final Icon ICON = IconLoader.getIcon("/ant/filter.png");

  public FilterNodeDescriptor(CommonFilter descriptor, NodeDescriptor parentDescriptor, final Object parameters) {
    super(descriptor, parentDescriptor, parameters);
  }

  protected String getNewNodeTextExt() {
    // Joins the non-empty URL patterns, then the non-empty servlet names, with ';'. isFirst is
    // shared by both loops, so a separator never leads and is never doubled. Example: patterns
    // "/a" and "" plus servlet name "S" give "/a;S".
    StringBuilder mappings = new StringBuilder();
    boolean isFirst = true;
    CommonFilter filter = getElement();
    for (GenericValue<String> value : filter.getUrlPatterns()) {
      String mapping = value.getStringValue();
      if (StringUtil.isNotEmpty(mapping)) {
        if (!isFirst) {
          mappings.append(';');
        }

        isFirst = false;

        mappings.append(mapping);
      }
    }
    for (GenericValue<? extends CommonServlet> value : filter.getServletNames()) {
      // The raw string value is used, so the servlet name is shown even when it does not resolve
      // to a servlet.
      String mapping = value.getStringValue();
      if (StringUtil.isNotEmpty(mapping)) {
        if (!isFirst) {
          mappings.append(';');
        }

        isFirst = false;

        mappings.append(mapping);
      }
    }
    return mappings.toString();
  }

  public String getNewNodeText() {
    return getElement().getFilterName().getValue();
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // No child is added when the filter class does not resolve, which gives an empty array.
    final PsiClass aClass = getElement().getPsiClass();
    if (aClass != null) {
      result.add(new FilterClassNodeDescriptor(aClass, this, getParameters()));
    }

    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public int getWeight() {
    return 11;
  }

  public Icon getNewOpenIcon() {
    return ICON;
  }

  public Icon getNewClosedIcon() {
    return ICON;
  }
}
