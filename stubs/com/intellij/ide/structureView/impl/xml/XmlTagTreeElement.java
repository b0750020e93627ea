// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.xml.XmlTagTreeElement.
package com.intellij.ide.structureView.impl.xml;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.Collection;

/** A structure view node for an XML tag; its children are the subtags. */
public class XmlTagTreeElement extends PsiTreeElementBase<XmlTag> {
  public XmlTagTreeElement(XmlTag tag) {
    super(tag);
  }

  public Collection<StructureViewTreeElement> getChildrenBase() {
    final Collection<StructureViewTreeElement> children = new ArrayList<StructureViewTreeElement>();
    final XmlTag tag = getElement();
    if (tag != null) {
      // Every subtag gets a plain node here, while the IDE first asks
      // XmlStructureViewElementProvider extensions.
      for (XmlTag subTag : tag.getSubTags()) children.add(new XmlTagTreeElement(subTag));
    }
    return children;
  }

  public String getPresentableText() {
    final XmlTag tag = getElement();
    return tag == null ? null : tag.getName();
  }

  public String getLocationString() {
    return null;
  }
}
