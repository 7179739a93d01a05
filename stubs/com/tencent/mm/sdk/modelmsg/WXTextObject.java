// Stand-in for the WeChat SDK's text media object: a plain text message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject
{
   public String text;
}
