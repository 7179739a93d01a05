// Stand-in for a repackaged copy of httpmime: hands on to org.apache.httpcomponents:httpmime 4.5.
package internal.org.apache.http.entity.mime;

public enum HttpMultipartMode
{
   STRICT(org.apache.http.entity.mime.HttpMultipartMode.STRICT),
   BROWSER_COMPATIBLE(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

   final org.apache.http.entity.mime.HttpMultipartMode mode;

   HttpMultipartMode(org.apache.http.entity.mime.HttpMultipartMode mode)
   {
      this.mode = mode;
   }
}
