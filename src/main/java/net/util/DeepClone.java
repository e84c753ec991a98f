package net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copia en profundidad de un objeto serializable.
 */
public class DeepClone {

	private DeepClone() {
	}

	/**
	 * @param objeto Objeto serializable.
	 * @return Una copia independiente del objeto.
	 */
	public static Object clone(Object objeto) throws IOException, ClassNotFoundException {
		// The copy is made by a serialization round trip. Every reachable object must be
		// Serializable, or writeObject throws NotSerializableException.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream salida = new ObjectOutputStream(bytes);
		salida.writeObject(objeto);
		// The stream is closed before toByteArray so that buffered data is flushed into the bytes.
		salida.close();
		ObjectInputStream entrada = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		return entrada.readObject();
	}
}
