/*
 * Writes relationship mapping details, taken from database table and column descriptions, into the
 * JPA XML relationship attribute held as the manipulator target. Each setter first checks or
 * asserts the concrete relationship kind of the target, then fills the matching XML sub-elements.
 * The join table and join column setters write only when inverse is false. setMappedByAndInverse
 * is the only setter that acts on the inverse flag in both directions. In each column map, the key
 * is the column to create and the value is the column it references.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;

import java.util.Map;

public class JpaDomRelationshipAttributeManipulator extends AttributeManipulatorBase<RelationAttributeBase> implements PersistentRelationshipAttributeManipulator<RelationAttributeBase> {

  public JpaDomRelationshipAttributeManipulator(RelationAttributeBase target) {
    super(target);
  }

  /**
   * Targets that are not NonManyToOneBase are silently ignored. When inverse is true, mappedBy is
   * set to name. When it is false, any existing mappedBy is removed and name is unused.
   */
  public void setMappedByAndInverse(String name, boolean inverse) {
    if (!(getManipulatorTarget() instanceof RelationAttributeBase.NonManyToOneBase)) return;

    final RelationAttributeBase.NonManyToOneBase attribute = (RelationAttributeBase.NonManyToOneBase)getManipulatorTarget();
    if (inverse) {
      attribute.getMappedBy().setStringValue(name);
    }
    else {
      attribute.getMappedBy().undefine();
    }
  }

  /**
   * Only attributeName reaches the XML, as the map key target; columnInfo and inverse are ignored.
   * If the target is not an AnyToManyBase, the assert fails when assertions are on, and otherwise
   * the cast throws.
   */
  public void setMapKeyColumn(final String attributeName, final DatabaseColumnInfo columnInfo,
                              final boolean inverse) {
    final RelationAttributeBase attribute = getManipulatorTarget();
    assert attribute instanceof RelationAttributeBase.AnyToManyBase;

    ((RelationAttributeBase.AnyToManyBase)attribute).getMapKey().getTargetAttribute().setStringValue(attributeName);
  }

  public void setJoinTable(final boolean inverse,
                           DatabaseTableInfo joinTable,
                           final Map<DatabaseColumnInfo, DatabaseColumnInfo> sourceColumns,
                           final Map<DatabaseColumnInfo, DatabaseColumnInfo> targetColumns) {

    // When inverse is true, nothing is written.
    if (!inverse) {
      JoinTable jt = getManipulatorTarget().getJoinTable();
      jt.getTableName().setStringValue(joinTable.getName());
      jt.getSchema().setStringValue(joinTable.getSchema());
      jt.getCatalog().setStringValue(joinTable.getCatalog());

      // Each sourceColumns key becomes a join column qualified by the join table name, and its map
      // value names the referenced column. Target columns below become inverse join columns in the
      // same way.
      for (DatabaseColumnInfo columnInfo : sourceColumns.keySet()) {
        final JoinColumn column = jt.addJoinColumn();
        JpaDomObjectManipulator.setColumnInfo(column, columnInfo, joinTable.getName(), true);
        column.getReferencedColumnName().setValue(sourceColumns.get(columnInfo).getName());
      }

      for (DatabaseColumnInfo columnInfo : targetColumns.keySet()) {
        final JoinColumn column = jt.addInverseJoinColumn();
        JpaDomObjectManipulator.setColumnInfo(column, columnInfo, joinTable.getName(), true);
        column.getReferencedColumnName().setValue(targetColumns.get(columnInfo).getName());
      }
    }
  }

  public void setJoinColumns(final boolean inverse, final Map<DatabaseColumnInfo, DatabaseColumnInfo> map) {
    assert getManipulatorTarget() instanceof RelationAttributeBase.NonManyToManyBase;

    if (!inverse) {
      final Entity entity = getManipulatorTarget().getParentOfType(Entity.class, true);
      // Unlike setJoinTable, the columns are qualified with the enclosing entity's table name,
      // which is null when the attribute has no Entity ancestor.
      final String defaultTableName = entity == null ? null : entity.getTable().getTableName().getValue();
      final RelationAttributeBase.NonManyToManyBase attribute = (RelationAttributeBase.NonManyToManyBase)getManipulatorTarget();
      for (DatabaseColumnInfo columnInfo : map.keySet()) {
        final JoinColumn column = attribute.addJoinColumn();
        JpaDomObjectManipulator.setColumnInfo(column, columnInfo, defaultTableName, true);
        column.getReferencedColumnName().setValue(map.get(columnInfo).getName());
      }
    }
  }
}
