package ce.salesmanage.utils.vcfutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads vCard 2.1 and 3.0 text (one or more BEGIN:VCARD ... END:VCARD records) and hands every
 * record, property, parameter and value to a VBuilder. Folded lines (continued by a leading space
 * or tab) are joined; quoted-printable values (with "=" soft line breaks) are decoded with their
 * CHARSET, else the given charset.
 */
public class VCardParser {

	/**
	 * True when at least one whole record was read; a record without its END or one nested in
	 * another throws.
	 */
	public boolean parse(String data, String charset, VBuilder builder) throws VCardException, IOException {
		List<String> lines = new ArrayList<String>();
		// Folding is undone first, so a property split over several lines is read as one.
		for (String line : data.split("\r?\n")) {
			// An indented first line has nothing to join and is kept as its own line.
			if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
				// Only the first space or tab of a continuation is dropped.
				lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
			} else {
				lines.add(line);
			}
		}
		builder.start();
		boolean inRecord = false, parsed = false;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int colon = line.indexOf(':');
			// Lines without a colon, blank ones included, are skipped.
			if (colon < 0) {
				continue;
			}
			// The value is everything after the first colon, so colons inside it are kept.
			String[] head = line.substring(0, colon).split(";");
			String value = line.substring(colon + 1);
			String name = head[0].trim().toUpperCase(Locale.US);
			if (name.equals("BEGIN")) {
				if (inRecord) {
					throw new VCardNestedException("BEGIN inside a record: " + line);
				}
				// The record type, e.g. "VCARD", goes to the builder in upper case.
				builder.startRecord(value.trim().toUpperCase(Locale.US));
				inRecord = true;
				continue;
			}
			if (name.equals("END")) {
				// An END with no open record is ignored.
				if (inRecord) {
					builder.endRecord();
					parsed = true;
				}
				inRecord = false;
				continue;
			}
			if (!inRecord) {
				continue;
			}
			builder.startProperty();
			// "item1.TEL" gives the group "item1" in its own case and the name "TEL".
			int dot = name.lastIndexOf('.');
			if (dot >= 0) {
				builder.propertyGroup(head[0].trim().substring(0, dot));
				name = name.substring(dot + 1);
			}
			builder.propertyName(name);
			boolean qp = false;
			String valueCharset = charset;
			for (int p = 1; p < head.length; p++) {
				String param = head[p].trim();
				int eq = param.indexOf('=');
				// A bare parameter counts as TYPE, e.g. "TEL;CELL" gives TYPE=CELL, unless it
				// names an encoding.
				String type = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
				String paramValue = eq < 0 ? param : param.substring(eq + 1).trim();
				if (eq < 0 && paramValue.toUpperCase(Locale.US).matches("QUOTED-PRINTABLE|BASE64|[78]BIT")) {
					type = "ENCODING";
				}
				if (type.equals("ENCODING") && paramValue.equalsIgnoreCase("QUOTED-PRINTABLE")) {
					qp = true;
				} else if (type.equals("CHARSET")) {
					// The last CHARSET wins; it is used only for quoted-printable decoding below.
					valueCharset = paramValue;
				}
				builder.propertyParamType(type);
				builder.propertyParamValue(paramValue);
			}
			if (qp) {
				// A trailing "=" is a soft break: it is dropped and the next line joined, with i
				// moving past the joined lines.
				while (value.endsWith("=") && i + 1 < lines.size()) {
					value = value.substring(0, value.length() - 1) + lines.get(++i);
				}
				value = decodeQuotedPrintable(value, valueCharset);
			}
			// Split even for single values; an empty value gives a list of one empty string.
			builder.propertyValues(splitValues(value));
			builder.endProperty();
		}
		// The open record's properties have already gone to the builder by the time this throws.
		if (inRecord) {
			throw new VCardException("END missing at the end of the vCard");
		}
		builder.end();
		return parsed;
	}

	/** Splits at unescaped ";" and undoes the escapes \; \, \\ and \n. */
	private static List<String> splitValues(String value) {
		List<String> values = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A lone backslash at the very end is kept as is.
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				sb.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (c == ';') {
				values.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		values.add(sb.toString());
		return values;
	}

	/** "=E5=BC=A0" with UTF-8 gives "张". */
	private static String decodeQuotedPrintable(String value, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '=' && i + 2 < value.length()) {
				// The two characters after "=" become one byte; NumberFormatException when they
				// are not hex. A "=" among the last two characters is written as is.
				out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				// Other characters are encoded in the same charset, so they join the decoded bytes
				// in one stream.
				out.write(String.valueOf(c).getBytes(charset));
			}
		}
		return out.toString(charset);
	}
}
