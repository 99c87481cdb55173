/*
 * Backs the investment table page "QInv": it defines the 24 columns, keeps each id column and its
 * description column in step on every edit, pushes totals and per-year sums into the project and
 * financing data, and checks the rows. The constructor binds to the Frame_QInv page and its JTable
 * and sets up the combo editors. on_update reacts to a change in one cell. It mirrors id and
 * description, derives tipologia or custos from the action, then recomputes totals unless XML is
 * being read or the page is being cleared. on_xml adds description elements next to id elements
 * when rows are written. validar collects row and total errors into a CHValid_Grp.
 */
package fme;

class CBTabela_QInv extends CBTabela {
	public String getPagina() {
		return "QInv";
	}

	public SteppedComboBox cboEstabs = null;
	/**
	 * Combo editors returned by the handler: cboEmpresas edits coprom_d, cboPME edits pme_d.
	 */
	public SteppedComboBox cboEmpresas = null;
	public SteppedComboBox cboPME = null;
	/**
	 * Combo for the accao column, also registered with CBData.Feiras so it tracks that table's
	 * actions.
	 */
	public SteppedComboBox cboFeiras = null;

	/**
	 * Page frame found by name in the constructor; if it is null, the constructor returns before
	 * any column or handler is set up.
	 */
	Frame_QInv P;

	CBTabela_QInv() {

		tag = "Inv";
		
		P = (Frame_QInv) fmeApp.Paginas.getPage("QInv");
		if ( P == null) return;
		started = true;

		// One model per column. The validation mask in validar has one character per column index,
		// so adding or reordering columns here means changing that mask too.
		cols = new CHTabColModel[24];
		cols[0] = new CHTabColModel("n_ordem", "Nº", true, false, true,	CFLib.VLD_INT);
		cols[1] = new CHTabColModel("accao", "Ação", true, true, true, null);
		cols[2] = new CHTabColModel("accao_d", "Ação (Designação)",	true, false, true, null);
		cols[3] = new CHTabColModel("design", "Designação", true, true, true, null);
		cols[4] = new CHTabColModel("excepcao", "Exceção", true, true, true, null);
		cols[4].is_check = true;
		cols[5] = new CHTabColModel("calendario", "Aquisição<br>(aaaa-mm)", true, true, true,	CFLib.VLD_ANO_MES);
		cols[6] = new CHTabColModel("investimento", "Investimento", true, true, true, CFLib.VLD_VALOR);
		cols[7] = new CHTabColModel("elegivel", "Elegível", true, true, true, CFLib.VLD_VALOR_0);
		cols[8] = new CHTabColModel("classe_p", "Classificação das Despesas (id)", true, true, false, null);
		cols[9] = new CHTabColModel("classe_p_d", "Classificação das Despesas", false, true, true, null);
		cols[10] = new CHTabColModel("mercado", "Mercado (id)", true, true, false, null);
		cols[11] = new CHTabColModel("mercado_d", "Mercado", false, true, true, null);
		cols[12] = new CHTabColModel("tipologia", "Tipologia de Operação (id)", true, true, false, null);
		cols[13] = new CHTabColModel("tipologia_d", "Tipologia de Operação",	false, true, true, null);
		cols[14] = new CHTabColModel("custos", "Imputação de Custos (id)", true, true, false, null);
		cols[15] = new CHTabColModel("custos_d", "Imputação de Custos",	false, true, true, null);
		cols[16] = new CHTabColModel("snc", "SNC (id)", true, true, false, null);
		cols[17] = new CHTabColModel("snc_d", "SNC", false, true, true, null);
		cols[18] = new CHTabColModel("coprom", "Copromotor (id)", true, true, false, null);
		cols[19] = new CHTabColModel("coprom_d", "Copromotor", false, true, true, null);
		cols[20] = new CHTabColModel("pme", "Empresas<br>envolvidas (id)", true, true, false, null);
		cols[21] = new CHTabColModel("pme_d", "Empresas<br>envolvidas", false, true, true, null);
		cols[22] = new CHTabColModel("empresa", "Empresas<br>envolvidas", true, true, false, null);
		cols[23] = new CHTabColModel("empresa_conj", "Empresas<br>envolvidas", true, true, false, null);

		init_dados(14);

		// The handler wraps the page's JTable. handler.width is taken from the scroll pane before
		// the set_col_* calls below.
		init_handler(P.getJTable_QInv());
		P.getJTable_QInv().addKeyListener( new TableKeyListener(this) );
		handler.width = P.getJScrollPane_QInv().getWidth();

		// Only the accao column and the description columns (9, 11, 13, 15, 17, 19, 21) get combo
		// editors. The matching id columns are filled by the on_update branches for the
		// description columns.
		handler.set_col_text( 0, 0.08, "C");
		cboFeiras = handler.set_col_comboD( 1, 0.08, "C", CTabelas.Feiras, 1, 200);
		handler.set_col_text( 2, 0.20, null);
		handler.set_col_text( 3, 0.25, null);
		handler.set_col_check(4, 0.08);
		handler.set_col_text( 5, 0.10, null);
		handler.set_col_text( 6, 0.15, "R");
		handler.set_col_text( 7, 0.15, "R");
		handler.set_col_comboS( 9, 0.25, null, CTabelas.TipoDesp, 1, 380);
		handler.set_col_comboS(11, 0.25, null, CTabelas.Pais, 1, 170);
		handler.set_col_comboS(13, 0.25, null, CTabelas.TipoProj, 1, 350);
		handler.set_col_comboS(15, 0.20, null, CTabelas.ImpCustos, 1, 200);
		handler.set_col_comboS(17, 0.25, null, CTabelas.RubricasSNC, 1, 320);
		cboEmpresas = handler.set_col_comboS(19, 0.20, null, CTabelas.Empresas, 1,	280);
		cboPME = handler.set_col_comboS(21, 0.20, null, CTabelas.PME, 1, 280);
		

		// Registers this table's accao column and cboFeiras as a client of CBData.Feiras.
		CBData.Feiras.addClient(this, "accao", cboFeiras, " no Quadro de Investimentos");

		started = true;
	}

	void on_update(String colname, int nRow, String v) {
		// Column 0 is renumbered on every update, so row order numbers stay consecutive after
		// inserts or deletes.
		numerar(0);

		// A value picked in the hidden empresa column is moved into coprom when CBData.vs_old
		// starts with "1.00 ". The text before " -" becomes the id, so "3 - Name" gives "3". The
		// value must contain "-" at index 1 or later. The recursive call fills coprom_d, and
		// empresa is then emptied so the copy runs only once.
		if (colname.equals("empresa")
				&& v.length() > 0
				&& CBData.vs_old.startsWith("1.00 ")) {

			// Faz cópia da selecção para coprom
			v = v.substring(0, v.indexOf("-") - 1);
			setColValue("coprom", nRow, v);
			on_update("coprom", nRow, v);
			v = "";
			setColValue("empresa", nRow, "");
		}

		// Faz cópia da selecção para pme
		if (colname.equals("empresa_conj")
				&& v.length() > 0
				&& CBData.vs_old.startsWith("1.00 ")) {

			// Same move for empresa_conj into pme: the text before " -" is written to pme, pme_d
			// is refreshed, and empresa_conj is cleared.
			v = v.substring(0, v.indexOf("-") - 1);
			setColValue("pme", nRow, v);
			on_update("pme", nRow, v);
			v = "";
			setColValue("empresa_conj", nRow, "");
		}

		// Description-to-id branch: an empty description clears the id without a lookup. Otherwise
		// the id comes from lookup(1, v, 0), the reverse of the lookup(0, v, 1) used in the id
		// branch below. These branches only call setColValue and never on_update, so the two
		// columns of a pair do not keep triggering each other.
		if (colname.equals("custos_d")) {
			String custos = "";
			if (v.length() > 0)
				custos = CTabelas.ImpCustos.lookup(1, v, 0);
			setColValue("custos", nRow, custos);
		}

		// Id-to-description branch. It runs when an id is set directly, for example by the accao
		// branch or by the recursive calls above.
		if (colname.equals("custos")) {
			String custos_d = "";
			if (v.length() > 0)
				custos_d = CTabelas.ImpCustos.lookup(0, v, 1);
			setColValue("custos_d", nRow, custos_d);
		}

		if (colname.equals("classe_p_d")) {
			String classe = "";
			if (v.length() > 0)
				classe = CTabelas.TipoDesp.lookup(1, v, 0);
			setColValue("classe_p", nRow, classe);
		}

		if (colname.equals("classe_p")) {
			String classe_d = "";
			if (v.length() > 0)
				classe_d = CTabelas.TipoDesp.lookup(0, v, 1);
			setColValue("classe_p_d", nRow, classe_d);
		}

		if (colname.equals("mercado_d")) {
			String mercado = "";
			if (v.length() > 0)
				mercado = CTabelas.Pais.lookup(1, v, 0);
			setColValue("mercado", nRow, mercado);
		}

		if (colname.equals("mercado")) {
			String mercado_d = "";
			if (v.length() > 0)
				mercado_d = CTabelas.Pais.lookup(0, v, 1);
			setColValue("mercado_d", nRow, mercado_d);
		}

		if (colname.equals("snc_d")) {
			String snc = "";
			if (v.length() > 0)
				snc = CTabelas.RubricasSNC.lookup(1, v, 0);
			setColValue("snc", nRow, snc);
		}

		if (colname.equals("snc")) {
			String snc_d = "";
			if (v.length() > 0)
				snc_d = CTabelas.RubricasSNC.lookup(0, v, 1);
			setColValue("snc_d", nRow, snc_d);
		}

		if (colname.equals("tipologia_d")) {
			String tipologia = "";
			if (v.length() > 0)
				tipologia = CTabelas.TipoProj.lookup(1, v, 0);
			setColValue("tipologia", nRow, tipologia);
		}

		if (colname.equals("tipologia")) {
			String tipologia_d = "";
			if (v.length() > 0)
				tipologia_d = CTabelas.TipoProj.lookup(0, v, 1);
			setColValue("tipologia_d", nRow, tipologia_d);
		}

		// accao_d is always refreshed. The derived tipologia and custos are skipped while reading
		// XML, so values loaded from a file are not overwritten.
		if (colname.equals("accao")) {

			String accao_d = "";
			if (v.length() > 0)
				accao_d = CTabelas.Feiras.lookup(0, v, 1);
			setColValue("accao_d", nRow, accao_d);

			if (!CBData.reading_xml) {

				// The whole value must equal "AP" or "TR". An empty action takes this first branch
				// and clears tipologia. Any other code looks up column 2 of its Feiras row and
				// maps that through TipoAccao. If either lookup is empty, tipologia ends up empty.
				if (!v.matches("AP|TR")) {

					String tipologia = "";
					if (v.length() > 0) {
						String tipo = CTabelas.Feiras.lookup(0, v, 2);
						if (tipo.length() > 0)
							tipologia = CTabelas.TipoAccao.lookup(0, tipo, 2);
					}
					setColValue("tipologia", nRow, tipologia);
					on_update("tipologia", nRow, tipologia);
				} else {

					// "AP" sets custos to "01" and "TR" sets it to "02". The recursive call fills
					// custos_d. tipologia is left as it was.
					if (v.equals("AP")) {
						setColValue("custos", nRow, "01");
						on_update("custos", nRow, "01");
					}
					if (v.equals("TR")) {
						setColValue("custos", nRow, "02");
						on_update("custos", nRow, "02");
					}
				}
			}
		}

		if (colname.equals("coprom_d")) {
			String coprom = "";
			if (v.length() > 0)
				coprom = CTabelas.Empresas.lookup(1, v, 0);
			setColValue("coprom", nRow, coprom);
		}

		if (colname.equals("coprom")) {
			String coprom_d = "";
			if (v.length() > 0)
				coprom_d = CTabelas.Empresas.lookup(0, v, 1);
			setColValue("coprom_d", nRow, coprom_d);
		}

		if (colname.equals("pme_d")) {
			String pme = "";
			if (v.length() > 0)
				pme = CTabelas.PME.lookup(1, v, 0);
			setColValue("pme", nRow, pme);
		}

		if (colname.equals("pme")) {
			String pme_d = "";
			if (v.length() > 0)
				pme_d = CTabelas.PME.lookup(0, v, 1);
			setColValue("pme_d", nRow, pme_d);
		}

		// Totals are recomputed only during interactive edits, not while loading XML or clearing
		// the page.
		if (!CBData.reading_xml && !CBData.clear_pg) {
			calc_dados_projecto();
		}

		handler.j.repaint();
	}

	// escreve a designação correspondente ao campo id
	String on_xml(String tag, int row, String v) {

		// Returns an extra encoded description element for each id tag that has a paired
		// description, for example "snc" on row 2 yields the snc_d value of row 2. Every other
		// tag, accao included, yields "".
		String s = "";

		if (tag.equals("classe_p"))
			s += _lib.xml_encode("classe_p_d", getColValue("classe_p_d", row));
		if (tag.equals("snc"))
			s += _lib.xml_encode("snc_d", getColValue("snc_d", row));
		if (tag.equals("tipologia"))
			s += _lib.xml_encode("tipologia_d", getColValue("tipologia_d", row));
		if (tag.equals("mercado"))
			s += _lib.xml_encode("mercado_d", getColValue("mercado_d", row));
		if (tag.equals("custos"))
			s += _lib.xml_encode("custos_d", getColValue("custos_d", row));
		if (tag.equals("coprom"))
			s += _lib.xml_encode("coprom_d", getColValue("coprom_d", row));
		if (tag.equals("pme"))
			s += _lib.xml_encode("pme_d", getColValue("pme_d", row));

		return (s);
	}

	void calc_dados_projecto() {

		// Does nothing until the financing table has started, because its rows are written below.
		if (!CBData.Finan.started)
			return;

		// Both totals are rounded once. They are stored as a formatted string in CBData and as
		// Double.toString in DadosProjecto. The rounded inv is also the divisor for perc_internac.
		double inv = _lib.round(getSum("investimento"));
		CBData.investimento = _lib.to_string(inv);
		CBData.DadosProjecto.getByName("investimento").setStringValue( Double.toString(inv));
		
		double eleg = _lib.round(getSum("elegivel"));
		CBData.elegivel = _lib.to_string(eleg);
		CBData.DadosProjecto.getByName("elegivel").setStringValue( Double.toString(eleg));

		String ano_cand = CBData.Params.getByName("ano_cand")
				.getStringValue();
		// Without a candidacy year only the totals are updated and the per-year financing cells
		// are left as they are.
		if (ano_cand.length() <= 0)
			return;

		int row_inv = CBData.Finan.h(20);
		int row_eleg = CBData.Finan.h(21);
		// Financing columns 2 to 8 receive the rounded sums for years ano-1 to ano+5, so each
		// column index is the year offset plus 3. The sums are taken with getSum and the year as a
		// string.
		int ano = Integer.parseInt(ano_cand);

		// ano-1
		((String[]) CBData.Finan.dados.elementAt(row_inv))[2] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano - 1)))); 
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[2] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano - 1)))); 

		// ano
		((String[]) CBData.Finan.dados.elementAt(row_inv))[3] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[3] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano))));

		// ano+1
		((String[]) CBData.Finan.dados.elementAt(row_inv))[4] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano + 1))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[4] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano + 1))));

		// ano+2
		((String[]) CBData.Finan.dados.elementAt(row_inv))[5] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano + 2))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[5] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano + 2))));

		// ano+3
		((String[]) CBData.Finan.dados.elementAt(row_inv))[6] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano + 3))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[6] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano + 3))));

		// ano+4
		((String[]) CBData.Finan.dados.elementAt(row_inv))[7] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano + 4))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[7] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano + 4))));

		// ano+5
		((String[]) CBData.Finan.dados.elementAt(row_inv))[8] = _lib.to_string(_lib.round( getSum("investimento",
				Integer.toString(ano + 5))));
		
		((String[]) CBData.Finan.dados.elementAt(row_eleg))[8] = _lib.to_string(_lib.round( getSum("elegivel",
				Integer.toString(ano + 5))));
		
		// With reg_especial "1", columns 9 and 10 also get the years ano+6 and ano+7.
		if (CParseConfig.hconfig.get("reg_especial").equals("1")) {
			
			// ano+6
			((String[]) CBData.Finan.dados.elementAt(row_inv))[9] = _lib.to_string(_lib.round( getSum(
					"investimento", Integer.toString(ano + 6))));
			
			((String[]) CBData.Finan.dados.elementAt(row_eleg))[9] = _lib.to_string(_lib.round( getSum("elegivel",
					Integer.toString(ano + 6))));

			// ano+7
			((String[]) CBData.Finan.dados.elementAt(row_inv))[10] = _lib.to_string(_lib.round( getSum("investimento", Integer.toString(ano + 7))));
			
			((String[]) CBData.Finan.dados.elementAt(row_eleg))[10] = _lib.to_string(_lib.round( getSum("elegivel",
					Integer.toString(ano + 7))));
		}

		// The cells above were written straight into Finan.dados. These calls let the financing
		// table recompute from both changed rows.
		CBData.Finan.on_update("val_p1", row_inv, "");
		CBData.Finan.on_update("val_p1", row_eleg, "");

		// Sums the unrounded investimento of rows whose tipologia is "10".
		double internac = 0;
		for (int i = 0; i < dados.size(); i++)
			if (getColValue("tipologia", i).equals("10"))
				internac += _lib.to_double(getColValue("investimento", i));

		// Percentage of the rounded total that comes from rows with tipologia "10": 20000 of 80000
		// gives 25, and a zero total gives 0.
		double perc_internac = inv == 0 ? 0 : (internac / inv) * 100;

		// Stored as a string in CBData.perc_internac.
		CBData.perc_internac = _lib.to_string(perc_internac);

		boolean year_out = false;
		for (int i = 0; i < dados.size(); i++)
			if (getColValue("calendario", i).length() == 7) {
				int ano_qi = Integer.parseInt(getColValue("calendario", i)
						.substring(0, 4));

				// ano fora do intervalo [ano-1, ano+1]
				if ((ano_qi < (ano - 1) || ano_qi > (ano + 1))) {
					year_out = true;
					break;
				}
			}
	}

	CHValid_Grp validar(CHValid_Grp err_list) {
		// Editing is stopped first so the cell being edited is part of the checks.
		handler.stop_editing();

		// A null list starts a new group; otherwise messages are added to the caller's group.
		if (err_list == null) {
			err_list = new CHValid_Grp(this, "Quadro de Investimentos");
		}

		if (isEmpty()) {
			err_list.add_msg(new CHValid_Msg("q_invest", "Lista vazia"));
		}

		// -----------------------------------------------------
		// Verificar quadro de investimentos
		// - todas as linhas têm de ter algum preenchimento
		// - verificar ao nivel da coluna (como no excel)
		// - Verificar a classificacao dos tipos de despesa > 311 e 312 preencher mercado
		// - Verificar valor eleg não pode ser > valor inv
		// -----------------------------------------------------
		boolean custos_pessoal = false;
		String[] aviso = ((String) CParseConfig.hconfig.get("aviso")).split("_");
		String data_i = CBData.DadosProjecto.getByName("dt_inicio").v;
		String data_f = CBData.DadosProjecto.getByName("dt_fim").v;

		// Ano iniciao e final do projecto
		String ano_i = (data_i.length() > 0) ? data_i.substring(0, 4) : "";
		String ano_f = (data_f.length() > 0) ? data_f.substring(0, 4) : "";

		for (int i = 0; i < dados.size(); i++) {
			// A fresh mask per row, aligned with the column indexes: position 0 is n_ordem and
			// position 23 is empresa_conj. The row-specific changes below must not carry over to
			// the next row.
			StringBuffer mask = new StringBuffer("R-RR-RRR-R---R-R-R-R----");
			String classe = getColValue("classe_p", i);
			// For these expense classes the market description becomes a required ('R') column.
			if (classe.matches("311|312|313|321|322|331|332|333|340"))
				mask.setCharAt(getColIndex("mercado_d"), 'R');

			String custos = getColValue("custos", i);
			// custos "01" or "04" marks pme_d as 'N' and "03" marks it as 'R'. Other values leave
			// it '-'.
			if (custos.equals("01") || custos.equals("04"))
				mask.setCharAt(getColIndex("pme_d"), 'N');
			else if (custos.equals("03"))
				mask.setCharAt(getColIndex("pme_d"), 'R');

			// Each TabError returned is turned into a message using one of the two templates. A
			// null result adds nothing.
			TabError[] e = isIncompletAll(i, mask.toString());
			for (int ii = 0; e != null && ii < e.length; ii++) {
				err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg(
						"Linha %L incompleta: %T - %o",
						"Linha %L: %T - Neste Caso Não Preenche")));
			}

			// a Data de Execucao não pode ser anterior a Data de Inicio
			// nem POSTERIOR a Data de Fim (separemos estas duas validacoes)
			String calend = getColValue("calendario", i);
			if (calend.length() > 0) {
				String ano_calend = calend.substring(0, 4);
				// An exception row may go back one year, so with start year Y a row in Y-1 passes
				// and a row in Y-2 fails. A normal row fails for any year before Y.
				if (ano_i.length() > 0)
					if (getColValue("excepcao", i).equals("1")) {
						// Se a linha é de excepsão posso recuar um ano apenas.
						if (Integer.parseInt(ano_calend) < (Integer.parseInt(ano_i) - 1))
							err_list.add_msg(new CHValid_Msg("calendario",
									"Linha "
											+ (i + 1)
											+ ": Calendarização Ano-Mês "
											+ "- ano anterior a "
											+ (Integer.parseInt(ano_i) - 1)
											+ " (Ano de Início do Projeto - 1)"));
					} else
						if (Integer.parseInt(ano_calend) < Integer.parseInt(ano_i))
							err_list.add_msg(new CHValid_Msg("calendario",
									"Linha "
											+ (i + 1)
											+ ": Calendarização Ano-Mês "
											+ "- ano anterior a "
											+ Integer.parseInt(ano_i)
											+ " (Ano de Início do Projeto)"));

				// Prevenir se a calendarização é feita num ano posterior ao
				// period previsto
				if (data_f.length() > 0)
					if (data_f.substring(0, 7).compareTo(calend) < 0)
						err_list.add_msg(new CHValid_Msg("calendario",
								"Linha "
										+ (i + 1)
										+ ": Calendarização Ano-Mês "
										+ "- posterior à Data de Fim do Projeto ("
										+ data_f + ")"));
			}

			// O Investimento elegivel não pode ser maior que o Investimento
			double inv = _lib
					.to_double(((String[]) CBData.QInv.dados.elementAt(i))[CBData.QInv
							.getColIndex("investimento")]);
			// Read from CBData.QInv at row i, assuming that table holds the same rows as this one.
			double eleg = _lib
					.to_double(((String[]) CBData.QInv.dados.elementAt(i))[CBData.QInv
							.getColIndex("elegivel")]);
			// The values are compared after rounding, so differences that vanish when rounded are
			// not reported.
			if (_lib.round(eleg) > _lib.round(inv))
				err_list.add_msg(new CHValid_Msg("elegivel",
						"Linha "
								+ (i + 1)
								+ ": o Elegível não pode ser superior ao Investimento"));

			// Despesa não elegível (999) com valor elegível > 0
			if (eleg > 0)
				if (getColValue("classe_p", i).equals("999"))
					err_list.add_msg(new CHValid_Msg("calendario", 'W',
							"Linha "
									+ (i + 1)
									+ ": despesa classificada como 'Despesas não elegíveis' com valor Elegível > 0"));

			// A tipologia de operação está selecionada nos Dados do Projeto e é coerente com a ação?
			String tip = getColValue("tipologia", i);
			boolean tip_selected = false;
			boolean tip_different = false;
			// An empty tipologia counts as selected. A code with no row in CBData.Tipologia stays
			// unselected and is reported.
			if (!tip.equals("")) {
				// procurar pela linha correspondente
				for (int ii = 0; ii < CBData.Tipologia.dados.size(); ii++) {
					if (tip.equals(CBData.Tipologia.getColValue("tipologia", ii))) {
						if (CBData.Tipologia.getColValue("select", ii).equals("1"))
							tip_selected = true;
						break;
					}
				}

				// é parecida com a ação?
				String accao = getColValue("accao", i);
				// Coherence is checked only for actions other than AP and TR that are found in
				// CBData.Feiras. The expected tipologia is derived the same way as in on_update.
				if (accao.length() > 0 && !(accao.equals("AP") || accao.equals("TR"))) {
					for (int ii = 0; ii < CBData.Feiras.dados.size(); ii++) {
						if (accao.equals(CBData.Feiras.getColValue("accao", ii))) {

							String tipo = CTabelas.Feiras.lookup(0, accao, 2);
							String tipologia = "";
							if (tipo.length() > 0)
								tipologia = CTabelas.TipoAccao.lookup(0, tipo, 2);

							if (!tip.equals(tipologia))
								tip_different = true;

							break;
						}
					}
				}
			}
			else tip_selected = true;

			if (!tip_selected)
				err_list.add_msg(new CHValid_Msg(
						"tipologia",
						"Linha "
								+ (i + 1)
								+ ": Tipologia de Investimento não selecionada na página de Dados do Projeto"));

			if (tip_different)
				err_list.add_msg(new CHValid_Msg(
						"tipologia",
						"Linha "
								+ (i + 1)
								+ ": Tipologia de Investimento selecionada inválida para o Tipo da Ação"));

			// O copromotor <<coprom>> deve ter valor 1
			// quando é promotor isolado:
			if (CBData.Params.getByName("ambito").v.equals("1")) {
				String empresa = getColValue("coprom", i);

				if (!empresa.equals("") && !empresa.equals("1"))
					err_list.add_msg(new CHValid_Msg(
							"classe_p",
							"Linha "
									+ (i + 1)
									+ ": Copromotor inválido para o Nº de Entidades Promotoras selecionado"));
			}

			// Se foi classificado algum custo com pessoal está OK
			if (getColValue("classe_p", i).equals("718"))
				custos_pessoal = true;
		}

		// Dá aviso se não foram classificados custos com pessoal
		if (!custos_pessoal && CBData.QuadrosTecn_Conj.started
				&& !CBData.QuadrosTecn_Conj.isEmpty())
			err_list.add_msg(new CHValid_Msg("classe_p",
					"Obrigatório incluir custos com pessoal"));

		// Avisos sobre investimentos localizados nas regiões NUTS II de Lisboa e Algarve
		String msg_lxalg = "Nos termos do Aviso de Abertura, os projetos com investimentos localizados nas regi\u00f5es de Lisboa ou Algarve, o promotor dever\u00e1 apresentar uma candidatura aut\u00f3noma para os investimentos localizados nessas regi\u00f5es.";
		String msg_lx = "Nos termos do Aviso de Abertura, o projeto n\u00e3o dever\u00e1 incluir investimentos localizados na regi\u00e3o NUTS II Lisboa.";
		String msg_alg = "Nos projetos com investimentos localizados na regi\u00e3o do Algarve o promotor deve apresentar candidatura aut\u00f3noma para os investimentos localizados nessa regi\u00e3o.";

		// The NUTS values are compared with 0 and 100. Under "n_deve_lx_alg", a share of 40 for
		// Lisboa warns but 100 does not. Under "n_pode_lisboa", any positive Lisboa share, 100
		// included, warns.
		if (CParseConfig.hconfig.get("nuts_invest") != null) {
			if (CParseConfig.hconfig.get("nuts_invest").equals("n_deve_lx_alg")
					&& (_lib.to_double(CBData.nuts_ii_lisboa) > 0 && _lib.to_double(CBData.nuts_ii_lisboa) != 100
							|| _lib.to_double(CBData.nuts_ii_algarve) > 0
									&& _lib.to_double(CBData.nuts_ii_algarve) != 100))
				err_list.add_msg(new CHValid_Msg("concelho", 'W', msg_lxalg));

			if (CParseConfig.hconfig.get("nuts_invest").equals("n_deve_alg")
					&& _lib.to_double(CBData.nuts_ii_algarve) > 0 && _lib.to_double(CBData.nuts_ii_algarve) != 100)
				err_list.add_msg(new CHValid_Msg("concelho", 'W', msg_alg));

			if (CParseConfig.hconfig.get("nuts_invest").equals("n_pode_lisboa")
					&& _lib.to_double(CBData.nuts_ii_lisboa) > 0)
				err_list.add_msg(new CHValid_Msg("concelho", 'W', msg_lx));
		}

		// Uses the eligible total that calc_dados_projecto wrote into DadosProjecto, and compares
		// it with the 25 million minimum only when the table has rows.
		if (!isEmpty() && CParseConfig.hconfig.get("reg_especial").equals("1")) {
			
			if (_lib.to_double(CBData.DadosProjecto.getByName("elegivel").v) < 25000000D)
				err_list.add_msg(new CHValid_Msg(
				"investimento",
				"O total do investimento elegível deve corresponder a uma despesa mínima de 25 milhões de euros"));
			
		}

		return (err_list);
	}
}
