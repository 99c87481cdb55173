package fme;

/** Campo de um registo; sem componente é um valor simples. */
class CHCampo {
	String name;
	String v = "";

	CHCampo(String name) {
		this.name = name;
	}

	boolean isEmpty() {
		return v.trim().length() == 0;
	}

	void setStringValue(String s) {
		v = s;
	}

	String getStringValue() {
		return v;
	}

	/** Lê o componente para v. */
	void extract() {
	}
}
