package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import java.util.List;

public interface EnterpriseBeans extends JavaeeDomModelElement {
  List<EntityBean> getEntities();

  EntityBean addEntity();

  List<SessionBean> getSessions();

  SessionBean addSession();

  List<MessageDrivenBean> getMessageDrivens();

  MessageDrivenBean addMessageDriven();
}
