/*
 * Builds XML transaction files with the JDK DOM and Transformer APIs. createxml_bank takes
 * per-field lists of row values and writes a File element with three parts in order: an hdr block
 * filled from the "header" section of conf_d.conf, one txn per row index below count, and a tlr
 * block. Each txn is enriched with card-acceptor columns looked up in the database through
 * getDbConnection on a separate instance. The tlr block carries the zero-padded row count, a
 * record number and the running amount total. createxml instead turns a map of tag names to raw
 * bytes into a single txn under a bare txnblock root and writes it as hex. Both methods print the
 * same XML to standard output after saving the file, and the header, trailer and per-row string
 * fields live on the instance, so each call overwrites what an earlier call left there.
 */
package weltatec;

import FileParser.ParseFile;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class xmllib {
   /**
    * Set only by getDbConnection. It stays null when that method fails, so prepareStatement on it
    * then throws and createxml_bank's outer catch ends the build with no file written.
    */
   Connection con = null;
   public byte[]  mti;
   public byte[]  funcd;
   public byte[]  recnum;
   /**
    * createxml stores each looked-up tag value in these fields before hex conversion, so after a
    * call they hold that call's raw bytes, with null for an absent optional tag.
    */
   public byte[]  dtlctxn = null;
   public byte[]  tmlctxn = null;
   public byte[]  pan = null;
   public byte[]  psn = null;
   public byte[]  ard;
   public byte[]  acqinstcd;
   public byte[]  crdacpttrmid = null;
   public byte[]  amttxn = null;
   public byte[]  ccycdtxn;
   public byte[]  amtadd = null;
   public byte[] txnorginstcd;
   public byte[] proccd;
   public byte[] posentmode;
   public byte[] poscondcd;
   public byte[] posdatacd;
   public byte[] crdacpbusscd;
   public byte[] actncd;
   public byte[] crdacpldcd;
   public byte[] crdacpnm;
   public byte[] crdacploc;
   public byte[] crdacpcity;
   public byte[] crdacpstnm;
   public byte[] crdacpctrycd;
   public byte[] movtyp = null;
   public byte[] txntypq = null;
   /**
    * Hold the current row's optional values in createxml_bank, where null means the matching
    * element is left out of that txn.
    */
   String mti_s=null;
   String funcd_s=null;
   String recnum_s=null;
   String ccycdtxn_s=null;
   String proccd_s=null;
   String crdacpbusscd_s=null;
   String posentmode_s=null ;
   String posdatacd_s=null;
   String poscondcd_s=null;
   String actncd_s=null;
   String acqinstcd_s=null;
   String ard_s= null;
   String txnorginstcd_s=null;
   
   
   /**
    * Values emitted in hdr. mti_h and funcd_h are also copied into the trailer, so the trailer
    * repeats whatever the conf supplied for the header.
    */
   String mti_h = "1644";
   String funcd_h = "260";
   String recnum_h = "00000001";
   
   /**
    * Set once per createxml_bank call and reused for the header timestamp, both nUnFlNm values and
    * the output file name, so all of them carry the same instant.
    */
   String dttmflgen_h = null;
   String meminstcd_h = "SBIN0020012";
   String unflnm_h = "";
   
   String prodcd_h = "POS01";
   String setbin_h = "SBIN23";
   
   String flcatg_h = "T";
   String vernum_h = "01.00";
   
   
   /**
    * mti_t and funcd_t are overwritten from the header before use, while recnum_t, txncnt_t and
    * rnttlamt_t are computed after the txn loop from count and the amount sum.
    */
   String mti_t = "1644";
   String funcd_t = "260";
   String recnum_t =  null;
   String unflnm_t = "";
   String txncnt_t = null;
   String rnttlamt_t = null;
   
   /**
    * hm must hold a list under every key read below, because hm.get returns null for a missing key
    * and the size or get call then throws. The dttmlctxn, pan, crdacpttrmid and amttxn lists are
    * read without a size check, so each needs at least count entries. Any exception is printed and
    * swallowed, and the method returns normally with no file written.
    */
   public void createxml_bank(HashMap<String,List<String>> hm,int count)
   {
	   try {
		  
		    int i = 0;
		    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    Document doc = dBuilder.newDocument();
		    
		    //// creating file tag ////
		    Element file = doc.createElement("File");
		    // File is the document root, and hdr, txnblock and tlr are appended to it in that
		    // order, which fixes their order in the output.
		    doc.appendChild(file);
		    
		    //// header values from the conf file ////
			// These conf values replace the field initializers on every call.
			HashMap<String,String> HM2 = ParseFile.GetVal("conf_d.conf",new String[] {"header"});
			mti_h=HM2.get("header.mti");
			funcd_h=HM2.get("header.funcd");
			recnum_h=HM2.get("header.recnum");
			meminstcd_h=HM2.get("header.meminstidcd");
			prodcd_h=HM2.get("header.prodcd");
			setbin_h=HM2.get("header.setbin");
			flcatg_h=HM2.get("header.flcatg");
			vernum_h=HM2.get("header.vernum");
			
			
		    
		    
		    Date date=new Date();  
		    // The time part uses hyphens as separators, and this string also ends up in the output
		    // file name.
		    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		    dttmflgen_h=dateFormat.format(date); 
		    // Built the same way as unflnm_t further down, so hdr and tlr carry identical nUnFlNm
		    // text.
		    unflnm_h= "bank"+dttmflgen_h+".xml";
		    
		    Element header = doc.createElement("hdr");
		    file.appendChild(header);
		    
		    //////  create header ///////
		    Element dataelement1 = doc.createElement("nMTI");
		    dataelement1.appendChild(doc.createTextNode(mti_h));
		    header.appendChild(dataelement1);

		    Element dataelement2 = doc.createElement("nFunCd");
		    dataelement2.appendChild(doc.createTextNode(funcd_h));
		    header.appendChild(dataelement2);

		    
		    // The header record number is written exactly as read from the conf, with none of the
		    // zero padding applied to txn and trailer record numbers.
		    Element dataelement3 = doc.createElement("nRecNum");
		    dataelement3.appendChild(doc.createTextNode(recnum_h));
		    header.appendChild(dataelement3);

		    Element dataelement4 = doc.createElement("nDtTmFlGen");
		    dataelement4.appendChild(doc.createTextNode(dttmflgen_h));
		    header.appendChild(dataelement4);
		    
		    Element dataelement5 = doc.createElement("nMemInstCd");
		    dataelement5.appendChild(doc.createTextNode(meminstcd_h));
		    header.appendChild(dataelement5);
		    
		    Element dataelement6 = doc.createElement("nUnFlNm");
		    dataelement6.appendChild(doc.createTextNode(unflnm_h));
		    header.appendChild(dataelement6);
		   
		    Element dataelement7 = doc.createElement("nProdCd");
		    dataelement7.appendChild(doc.createTextNode(prodcd_h));
		    header.appendChild(dataelement7);
		    
		    Element dataelement8 = doc.createElement("nSetBin");
		    dataelement8.appendChild(doc.createTextNode(setbin_h));
		    header.appendChild(dataelement8);
		    
		    Element dataelement9 = doc.createElement("nFlCatg");
		    dataelement9.appendChild(doc.createTextNode(flcatg_h));
		    header.appendChild(dataelement9);
		    
		    Element dataelement10 = doc.createElement("nVerNum");
		    dataelement10.appendChild(doc.createTextNode(vernum_h));
		    header.appendChild(dataelement10);
		    
		    ///// creating txnblock tag  //////
		    Element rootElement1 = doc.createElement("txnblock");
		    file.appendChild(rootElement1);
		   long  sum = 0;
		    // The per-row *_s fields used below are instance fields, so they are reset on each
		    // pass. If a list has fewer entries than count, its element is left out of that txn.
		    for(i=0; i<count; i++)
		    {
		    mti_s=funcd_s=recnum_s=ccycdtxn_s=proccd_s=crdacpbusscd_s=posentmode_s=posdatacd_s=poscondcd_s=actncd_s=acqinstcd_s=ard_s=txnorginstcd_s=null;
		    // One txn element per index i. Child elements follow the order of the blocks below,
		    // and blocks with a null value are skipped.
		    Element transaction = doc.createElement("txn");
		    rootElement1.appendChild(transaction);
		    
		    String dttmlctxn_s=null;
		    String pan_s = null;
		    String amtadd_s = null;
		    String crdacpttrmid_s = null;
		    String amttxn_s=null;
		    String crdacpidcd_s=null;
		    String crdacpnm_s = null;
		    String crdacploc_s = null;
		    String crdacpcity_s = null;
		    String crdacpstnm_s = null;
		    String crdacpctrycd_s = null;
		    PreparedStatement stmt=null;
		    String recnum1="";
		    
		    if(hm.get("mti").size()>i)
		    {
		    mti_s = hm.get("mti").get(i);
		    }
		    if(mti_s != null)
		    {
		    Element dataelement0 = doc.createElement("nMTI");
		    dataelement0.appendChild(doc.createTextNode(mti_s));
		    transaction.appendChild(dataelement0);
		    }
		    
		    
		    
		    if(hm.get("funcd").size()>i)
		    {
		    funcd_s = hm.get("funcd").get(i);
		    }
		    if(funcd_s != null)
		    {
		    // dataelement4 is reused as a scratch variable for every txn child. The header element
		    // it first held is already attached, so reassigning it leaves hdr intact.
		    dataelement4 = doc.createElement("nFunCd");
		    dataelement4.appendChild(doc.createTextNode(funcd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    
		    if(hm.get("recnum").size()>i)
		    {
		    recnum_s = hm.get("recnum").get(i);
		    }
		    if(recnum_s != null)
		    {
		    // Left-pads to 8 characters. For example, "42" has length 2, so the loop runs 6 times,
		    // recnum1 becomes "000000" and the result is "00000042". A value of 8 or more
		    // characters is left as is, and recnum1 is declared per row so padding never carries
		    // over.
		    for(int k=1;k<=8-recnum_s.length();k++)
                 {
                             recnum1="0"+recnum1;
                 }
		    recnum_s=recnum1+recnum_s;
		    dataelement4 = doc.createElement("nRecNum");
		    dataelement4.appendChild(doc.createTextNode(recnum_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    
		    if(hm.get("ccycdtxn").size()>i)
		    {
		    ccycdtxn_s = hm.get("ccycdtxn").get(i);
		    }
		    if(ccycdtxn_s != null)
		    {
		    dataelement4 = doc.createElement("nCcyCdTxn");
		    dataelement4.appendChild(doc.createTextNode(ccycdtxn_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    if(hm.get("proccd").size()>i)
		    {
		       proccd_s = hm.get("proccd").get(i);
		    }
		    if(proccd_s !=null)
		    {
		    dataelement4 = doc.createElement("nProcCd");
		    dataelement4.appendChild(doc.createTextNode(proccd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    if(hm.get("crdacpbusscd").size()>i)
		    {
		       crdacpbusscd_s=hm.get("crdacpbusscd").get(i);
		    }
		    if(crdacpbusscd_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpBussCd");
		    dataelement4.appendChild(doc.createTextNode(crdacpbusscd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    if(hm.get("posdatacd").size()>i)
		    {
		    posdatacd_s = hm.get("posdatacd").get(i);
		    }
		    if(posdatacd_s != null)
		    {
		    dataelement4 = doc.createElement("nPosDataCd");
		    dataelement4.appendChild(doc.createTextNode(posdatacd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    if(hm.get("posentmode").size()>i)
		    {
		       posentmode_s = hm.get("posentmode").get(i);
		    }
		    if(posentmode_s != null)
		    {
		    dataelement4 = doc.createElement("nPosEntMode");
		    dataelement4.appendChild(doc.createTextNode(posentmode_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    if(hm.get("poscondcd").size()>i)
		    {
		       poscondcd_s = hm.get("poscondcd").get(i);
		    }
		    if(poscondcd_s != null)
		    {
		    dataelement4 = doc.createElement("nPosCondCd");
		    dataelement4.appendChild(doc.createTextNode(poscondcd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    if(hm.get("actncd").size()>i)
		    {
		    actncd_s = hm.get("actncd").get(i);
		    }
		    if(actncd_s != null)
		    {
		    dataelement4 = doc.createElement("nActnCd");
		    dataelement4.appendChild(doc.createTextNode(actncd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    // Unlike the optional fields, this value and pan are read without a size check, so a
		    // shorter list throws IndexOutOfBoundsException and aborts the whole file.
		    dttmlctxn_s=hm.get("dttmlctxn").get(i);
		    dataelement4 = doc.createElement("nDtTmLcTxn");
		    dataelement4.appendChild(doc.createTextNode(dttmlctxn_s));
		    transaction.appendChild(dataelement4);
		    
		    pan_s = hm.get("pan").get(i);
		    dataelement4 = doc.createElement("npan");
		    dataelement4.appendChild(doc.createTextNode(pan_s));
		    transaction.appendChild(dataelement4);
		    
		    
		    // amtadd_s is a loop local initialised to null, so it needs no reset with the field
		    // group above.
		    if(hm.get("amtadd").size()>i)
		    {
		       amtadd_s = hm.get("amtadd").get(i);
		    }   
		    if(amtadd_s != null)
		    {
		    	dataelement4 = doc.createElement("nAmtAdd");
		    dataelement4.appendChild(doc.createTextNode(amtadd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    crdacpttrmid_s = hm.get("crdacpttrmid").get(i);
		    dataelement4 = doc.createElement("nCrdAcptTrmId");
		    dataelement4.appendChild(doc.createTextNode(crdacpttrmid_s));
		    transaction.appendChild(dataelement4);
		    
		    // The same unchecked read applies here, and a value that is non-numeric or outside int
		    // range makes parseInt throw NumberFormatException, which ends the build.
		    amttxn_s = hm.get("amttxn").get(i);
		    // Each amount must parse as int. Their running sum, a long, becomes nRnTtlAmt in the trailer.
		    sum=sum+Integer.parseInt(amttxn_s);
		    
		    // card acceptor details for this terminal id
		    xmllib pgc = new xmllib();
		    pgc.getDbConnection();
		    // When several rows match, the while loop keeps the last row's six values. When none
		    // match, all six stay null and their elements are omitted.
		    String sql= "Select crdacpidcd ,crdacpnm ,crdacploc ,crdacpcity ,crdacpstnm ,crdacpctrycd  from configurable_tb where crdacpttrmid=?";  
		    stmt = pgc.con.prepareStatement(sql);
		    stmt.setString(1, crdacpttrmid_s);
		    ResultSet rs=stmt.executeQuery();
		    while(rs.next())
		    {
		    	 crdacpidcd_s = rs.getString(1);
		    	 crdacpnm_s = rs.getString(2);
		    	 crdacploc_s = rs.getString(3);
		    	 crdacpcity_s = rs.getString(4);
		    	 crdacpstnm_s = rs.getString(5);
		    	 crdacpctrycd_s = rs.getString(6);
		    }
		    stmt.close();
		    pgc.con.close();
		    if(crdacpidcd_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpIdCd");
		    dataelement4.appendChild(doc.createTextNode(crdacpidcd_s));
		    transaction.appendChild(dataelement4);
		    }
		    if(crdacpnm_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpNm");
		    dataelement4.appendChild(doc.createTextNode(crdacpnm_s));
		    transaction.appendChild(dataelement4);
		    }
		    if(crdacploc_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpLoc");
		    dataelement4.appendChild(doc.createTextNode(crdacploc_s));
		    transaction.appendChild(dataelement4);
		    }
		    if(crdacpcity_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpCity");
		    dataelement4.appendChild(doc.createTextNode(crdacpcity_s));
		    transaction.appendChild(dataelement4);
		    }
		    if(crdacpstnm_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpStNm");
		    dataelement4.appendChild(doc.createTextNode(crdacpstnm_s));
		    transaction.appendChild(dataelement4);
		    }
		    if(crdacpctrycd_s != null)
		    {
		    dataelement4 = doc.createElement("nCrdAcpCtryCd");
		    dataelement4.appendChild(doc.createTextNode(crdacpctrycd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    // nAmtTxn is placed after the acceptor fields, so its position in txn depends on this
		    // ordering rather than on where the amount was read.
		    dataelement4 = doc.createElement("nAmtTxn");
		    dataelement4.appendChild(doc.createTextNode(amttxn_s));
		    transaction.appendChild(dataelement4);
		    

		    
		    if(hm.get("acqinstcd").size()>i)
		    {
		    acqinstcd_s = hm.get("acqinstcd").get(i);
		    }
		    if(acqinstcd_s != null)
		    {
		    dataelement4 = doc.createElement("nAcqInstCd");
		    dataelement4.appendChild(doc.createTextNode(acqinstcd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    if(hm.get("ard").size()>i)
		    {
		    ard_s = hm.get("ard").get(i);
		    }
		    if(ard_s !=null)
		    {
		    dataelement4 = doc.createElement("nARD");
		    dataelement4.appendChild(doc.createTextNode(ard_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    
		    if(hm.get("txnorginstcd").size()>i)
		    {
		    txnorginstcd_s = hm.get("txnorginstcd").get(i);
		    }
		    if(txnorginstcd_s != null)
		    {
		    dataelement4 = doc.createElement("nTxnOrgInstCd");
		    dataelement4.appendChild(doc.createTextNode(txnorginstcd_s));
		    transaction.appendChild(dataelement4);
		    }
		    
		    
		    
		    
		    
		   }
		    
		    
		    /////create trailer tag /////
		    
		    mti_t = mti_h;
		    funcd_t= funcd_h;
		    String txncnt="";
		    String rnttlamt="";
		    String recnum="";
		    // The count is padded to 8 digits, so count 25 gives "00000025". The print shows the
		    // length before padding.
		    txncnt_t=Integer.toString(count);
            System.out.println("txncnt_t is "+txncnt_t.length());
            for(int k=1;k<=8-txncnt_t.length();k++)
            {
                        txncnt="0"+txncnt;
            }
            txncnt_t=txncnt+txncnt_t;
		    // Two more than count, padded the same way, so 25 rows give "00000027".
		    recnum_t=Integer.toString(count+2);
						for(int k=1;k<=8-recnum_t.length();k++)
			               {
			                           recnum="0"+recnum;
			               }
						recnum_t=recnum+recnum_t;						
		    
		    
		    // The amount total is padded to 15 digits. For example, amounts "150000" and "75" sum
		    // to 150075, which is written as "000000000150075".
		    rnttlamt_t=Long.toString(sum);
		    for(int k=1;k<=15-rnttlamt_t.length();k++)
            {
                        rnttlamt="0"+rnttlamt;
            }
            rnttlamt_t=rnttlamt+rnttlamt_t;
		     // The same name as in hdr, built from the same timestamp.
		     unflnm_t = "bank"+dttmflgen_h+".xml";
		    Element trailer = doc.createElement("tlr");
		    file.appendChild(trailer);
		    
		    dataelement1 = doc.createElement("nMTI");
		    dataelement1.appendChild(doc.createTextNode(mti_t));
		    trailer.appendChild(dataelement1);

		    dataelement2 = doc.createElement("nFunCd");
		    dataelement2.appendChild(doc.createTextNode(funcd_t));
		    trailer.appendChild(dataelement2);

		    
		    dataelement3 = doc.createElement("nRecNum");
		    dataelement3.appendChild(doc.createTextNode(recnum_t));
		    trailer.appendChild(dataelement3);
		    
		   
		    dataelement6 = doc.createElement("nUnFlNm");
		    dataelement6.appendChild(doc.createTextNode(unflnm_t));
		    trailer.appendChild(dataelement6);
		    
		    dataelement7 = doc.createElement("nTxnCnt");
		    dataelement7.appendChild(doc.createTextNode(txncnt_t));
		    trailer.appendChild(dataelement7);
		    
		    dataelement8 = doc.createElement("nRnTtlAmt");
		    dataelement8.appendChild(doc.createTextNode(rnttlamt_t));
		    trailer.appendChild(dataelement8);
		    
		    
		    
		    // The Transformer serialises the DOM unchanged. The second property sets two spaces
		    // per nesting level on transformers that recognise that key.
		    TransformerFactory transformerFactory = TransformerFactory.newInstance();
		    Transformer transformer = transformerFactory.newTransformer();
		    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		    DOMSource source = new DOMSource(doc);
		    
		    
		    
			// path.bank_file is used as a plain prefix, so the file is saved as prefix + timestamp
			// + ".xml" without the "bank" text that nUnFlNm contains. The two names match only
			// when the prefix itself ends that way.
			HashMap<String,String> HM1 = ParseFile.GetVal("conf_d.conf",new String[] {"path"});
			String bank = HM1.get("path.bank_file");
			System.out.println("bank= "+bank);
		    
		    StreamResult result = new StreamResult(new File(bank+dttmflgen_h+".xml"));
		    
		    // The file is written before the console copy, so a failure while writing the file
		    // skips the console print as well.
		    transformer.transform(source, result);
		    StreamResult consoleResult = new StreamResult(System.out);
		    transformer.transform(source, consoleResult);

		  } catch (Exception e) {
		    e.printStackTrace();
		  }
	   
   }
   
   
	public int getDbConnection() 
    {
		int status = 1;
		try {
		HashMap<String,String> HM = ParseFile.GetVal("conf_d.conf",new String[] {"Con"});
		String db=HM.get("Con.database");
		String uname=HM.get("Con.username");
		String pswd=HM.get("Con.password");
		String port=HM.get("Con.port");
		String Driver=HM.get("Con.driver");
		String str=HM.get("Con.con_string");
		String Host=HM.get("Con.host");
		Class.forName(Driver);
		String st=str+"//"+Host+":"+port+"/"+db;
		con = DriverManager.getConnection(st,uname,pswd);
		// With autocommit on, each statement commits on its own, which is enough for the read-only
		// lookup in createxml_bank.
		con.setAutoCommit(true);
		System.out.println("Database Connected.");
		}
		catch ( ClassNotFoundException | SQLException e )
		{
		status=0; 
		System.err.println( e.getClass().getName() + ": " + e.getMessage() );  
		}
		return status;
}
   
   
   
  /**
   * hm maps EMV-style tag names to raw bytes, and each value is written as uppercase hex, so bytes
   * 0x12 0x34 become "1234". Only 5F34 and 9F03 are checked for absence, so the other tags read
   * here are expected to be present. Returns true only after both the file and the console output
   * are written, and false on any exception. It writes path+"data.xml", so a folder path needs its
   * trailing separator.
   */
  public boolean createxml(HashMap<String,byte[]> hm,String path) {
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.newDocument();
      // The output has no hdr or tlr here: a txnblock root holding exactly one txn.
      Element rootElement = doc.createElement("txnblock");
      doc.appendChild(rootElement);
      Element transaction = doc.createElement("txn");
      rootElement.appendChild(transaction);
      
      dtlctxn = hm.get("9A");
      tmlctxn = hm.get("9F21");
      String dtlctxn_s = DatatypeConverter.printHexBinary(dtlctxn);
      String tmlctxn_s = DatatypeConverter.printHexBinary(tmlctxn);
      // The 9A and 9F21 hex strings are joined with no separator, so the element's length is twice
      // the combined byte count.
      String dttmlctxn_s=dtlctxn_s+tmlctxn_s;
      Element dataelement4 = doc.createElement("nDtTmLcTxn");
      dataelement4.appendChild(doc.createTextNode(dttmlctxn_s));
      transaction.appendChild(dataelement4);
      
      pan = hm.get("5A");
      String pan_s = DatatypeConverter.printHexBinary(pan);
      // The element is named nPAN here, whereas createxml_bank writes npan.
      Element dataelement5 = doc.createElement("nPAN");
      dataelement5.appendChild(doc.createTextNode(pan_s));
      transaction.appendChild(dataelement5);

      String psn_s=null;
      // 5F34 is optional, and when absent no nPSN element is written and psn_s stays null.
      psn=hm.get("5F34");
      if (psn != null)
      { 
    	  psn_s = DatatypeConverter.printHexBinary(psn);
    	  dataelement5 = doc.createElement("nPSN");
          dataelement5.appendChild(doc.createTextNode(psn_s));
          transaction.appendChild(dataelement5);
      }
      
      crdacpttrmid = hm.get("9F1C");
      String crdacpttrmid_s = DatatypeConverter.printHexBinary(crdacpttrmid);
      Element dataelement8 = doc.createElement("nCrdAcptTrmId");
      dataelement8.appendChild(doc.createTextNode(crdacpttrmid_s));
      transaction.appendChild(dataelement8);
      
      
      amttxn = hm.get("9F02");
      String amttxn_s = DatatypeConverter.printHexBinary(amttxn);
      Element dataelement9 = doc.createElement("nAmtTxn");
      dataelement9.appendChild(doc.createTextNode(amttxn_s));
      transaction.appendChild(dataelement9);
      
      amtadd = hm.get("9F03");
      if(amtadd!=null)
      {
    	 String amtadd_s = DatatypeConverter.printHexBinary(amtadd);
         dataelement9 = doc.createElement("nAmtAdd");
         dataelement9.appendChild(doc.createTextNode(amtadd_s));
         transaction.appendChild(dataelement9);
      }
      
      movtyp = hm.get("DF71");
      // DF71 and DF72 go through the same unchecked conversion as 9F1C and 9F02, so an absent tag
      // makes printHexBinary throw and the method return false.
      String movtyp_s = DatatypeConverter.printHexBinary(movtyp);
      Element dataelement24 = doc.createElement("nMovTyp");
      dataelement24.appendChild(doc.createTextNode(movtyp_s));
      transaction.appendChild(dataelement24);
      
      txntypq = hm.get("DF72");
      String txntypq_s = DatatypeConverter.printHexBinary(txntypq);
      Element dataelement25 = doc.createElement("nTxnTypq");
      dataelement25.appendChild(doc.createTextNode(txntypq_s));
      transaction.appendChild(dataelement25);
      
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      DOMSource source = new DOMSource(doc);
      
      // Each call writes to the same name under path, replacing the previous data.xml.
      StreamResult result = new StreamResult(new File(path+"data.xml")); 
      transformer.transform(source, result);
      StreamResult consoleResult = new StreamResult(System.out);
      transformer.transform(source, consoleResult);
      // Reached only after both transforms succeed. Every exception before this point falls
      // through to the false return.
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } 
	return false; 
  
}
  
  
  /**
   * Returns 2 bytes from a new java.util.Random seeded per call, giving one of 65536 possible
   * values. Nothing in this class calls it.
   */
  public byte[] randomNum() 
  {
		Random random = new Random();
		byte[] Num = new byte[2];
		random.nextBytes(Num);
		return Num;
  }
  
  public static void main(String[] argv) {
	  // Only constructs an instance, which runs the field initialisers and calls no method, so
	  // running the class writes no file and prints nothing.
	  new xmllib();
  }
}
