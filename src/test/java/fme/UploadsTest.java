/*
 * Checks the uploads page. Documents 1 and 3 start marked applicable. The icon beside each
 * document shows a warning until its upload box is ticked and information after that, and none
 * when the document is not applicable. Validation requires the applicable documents and limits the
 * notes to 32000 characters. Clearing keeps the applicable marks, and the values survive saving
 * and reopening. p() fetches the page again on each call, so after fmeApp.init it returns the page
 * as it now stands.
 */
package fme;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class UploadsTest extends FmeTest {
	Frame_Uploads p() {
		return (Frame_Uploads) fmeApp.Paginas.getPage("Uploads");
	}

	@Test
	void documentos1e3AplicaveisComIconePorEstado() {
		Frame_Uploads p = p();
		assertTrue(p.jCheckBox_Aplicavel_1.isSelected() && p.jCheckBox_Aplicavel_3.isSelected());
		assertFalse(p.jCheckBox_Aplicavel_2.isSelected());
		// jLabel_Icon is indexed from 0, so index 0 is document 1.
		assertSame(UIManager.getIcon("OptionPane.warningIcon"), p.jLabel_Icon[0].getIcon());
		assertNull(p.jLabel_Icon[1].getIcon());
		p.jCheckBox_Upload_1.doClick();
		assertSame(UIManager.getIcon("OptionPane.informationIcon"), p.jLabel_Icon[0].getIcon());
	}

	@Test
	void validacao() {
		Frame_Uploads p = p();
		assertEquals("[Documento 1 - preenchimento obrigatório, Documento 3 - preenchimento obrigatório]",
				msgs(CBData.Uploads.validar(null)).toString());
		p.jCheckBox_Upload_1.doClick();
		p.jCheckBox_Upload_3.doClick();
		assertTrue(CBData.Uploads.validar(null).msgs.isEmpty());
		p.getJTextArea_Obs().setText("x".repeat(32001));
		// With both uploads ticked, only the length message remains.
		assertEquals("[Texto demasiado extenso. Por favor, abrevie até 32000 caracteres.]",
				msgs(CBData.Uploads.validar(null)).toString());
	}

	@Test
	void limparMantemAplicaveis() {
		Frame_Uploads p = p();
		p.jCheckBox_Upload_1.doClick();
		p.jTextField_FileUpld_1.setText("a.pdf");
		p.jTextField_FileSrvUpld_3.setText("srv.pdf");
		// Clearing resets the upload box and both file fields but keeps the applicable marks, so
		// document 1 shows the warning again.
		fmeApp.limpar_pagina("Uploads");
		assertFalse(p.jCheckBox_Upload_1.isSelected());
		assertEquals("", p.jTextField_FileUpld_1.getText() + p.jTextField_FileSrvUpld_3.getText());
		assertTrue(p.jCheckBox_Aplicavel_1.isSelected() && p.jCheckBox_Aplicavel_3.isSelected());
		assertSame(UIManager.getIcon("OptionPane.warningIcon"), p.jLabel_Icon[0].getIcon());
	}

	@Test
	void reabertoMostraOsMesmosValores() throws Exception {
		p().jCheckBox_Upload_3.doClick();
		p().jTextField_FileUpld_3.setText("acordos.pdf");
		File f = File.createTempFile("fme", ".xml");
		f.deleteOnExit();
		// Saves to a temporary file, rebuilds the app with init, then reopens the file.
		CBData.gravar(f);
		fmeApp.init();
		CBData.abrir(f);
		assertTrue(p().jCheckBox_Upload_3.isSelected());
		assertEquals("acordos.pdf", p().jTextField_FileUpld_3.getText());
		assertSame(UIManager.getIcon("OptionPane.informationIcon"), p().jLabel_Icon[2].getIcon());
		// Document 3 was ticked and shows information, while document 1 was not and keeps the
		// warning.
		assertSame(UIManager.getIcon("OptionPane.warningIcon"), p().jLabel_Icon[0].getIcon());
	}
}
