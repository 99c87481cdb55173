package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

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

	/** Altura de uma linha: a de uma linha de texto, ou mais se um título precisa dela para se ver inteiro. */
	int rowH(JComponent c) {
		int h = c.getFontMetrics(c.getFont()).getHeight() + 4;
		for (Object[] cell : cells) {
			int[] xw = xw(cell);
			if (xw != null)
				h = Math.max(h, (render(cell, xw[1]).getPreferredSize().height + (Integer) cell[3] - 1)
						/ (Integer) cell[3]);
		}
		return h;
	}

	/** x e largura da célula, ou null se a coluna não existe. */
	int[] xw(Object[] cell) {
		TableColumnModel cm = header.getColumnModel();
		int col = (Integer) cell[0], x = 0, w = 0;
		if (col >= cm.getColumnCount())
			return null;
		for (int i = 0; i < col; i++)
			x += cm.getColumn(i).getWidth();
		for (int i = col; i < Math.min(col + (Integer) cell[2], cm.getColumnCount()); i++)
			w += cm.getColumn(i).getWidth();
		return new int[] { x, w };
	}

	/** O componente que desenha o título; um título HTML fica com as linhas quebradas na largura w. */
	JComponent render(Object[] cell, int w) {
		JComponent comp = (JComponent) header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
				cell[4], false, false, -1, (Integer) cell[0]);
		View v = (View) comp.getClientProperty(BasicHTML.propertyKey);
		if (v != null) {
			Insets i = comp.getInsets();
			v.setSize(w - i.left - i.right, 0);
		}
		return comp;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		int h = rowH(c);
		for (Object[] cell : cells) {
			int[] xw = xw(cell);
			if (xw != null)
				rendererPane.paintComponent(g, render(cell, xw[1]), header, xw[0], (Integer) cell[1] * h, xw[1],
						(Integer) cell[3] * h, true);
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(header.getColumnModel().getTotalColumnWidth(), rows * rowH(c));
	}
}
