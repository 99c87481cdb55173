package fme;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * JComboBox cuja lista aberta pode ser mais larga que a célula (popupWidth): fora do seu próprio
 * layout, a combo diz ter pelo menos essa largura, que é a que a lista usa ao abrir.
 */
class SteppedComboBox extends JComboBox<String> {
	int popupWidth;
	/** coluna da tabela de consulta mostrada na lista */
	int k;
	private boolean layingOut = false;

	SteppedComboBox(int popupWidth, int k) {
		this.popupWidth = popupWidth;
		this.k = k;
	}

	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension d = super.getSize();
		if (!layingOut)
			d.width = Math.max(d.width, popupWidth);
		return d;
	}
}
