package com.belmeza.sics4.header;

import com.belmeza.sics4.exceptions.ExecuteException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A class that conceptually represents the .properties file. This class is
 * exclusively used to access a .properties file and has its roots of modal
 * parameters concept. To understand in-depth what .properties files are please
 * consult the Java reference on this subject. The only method contained in the
 * class is used to load the .properties file and store its content in the
 * defaultValues field.
 */
public class DefaultModalParameterLoader {

	/**
	 * One static Properties shared by the whole JVM; every ModalParameterList starts from a copy
	 * of it, so a change through one task stays in that task.
	 */
	private static final Properties defaultValues = new Properties();

	/** Method that takes a FileInputStream as a parameter (that will be a .properties file), loads it into the
	 *   defaultValues Properties member
	 *
	 * @param input a FileInput stream from the .properties file to be loaded into the defaultValues field
	 * @throws ExecuteException if the .properties file cannot be read
	 */
	public static void loadDefaultValues(FileInputStream input) throws ExecuteException {
		try {
			// Loading merges into the existing keys instead of clearing them, and the stream is
			// not closed here.
			defaultValues.load(input);
		} catch (IOException e) {
			// The IOException is turned into an ExecuteException with line 0 and an empty source
			// string, because no script line is involved.
			throw new ExecuteException(0,"",e.getMessage());
		}
	}

	/** Accessor method to get the defaultValues field
	 *
	 */
	public static Properties getDefaultValues() {
		return defaultValues;
	}
}
