// Stand-in for a repackaged copy of httpmime: hands on to org.apache.httpcomponents:httpmime 4.5.
package internal.org.apache.http.entity.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody
{
   public StringBody(String text) throws UnsupportedEncodingException
   {
      super(text);
   }

   public StringBody(String text, Charset charset) throws UnsupportedEncodingException
   {
      super(text, charset);
   }
}
