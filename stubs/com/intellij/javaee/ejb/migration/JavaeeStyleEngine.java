// Stand-in for the Java EE style migration engine (its real work outgrows its callers): com.intellij.javaee.ejb.migration.JavaeeStyleEngine.
package com.intellij.javaee.ejb.migration;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageInfo;

import java.util.Collections;
import java.util.List;

public class JavaeeStyleEngine {
  private final ApplyJavaeeStyleConfiguration myConfiguration;

  public JavaeeStyleEngine(ApplyJavaeeStyleConfiguration configuration) {
    myConfiguration = configuration;
  }

  public UsageInfo[] calculateUsages() {
    return UsageInfo.EMPTY_ARRAY;
  }

  public PsiFile[] getFileWithInvalidValues() {
    return PsiFile.EMPTY_ARRAY;
  }

  public static UsageInfo[] preprocessUsages(UsageInfo[] usages) {
    return usages;
  }

  public static void postProcess(ApplyJavaeeStyleConfiguration configuration) {
  }

  public static void processInvalidValues(PsiFile[] files) {
  }

  public abstract static class MyUsageVisitor {
    public abstract void visitMyUsageInfo(MyUsageInfo usageInfo);
  }

  public abstract static class MyUsageInfo extends UsageInfo {
    protected MyUsageInfo(PsiElement element) {
      super(element);
    }

    public void accept(MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }

    public List<PsiElement> processUsage() {
      return Collections.emptyList();
    }
  }

  public abstract static class AddElementUsageInfo extends MyUsageInfo {
    protected AddElementUsageInfo(PsiElement element) {
      super(element);
    }

    public abstract List<? extends PsiElement> getNewElements();
  }

  public abstract static class ReplaceElementUsageInfo extends MyUsageInfo {
    protected ReplaceElementUsageInfo(PsiElement element) {
      super(element);
    }

    public abstract PsiElement getNewElement();
  }
}
