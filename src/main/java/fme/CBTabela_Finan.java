package fme;

/** Plano de financiamento (sem página): linhas 20 e 21, colunas 2..10 os anos. */
class CBTabela_Finan extends CBTabela {
	CBTabela_Finan() {
		super("Finan", "linha", "design", "val_p1", "val_p2", "val_p3", "val_p4", "val_p5", "val_p6", "val_p7",
				"val_p8", "val_p9");
		init_dados(2);
		setColValue("linha", 0, "20");
		setColValue("design", 0, "Investimento total");
		setColValue("linha", 1, "21");
		setColValue("design", 1, "Investimento elegível");
	}

	/** Linha da tabela que guarda a linha line do plano. */
	int h(int line) {
		for (int i = 0; i < dados.size(); i++)
			if (getColValue("linha", i).equals(Integer.toString(line)))
				return i;
		return -1;
	}
}
