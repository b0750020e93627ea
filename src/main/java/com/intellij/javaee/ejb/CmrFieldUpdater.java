/*
 * Wraps an existing CMR field for the shared field-updater base, passing its owning entity bean,
 * current name, description and resolved type. The factory hands back that same field instead of
 * creating a new one.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.util.Factory;

public class CmrFieldUpdater extends JavaeeFieldUpdater<CmrField> {

  public CmrFieldUpdater(final CmrField cmrField) {
    super(
      new Factory<CmrField>() {
        public CmrField create() {
          return cmrField;
        }
      }, (EntityBean)CommonModelManager.getInstance().getDomElement(EjbUtil.getEntityBean(cmrField)),
      cmrField.getCmrFieldName().getValue(),
      JavaeeUtil.getDescription(cmrField),
      EjbUtil.findType(cmrField)
    );
  }
}
