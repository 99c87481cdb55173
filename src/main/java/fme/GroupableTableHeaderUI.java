package fme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumnModel;

/** Cabeçalho de várias linhas de texto com células que abrangem várias colunas e linhas. */
class GroupableTableHeaderUI extends BasicTableHeaderUI {
	int rows = 1;
	Vector<Object[]> cells = new Vector<Object[]>();

	void setH(int rows, JTable j) {
		this.rows = rows;
	}

	/** col: posição visível; a célula abrange colspan colunas e rowspan linhas. */
	void add_col(int col, int row, int colspan, int rowspan, String text) {
		cells.add(new Object[] { col, row, colspan, rowspan, text });
	}

	int rowH(JComponent c) {
		return c.getFontMetrics(c.getFont()).getHeight() + 4;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		TableColumnModel cm = header.getColumnModel();
		int h = rowH(c);
		for (Object[] cell : cells) {
			int col = (Integer) cell[0], x = 0, w = 0;
			if (col >= cm.getColumnCount())
				continue;
			for (int i = 0; i < col; i++)
				x += cm.getColumn(i).getWidth();
			for (int i = col; i < Math.min(col + (Integer) cell[2], cm.getColumnCount()); i++)
				w += cm.getColumn(i).getWidth();
			Component comp = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
					cell[4], false, false, -1, col);
			rendererPane.paintComponent(g, comp, header, x, (Integer) cell[1] * h, w, (Integer) cell[3] * h, true);
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(header.getColumnModel().getTotalColumnWidth(), rows * rowH(c));
	}
}
