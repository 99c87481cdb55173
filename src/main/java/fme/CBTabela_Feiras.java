/*
 * Edits the list of actions on the Feiras page, numbering them 1 to n and keeping each row's code
 * and description columns in step through the lookup tables. Other tables register as clients
 * naming the column where they store action codes; after each update the list is renumbered, those
 * client cells are rewritten to the new numbers or cleared when their action is gone, and their
 * combo boxes are repopulated. Selecting a row fills a detail panel, and deleting a row is refused
 * while a client with a message still uses its code.
 */
package fme;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class CBTabela_Feiras extends CBTabela {
	@Override
	public String getPagina() {
		return "Feiras";
	}
	
	Frame_Feiras pag;
	
	/**
	 * Per-client settings: the column holding action codes, the combo box to repopulate, and the
	 * text shown when a deletion is blocked; a null msg exempts that client from the deletion
	 * check.
	 */
	class TagBoxMsg {
		private final String tag;
		private final String msg;
		private final JComboBox cbo;
		TagBoxMsg(String tag, JComboBox cbo, String msg) {
			this.tag = tag;
			this.cbo = cbo;
			this.msg = msg;
		}
	}
	Map<CBTabela, TagBoxMsg> client = new HashMap<CBTabela, TagBoxMsg>();
	
	/**
	 * One character per column in cols order, where R marks a column that validation requires.
	 */
	StringBuffer errMask;
	// Detalhe tem a posicao da selecao atual, para evitar tratamento desnecessario
	int detalhe = -1;
	
	boolean col_inov = false;
	
	CBTabela_Feiras() {
		// set record
  	tag = "Accoes";
  	
  	// get Pagina
  	pag = (Frame_Feiras)fmeApp.Paginas.getPage("Feiras");
  	if(pag == null)
  		return;
  	
  	// Whether the innovation-type column is shown, and therefore required, is decided by the page.
  	col_inov = pag.coluna_inov.equals("S");
  	
  	started = true;
  	
  	// initialize Table Model
  	cols = new CHTabColModel[9];
  	cols[0] = new CHTabColModel("accao", "Nº", true, false, true, null);
  	cols[1] = new CHTabColModel("tipo", null, true, true, false, null);
  	cols[2] = new CHTabColModel("tipo_d", "Tipo", false, true, true, null);
  	cols[3] = new CHTabColModel("design", "Designação", true, true, true, null);
  	cols[4] = new CHTabColModel("texto", "Descrição", true, false, false, null);
  	cols[5] = new CHTabColModel("calendario", "Data (aaaa-mm)", true, false, false, null);
  	cols[6] = new CHTabColModel("n_empresas", "Nº de Empresas", true, false, false, null);
  	cols[7] = new CHTabColModel("inovacao", null, true, true, false, null);
  	cols[8] = new CHTabColModel("inovacao_d", "Tipo de Atividade<br>de Inovação", false, true, col_inov, null);
  	
  	// Positions 2 to 6 (tipo_d to n_empresas) are required, and position 8, inovacao_d, only with
  	// col_inov, giving "--RRRRR-R" or "--RRRRR--".
  	String mask = "--" + "RRRRR" + (col_inov ? "-R" : "--");
  	errMask = new StringBuffer(mask);

  	// initialize Table Data
  	init_dados(6);
  	init_handler(pag.getJTable_Feiras());
  	pag.getJTable_Feiras().addKeyListener(new TableKeyListener(this));
  	
  	// set component customizer
  	handler.width = pag.getJScrollPane_Feiras().getWidth() - 17;
  	handler.set_col_text(getColIndex("accao"), 0.08, "C");
  	handler.set_col_comboS(getColIndex("tipo_d"), 0.24, null, CTabelas.TipoAccao, 1, 350);
  	// Width fractions sum to one either way: 0.08+0.24+0.48+0.20 with the innovation column,
  	// 0.08+0.24+0.68 without.
  	handler.set_col_text(getColIndex("design"), (col_inov ? 0.48 : 0.68), null);
  	if(col_inov)
  		handler.set_col_comboS(getColIndex("inovacao_d"), 0.20, null, CTabelas.TipoInovacao, 1, 200);
  	set_detalhe();

  	// set started
  	started = true;
	}

	@Override
	void on_update(String colname, int nRow, String v) {
		// Atualiza campo "tipo"
		if(colname.equals("tipo")) {
			String tipo_d = "";
			if(v.length() > 0)
				tipo_d = CTabelas.TipoAccao.lookup(0, v, 1);
			setColValue("tipo_d", nRow, tipo_d);
		}
		
		// Atualiza campo "tipo_d"
		if(colname.equals("tipo_d")) {
			String tipo = "";
			if(v.length() > 0)
				tipo = CTabelas.TipoAccao.lookup(1, v, 0);
			// Code and description are looked up in opposite directions over TipoAccao columns 0
			// and 1, so setting either fills the other; an empty value clears its partner.
			setColValue("tipo", nRow, tipo);
		}
		
		// Atualiza o quadro de investimento com os campos "tipo_d" e "design" 
		if(colname.equals("tipo_d") || colname.equals("design")) {
			// altera o quadro de despesas de acordo com as alteracoes da tabela
			String accao = getColValue("accao", nRow);
			if(accao.length() > 0) {
				for(int i=0; i < CBData.QInv.dados.size(); i++) {
					String accao_qi = CBData.QInv.getColValue("accao", i);
					// Investment rows coded AP or TR are not actions of this list and are never
					// changed here.
					if(accao_qi.matches("AP|TR"))
						continue;
					if(accao_qi.equals(accao)) {
						// altera designacao
						if(colname.equals("design"))
							CBData.QInv.setColValue("accao_d", i, v);
						// Altera tipologia
						if(colname.equals("tipo_d")) {
				  		// This reads the tipo just synced from tipo_d above, so the two blocks
				  		// must stay in this order.
				  		String tipo = getColValue("tipo", nRow);
				  		String tipologia = "";
				  		if(tipo.length() > 0)
				  			tipologia = CTabelas.TipoAccao.lookup(0, tipo, 2);
			    			CBData.QInv.setColValue("tipologia", i, tipologia);
			    			CBData.QInv.on_update("tipologia", i, tipologia);
						}
					}
				}
			}
		}

		// Atualiza campo "inovacao"
		if(colname.equals("inovacao")) {
			String inovacao_d = "";
			if(v.length() > 0)
				inovacao_d = CTabelas.TipoInovacao.lookup(0, v, 1);
			setColValue("inovacao_d", nRow, inovacao_d);
		}
		
		// Atualiza campo "inovacao_d"
		if(colname.equals("inovacao_d")) {
			String inovacao = "";
			if(v.length() > 0)
				inovacao = CTabelas.TipoInovacao.lookup(1, v, 0);
			setColValue("inovacao", nRow, inovacao);
		}

		// call update client, exceto durante a leitura de XML ou a limpeza de pagina
		if(!CBData.reading_xml && !CBData.clear_pg)
			after_update();
	}
	
	public void set_detalhe() {
		int nRow = pag.getJTable_Feiras().getSelectedRow();
		if(nRow >= 0 && nRow < pag.getJTable_Feiras().getRowCount()) {
			pag.setDescricao(getColValue("design", nRow));
			pag.getJTextArea_Descricao().setEditable(true);
			String tipo = getColValue("tipo", nRow);
			pag.getJPanel_Detalhe().setVisible(true);
			// The fair sub-panel appears only for rows whose tipo is "01".
			pag.getJPanel_Feira().setVisible(tipo.equals("01"));
		} else {
			pag.setDescricao("");
			pag.getJTextArea_Descricao().setEditable(false);
			pag.getJPanel_Detalhe().setVisible(false);
			pag.getJPanel_Feira().setVisible(false);
		}
	}
	
	public void after_update() {
		// atualizar seccao detalhe
		set_detalhe();
		
		// Every code used by a client, except empty, AP and TR, starts mapped to "", so a code
		// with no matching row here ends up cleared in the client.
		Map<String, String> alt = new HashMap<String, String>();
		for(Map.Entry<CBTabela, TagBoxMsg> map : client.entrySet()) {
			CBTabela tab = map.getKey();
			String tag = map.getValue().tag;
			
	    for(int i=0; i < tab.dados.size(); i++) {
	    	String v = tab.getColValue(tag, i);
	    	if(!v.equals("") && !v.matches("AP|TR")) {
	    		if(!alt.containsKey(v))
	    			alt.put(v, "");
	    	}
	    }
		}
		
		// Alterar codigos Acao
		int j = 1;
  	for(int i=0; i < dados.size(); i++) {
  		String v = getColValue("accao", i);
  		
  		// preencher linha 
  		if(alt.containsKey(v) || !isRowEmpty(i)) {
  			String w = Integer.toString(j++);
  			setColValue("accao", i, w);
  			// se for uma alteracao mapa a conversao
  			if(!v.equals(""))
  				alt.put(v, w);
  		}
  	}
		
  	CTabelas.Feiras.refresh();
  	
		for(Map.Entry<CBTabela, TagBoxMsg> map : client.entrySet()) {
			CBTabela tab = map.getKey();
			String tag = map.getValue().tag;
			
	    for(int i=0; i < tab.dados.size(); i++) {
	    	String v = tab.getColValue(tag, i);
	    	if(!v.equals("") && !v.matches("AP|TR")) {
	    		// alterar codigos de acao nas tabelas cliente
	    		String w = "";
	    		if(alt.containsKey(v))
	    			w = alt.get(v);
	    		// Only changed cells are written, and each write goes through the client's
	    		// on_update so its own dependants follow.
	    		if(!v.equals(w)) {
		    		tab.setColValue(tag, i, w);
		    		tab.on_update(tag, i, w);
	    		}
	    	}
	    }
	    
	    // alterar combo
	    CTabelas.Feiras._populateComboBox(map.getValue().cbo);
		}
		
		// refresh table
		handler.j.repaint();
	}
	
	void on_current_row() {
		on_row(pag.getJTable_Feiras().getSelectedRow());
	}
	
	@Override
	void on_row(int nRow) {
		// ignore alteracoes desnecessarias
		if(nRow != detalhe)
			altera_detalhe(nRow);
	}
	
	void altera_detalhe(int nRow) {
		if(nRow >= 0 && nRow < pag.getJTable_Feiras().getRowCount()) {
			pag.getJTextArea_Descricao().setText(getColValue("texto", nRow));
			pag.getJTextField_Feira().setText(getColValue("design", nRow));
			pag.getJTextField_NrEmp().setText(getColValue("n_empresas", nRow));
			pag.getJTextField_Data().setText(getColValue("calendario", nRow));
		} else {
			pag.getJTextArea_Descricao().setText("");
			pag.getJTextField_Feira().setText("");
			pag.getJTextField_NrEmp().setText("");
			pag.getJTextField_Data().setText("");
		}
		detalhe = nRow;
		after_update();
	}
  
	public void addClient(CBTabela tab, String tag, JComboBox cbo, String msg) {
		client.put(tab, new TagBoxMsg(tag, cbo, msg));
	}
	
	public void removeClient(CBTabela tab) {
		client.remove(tab);
	}
	
	@Override
	public boolean on_ins_row() {
		// The panel is cleared first, then refilled from whatever row is selected once the base
		// class has inserted the row.
		altera_detalhe(-1);// limpar painel
		if(super.on_ins_row()) {
			on_current_row();// activar painel
			return true;
		}
		return false;
	}
	
	@Override
	public boolean on_add_row() {
		altera_detalhe(-1);// limpar painel
		if(super.on_add_row()) {
			on_current_row();// activar painel
			return true;
		}
		return false;
	}

	@Override
	public boolean on_del_row() {
		// Deletion is refused with a dialog naming the client when any client with a message still
		// holds the selected row's code.
		String w = getColValue("accao", handler.j.getSelectedRow());
		for(Map.Entry<CBTabela, TagBoxMsg> map : client.entrySet()) {
  		// so testa tabelas customizadas
  		if(map.getValue().msg != null) {
  			CBTabela tab = map.getKey();
  			String tag = map.getValue().tag;
  			// testar cada linha
		    for(int i=0; i < tab.dados.size(); i++) {
		    	String v = tab.getColValue(tag, i);
		    	if(!v.equals("") && v.equals(w)) {
		  			JOptionPane.showMessageDialog(null, 
		  					"Esta ação está a ser utlizada"
				    + map.getValue().msg + ".", 
				    		"Apagar Linha", JOptionPane.ERROR_MESSAGE);
		  			return false;
		    	}
		    }
  		}
		}
		
		altera_detalhe(-1);// limpar painel
		// segue o caminho
		if(super.on_del_row()) {
			on_current_row();// activar painel
			return true;
		}
		return false;
	}
	
	/**
	 * Alongside tipo and inovacao the XML also receives the matching description column from this
	 * row.
	 */
	String on_xml(String tag, int row, String v) {
		String s = "";
  	// create designation field
		if(tag.equals("tipo"))
  		s += _lib.xml_encode("tipo_d", getColValue("tipo_d", row));
  	// create table designation field
		if(tag.equals("inovacao"))
  		s += _lib.xml_encode("inovacao_d", getColValue("inovacao_d", row));
		return s;
	}
	
	CHValid_Grp validar(CHValid_Grp err_list) {
		// stop editing tables
		handler.stop_editing();
		
  	if(err_list == null)
  		err_list = new CHValid_Grp(this, "Lista de Ações");
  	
		// verificar se ha' todos os valores
  	for(int i=0; i < dados.size(); i++) {
  		// validar incompletas
  		TabError[] e = isIncompletAll(i, errMask.toString());
  		// e is null for a row without problems; each entry becomes one message built from the two
  		// templates.
  		for(int ii = 0; (e != null) && (ii < e.length); ii++)
  			err_list.add_msg(new CHValid_Msg("incomplet", 
  					e[ii].msg("Linha %L incompleta: %T - %o", 
  							"Linha %L: %T - Neste Caso Não Preenche")));
  	}
		return err_list;
	}
}
