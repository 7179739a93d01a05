/*
 * Plain Serializable holder of four string properties with no checks; every field may be null.
 */
package com.zalsatec.listenlive.model;

import java.io.Serializable;

/**
 * 分享的内容，放在 ShareActivity.SHARE_OBJECT 里传给 ShareActivity：标题、图片路径、链接、正文
 */
public class ShareObject implements Serializable
{
   /**
    * Fixed, so adding methods does not alter the stream version; with only String fields, the
    * whole object serializes as it is.
    */
   private static final long serialVersionUID = 1L;

   private String title;
   private String imgUrl;
   private String url;
   private String content;

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public String getImgUrl()
   {
      return imgUrl;
   }

   public void setImgUrl(String imgUrl)
   {
      this.imgUrl = imgUrl;
   }

   public String getUrl()
   {
      return url;
   }

   public void setUrl(String url)
   {
      this.url = url;
   }

   public String getContent()
   {
      return content;
   }

   public void setContent(String content)
   {
      this.content = content;
   }
}
