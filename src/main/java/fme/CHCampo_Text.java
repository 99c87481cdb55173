/*
 * Keeps a field value and a text component in step: setStringValue writes v into the component and
 * extract reads it back.
 */
package fme;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** Campo ligado a um componente de texto. */
class CHCampo_Text extends CHCampo {
	JTextComponent comp;

	CHCampo_Text(String name, JTextField jcomp, CFLib.Validator validator, CBRegisto reg) {
		this(name, jcomp);
	}

	/**
	 * comp must be non-null; setStringValue and extract use it without a check.
	 */
	CHCampo_Text(String name, JTextComponent comp) {
		super(name);
		this.comp = comp;
	}

	@Override
	void setStringValue(String s) {
		v = s;
		comp.setText(s);
	}

	@Override
	void extract() {
		v = comp.getText();
	}
}
