/*
 * When framework support is added to a module, every registered JavaeeFrameworkSupportContributor
 * extension is run against one shared contribution model, and that model is then committed.
 * Nothing happens if the support model carries no info collector.
 */
package com.intellij.javaee.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

import java.util.List;

public class JavaeeFrameworkSupportCommunicator extends FrameworkSupportCommunicator {

  public void onFrameworkSupportAdded(Module module,
                                      ModifiableRootModel model,
                                      List<FrameworkSupportConfigurable> configurableList,
                                      FrameworkSupportModel supportModel) {
    final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getCollector(supportModel);
    if (collector == null) return;

    // All contributors share one model, so their artifact edits collect in a single modifiable
    // artifact model.
    final JavaeeFrameworkSupportContributionModelImpl contributonModel =
      new JavaeeFrameworkSupportContributionModelImpl(supportModel, module, model, collector);

    for (JavaeeFrameworkSupportContributor frameworkSupportContributor : JavaeeFrameworkSupportContributor.EP_NAME.getExtensions()) {
      frameworkSupportContributor.setupFrameworkSupport(contributonModel);
    }

    // This must run after every contributor: it commits the artifact model if it changed, or
    // disposes of it otherwise.
    contributonModel.commitModels();
  }


}
