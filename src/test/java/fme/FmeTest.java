package fme;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;

/** Cada teste começa num formulário novo, criado como o programa o cria no arranque. */
abstract class FmeTest {
	@BeforeEach
	void novo() {
		fmeComum.ON = false;
		fmeApp.init();
	}

	static Process stub;
	static int port;

	/** Liga o formulário ao stand-in do serviço de dados das empresas, arrancado como o README indica. */
	static void online() {
		try {
			if (stub == null) {
				try (ServerSocket s = new ServerSocket(0)) {
					port = s.getLocalPort();
				}
				stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AtendStub.java",
						"" + port).redirectErrorStream(true).start();
				Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
				new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fmeComum.atend_pas = "http://127.0.0.1:" + port + "/";
		fmeComum.ON = true;
	}

	static int col(CBTabela t, String name) {
		for (int c = 0; c < t.handler.vis.length; c++)
			if (t.cols[t.handler.vis[c]].name.equals(name))
				return c;
		throw new AssertionError(name);
	}

	/** O utilizador escreve v na célula. */
	static void set(CBTabela t, String name, int row, String v) {
		t.handler.j.setValueAt(v, row, col(t, name));
	}

	/** O utilizador abre a lista da célula e escolhe a entrada idx (0 é a entrada em branco). */
	static void escolhe(CBTabela t, String name, int row, int idx) {
		JTable j = t.handler.j;
		j.editCellAt(row, col(t, name));
		((SteppedComboBox) j.getEditorComponent()).setSelectedIndex(idx);
		if (j.isEditing())
			j.getCellEditor().stopCellEditing();
	}

	/** O utilizador carrega e larga a tecla code no componente c. */
	static void tecla(Component c, int code) {
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener k : c.getKeyListeners()) {
			k.keyPressed(e);
			k.keyReleased(e);
		}
	}

	static void seleciona(CBTabela t, int row) {
		t.handler.j.changeSelection(row, 0, false, false);
	}

	/** Abre um ficheiro com os elementos dados. */
	static void abrir(String versao, String xml) throws Exception {
		File f = File.createTempFile("fme", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<fme versao=\"" + versao + "\">" + xml + "</fme>");
		CBData.abrir(f);
	}

	static Vector<String> msgs(CHValid_Grp g) {
		Vector<String> v = new Vector<String>();
		for (CHValid_Msg m : g.msgs)
			v.add(m.msg);
		return v;
	}
}
