/*
 * Posts a UTF-8 request body to a fixed URL and parses the reply as an XML DOM document.
 */
package fme;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

class Http {
	String url;

	Http(String url) {
		this.url = url;
	}

	/** Envia body por POST e devolve a resposta como documento XML (null em caso de erro). */
	Document doPostRequestDoc(String body) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(5000);
			// Connecting may take up to 5 s and each read up to 10 s; a timeout, an HTTP error
			// status or an unparsable reply all end in the catch, which returns null.
			con.setReadTimeout(10000);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(con.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
