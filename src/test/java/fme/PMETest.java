/*
 * Checks the PME company table through the shared CBData state. In online mode a NIF fills the
 * company's name, size, CAE, municipality and NUTS II region. The tests also cover the
 * export-intensity column and how the NIFs across rows set regional shares and a company count in
 * other CBData groups. They check that rows referenced by QInv cannot be inserted or deleted, and
 * which validation messages come out.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.HeadlessException;

import org.junit.jupiter.api.Test;

class PMETest extends FmeTest {
	CBTabela_PME P;

	/**
	 * Calls online() before binding P to CBData.PME; the tests that expect data looked up from a
	 * NIF start here.
	 */
	void liga() {
		online();
		P = CBData.PME;
	}

	@Test
	void nifPreencheDadosDaEmpresa() {
		liga();
		set(P, "nif", 0, "501000003");
		// NIF 501000003 is expected to fill size code 2 with "Pequena", CAE 55111, municipality
		// 1312 "Porto" and NUTS II 11.
		assertEquals("Hotel Ribeira, Lda.|2|Pequena|55111|1312|Porto|11", P.getColValue("design", 0) + "|"
				+ P.getColValue("dimensao", 0) + "|" + P.getColValue("dimensao_d", 0) + "|" + P.getColValue("cae", 0)
				+ "|" + P.getColValue("concelho", 0) + "|" + P.getColValue("concelho_d", 0) + "|"
				+ P.getColValue("nuts_ii", 0));
		set(P, "nif", 0, "123456789");
		// An unknown NIF clears the looked-up columns instead of keeping the previous company's
		// data.
		assertEquals("", P.getColValue("design", 0) + P.getColValue("cae", 0) + P.getColValue("nuts_ii", 0));
		set(P, "nif", 1, "501000004");
		// A NIF the table rejects is not stored, so the cell stays empty.
		assertEquals("", P.getColValue("nif", 1));
		// With fmeComum.ON false, even a NIF accepted in other tests brings no designation, so the
		// lookup depends on that flag.
		fmeComum.ON = false;
		set(P, "nif", 1, "502000007");
		assertEquals("", P.getColValue("design", 1));
	}

	@Test
	void intensidadeDeExportacao() {
		// No call to liga: intensity is computed from the two turnover cells alone.
		P = CBData.PME;
		set(P, "vol_neg_tt_pre", 0, "200000");
		set(P, "vol_neg_ext_pre", 0, "50000");
		// 50000 / 200000 gives 25, a percentage.
		assertEquals(25, _lib.to_double(P.getColValue("int_exp_pre", 0)));
		set(P, "vol_neg_tt_pre", 0, "0");
		// A zero total leaves the intensity empty instead of dividing by zero.
		assertEquals("", P.getColValue("int_exp_pre", 0));
	}

	@Test
	void turismoNutsEContagem() {
		liga();
		String[] nifs = { "501000003", "502000007", "503000000", "504000004" };
		for (int i = 0; i < 4; i++)
			set(P, "nif", i, nifs[i]);
		// The four NIFs give turismo 25, Norte 75 and Centro 25, with Lisboa empty.
		assertEquals("25", CBData.turismo);
		assertEquals("75|25|", CBData.Params.getByName("norte").v + "|" + CBData.Params.getByName("centro").v + "|"
				+ CBData.Params.getByName("lisboa").v);
		assertEquals("4", CBData.CaracConjuntos.getByName("n_pme_apres").v);
		for (int i = 0; i < 4; i++)
			set(P, "nif", i, "");
		// Clearing every NIF empties the count rather than setting it to 0.
		assertEquals("", CBData.CaracConjuntos.getByName("n_pme_apres").v);
	}

	@Test
	void insercaoRecusadaQuandoQInvUsaAPme() {
		liga();
		set(P, "nif", 0, "501000003");
		set(P, "nif", 1, "502000007");
		escolhe(CBData.QInv, "pme_d", 0, 2);
		// QInv row 0 now points to PME number 2, the second row, so that row is in use.
		assertEquals("2", CBData.QInv.getColValue("pme", 0));
		seleciona(P, 1);
		// Both calls throw HeadlessException, so each tries to open a dialog and leaves the table
		// at 5 rows.
		assertThrows(HeadlessException.class, () -> P.on_ins_row());
		assertThrows(HeadlessException.class, () -> P.on_del_row());
		assertEquals(5, P.dados.size());
		seleciona(P, 2);
		assertTrue(P.on_ins_row());
		assertEquals(6, P.dados.size());
		// The row after the unreferenced one can take an insertion; the table grows to 6 and its
		// last row holds n_ordem 6.
		assertEquals("6", P.getColValue("n_ordem", 5));
	}

	@Test
	void validacao() {
		liga();
		set(P, "nif", 0, "505000008");
		set(P, "nif", 1, "505000008");
		set(P, "vol_neg_tt_pos", 0, "100");
		set(P, "vol_neg_ext_pos", 0, "200");
		// The excepcao flag is set on the Swing table directly, only on row 0.
		P.handler.j.setValueAt(true, 0, col(P, "excepcao"));
		set(P, "concelho_act_d", 1, "Coimbra");
		assertEquals("16", P.getColValue("nuts_ii", 1));
		String m = msgs(P.validar(null)).toString();
		assertTrue(m.contains("Linha 1 incompleta: Data do Acordo de pré-adesão - preenchimento obrigatório"), m);
		assertTrue(m.contains("Linha 1 incompleta: Localização do Investimento - preenchimento obrigatório"), m);
		assertTrue(m.contains("Linha 2 incompleta: Exceção - preenchimento obrigatório"), m);
		assertTrue(m.contains("Linha 1: As empresas que não pertençam às NUTS II elegíveis"), m);
		// Row 2's municipality Coimbra gives NUTS II 16, so only row 1 gets the eligibility
		// message.
		assertFalse(m.contains("Linha 2: As empresas"), m);
		assertTrue(m.contains("Linha 1: o Volume de Negócios Total não pode ser inferior ao Volume de Negócios no Exterior (Pós-Projeto)"), m);
		assertFalse(m.contains("inferior ao Volume de Negócios no Exterior (Pré-Projeto)"), m);
		// Rows 1 and 2 share NIF 505000008.
		assertTrue(m.contains("Não podem existir NIF's repetidos"), m);
	}
}
