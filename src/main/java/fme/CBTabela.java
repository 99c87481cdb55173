/*
 * Stores a table as a Vector of String[] rows, with one cell per entry of cols. A table gets an
 * optional CHTabHandler that binds it to a JTable. changed works without one, but the add, insert
 * and delete actions use handler and its JTable, so they need init_handler first. Subclasses react
 * through the hooks on_update, on_row, del_ins_ok and on_xml. to_xml and from_xml write and read
 * the xml columns as <linha> elements.
 */
package fme;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.JTable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Tabela: linhas de String[] (uma célula por coluna de cols, "" quando vazia). */
class CBTabela {
	String tag = "";
	boolean started = false;
	CHTabColModel[] cols;
	/**
	 * Each element is a String[] of length cols.length, built by new_row.
	 */
	Vector dados = new Vector();
	/**
	 * Null until init_handler is called.
	 */
	CHTabHandler handler;
	GroupableTableHeaderUI ui;

	CBTabela() {
	}

	/** Tabela só de dados (sem página): uma coluna por nome, todas gravadas no ficheiro. */
	CBTabela(String _tag, String... nomes) {
		tag = _tag;
		cols = new CHTabColModel[nomes.length];
		for (int i = 0; i < nomes.length; i++)
			cols[i] = new CHTabColModel(nomes[i], nomes[i], true, false, false, null);
		started = true;
	}

	public String getPagina() {
		return "";
	}

	/**
	 * Every cell starts as "", so the equals checks elsewhere never meet null.
	 */
	String[] new_row() {
		String[] r = new String[cols.length];
		java.util.Arrays.fill(r, "");
		return r;
	}

	/**
	 * Replaces all rows with n blank rows; n = 0 leaves the table empty.
	 */
	void init_dados(int n) {
		dados.clear();
		for (int i = 0; i < n; i++)
			dados.add(new_row());
		changed();
	}

	void changed() {
		if (handler != null)
			handler.model.fireTableDataChanged();
	}

	void init_handler(JTable j) {
		handler = new CHTabHandler(this, j);
	}

	int getColIndex(String name) {
		for (int i = 0; i < cols.length; i++)
			if (cols[i].name.equals(name))
				return i;
		return -1;
	}

	/**
	 * A row outside 0..size-1 gives "". row_done relies on this when it receives -1 after the last
	 * row is deleted. col must name a column of cols.
	 */
	String getColValue(String col, int row) {
		if (row < 0 || row >= dados.size())
			return "";
		return ((String[]) dados.elementAt(row))[getColIndex(col)];
	}

	void setColValue(String col, int row, String v) {
		((String[]) dados.elementAt(row))[getColIndex(col)] = v;
	}

	void on_update(String col, int row, String v) {
	}

	void on_row(int row) {
	}

	boolean del_ins_ok(String option) {
		return true;
	}

	/**
	 * stop_editing commits any open cell editor into its row before rows are added or shift.
	 */
	public boolean on_add_row() {
		handler.stop_editing();
		dados.add(new_row());
		return row_done(dados.size() - 1, true);
	}

	public boolean on_ins_row() {
		handler.stop_editing();
		// The new row goes above the selected one; with no selection nothing is inserted and false
		// is returned.
		int r = handler.j.getSelectedRow();
		if (r < 0 || !del_ins_ok("Inserir"))
			return false;
		dados.insertElementAt(new_row(), r);
		return row_done(r, true);
	}

	public boolean on_del_row() {
		handler.stop_editing();
		int r = handler.j.getSelectedRow();
		if (r < 0 || !del_ins_ok("Apagar"))
			return false;
		dados.removeElementAt(r);
		handler.model.fireTableRowsDeleted(r, r);
		// The selection moves to the row that took the deleted row's place, or to the new last
		// row. With 3 rows, deleting row 2 selects min(2, 1) = 1; deleting the only row gives -1
		// and no selection.
		return row_done(Math.min(r, dados.size() - 1), false);
	}

	/** Seleciona a linha afetada e atualiza números e totais. */
	boolean row_done(int r, boolean inserted) {
		if (inserted)
			handler.model.fireTableRowsInserted(r, r);
		if (r >= 0)
			handler.j.changeSelection(r, 0, false, false);
		// Always reports column 0 with its current value, so a subclass can hang renumbering and
		// totals on one hook; for r = -1 the value is "".
		on_update(cols[0].name, r, getColValue(cols[0].name, r));
		return true;
	}

	/**
	 * Column 0 is skipped, so a row holding only a number, such as {"3", "", ""}, still counts as
	 * empty.
	 */
	boolean isRowEmpty(int row) {
		String[] r = (String[]) dados.elementAt(row);
		for (int c = 1; c < r.length; c++)
			if (!r[c].equals(""))
				return false;
		return true;
	}

	boolean isEmpty() {
		for (int i = 0; i < dados.size(); i++)
			if (!isRowEmpty(i))
				return false;
		return true;
	}

	/**
	 * Empty rows get "" and the others get consecutive numbers; rows [filled, empty, filled]
	 * become "1", "", "2".
	 */
	void numerar(int col) {
		int n = 1;
		for (int i = 0; i < dados.size(); i++)
			((String[]) dados.elementAt(i))[col] = isRowEmpty(i) ? "" : Integer.toString(n++);
	}

	public void Clear() {
		dados.clear();
		changed();
	}

	/**
	 * Blank cells are ignored; HashSet.add returns false at the first repeated non-blank value.
	 */
	boolean isUnique(String col) {
		HashSet<String> s = new HashSet<String>();
		for (int i = 0; i < dados.size(); i++) {
			String v = getColValue(col, i);
			if (!v.equals("") && !s.add(v))
				return false;
		}
		return true;
	}

	double getSum(String col) {
		return getSum(col, "");
	}

	/**
	 * year is matched as a prefix of the calendario column, so an aaaa-mm value counts toward its
	 * four-digit year and "" matches every row. The table must have a calendario column.
	 */
	double getSum(String col, String year) {
		double s = 0;
		for (int i = 0; i < dados.size(); i++)
			if (getColValue("calendario", i).startsWith(year))
				s += _lib.to_double(getColValue(col, i));
		return s;
	}

	/** mask: um carácter por coluna; 'R' tem de estar preenchida, 'N' tem de estar vazia. */
	TabError[] isIncompletAll(int row, String mask) {
		if (isRowEmpty(row))
			return null;
		Vector<TabError> e = new Vector<TabError>();
		for (int c = 0; c < mask.length() && c < cols.length; c++) {
			boolean vazio = getColValue(cols[c].name, row).trim().equals("");
			if (mask.charAt(c) == 'R' && vazio || mask.charAt(c) == 'N' && !vazio)
				e.add(new TabError(row, cols[c].title, mask.charAt(c)));
		}
		return e.isEmpty() ? null : e.toArray(new TabError[0]);
	}

	/**
	 * Extra XML that a subclass can append right after each column's element; the base class adds
	 * nothing.
	 */
	String on_xml(String tag, int row, String v) {
		return "";
	}

	String to_xml() {
		StringBuilder s = new StringBuilder("<" + tag + ">\n");
		for (int i = 0; i < dados.size(); i++) {
			s.append("<linha>");
			for (CHTabColModel c : cols)
				if (c.xml) {
					String v = getColValue(c.name, i);
					s.append(_lib.xml_encode(c.name, v)).append(on_xml(c.name, i, v));
				}
			s.append("</linha>\n");
		}
		return s.append("</" + tag + ">\n").toString();
	}

	void from_xml(Element e) {
		// Existing rows are discarded first. Children other than linha are ignored. A column whose
		// element is missing stays "" and gets no on_update. changed fires once, at the end.
		dados.clear();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals("linha")) {
				dados.add(new_row());
				int r = dados.size() - 1;
				for (CHTabColModel c : cols)
					if (c.xml && CBData.child((Element) n, c.name) != null) {
						String v = CBData.child_text((Element) n, c.name);
						setColValue(c.name, r, v);
						on_update(c.name, r, v);
					}
			}
		changed();
	}
}
