/*
 * Builds the page for the actions table, with a detail panel below it for one action. The
 * Adicionar, Inserir and Apagar buttons call the row actions of CBData.Feiras. Each detail field
 * writes keystrokes into its column of the row held in CBData.Feiras.detalhe, then calls
 * on_update. setDescricao relabels the detail panel.
 */
package fme;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** Página "Feiras": a lista de ações e o detalhe da ação selecionada. */
class Frame_Feiras extends JPanel {
	/**
	 * Read once per page from the configuration, with "N" when the key is absent.
	 */
	String coluna_inov = CParseConfig.hconfig.getProperty("coluna_inov", "N");
	private JScrollPane jScrollPane_Feiras = null;
	private JTable jTable_Feiras = null;
	private JPanel jPanel_Detalhe = null;
	private JLabel jLabel_Descricao = null;
	private JTextArea jTextArea_Descricao = null;
	private JTextField jTextField_NrEmp = null;
	private JTextField jTextField_Data = null;
	private JPanel jPanel_Feira = null;
	private JTextField jTextField_Feira = null;

	Frame_Feiras() {
		initialize();
	}

	private void initialize() {
		// With a null layout, every component is placed by the setBounds values below.
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		JLabel t = new JLabel("<html><b>Lista de Ações</b></html>");
		t.setBounds(20, 10, 400, 20);
		add(t);
		add(getJScrollPane_Feiras());
		// on_add_row and the other row actions use the table's handler, so CBData.Feiras must be
		// bound to a JTable by init_handler before a button is used.
		add(fmeApp.botao("Adicionar", 20, 240, e -> CBData.Feiras.on_add_row()));
		add(fmeApp.botao("Inserir", 130, 240, e -> CBData.Feiras.on_ins_row()));
		add(fmeApp.botao("Apagar", 240, 240, e -> CBData.Feiras.on_del_row()));
		add(getJPanel_Detalhe());
	}

	JScrollPane getJScrollPane_Feiras() {
		if (jScrollPane_Feiras == null) {
			jScrollPane_Feiras = new JScrollPane(getJTable_Feiras());
			jScrollPane_Feiras.setBounds(20, 35, 760, 200);
		}
		return jScrollPane_Feiras;
	}

	JTable getJTable_Feiras() {
		if (jTable_Feiras == null)
			jTable_Feiras = new JTable();
		return jTable_Feiras;
	}

	JPanel getJPanel_Detalhe() {
		if (jPanel_Detalhe == null) {
			jPanel_Detalhe = new JPanel(null);
			jPanel_Detalhe.setBounds(20, 275, 760, 255);
			jPanel_Detalhe.setBorder(BorderFactory.createTitledBorder("Detalhe da ação"));
			jLabel_Descricao = new JLabel();
			jLabel_Descricao.setBounds(10, 20, 740, 20);
			jPanel_Detalhe.add(jLabel_Descricao);
			JScrollPane sp = new JScrollPane(getJTextArea_Descricao());
			sp.setBounds(10, 45, 740, 100);
			jPanel_Detalhe.add(sp);
			campo(jPanel_Detalhe, "Nº de Empresas", getJTextField_NrEmp(), 10, 155);
			campo(jPanel_Detalhe, "Data (aaaa-mm)", getJTextField_Data(), 380, 155);
			jPanel_Detalhe.add(getJPanel_Feira());
		}
		return jPanel_Detalhe;
	}

	JPanel getJPanel_Feira() {
		if (jPanel_Feira == null) {
			jPanel_Feira = new JPanel(null);
			jPanel_Feira.setBounds(10, 185, 740, 60);
			jPanel_Feira.setBorder(BorderFactory.createTitledBorder("Feira"));
			campo(jPanel_Feira, "Nome da feira", getJTextField_Feira(), 10, 22);
		}
		return jPanel_Feira;
	}

	/**
	 * The label takes 120 pixels and the field starts 125 pixels to the right; at x = 380 the
	 * field spans 505 to 735, inside the 740-pixel panel.
	 */
	private void campo(JPanel p, String t, JTextField f, int x, int y) {
		JLabel l = new JLabel(t);
		l.setBounds(x, y, 120, 24);
		p.add(l);
		f.setBounds(x + 125, y, 230, 24);
		p.add(f);
	}

	JTextArea getJTextArea_Descricao() {
		if (jTextArea_Descricao == null) {
			jTextArea_Descricao = new JTextArea();
			jTextArea_Descricao.setLineWrap(true);
			jTextArea_Descricao.setWrapStyleWord(true);
			// Each detail field gets its own listener tied to one column of the selected action.
			jTextArea_Descricao.addKeyListener(edita("texto", jTextArea_Descricao));
		}
		return jTextArea_Descricao;
	}

	JTextField getJTextField_NrEmp() {
		if (jTextField_NrEmp == null) {
			jTextField_NrEmp = new JTextField();
			jTextField_NrEmp.addKeyListener(edita("n_empresas", jTextField_NrEmp));
		}
		return jTextField_NrEmp;
	}

	JTextField getJTextField_Data() {
		if (jTextField_Data == null) {
			jTextField_Data = new JTextField();
			jTextField_Data.addKeyListener(edita("calendario", jTextField_Data));
		}
		return jTextField_Data;
	}

	JTextField getJTextField_Feira() {
		if (jTextField_Feira == null) {
			jTextField_Feira = new JTextField();
			jTextField_Feira.addKeyListener(edita("design", jTextField_Feira));
		}
		return jTextField_Feira;
	}

	/** O que o utilizador escreve num campo do detalhe vai para a coluna col da ação selecionada. */
	private KeyAdapter edita(final String col, final JTextComponent f) {
		return new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// A negative detalhe means no action is selected, and keystrokes are not stored.
				int r = CBData.Feiras.detalhe;
				// Comparing with the stored value first means keys that leave the text unchanged,
				// such as arrows, do not trigger on_update. The text is stored as typed, without
				// trim or validator.
				if (r >= 0 && !f.getText().equals(CBData.Feiras.getColValue(col, r))) {
					CBData.Feiras.setColValue(col, r, f.getText());
					CBData.Feiras.on_update(col, r, f.getText());
				}
			}
		};
	}

	/**
	 * jLabel_Descricao exists only after getJPanel_Detalhe has run, which the constructor ensures.
	 */
	void setDescricao(String design) {
		jLabel_Descricao.setText("Descrição da ação: " + design);
	}
}
