/*
 * Checks pages of single fields: the tick box for the PME declaration, a text area with a
 * character counter and its 32000 limit, texts that are optional for tipo_benef 310, and the
 * expense text that becomes required once QInv has a class 501 expense.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class RegistosTest extends FmeTest {
	@Test
	void declaracaoPmeObrigaAoVisto() {
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		CHValid_Grp g = CBData.RecomPME.validar(null, "");
		assertEquals("Nos termos da Recomendação da Comissão Europeia...", g.titulo);
		assertEquals("[preenchimento obrigatório]", msgs(g).toString());
		// Each click toggles the box; the second click brings the one message back.
		p.getJCheckBox_RecomPME().doClick();
		assertTrue(CBData.RecomPME.validar(null, "").msgs.isEmpty());
		p.getJCheckBox_RecomPME().doClick();
		assertEquals(1, CBData.RecomPME.validar(null, "").msgs.size());
	}

	@Test
	void textoContaCaracteresEValidaLimite() {
		Frame_Texto1B_1 p = (Frame_Texto1B_1) fmeApp.Paginas.getPage("TxtEvolucao");
		JTextArea t = p.getJTextArea_Txt();
		// The counter shows remaining/limit, so 150 characters gives 31850 and 32001 gives -1.
		assertEquals("32000/32000", p.jLabel_Count.getText());
		assertEquals("[preenchimento obrigatório]", msgs(CBData.TxtEvolucao.validar(null, "")).toString());
		t.setText("x".repeat(150));
		assertEquals("31850/32000", p.jLabel_Count.getText());
		assertTrue(CBData.TxtEvolucao.validar(null, "").msgs.isEmpty());
		t.setText("x".repeat(32001));
		assertEquals("-1/32000", p.jLabel_Count.getText());
		assertEquals("[Texto demasiado extenso. Por favor, abrevie até 32000 caracteres.]",
				msgs(CBData.TxtEvolucao.validar(null, "")).toString());
	}

	@Test
	void textoOpcionalParaBeneficiario310() throws Exception {
		abrir("2.00", "<Promotor><tipo_benef>310</tipo_benef></Promotor>");
		assertTrue(CBData.TxtEvolucao.validar(null, "").msgs.isEmpty());
		assertTrue(CBData.TxtProdutos.validar(null, "").msgs.isEmpty());
	}

	@Test
	void textoDespesasObrigatorioComDespesa50() {
		assertTrue(CBData.TxtDespesas.validar_qinv(null, "").msgs.isEmpty());
		set(CBData.QInv, "classe_p_d", 0, CTabelas.TipoDesp.lookup(0, "501", 1));
		assertEquals("[preenchimento obrigatório]", msgs(CBData.TxtDespesas.validar_qinv(null, "")).toString());
	}
}
