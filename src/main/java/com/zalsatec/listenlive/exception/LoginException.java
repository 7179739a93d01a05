/*
 * Unchecked, so callers need not declare it; with only a cause, getMessage returns
 * cause.toString().
 */
package com.zalsatec.listenlive.exception;

/**
 * 登录、注册等账号操作失败时抛出，message 是给用户看的提示
 */
public class LoginException extends RuntimeException
{
   public LoginException(String message)
   {
      super(message);
   }

   public LoginException(Throwable cause)
   {
      super(cause);
   }
}
