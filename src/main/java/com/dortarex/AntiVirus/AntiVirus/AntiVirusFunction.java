package com.dortarex.AntiVirus.AntiVirus;

import com.dortarex.AntiVirus.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The scan engine over a loaded virus database. The database is text, one record a line, fields
 * separated by '|':  code|md5 of the infected file (hex)|<package>.apk of an infected app|name
 */
public final class AntiVirusFunction {
	/*
	 * The records, in file order; a record's index is its line among the records.
	 */
	private final ArrayList<String[]> records = new ArrayList<String[]>();

	/**
	 * Reads the database; lines with fewer than four fields are skipped.
	 */
	public AntiVirusFunction(InputStream in) throws IOException {
		// Records are decoded as UTF-8 whatever the platform default is.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// The -1 limit keeps trailing empty fields, so "c|m|p|" still gives 4 fields, the last
			// one empty.
			String[] fields = line.trim().split("\\|", -1);
			if (fields.length >= 4) {
				records.add(fields);
			}
		}
	}

	/**
	 * Returns the index of the matching record, or -1 when clean. Mode 0 matches the MD5 of the
	 * file at path, or the name when one is given; mode 1 matches the name (<package>.apk) only.
	 */
	public int ScanFile(String path, String name, String unused, int mode) {
		String md5 = null;
		// Only mode 0 hashes the file. An unreadable file leaves md5 null, so only the name can
		// match.
		if (mode == 0 && path != null && !path.equals("")) {
			byte[] data = AppUtils.readFile(path);
			md5 = data == null ? null : AppUtils.getMd5(data);
		}
		boolean byName = name != null && !name.equals("");
		for (int i = 0; i < records.size(); i++) {
			String[] record = records.get(i);
			// The MD5 is compared ignoring case and the name exactly. The first matching record
			// wins, so the file order decides which index comes back.
			if ((md5 != null && md5.equalsIgnoreCase(record[1])) || (byName && name.equals(record[2]))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Field of a record: 0 code, 1 MD5, 2 package file name, 3 virus name; "" when out of range.
	 */
	public String GetVirusDetails(int index, int field) {
		// The index is a position in records, so records must keep file order.
		if (index < 0 || index >= records.size() || field < 0 || field > 3) {
			return "";
		}
		return records.get(index)[field];
	}
}
