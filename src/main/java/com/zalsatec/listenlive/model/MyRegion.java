package com.zalsatec.listenlive.model;

/** A province or city of the region list: its division code and its name. */
public class MyRegion
{
   /**
    * Division code; a province code ends in 0000, e.g. 440000.
    */
   private String id;
   private String name;

   public MyRegion(String id, String name)
   {
      this.id = id;
      this.name = name;
   }

   public String getId()
   {
      return id;
   }

   public String getName()
   {
      return name;
   }
}
