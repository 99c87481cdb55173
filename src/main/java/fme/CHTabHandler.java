/*
 * Exposes a CBTabela through a JTable. The constructor maps visible columns to JTable columns
 * through vis, installs Model and forwards each settled selection to tab.on_row. The set_col and
 * combo methods then style and size columns by their index in cols. Model reads cells through
 * getColValue and writes them through setColValue, then on_update. It renders check columns as
 * Boolean, stored as "1" or "".
 */
package fme;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/** Liga uma CBTabela a uma JTable: modelo, larguras, alinhamentos e editores das colunas. */
class CHTabHandler {
	CBTabela tab;
	JTable j;
	int width;
	Model model = new Model();
	/** índice em cols de cada coluna visível */
	int[] vis;

	/**
	 * Builds vis: with visible flags [false, true, true], vis becomes {1, 2}, so JTable column 0
	 * shows cols[1].
	 */
	CHTabHandler(final CBTabela tab, final JTable j) {
		this.tab = tab;
		this.j = j;
		int n = 0;
		vis = new int[tab.cols.length];
		for (int i = 0; i < tab.cols.length; i++)
			if (tab.cols[i].visible)
				vis[n++] = i;
		vis = java.util.Arrays.copyOf(vis, n);
		j.setModel(model);
		j.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		j.getTableHeader().setReorderingAllowed(false);
		j.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		j.getSelectionModel().addListSelectionListener(e -> {
			// getValueIsAdjusting filters out the intermediate events of a drag, so on_row is
			// called once per settled selection.
			if (!e.getValueIsAdjusting())
				tab.on_row(j.getSelectedRow());
		});
	}

	/**
	 * col is an index into cols and must be visible; the loop finds its JTable position, so
	 * column(2) with vis = {1, 2} gives 1. The width is part times width.
	 */
	TableColumn column(int col, double part) {
		int v = 0;
		while (vis[v] != col)
			v++;
		TableColumn tc = j.getColumnModel().getColumn(v);
		tc.setPreferredWidth((int) (part * width));
		// com um renderer próprio em cada coluna o cabeçalho mede todos os títulos (os de várias linhas)
		tc.setHeaderRenderer(j.getTableHeader().getDefaultRenderer());
		return tc;
	}

	void set_col_text(int col, double part, String align) {
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		// "C" centers, "R" right-aligns, and any other value, null included, left-aligns.
		r.setHorizontalAlignment("C".equals(align) ? SwingConstants.CENTER
				: "R".equals(align) ? SwingConstants.RIGHT : SwingConstants.LEFT);
		column(col, part).setCellRenderer(r);
	}

	void set_col_textX(int col, double part, String align) {
		set_col_text(col, part, align);
	}

	void set_col_check(int col, double part) {
		column(col, part);
	}

	SteppedComboBox set_col_comboS(int col, double part, String align, CTabela t, int k, int popupWidth) {
		return combo(col, part, align, t, k, popupWidth, false);
	}

	SteppedComboBox set_col_comboD(int col, double part, String align, CTabela t, int k, int popupWidth) {
		return combo(col, part, align, t, k, popupWidth, true);
	}

	/** code: a célula recebe o código (coluna 0) da linha escolhida; senão o texto mostrado. */
	SteppedComboBox combo(int col, double part, String align, final CTabela t, int k, int popupWidth,
			final boolean code) {
		// code mode stores the chosen row's column-0 code in the cell; the other mode stores the
		// displayed text.
		set_col_text(col, part, align);
		final SteppedComboBox cb = new SteppedComboBox(popupWidth, k);
		column(col, part).setCellEditor(new DefaultCellEditor(cb) {
			public Component getTableCellEditorComponent(JTable table, Object v, boolean s, int r, int c) {
				t._populateComboBox(cb);
				if (code)
					cb.setSelectedIndex(t.getIndexFromCode((String) v) + 1);
				else
					cb.setSelectedItem(v);
				return cb;
			}

			public Object getCellEditorValue() {
				// getColFromIndex turns index 0, the blank, into "".
				return code ? t.getColFromIndex(cb.getSelectedIndex(), 0) : cb.getSelectedItem();
			}
		});
		return cb;
	}

	/**
	 * Commits an open editor so its value reaches the table before the caller changes rows.
	 */
	void stop_editing() {
		if (j.isEditing())
			j.getCellEditor().stopCellEditing();
	}

	class Model extends AbstractTableModel {
		public int getRowCount() {
			return tab.dados.size();
		}

		public int getColumnCount() {
			return vis.length;
		}

		public String getColumnName(int c) {
			String t = tab.cols[vis[c]].title;
			// Titles containing "<" are wrapped in centered HTML so multi-line headers render.
			return t == null ? "" : t.contains("<") ? "<html><center>" + t + "</center></html>" : t;
		}

		public Class<?> getColumnClass(int c) {
			return tab.cols[vis[c]].is_check ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int r, int c) {
			return tab.cols[vis[c]].editable;
		}

		public Object getValueAt(int r, int c) {
			CHTabColModel m = tab.cols[vis[c]];
			String v = tab.getColValue(m.name, r);
			return m.is_check ? Boolean.valueOf(v.equals("1")) : v;
		}

		/** Um valor que o validador da coluna recusa não é aceite e a célula fica como estava. */
		public void setValueAt(Object val, int r, int c) {
			CHTabColModel m = tab.cols[vis[c]];
			// A Boolean from a check column becomes "1" or ""; null becomes "" and other text is
			// trimmed.
			String v = val instanceof Boolean ? ((Boolean) val ? "1" : "") : val == null ? "" : val.toString().trim();
			// A rejected value or an unchanged value returns early, so on_update fires only for
			// real changes.
			if (m.validator != null && !m.validator.ok(v) || v.equals(tab.getColValue(m.name, r)))
				return;
			tab.setColValue(m.name, r, v);
			tab.on_update(m.name, r, v);
			j.repaint();
		}
	}
}
