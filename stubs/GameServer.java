/*
 * Stand-in for the game server, not the real one: a plain local server that lets the MIDlet run.
 * It answers the three requests the game makes (getevent.php, getscenario.php, getimage.php) from
 * the text files in stubs/data and makes each picture on the fly as a blank one-colour PNG.
 * Start from the project root: java stubs/GameServer.java [port]   (127.0.0.1 only, port 8080
 * unless given; 0 takes a free one). The game finds it through -Dmgw.base=http://127.0.0.1:PORT/gakuen.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
    private final HttpServer server;
    private final File data;
    /** Every request's path and query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        GameServer stub = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/data"));
        System.out.println("game server stand-in on http://127.0.0.1:" + stub.getPort() + "/gakuen");
    }

    public GameServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        System.out.println(exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        byte[] body = null;
        if (path.endsWith("/getevent.php")) {
            // The day's event table; a day without a file has no events.
            body = read("event_" + query.get("date") + ".txt");
            if (body == null) {
                body = "000".getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.endsWith("/getscenario.php")) {
            // A chapter of this character, else the chapter shared by every character.
            body = read("scenario_" + query.get("chrid") + "_" + query.get("subid") + ".txt");
            if (body == null) {
                body = read("scenario_" + query.get("subid") + ".txt");
            }
        } else if (path.endsWith("/getimage.php")) {
            body = image(query);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /** The file's text without its trailing line end, or null when there is no such file. */
    private byte[] read(String name) throws IOException {
        File file = new File(data, name);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * M map and S special pictures fill the 128x116 panel, R is one of three 128x64 strips of a
     * scrolled picture, C a character: 57x61 at size 1, 76x63 otherwise. The colour follows the ids.
     */
    private byte[] image(Map<String, String> query) throws IOException {
        String mode = query.get("mode");
        int width = 128;
        int height = 116;
        if ("R".equals(mode)) {
            height = 64;
        } else if ("C".equals(mode)) {
            boolean small = "1".equals(query.get("size"));
            width = small ? 57 : 76;
            height = small ? 61 : 63;
        } else if (!"M".equals(mode) && !"S".equals(mode)) {
            return null;
        }
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(new Color((mode + query.get("id") + query.get("subid") + query.get("scrollid")).hashCode() & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }
}
