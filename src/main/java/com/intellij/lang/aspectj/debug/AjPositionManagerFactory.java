/*
 * Hooks AspectJ source mapping into the debugger by creating one new position manager for each
 * debug process it is given.
 */
package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.PositionManager;
import com.intellij.debugger.PositionManagerFactory;
import com.intellij.debugger.engine.DebugProcess;

public class AjPositionManagerFactory extends PositionManagerFactory {

  public PositionManager createPositionManager(DebugProcess process) {
    return new AspectJPositionManager(process);
  }

}
