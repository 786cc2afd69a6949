// Stand-in for frmLogin's login web API, which can't be had here: GET /api/User?username=U&password=P answers
// "1" when the accounts file (lines "username:password") holds the pair, else "0".
// Run: java stubs/LoginApi.java ACCOUNTS_FILE [PORT]; it prints its port. The app reaches it as its HTTP proxy.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginApi {
    public static void main(String[] args) throws Exception {
        List<String> accounts = Files.readAllLines(Path.of(args[0]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 0), 0);
        server.createContext("/api/User", exchange -> {
            Matcher query = Pattern.compile("username=(.*)&password=(.*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            byte[] body = (query.matches() && accounts.contains(query.group(1) + ":" + query.group(2)) ? "\"1\"" : "\"0\"").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
