package fme;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Insert insere uma linha, Delete apaga a linha selecionada. */
class TableKeyListener extends KeyAdapter {
	CBTabela tab;

	TableKeyListener(CBTabela tab) {
		this.tab = tab;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_INSERT) {
			tab.on_ins_row();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			tab.on_del_row();
			e.consume();
		}
	}
}
