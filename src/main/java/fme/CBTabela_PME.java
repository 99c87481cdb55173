/*
 * Builds and manages the editable grid of companies (PME) on the page of the same name: each row
 * holds identification, location, turnover and innovation data, with paired id/description columns
 * kept in step through lookup tables. The constructor defines 32 data columns, a three-row grouped
 * header and the cell editors; `on_update` is the hub that every cell change passes through, and
 * from there it recomputes dependent cells, fetches company data from a remote service by NIF, and
 * pushes derived totals (row count, tourism CAE share, NUTS II shares) into shared `CBData` state.
 * `del_ins_ok` guards row insertion and deletion against references held by the investment table
 * `CBData.QInv`, `validar` collects per-row and table-wide errors, and `on_xml` adds description
 * elements next to coded values when the grid is written out.
 */
package fme;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

class CBTabela_PME extends CBTabela {
  @Override
  public String getPagina() { return "PME"; }

  /**
   * Owning page, fetched by name in the constructor; when it is null the constructor stops early,
   * so `started` stays unset and no columns, handler or header are built.
   */
  Frame_PME P                         = null;
  JComboBox cboEstabs;
  /**
   * True when the page's `coluna_inov` is "S"; it decides whether the four innovation description
   * columns are shown, get headers and editors, and are required in `validar`.
   */
  boolean   col_inov                  = false;

  CBTabela_PME()
  {
    tag      = "PME";
    P        = (Frame_PME)fmeApp.Paginas.getPage("PME");
    if (P==null) return;

    // Must be read before the column models below, because the fifth flag of the four innovation
    // description columns takes this value.
    col_inov = P.coluna_inov.equals("S");

    started  = true;

    // The order of these 32 columns is relied on elsewhere: `numerar(0)` writes into column 0, and
    // the validation mask in `validar` has one character per column index. Header positions in
    // `ui.add_col` count only columns whose fifth flag is true, so hidden id columns such as
    // `dimensao` (4) or `concelho` (8) take no header slot.
    cols       = new CHTabColModel[ 32 ];
    cols[ 0]   = new CHTabColModel("n_ordem"		,"Nº"									,true	,false	,true	,null);
    cols[ 1]   = new CHTabColModel("nif"			,"NIF"									,true	,true	,true	,CFLib.VLD_NIF) ;
    cols[ 2]   = new CHTabColModel("design"			,"Designação"							,true	,false	,true	,null) ;
    cols[ 3]   = new CHTabColModel("dt_contrato"	,"Data do<br>Acordo<br>de pré-adesão"	,true	,true	,true	,CFLib.VLD_DATA);
    cols[ 4]   = new CHTabColModel("dimensao"		,"Dimensão (id)"						,true	,true	,false	,null) ;
    cols[ 5]   = new CHTabColModel("dimensao_d"		,"Dimensão"								,false	,false	,true	,null) ;
    cols[ 6]   = new CHTabColModel("cae"			,"CAE"									,true	,false	,true	,null) ;
    cols[ 7]   = new CHTabColModel("n_pt"			,"PT"									,true	,true	,true	,CFLib.VLD_INT) ;
    cols[ 8]   = new CHTabColModel("concelho"		,"Concelho (id)"						,true	,true	,false	,null) ;
    cols[ 9]   = new CHTabColModel("concelho_d"		,"Concelho"								,false	,false	,true	,null) ;
    cols[10]   = new CHTabColModel("excepcao"		,"Exceção"								,true	,true	,true	,null) ;
    cols[10].is_check = true;
    cols[11]   = new CHTabColModel("concelho_act"	,"Localização do Investimento (id)"		,true	,true	,false	,null) ;
    cols[12]   = new CHTabColModel("concelho_act_d"	,"Localização do Investimento"			,false	,true	,true	,null) ;
    cols[13]   = new CHTabColModel("pergunta_1"		,""						,true	,true	,false	,null) ;
    cols[14]   = new CHTabColModel("pergunta_2"		,""						,true	,true	,false	,null) ;
    cols[15]   = new CHTabColModel("txt_outra"		,""						,true	,true	,false	,null) ;
    cols[16]   = new CHTabColModel("nuts_ii"		,"NUTS II (id)"			,true	,true	,false	,null) ;
    cols[17]   = new CHTabColModel("vol_neg_tt_pre"		,"Volume de Negócios Total (Pré-Projeto)"		,true	,true	,true	,CFLib.VLD_VALOR_0);
    cols[18]   = new CHTabColModel("vol_neg_tt_pos"		,"Volume de Negócios Total (Pós-Projeto)"		,true	,true	,true	,CFLib.VLD_VALOR);
    cols[19]   = new CHTabColModel("vol_neg_ext_pre"	,"Volume de Negócios no Exterior (Pré-Projeto)"	,true	,true	,true	,CFLib.VLD_VALOR_0);
    cols[20]   = new CHTabColModel("vol_neg_ext_pos" 	,"Volume de Negócios no Exterior (Pós-Projeto)"	,true	,true	,true	,CFLib.VLD_VALOR_0);
    cols[21]   = new CHTabColModel("int_exp_pre"   		,"Intensidade de Exportação (Pré-Projeto) (%)"	,true	,false	,true	,CFLib.VLD_PERC_0);
    cols[22]   = new CHTabColModel("int_exp_pos"  		,"Intensidade de Exportação (Pós-Projeto) (%)"	,true	,false	,true	,CFLib.VLD_PERC_0);
    cols[23]   = new CHTabColModel("marca"				,"Marca"									,true	,true	,true	,null) ;
    cols[24]   = new CHTabColModel("inov_prod"			,"Inovação de Produto ou Serviço (id)"		,true	,true	,false	,null) ;
    cols[25]   = new CHTabColModel("inov_prod_d"		,"Inovação de Produto ou Serviço"			,false	,true	,col_inov	,null) ;
    cols[26]   = new CHTabColModel("inov_proc"			,"Inovação de Processo (id)"				,true	,true	,false	,null) ;
    cols[27]   = new CHTabColModel("inov_proc_d"		,"Inovação de Processo"						,false	,true	,col_inov	,null) ;
    cols[28]   = new CHTabColModel("inov_org"			,"Inovação Organizacional (id)"				,true	,true	,false	,null) ;
    cols[29]   = new CHTabColModel("inov_org_d"			,"Inovação Organizacional"					,false	,true	,col_inov	,null) ;
    cols[30]   = new CHTabColModel("inov_mktg"			,"Inovação de Marketing (id)"				,true	,true	,false	,null) ;
    cols[31]   = new CHTabColModel("inov_mktg_d"		,"Inovação de Marketing"					,false	,true	,col_inov	,null) ;


    // Starts the grid with five rows, so the user sees empty lines to fill in.
    init_dados(5);

    init_handler(P.getJTable_PME());

      // keyListener da tabela
    P.getJTable_PME().addKeyListener(new TableKeyListener(this));

    handler.width  = P.getJScrollPane_PME().getWidth()-2;

    ui = new GroupableTableHeaderUI();
    // The header is three rows tall; in each `add_col` call the four numbers are visible column,
    // header row, columns spanned and rows spanned. For example, "Volume de Negócios" spans
    // visible columns 10 to 15 on row 0, and "Total" spans 10 to 11 on row 1.
    ui.setH(3, P.getJTable_PME());

    ui.add_col(0 ,0,1,3,"Nº");
    ui.add_col(1 ,0,1,3,"NIF");
    ui.add_col(2 ,0,1,3,"Designação");
    ui.add_col(3 ,0,1,3,"<html><div style='text-align:center'>Data do<br>Acordo de<br>pré-adesão</div></html>");
    ui.add_col(4 ,0,1,3,"Dimensão");
    ui.add_col(5 ,0,1,3,"CAE");
    ui.add_col(6 ,0,1,3,"PT");
    ui.add_col(7 ,0,1,3,"Concelho");
    ui.add_col(8 ,0,1,3,"Exceção");
    ui.add_col(9 ,0,1,3,"<html><div style='text-align:center'>Localização<br>do Investimento</div></html>");
    ui.add_col(10 ,0,6,1,"Volume de Negócios");
    ui.add_col(10,1,2,1,"Total");
    ui.add_col(12,1,2,1,"no Exterior");
    ui.add_col(10,2,1,1,"Pré-Projeto");
    ui.add_col(11,2,1,1,"Pós-Projeto");
    ui.add_col(12,2,1,1,"Pré-Projeto");
    ui.add_col(13,2,1,1,"Pós-Projeto");
    ui.add_col(14,1,1,2,"<html><div style='text-align:center'>Intensidade<br>de Exportação<br>Pré-Projeto (%)</div></html>");
    ui.add_col(15,1,1,2,"<html><div style='text-align:center'>Intensidade<br>de Exportação<br>Pós-Projeto (%)</div></html>");
    ui.add_col(16 ,0,1,3,"Marca");
    // The innovation group header covers visible positions 17 to 20, which exist only when the
    // four innovation description columns are visible.
    if( col_inov )
    {
	    ui.add_col(17 ,0,4,1,"Tipo de atividade de inovação introduzida nos últimos 2 anos");
	    ui.add_col(17,1,1,2,"<html><div style='text-align:center'>Inovação<br>de Produto<br>ou Serviço</div></html>");
	    ui.add_col(18,1,1,2,"<html><div style='text-align:center'>Inovação<br>de Processo</div></html>");
	    ui.add_col(19,1,1,2,"<html><div style='text-align:center'>Inovação<br>Organizacional</div></html>");
	    ui.add_col(20,1,1,2,"<html><div style='text-align:center'>Inovação<br>de Marketing</div></html>");
    }

    P.getJTable_PME( ).getTableHeader().setUI(ui);

    // Editors are attached by data column index, with width as a fraction of the handler width set
    // above. Description columns get combo editors on their lookup tables, while the hidden id
    // columns get none and are filled by `on_update`.
    handler.set_col_text  ( 0, 0.030,"C" );
    handler.set_col_text  ( 1, 0.062, null );
    handler.set_col_text  ( 2, 0.186, null );
    handler.set_col_text  ( 3, 0.064, null );
    handler.set_col_comboS( 5, 0.058, null, CTabelas.Dimensao,1,60 );
    handler.set_col_comboD( 6, 0.047, null, CTabelas.Cae,0,450 );
    handler.set_col_text( 7, 0.047, "R" );
    handler.set_col_comboS( 9, 0.120, null, CTabelas.Concelhos,1,200 );
    handler.set_col_check( 10, 0.060 );
    handler.set_col_textX( 12, 0.125, null );
    handler.set_col_text( 17, 0.081,"R" );
    handler.set_col_text( 18, 0.081,"R" );
    handler.set_col_text( 19, 0.081,"R" );
    handler.set_col_text( 20, 0.081,"R" );
    handler.set_col_text( 21, 0.090,"C" );
    handler.set_col_text( 22, 0.090,"C" );
    handler.set_col_text  ( 23, 0.150, null );
    if( col_inov )
    {
	    handler.set_col_comboS( 25, 0.080, null, CTabelas.SimNao,1,0 );
	    handler.set_col_comboS( 27, 0.080, null, CTabelas.SimNao,1,0 );
	    handler.set_col_comboS( 29, 0.080, null, CTabelas.SimNao,1,0 );
	    handler.set_col_comboS( 31, 0.080, null, CTabelas.SimNao,1,0 );
    }
  }

   @Override
  public void Clear() {
    super.Clear();
    // Rebuilds the five empty rows after the parent clear and renumbers them, so a cleared page
    // looks like a new one.
    init_dados(5); // para haver linhas vazias
    numerar(0);
    handler.j.revalidate();
    handler.j.repaint();
  }

  /////////////////////////////////////////
  ////    count_pme : número de linhas preenchidas
  /////////////////////////////////////////
  int  count_pme()
  {
    // Counts only rows that are not empty; blank rows left from `init_dados` are skipped.
    int n = 0;
    for(int i = 0; i < dados.size();i++)
    {
      if (!isRowEmpty(i)) n++;
    }
    return n;
  }

  /////////////////////////////////////////
  ////    numerar
  /////////////////////////////////////////
  @Override
  void numerar(int nCol)
  {
    // Numbers every row from 1 in order, blank rows included, so a row's number is always its
    // position plus one. Inserting or deleting a row therefore shifts the numbers of all rows
    // after it, which is why `del_ins_ok` checks references.
    int      n=1;
    for (int i = 0; i < dados.size(); i++)
    {
      ( (String[])dados.elementAt(i) )[ nCol ]=Integer.toString(n++);
    }
  }

  /////////////////////////////////
  //---- update_dados_adc
  /////////////////////////////////
  void update_dados_adc()
  {
    // The remote lookup runs only when `CBData.T` is empty and `fmeComum.ON` is set; otherwise the
    // method returns at once.
    if( !(CBData.T.equals("") && fmeComum.ON) )
		return;

    for (int i=0; i < dados.size(); i++)
    {
   	  String nif  =getColValue("nif",i);
	  // Only NIFs of exactly nine characters trigger a lookup; shorter or partial entries are
	  // skipped.
	  if (nif.length()==9)
		  get_dados_adc(nif,i);
    }
  }
  /////////////////////////////////
  //---- get_dados_adc
  /////////////////////////////////
  void get_dados_adc(String nif,int nRow)
  {
    if( !(CBData.T.equals("") && fmeComum.ON) )
		return;

    // The request URL carries the NIF and the table tag, and the body is an empty POST. The reply
    // is read as XML under `//fme/PME/`.
    String url = fmeComum.atend_pas+"acesso/formulario/atend-import-adc.php?NIF="+nif+"&QDR="+tag;
    System.out.println("pme "+nif);
    Http http = new Http(url);
    Document doc = http.doPostRequestDoc("");
    try {
      XPath xp = XPathFactory.newInstance().newXPath();
      // An XPath string evaluation of a missing node returns "", so a company the service does not
      // know clears these four cells instead of failing.
      String design           = xp.evaluate("//fme/"+tag+"/nome",doc);
      String dimensao       = xp.evaluate("//fme/"+tag+"/dimensao",doc);
      String cae            = xp.evaluate("//fme/"+tag+"/cae",doc);
      String concelho       = xp.evaluate("//fme/"+tag+"/concelho",doc);
      setColValue("design"          ,nRow	,design);
      // Each value is passed through `on_update` as well as stored, so `dimensao` fills
      // `dimensao_d`, `cae` recomputes the tourism share, and `concelho` fills `concelho_d` and
      // the NUTS II column.
      on_update("design"          ,nRow ,design);
      setColValue("dimensao"       ,nRow ,dimensao);
      on_update("dimensao"       ,nRow ,dimensao);
      setColValue("cae"          ,nRow ,cae);
      on_update("cae"          ,nRow ,cae);
      setColValue("concelho"      ,nRow ,concelho);
      on_update("concelho"      ,nRow ,concelho);
    }
    catch(Exception e)
    {
      // A failure partway through leaves the cells already set in place; the error is only
      // printed.
      e.printStackTrace();
    }
  }

  /////////////////////////////////
  //  atualizar todas as tabelas a partir da linha e coluna atualizada
  /////////////////////////////////
  @Override
  void on_update(String colname,int nRow,String v)
  {
    // Renumbering and the `CTabelas.PME` refresh run on every change, so tables that look up
    // companies by number see current names.
    numerar(0);
    if ( !CBData.clear_pg )
      CTabelas.PME.refresh();
    // A new NIF blanks the four fields that come from the remote service before asking for them
    // again. This is skipped while XML is being read, so values loaded from a file are not wiped.
    if (colname.equals("nif"    ) && !CBData.reading_xml)
    {
    	setColValue ("design"       ,nRow ,""); on_update("design"       ,nRow ,"");
      	setColValue ("dimensao"   ,nRow ,""); on_update("dimensao"   ,nRow ,"");
    	setColValue ("cae"       ,nRow ,""); on_update("cae"       ,nRow ,"");
    	setColValue ("concelho" ,nRow ,""); on_update("concelho" ,nRow ,"");
    	if (v.length() == 9) get_dados_adc(v, nRow);
    }
    // When a name changes, every `QInv` row whose `pme` equals this row's number gets its `pme_d`
    // description refreshed from `CTabelas.PME`.
    if (colname.equals("design"    ))
    {
        String n_ordem = getColValue("n_ordem"  ,nRow);

        for (int i = 0; i < CBData.QInv.dados.size();i++)
        {
            String empresa = CBData.QInv.getColValue("pme"  ,i);
            if (!empresa.equals("") && n_ordem.equals(empresa))
            {
                String v_qi    = CTabelas.PME.lookup(0,empresa,1);
                CBData.QInv.setColValue("pme_d",i,v_qi);
            }
        }
    }
    if ( colname.startsWith("vol_neg_")
	)
    {
	    // The suffix is the part after the last underscore, "pre" or "pos", so a change to either
	    // turnover column recomputes only the matching intensity. For example, tt 200000 and ext
	    // 50000 give ext/tt*100 = 25, rounded by `_lib.round`; a total of 0 leaves the intensity
	    // blank, so there is no division by zero.
	    String suffix = colname.substring( colname.lastIndexOf("_")+1 );

		double tt = _lib.to_double( getColValue( "vol_neg_tt_"+suffix, nRow ) );
		double ext= _lib.to_double( getColValue( "vol_neg_ext_"+suffix, nRow ) );

		setColValue( "int_exp_"+suffix, nRow, tt==0 ? "" : Double.toString( _lib.round( ext / tt * 100 ) ) );
    }
    //combo
    if (colname.equals("dimensao_d")) {
        String dimensao   = "";
        if (v.length() > 0) dimensao   = CTabelas.Dimensao.lookup(1,v,0);
        setColValue ("dimensao"   ,nRow ,dimensao);
    }
    //combo
    if (colname.equals("dimensao")) {
        String dimensao_d   = "";
        if (v.length() > 0) dimensao_d   = CTabelas.Dimensao.lookup(0,v,1);
        setColValue ("dimensao_d"   ,nRow ,dimensao_d);
    }
    //combo
    if (colname.equals("inov_prod_d")) {
        String inov_prod   = "";
        if (v.length() > 0) inov_prod   = CTabelas.SimNao.lookup(1,v,0);
        setColValue ("inov_prod"   ,nRow ,inov_prod);
    }
    //combo
    if (colname.equals("inov_prod")) {
        String inov_prod_d   = "";
        if (v.length() > 0) inov_prod_d   = CTabelas.SimNao.lookup(0,v,1);
        setColValue ("inov_prod_d"   ,nRow ,inov_prod_d);
    }
    //combo
    if (colname.equals("inov_proc_d")) {
        String inov_proc   = "";
        if (v.length() > 0) inov_proc   = CTabelas.SimNao.lookup(1,v,0);
        setColValue ("inov_proc"   ,nRow ,inov_proc);
    }
    //combo
    if (colname.equals("inov_proc")) {
        String inov_proc_d   = "";
        if (v.length() > 0) inov_proc_d   = CTabelas.SimNao.lookup(0,v,1);
        setColValue ("inov_proc_d"   ,nRow ,inov_proc_d);
    }
    //combo
    if (colname.equals("inov_org_d")) {
        String inov_org   = "";
        if (v.length() > 0) inov_org   = CTabelas.SimNao.lookup(1,v,0);
        setColValue ("inov_org"   ,nRow ,inov_org);
    }
    //combo
    if (colname.equals("inov_org")) {
        String inov_org_d   = "";
        if (v.length() > 0) inov_org_d   = CTabelas.SimNao.lookup(0,v,1);
        setColValue ("inov_org_d"   ,nRow ,inov_org_d);
    }
    //combo
    if (colname.equals("inov_mktg_d")) {
        String inov_mktg   = "";
        if (v.length() > 0) inov_mktg   = CTabelas.SimNao.lookup(1,v,0);
        setColValue ("inov_mktg"   ,nRow ,inov_mktg);
    }
    //combo
    if (colname.equals("inov_mktg")) {
        String inov_mktg_d   = "";
        if (v.length() > 0) inov_mktg_d   = CTabelas.SimNao.lookup(0,v,1);
        setColValue ("inov_mktg_d"   ,nRow ,inov_mktg_d);
    }
    //combo
    if (colname.equals("cae"    )) {
        upd_caes();
    }
    //combo - para atualzar valor 'concelho'
    if (colname.equals("concelho_d"    )) {
        String concelho   = "",nuts="";
        if (v.length() > 0)
        {
            concelho   = CTabelas.Concelhos.lookup(1,v,0);
            int idx  = CTabelas.Concelhos.getIndexFromCode(concelho)+1;
            nuts = CTabelas.Concelhos.getColFromIndex(idx,2).substring(0,2);
            if (nuts.equals("99")) nuts="";
        }
        if (getColValue("concelho_act"    ,nRow).equals(""))
        {
            //se localização do investimento não está preenchida então NUTS é a do concelho
            setColValue ("nuts_ii"   ,nRow ,nuts);
            upd_nuts();
        }
        setColValue ("concelho"   ,nRow ,concelho);
    }
    //combo - para atualzar valor 'concelho_d'
    if (colname.equals("concelho"    )) {
        String concelho_d   = "";
        if (v.length() > 0) concelho_d   = CTabelas.Concelhos.lookup(0,v,1);
        setColValue ("concelho_d"   ,nRow ,concelho_d);
        on_update("concelho_d"   ,nRow ,concelho_d);
    }
    //combo - para atualzar valor 'concelho_act'
    if (colname.equals("concelho_act_d"    )) {
        String concelho   = "",nuts="";
        if (v.length() > 0)
        {
            concelho   = CTabelas.Concelhos.lookup(1,v,0);
            int idx  = CTabelas.Concelhos.getIndexFromCode(concelho)+1;
            nuts = CTabelas.Concelhos.getColFromIndex(idx,2).substring(0,2);
            if (nuts.equals("99")) nuts="";
            setColValue ("nuts_ii"   ,nRow ,nuts);
            upd_nuts();
            setColValue ("concelho_act"   ,nRow ,concelho);
        }
        else
        {
            setColValue ("concelho_act"   ,nRow ,concelho);
            on_update("concelho_d"   ,nRow ,getColValue("concelho_d"   ,nRow));
        }
    }
    //combo - para atualzar valor 'concelho_act_d'
    if (colname.equals("concelho_act"    )) {
        String concelho_d   = "";
        if (v.length() > 0) concelho_d   = CTabelas.Concelhos.lookup(0,v,1);
        setColValue ("concelho_act_d"   ,nRow ,concelho_d);
        on_update("concelho_act_d"   ,nRow ,concelho_d);
    }

    // Publishes the number of filled rows to `n_pme_apres` after every change, as an empty string
    // rather than "0" when no row is filled.
    int n = 0;
    for(int i = 0; i < dados.size();i++)
    {
      if (!isRowEmpty(i)) n++;
    }
    if (n==0)
        CBData.CaracConjuntos.getByName("n_pme_apres").setStringValue("");
    else
        CBData.CaracConjuntos.getByName("n_pme_apres").setStringValue(n+"");
  }

    /////////////////////////////////////////
    ////    del_ins_ok : verifica se pode apagar ou inserir 1 linha
    /////////////////////////////////////////
    boolean del_ins_ok(String option)
    {
        // Editing is stopped first, so a pending cell value is committed before the selection and
        // numbers are read.
        handler.stop_editing();
        int n = handler.j.getSelectedRow();
        int m = handler.j.getRowCount();
        boolean emp_em_uso = false;
        String msg = "";
        // With no selection (-1) or an empty `n_ordem`, the action is allowed.
        if (n<m && n != -1)
        {
            String emp = getColValue("n_ordem",n);
            if (emp.length()> 0)
            {
                int emp_ =  Integer.parseInt(emp); 
                for (int i = 0; i < CBData.QInv.dados.size();i++)
                {
                    if(CBData.QInv.getColValue("pme",i).length()> 0)
                    {
                        String emp_qinv = CBData.QInv.getColValue("pme",i);
                        int emp_qi = Integer.parseInt(emp_qinv);
                        // Deleting or inserting at number N renumbers N and every row after it, so
                        // any `QInv` reference to N or higher blocks the action. For example, with
                        // row 3 selected, a `QInv` row pointing to PME 5 blocks it, while one
                        // pointing to 2 does not.
                        if (emp_<= emp_qi)
                        {
                            emp_em_uso = true;
                            msg = "Já existem linhas no Quadro de Investimentos definidas para a PME com o Nº "+emp+" e/ou superior.\nImpossível "+option+" Linha!";
                            break;
                        }
                    }
                }
                if (emp_em_uso)
                {
                    JOptionPane.showMessageDialog(null,msg,option+" Linha",JOptionPane.ERROR_MESSAGE, null);
                    return false;
                }
                return true;
            }
        }
        return true;
    }

  /////////////////////////////////////////
  ////    validar
  /////////////////////////////////////////
  CHValid_Grp validar(CHValid_Grp err_list)
  {
    /* Identificação das Empresas envolvidas */
    if (err_list == null) err_list = new CHValid_Grp(this,"Identificação das Empresas envolvidas");

    for(int i = 0; i < dados.size(); i++)
    {
      // The mask has one character per data column (24 plus 8). 'R' marks nif, design,
      // dt_contrato, dimensao_d, cae, n_pt, concelho_d and the four turnover columns, plus the
      // four innovation descriptions when `col_inov` is set. A fresh mask is built for each row,
      // because the next lines change it per row.
      StringBuffer mask = new StringBuffer("-RRR-RRR-R-------RRRR---"+(col_inov ? "-R-R-R-R" :"--------") );
      // The exception flag and the investment location depend on each other: when `excepcao` is
      // "1", the location becomes required, and when a location is filled without the flag, the
      // flag becomes required.
      if (getColValue("excepcao"   ,i).equals("1"))
        mask.setCharAt(getColIndex("concelho_act_d"),'R');
      else if (!getColValue("concelho_act_d"   ,i).equals(""))
        mask.setCharAt(getColIndex("excepcao"),'R');

      TabError[] e = isIncompletAll(i, mask.toString());
      for(int ii = 0; e != null && ii < e.length; ii++)
        err_list.add_msg(new CHValid_Msg("incomplet",
          e[ii].msg("Linha %L incompleta: %T - %o","Linha %L: %T - Neste Caso Não Preenche")));

        // Only under the `n_pode_lx_alg` setting, a row with a NUTS II value other than 11, 16 or
        // 18 is reported; rows with no NUTS II are not checked here.
        if (CParseConfig.hconfig.get("nuts_invest")!= null && CParseConfig.hconfig.get("nuts_invest").equals("n_pode_lx_alg") && !getColValue("nuts_ii",i).equals("")
            && !getColValue("nuts_ii",i).matches("11|16|18"))
      {
        err_list.add_msg(new CHValid_Msg("incomplet",
          "Linha "+(i+1)+": As empresas que não pertençam às NUTS II elegíveis referidas no aviso (sem que seja indicada a situação de exceção) devem ser retiradas"));
            }

            // Empty turnover values are read through `_lib.to_double`, and the row is flagged when
            // export turnover exceeds total turnover, checked separately for pre- and
            // post-project.
            double vendas_tt_pre = _lib.to_double(getColValue("vol_neg_tt_pre",i));
            double vendas_ext_pre = _lib.to_double(getColValue("vol_neg_ext_pre",i));
            if (vendas_tt_pre < vendas_ext_pre)
            {
                err_list.add_msg(new CHValid_Msg("incomplet",
                  "Linha "+(i+1)+": o Volume de Negócios Total não pode ser inferior ao Volume de Negócios no Exterior (Pré-Projeto)"));
            }
            double vendas_ext_pos = _lib.to_double(getColValue("vol_neg_ext_pos",i));
            double vendas_tt_pos = _lib.to_double(getColValue("vol_neg_tt_pos",i));
            if (vendas_tt_pos < vendas_ext_pos)
            {
                err_list.add_msg(new CHValid_Msg("incomplet",
                  "Linha "+(i+1)+": o Volume de Negócios Total não pode ser inferior ao Volume de Negócios no Exterior (Pós-Projeto)"));
      }
  }

    // Duplicate NIFs are checked once over the whole table, after the per-row loop.
    if (!isUnique("nif"))
      err_list.add_msg(new CHValid_Msg("unique", "Não podem existir NIF's repetidos"));

    return err_list;
  }

  /////////////////////////////////////////////////////////////////
  // on_xml - sobreposicao de rotinas
  /////////////////////////////////////////////////////////////////
  @Override
  String on_xml(String tag,int row,String v)
  {
    // Returns extra XML written after the element for `tag`: for coded columns, a sibling `_d`
    // element with the description, taken from the row for most columns and from the lookup tables
    // for `cae` and `nuts_ii`. Every other tag gets an empty string.
    String s= "";
    //combo
    if (tag.equals("dimensao"))
        s+= _lib.xml_encode("dimensao_d"    ,getColValue("dimensao_d",row));
    //combo
    if (tag.equals("cae") && v.length() > 0)
    {
        s+= _lib.xml_encode("cae_d"    ,CTabelas.Cae.getDesign(v));
    }
    //combo
    if (tag.equals("concelho"))
        s+= _lib.xml_encode("concelho_d"    ,getColValue("concelho_d",row));
    //combo
    if (tag.equals("concelho_act"))
        s+= _lib.xml_encode("concelho_act_d"    ,getColValue("concelho_act_d",row));
    //combo
    if (tag.equals("nuts_ii") && v.length() > 0) s+= _lib.xml_encode("nuts_ii_d"    ,CTabelas.NUTS_II.getDesign(v));
    //combo
    if (tag.equals("inov_prod")) s+= _lib.xml_encode("inov_prod_d"    ,getColValue("inov_prod_d",row));
    //combo
    if (tag.equals("inov_proc")) s+= _lib.xml_encode("inov_proc_d"    ,getColValue("inov_proc_d",row));
    //combo
    if (tag.equals("inov_org")) s+= _lib.xml_encode("inov_org_d"    ,getColValue("inov_org_d",row));
    //combo
    if (tag.equals("inov_mktg")) s+= _lib.xml_encode("inov_mktg_d"    ,getColValue("inov_mktg_d",row));
    return s;
  }

  /*********************************************************************/
  /** Percentagem de empresas com CAE do setor do turismo             **/
  /*********************************************************************/
  void upd_caes()
  {
      //Setor do turismo - CAE associados a atividades turísticas
      double cae_turismo = 0;
      double total = 0;
      
      // `String.matches` must match the whole CAE, so "55.*" accepts any code starting with 55,
      // while entries such as "77210" must match exactly.
      String lista_turismo = "55.*|561.*|563.*|771.*|79.*|77210|90.*|91.*|93110|93192|93210|93292|93293|93294|96040";

      // The denominator counts only rows with a CAE. For example, four rows with CAE, one of them
      // "55111", give 1/4*100 = 25.
      for (int i=0; i < dados.size(); i++)
      {
      	String cae = getColValue("cae",i);
        if (!cae.equals(""))
        {
            total++;
            if(cae.matches(lista_turismo))
              cae_turismo++;
      }
    }
      // Reset first, so with no tourism CAE the shared value ends up empty rather than keeping an
      // old percentage.
      CBData.turismo ="" ;
      if (cae_turismo>0) {
        double turismo = (cae_turismo/total) *100;
        CBData.turismo = turismo == 0 ? "" : _lib.to_string(turismo);
      }
  }

  /*********************************************************************/
  /** NUTS II de implantação atualizadas                              **/
  /*********************************************************************/
  void upd_nuts()
  {
  	double nute_norte=0,nute_centro=0,nute_lisboa=0,nute_alentejo=0,nute_algarve=0;
    for (int i=0; i < dados.size(); i++)
    {
     	// Counts rows per NUTS II code as named in the variables: 11 norte, 16 centro, 17 lisboa,
     	// 18 alentejo and 15 algarve. Codes outside these five do not count toward the total.
     	if (getColValue("nuts_ii",i).equals("11")) nute_norte++;
    	if (getColValue("nuts_ii",i).equals("16")) nute_centro++;
    	if (getColValue("nuts_ii",i).equals("17")) nute_lisboa++;
    	if (getColValue("nuts_ii",i).equals("18")) nute_alentejo++;
    	if (getColValue("nuts_ii",i).equals("15")) nute_algarve++;
    }
    // Under `n_pode_lx_alg`, lisboa and algarve are zeroed before the sum, so the other regions
    // share 100%. For example, 2 norte, 1 centro and 1 lisboa give 66.67 and 33.33, and lisboa
    // stays blank.
    if (CParseConfig.hconfig.get("nuts_invest") != null && CParseConfig.hconfig.get("nuts_invest").equals("n_pode_lx_alg"))
    {
        nute_lisboa = 0;
        nute_algarve = 0;
    }
    double soma_nute=nute_norte+nute_centro+nute_lisboa+nute_alentejo+nute_algarve;
    // All five shares are cleared before the recompute, so a region with no rows, or a table with
    // no NUTS II at all, shows empty rather than 0 or a stale value.
    CBData.nuts_ii_norte="";
    CBData.nuts_ii_centro="";
    CBData.nuts_ii_lisboa="";
    CBData.nuts_ii_alentejo="";
    CBData.nuts_ii_algarve="";
    if (soma_nute>0)
    {
      double norte    = nute_norte   /soma_nute*100;
      CBData.nuts_ii_norte   = norte   == 0 ? "" : _lib.to_string(norte  );
      double centro    = nute_centro   /soma_nute*100;
      CBData.nuts_ii_centro   = centro   == 0 ? "" : _lib.to_string(centro  );
      double lisboa    = nute_lisboa   /soma_nute*100;
      CBData.nuts_ii_lisboa   = lisboa   == 0 ? "" : _lib.to_string(lisboa  );
      double alentejo    = nute_alentejo   /soma_nute*100;
      CBData.nuts_ii_alentejo   = alentejo   == 0 ? "" : _lib.to_string(alentejo  );
      double algarve    = nute_algarve   /soma_nute*100;
      CBData.nuts_ii_algarve   = algarve   == 0 ? "" : _lib.to_string(algarve  );
    }
    // Copies the shares into the named `Params` fields, so every change in municipality or
    // investment location updates these fields.
    CBData.Params.getByName("norte").  setStringValue(CBData.nuts_ii_norte);
    CBData.Params.getByName("centro").setStringValue(CBData.nuts_ii_centro);
    CBData.Params.getByName("lisboa").setStringValue(CBData.nuts_ii_lisboa);
    CBData.Params.getByName("alentejo").setStringValue(CBData.nuts_ii_alentejo);
    CBData.Params.getByName("algarve").setStringValue(CBData.nuts_ii_algarve);

  }
}
