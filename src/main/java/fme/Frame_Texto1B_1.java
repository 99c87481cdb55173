/*
 * Free-text page: a title taken from the component name, a word-wrapping text area in a scroll
 * pane, and a right-aligned count label that starts with empty text.
 */
package fme;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Página de texto livre, com o contador de caracteres disponíveis. */
class Frame_Texto1B_1 extends JPanel {
	private JLabel jLabel_Titulo = null;
	private JScrollPane jScrollPane_Txt = null;
	private JTextArea jTextArea_Txt = null;
	JLabel jLabel_Count = new JLabel("", JLabel.RIGHT);

	/**
	 * setName must run before initialize, because the title label is built from getName().
	 */
	Frame_Texto1B_1(String titulo) {
		setName(titulo);
		initialize();
	}

	private void initialize() {
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		add(getJLabel_Titulo());
		add(getJScrollPane_Txt());
		jLabel_Count.setBounds(580, 505, 200, 20);
		add(jLabel_Count);
	}

	private JLabel getJLabel_Titulo() {
		if (jLabel_Titulo == null) {
			jLabel_Titulo = new JLabel("<html><b>" + getName() + "</b></html>");
			jLabel_Titulo.setBounds(20, 15, 760, 20);
		}
		return jLabel_Titulo;
	}

	private JScrollPane getJScrollPane_Txt() {
		if (jScrollPane_Txt == null) {
			jScrollPane_Txt = new JScrollPane(getJTextArea_Txt());
			jScrollPane_Txt.setBounds(20, 45, 760, 455);
		}
		return jScrollPane_Txt;
	}

	JTextArea getJTextArea_Txt() {
		if (jTextArea_Txt == null) {
			jTextArea_Txt = new JTextArea();
			// Wrapping at word boundaries keeps long paragraphs inside the 760-pixel width, so no
			// horizontal scrolling is needed.
			jTextArea_Txt.setLineWrap(true);
			jTextArea_Txt.setWrapStyleWord(true);
		}
		return jTextArea_Txt;
	}
}
