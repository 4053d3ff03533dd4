/*
 * Stand-in for the app's server, which can't be had here: the addresses that this project's code calls,
 * on the JDK's own HTTP server. Start it with:  java stubs/server/StandInServer.java [port] [folder]
 * (port 8080 and folder ./uploads by default), and point the app at it with -Dencounter.server=http://localhost:<port>/
 *   POST /app/upload            multipart field "file": stored, answered with the address it is served at
 *   GET  /files/<name>          an uploaded file
 *   POST /app/follow, /app/unfollow   form field "param" {"userId":..,"followUserId":..}: status 1 when both are numbers, else 0
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "uploads").toAbsolutePath();
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/app/upload", exchange -> upload(exchange, folder));
        server.createContext("/files/", exchange -> {
            Path file = folder.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.createContext("/app/follow", exchange -> follow(exchange, true));
        server.createContext("/app/unfollow", exchange -> follow(exchange, false));
        server.start();
        System.out.println("stand-in server on http://localhost:" + port + "/, files in " + folder);
    }

    private static void upload(HttpExchange exchange, Path folder) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (boundary.find()) {
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(end < 0 ? "" : part.substring(0, end));
                if (name.find()) {
                    String fileName = Paths.get(name.group(1)).getFileName().toString();
                    String content = part.substring(end + 4, part.length() - 2);
                    Files.write(folder.resolve(fileName), content.getBytes(StandardCharsets.ISO_8859_1));
                    String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + fileName;
                    answer(exchange, "{\"m_istatus\":1,\"m_strMessage\":\"上传成功\",\"m_object\":\"" + address + "\"}");
                    return;
                }
            }
        }
        answer(exchange, "{\"m_istatus\":0,\"m_strMessage\":\"没有文件\"}");
    }

    private static void follow(HttpExchange exchange, boolean follow) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher field = Pattern.compile("(?:^|&)param=([^&]*)").matcher(form);
        String param = field.find() ? URLDecoder.decode(field.group(1), "UTF-8") : "";
        boolean valid = !number(param, "userId").isEmpty() && !number(param, "followUserId").isEmpty();
        String message = !valid ? "参数错误" : follow ? "关注成功" : "取消关注成功";
        answer(exchange, "{\"m_istatus\":" + (valid ? 1 : 0) + ",\"m_strMessage\":\"" + message + "\"}");
    }

    private static String number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
