/*
 * Links the single "visto" checkbox on the IdProm_3 page to this record and, on validation,
 * reports an error when it is left unticked.
 */
package fme;

class CBRegisto_RecomPME extends CBRegisto {
	Frame_IdProm_3 P;

	@Override
	public String getPagina() {
		return "IdProm_3";
	}

	int tab_index = 0;

	CBRegisto_RecomPME() {
		// initialize object
		P = (Frame_IdProm_3)fmeApp.Paginas.getPage("IdProm_3");
		// Without the page the constructor stops here, so P stays null and no field is registered.
		if(P == null)
			return;
  	initialize();
	}
	
	CBRegisto_RecomPME(Frame_IdProm_3 p, int idx) {
		// initialize object
		P = p;
		tab_index = idx;
  	initialize();
	}
	
	// initialize default data table
	void initialize() {
		// set PME Recomendation Component Data
		P.cbd_recom_pme = this;
  	
  	// setup model and const
	  tag = "RecomPME";
  	started = true;
  	
  	String[] opt_v = {"1"};
  	CHCampo_Opt opt = new CHCampo_Opt("visto", opt_v, this);
  	opt.addComponent(P.getJCheckBox_RecomPME());
  	opt.dummy = P.jCheckBox_RecomPMEClear;
  	Campos.add(opt);
	}

	CHValid_Grp validar(CHValid_Grp err_list, String cp) {
  	String titulo = "Nos termos da Recomendação da Comissão Europeia...";
  	// A non-empty cp is appended to the group title; cp must not be null, since its length is
  	// read.
  	if(cp.length() > 0)
  		titulo += cp;
  	
  	if(err_list == null)
  		err_list = new CHValid_Grp(this, titulo);

	  // extract all values
		P.cbd_recom_pme.extract();
		
		// Values are extracted just above so this sees the current checkbox state; an empty
		// "visto" yields the generic "%o" message.
		if(P.cbd_recom_pme.getByName("visto").isEmpty())
			err_list.add_msg(new CHValid_Msg("visto", "%o"));
		
		return err_list;
	}
}
