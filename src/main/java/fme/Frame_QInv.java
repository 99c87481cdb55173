/*
 * Lays out the investment page like the PME page: a title, a scrolled table, and buttons that
 * forward row additions, insertions and deletions to CBData.QInv.
 */
package fme;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Página "QInv": o quadro de investimentos. */
class Frame_QInv extends JPanel {
	private JScrollPane jScrollPane_QInv = null;
	private JTable jTable_QInv = null;

	Frame_QInv() {
		initialize();
	}

	private void initialize() {
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		JLabel t = new JLabel("<html><b>Quadro de Investimentos</b></html>");
		t.setBounds(20, 10, 500, 20);
		add(t);
		add(getJScrollPane_QInv());
		add(fmeApp.botao("Adicionar", 20, 500, e -> CBData.QInv.on_add_row()));
		add(fmeApp.botao("Inserir", 130, 500, e -> CBData.QInv.on_ins_row()));
		add(fmeApp.botao("Apagar", 240, 500, e -> CBData.QInv.on_del_row()));
	}

	JScrollPane getJScrollPane_QInv() {
		// Built on first call only; the 455-pixel-high pane ends at y=490, just above the button
		// row at y=500.
		if (jScrollPane_QInv == null) {
			jScrollPane_QInv = new JScrollPane(getJTable_QInv());
			jScrollPane_QInv.setBounds(20, 35, 760, 455);
		}
		return jScrollPane_QInv;
	}

	JTable getJTable_QInv() {
		if (jTable_QInv == null)
			jTable_QInv = new JTable();
		return jTable_QInv;
	}
}
