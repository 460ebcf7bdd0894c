/*
 * Keeps the notifications already shown, each as an id and a shown count, in the private file
 * DZnotification.xml. GetSettings replaces notifs with the file's contents, and SaveSettings
 * rewrites the whole file from notifs. Changes made through ContainID results or Update_Element
 * therefore stay in memory until SaveSettings is called.
 */
package weldetec.DZBlague;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class param_notif {
	public ArrayList<c_notification> notifs;
	private Context AppContext;
	private String FileName = "DZnotification.xml";
	public param_notif(Context _context){
		notifs =new ArrayList<c_notification>();
		AppContext= _context;
	}
	public param_notif(Context _context,ArrayList<c_notification> _notifs){
		notifs = _notifs;
		this.AppContext = _context;
	}
	/**
	 * Returns false when the file is missing or cannot be parsed; notifs is cleared first, so it
	 * then stays empty or holds the entries parsed before the failure.
	 */
	public boolean GetSettings(){
		notifs.clear();
		boolean res=false;
		try{
			FileInputStream fis = AppContext.openFileInput(FileName);
			String _resp="";
			// The buffer is sized from available(), and the bytes are decoded as ISO-8859-1 into
			// one string before parsing.
			byte[] input = new byte[fis.available()];
            while(fis.read(input) > 0)
            {}
            fis.close();
            _resp +=new String(input, "iso-8859-1");
            final NodeList nodelst =XmlParser.XmlFromString(_resp).getElementsByTagName("notif");
            // Each notif element needs id and ntimes children with integer text; a missing or
            // non-numeric one throws and ends the load.
            for (int s = 0; s < nodelst.getLength(); s++) {
                final c_notification o = new c_notification();
                final Node InfoNode = nodelst.item(s);
                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                	Element Elmnt = (Element) InfoNode;
                	Element NID = (Element) Elmnt.getElementsByTagName("id").item(0);
                	o.SetId(Integer.parseInt(NID.getChildNodes().item(0).getNodeValue()));
                	NID = (Element) Elmnt.getElementsByTagName("ntimes").item(0);
                	o.Setntimes(Integer.parseInt(NID.getChildNodes().item(0).getNodeValue()));
                	notifs.add(o);
                }
            }
            res=true;
        }catch(Exception ex){
        }
		return res;
	}
	/**
	 * Builds a Notification root with one notif element per entry, serializes it with a default
	 * Transformer and overwrites the file; returns true only once the write finished.
	 */
	public boolean SaveSettings(){
		boolean res=false;
		try{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
						
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("Notification");
			doc.appendChild(root);							
			
			for(int i=0;i<notifs.size();i++){
				Element Enotif = doc.createElement("notif");
				root.appendChild(Enotif);
				Element NEnotif = doc.createElement("id");
				NEnotif.appendChild(doc.createTextNode(notifs.get(i).GetId()+""));
				Enotif.appendChild(NEnotif);
				NEnotif = doc.createElement("ntimes");
				NEnotif.appendChild(doc.createTextNode(notifs.get(i).GetNtimes()+""));
				Enotif.appendChild(NEnotif);
			}

			TransformerFactory transformerFactory = TransformerFactory.newInstance();	
			Transformer transformer = transformerFactory.newTransformer();				
			DOMSource source = new DOMSource(doc);				
		 	StringWriter writer = new StringWriter();			
		 	StreamResult result = new StreamResult(writer);				
		 	transformer.transform(source, result);				
		 	FileOutputStream fos = AppContext.openFileOutput(FileName, Context.MODE_PRIVATE);				
		 	try {
		 	// The written text holds only element names, digits and the XML declaration, so this
		 	// byte encoding and the ISO-8859-1 decoding in GetSettings agree.
		 	fos.write(writer.toString().getBytes());				
		 	} finally {
		 	fos.close();
		 	}
		 	res = true;
		}catch(Exception ex){
			
		}
		return res;
	}
	/**
	 * Linear search returning the first entry with the id, or null; callers treat null as never
	 * shown.
	 */
	public c_notification ContainID(int id){
		for(int i=0;i < notifs.size();i++){
			if(notifs.get(i).GetId() ==id)
				return notifs.get(i);
		}
		return null;
	}
	/**
	 * Changes only the first matching entry, in memory; an unknown id is ignored.
	 */
	public void Update_Element(int id,int ntimes){
		for(int i=0;i < notifs.size();i++){
			if(notifs.get(i).GetId() ==id){
				notifs.get(i).Setntimes(ntimes);
				break;								
			}
		}
	}
}
