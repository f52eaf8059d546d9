/*
 * Stand-in for the e_signature PHP server, which can't be had here: java stubs/EsignatureServer.java PORT FOLDER
 * FOLDER/<e_passport>/ holds a person's unsigned documents, FOLDER/<e_passport>/signed/ the signed ones.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EsignatureServer {

	private final File folder;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final HttpServer server;

	public EsignatureServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/e_signature/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new EsignatureServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("e_signature stand-in on port " + args[0] + ", folder " + args[1]);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/e_signature/".length());
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] answer = "1".getBytes();
		int status = HttpURLConnection.HTTP_OK;
		if (path.startsWith("files/")) {
			File file = new File(folder, URLDecoder.decode(path.substring(6), "UTF-8"));
			if (file.isFile()) {
				answer = Files.readAllBytes(file.toPath());
			} else {
				answer = new byte[0];
				status = HttpURLConnection.HTTP_NOT_FOUND;
			}
		} else if (path.equals("upload.php")) {
			status = upload(ex.getRequestHeaders().getFirst("Content-Type"), body) ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_BAD_REQUEST;
		} else {
			Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
			String ePassport = form.getOrDefault("e_passport", "");
			File unsigned = new File(folder, ePassport);
			if (path.equals("view_notyet_signature.php")) {
				answer = list(ex, ePassport, unsigned, ePassport + "/");
			} else if (path.equals("view_signatured.php")) {
				answer = list(ex, ePassport, new File(unsigned, "signed"), ePassport + "/signed/");
			} else if (path.equals("upload_change.php")) {
				String name = form.getOrDefault("file_name", "");
				byte[] bytes = uploads.remove(name);
				if (bytes == null) {
					status = HttpURLConnection.HTTP_NOT_FOUND;
				} else {
					new File(unsigned, "signed").mkdirs();
					Files.write(new File(unsigned, "signed/" + name).toPath(), bytes);
					new File(unsigned, name).delete();
				}
			} else {
				status = HttpURLConnection.HTTP_NOT_FOUND;
			}
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer);
		}
	}

	// multipart body as signature_page.upload() writes it
	private boolean upload(String contentType, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		int name = text.indexOf("filename=");
		int header = text.indexOf("\r\n\r\n", name);
		int end = text.lastIndexOf("\r\n" + boundary + "--");
		if (!text.startsWith(boundary) || name < 0 || header < 0 || end < header) {
			return false;
		}
		String fileName = text.substring(name + 9, text.indexOf("\r\n", name));
		uploads.put(URLDecoder.decode(fileName, "UTF-8"), Arrays.copyOfRange(body, header + 4, end));
		return true;
	}

	private static byte[] list(HttpExchange ex, String ePassport, File dir, String prefix) throws IOException {
		StringBuilder json = new StringBuilder("[");
		File[] files = dir.listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/e_signature/files/"
						+ URLEncoder.encode(prefix + f.getName(), "UTF-8").replace("+", "%20").replace("%2F", "/");
				json.append(json.length() > 1 ? "," : "").append("{\"e_passport\":").append(quote(ePassport))
						.append(",\"file_name\":").append(quote(f.getName()))
						.append(",\"file_path\":").append(quote(url)).append('}');
			}
		}
		return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
