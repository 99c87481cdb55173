package fme;

/** Mensagem de validação: tipo 'W' é um aviso, 'E' um erro. */
class CHValid_Msg {
	String campo;
	char tipo = 'E';
	String msg;

	CHValid_Msg(String campo, String msg) {
		this.campo = campo;
		this.msg = msg.replace("%o", "preenchimento obrigatório");
	}

	CHValid_Msg(String campo, char tipo, String msg) {
		this(campo, msg);
		this.tipo = tipo;
	}
}
