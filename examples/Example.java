/*
 * Drives the library end to end. A map from column name to one value per transaction goes to
 * createxml_bank for a two-transaction batch. A map from EMV tag to raw bytes then goes to
 * createxml, and its boolean result is printed.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import weltatec.xmllib;

/**
 * A caller of the library, run from the project root where conf_d.conf is: writes a batch file
 * for two transactions, then one txn from EMV tags into the working directory.
 */
public class Example
{
	public static void main(String[] args)
	{
		xmllib lib = new xmllib();

		// Each list is read by index, so entry 0 of every column belongs to the first transaction
		// and entry 1 to the second.
		HashMap<String,List<String>> hm = new HashMap<String,List<String>>();
		hm.put("mti", Arrays.asList("1240", "1240"));
		hm.put("funcd", Arrays.asList("200", "200"));
		hm.put("recnum", Arrays.asList("2", "3"));
		hm.put("ccycdtxn", Arrays.asList("356", "356"));
		hm.put("proccd", Arrays.asList("000000", "000000"));
		hm.put("crdacpbusscd", Arrays.asList("5411", "5812"));
		hm.put("posdatacd", Arrays.asList("510101513001", "510101513001"));
		hm.put("posentmode", Arrays.asList("051", "071"));
		hm.put("poscondcd", Arrays.asList("00", "00"));
		hm.put("actncd", Arrays.asList("000", "000"));
		hm.put("dttmlctxn", Arrays.asList("261215103000", "261215103500"));
		hm.put("pan", Arrays.asList("4512345678901234", "4598765432109876"));
		// amtadd holds a single value, so only index 0 has an entry for it.
		hm.put("amtadd", Arrays.asList("0"));
		hm.put("crdacpttrmid", Arrays.asList("TRM00001", "TRM00002"));
		hm.put("amttxn", Arrays.asList("1500", "2250"));
		hm.put("acqinstcd", Arrays.asList("SBIN0020012", "SBIN0020012"));
		hm.put("ard", Arrays.asList("ARD0001", "ARD0002"));
		hm.put("txnorginstcd", Arrays.asList("SBIN0020012", "SBIN0020012"));
		// The count 2 must match the number of indexes the lists are read at.
		lib.createxml_bank(hm, 2);

		HashMap<String,byte[]> tags = new HashMap<String,byte[]>();
		// Values are raw bytes that createxml writes as uppercase hex, so 9F02 here becomes
		// 000000001500.
		tags.put("9A", new byte[] {0x26, 0x12, 0x15});
		tags.put("9F21", new byte[] {0x10, 0x30, 0x00});
		tags.put("5A", new byte[] {0x45, 0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12, 0x34});
		tags.put("5F34", new byte[] {0x01});
		tags.put("9F1C", new byte[] {0x54, 0x52, 0x4D, 0x31});
		tags.put("9F02", new byte[] {0x00, 0x00, 0x00, 0x00, 0x15, 0x00});
		tags.put("9F03", new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
		tags.put("DF71", new byte[] {0x01});
		tags.put("DF72", new byte[] {0x02});
		// The path ends in a separator because data.xml is joined onto it directly, which puts the
		// file in the working directory.
		System.out.println("createxml returned "+lib.createxml(tags, "./"));
	}
}
