/*
 * Builds a fixed 800×540 page with absolute positioning: a bold title, a scroll pane holding one
 * table, and three buttons that send add, insert and delete row requests to CBData.PME. The
 * getters create the scroll pane and table on first call and return the same instances afterwards.
 */
package fme;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Página "PME": identificação das empresas envolvidas. */
class Frame_PME extends JPanel {
	/**
	 * Read from CParseConfig.hconfig when the page is built, giving "N" when the property is
	 * absent.
	 */
	String coluna_inov = CParseConfig.hconfig.getProperty("coluna_inov", "N");
	private JScrollPane jScrollPane_PME = null;
	private JTable jTable_PME = null;

	Frame_PME() {
		initialize();
	}

	private void initialize() {
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		JLabel t = new JLabel("<html><b>Identificação das Empresas envolvidas</b></html>");
		t.setBounds(20, 10, 500, 20);
		add(t);
		add(getJScrollPane_PME());
		add(fmeApp.botao("Adicionar", 20, 500, e -> CBData.PME.on_add_row()));
		add(fmeApp.botao("Inserir", 130, 500, e -> CBData.PME.on_ins_row()));
		add(fmeApp.botao("Apagar", 240, 500, e -> CBData.PME.on_del_row()));
	}

	JScrollPane getJScrollPane_PME() {
		if (jScrollPane_PME == null) {
			jScrollPane_PME = new JScrollPane(getJTable_PME());
			jScrollPane_PME.setBounds(20, 35, 760, 455);
		}
		return jScrollPane_PME;
	}

	JTable getJTable_PME() {
		if (jTable_PME == null)
			jTable_PME = new JTable();
		return jTable_PME;
	}
}
