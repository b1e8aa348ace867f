// Stand-in for the game's avatar server (not part of this project): a loopback HTTP server that
// takes a multipart/form-data POST and answers 200 with "<part name> <file name> <byte count>" for
// each file part it received.
package org.yuid.extend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AvatarServer {
	private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"");
	private final HttpServer mServer;

	public AvatarServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/avatar";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		// ISO-8859-1 keeps one char per byte, so lengths below are byte counts.
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		StringBuilder answer = new StringBuilder();
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = DISPOSITION.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find()) {
				answer.append(m.group(1)).append(' ').append(m.group(2)).append(' ')
					.append(part.length() - head - 6).append('\n');
			}
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}
}
