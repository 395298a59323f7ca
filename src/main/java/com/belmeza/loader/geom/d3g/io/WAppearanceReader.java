/*
 * Reads one appearance record of 24 bytes: four packed colour ints (ambient, diffuse, emissive,
 * specular), a float transparency and an int shininess, in the order WAppearanceWriter emits them.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.visual.WAppearance;

import java.io.DataInputStream;
import java.io.IOException;

public class WAppearanceReader {
	private final DataInputStream input;

	public WAppearanceReader(DataInputStream input) {
		super();
		this.input = input;
	}

	/**
	 * The texture is not part of this record, so it is left unset here; WShapeListReader fills it
	 * from the texture record that follows.
	 */
	public WAppearance read() throws IOException {
		WAppearance app = new WAppearance();
		app.ambientColor.setColor(getInput().readInt());
		app.diffuseColor.setColor(getInput().readInt());
		app.emissiveColor.setColor(getInput().readInt());
		app.specularColor.setColor(getInput().readInt());
		app.transparency = getInput().readFloat();
		app.shininess = getInput().readInt();
		return app;
	}

	private DataInputStream getInput() {
		return this.input;
	}
}
