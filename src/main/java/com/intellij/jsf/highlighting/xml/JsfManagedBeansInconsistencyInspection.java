/*
 * Flags managed properties whose declared property class cannot be assigned to the type of the
 * bean property they name. The base class passes each managed bean of a valid faces-config root to
 * checkManagedBean. Only beans that are PropertyBean are inspected, and within them only
 * properties that are ValuableProperty. The problem is reported on the property-name element, and
 * its message carries the declared class's presentable text.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.resources.FacesInspectionsBundle;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfManagedBeansInconsistencyInspection extends ManagedBeanBaseInspection {

    @Override
    protected void checkManagedBean(ManagedBean managedBean, final FacesConfig facesConfig, DomElementAnnotationHolder holder) {
        if (managedBean instanceof PropertyBean) {
            final List<ManagedProperty> managedProperties = ((PropertyBean) managedBean).getManagedProperties();
            for (ManagedProperty managedProperty : managedProperties) {
                checkManagedProperties((PropertyBean) managedBean, managedProperty, holder);
            }
        }
    }

    private static void checkManagedProperties(final PropertyBean managedBeanClass, ManagedProperty managedProperty, final DomElementAnnotationHolder holder) {

        if (managedProperty instanceof ValuableProperty) {
            final ValuableProperty valuableProperty = (ValuableProperty) managedProperty;

            checkManagedPropertyClass(managedBeanClass, valuableProperty, holder);
        }
    }

    private static void checkManagedPropertyClass(PropertyBean managedBeanClass, ValuableProperty valuableProperty, DomElementAnnotationHolder holder) {
        // The name's value is a set of matching bean properties. The check runs only when exactly
        // one matches, so null, empty or ambiguous matches raise nothing.
        final Set<BeanProperty> beanProperty = valuableProperty.getPropertyName().getValue();
        if (beanProperty != null && beanProperty.size() == 1) {
            final PsiType attrClass = valuableProperty.getPropertyClass().getValue();
            // Without a declared property class there is nothing to compare, so no problem is
            // raised.
            if (attrClass != null) {

                final PsiType propertyType = beanProperty.iterator().next().getPropertyType();
                // Example: a bean property of type java.lang.Number with declared class
                // java.lang.Integer passes, since Number is assignable from Integer; declaring
                // java.lang.String instead is reported.
                if (!propertyType.isAssignableFrom(attrClass)) {
                    holder.createProblem(valuableProperty.getPropertyName(),
                            FacesInspectionsBundle.message("JsfManagedBeansInconsistencyInspection.incorrect.property.type",
                                    attrClass.getPresentableText()));
                }

            }
        }
    }

    @Override
    @NotNull
    @NonNls
    public String getShortName() {
        return "JsfManagedBeansInconsistencyInspection";
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return FacesInspectionsBundle.message("JsfManagedBeansInconsistencyInspection.name");
    }

}
