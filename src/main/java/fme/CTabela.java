package fme;

import javax.swing.JComboBox;

/** Tabela de consulta: linhas de colunas de texto, a coluna 0 é o código. */
class CTabela {
	String[][] d;

	CTabela(String[][] d) {
		this.d = d;
	}

	/** Primeira linha cuja coluna colIn é v; "" se nenhuma. */
	String lookup(int colIn, String v, int colOut) {
		for (String[] r : d)
			if (r[colIn].equals(v))
				return r[colOut];
		return "";
	}

	/** Volta a ler os dados (para as tabelas preenchidas a partir do formulário). */
	void refresh() {
	}

	/** Uma entrada em branco e depois a coluna k (a da SteppedComboBox) de cada linha. */
	void _populateComboBox(JComboBox c) {
		int k = c instanceof SteppedComboBox ? ((SteppedComboBox) c).k : 1;
		c.removeAllItems();
		c.addItem("");
		for (String[] r : d)
			c.addItem(r[k]);
	}

	int getIndexFromCode(String code) {
		for (int i = 0; i < d.length; i++)
			if (d[i][0].equals(code))
				return i;
		return -1;
	}

	/** idx é uma posição numa combo preenchida: 0 é a entrada em branco. */
	String getColFromIndex(int idx, int col) {
		return idx < 1 || idx > d.length ? "" : d[idx - 1][col];
	}

	String getDesign(String code) {
		return lookup(0, code, 1);
	}
}
