/*
 * Reads a model from an XML resource into vertex floats and 16-bit indices, then turns them into
 * GL buffers on request. The constructor walks every start tag once and closes the parser whether
 * parsing succeeds or fails. Each getter uploads a fresh buffer, so it needs a current GL context,
 * and repeated calls create more buffers.
 */
package com.privolix.data;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A model read from an XML resource: <vertices> holds 8 floats per vertex (position 3, normal 3,
 * texture 2) and <indices> the 16-bit triangle indices, both separated by whitespace.
 */
public class DrawModel {

	/**
	 * Stays empty when no vertices tag appears, so such a document yields zero-length data instead
	 * of null.
	 */
	private float[] vertices = new float[0];

	private short[] indices = new short[0];

	public DrawModel(XmlResourceParser xrp) {
		try {
			for (int event = xrp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xrp.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("vertices".equals(xrp.getName())) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the loop's next() carries on after the element.
					String[] values = split(xrp.nextText());
					vertices = new float[values.length];
					for (int i = 0; i < values.length; i++) {
						vertices[i] = Float.parseFloat(values[i]);
					}
				} else if ("indices".equals(xrp.getName())) {
					String[] values = split(xrp.nextText());
					indices = new short[values.length];
					for (int i = 0; i < values.length; i++) {
						// Parsed as int, then narrowed to 16 bits, so 40000 is stored as -25536,
						// which has the same bit pattern.
						indices[i] = (short) Integer.parseInt(values[i]);
					}
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new RuntimeException("Could not read model", e);
		} finally {
			xrp.close();
		}
	}

	private static String[] split(String text) {
		String trimmed = text.trim();
		// Trimming first keeps leading whitespace from producing an empty first token. A blank
		// text gives no values instead of one empty string that parsing would reject.
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	public VertexBuffer getVertexBuffer() {
		return new VertexBuffer(vertices);
	}

	public IndexBuffer getIndexBuffer() {
		return new IndexBuffer(indices);
	}

	/**
	 * The number of indices that glDrawElements draws.
	 */
	public int getFaceCount() {
		return indices.length;
	}
}
