package fme;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** JComboBox cuja lista aberta pode ser mais larga que a célula (popupWidth). */
class SteppedComboBox extends JComboBox<String> {
	int popupWidth;
	/** coluna da tabela de consulta mostrada na lista */
	int k;

	SteppedComboBox(int popupWidth, int k) {
		this.popupWidth = popupWidth;
		this.k = k;
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				Object p = getAccessibleContext().getAccessibleChild(0);
				if (p instanceof JPopupMenu && ((JPopupMenu) p).getComponent(0) instanceof JScrollPane) {
					JScrollPane sp = (JScrollPane) ((JPopupMenu) p).getComponent(0);
					Dimension d = sp.getPreferredSize();
					d.width = Math.max(SteppedComboBox.this.popupWidth, getWidth());
					sp.setPreferredSize(d);
					sp.setMaximumSize(d);
				}
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}
}
