/*
 * Binds one field to several check boxes that act as a single choice. Checking box i stores
 * values[i] and unchecks the rest; unchecking stores "". Either way it calls reg.on_update.
 * setStringValue sets the boxes from a value, and extract reads the value back.
 */
package fme;

import java.util.Vector;

import javax.swing.JCheckBox;

/** Opção: a i-ésima caixa representa values[i]; várias caixas funcionam como uma só escolha. */
class CHCampo_Opt extends CHCampo {
	String[] values;
	CBRegisto reg;
	Vector<JCheckBox> comps = new Vector<JCheckBox>();
	JCheckBox dummy;

	CHCampo_Opt(String name, String[] values, CBRegisto reg) {
		super(name);
		this.values = values;
		this.reg = reg;
	}

	void addComponent(final JCheckBox c) {
		// i is the box's position in comps, so boxes must be added in the same order as values.
		final int i = comps.size();
		comps.add(c);
		c.addActionListener(e -> {
			if (c.isSelected()) {
				v = values[i];
				for (JCheckBox o : comps)
					if (o != c)
						o.setSelected(false);
			} else
				v = "";
			reg.on_update(name);
		});
	}

	/**
	 * A value not in values leaves every box unchecked and, when dummy is set, selects dummy
	 * instead.
	 */
	@Override
	void setStringValue(String s) {
		v = s;
		boolean found = false;
		for (int i = 0; i < comps.size(); i++) {
			comps.get(i).setSelected(values[i].equals(s));
			found |= values[i].equals(s);
		}
		if (dummy != null)
			dummy.setSelected(!found);
	}

	/**
	 * If several boxes are checked, the last one in comps wins; with none checked the value is "".
	 */
	@Override
	void extract() {
		v = "";
		for (int i = 0; i < comps.size(); i++)
			if (comps.get(i).isSelected())
				v = values[i];
	}
}
