/*
 * Supplies the lookup tables behind the combos, each a CTabela with the code in column 0. Most are
 * fixed. Feiras, PME and Empresas start empty and rebuild their rows in refresh from the current
 * form data in CBData, so they are only filled once CBData.refresh_tabelas runs.
 */
package fme;

import java.util.Vector;

/** Tabelas de consulta do formulário. */
class CTabelas {
	static CTabela TipoAccao = new CTabela(new String[][] {
			{ "01", "Participação em feiras internacionais", "10" },
			{ "02", "Ações de prospeção de mercados", "10" },
			{ "03", "Marketing internacional", "10" },
			{ "04", "Qualificação e certificação", "07" } });

	static CTabela TipoInovacao = new CTabela(new String[][] {
			{ "1", "Inovação de produto" },
			{ "2", "Inovação de processo" },
			{ "3", "Inovação organizacional" },
			{ "4", "Inovação de marketing" } });

	static CTabela Dimensao = new CTabela(new String[][] {
			{ "1", "Micro" }, { "2", "Pequena" }, { "3", "Média" }, { "4", "Não PME" } });

	static CTabela Cae = new CTabela(new String[][] {
			{ "10711", "Panificação" },
			{ "25110", "Fabricação de estruturas de construções metálicas" },
			{ "55111", "Hotéis com restaurante" },
			{ "56101", "Restaurantes tipo tradicional" },
			{ "62010", "Atividades de programação informática" },
			{ "77210", "Aluguer de bens recreativos e desportivos" },
			{ "79110", "Atividades das agências de viagem" },
			{ "93110", "Gestão de instalações desportivas" } });

	static CTabela Concelhos = new CTabela(new String[][] {
			{ "0303", "Braga", "112" },
			{ "1312", "Porto", "11A" },
			{ "0101", "Águeda", "16D" },
			{ "0603", "Coimbra", "16E" },
			{ "1106", "Lisboa", "170" },
			{ "0705", "Évora", "187" },
			{ "0805", "Faro", "150" },
			{ "9999", "Estrangeiro", "99" } });

	static CTabela NUTS_II = new CTabela(new String[][] {
			{ "11", "Norte" }, { "15", "Algarve" }, { "16", "Centro" }, { "17", "Lisboa" }, { "18", "Alentejo" } });

	static CTabela SimNao = new CTabela(new String[][] { { "S", "Sim" }, { "N", "Não" } });

	static CTabela TipoDesp = new CTabela(new String[][] {
			{ "311", "Viagens e alojamento" },
			{ "312", "Aluguer de espaços em feiras" },
			{ "321", "Material promocional" },
			{ "331", "Estudos de mercado" },
			{ "340", "Prospeção e presença em mercados" },
			{ "501", "Despesas de promoção conjunta" },
			{ "718", "Custos com pessoal técnico" },
			{ "999", "Despesas não elegíveis" } });

	static CTabela Pais = new CTabela(new String[][] {
			{ "DE", "Alemanha" }, { "AO", "Angola" }, { "ES", "Espanha" }, { "US", "Estados Unidos" }, { "FR", "França" } });

	static CTabela TipoProj = new CTabela(new String[][] {
			{ "07", "Qualificação" }, { "10", "Internacionalização" } });

	static CTabela ImpCustos = new CTabela(new String[][] {
			{ "01", "Custos de preparação" },
			{ "02", "Custos transversais" },
			{ "03", "Custos imputados a uma PME" },
			{ "04", "Custos comuns" } });

	static CTabela RubricasSNC = new CTabela(new String[][] {
			{ "43", "Ativos intangíveis" },
			{ "62", "Fornecimentos e serviços externos" },
			{ "63", "Gastos com o pessoal" } });

	/** accao, design e tipo de cada ação numerada, depois AP e TR. */
	static CTabela Feiras = new CTabela(new String[0][]) {
		// Only rows with a non-empty accao are listed. AP and TR are always added at the end, so
		// the table is never empty after a refresh.
		void refresh() {
			Vector<String[]> v = new Vector<String[]>();
			for (int i = 0; i < CBData.Feiras.dados.size(); i++)
				if (!CBData.Feiras.getColValue("accao", i).equals(""))
					v.add(new String[] { CBData.Feiras.getColValue("accao", i),
							CBData.Feiras.getColValue("design", i), CBData.Feiras.getColValue("tipo", i) });
			v.add(new String[] { "AP", "Ações preparatórias", "" });
			v.add(new String[] { "TR", "Ações transversais", "" });
			// d is replaced, not edited, so a combo shows the new rows the next time it is filled.
			d = v.toArray(new String[0][]);
		}
	};

	/** n_ordem e design de cada empresa preenchida. */
	static CTabela PME = new CTabela(new String[0][]) {
		// Uses isRowEmpty, so a row counts when any column besides the first is filled.
		void refresh() {
			Vector<String[]> v = new Vector<String[]>();
			for (int i = 0; i < CBData.PME.dados.size(); i++)
				if (!CBData.PME.isRowEmpty(i))
					v.add(new String[] { CBData.PME.getColValue("n_ordem", i), CBData.PME.getColValue("design", i) });
			d = v.toArray(new String[0][]);
		}
	};

	/** O promotor, com o número 1; "Promotor" enquanto o formulário não tem o nome. */
	static CTabela Empresas = new CTabela(new String[0][]) {
		void refresh() {
			String nome = CBData.Promotor.getByName("nome").v;
			// Always exactly one row, with code "1".
			d = new String[][] { { "1", nome.equals("") ? "Promotor" : nome } };
		}
	};
}
