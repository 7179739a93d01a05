// Stand-in for the WeChat SDK's web page media object: a link message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
   public String webpageUrl;
}
