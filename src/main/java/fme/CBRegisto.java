package fme;

import java.util.Vector;

import org.w3c.dom.Element;

/** Registo: conjunto de campos (CHCampo), ligados ou não a componentes de uma página. */
class CBRegisto {
	String tag = "";
	boolean started = false;
	Vector<CHCampo> Campos = new Vector<CHCampo>();

	CBRegisto() {
	}

	/** Registo só de dados (sem página): um campo por nome. */
	CBRegisto(String _tag, String... nomes) {
		tag = _tag;
		for (String n : nomes)
			Campos.add(new CHCampo(n));
		started = true;
	}

	public String getPagina() {
		return "";
	}

	CHCampo getByName(String name) {
		for (CHCampo c : Campos)
			if (c.name.equals(name))
				return c;
		return null;
	}

	void extract() {
		for (CHCampo c : Campos)
			c.extract();
	}

	void on_update(String tag) {
	}

	void after_open() {
	}

	void limpar_registo() {
		for (CHCampo c : Campos)
			c.setStringValue("");
	}

	String to_xml() {
		extract();
		StringBuilder s = new StringBuilder("<" + tag + ">");
		for (CHCampo c : Campos)
			s.append(_lib.xml_encode(c.name, c.v));
		return s.append("</" + tag + ">\n").toString();
	}

	void from_xml(Element e) {
		for (CHCampo c : Campos) {
			c.setStringValue(CBData.child_text(e, c.name));
			on_update(c.name);
		}
	}
}
