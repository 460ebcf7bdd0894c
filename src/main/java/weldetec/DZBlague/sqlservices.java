/*
 * Builds each request from URL_SERVEUR plus a PHP page and query, fetches and parses the XML
 * answer through XmlParser, and maps its elements to c_blague, phototec or videotec objects or to
 * a single integer code. User text goes through Encoder before it enters a query. Lire_Images and
 * Lire_Videos catch every exception, including a malformed number, and return null, which the menu
 * reads as no connection. The joke and code calls let it propagate.
 */
package weldetec.DZBlague;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The app's calls to its server. The calls whose callers catch exceptions let a network failure
 * throw; the image and video calls return null instead.
 */
public class sqlservices {

	static String URL_SERVEUR = "http://www.app-host.example/dzblagues/";

	public static ArrayList<c_blague> GetAllBlague() throws Exception {
		return Lire_Blagues(Lire("blagues.php"));
	}

	public static ArrayList<c_blague> GetMyBlagues(String pseudo) throws Exception {
		return Lire_Blagues(Lire("mesblagues.php?pseudo=" + Encoder(pseudo)));
	}

	/**
	 * Adds the two deltas (-1, 0 or 1) to the joke's totals on the server; returns 1, or 0 for an
	 * unknown joke.
	 */
	public static int UpdateJaime(int id, int jaime, int jaime_pas) throws Exception {
		// The answer's root element holds only the number; trim drops surrounding whitespace, and
		// non-numeric text throws NumberFormatException.
		return Integer.parseInt(Lire("jaime.php?idblague=" + id + "&jaime=" + jaime + "&jaime_pas=" + jaime_pas)
				.getDocumentElement().getTextContent().trim());
	}

	/**
	 * 1 the pseudo is taken, 2 the email, 3 both, 0 neither (the server then records the pair).
	 */
	public static int DoesPseudoExist(String pseudo, String email) throws Exception {
		return Integer.parseInt(Lire("pseudo.php?pseudo=" + Encoder(pseudo) + "&email=" + Encoder(email))
				.getDocumentElement().getTextContent().trim());
	}

	public static ArrayList<phototec> GetAllImages() {
		return Lire_Images("images.php");
	}

	public static ArrayList<phototec> GetImages(String titre) {
		return Lire_Images("images.php?titre=" + Encoder(titre));
	}

	public static ArrayList<videotec> GetAllVideos() {
		return Lire_Videos("videos.php");
	}

	public static ArrayList<videotec> GetVideos(String titre) {
		return Lire_Videos("videos.php?titre=" + Encoder(titre));
	}

	/**
	 * Reads both what c_blague.GetDate_Creation_String writes and what Date.toString() writes (the
	 * parcel form); null when neither fits.
	 */
	public static Date stringToDate(String date) {
		if (date == null)
			return null;
		try {
			// kk counts hours 1 to 24, and parse(String) needs only a matching prefix, so trailing
			// text is ignored.
			return new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(date);
		} catch (ParseException e) {
		}
		try {
			// Locale.US matches the English day and month names that Date.toString() writes,
			// whatever the phone's language.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
		} catch (ParseException e) {
		}
		return null;
	}

	private static Document Lire(String requete) throws Exception {
		return XmlParser.XmlFromString(XmlParser.GetXml(URL_SERVEUR + requete));
	}

	private static String Encoder(String valeur) {
		try {
			// URLEncoder turns spaces into + and reserved characters into percent escapes, so "a
			// b&c" becomes "a+b%26c". Java must support UTF-8, so the catch is not reached in
			// practice.
			return URLEncoder.encode(valeur, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of the element's first child of that tag, or null when it has none.
	 */
	private static String Valeur(Element Elmnt, String tag) {
		NodeList nodelst = Elmnt.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested element with the same tag could match first.
		return nodelst.getLength() == 0 ? null : nodelst.item(0).getTextContent();
	}

	private static ArrayList<Element> Elements(Document doc, String tag) {
		ArrayList<Element> elements = new ArrayList<Element>();
		NodeList nodelst = doc.getElementsByTagName(tag);
		for (int s = 0; s < nodelst.getLength(); s++)
			elements.add((Element) nodelst.item(s));
		return elements;
	}

	private static ArrayList<c_blague> Lire_Blagues(Document doc) {
		ArrayList<c_blague> m_blagues = new ArrayList<c_blague>();
		for (Element Elmnt : Elements(doc, "Blague")) {
			c_blague o = new c_blague();
			// Integer.parseInt throws on a missing tag (null) or non-numeric text; the exception
			// leaves the method and no partial list is returned.
			o.SetId(Integer.parseInt(Valeur(Elmnt, "idblague")));
			o.SetBlague(Valeur(Elmnt, "blague"));
			o.SetTitre(Valeur(Elmnt, "titre"));
			o.SetIdCat(Integer.parseInt(Valeur(Elmnt, "idcategorie")));
			o.Set_nbr_jaime(Integer.parseInt(Valeur(Elmnt, "nbr_jaime")));
			o.Set_nbr_jaime_pas(Integer.parseInt(Valeur(Elmnt, "nbr_jaime_pas")));
			o.Set_nbr_comment(Integer.parseInt(Valeur(Elmnt, "nbr_comment")));
			// A date that neither pattern reads is stored as null instead of failing the joke.
			o.setDate_creation(stringToDate(Valeur(Elmnt, "date_creation")));
			o.SetFlag_Delete(Integer.parseInt(Valeur(Elmnt, "flag_delete")));
			o.SetStatus(Valeur(Elmnt, "flag_Statut"));
			m_blagues.add(o);
		}
		return m_blagues;
	}

	private static ArrayList<phototec> Lire_Images(String requete) {
		try {
			ArrayList<phototec> m_photo = new ArrayList<phototec>();
			for (Element Elmnt : Elements(Lire(requete), "Image")) {
				phototec o = new phototec();
				o.setIdimage(Integer.parseInt(Valeur(Elmnt, "idimage")));
				o.setTitre(Valeur(Elmnt, "titre"));
				o.setResume(Valeur(Elmnt, "resume"));
				o.setImg(Valeur(Elmnt, "urlImg"));
				m_photo.add(o);
			}
			return m_photo;
		} catch (Exception e) {
			// Any network or parse failure yields null, never a partial list; an answer with no
			// Image element yields an empty list, which the menu still opens.
			return null;
		}
	}

	private static ArrayList<videotec> Lire_Videos(String requete) {
		try {
			ArrayList<videotec> m_video = new ArrayList<videotec>();
			for (Element Elmnt : Elements(Lire(requete), "Video")) {
				videotec o = new videotec();
				o.setIdvideo(Integer.parseInt(Valeur(Elmnt, "idvideo")));
				o.setTitre(Valeur(Elmnt, "titre"));
				o.setResume(Valeur(Elmnt, "resume"));
				o.setVid(Valeur(Elmnt, "urlVideo"));
				o.setCount(Integer.parseInt(Valeur(Elmnt, "count")));
				m_video.add(o);
			}
			return m_video;
		} catch (Exception e) {
			return null;
		}
	}
}
