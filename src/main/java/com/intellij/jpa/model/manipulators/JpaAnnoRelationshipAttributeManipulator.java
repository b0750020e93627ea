/*
 * Writes relationship mapping details into the JPA annotations on a relationship attribute's Java
 * member. The calls set or clear mappedBy, set the map key column, rebuild @JoinTable, or
 * regenerate the @JoinColumn annotations. The join-table and join-column methods return at once
 * for the inverse side. Both build their column entries through createColumnsAnnosList, which
 * turns a map of source-to-referenced columns into @JoinColumn annotation texts.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JpaAnnoRelationshipAttributeManipulator extends AttributeManipulatorBase<JamRelationAttributeBase>
  implements PersistentRelationshipAttributeManipulator<JamRelationAttributeBase> {

  public JpaAnnoRelationshipAttributeManipulator(JamRelationAttributeBase target) {
    super(target);
  }

  /**
   * Does nothing for many-to-one attributes, which carry no mappedBy. Only the inverse side gets
   * mappedBy written; for the owning side any existing value is cleared.
   */
  public void setMappedByAndInverse(String mappedBy, boolean inverse) throws IncorrectOperationException {
    if (!(getManipulatorTarget() instanceof RelationAttributeBase.NonManyToOneBase)) {
      return;
    }
    final RelationAttributeBase.NonManyToOneBase target = (RelationAttributeBase.NonManyToOneBase) getManipulatorTarget();
    ((JamStringAttributeElement<?>)target.getMappedBy()).setStringValue(inverse ? mappedBy : null);
  }

  public void setMapKeyColumn(String mapKeyColumnName, DatabaseColumnInfo keyColumnInfo, boolean columnDefinitionInherited)
    throws IncorrectOperationException {
    JamRelationAttributeBase relationAttribute = getManipulatorTarget();
    // The map key exists only on to-many attributes, and the cast below depends on this
    // precondition. If assertions are disabled and a to-one target arrives, that cast throws
    // ClassCastException.
    assert relationAttribute instanceof RelationAttributeBase.AnyToManyBase;
    relationAttribute.getPsiMember();
    ((JamStringAttributeElement<?>)((RelationAttributeBase.AnyToManyBase)relationAttribute).getMapKey().getTargetAttribute())
      .setStringValue(mapKeyColumnName);
  }

  public void setJoinTable(boolean inverseSide,
                           DatabaseTableInfo joinTable,
                           Map<DatabaseColumnInfo, DatabaseColumnInfo> sourceColumns,
                           Map<DatabaseColumnInfo, DatabaseColumnInfo> targetColumns) throws IncorrectOperationException {
    // In JPA the join table belongs to the owning side, so a call for the inverse side leaves the
    // member's annotations untouched.
    if (inverseSide) {
      return;
    }
    final JamRelationAttributeBase target = getManipulatorTarget();

    final PsiMember psiMember = target.getPsiMember();
    // Both column lists use the join table's name as the default table. A column whose table
    // matches it gets an empty table string in its @JoinColumn text.
    final String joinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(sourceColumns, psiMember, joinTable.getName()), new String[0]);
    final String inverseJoinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(targetColumns, psiMember, joinTable.getName()), new String[0]);

    assert psiMember != null;
    // Returns the member's existing @JoinTable annotation, or creates one, so the parameter writes
    // below always have an annotation to work on.
    final PsiAnnotation annotation =
      AnnotationChildLink.createRef(psiMember, "javax.persistence.JoinTable").ensurePsiElementExists();

    // The fourth argument is the attribute's own name for "name" and null for the other
    // parameters, and it is passed alongside the new value.
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "name", AnnotationTextUtil.quote(joinTable.getName()), AnnotationTextUtil
      .quote(target.getName().getValue()));
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "catalog", AnnotationTextUtil.quote(joinTable.getCatalog()),
                                             null);
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "schema", AnnotationTextUtil.quote(joinTable.getSchema()),
                                             null);
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "joinColumns", joinColumns, null);
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "inverseJoinColumns", inverseJoinColumns, null);
    JpaAnnoObjectManipulator.setAnnotationParameter(annotation, "uniqueConstraints", null, null);
    // If the parameter writes leave the annotation with no attributes, the bare @JoinTable is
    // deleted instead of being kept.
    if (annotation.getParameterList().getAttributes().length == 0) {
      annotation.delete();
    }
  }

  public void setJoinColumns(boolean inverseSide,
                             Map<DatabaseColumnInfo, DatabaseColumnInfo> joinColumns) throws IncorrectOperationException {
    if (inverseSide) {
      return;
    }
    JamRelationAttributeBase target = getManipulatorTarget();
    // Many-to-many mappings use a join table rather than join columns, so this method expects only
    // the other relationship kinds.
    assert  !(target instanceof ManyToMany) ;

    final PsiMember psiMember = target.getPsiMember();
    final PersistentObject persistentObject = getManipulatorTarget().getPersistentObject();
    // If the persistent object is not an entity, owner is null and so is the default table name.
    // No column's table is then blanked, because a non-null table name never matches null.
    final PersistentEntity owner = persistentObject instanceof PersistentEntity
                                   ? (PersistentEntity)persistentObject
                                   : null;
    final List<String> annos = createColumnsAnnosList(joinColumns, psiMember,
                                                      owner == null ? null : owner.getObjectModelHelper().getTable().getTableName().getValue());
    // Hands the generated texts to createMultiAnnotation together with both the single @JoinColumn
    // name and the @JoinColumns container name.
    AnnotationTextUtil.createMultiAnnotation(annos, psiMember, "javax.persistence.JoinColumn",
                                             "javax.persistence.JoinColumns",
                                             AnnotationManipulator.PSI_MANIPULATOR);
  }

  private static List<String> createColumnsAnnosList(Map<DatabaseColumnInfo, DatabaseColumnInfo> joinColumns, PsiMember psiMember, final String defaultTableName) throws IncorrectOperationException {
    List<String> annos = new ArrayList<String>();
    for (DatabaseColumnInfo info : joinColumns.keySet()) {
      String table = info.getTable().getName();
      // Example: with default table "ORDER_ITEM" and a column from ORDER_ITEM, table becomes ""; a
      // column from another table keeps that table's name.
      table = Comparing.strEqual(table, defaultTableName, false) ? "" : table;
      String anno =
        AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.JoinColumn", true, null,
                                                "name", AnnotationTextUtil.quote(info.getName()), null,
                                                "referencedColumnName", AnnotationTextUtil.quote(joinColumns.get(info).getName()),
                                                null,
                                                "unique", null, null,
                                                "nullable", String.valueOf(info.isNullable()), null,
                                                "insertable", String.valueOf(info.isInsertable()), null,
                                                "updatable", String.valueOf(info.isUpdatable()), null,
                                                "columnDefinition", null, null,
                                                "table", AnnotationTextUtil.quote(table), AnnotationTextUtil.quote(defaultTableName));
      annos.add(anno);
    }
    return annos;
  }

}
