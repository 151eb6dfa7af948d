/*
 * Fetches an update XML from a fixed server path, parses it with a SAX handler into FileVersion
 * records, and compares the first record's version with the installed one through VersionManager.
 * isupdate() returns that record, flagged as new or not. It returns null when the download is null
 * or empty, or when no softinfo element was parsed. The record is kept in fileVersion, which the
 * getDown/getSoft accessors read, so they need a prior non-null isupdate() result.
 */
package com.fennolor.net;

import android.content.Context;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 更新检测 对比版本
 * */
public class UpdateVersion {
	
	public static final String net_version_xmlpath = "/apk/pc60nw/update.xml";//升级xml
	public static final String net_root_path = "http://apkdownload.updates.example";
	
	private VersionManager vermanger;
	private InitNet updatenet;
	private Context context;
	
	private FileVersion fileVersion;
	
	public UpdateVersion(Context _context){
		this.context = _context;
		vermanger = new VersionManager(context);
		updatenet = new InitNet();
	}

	public FileVersion isupdate(){
		
		String updateinfo = updatenet.downStringFile(net_root_path+net_version_xmlpath);		
		if(updateinfo!=null&&!updateinfo.equals(""))
		{		
			analyzeXML xmlparser = new analyzeXML();
			xmlparser.setData(updateinfo);
			List<FileVersion> filev = xmlparser.getFileversions();
			if(filev!=null&&filev.size()>=1)
			{	
				fileVersion = filev.get(0);
				String version = fileVersion.getVersion();
				// Plain string equality, so any difference counts as new, including a server
				// version lower than the installed one, e.g. "1.0" against an installed "1.1".
				if(vermanger.checkVersion(version)){
					fileVersion.setIsnew(false);
				}else{
					fileVersion.setIsnew(true);
				}
				return fileVersion;
			}
			else return null;
		}
	
		else 
			return null;
		
	}
	
    /**
     * Collects one FileVersion per softinfo element. tagName holds the element whose text is being
     * read; endElement blanks it so whitespace between tags falls through every branch in
     * characters().
     */
    private class analyzeXML extends DefaultHandler{

		private String tagName = null;
		private List<FileVersion> fileversions = new ArrayList<FileVersion>();
		private FileVersion fileversion = null;
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tagName = qName;
			// Text of the other tags is written to the object made here, so those tags must sit
			// inside a softinfo element.
			if(tagName.equals("softinfo"))
				fileversion = new FileVersion();
			
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(qName.equals("softinfo"))
				fileversions.add(fileversion);
			tagName = "";
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String temp = new String(ch, start, length);
			// Routes the element's text to the matching field, e.g. <version>2.0</version> sets
			// version to "2.0"; unknown tags are ignored.
			if(tagName.equals("name"))
				fileversion.setName(temp);
			else if(tagName.equals("version"))
				fileversion.setVersion(temp);
			else if(tagName.equals("size"))
				fileversion.setSize(temp);
			else if(tagName.equals("downaddress")){
				fileversion.setDownaddress(temp);
			}else if(tagName.equals("updatemsg"))
				fileversion.setUpdatamsg(temp);
			else if (tagName.equals("updatemsg_en"))
				fileversion.setUpdatamsg_en(temp);
		}
		
		public List<FileVersion> getFileversions() {
			return fileversions;
		}
		
	    /**
	     * Parses synchronously with this handler. Failures are only logged, leaving fileversions
	     * with whatever was completed before the error, possibly nothing.
	     */
	    public void setData(String data){  	
	    	try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				XMLReader reader = factory.newSAXParser().getXMLReader();
				// 不解析外部实体
				try {
					// Turns off external general and parameter entities; if a parser rejects
					// either feature, the error is logged and parsing goes on.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reader.setContentHandler(this);
				reader.parse(new InputSource(new StringReader(data)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

    }
    
    /**
     * 下载地址
     * */
    public String getDownAddr()
    {
    	// Reads the record stored by the last isupdate() that found an entry.
    	return fileVersion.getDownaddress();
    }
    
    /**
     * 文件大小
     * */
    public String getSoftSize()
    {
    	return fileVersion.getSize();
    }
    
    /**
     * 软件名称
     * */
    public String getSoftName(){
    	return fileVersion.getName();
    }
    
    /**
     * 文件版本号
     * */
    public String getSoftVer() {
    	return fileVersion.getVersion();
    }
    
	public class FileVersion{
		
		private String name;
		private String version;
		private String size;
		private String downaddress;
		private String updatamsg;
		private String updatamsg_en;
		/**
		 * Set by isupdate(): true when the server version string differs from the installed
		 * versionName.
		 */
		private boolean isnew;
		
		
		public String getUpdatamsg() {
			return updatamsg;
		}
		public void setUpdatamsg(String updatamsg) {
			this.updatamsg = updatamsg;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		public String getDownaddress() {
			return downaddress;
		}
		public void setDownaddress(String downaddress) {
			this.downaddress = downaddress;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getSize() {
			return size;
		}
		public void setSize(String size) {
			this.size = size;
		}
		public boolean isIsnew() {
			return isnew;
		}
		public void setIsnew(boolean isnew) {
			this.isnew = isnew;
		}
		public String getUpdatamsg_en() {
			return updatamsg_en;
		}
		public void setUpdatamsg_en(String updatamsg_en) {
			this.updatamsg_en = updatamsg_en;
		}
	}
}
