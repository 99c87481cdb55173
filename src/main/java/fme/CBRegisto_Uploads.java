/*
 * Maps three upload slots on the Uploads page, each an "applicable" checkbox, an "uploaded"
 * checkbox and two file-name text fields, plus a free observations area. A change to an upload
 * flag is routed through on_update, which refreshes that slot's icon from both its applicable and
 * uploaded values, and after_open, update_aplicaveis and limpar_registo replay that refresh after
 * setting values directly. Validation demands an upload for every slot marked applicable and caps
 * the observations length.
 */
package fme;

class CBRegisto_Uploads extends CBRegisto {
	Frame_Uploads P;

	@Override
	public String getPagina() {
		return "Uploads";
	}

	CBRegisto_Uploads() {
		// initialize object
		P = (Frame_Uploads)fmeApp.Paginas.getPage("Uploads");
		if(P == null)
			return;
  	initialize();
	}

	CBRegisto_Uploads(Frame_Uploads p) {
		// initialize object
		P = p;
  	initialize();
	}
	
	// initialize default data table
	void initialize() {
		// set record
  	tag = "Uploads";
  	
  	// Each checkbox field accepts the single value "1", which the checks below compare against.
  	String[] opt_v = {"1"};
  	CHCampo_Opt opt_g_1 = new CHCampo_Opt("aplicavel_01", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Aplicavel_1);
		opt_g_1.dummy = P.jCheckBox_Aplicavel_1_Clear;
		Campos.add(opt_g_1);
		opt_g_1 = new CHCampo_Opt("upload_01", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Upload_1);
		opt_g_1.dummy = P.jCheckBox_Upload_1_Clear;
		Campos.add(opt_g_1);
		Campos.add(new CHCampo_Text("file_01", P.jTextField_FileUpld_1, null, this));
		Campos.add(new CHCampo_Text("file_srv_01", P.jTextField_FileSrvUpld_1, null, this));
		
		opt_g_1 = new CHCampo_Opt("aplicavel_02", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Aplicavel_2);
		opt_g_1.dummy = P.jCheckBox_Aplicavel_2_Clear;
		Campos.add(opt_g_1);
		opt_g_1 = new CHCampo_Opt("upload_02", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Upload_2);
		opt_g_1.dummy = P.jCheckBox_Upload_2_Clear;
		Campos.add(opt_g_1);
		Campos.add(new CHCampo_Text("file_02", P.jTextField_FileUpld_2, null, this));
		Campos.add(new CHCampo_Text("file_srv_02", P.jTextField_FileSrvUpld_2, null, this));

		opt_g_1 = new CHCampo_Opt("aplicavel_03", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Aplicavel_3);
		opt_g_1.dummy = P.jCheckBox_Aplicavel_3_Clear;
		Campos.add(opt_g_1);
		opt_g_1 = new CHCampo_Opt("upload_03", opt_v, this);
		opt_g_1.addComponent(P.jCheckBox_Upload_3);
		opt_g_1.dummy = P.jCheckBox_Upload_3_Clear;
		Campos.add(opt_g_1);
		Campos.add(new CHCampo_Text("file_03", P.jTextField_FileUpld_3, null, this));
		Campos.add(new CHCampo_Text("file_srv_03", P.jTextField_FileSrvUpld_3, null, this));
		
  	Campos.add(new CHCampo_TextArea("observacoes", P.getJTextArea_Obs(), null));

  	started = true;
	}
	
	/**
	 * Marks slots 1 and 3 as applicable and leaves slot 2 unchanged; on_update is called
	 * explicitly after each setStringValue so the icons follow.
	 */
	void update_aplicaveis() {
		// set aplicaveis 01 and 03 to '1'
		getByName("aplicavel_01").setStringValue("1");
		on_update("upload_01");
		
		getByName("aplicavel_03").setStringValue("1");
		on_update("upload_03");
	}

	CHValid_Grp validar(CHValid_Grp err_list) {
  	if(err_list == null)
  		err_list = new CHValid_Grp(this, "Documentos para Upload");

	  // extract all values
		extract();
		
		// A slot needs a ticked upload only when it is marked applicable, so unmarked slots never
		// produce an error.
		if(getByName("aplicavel_01").v.equals("1") && !getByName("upload_01").v.equals("1"))
			err_list.add_msg(new CHValid_Msg("upload_01", "Documento 1 - %o"));
		if(getByName("aplicavel_02").v.equals("1") && !getByName("upload_02").v.equals("1"))
			err_list.add_msg(new CHValid_Msg("upload_02", "Documento 2 - %o"));
		if(getByName("aplicavel_03").v.equals("1") && !getByName("upload_03").v.equals("1"))
			err_list.add_msg(new CHValid_Msg("upload_03", "Documento 3 - %o"));
		
		String erro = "Texto demasiado extenso. Por favor, abrevie até " + 32000 + " caracteres.";
		if(!getByName("observacoes").isEmpty() && getByName("observacoes").v.length() > 32000)
			err_list.add_msg(new CHValid_Msg("observacoes", erro));
		
		return err_list;
	}
	
	/**
	 * Icons depend on two fields each, so after opening they are recomputed for every slot.
	 */
	void after_open() {
		// fix icons
  	on_update("upload_01");
  	on_update("upload_02");
  	on_update("upload_03");
	}
	
	@Override
	void on_update(String tag) {
		// update checkboxes icons
		if(tag.startsWith("upload_")) {
			// For "upload_02" the suffix is "02", which selects "aplicavel_02" as the partner
			// value; tags not starting with "upload_" are ignored.
			String suffix = tag.substring("upload_".length());
			P.update_icon(tag, getByName("aplicavel_" + suffix).v, getByName(tag).v);
		}
	}
	
	/**
	 * Clears upload flags and file names but keeps the applicable flags and observations, then
	 * refreshes the three icons to match.
	 */
	void limpar_registo() {
		// clear upload and file fields
		getByName("upload_01").setStringValue("");
		getByName("upload_02").setStringValue("");
		getByName("upload_03").setStringValue("");
		getByName("file_01").setStringValue("");
		getByName("file_02").setStringValue("");
		getByName("file_03").setStringValue("");
		getByName("file_srv_01").setStringValue("");
		getByName("file_srv_02").setStringValue("");
		getByName("file_srv_03").setStringValue("");
		
  	on_update("upload_01");
  	on_update("upload_02");
  	on_update("upload_03");
	}
}
