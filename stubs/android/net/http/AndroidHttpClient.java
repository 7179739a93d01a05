// Stand-in for the old platform class android.net.http.AndroidHttpClient, which the test host's
// Android jar lacks: it hands every request on to Apache httpclient 4.5.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient
{
   private final CloseableHttpClient client;

   private AndroidHttpClient(String userAgent)
   {
      client = HttpClients.custom().setUserAgent(userAgent).build();
   }

   public static AndroidHttpClient newInstance(String userAgent)
   {
      return new AndroidHttpClient(userAgent);
   }

   public HttpResponse execute(HttpUriRequest request) throws IOException
   {
      return client.execute(request);
   }

   public void close()
   {
      try
      {
         client.close();
      }
      catch (IOException e)
      {
      }
   }
}
