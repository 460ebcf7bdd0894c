package weldetec.DZBlague;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Reads the XML answers of the server: the body of a GET, its DOM, and how many elements of a tag
 * it holds.
 */
public class XmlParser {

	/**
	 * Throws on a network failure or an answer other than 200.
	 */
	public static String GetXml(String url) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(new HttpGet(url));
		// The body is read whatever the status; a refusal carries the status line, for example
		// "url: HTTP/1.1 404 Not Found".
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200)
			throw new IOException(url + ": " + response.getStatusLine());
		return body;
	}

	/**
	 * Throws on malformed XML; a new builder is made on every call.
	 */
	public static Document XmlFromString(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Counts elements of that tag at any depth, not only direct children; 0 when there are none.
	 */
	public static int Num_Node(Document doc, String tag) {
		return doc.getElementsByTagName(tag).getLength();
	}
}
