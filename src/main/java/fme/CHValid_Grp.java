package fme;

import java.util.Vector;

/** Grupo de mensagens de validação de um registo ou tabela. */
class CHValid_Grp {
	String titulo;
	Vector<CHValid_Msg> msgs = new Vector<CHValid_Msg>();

	CHValid_Grp(Object reg, String titulo) {
		this.titulo = titulo;
	}

	void add_msg(CHValid_Msg m) {
		msgs.add(m);
	}
}
