/*
 * Reads a vCard stream as UTF-8 text, passes the whole text to VCardParser with a VDataBuilder,
 * then walks the resulting VNode list property by property. The instance overload sorts each
 * property value by property name into one public list per field. Values from every contact in the
 * stream therefore land in the same lists, and repeated calls keep appending. The static overload
 * does the same read and parse but keeps nothing. The getters return the live lists; getBumens
 * also trims its list when called, and isSetEqual decides which list a TEL value joins.
 */
package ce.salesmanage.utils.vcfutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReadExample {


	/**
	 * The instance parseVCF fills these lists and never clears them, so parsing two streams with
	 * one object mixes their values.
	 */
	public ArrayList<String> names = new ArrayList<>();
	public ArrayList<String> gongSis = new ArrayList<>();
	public ArrayList<String> tels = new ArrayList<>();
	public ArrayList<String> zuoJis = new ArrayList<>();
	public ArrayList<String> mails = new ArrayList<>();
	public ArrayList<String> qqs = new ArrayList<>();
	public ArrayList<String> bumens = new ArrayList<>();
	public ArrayList<String> places = new ArrayList<>();
	public ArrayList<String> addresses = new ArrayList<>();
	public ArrayList<String> postCodes = new ArrayList<>();
	public ArrayList<String> faxs = new ArrayList<>();
	public ArrayList<String> urls = new ArrayList<>();
	public ArrayList<String> wechats = new ArrayList<>();

	public  static void parseVCF(Context context,InputStream in) {
		VCardParser vCardParser = new VCardParser();
		VDataBuilder builder = new VDataBuilder();



		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String data = "";
		try {
			String temp;
			// Lines are rejoined with "\n", so a last line without a break gains one and CR LF
			// endings reach the parser as LF.
			while ((temp = reader.readLine()) != null) {
				data += temp + "\n";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		boolean parsed = false;
		try {
			parsed = vCardParser.parse(data, "UTF-8", builder);
		} catch (VCardException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!parsed) {
			try {
				throw new VCardException("Could not parse vCard file: ");
			} catch (VCardException e) {
				e.printStackTrace();
			}
		}

		List<VNode> pimContacts = builder.vNodeList;

		for (VNode contact : pimContacts) {


			for (PropertyNode prop : contact.propList) {

				if ("FN".equals(prop.propName)) {
					String name = prop.propValue;

					break;
				}

			}

		}

	}

	/**
	 * Given a ByteArrayInputStream, an instance call resolves to this overload rather than the
	 * static one, because its parameter type is more specific.
	 */
	public void parseVCF(Context context, ByteArrayInputStream in) {
		VCardParser vCardParser = new VCardParser();
		VDataBuilder builder = new VDataBuilder();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String data = "";
		try {
			String temp;
			while ((temp = reader.readLine()) != null) {
				data += temp + "\n";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		boolean parsed = false;
		try {
			parsed = vCardParser.parse(data, "UTF-8", builder);
		} catch (VCardException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!parsed) {
			try {
				throw new VCardException("Could not parse vCard file: ");
			} catch (VCardException e) {
				e.printStackTrace();
			}
		}

		List<VNode> pimContacts = builder.vNodeList;

		for (VNode contact : pimContacts) {


			for (PropertyNode prop : contact.propList) {

				// FN and NICKNAME both feed names, so one contact can add two names and list
				// positions do not line up with contacts.
				if ("FN".equals(prop.propName)) {
					names.add(prop.propValue);

				} else if ("NICKNAME".equals(prop.propName)) {
					names.add(prop.propValue);

				} else if ("ORG".equals(prop.propName)) {

					// Semicolons are dropped, so "A;B" becomes "AB"; the same stripped text also
					// goes to gongSis below, so gongSis is never shorter than bumens.
					bumens.add(prop.propValue.replace(";", ""));
					if (gongSis.size() == 1 && gongSis.get(0).length() < (prop.propValue.replace(";", "")).length()) {
						gongSis.add(prop.propValue.replace(";", ""));
					} else {
						gongSis.add(prop.propValue.replace(";", ""));
					}

				} else if ("TEL".equals(prop.propName)) {
					// The number is sorted by its exact TYPE set: {VOICE, CELL} goes to tels,
					// {VOICE, WORK} to zuoJis and {FAX, WORK} to faxs; a lone CELL or any other
					// set matches none and is dropped.
					HashSet<String> telC = new HashSet<>();
					HashSet<String> zuoJiC = new HashSet<>();
					HashSet<String> faxC = new HashSet<>();
					telC.add("VOICE");
					telC.add("CELL");
					zuoJiC.add("VOICE");
					zuoJiC.add("WORK");
					faxC.add("FAX");
					faxC.add("WORK");
					if (isSetEqual(telC, prop.paramMap_TYPE)) {
						tels.add(prop.propValue);
					} else if (isSetEqual(zuoJiC, prop.paramMap_TYPE)) {
						zuoJis.add(prop.propValue);
					} else if (isSetEqual(faxC, prop.paramMap_TYPE)) {
						faxs.add(prop.propValue);
					}

				} else if ("EMAIL".equals(prop.propName)) {
					mails.add(prop.propValue);

				} else if ("X-MS-IMADDRESS".equals(prop.propName)) {
					// Keeps the text after the first "QQ:" up to any second one, so "QQ:12345"
					// yields "12345"; without the prefix the whole value is kept.
					qqs.add(prop.propValue.contains("QQ:") ?
							prop.propValue.split("QQ:", -1)[1] : prop.propValue);

				} else if ("ORG".equals(prop.propName)) {

				} else if ("TITLE".equals(prop.propName)) {
					places.add(prop.propValue);
				} else if ("ADR".equals(prop.propName)) {
					// Both semicolons and spaces go, so ";;No 1 Road;City" becomes "No1RoadCity".
					addresses.add(prop.propValue.replace(";", "").replace(" ", ""));
				} else if ("LABEL".equals(prop.propName)) {
					postCodes.add(prop.propValue);
				} else if ("URL".equals(prop.propName)) {
					urls.add(prop.propValue);
				} else if ("X-IS-SNS".equals(prop.propName)) {
					// Same rule as the QQ value above, with the escaped prefix in place of "QQ:".
					wechats.add(prop.propValue.contains("\u5fae\u4fe1:") ? prop.propValue.split("\u5fae\u4fe1:", -1)[1] : prop.propValue);
				}

			}
		}
	}


	public ArrayList getNames() {
		return names;
	}

	public ArrayList getGongSis() {
		return gongSis;
	}

	public ArrayList<String> getTels() {
		return tels;
	}

	public ArrayList<String> getZuoJis() {
		return zuoJis;
	}

	public ArrayList<String> getMails() {
		return mails;
	}

	public ArrayList<String> getQqs() {
		return qqs;
	}

	/**
	 * gongSis.get(0) cannot fail in the check below, since each ORG that adds to bumens also adds
	 * to gongSis and this class never clears gongSis.
	 */
	public ArrayList<String> getBumens() {
		// The first department is kept unless it repeats the first company; the rest are
		// cleared. Calling it changes the stored list.
		if ((bumens.size() > 0) && !gongSis.get(0).equals(bumens.get(0))) {
			String temp = bumens.get(0);
			bumens.clear();
			bumens.add(temp);
		} else {
			bumens.clear();
		}

		return bumens;
	}

	public ArrayList<String> getPlaces() {
		return places;
	}

	public ArrayList<String> getAddresses() {
		return addresses;
	}

	public ArrayList<String> getPostCodes() {
		return postCodes;
	}

	public ArrayList<String> getFaxs() {
		return faxs;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public ArrayList<String> getWechats() {
		return wechats;
	}

	/**
	 * Two nulls give true; a null, an empty set or differing sizes give false, so two empty sets
	 * do not match. Otherwise each element of set2 must be in set1, which with equal sizes means
	 * equal sets, e.g. {CELL, VOICE} against {VOICE, CELL} is true.
	 */
	public boolean isSetEqual(Set set1, Set set2) {
		if (set1 == null && set2 == null) {
			return true;
		}
		if (set1 == null || set2 == null || set1.size() != set2.size() || set1.size() == 0 || set2.size() == 0) {
			return false;
		}
		boolean ret = true;
		for (Iterator<String> it = set2.iterator(); it.hasNext(); ) {
			String a = it.next();
			if (!set1.contains(a)) {
				ret = false;
			}
		}
		return ret;
	}
}
