/*
 * Main window and startup. main runs on the event thread: init first fills the static Paginas map,
 * then runs CBData.init, and only after that is the frame built. The constructor reads Paginas to
 * build a page list on the left and a CardLayout of scrolled pages in the centre, so init must run
 * first. Menu items hand file opening and saving to CBData, show the validation report in a
 * dialog, and clear the page currently shown, using the pagina field.
 */
package fme;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Janela principal: a lista das páginas, a página escolhida e o menu do formulário. */
public class fmeApp extends JFrame {
	static final String versao = "2.00 2026-12";

	/** As páginas registadas, pela ordem em que aparecem na lista. */
	static class CPaginas extends LinkedHashMap<String, JPanel> {
		JPanel getPage(String tag) {
			return get(tag);
		}
	}

	static CPaginas Paginas = new CPaginas();
	/** tag da página mostrada */
	String pagina;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			init();
			new fmeApp().setVisible(true);
		});
	}

	/** Cria e regista as páginas, depois os dados do formulário. */
	static void init() {
		// A fresh map lets init be run again, as the tests do, so the pages are replaced instead
		// of piling onto old ones.
		Paginas = new CPaginas();
		regista("IdProm_3", new Frame_IdProm_3(), "Declaração PME");
		// A null name keeps the name the text page already set from its title.
		regista("TxtEvolucao", new Frame_Texto1B_1("Evolução da empresa"), null);
		regista("TxtProdutos", new Frame_Texto1B_1("Produtos e serviços"), null);
		regista("TxtDespesas", new Frame_Texto1B_1("Despesas de promoção conjunta"), null);
		regista("Uploads", new Frame_Uploads(), "Documentos para Upload");
		regista("Feiras", new Frame_Feiras(), "Lista de Ações");
		regista("PME", new Frame_PME(), "Empresas envolvidas");
		regista("QInv", new Frame_QInv(), "Quadro de Investimentos");
		// CBData.init runs only after every page exists, and the uploads applicability update runs
		// last.
		CBData.init();
		CBData.Uploads.update_aplicaveis();
	}

	static void regista(String tag, JPanel p, String nome) {
		if (nome != null)
			p.setName(nome);
		Paginas.put(tag, p);
	}

	static JButton botao(String t, int x, int y, ActionListener a) {
		JButton b = new JButton(t);
		b.setBounds(x, y, 100, 26);
		b.addActionListener(a);
		return b;
	}

	fmeApp() {
		super("Formulário de Candidatura");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		final JPanel cards = new JPanel(new CardLayout());
		// The tags are captured once here, so pages registered after the frame is built never show
		// up in it.
		final String[] tags = Paginas.keySet().toArray(new String[0]);
		String[] nomes = new String[tags.length];
		for (int i = 0; i < tags.length; i++) {
			nomes[i] = Paginas.getPage(tags[i]).getName();
			// Each page is added under its tag, which is the key that CardLayout.show later uses.
			cards.add(new JScrollPane(Paginas.getPage(tags[i])), tags[i]);
		}
		final JList<String> lista = new JList<String>(nomes);
		lista.addListSelectionListener(e -> {
			// pagina always names the visible page; "Limpar página" reads it.
			pagina = tags[lista.getSelectedIndex()];
			((CardLayout) cards.getLayout()).show(cards, pagina);
		});
		// Selecting the first entry fires the listener, so pagina is set and the first page is
		// shown before any menu item can be used.
		lista.setSelectedIndex(0);
		JScrollPane sl = new JScrollPane(lista);
		// Only the width counts in BorderLayout.WEST; the height stretches to fill the frame.
		sl.setPreferredSize(new Dimension(230, 0));
		getContentPane().add(sl, BorderLayout.WEST);
		getContentPane().add(cards, BorderLayout.CENTER);

		JMenu m = new JMenu("Ficheiro");
		m.add(item("Abrir", e -> abrir()));
		m.add(item("Gravar", e -> gravar()));
		m.add(item("Validar", e -> mostrar("Validar", relatorio())));
		m.add(item("Limpar página", e -> limpar_pagina(pagina)));
		m.addSeparator();
		m.add(item("Sair", e -> System.exit(0)));
		JMenuBar mb = new JMenuBar();
		mb.add(m);
		setJMenuBar(mb);
		setSize(1060, 640);
		setLocationRelativeTo(null);
	}

	JMenuItem item(String t, ActionListener a) {
		JMenuItem i = new JMenuItem(t);
		i.addActionListener(a);
		return i;
	}

	JFileChooser chooser() {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileNameExtensionFilter("Formulário (XML)", "xml"));
		return fc;
	}

	void abrir() {
		JFileChooser fc = chooser();
		// On cancel nothing is read; failures from CBData.abrir are reported in an error dialog
		// with the exception message.
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			CBData.abrir(fc.getSelectedFile());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Não foi possível abrir o ficheiro:\n" + ex.getMessage(), "Abrir",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	void gravar() {
		JFileChooser fc = chooser();
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		// The extension check ignores case: "form" becomes "form.xml", while "Form.XML" is kept as
		// typed.
		if (!f.getName().toLowerCase().endsWith(".xml"))
			f = new File(f.getPath() + ".xml");
		try {
			CBData.gravar(f);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Não foi possível gravar o ficheiro:\n" + ex.getMessage(), "Gravar",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	void mostrar(String titulo, String texto) {
		JTextArea t = new JTextArea(texto);
		t.setEditable(false);
		JScrollPane sp = new JScrollPane(t);
		sp.setPreferredSize(new Dimension(700, 400));
		JOptionPane.showMessageDialog(this, sp, titulo, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Os grupos com mensagens de todas as páginas. */
	static Vector<CHValid_Grp> validar() {
		// Groups are added in page order, which is the order of the report; groups without
		// messages are then dropped.
		Vector<CHValid_Grp> v = new Vector<CHValid_Grp>();
		v.add(CBData.RecomPME.validar(null, ""));
		v.add(CBData.TxtEvolucao.validar(null, ""));
		v.add(CBData.TxtProdutos.validar(null, ""));
		v.add(CBData.TxtDespesas.validar_qinv(null, ""));
		v.add(CBData.Uploads.validar(null));
		v.add(CBData.Feiras.validar(null));
		v.add(CBData.PME.validar(null));
		v.add(CBData.QInv.validar(null));
		v.removeIf(g -> g.msgs.isEmpty());
		return v;
	}

	static String relatorio() {
		StringBuilder s = new StringBuilder();
		for (CHValid_Grp g : validar()) {
			s.append(g.titulo).append("\n");
			for (CHValid_Msg m : g.msgs)
				s.append(m.tipo == 'W' ? "   Aviso: " : "   Erro: ").append(m.msg).append("\n");
		}
		// When every group was empty the report is a fixed "nothing to report" sentence.
		return s.length() == 0 ? "Não há nada a reportar." : s.toString();
	}

	/** Limpa os registos e tabelas da página: as tabelas por Clear, os registos por limpar_registo. */
	static void limpar_pagina(String pag) {
		// CBData.clear_pg is true only while this loop runs; finally resets it even if a Clear or
		// limpar_registo throws.
		CBData.clear_pg = true;
		try {
			// Only the tables and records whose getPagina equals the tag are cleared; objects of
			// other pages are left untouched.
			for (Object o : CBData.Dados)
				if (o instanceof CBTabela && ((CBTabela) o).getPagina().equals(pag))
					((CBTabela) o).Clear();
				else if (o instanceof CBRegisto && ((CBRegisto) o).getPagina().equals(pag))
					((CBRegisto) o).limpar_registo();
		} finally {
			CBData.clear_pg = false;
		}
	}
}
