/*
 * Holds the form's records and tables as shared static state and saves or loads them as one XML
 * document. init must run first: it builds every record and table, fixes their order in Dados and
 * fills the lookup tables. gravar writes a root element carrying fmeApp.versao, then each element
 * of Dados in that order. abrir parses the whole file, then reads each element by its tag with
 * reading_xml set. It rebuilds the lookup tables after every element, so later elements see the
 * data read before them. It then runs after_open on the records and PME.update_dados_adc.
 */
package fme;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Os dados do formulário: registos e tabelas, e a sua gravação e leitura em XML. */
class CBData {
	static CBRegisto_Promotor Promotor;
	static CBListaCoop ListaCoop;
	static CBRegisto DadosProjecto, Params, CaracConjuntos;
	static CBTabela_Finan Finan;
	static CBTabela Tipologia, QuadrosTecn_Conj;
	static CBRegisto_RecomPME RecomPME;
	static CBRegisto_Texto1B_1 TxtEvolucao, TxtProdutos, TxtDespesas;
	static CBRegisto_Uploads Uploads;
	static CBTabela_Feiras Feiras;
	static CBTabela_PME PME;
	static CBTabela_QInv QInv;
	/** Registos e tabelas pela ordem em que são gravados e lidos. */
	static Object[] Dados;

	/**
	 * reading_xml is true only while abrir's loading loop runs; the finally block clears it even
	 * when a from_xml call throws.
	 */
	static boolean reading_xml = false, clear_pg = false;
	static String T = "", vs_old = "", turismo = "", nuts_ii_norte = "", nuts_ii_centro = "", nuts_ii_lisboa = "",
			nuts_ii_alentejo = "", nuts_ii_algarve = "", investimento = "", elegivel = "", perc_internac = "";

	/** Cria os registos e as tabelas; as páginas já estão registadas em fmeApp.Paginas. */
	static void init() {
		// Clears the derived strings on each init, so values from an earlier form do not carry
		// over.
		vs_old = turismo = nuts_ii_norte = nuts_ii_centro = nuts_ii_lisboa = nuts_ii_alentejo = nuts_ii_algarve = "";
		investimento = elegivel = perc_internac = "";
		Promotor = new CBRegisto_Promotor();
		ListaCoop = new CBListaCoop();
		DadosProjecto = new CBRegisto("DadosProjecto", "investimento", "elegivel", "dt_inicio", "dt_fim");
		Params = new CBRegisto("Params", "ano_cand", "ambito", "norte", "centro", "lisboa", "alentejo", "algarve");
		CaracConjuntos = new CBRegisto("CaracConjuntos", "n_pme_apres");
		Finan = new CBTabela_Finan();
		Tipologia = new CBTabela("Tipologia", "tipologia", "select");
		QuadrosTecn_Conj = new CBTabela("QuadrosTecn_Conj", "n_ordem", "nome", "funcao");
		RecomPME = new CBRegisto_RecomPME();
		TxtEvolucao = texto("TxtEvolucao");
		TxtProdutos = texto("TxtProdutos");
		TxtDespesas = texto("TxtDespesas");
		Uploads = new CBRegisto_Uploads();
		Feiras = new CBTabela_Feiras();
		PME = new CBTabela_PME();
		QInv = new CBTabela_QInv();
		// Promotor comes first, so Empresas already shows the promoter's name when the tables
		// after it are read. Any element that is not a CBTabela is cast to CBRegisto in gravar and
		// abrir, so Dados may hold only these two kinds.
		Dados = new Object[] { Promotor, DadosProjecto, Params, CaracConjuntos, Finan, Tipologia, QuadrosTecn_Conj,
				RecomPME, TxtEvolucao, TxtProdutos, TxtDespesas, Uploads, Feiras, PME, QInv };
		// Runs only after Promotor, Feiras and PME exist, because the refresh methods in CTabelas
		// read them.
		refresh_tabelas();
	}

	/**
	 * The page named by tag must already be in fmeApp.Paginas; the record takes that page's name
	 * and gets one on_update("texto") before any file is read.
	 */
	static CBRegisto_Texto1B_1 texto(String tag) {
		CBRegisto_Texto1B_1 r = new CBRegisto_Texto1B_1(tag, fmeApp.Paginas.getPage(tag).getName());
		r.on_update("texto");
		return r;
	}

	static void refresh_tabelas() {
		CTabelas.Feiras.refresh();
		CTabelas.PME.refresh();
		CTabelas.Empresas.refresh();
	}

	/**
	 * Builds the whole document in memory and writes it with a single Files.write, which creates
	 * or replaces the file.
	 */
	static void gravar(File f) throws Exception {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		s.append("<fme versao=\"" + fmeApp.versao + "\">\n");
		for (Object o : Dados)
			s.append(o instanceof CBTabela ? ((CBTabela) o).to_xml() : ((CBRegisto) o).to_xml());
		Files.write(f.toPath(), s.append("</fme>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Um ficheiro que não se consegue ler lança a exceção antes de alterar o formulário. */
	static void abrir(File f) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		reading_xml = true;
		try {
			vs_old = root.getAttribute("versao");
			for (Object o : Dados) {
				// When the file has no element for a tag, e is null and that record or table keeps
				// its current values.
				Element e = child(root, o instanceof CBTabela ? ((CBTabela) o).tag : ((CBRegisto) o).tag);
				if (e != null && o instanceof CBTabela)
					((CBTabela) o).from_xml(e);
				else if (e != null)
					((CBRegisto) o).from_xml(e);
				// Runs after each element, so a table read later already sees the accao, n_ordem
				// and nome values read before it.
				refresh_tabelas();
			}
		} finally {
			reading_xml = false;
		}
		// Runs only after reading_xml is false again, so after_open works on fully loaded data.
		for (Object o : Dados)
			if (o instanceof CBRegisto)
				((CBRegisto) o).after_open();
		PME.update_dados_adc();
	}

	/**
	 * Searches only the direct children of e and returns the first element with that name; it
	 * returns null when none matches.
	 */
	static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		return null;
	}

	static String child_text(Element e, String name) {
		Element c = child(e, name);
		// An absent child gives "", so CBRegisto.from_xml sets a field missing from the file to
		// "".
		return c == null ? "" : c.getTextContent();
	}
}
