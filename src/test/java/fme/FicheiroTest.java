/*
 * Tests for the whole form: saving and reopening restores every page, an invalid file leaves the
 * form as it was, the validation report before and after filling, and clearing single pages.
 * preenche fills every page through its Swing components, after opening a small file and switching
 * to online mode.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FicheiroTest extends FmeTest {
	Frame_IdProm_3 recom() {
		return (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
	}

	Frame_Texto1B_1 texto(String tag) {
		return (Frame_Texto1B_1) fmeApp.Paginas.getPage(tag);
	}

	Frame_Uploads uploads() {
		return (Frame_Uploads) fmeApp.Paginas.getPage("Uploads");
	}

	/** Preenche todas as páginas; as linhas 1 de Feiras, PME e QInv ficam completas. */
	void preenche() throws Exception {
		// The starting file holds a promoter name and one selected tipologia line.
		abrir("2.00", "<Promotor><nome>Alfa</nome></Promotor>"
				+ "<Tipologia><linha><tipologia>10</tipologia><select>1</select></linha></Tipologia>");
		// Online mode is switched on before the NIF is typed; after reopening, the test expects a
		// design value that it never typed.
		online();
		recom().getJCheckBox_RecomPME().doClick();
		texto("TxtEvolucao").getJTextArea_Txt().setText("Evolução");
		texto("TxtProdutos").getJTextArea_Txt().setText("Produtos");
		uploads().jCheckBox_Upload_1.doClick();
		uploads().jCheckBox_Upload_3.doClick();
		uploads().jTextField_FileUpld_1.setText("a.pdf");
		CBTabela F = CBData.Feiras, P = CBData.PME, Q = CBData.QInv;
		escolhe(F, "tipo_d", 0, 1);
		escolhe(F, "inovacao_d", 0, 2);
		String[][] f = { { "design", "Feira A" }, { "texto", "Descrição" }, { "calendario", "2025-03" },
				{ "n_empresas", "3" } };
		for (String[] c : f) {
			// Each detail column gets the raw value and then the on_update call for that column.
			F.setColValue(c[0], 0, c[1]);
			F.on_update(c[0], 0, c[1]);
		}
		set(P, "nif", 0, "501000003");
		String[][] p = { { "dt_contrato", "2024-05-02" }, { "n_pt", "12" }, { "concelho_act_d", "Coimbra" },
				{ "vol_neg_tt_pre", "1000" }, { "vol_neg_tt_pos", "2000" }, { "vol_neg_ext_pre", "100" },
				{ "vol_neg_ext_pos", "500" }, { "marca", "Ribeira" } };
		for (String[] c : p)
			set(P, c[0], 0, c[1]);
		// The exception column holds a Boolean, so true is stored rather than text.
		P.handler.j.setValueAt(true, 0, col(P, "excepcao"));
		for (String c : new String[] { "inov_prod_d", "inov_proc_d", "inov_org_d", "inov_mktg_d" })
			escolhe(P, c, 0, 1);
		escolhe(Q, "accao", 0, 1);
		String[][] q = { { "design", "Stand" }, { "calendario", "2025-03" }, { "investimento", "1000" },
				{ "elegivel", "900" } };
		for (String[] c : q)
			set(Q, c[0], 0, c[1]);
		String[][] e = { { "classe_p_d", "2" }, { "mercado_d", "3" }, { "custos_d", "3" }, { "snc_d", "2" },
				{ "coprom_d", "1" }, { "pme_d", "1" } };
		for (String[] c : e)
			escolhe(Q, c[0], 0, Integer.parseInt(c[1]));
	}

	@Test
	void gravarEAbrirRepoeTodasAsPaginas() throws Exception {
		preenche();
		// A snapshot of the three tables' XML, compared with the same snapshot after reopening.
		String[] antes = { CBData.Feiras.to_xml(), CBData.PME.to_xml(), CBData.QInv.to_xml() };
		File ficheiro = File.createTempFile("fme", ".xml");
		ficheiro.deleteOnExit();
		CBData.gravar(ficheiro);
		String xml = Files.readString(ficheiro.toPath());
		// Each listed description column must be written with non-empty text.
		for (String t : new String[] { "tipo_d", "inovacao_d", "dimensao_d", "cae_d", "concelho_d", "concelho_act_d",
				"nuts_ii_d", "inov_prod_d", "classe_p_d", "snc_d", "tipologia_d", "mercado_d", "custos_d", "coprom_d",
				"pme_d" })
			assertTrue(xml.matches("(?s).*<" + t + ">[^<]+</" + t + ">.*"), t);
		// init resets the form, so everything checked below comes from the file.
		fmeApp.init();
		CBData.abrir(ficheiro);
		assertTrue(recom().getJCheckBox_RecomPME().isSelected());
		assertEquals("Produtos", texto("TxtProdutos").getJTextArea_Txt().getText());
		// The label shows remaining/limit: "Evolução" has 8 characters, and 32000 − 8 = 31992.
		assertEquals("31992/32000", texto("TxtEvolucao").jLabel_Count.getText());
		assertTrue(uploads().jCheckBox_Upload_3.isSelected());
		assertEquals("a.pdf", uploads().jTextField_FileUpld_1.getText());
		assertNotNull(uploads().jLabel_Icon[0].getIcon());
		assertArrayEquals(antes, new String[] { CBData.Feiras.to_xml(), CBData.PME.to_xml(), CBData.QInv.to_xml() });
		assertEquals("Hotel Ribeira, Lda.", CBData.PME.handler.j.getValueAt(0, col(CBData.PME, "design")));
	}

	@Test
	void ficheiroInvalidoNaoAlteraOFormulario() throws Exception {
		recom().getJCheckBox_RecomPME().doClick();
		File f = File.createTempFile("fme", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "isto não é XML");
		// Both non-XML content and a missing file throw; the checkbox keeps its state and
		// reading_xml ends false.
		assertThrows(Exception.class, () -> CBData.abrir(f));
		assertThrows(Exception.class, () -> CBData.abrir(new File(f.getPath() + ".nao_existe")));
		assertTrue(recom().getJCheckBox_RecomPME().isSelected());
		assertFalse(CBData.reading_xml);
	}

	@Test
	void validarNovoECompleto() throws Exception {
		// A new form reports the mandatory pages and the empty investment list, but gives no
		// entries for actions or companies.
		String r = fmeApp.relatorio();
		for (String s : new String[] { "Nos termos da Recomendação da Comissão Europeia...\n   Erro: preenchimento obrigatório",
				"Evolução da empresa\n   Erro: preenchimento obrigatório", "Produtos e serviços\n",
				"Documentos para Upload\n   Erro: Documento 1 - preenchimento obrigatório",
				"Quadro de Investimentos\n   Erro: Lista vazia" })
			assertTrue(r.contains(s), r);
		assertFalse(r.contains("Lista de Ações") || r.contains("Empresas envolvidas"), r);
		preenche();
		// A fully filled form reports nothing.
		assertEquals("Não há nada a reportar.", fmeApp.relatorio());
		// Entry 8 of the class list gives a warning, not an error.
		escolhe(CBData.QInv, "classe_p_d", 0, 8);
		assertTrue(fmeApp.relatorio().contains("   Aviso: Linha 1: despesa classificada como 'Despesas não elegíveis'"));
	}

	@Test
	void limparPagina() throws Exception {
		preenche();
		// Clearing PME leaves 5 empty rows numbered 1 to 5.
		fmeApp.limpar_pagina("PME");
		assertEquals(5, CBData.PME.dados.size());
		for (int i = 0; i < 5; i++) {
			assertEquals("" + (i + 1), CBData.PME.getColValue("n_ordem", i));
			assertTrue(CBData.PME.isRowEmpty(i));
		}
		// Clearing uploads resets the uploaded flag and the file name but keeps applicability.
		fmeApp.limpar_pagina("Uploads");
		assertFalse(uploads().jCheckBox_Upload_1.isSelected());
		assertEquals("", uploads().jTextField_FileUpld_1.getText());
		assertTrue(uploads().jCheckBox_Aplicavel_1.isSelected());
		// Clearing one text page resets its count to 32000/32000 and leaves the other text pages
		// as they were.
		fmeApp.limpar_pagina("TxtEvolucao");
		assertEquals("", texto("TxtEvolucao").getJTextArea_Txt().getText());
		assertEquals("32000/32000", texto("TxtEvolucao").jLabel_Count.getText());
		assertEquals("Produtos", texto("TxtProdutos").getJTextArea_Txt().getText());
	}
}
