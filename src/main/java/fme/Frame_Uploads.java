/*
 * Upload checklist page for three fixed documents. Each row has a status icon, a name, a read-only
 * "applicable" box, an editable "uploaded" box, a local file name field and a server file name
 * field. Rows are built in one loop from parallel arrays, so index i of every array refers to the
 * same document. An observations text area fills the space below the rows. update_icon takes a
 * row's tag and its applicable and uploaded flags and refreshes that row's icon and tooltip.
 */
package fme;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** Página "Uploads": três documentos, cada um aplicável ou não, carregado ou não, com os nomes dos ficheiros. */
class Frame_Uploads extends JPanel {
	JCheckBox jCheckBox_Aplicavel_1 = new JCheckBox(), jCheckBox_Aplicavel_2 = new JCheckBox(),
			jCheckBox_Aplicavel_3 = new JCheckBox();
	JCheckBox jCheckBox_Aplicavel_1_Clear = new JCheckBox(), jCheckBox_Aplicavel_2_Clear = new JCheckBox(),
			jCheckBox_Aplicavel_3_Clear = new JCheckBox();
	JCheckBox jCheckBox_Upload_1 = new JCheckBox(), jCheckBox_Upload_2 = new JCheckBox(),
			jCheckBox_Upload_3 = new JCheckBox();
	JCheckBox jCheckBox_Upload_1_Clear = new JCheckBox(), jCheckBox_Upload_2_Clear = new JCheckBox(),
			jCheckBox_Upload_3_Clear = new JCheckBox();
	JTextField jTextField_FileUpld_1 = new JTextField(), jTextField_FileUpld_2 = new JTextField(),
			jTextField_FileUpld_3 = new JTextField();
	JTextField jTextField_FileSrvUpld_1 = new JTextField(), jTextField_FileSrvUpld_2 = new JTextField(),
			jTextField_FileSrvUpld_3 = new JTextField();
	/**
	 * Holds one icon label per document row; update_icon picks the entry from the number in the
	 * tag.
	 */
	JLabel[] jLabel_Icon = { new JLabel(), new JLabel(), new JLabel() };
	private JScrollPane jScrollPane_Obs = null;
	private JTextArea jTextArea_Obs = null;

	Frame_Uploads() {
		initialize();
	}

	private void initialize() {
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		label("<html><b>Documentos para Upload</b></html>", 20, 15, 400);
		label("Aplicável", 330, 45, 70);
		label("Carregado", 400, 45, 80);
		label("Ficheiro", 480, 45, 140);
		label("Ficheiro no servidor", 630, 45, 150);
		String[] docs = { "Documento 1 - Compromissos das PME", "Documento 2 - Outros documentos",
				"Documento 3 - Acordos de pré-adesão" };
		JCheckBox[] apl = { jCheckBox_Aplicavel_1, jCheckBox_Aplicavel_2, jCheckBox_Aplicavel_3 };
		JCheckBox[] upl = { jCheckBox_Upload_1, jCheckBox_Upload_2, jCheckBox_Upload_3 };
		JTextField[] fl = { jTextField_FileUpld_1, jTextField_FileUpld_2, jTextField_FileUpld_3 };
		JTextField[] fs = { jTextField_FileSrvUpld_1, jTextField_FileSrvUpld_2, jTextField_FileSrvUpld_3 };
		for (int i = 0; i < 3; i++) {
			// Rows are 36 pixels apart, so y is 70, 106 and 142; the 32-pixel icon starts 4 pixels
			// higher so it centres on the 24-pixel controls.
			int y = 70 + i * 36;
			jLabel_Icon[i].setBounds(20, y - 4, 32, 32);
			add(jLabel_Icon[i]);
			label(docs[i], 55, y, 288);
			apl[i].setBounds(345, y, 24, 24);
			// a aplicabilidade é definida pelo formulário, não pelo utilizador
			apl[i].setEnabled(false);
			add(apl[i]);
			upl[i].setBounds(415, y, 24, 24);
			add(upl[i]);
			fl[i].setBounds(480, y, 140, 24);
			add(fl[i]);
			fs[i].setBounds(630, y, 150, 24);
			add(fs[i]);
		}
		label("Observações", 20, 180, 200);
		add(getJScrollPane_Obs());
	}

	private void label(String t, int x, int y, int w) {
		JLabel l = new JLabel(t);
		l.setBounds(x, y, w, 24);
		add(l);
	}

	private JScrollPane getJScrollPane_Obs() {
		if (jScrollPane_Obs == null) {
			jScrollPane_Obs = new JScrollPane(getJTextArea_Obs());
			jScrollPane_Obs.setBounds(20, 205, 760, 270);
		}
		return jScrollPane_Obs;
	}

	JTextArea getJTextArea_Obs() {
		if (jTextArea_Obs == null) {
			jTextArea_Obs = new JTextArea();
			jTextArea_Obs.setLineWrap(true);
			jTextArea_Obs.setWrapStyleWord(true);
		}
		return jTextArea_Obs;
	}

	/** Ícone do documento: aplicável e por carregar, aplicável e carregado, ou não aplicável (sem ícone). */
	void update_icon(String tag, String aplicavel, String upload) {
		// The tag must be "upload_" followed by 1, 2 or 3: "upload_2" gives index 1, and any other
		// suffix throws.
		JLabel l = jLabel_Icon[Integer.parseInt(tag.substring("upload_".length())) - 1];
		// Only the exact string "1" counts as set, and both arguments must be non-null.
		boolean apl = aplicavel.equals("1"), up = upload.equals("1");
		// When the document is not applicable the icon is cleared whatever the upload flag says;
		// when it is applicable, the information icon means uploaded and the warning icon means
		// still to upload.
		l.setIcon(!apl ? null : UIManager.getIcon(up ? "OptionPane.informationIcon" : "OptionPane.warningIcon"));
		l.setToolTipText(!apl ? "Não aplicável" : up ? "Carregado" : "Por carregar");
	}
}
