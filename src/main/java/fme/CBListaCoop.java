package fme;

import java.util.Vector;

/** Lista dos promotores de uma candidatura em cooperação (CBRegisto_Promotor). */
class CBListaCoop {
	Vector<CBRegisto_Promotor> Lista_Promotor = new Vector<CBRegisto_Promotor>();
}
