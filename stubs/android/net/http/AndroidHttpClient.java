// Stand-in for the old platform class android.net.http.AndroidHttpClient, which the test host's
// Android jar lacks: it hands every request on to Apache httpclient 4.5. Like the platform class, it
// leaves a gzipped body as it came; getUngzippedContent unpacks it.
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public final class AndroidHttpClient
{
   private final CloseableHttpClient client;

   private AndroidHttpClient(String userAgent)
   {
      client = HttpClients.custom().setUserAgent(userAgent).disableContentCompression().build();
   }

   public static AndroidHttpClient newInstance(String userAgent)
   {
      return new AndroidHttpClient(userAgent);
   }

   public static InputStream getUngzippedContent(HttpEntity entity) throws IOException
   {
      InputStream in = entity.getContent();
      Header encoding = entity.getContentEncoding();
      return in != null && encoding != null && encoding.getValue().contains("gzip") ? new GZIPInputStream(in) : in;
   }

   /**
    * Unlike the platform class, which throws when a request runs on the main looper's thread, this
    * stub runs it anyway.
    */
   public HttpResponse execute(HttpUriRequest request) throws IOException
   {
      HttpResponse response = client.execute(request);
      if (response.getEntity() != null)
      {
         // as on the platform, consumeContent() reads the body away
         response.setEntity(new HttpEntityWrapper(response.getEntity())
         {
            @Override
            public void consumeContent() throws IOException
            {
               EntityUtils.consume(wrappedEntity);
            }
         });
      }
      return response;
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
