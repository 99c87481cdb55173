/*
 * STAND-IN, not the real service: a small local replacement for the company-data service that the
 * form calls at fmeComum.atend_pas. It answers
 *   acesso/formulario/atend-import-adc.php?NIF=...&QDR=PME
 * with <fme><PME><nome/><dimensao/><cae/><concelho/></PME></fme>, looked up by NIF in its own data
 * file (empresas.csv: nif;nome;dimensao;cae;concelho). An unknown NIF gets an empty <fme/>.
 *
 * Run: java stubs/AtendStub.java [port] [data file]   (defaults: 8081, stubs/empresas.csv)
 * It listens on 127.0.0.1 only.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AtendStub {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/empresas.csv");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/acesso/formulario/atend-import-adc.php", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String p : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = p.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String qdr = q.getOrDefault("QDR", "PME").matches("[A-Za-z_]+") ? q.getOrDefault("QDR", "PME") : "PME";
			String xml = "<fme/>";
			for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
				String[] f = line.split(";", -1);
				if (!line.startsWith("#") && f.length == 5 && f[0].equals(q.get("NIF")))
					xml = "<fme><" + qdr + "><nome>" + esc(f[1]) + "</nome><dimensao>" + esc(f[2]) + "</dimensao><cae>"
							+ esc(f[3]) + "</cae><concelho>" + esc(f[4]) + "</concelho></" + qdr + "></fme>";
			}
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		System.out.println("AtendStub on http://127.0.0.1:" + port + "/");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
