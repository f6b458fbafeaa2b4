/*
 * Turns a Wavefront OBJ asset into a Model of unindexed triangles. load reads every line, collects
 * v, vn and vt records into flat arrays and f records into per-corner index arrays, then writes
 * one interleaved vertex per corner: position, then texture coordinates if any vt was seen, then a
 * normal if any vn was seen. Any read or parse failure becomes a RuntimeException naming the file,
 * and the stream is closed either way.
 */
package com.obvora.framework.a;

import com.obvora.framework.gl.Model;
import com.obvora.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ObjLoader {

	/**
	 * OBJ indices count from 1, or backwards from the newest entry when negative: "3" gives 2, and
	 * "-1" with 5 entries read so far gives 4.
	 */
	static int parseIndex(String token, int size) {
		int idx = Integer.parseInt(token);
		if (idx < 0)
			return size + idx;
		else
			return idx - 1;
	}

	public static Model load(GLGame game, String fileName) {
		InputStream in = null;
		try {
			in = game.getFileIO().readAsset(fileName);
			List<String> lines = readLines(in);
			// Buffers are sized from the line count because no line adds more than three floats or
			// three indices, so filling them cannot run past the end.
			float[] vertices = new float[lines.size() * 3];
			float[] normals = new float[lines.size() * 3];
			float[] texCoords = new float[lines.size() * 2];
			int numVertices = 0;
			int vertOffset = 0;
			int numNormals = 0;
			int normOffset = 0;
			int numTexCoords = 0;
			int texOffset = 0;
			int numFaces = 0;
			int[] vIndices = new int[lines.size() * 3];
			int[] nIndices = new int[lines.size() * 3];
			int[] vtIndices = new int[lines.size() * 3];
			int indOffset = 0;
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				String[] tokens;
				if (line.startsWith("v ")) {
					tokens = line.split("[ ]+");
					vertices[vertOffset] = Float.parseFloat(tokens[1]);
					vertices[vertOffset + 1] = Float.parseFloat(tokens[2]);
					vertices[vertOffset + 2] = Float.parseFloat(tokens[3]);
					vertOffset += 3;
					numVertices++;
				} else if (line.startsWith("vn ")) {
					tokens = line.split("[ ]+");
					normals[normOffset] = Float.parseFloat(tokens[1]);
					normals[normOffset + 1] = Float.parseFloat(tokens[2]);
					normals[normOffset + 2] = Float.parseFloat(tokens[3]);
					normOffset += 3;
					numNormals++;
				} else if (line.startsWith("vt")) {
					tokens = line.split("[ ]+");
					texCoords[texOffset] = Float.parseFloat(tokens[1]);
					texCoords[texOffset + 1] = Float.parseFloat(tokens[2]);
					numTexCoords++;
					texOffset += 2;
				} else if (line.startsWith("f ")) {
					// Only the first three corners are read, so each f record is taken as a
					// triangle.
					tokens = line.split("[ ]+");
					String[] parts = tokens[1].split("/");
					vIndices[indOffset] = parseIndex(parts[0], numVertices);
					// Corners are v, v/vt, v//vn or v/vt/vn; missing or empty parts leave their index at 0.
					if (parts.length > 2)
						nIndices[indOffset] = parseIndex(parts[2], numNormals);
					if (parts.length > 1 && parts[1].length() > 0)
						vtIndices[indOffset] = parseIndex(parts[1],
								numTexCoords);
					indOffset++;

					parts = tokens[2].split("/");
					vIndices[indOffset] = parseIndex(parts[0], numVertices);
					if (parts.length > 2)
						nIndices[indOffset] = parseIndex(parts[2], numNormals);
					if (parts.length > 1 && parts[1].length() > 0)
						vtIndices[indOffset] = parseIndex(parts[1],
								numTexCoords);
					indOffset++;

					parts = tokens[3].split("/");
					vIndices[indOffset] = parseIndex(parts[0], numVertices);
					if (parts.length > 2)
						nIndices[indOffset] = parseIndex(parts[2], numNormals);
					if (parts.length > 1 && parts[1].length() > 0)
						vtIndices[indOffset] = parseIndex(parts[1],
								numTexCoords);
					indOffset++;

					numFaces++;
				}
			}

			// Floats per vertex: 3 for position, plus 2 when texture coordinates exist and 3 when
			// normals exist, so 8 with both.
			int validAttributes = 3;
			if (numTexCoords > 0)
				validAttributes += 2;
			if (numNormals > 0)
				validAttributes += 3;
			float[] mesh = new float[numFaces * 3 * validAttributes];
			int i = 0;
			for (int j = 0; j < numFaces * 3; j++) {
				// Stored indices count elements, so each is multiplied by its source array's
				// stride to reach the first float.
				int index = vIndices[j] * 3;
				mesh[i++] = vertices[index++];
				mesh[i++] = vertices[index++];
				mesh[i++] = vertices[index++];

				if (numTexCoords > 0) {
					index = vtIndices[j] * 2;
					mesh[i++] = texCoords[index++];
					// The v coordinate is flipped, so 0.25 in the file is stored as 0.75.
					mesh[i++] = 1.0f - texCoords[index++];
				}

				if (numNormals > 0) {
					index = nIndices[j] * 3;
					mesh[i++] = normals[index++];
					mesh[i++] = normals[index++];
					mesh[i++] = normals[index++];
				}
			}

			Model result = new Model(game.getGLGraphics(), numFaces * 3, 0,
					false, numTexCoords > 0, numNormals > 0);
			result.setVertices(mesh, 0, mesh.length);
			return result;
		} catch (Exception ex) {
			throw new RuntimeException("couldn't load '" + fileName + "'", ex);
		} finally {
			if (in != null)
				try {
					// A failing close is swallowed so it cannot replace the returned model or the
					// exception already being thrown.
					in.close();
				} catch (Exception ex) {
				}
		}
	}

	static List<String> readLines(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		return lines;
	}
}
