/*
 * Writes an appearance as four colours packed to ints, then transparency and shininess, giving the
 * fixed record WAppearanceReader decodes; the texture is written separately.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.visual.WAppearance;

import java.io.DataOutputStream;
import java.io.IOException;

public class WAppearanceWriter {
	/**
	 * Six 4-byte values (four colour ints, one float and one int) make 24 bytes; the list size
	 * totals rely on this matching write.
	 */
	public static final long SIZE = 6 * 4;
	private final DataOutputStream output;
	
	public WAppearanceWriter(DataOutputStream output) {
		super();
		this.output = output;
	}

	public void write(WAppearance app) throws IOException {
		getOutput().writeInt(app.ambientColor.toHex());
		getOutput().writeInt(app.diffuseColor.toHex());
		getOutput().writeInt(app.emissiveColor.toHex());
		getOutput().writeInt(app.specularColor.toHex());
		getOutput().writeFloat(app.transparency);
		getOutput().writeInt(app.shininess);
	}

	private DataOutputStream getOutput() {
		return this.output;
	}
}
