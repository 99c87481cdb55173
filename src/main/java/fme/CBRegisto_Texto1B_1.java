/*
 * Holds one free-text area for a page chosen by tag, keeps a remaining-characters counter current
 * as it changes, and validates that the text is present and within the limit. The tag doubles as
 * page name, and a tab index above zero ties the record to a cooperating promoter instead of the
 * main one.
 */
package fme;

import javax.swing.JTextArea;

class CBRegisto_Texto1B_1 extends CBRegisto {
	@Override
	public String getPagina() {
		return tag;
	}

	String titulo = "";
	
	Frame_Texto1B_1 P;
	int tab_index = 0;
	/**
	 * Default maximum, replaced by the three-argument constructor and used by both the counter and
	 * validar.
	 */
	int limite = 32000;

	CBRegisto_Texto1B_1(String _tag, String _titulo) {
		tag = _tag;
		
		// initialize object
		P = (Frame_Texto1B_1)fmeApp.Paginas.getPage(tag);
		if(P == null)
			return;
		titulo = _titulo;
  	initialize();
	}
	
	CBRegisto_Texto1B_1(String _tag, String _titulo, int _limite) {
		limite = _limite;
		tag = _tag;
		
		// initialize object
		P = (Frame_Texto1B_1)fmeApp.Paginas.getPage(tag);
		if(P == null)
			return;
		titulo = _titulo;
  	initialize();
	}
	
	/**
	 * tag and tab_index are set before the null check, so a null page still leaves them assigned
	 * but registers no field.
	 */
	CBRegisto_Texto1B_1(Frame_Texto1B_1 p, String _tag, String _titulo, int idx) {
		// initialize object
		P = p;
		tag = _tag;
		tab_index = idx;
		if(P == null)
			return;
		titulo = _titulo;
  	initialize();
	}
	
	// initialize default data table
	void initialize() {
  	// setup model and const
  	started = true;
  	
  	Campos.add(new CHCampo_TextArea("texto", P.getJTextArea_Txt(), this));
	}
	
	@Override
	void on_update(String tag) {
		CHCampo chc = getByName("texto");
		if(chc instanceof CHCampo_TextArea) {
			JTextArea jta = ((CHCampo_TextArea)chc).jcomp;
			int n = jta.getText().length();
			// Shows remaining over maximum, e.g. 500 typed characters under the default limit
			// display "31500/32000"; it goes negative once the text is too long.
			P.jLabel_Count.setText((limite - n) + "/" + limite);
		}
	}

	CHValid_Grp validar(CHValid_Grp err_list, String cp) {
  	String tit = titulo;
  	if(cp.length() > 0)
  		tit += cp;
  	
  	if(err_list == null)
  		err_list = new CHValid_Grp(this, tit);

	  // extract all values
		extract();
		
  	String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
  	boolean obrigatorio = true;
  	
		// texto nao obrigatorio para promotores com tipo de beneficiario 310
  	if(tag.equals("TxtEvolucao") || tag.equals("TxtProdutos") || tag.equals("TxtEvolucao_N") || tag.equals("TxtProdutos_N")) {
  		CBRegisto_Promotor promotor = CBData.Promotor;
  		// Tab index 1 selects the first cooperating promoter (element 0); index 0 keeps the main
  		// promoter.
  		if(tab_index > 0) 
  			promotor = CBData.ListaCoop.Lista_Promotor.elementAt(tab_index-1);
  		if(promotor.getByName("tipo_benef").v.equals("310"))
  			obrigatorio = false;
  	}
  	
  	// The length check runs only on non-empty text, so an empty optional text produces no message.
  	if(getByName("texto").isEmpty() && obrigatorio)
			err_list.add_msg(new CHValid_Msg("texto", "%o"));
		if(!getByName("texto").isEmpty() && getByName("texto").v.length() > limite)
			err_list.add_msg(new CHValid_Msg("texto", erro));
		return err_list;
	}
	
	CHValid_Grp validar_qinv(CHValid_Grp err_list, String cp) {
  	String tit = titulo;
  	if(cp.length() > 0)
  		tit += cp;
  	
  	if(err_list == null)
  		err_list = new CHValid_Grp(this, tit);

	  // extract all values
		extract();
		
		//Verificar se existe despesa de código 50
  	boolean existe = false;
  	
  	// Text is required only when some investment row's classe_p starts with "50"; otherwise the
  	// group is returned without messages.
  	for(int i=0; i < CBData.QInv.dados.size(); i++) {
    	String desp = CBData.QInv.getColValue("classe_p", i);
    	if(desp.length() > 0 && desp.startsWith("50")) {
    		existe = true;
    		break;
    	}
  	}
  	
  	if(existe) {
  		// This check uses a fixed 32000 whatever limite holds.
  		String erro = "Texto demasiado extenso. Por favor, abrevie até 32000 caracteres.";
	    	
  		if(getByName("texto").isEmpty())
	  		err_list.add_msg(new CHValid_Msg("texto", "%o"));
	  	if(!getByName("texto").isEmpty() && getByName("texto").v.length() > 32000)
	  		err_list.add_msg(new CHValid_Msg("texto", erro));
  	}
  	
		return err_list;
	}
}
