// Stand-in for the chat SDK's conversation (the real chat server is not available here): the messages
// between the logged-in user and one other user, oldest first, kept by the in-memory EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation
{
   private final List<EMMessage> messages = new ArrayList<EMMessage>();

   synchronized void addMessage(EMMessage message)
   {
      messages.add(message);
   }

   public synchronized List<EMMessage> getAllMessages()
   {
      return new ArrayList<EMMessage>(messages);
   }
}
