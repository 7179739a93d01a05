// Stand-in for the app's account server (UserService.DOMAIN + "/sh.php?m=user"), which can't be had
// here: a small in-memory HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) answering
// c=login, register, binding, getuserinfo and update in the shapes UserService reads, and WeChat's
// OAuth endpoints (/sns/oauth2/access_token: code -> access_token + openid; /sns/userinfo: the WeChat
// user) that UserWeixinAuth.WX_DOMAIN points at; weixinCode stands for the WeChat app handing out a code.
// Run by hand: java -cp target/classes:<gson jar> standin.AccountServer [port]
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class AccountServer implements HttpHandler
{
   private static final String[] PROFILE = { "nickname", "sex", "kind", "location_prov", "location_city", "intro" };

   /** uid -> the user's fields (uid, user, pwd, nickname, icon, sex, kind, location_prov, location_city, intro, auth) */
   public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
   /** uid -> the last uploaded image */
   public final Map<String, byte[]> images = new HashMap<>();
   /** WeChat's side: openid -> the WeChat user (openid, nickname, headimgurl); one-time codes and tokens -> openid */
   public final Map<String, Map<String, String>> weixinUsers = new HashMap<>();
   private final Map<String, String> codes = new HashMap<>();
   private final Map<String, String> tokens = new HashMap<>();
   private int nextKey = 1;

   private final Gson gson = new Gson();
   private HttpServer server;
   private String base;
   private int nextUid = 10001;

   /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL, e.g. http://127.0.0.1:8080 */
   public String start(int port) throws IOException
   {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/sh.php", this);
      server.createContext("/face/", this::face);
      server.createContext("/sns/oauth2/access_token", ex -> sns(ex, true));
      server.createContext("/sns/userinfo", ex -> sns(ex, false));
      server.start();
      base = "http://127.0.0.1:" + server.getAddress().getPort();
      return base;
   }

   public static void main(String[] args) throws IOException
   {
      String url = new AccountServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
      System.out.println("account server on " + url + " (UserService.DOMAIN)");
   }

   @Override
   public void handle(HttpExchange ex) throws IOException
   {
      Map<String, String> p = new HashMap<>();
      parseForm(ex.getRequestURI().getRawQuery(), p);
      byte[] body = ex.getRequestBody().readAllBytes();
      String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
      byte[] image = null;
      if (type.startsWith("multipart/form-data"))
      {
         image = parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p);
      }
      else
      {
         parseForm(new String(body, StandardCharsets.UTF_8), p);
      }
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      Object reply;
      synchronized (this)
      {
         reply = "user".equals(p.get("m")) ? answer(p.get("c"), p, image) : null;
      }
      if (reply == null)
      {
         send(ex, 400, gson.toJson(Map.of("error", "bad request")).getBytes(StandardCharsets.UTF_8));
      }
      else
      {
         send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
      }
   }

   private Object answer(String c, Map<String, String> p, byte[] image)
   {
      String name = p.getOrDefault("user", "");
      switch (String.valueOf(c))
      {
         case "login":
         {
            Map<String, String> u = find(name);
            if (u == null)
            {
               return Map.of("code", -1);
            }
            return u.get("pwd").equals(p.get("pwd")) ? shown(u) : Map.of("code", -2);
         }
         case "register":
         {
            if (name.isEmpty() || find(name) != null)
            {
               return Map.of("code", -3);
            }
            Map<String, String> u = newUser(name, p.get("nickname"));
            u.put("pwd", p.get("pwd"));
            return shown(u);
         }
         case "binding":
         {
            String auth = p.get("type") + ":" + name;
            for (Map<String, String> u : users.values())
            {
               if (auth.equals(u.get("auth")))
               {
                  return shown(u);
               }
            }
            Map<String, String> u = newUser(auth, p.get("nickname"));
            u.put("auth", auth);
            u.put("icon", p.get("face"));
            return shown(u);
         }
         case "getuserinfo":
         {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : p.getOrDefault("users", "").split(","))
            {
               Map<String, String> u = find(id.trim());
               if (u != null)
               {
                  list.add(shown(u));
               }
            }
            return list;
         }
         case "update":
         {
            Map<String, String> u = users.get(p.get("uid"));
            if (u == null)
            {
               return null;
            }
            for (String key : PROFILE)
            {
               if (p.containsKey(key))
               {
                  u.put(key, p.get(key));
               }
            }
            if (image != null)
            {
               images.put(u.get("uid"), image);
               u.put("icon", base + "/face/" + u.get("uid"));
            }
            return shown(u);
         }
         default:
            return null;
      }
   }

   /** What the WeChat app does when its user agrees to log in: keeps the user, hands out a one-time code */
   public synchronized String weixinCode(String openid, String nickname, String headimgurl)
   {
      weixinUsers.put(openid, Map.of("openid", openid, "nickname", nickname, "headimgurl", headimgurl));
      String code = "code" + nextKey++;
      codes.put(code, openid);
      return code;
   }

   /** token: code -> access_token + openid; else access_token + openid -> the WeChat user */
   private void sns(HttpExchange ex, boolean token) throws IOException
   {
      Map<String, String> p = new HashMap<>();
      parseForm(ex.getRequestURI().getRawQuery(), p);
      Object reply;
      synchronized (this)
      {
         String openid = token ? codes.remove(String.valueOf(p.get("code"))) : tokens.get(String.valueOf(p.get("access_token")));
         if (openid == null || !(token || openid.equals(p.get("openid"))))
         {
            reply = Map.of("errcode", token ? 40029 : 40001, "errmsg", token ? "invalid code" : "invalid credential");
         }
         else if (token)
         {
            String accessToken = "token" + nextKey++;
            tokens.put(accessToken, openid);
            reply = Map.of("access_token", accessToken, "expires_in", 7200, "openid", openid);
         }
         else
         {
            reply = weixinUsers.get(openid);
         }
      }
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
   }

   private void face(HttpExchange ex) throws IOException
   {
      byte[] image;
      synchronized (this)
      {
         image = images.get(ex.getRequestURI().getPath().substring("/face/".length()));
      }
      send(ex, image == null ? 404 : 200, image == null ? new byte[0] : image);
   }

   /** A user by uid or by user name */
   private Map<String, String> find(String id)
   {
      if (users.containsKey(id))
      {
         return users.get(id);
      }
      for (Map<String, String> u : users.values())
      {
         if (id.equals(u.get("user")))
         {
            return u;
         }
      }
      return null;
   }

   private Map<String, String> newUser(String name, String nickname)
   {
      Map<String, String> u = new LinkedHashMap<>();
      String uid = String.valueOf(nextUid++);
      u.put("uid", uid);
      u.put("user", name);
      u.put("nickname", nickname == null || nickname.isEmpty() ? name : nickname);
      users.put(uid, u);
      return u;
   }

   /** What a client sees of a user: everything but the password and the binding key */
   private static Map<String, String> shown(Map<String, String> u)
   {
      Map<String, String> copy = new LinkedHashMap<>(u);
      copy.remove("pwd");
      copy.remove("auth");
      return copy;
   }

   private static void parseForm(String text, Map<String, String> p)
   {
      if (text == null || text.isEmpty())
      {
         return;
      }
      for (String pair : text.split("&"))
      {
         int eq = pair.indexOf('=');
         if (eq > 0)
         {
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
   }

   /** Puts the text fields into p and returns the bytes of the file part, if any */
   private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> p)
   {
      byte[] file = null;
      // ISO-8859-1 keeps one char per byte, so binary parts survive the split
      String all = new String(body, StandardCharsets.ISO_8859_1);
      for (String part : all.split("--" + boundary))
      {
         int head = part.indexOf("\r\n\r\n");
         int at = part.indexOf("name=\"");
         if (head < 0 || at < 0 || at > head)
         {
            continue;
         }
         String name = part.substring(at + 6, part.indexOf('"', at + 6));
         byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
         if (part.substring(0, head).contains("filename="))
         {
            file = value;
         }
         else
         {
            p.put(name, new String(value, StandardCharsets.UTF_8));
         }
      }
      return file;
   }

   /** Gzips a body when the request accepts it, as a web server does */
   private static void send(HttpExchange ex, int status, byte[] body) throws IOException
   {
      if (body.length > 0 && String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip"))
      {
         ByteArrayOutputStream zipped = new ByteArrayOutputStream();
         try (GZIPOutputStream out = new GZIPOutputStream(zipped))
         {
            out.write(body);
         }
         body = zipped.toByteArray();
         ex.getResponseHeaders().set("Content-Encoding", "gzip");
      }
      ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = ex.getResponseBody())
      {
         out.write(body);
      }
   }
}
