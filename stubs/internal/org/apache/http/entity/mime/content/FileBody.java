// Stand-in for a repackaged copy of httpmime: hands on to org.apache.httpcomponents:httpmime 4.5.
package internal.org.apache.http.entity.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody
{
   public FileBody(File file)
   {
      super(file);
   }
}
