package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.MessageDestinationRef;
import com.intellij.javaee.ui.DialogElementWrapper;

/**
 * The page of a message destination reference: its name, type, usage and link.
 */
public class MessageDestinationReferenceComponent extends ElementFieldsTab<MessageDestinationRef> {
  public MessageDestinationReferenceComponent(DialogElementWrapper<MessageDestinationRef> wrapper) {
    // Four label/tag pairs. The type tag is "message-destination-type", with no "-ref", unlike the
    // name tag.
    super(wrapper, "Message Destination Reference", "Name:", "message-destination-ref-name", "Type:", "message-destination-type", "Usage:", "message-destination-usage", "Link:", "message-destination-link");
  }
}
