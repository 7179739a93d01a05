// Stand-in for the platform's bundled Apache HTTP BasicCredentialsProvider, which (unlike httpclient
// 4.5's, whose map rejects null) takes setCredentials(scope, null), as HttpUtil calls it. It shadows
// httpclient 4.5's class on the classpath and serves httpclient's own callers the same way.
package org.apache.http.impl.client;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;

public class BasicCredentialsProvider implements CredentialsProvider
{
   private final Map<AuthScope, Credentials> credentials = new HashMap<AuthScope, Credentials>();

   /**
    * A null scope is stored here, whereas httpclient 4.5 throws IllegalArgumentException for it.
    */
   @Override
   public synchronized void setCredentials(AuthScope scope, Credentials value)
   {
      credentials.put(scope, value);
   }

   /** The credentials of the scope that matches best, or null */
   @Override
   public synchronized Credentials getCredentials(AuthScope scope)
   {
      Credentials best = null;
      int bestScore = -1;
      for (Map.Entry<AuthScope, Credentials> entry : credentials.entrySet())
      {
         int score = scope.match(entry.getKey());
         if (score > bestScore)
         {
            bestScore = score;
            best = entry.getValue();
         }
      }
      return best;
   }

   @Override
   public synchronized void clear()
   {
      credentials.clear();
   }
}
