package com.talletia.modp.crash.component.android.serialization;

import java.io.InputStream;
import java.io.OutputStream;

/// <Description>
/// <para>Defines the serialization of object graphs. </para>
/// </Description>
public interface Serializer {
	/// <summary>
	/// <para>Deserializes a text string into an object graph. </para>
	/// </summary>
	<T> T deserialize(Class<T> type, String data);

	/// <summary>
	/// <para>Reads from a data stream to an object graph. </para>
	/// </summary>
	<T> T readStream(Class<T> type, InputStream source);

	/// <summary>
	/// <para>Serializes an object graph into a text string. </para>
	/// </summary>
	String serialize(Object source);

	/// <summary>
	/// <para>Serializes an object graph into a stream. </para>
	/// </summary>
	void writeStream(OutputStream target, Object source);
}
