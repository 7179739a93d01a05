// Stand-in for the WeChat SDK's message body: a title, a description and one media object
// (WXTextObject or WXWebpageObject).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage
{
   public interface IMediaObject
   {
   }

   public IMediaObject mediaObject;
   public String title;
   public String description;

   public WXMediaMessage(IMediaObject mediaObject)
   {
      this.mediaObject = mediaObject;
   }
}
