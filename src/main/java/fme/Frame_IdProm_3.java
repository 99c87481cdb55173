/*
 * Builds a fixed page with a title, the SME declaration text and one check box for the
 * declaration. Components are placed by absolute bounds on an 800 by 540 panel. Each getter
 * creates its component on first call and returns that same instance afterwards, so initialize and
 * any later caller share one check box.
 */
package fme;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Página "IdProm_3": declaração nos termos da Recomendação da Comissão Europeia relativa às PME. */
class Frame_IdProm_3 extends JPanel {
	CBRegisto_RecomPME cbd_recom_pme;
	private JLabel jLabel_Titulo = null;
	private JLabel jLabel_Texto = null;
	private JCheckBox jCheckBox_RecomPME = null;
	JCheckBox jCheckBox_RecomPMEClear = new JCheckBox();

	Frame_IdProm_3() {
		initialize();
	}

	private void initialize() {
		setLayout(null);
		setSize(new Dimension(800, 540));
		setPreferredSize(getSize());
		add(getJLabel_Titulo());
		add(getJLabel_Texto());
		add(getJCheckBox_RecomPME());
	}

	private JLabel getJLabel_Titulo() {
		if (jLabel_Titulo == null) {
			jLabel_Titulo = new JLabel("<html><b>Declaração PME</b></html>");
			jLabel_Titulo.setBounds(20, 15, 760, 20);
		}
		return jLabel_Titulo;
	}

	private JLabel getJLabel_Texto() {
		if (jLabel_Texto == null) {
			// HTML content lets the long text wrap inside the 760 by 50 label.
			jLabel_Texto = new JLabel("<html>Nos termos da Recomendação da Comissão Europeia 2003/361/CE, de 6 de maio, "
					+ "relativa à definição de micro, pequenas e médias empresas, as empresas envolvidas no projeto "
					+ "são PME.</html>");
			jLabel_Texto.setBounds(20, 45, 760, 50);
		}
		return jLabel_Texto;
	}

	/**
	 * The check box can be fetched from outside the page; repeated calls return the same object.
	 */
	JCheckBox getJCheckBox_RecomPME() {
		if (jCheckBox_RecomPME == null) {
			jCheckBox_RecomPME = new JCheckBox("Visto - declaro que as empresas envolvidas cumprem a definição de PME");
			jCheckBox_RecomPME.setBounds(20, 105, 760, 22);
		}
		return jCheckBox_RecomPME;
	}
}
