package fme;

import javax.swing.JTextField;

class CHCampo_Text extends CHCampo {
	JTextField jcomp;

	CHCampo_Text(String name, JTextField jcomp, CFLib.Validator validator, CBRegisto reg) {
		super(name);
		this.jcomp = jcomp;
	}

	@Override
	void setStringValue(String s) {
		v = s;
		jcomp.setText(s);
	}

	@Override
	void extract() {
		v = jcomp.getText();
	}
}
