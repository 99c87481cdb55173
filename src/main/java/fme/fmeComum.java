package fme;

/**
 * Serviço de dados das empresas: o endereço base vem da propriedade de sistema "fme.atend_pas"
 * (por exemplo -Dfme.atend_pas=http://localhost:8081/). Sem ela o formulário trabalha offline.
 */
class fmeComum {
	static String atend_pas = System.getProperty("fme.atend_pas", "");
	static boolean ON = atend_pas.length() > 0;
}
