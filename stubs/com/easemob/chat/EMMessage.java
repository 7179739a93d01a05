// Stand-in for the chat SDK's message (the real chat server is not available here): a text message
// to one user; the in-memory EMChatManager sets the sender when it sends it.
package com.easemob.chat;

public class EMMessage
{
   private final String to;
   private final String text;
   private String from;

   public EMMessage(String to, String text)
   {
      this.to = to;
      this.text = text;
   }

   public String getFrom()
   {
      return from;
   }

   void setFrom(String from)
   {
      this.from = from;
   }

   String getTo()
   {
      return to;
   }

   public String getText()
   {
      return text;
   }
}
