/*
 * Loads the form settings from config.properties, found next to this class, once when the class is
 * first used.
 */
package fme;

import java.io.InputStream;
import java.util.Properties;

/** Configuração do formulário, lida de fme/config.properties. */
class CParseConfig {
	static Properties hconfig = load();

	static Properties load() {
		Properties p = new Properties();
		try (InputStream in = CParseConfig.class.getResourceAsStream("config.properties")) {
			p.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}
}
