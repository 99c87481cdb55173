/*
 * Checks the QInv investment table. Choosing an action fills its name, typology or cost type, and
 * amounts are summed into DadosProjecto and placed by year in the Finan plan. Validation messages
 * are checked against a file loaded with abrir, and a version 1.00 file has its company text
 * turned into codes. Some tests change properties in CParseConfig.hconfig, which is shared, so
 * repoe reloads it after each test.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class QInvTest extends FmeTest {
	CBTabela_QInv Q;

	@AfterEach
	void repoe() {
		CParseConfig.hconfig = CParseConfig.load();
	}

	/**
	 * Reads column c of the Finan line numbered linha, mapping that number to a vector index
	 * through Finan.h.
	 */
	String finan(int linha, int c) {
		return ((String[]) CBData.Finan.dados.elementAt(CBData.Finan.h(linha)))[c];
	}

	@Test
	void acaoTrazDesignacaoTipologiaOuImputacao() {
		escolhe(CBData.Feiras, "tipo_d", 0, 1);
		escolhe(CBData.Feiras, "tipo_d", 1, 4);
		set(CBData.Feiras, "design", 1, "Certificação ISO");
		Q = CBData.QInv;
		// QInv action choice 2 refers to the second Feiras row, the one with type choice 4 and the
		// "Certificação ISO" name.
		escolhe(Q, "accao", 0, 2);
		assertEquals("2|Certificação ISO|07|Qualificação", Q.getColValue("accao", 0) + "|" + Q.getColValue("accao_d", 0)
				+ "|" + Q.getColValue("tipologia", 0) + "|" + Q.getColValue("tipologia_d", 0));
		// Choice 3 sets accao AP with custos 01, and choice 4 changes custos to 02.
		escolhe(Q, "accao", 1, 3);
		assertEquals("AP|01|Custos de preparação", Q.getColValue("accao", 1) + "|" + Q.getColValue("custos", 1) + "|"
				+ Q.getColValue("custos_d", 1));
		escolhe(Q, "accao", 1, 4);
		assertEquals("02", Q.getColValue("custos", 1));
		escolhe(Q, "classe_p_d", 0, 1);
		escolhe(Q, "mercado_d", 0, 3);
		escolhe(Q, "snc_d", 0, 2);
		assertEquals("311|ES|62", Q.getColValue("classe_p", 0) + "|" + Q.getColValue("mercado", 0) + "|"
				+ Q.getColValue("snc", 0));
		escolhe(Q, "coprom_d", 0, 1);
		assertEquals("1|Promotor", Q.getColValue("coprom", 0) + "|" + Q.getColValue("coprom_d", 0));
		String m = msgs(Q.validar(null)).toString();
		// Copromoter 1 with "Promotor" counts as filled in.
		assertFalse(m.contains("Linha 1 incompleta: Copromotor"), m);
	}

	@Test
	void totaisNoProjetoENoPlanoDeFinanciamento() throws Exception {
		// The file sets ano_cand to 2024; with a 2023 date, perc_internac stays "0".
		abrir("2.00", "<Params><ano_cand>2024</ano_cand></Params>");
		Q = CBData.QInv;
		set(Q, "calendario", 0, "2023-05");
		assertEquals("0", CBData.perc_internac);
		String[][] linhas = { { "1000", "2023-05", "800" }, { "3000", "2024-02", "2500" } };
		for (int i = 0; i < 2; i++) {
			set(Q, "investimento", i, linhas[i][0]);
			set(Q, "calendario", i, linhas[i][1]);
			set(Q, "elegivel", i, linhas[i][2]);
		}
		assertEquals(4000, _lib.to_double(CBData.DadosProjecto.getByName("investimento").v));
		assertEquals(3300, _lib.to_double(CBData.DadosProjecto.getByName("elegivel").v));
		assertEquals("1000|3000|800|2500|", finan(20, 2) + "|" + finan(20, 3) + "|" + finan(21, 2) + "|"
				+ finan(21, 3) + "|" + finan(20, 9));
		seleciona(Q, 0);
		assertTrue(Q.on_del_row());
		// Deleting the 1000 row leaves 3000 in the total and 0 in the 2023 column.
		assertEquals(3000, _lib.to_double(CBData.DadosProjecto.getByName("investimento").v));
		assertEquals("0|3000", finan(20, 2) + "|" + finan(20, 3));
		CParseConfig.hconfig.setProperty("reg_especial", "1");
		set(Q, "elegivel", 0, "2000");
		assertEquals("0|0", finan(20, 9) + "|" + finan(21, 10));
	}

	@Test
	void validacao() throws Exception {
		// Runs before abrir: an empty table gives the single message "Lista vazia".
		assertEquals("[Lista vazia]", msgs(CBData.QInv.validar(null)).toString());
		// Values shared by the rows; the replace calls derive the others: row 2 has class 311 and
		// costs 03, row 3 has costs 01, copromoter 3 and a PME, and row 4 has class 999 and
		// eligible 150 against investment 100.
		String comum = "<design>d</design><investimento>100</investimento><elegivel>50</elegivel>"
				+ "<classe_p>321</classe_p><snc>62</snc><coprom>1</coprom><custos>02</custos>";
		abrir("2.00", "<DadosProjecto><dt_inicio>2024-01-01</dt_inicio><dt_fim>2026-06-30</dt_fim></DadosProjecto>"
				+ "<Params><ambito>1</ambito></Params><Promotor><nome>Alfa</nome></Promotor>"
				+ "<PME><linha><n_ordem>1</n_ordem><design>Beta</design></linha></PME>"
				+ "<Tipologia><linha><tipologia>10</tipologia><select>1</select></linha></Tipologia>"
				+ "<QuadrosTecn_Conj><linha><n_ordem>1</n_ordem><nome>Ana</nome></linha></QuadrosTecn_Conj>"
				+ "<Accoes><linha><accao>1</accao><tipo>01</tipo><design>F</design></linha></Accoes><Inv>"
				+ "<linha><accao>1</accao><calendario>2023-05</calendario><tipologia>07</tipologia>" + comum + "</linha>"
				+ "<linha><accao>AP</accao><calendario>2023-05</calendario><excepcao>1</excepcao><tipologia>10</tipologia>"
				+ comum.replace("321", "311").replace("02", "03") + "</linha>"
				+ "<linha><accao>AP</accao><calendario>2022-05</calendario><excepcao>1</excepcao><tipologia>10</tipologia>"
				+ comum.replace("02", "01").replace("<coprom>1", "<coprom>3") + "<pme>1</pme></linha>"
				+ "<linha><accao>TR</accao><calendario>2026-07</calendario><tipologia>10</tipologia>"
				+ comum.replace("321", "999").replace("50<", "150<") + "</linha></Inv>");
		CHValid_Grp g = CBData.QInv.validar(null);
		String m = msgs(g).toString();
		// dt_inicio is 2024, so row 1's 2023-05 is too early. Row 2 has the same date but is not
		// flagged. Row 3 is checked against 2023, one year before the start, and row 4's 2026-07
		// is after dt_fim 2026-06-30.
		assertTrue(m.contains("Linha 1: Calendarização Ano-Mês - ano anterior a 2024 (Ano de Início do Projeto)"), m);
		assertFalse(m.contains("Linha 2: Calendarização"), m);
		assertTrue(m.contains("Linha 3: Calendarização Ano-Mês - ano anterior a 2023 (Ano de Início do Projeto - 1)"), m);
		assertTrue(m.contains("Linha 4: Calendarização Ano-Mês - posterior à Data de Fim do Projeto (2026-06-30)"), m);
		// Only typology 10 is selected, so row 1's typology 07 is not selected and is also invalid
		// for action type 01.
		assertTrue(m.contains("Linha 1: Tipologia de Investimento não selecionada"), m);
		assertTrue(m.contains("Linha 1: Tipologia de Investimento selecionada inválida para o Tipo da Ação"), m);
		assertTrue(m.contains("Linha 2 incompleta: Mercado - preenchimento obrigatório"), m);
		assertTrue(m.contains("Linha 2 incompleta: Empresas envolvidas - preenchimento obrigatório"), m);
		assertTrue(m.contains("Linha 3: Empresas envolvidas - Neste Caso Não Preenche"), m);
		assertTrue(m.contains("Linha 3: Copromotor inválido"), m);
		assertTrue(m.contains("Linha 4: o Elegível não pode ser superior ao Investimento"), m);
		// The message for the unknown class 999 has tipo 'W', a warning, not an error.
		assertEquals('W', g.msgs.stream().filter(x -> x.msg.startsWith("Linha 4: despesa classificada")).findFirst().get().tipo);
		assertTrue(m.contains("Obrigatório incluir custos com pessoal"), m);
		// Without the settings below, neither the 25-million limit nor the Lisboa rule is
		// reported.
		assertFalse(m.contains("25 milhões") || m.contains("Aviso de Abertura"), m);
		CParseConfig.hconfig.setProperty("reg_especial", "1");
		CParseConfig.hconfig.setProperty("nuts_invest", "n_pode_lisboa");
		CBData.nuts_ii_lisboa = "50";
		m = msgs(CBData.QInv.validar(null)).toString();
		// reg_especial 1, nuts_invest n_pode_lisboa and NUTS II Lisboa code 50 together bring both
		// messages.
		assertTrue(m.contains("25 milhões") && m.contains("região NUTS II Lisboa"), m);
	}

	@Test
	void ficheiroDaVersao100ConverteEmpresas() throws Exception {
		abrir("1.00 2020-01", "<Promotor><nome>Alfa, Lda.</nome></Promotor><Inv><linha><design>x</design>"
				+ "<empresa>3 - Nome</empresa><empresa_conj>2 - Beta</empresa_conj></linha><linha><design>y</design>"
				+ "<empresa>1 - Alfa, Lda.</empresa></linha></Inv>");
		Q = CBData.QInv;
		// "3 - Nome" becomes copromoter 3, and empresa_conj "2 - Beta" becomes PME 2, leaving
		// empresa empty.
		assertEquals("3|2|", Q.getColValue("coprom", 0) + "|" + Q.getColValue("pme", 0) + "|" + Q.getColValue("empresa", 0));
		// An empresa of 1 gives the promoter's name from Promotor.
		assertEquals("Alfa, Lda.", Q.getColValue("coprom_d", 1));
	}
}
