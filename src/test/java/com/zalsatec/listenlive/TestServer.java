package com.zalsatec.listenlive;

import com.zalsatec.listenlive.manager.UserService;

import java.io.IOException;

import standin.AccountServer;

/** One account-server stand-in per sandbox; UserService.DOMAIN points at it before any UserManager exists. */
public class TestServer
{
   public static AccountServer server;

   public static AccountServer start() throws IOException
   {
      // The static field is per sandbox, so the server and DOMAIN are set up once and then reused.
      if (server == null)
      {
         server = new AccountServer();
         UserService.DOMAIN = server.start(0);
      }
      return server;
   }
}
