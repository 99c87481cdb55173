/*
 * A text-area field that reports each edit of its text to the owning record through on_update.
 */
package fme;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Área de texto: cada alteração do texto chama reg.on_update(name). */
class CHCampo_TextArea extends CHCampo_Text {
	JTextArea jcomp;
	CBRegisto reg;

	CHCampo_TextArea(String name, JTextArea jcomp, CBRegisto reg) {
		super(name, jcomp);
		this.jcomp = jcomp;
		this.reg = reg;
		// Insert and remove events are both routed to changedUpdate. So setText from
		// setStringValue also triggers on_update, twice when it replaces existing text (one
		// remove, one insert).
		jcomp.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				if (CHCampo_TextArea.this.reg != null)
					CHCampo_TextArea.this.reg.on_update(CHCampo_TextArea.this.name);
			}
		});
	}
}
