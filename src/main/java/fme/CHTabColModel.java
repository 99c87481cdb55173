package fme;

/** Coluna de uma tabela: xml (gravada no ficheiro), editable (o utilizador edita), visible (na JTable). */
class CHTabColModel {
	String name;
	String title;
	boolean xml, editable, visible;
	CFLib.Validator validator;
	boolean is_check = false;

	CHTabColModel(String name, String title, boolean xml, boolean editable, boolean visible,
			CFLib.Validator validator) {
		this.name = name;
		this.title = title;
		this.xml = xml;
		this.editable = editable;
		this.visible = visible;
		this.validator = validator;
	}
}
