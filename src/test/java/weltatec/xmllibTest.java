/*
 * Exercises xmllib against the real conf file and database. Bank batches are found by comparing
 * bank*.xml files in the working directory before and after a call. Single-transaction output is
 * read as data.xml under a temporary directory. Both are parsed with DOM, and fields are looked up
 * by tag name.
 */
package weltatec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runs in the project root, with the shipped conf_d.conf and the database that .ci/run prepares.
 */
class xmllibTest
{
	/**
	 * Every column createxml_bank reads; twoRows fills each one so no transaction lacks a value.
	 */
	static final String[] COLUMNS = {"mti", "funcd", "recnum", "ccycdtxn", "proccd", "crdacpbusscd", "posdatacd",
		"posentmode", "poscondcd", "actncd", "dttmlctxn", "pan", "amtadd", "crdacpttrmid", "amttxn", "acqinstcd",
		"ard", "txnorginstcd"};

	/** Two transactions: each column holds its name and the row index, with numbers where they are needed. */
	static HashMap<String,List<String>> twoRows()
	{
		HashMap<String,List<String>> hm = new HashMap<String,List<String>>();
		for(String column : COLUMNS)
		{
			// Values such as "mti1" show which column and index reached which element.
			hm.put(column, new ArrayList<String>(Arrays.asList(column+"0", column+"1")));
		}
		// recnum and amttxn get numbers, because the output pads them and sums the amounts.
		hm.put("recnum", new ArrayList<String>(Arrays.asList("42", "43")));
		hm.put("amttxn", new ArrayList<String>(Arrays.asList("150", "200")));
		return hm;
	}

	static File[] bankFiles()
	{
		return new File(".").listFiles((dir, name) -> name.startsWith("bank") && name.endsWith(".xml"));
	}

	/** Calls createxml_bank and returns the file it wrote, or null. */
	static File writeBank(HashMap<String,List<String>> hm, int count)
	{
		// Any bank file present before the call is excluded, and at most one new file may appear.
		List<File> before = Arrays.asList(bankFiles());
		new xmllib().createxml_bank(hm, count);
		List<File> written = new ArrayList<File>(Arrays.asList(bankFiles()));
		written.removeAll(before);
		assertTrue(written.size() <= 1);
		return written.isEmpty() ? null : written.get(0);
	}

	static Element parse(File file) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		return doc.getDocumentElement();
	}

	static Element child(Element parent, String name, int index)
	{
		// Searches descendants at any depth; item returns null past the end, so text gives null
		// for an absent element.
		return (Element) parent.getElementsByTagName(name).item(index);
	}

	static String text(Element parent, String name)
	{
		Element element = child(parent, name, 0);
		return element == null ? null : element.getTextContent();
	}

	@Test
	void getDbConnectionConnectsFromConf() throws Exception
	{
		xmllib lib = new xmllib();
		// getDbConnection returns 1 on success and leaves the connection in con.
		assertEquals(1, lib.getDbConnection());
		assertFalse(lib.con.isClosed());
		lib.con.close();
	}

	@Test
	void createxmlBankWritesHeaderTransactionsAndTrailer() throws Exception
	{
		xmllib lib = new xmllib();
		lib.getDbConnection();
		// Row 0's terminal gets acceptor details; terminal "crdacpttrmid1" has no row, so txn 1
		// lacks them.
		PreparedStatement insert = lib.con.prepareStatement("INSERT INTO configurable_tb VALUES (?, ?, ?, ?, ?, ?, ?)");
		String[] row = {"crdacpttrmid0", "ID0", "Shop", "Main St", "Pune", "MH", "356"};
		for(int k = 0; k < row.length; k++)
		{
			insert.setString(k+1, row[k]);
		}
		insert.executeUpdate();
		File file = null;
		try
		{
			file = writeBank(twoRows(), 2);
			Element root = parse(file);
			Element hdr = child(root, "hdr", 0);
			assertEquals(file.getName(), text(hdr, "nUnFlNm"));
			String[][] header = {{"nMTI", "1644"}, {"nFunCd", "260"}, {"nRecNum", "00000001"}, {"nMemInstCd", "SBIN0020012"},
				{"nProdCd", "POS01"}, {"nSetBin", "SBIN23"}, {"nFlCatg", "T"}, {"nVerNum", "01.00"}};
			for(String[] pair : header)
			{
				assertEquals(pair[1], text(hdr, pair[0]));
			}

			Element known = child(root, "txn", 0);
			Element unknown = child(root, "txn", 1);
			// recnum is zero-padded to eight digits: 42 becomes 00000042.
			assertEquals("00000042", text(known, "nRecNum"));
			assertEquals("00000043", text(unknown, "nRecNum"));
			assertEquals("mti1", text(unknown, "nMTI"));
			assertEquals("pan0", text(known, "npan"));
			assertEquals("ard1", text(unknown, "nARD"));
			assertEquals("200", text(unknown, "nAmtTxn"));
			String[] acceptor = {"nCrdAcpIdCd", "nCrdAcpNm", "nCrdAcpLoc", "nCrdAcpCity", "nCrdAcpStNm", "nCrdAcpCtryCd"};
			for(int k = 0; k < acceptor.length; k++)
			{
				// row[0] is the lookup key, so the acceptor fields line up with row[1] to row[6].
				assertEquals(row[k+1], text(known, acceptor[k]));
				assertNull(text(unknown, acceptor[k]));
			}

			Element tlr = child(root, "tlr", 0);
			// The trailer's nRecNum is the transaction count plus two, and nRnTtlAmt is 150 + 200
			// = 350 padded to fifteen digits.
			assertEquals("00000002", text(tlr, "nTxnCnt"));
			assertEquals("00000004", text(tlr, "nRecNum"));
			assertEquals("000000000000350", text(tlr, "nRnTtlAmt"));
		}
		finally
		{
			// Removes the inserted row even when an assertion fails, so later runs start from the
			// same table.
			PreparedStatement delete = lib.con.prepareStatement("DELETE FROM configurable_tb WHERE crdacpttrmid = ?");
			delete.setString(1, row[0]);
			delete.executeUpdate();
			lib.con.close();
			if(file != null)
			{
				file.delete();
			}
		}
	}

	@Test
	void createxmlBankLeavesOutMissingOptionalEntry() throws Exception
	{
		HashMap<String,List<String>> hm = twoRows();
		// A column shorter than the count, or empty, leaves that element out for the missing
		// indexes instead of failing.
		hm.put("ard", Arrays.asList("A1"));
		hm.put("recnum", Arrays.asList());
		File file = writeBank(hm, 2);
		try
		{
			Element root = parse(file);
			assertEquals("A1", text(child(root, "txn", 0), "nARD"));
			assertNull(text(child(root, "txn", 1), "nARD"));
			assertNull(text(child(root, "txn", 0), "nRecNum"));
		}
		finally
		{
			file.delete();
		}
	}

	@Test
	void createxmlBankTotalsAmountsAndWritesNoFileForNonNumericAmount() throws Exception
	{
		HashMap<String,List<String>> hm = twoRows();
		// Each amount fits an int, but the total 4000000000 does not, so the trailer shows the sum
		// is not kept in an int.
		hm.put("amttxn", Arrays.asList("2000000000", "2000000000"));
		File file = writeBank(hm, 2);
		try
		{
			assertEquals("000004000000000", text(child(parse(file), "tlr", 0), "nRnTtlAmt"));
		}
		finally
		{
			file.delete();
		}
		// One non-numeric amount means no file is written at all.
		hm.put("amttxn", Arrays.asList("150", "x"));
		assertNull(writeBank(hm, 2));
	}

	/**
	 * Bytes such as 0x5F, 0xAB and 0xEF check uppercase hex output, including negative bytes.
	 */
	static HashMap<String,byte[]> tags()
	{
		HashMap<String,byte[]> hm = new HashMap<String,byte[]>();
		hm.put("9A", new byte[] {0x26, 0x12, 0x15});
		hm.put("9F21", new byte[] {0x10, 0x30, 0x5F});
		hm.put("5A", new byte[] {0x45, 0x12, (byte) 0xAB, (byte) 0xCD});
		hm.put("5F34", new byte[] {0x01});
		hm.put("9F1C", new byte[] {0x54, 0x31});
		hm.put("9F02", new byte[] {0x00, 0x01, 0x50});
		hm.put("9F03", new byte[] {0x00, 0x0A});
		hm.put("DF71", new byte[] {(byte) 0xEF});
		hm.put("DF72", new byte[] {0x02});
		return hm;
	}

	@Test
	void createxmlWritesHexIntoPath(@TempDir Path dir) throws Exception
	{
		assertTrue(new xmllib().createxml(tags(), dir+File.separator));
		Element txn = child(parse(dir.resolve("data.xml").toFile()), "txn", 0);
		// nDtTmLcTxn joins the hex of 9A and 9F21: "261215" + "10305F".
		String[][] expected = {{"nDtTmLcTxn", "26121510305F"}, {"nPAN", "4512ABCD"}, {"nPSN", "01"}, {"nCrdAcptTrmId", "5431"},
			{"nAmtTxn", "000150"}, {"nAmtAdd", "000A"}, {"nMovTyp", "EF"}, {"nTxnTypq", "02"}};
		for(String[] pair : expected)
		{
			assertEquals(pair[1], text(txn, pair[0]));
		}
	}

	@Test
	void createxmlOptionalAndRequiredTags(@TempDir Path dir) throws Exception
	{
		HashMap<String,byte[]> hm = tags();
		// Without 5F34 and 9F03 the file is still written, just without nPSN and nAmtAdd.
		hm.remove("5F34");
		hm.remove("9F03");
		assertTrue(new xmllib().createxml(hm, dir+File.separator));
		Element txn = child(parse(dir.resolve("data.xml").toFile()), "txn", 0);
		assertNull(text(txn, "nPSN"));
		assertNull(text(txn, "nAmtAdd"));

		// Without 5A createxml returns false and does not create the target directory.
		hm.remove("5A");
		assertFalse(new xmllib().createxml(hm, dir+File.separator+"other"+File.separator));
		assertFalse(dir.resolve("other").toFile().exists());
	}

	@Test
	void randomNumGivesTwoBytes()
	{
		assertEquals(2, new xmllib().randomNum().length);
	}
}
