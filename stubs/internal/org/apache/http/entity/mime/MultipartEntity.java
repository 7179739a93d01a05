// Stand-in for a repackaged copy of httpmime: hands on to org.apache.httpcomponents:httpmime 4.5.
package internal.org.apache.http.entity.mime;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity
{
   public MultipartEntity(HttpMultipartMode mode)
   {
      super(mode.mode);
   }
}
