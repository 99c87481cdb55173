package fme;

/** Dados do promotor (sem página; lidos e gravados com o ficheiro). */
class CBRegisto_Promotor extends CBRegisto {
	CBRegisto_Promotor() {
		super("Promotor", "tipo_benef", "nome");
	}
}
