package fme;

/** Falha de uma célula: tipo 'R' (obrigatória vazia) ou 'N' (preenchida quando não deve). */
class TabError {
	int row;
	String titulo;
	char tipo;

	TabError(int row, String titulo, char tipo) {
		this.row = row;
		this.titulo = titulo == null ? "" : titulo.replaceAll("<[^>]*>", " ").replaceAll(" +", " ").trim();
		this.tipo = tipo;
	}

	String msg(String fmtFilled, String fmtEmpty) {
		return (tipo == 'R' ? fmtFilled : fmtEmpty).replace("%L", Integer.toString(row + 1)).replace("%T", titulo);
	}
}
