/*
 * Tests for the actions page: the innovation column that follows the configuration, the detail
 * panel that tracks the selected row, the numbering of actions and how it carries into QInv, the
 * refusal to delete an action in use together with the Insert and Delete keys, and the validation
 * messages. Each test starts from a new form through FmeTest.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.HeadlessException;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeirasTest extends FmeTest {
	CBTabela_Feiras F;

	Frame_Feiras p() {
		return (Frame_Feiras) fmeApp.Paginas.getPage("Feiras");
	}

	@AfterEach
	void repoe() {
		// colunaInovacaoConformeConfiguracao changes coluna_inov in the static hconfig, so the
		// configuration is reloaded after every test to keep later tests on defaults.
		CParseConfig.hconfig = CParseConfig.load();
	}

	/** Duas ações (linhas 1 e 3), a segunda usada pela linha 1 do QInv. */
	void duasAcoes() {
		// Types are chosen in rows 0 and 2, leaving row 1 empty; in QInv row 1, list entry 2 is
		// the second action.
		F = CBData.Feiras;
		escolhe(F, "tipo_d", 0, 1);
		set(F, "design", 0, "Feira A");
		escolhe(F, "tipo_d", 2, 2);
		set(F, "design", 2, "Prospeção B");
		escolhe(CBData.QInv, "accao", 1, 2);
	}

	@Test
	void colunaInovacaoConformeConfiguracao() {
		JTable j = CBData.Feiras.handler.j;
		// The default configuration gives 4 visible columns; with coluna_inov "N" there are 3,
		// column 2 gets 68% of the handler width, and the error mask changes.
		assertEquals(4, j.getColumnCount());
		CParseConfig.hconfig.setProperty("coluna_inov", "N");
		fmeApp.init();
		j = CBData.Feiras.handler.j;
		assertEquals(3, j.getColumnCount());
		assertEquals((int) (0.68 * CBData.Feiras.handler.width), j.getColumnModel().getColumn(2).getPreferredWidth());
		assertEquals("--RRRRR--", CBData.Feiras.errMask.toString());
	}

	@Test
	void tipoFeiraMostraPainelDaFeira() {
		F = CBData.Feiras;
		assertFalse(p().getJPanel_Detalhe().isVisible());
		seleciona(F, 0);
		escolhe(F, "tipo_d", 0, 1);
		assertEquals("01", F.getColValue("tipo", 0));
		assertEquals(CTabelas.TipoAccao.getDesign("01"), F.handler.j.getValueAt(0, col(F, "tipo_d")));
		assertTrue(p().getJPanel_Detalhe().isVisible() && p().getJPanel_Feira().isVisible());
		escolhe(F, "tipo_d", 0, 2);
		assertFalse(p().getJPanel_Feira().isVisible());
	}

	@Test
	void detalheEditaAAcaoSelecionada() {
		F = CBData.Feiras;
		seleciona(F, 1);
		p().getJTextField_Data().setText("2025-03");
		// The key press comes after setText; the next assertion checks that the date reached
		// calendario of row 1.
		tecla(p().getJTextField_Data(), KeyEvent.VK_3);
		assertEquals("2025-03", F.getColValue("calendario", 1));
		// Editing the detail also numbers that row, as the only filled action, "1".
		assertEquals("1", F.getColValue("accao", 1));
		seleciona(F, 0);
		assertEquals("", p().getJTextField_Data().getText());
		assertEquals("2025-03", F.getColValue("calendario", 1));
	}

	@Test
	void numeracaoEQuadroDeInvestimentosAcompanham() {
		duasAcoes();
		assertEquals("1", F.getColValue("accao", 0));
		// Only typed rows get a number, so the empty middle row has "".
		assertEquals("", F.getColValue("accao", 1));
		assertEquals("2", F.getColValue("accao", 2));
		CBTabela_QInv Q = CBData.QInv;
		assertEquals("2", Q.getColValue("accao", 1));
		assertEquals("Prospeção B", Q.getColValue("accao_d", 1));
		set(F, "design", 2, "Prospeção C");
		assertEquals("Prospeção C", Q.getColValue("accao_d", 1));
		escolhe(F, "tipo_d", 2, 4);
		assertEquals("07", Q.getColValue("tipologia", 1));
		seleciona(F, 0);
		// Deleting the first action renumbers "2" to "1", and the QInv reference and description
		// follow it.
		assertTrue(F.on_del_row());
		assertEquals("1", F.getColValue("accao", 1));
		assertEquals("1", Q.getColValue("accao", 1));
		assertEquals("Prospeção C", Q.getColValue("accao_d", 1));
	}

	@Test
	void acaoUsadaNaoSeApagaETeclas() {
		duasAcoes();
		seleciona(F, 2);
		// The refusal dialog cannot open without a display, so it shows up as HeadlessException,
		// and the row count stays 6.
		assertThrows(HeadlessException.class, () -> F.on_del_row()); // a mensagem de recusa
		assertEquals(6, F.dados.size());
		JTable j = F.handler.j;
		seleciona(F, 1);
		// Insert adds a row (6 to 7) and Delete removes it again.
		tecla(j, KeyEvent.VK_INSERT);
		assertEquals(7, F.dados.size());
		tecla(j, KeyEvent.VK_DELETE);
		assertEquals(6, F.dados.size());
	}

	@Test
	void validacaoLinhaIncompleta() {
		F = CBData.Feiras;
		// An empty table gives no messages; choosing a type makes row 1 need five columns,
		// reported in column order.
		assertTrue(F.validar(null).msgs.isEmpty());
		escolhe(F, "tipo_d", 0, 1);
		assertEquals("[Linha 1 incompleta: Designação - preenchimento obrigatório, "
				+ "Linha 1 incompleta: Descrição - preenchimento obrigatório, "
				+ "Linha 1 incompleta: Data (aaaa-mm) - preenchimento obrigatório, "
				+ "Linha 1 incompleta: Nº de Empresas - preenchimento obrigatório, "
				+ "Linha 1 incompleta: Tipo de Atividade de Inovação - preenchimento obrigatório]",
				msgs(F.validar(null)).toString());
	}
}
