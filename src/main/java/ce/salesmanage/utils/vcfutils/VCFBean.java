/*
 * Holds one contact: a single name and company string plus a list per multi-valued field. Every
 * field is public and starts null, so callers must assign the lists before adding to them;
 * toString prints all twelve fields.
 */
package ce.salesmanage.utils.vcfutils;

import java.util.ArrayList;

public class VCFBean  {
    public String name;
    public String gongsi;
    public ArrayList<String> tels;
    public ArrayList<String> zuojis;
    public ArrayList<String> mails;
    public ArrayList<String> qqs;
    public ArrayList<String> bumens;
    public ArrayList<String> places;
    public ArrayList<String> addresses;
    public ArrayList<String> postcodes;
    public ArrayList<String> faxs;
    public ArrayList<String> urls;

    @Override
    public String toString() {
        return "VCFBean [name=" + name + ", gongsi=" + gongsi + ", tels=" + tels + ", zuojis=" + zuojis + ", mails=" + mails + ", qqs=" + qqs + ", bumens=" + bumens + ", places=" + places + ", addresses=" + addresses + ", postcodes=" + postcodes + ", faxs=" + faxs + ", urls=" + urls + "]";
    }
}
