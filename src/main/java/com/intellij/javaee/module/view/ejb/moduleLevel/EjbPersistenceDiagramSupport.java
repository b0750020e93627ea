/*
 * Presents the CMP entity beans of an EJB jar to the persistence diagram: each CMP entity bean is
 * a node, its CMP fields are its attributes, and its CMR fields are the edges between beans.
 * startDataModelUpdate builds a snapshot list of the CMP beans and a class-to-bean map,
 * processEntities and processSuper read them, and finishDataModelUpdate sets both to null, so
 * those two methods only work between a start and a finish call. The other callbacks read names,
 * types, icons, multiplicities and id status straight from the model elements. Edge edits and edge
 * creation open EditEjbRelationshipDialog, and createDataProvider supplies help, module, delete
 * and navigation data for the diagram's current selection.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.module.view.nodes.JavaeeDeleteProvider;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbPersistenceDiagramSupport implements PersistenceDiagramSupport<EjbJar, EntityBean, JavaeeModelElement> {

  private final EjbFacet myFacet;
  /**
   * Keyed by each CMP bean's resolved ejb-class, so processSuper can tell which superclasses of a
   * bean class are themselves CMP beans; it is non-null only during an update pass.
   */
  private HashMap<PsiClass, EntityBean> myClassMap;
  /**
   * The CMP beans of the jar for the current update pass, in descriptor order; null before
   * startDataModelUpdate and after finishDataModelUpdate.
   */
  private List<EntityBean> myPersistentObjects;

  public EjbPersistenceDiagramSupport(EjbFacet facet) {
    myFacet = facet;
  }

  public ModificationTracker getModificationTracker(EjbJar root) {
    return myFacet.getModificationTracker();
  }

  public void startDataModelUpdate(EjbJar root) {
    myPersistentObjects = new ArrayList<EntityBean>();
    for (com.intellij.javaee.model.xml.ejb.EntityBean entityBean : root.getEnterpriseBeans().getEntities()) {
      // Beans that fail the CMP check are left out, so they never become diagram nodes and are
      // never found as superclasses.
      if (EjbUtil.isCMP(entityBean, null)) {
        myPersistentObjects.add(entityBean);
      }
    }
    // The key of each bean is its resolved bean class, the same PsiClass values that processSuper
    // looks up while walking a class hierarchy.
    myClassMap = ContainerUtil.assignKeys(myPersistentObjects.iterator(), new Convertor<EntityBean, PsiClass>() {
      public PsiClass convert(EntityBean entity) {
        return entity.getEjbClass().getValue();
      }
    });
  }

  public void finishDataModelUpdate() {
    myPersistentObjects = null;
    myClassMap = null;
  }

  public String getUniqueId(EntityBean o) {
    return PersistenceCommonUtil.getUniqueId(o == null ? null : o.getIdentifyingPsiElement());
  }

  /**
   * Both flags are ignored: every CMP bean from the snapshot is passed with its ejb-name as the
   * label, and iteration stops as soon as the processor returns false.
   */
  public void processEntities(PairProcessor<? super EntityBean, String> processor, boolean superclasses, boolean embeddables) {
    for (EntityBean entityBean : myPersistentObjects) {
      if (!processor.process(entityBean, entityBean.getEjbName().getValue())) {
        return;
      }
    }
  }

  public void processSuper(EntityBean sourceEntity, PairProcessor<? super EntityBean, String> superclassProcessor) {
    PsiClass ejbClass = sourceEntity.getEjbClass().getValue();
    if (ejbClass == null) return;
    // The walk starts at the superclass, so the bean's own class is never reported as its own
    // super entity.
    final List<PsiClass> classes = JamCommonUtil.getSuperClassList(ejbClass.getSuperClass());

    for (PsiClass curClass : classes) {
      // Ancestors that are plain classes, or that are not CMP beans, have no entry in the map and
      // are skipped; for example, in a chain A extends B extends C where only C is a bean, only C
      // is reported.
      EntityBean superObject = myClassMap.get(curClass);
      if (superObject != null && !superclassProcessor.process(superObject, superObject.getEjbClass().getStringValue())) {
        return;
      }
    }
  }

  /**
   * Each CMR field becomes one edge end, paired with the bean name of the opposite field, or with
   * null when the relation has no opposite field (one-directional).
   */
  public void processRelated(EntityBean e, PairProcessor<? super JavaeeModelElement, String> relatedProcessor) {
    for (CmrField attribute : e.getCmrFields()) {
      final CmrField inverseAttribute = attribute.getOppositeField();
      if (!relatedProcessor.process(attribute, inverseAttribute == null ? null : inverseAttribute.getEntityBeanName())) return;
    }
  }

  /**
   * CMP beans have no embedded objects here, so nothing is ever reported.
   */
  public void processEmbedded(EntityBean e, PairProcessor<? super JavaeeModelElement, String> attributeProcessor) {
  }

  public void processAttributes(EntityBean entity, PairProcessor<? super JavaeeModelElement, String> attributeProcessor) {
    for (CmpField attr : entity.getCmpFields()) {
      if (!attributeProcessor.process(attr, attr.getFieldName().getValue())) return;
    }
  }

  public boolean processEditNode(PersistenceDiagram<EjbJar,EntityBean,JavaeeModelElement> diagram, EntityBean entity) {
    return false;
  }

  /**
   * Only a selected CMR field opens the dialog, but true is returned in every case, including when
   * nothing or a CMP field is selected.
   */
  public boolean processEditEdge(PersistenceDiagram<EjbJar,EntityBean,JavaeeModelElement> diagram) {
    final JavaeeModelElement attribute = diagram.getSelectedAttribute();
    if (attribute instanceof CmrField) {
      final EditEjbRelationshipDialog dialog = new EditEjbRelationshipDialog(getEjbRelation(attribute));
      dialog.show();
    }
    return true;
  }

  /**
   * The dialog is prefilled with the diagram's unit and the ejb-names of both ends, so the new
   * relationship is created between exactly these two beans.
   */
  public void processCreateEdge(PersistenceDiagram<EjbJar,EntityBean,JavaeeModelElement> diagram, EntityBean source, EntityBean target) {
    final EditEjbRelationshipDialog dialog =
      new EditEjbRelationshipDialog(diagram.getUnit(), source.getEjbName().getValue(), target.getEjbName().getValue());
    dialog.show();
  }

  /**
   * Precondition: only edge attributes (CMR fields) may be passed; the target is the bean at the
   * other end of the relation.
   */
  public EntityBean getAttributeTarget(JavaeeModelElement attribute) {
    assert (attribute instanceof CmrField);
    return ((CmrField)attribute).getOppositeEntity();
  }

  public JavaeeModelElement getInverseSideAttribute(final JavaeeModelElement attribute) {
    assert (attribute instanceof CmrField);
    return ((CmrField)attribute).getOppositeField();
  }

  public String getAttributeName(JavaeeModelElement attribute) {
    if (attribute instanceof CmpField) return ((CmpField)attribute).getFieldName().getValue();
    else if (attribute instanceof CmrField) return ((CmrField)attribute).getCmrFieldName().getValue();
    return null;
  }

  public PsiType getAttributePsiType(JavaeeModelElement attribute) {
    if (attribute instanceof CmpField) return EjbUtil.findType((CmpField)attribute);
    else if (attribute instanceof CmrField)  return EjbUtil.findType((CmrField)attribute);
    return null;
  }

  @NotNull
  public String getEntityTypeName(EntityBean entity) {
    return ElementPresentationManager.getTypeNameForObject(entity);
  }

  @NotNull
  public String getAttributeTypeName(JavaeeModelElement attribute) {
    // For a CMR field the label is the type name of the enclosing relation plus its name; for a
    // relation named "Order-Items" this gives "<type name>: Order-Items", while an empty relation
    // name gives the type name alone.
    if (attribute instanceof CmrField) {
      final EjbRelation ejbRelation = getEjbRelation(attribute);
      final String relationName = ejbRelation.getEjbRelationName().getValue();
      final String typeName = ElementPresentationManager.getTypeNameForObject(ejbRelation);
      final String presentableText = StringUtil.isEmpty(relationName) ? typeName : typeName + ": " + relationName;
      if (presentableText != null) return presentableText;
    }
    else {
      // Any other attribute, such as a CMP field, uses its own type name; a null name ends in the
      // IllegalStateException below.
      final String presentableText = ElementPresentationManager.getTypeNameForObject(attribute);
      if (presentableText != null) return presentableText;
    }
    throw new IllegalStateException();
  }

  public boolean isIdAttribute(JavaeeModelElement attribute) {
    // A CMP field counts as an id when it is the bean's primkey-field, or when the primary key
    // class declares or inherits a field with the same name; for example, a key class with field
    // orderId marks CMP field orderId as an id.
    if (attribute instanceof CmpField) {
      final CmpField cmpField = (CmpField)attribute;
      final EntityBean e = cmpField.getEntityBean();
      assert e != null;
      // The check compares references, so it only matches the very same model object that the
      // primkey-field resolves to.
      if (e.getPrimkeyField().getValue() == attribute) return true;
      PsiClass pkClass = e.getPrimKeyClass().getValue();
      final String fieldName = cmpField.getFieldName().getValue();
      if (pkClass != null && StringUtil.isNotEmpty(fieldName) && pkClass.findFieldByName(fieldName, true) != null) return true;
    }
    return false;
  }

  @NotNull
  public String getAttributeMultiplicityLabel(JavaeeModelElement attribute, JavaeeModelElement unused, boolean outgoing) {
    assert (attribute instanceof CmrField);
    final CmrField cmr = (CmrField)attribute;
    Multiplicity m;
    if (outgoing) {
      m = cmr.getMultiplicity().getValue();
    } else {
      final CmrField inverse = cmr.getOppositeField();
      m = inverse != null ? inverse.getMultiplicity().getValue() : null;
    }
    final String presentwableText = m == Multiplicity.MANY ? "*" : m == Multiplicity.ONE ? "1" : "?";
    if (presentwableText != null) return presentwableText;
    throw new IllegalStateException();
  }

  public Icon getEntityIcon(EntityBean entity) {
    return ElementPresentationManager.getIcon(entity);
  }

  public Icon getAttributeIcon(JavaeeModelElement attribute, final boolean isId) {
    return ElementPresentationManager.getIcon(attribute);
  }

  @NotNull
  public TypeSafeDataProvider createDataProvider(final PersistenceDiagram<EjbJar,EntityBean,JavaeeModelElement> diagram) {
    final TypeSafeDataProvider provider = new TypeSafeDataProvider() {
      public void calcData(final DataKey key, final DataSink sink) {
        if (PlatformDataKeys.HELP_ID.equals(key)) {
          sink.put(PlatformDataKeys.HELP_ID, "EjbRelationshipPropertiesDialog");
        } else if (LangDataKeys.MODULE.equals(key)) {
          sink.put(LangDataKeys.MODULE, diagram.getUnit().getModule());
        } else if (LangDataKeys.MODULE_CONTEXT.equals(key)) {
          sink.put(LangDataKeys.MODULE_CONTEXT, diagram.getUnit().getModule());
        } else if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.equals(key)) {
          EntityBean entity = diagram.getSelectedEntity();
          // A selected entity takes precedence over a selected attribute; with neither selected,
          // no delete provider is offered.
          JavaeeModelElement element = entity != null? entity : diagram.getSelectedAttribute();
          if (element != null) {
            sink.put(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, new JavaeeDeleteProvider(element, new DefaultUserResponse(element)));
          }
        } else if (PlatformDataKeys.NAVIGATABLE.equals(key)) {
          PsiElement element = null;
          EnterpriseBean entity = diagram.getSelectedEntity();
          if (entity != null) {
            // For a bean, navigation targets its Java class rather than its descriptor entry; for
            // an attribute, it targets whatever PSI element the attribute identifies with.
            element = entity.getEjbClass().getValue();
          } else {
            final JavaeeModelElement attribute = diagram.getSelectedAttribute();
            if (attribute != null) {
              element = attribute.getIdentifyingPsiElement();
            }
          }
          if (element != null) {
            final VirtualFile virtualFile = element.getContainingFile().getVirtualFile();
            assert virtualFile != null;
            // The descriptor opens the containing file at the element's text offset, so the caret
            // lands on the element itself and not at the top of the file.
            final Navigatable descriptor = new OpenFileDescriptor(element.getProject(), virtualFile, element.getTextOffset());
            sink.put(PlatformDataKeys.NAVIGATABLE, descriptor);
          }
        }
      }
    };
    return provider;
  }

  public void customizeGraphView(final Graph2DView graphView, final EditMode editMode) {
  }

  /**
   * Also used by EjbRelationsPage. The argument must be the XML-backed CMR field, since it is cast
   * to that type. The nearest enclosing ejb-relation is returned, and the asserts require both the
   * argument and the result to be non-null.
   */
  static EjbRelation getEjbRelation(final JavaeeModelElement cmrField) {
    assert cmrField != null;
    final EjbRelation ejbRelation =
      ((com.intellij.javaee.model.xml.ejb.CmrField)cmrField).getParentOfType(EjbRelation.class, true);
    assert ejbRelation != null;
    return ejbRelation;
  }
}
